/*
 * Drives the check-and-install flow for a companion app, identified by a fixed package name, from
 * one screen. The object is built around either a fragment or an activity and shows its dialogs
 * through whichever one it was given. init() registers it with NotificationCenter and release()
 * unregisters it, so the two should be paired. A request sets the isEntering guard, shows a
 * loading dialog and asks GameSpaceInstallLogic to check versions; the installInfo callbacks then
 * clear the guard, close the dialog, and either prompt, install, show a toast or signal the ready
 * observer. If an older package is present, an uninstall prompt runs first and the check follows
 * in onActivityResult.
 */
package com.raldelor.jiuban.logic.gamespace;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.callback.DownLoadApkCallbck;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;

public class GameSpaceInstall implements GameSpaceCallback.installInfo, DownLoadApkCallbck, GameSpaceCallback.startGame {
    private static final String TAG = "GameSpaceInstall";

    /**
     * Request code sent with the uninstall intent; onActivityResult matches it to know the
     * uninstall screen has returned.
     */
    private static final int UNINSTALL_CODE = 101;
    private GameSpaceInstallLogic installLogic = null;
    private Context context;
    private ActionBarActivity activity;
    /**
     * Exactly one of activity and fragment is non-null, depending on which constructor ran.
     * Showing prefers fragment and dismissing prefers activity, and both land on the same host.
     */
    private ActionBarFragment fragment;
    /**
     * Holds only the most recently shown loading dialog, because each showLoadingDialog call
     * replaces it; dismissLoadingDialog closes that latest one.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Re-entry guard: true from the start of a request until an installInfo callback clears it or
     * 500 ms pass.
     */
    private boolean isEntering = false;

    /**
     * This is a plain new Handler(), so it binds to the Looper of the thread that built this
     * object, and the delayed guard reset runs there.
     */
    private Handler mHandler = new Handler();

    public GameSpaceInstall(ActionBarFragment fragment)
    {
        this.fragment = fragment;
        this.context = fragment.getContext();
        installLogic = AppLogic.INSTANCE.getLogic(GameSpaceInstallLogic.class);
    }

    public GameSpaceInstall(ActionBarActivity activity)
    {
        this.activity = activity;
        this.context = activity;
        installLogic = AppLogic.INSTANCE.getLogic(GameSpaceInstallLogic.class);
    }

    /**
     * Closes any loading dialog still held before registering for notifications.
     */
    public void init(){
        Logger.info(TAG, "GameSpaceInstall::init");
        dismissLoadingDialog();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    public void release(){
        Logger.info(TAG, "GameSpaceInstall::release");
        dismissLoadingDialog();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    private void setIsEntering(boolean isEntering){
        this.isEntering = isEntering;

        // Only setting the guard to true posts a reset; the reset itself calls with false, so it
        // does not post again. Example: a second tap 200 ms after the first is ignored, while one
        // at 600 ms goes through even if no callback came.
        if (isEntering){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameSpaceInstall.this.setIsEntering(false);
                }
            }, 500);
        }
    }

    /**
     * Returns at once while the guard is set. Otherwise it differs from _checkNewVersion only in
     * the install-worded loading title and the true flag passed to the logic.
     */
    public void installGameSpace(String dl){
        Logger.info(TAG, "GameSpaceInstall::installGameSpace");
        if(isEntering){
            return;
        }

        setIsEntering(true);
        showLoadingDialog(true);
        installLogic.checkNewVersion(null, true);
    }

    /**
     * Both presence checks use BasicUiUtils.isAppAvailable: this one looks for the current
     * package, and hasOldGameSpace looks for an older one.
     */
    public boolean isInstallGameSpace(){
        return BasicUiUtils.isAppAvailable(context, "com.gametool.jiuban");
    }

    private boolean hasOldGameSpace(){
        return BasicUiUtils.isAppAvailable(context, "com.gamespace.jiuban");
    }

    /**
     * Shows a non-cancelable prompt. Its positive button launches the system uninstall screen
     * (ACTION_DELETE with a package: URI) for the old package, started for a result through the
     * host so that the host's onActivityResult receives UNINSTALL_CODE. If starting that screen
     * throws, the exception is only printed and no version check follows.
     */
    private void unInstallGameSpace(){
        ConfirmDialog dialog = new ConfirmDialog.Builder().setTitle(R.string.game_assit_new_title).setMessage(R.string.game_assit_new_message).setPositiveText(R.string.game_assit_new_ok)
                .setCancelable(false).setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int which) {
                        try{
                            //卸载
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DELETE);
                            intent.setData(Uri.parse("package:" + "com.gamespace.jiuban"));
                            if (fragment != null){
                                fragment.startActivityForResult(intent, UNINSTALL_CODE);
                            }
                            else if(activity != null){
                                activity.startActivityForResult(intent, UNINSTALL_CODE);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegativeButtonClicked(int which) {

                    }
                }).build();


        if (fragment != null){
            fragment.showDialog(dialog);
        }
        else {
            activity.showDialog(dialog);
        }
    }

    //在Activity和Fragment的onActivityResult函数中调用
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == UNINSTALL_CODE){
            //检查新版本
            _checkNewVersion();
        }
    }

    /**
     * When the old package is installed, the check is deferred until the uninstall screen returns;
     * otherwise it runs now.
     */
    public void checkNewVersion(){
        if (hasOldGameSpace()){
            unInstallGameSpace();
        }
        else {
            _checkNewVersion();
        }
    }

    /**
     * Returns true when skipped because a request is pending. Otherwise it returns whether the
     * install info is still null right after the request is sent.
     */
    private boolean _checkNewVersion(){
        Logger.info(TAG, "GameSpaceInstall::checkNewVersion");
        if(isEntering){
            return true;
        }

        setIsEntering(true);
        showLoadingDialog(false);
        installLogic.checkNewVersion(null, false);

        return (installLogic.getGameSpaceInstallInfo() == null);
    }

    public void queryNewVersion(){
        installLogic.queryNewVersionInfo();
    }

    @Override
    public void onPSHasNewVersion(String dl, boolean installNow) {
        Logger.info(TAG, "GameSpaceInstall::onPSHasNewVersion");
        // The guard is cleared directly rather than through setIsEntering, so no timer is posted.
        isEntering = false;
        dismissLoadingDialog();
        // When installNow is true, installation starts at once from the install info's download
        // URL and an event is reported, with no prompt.
        if (installNow == true){
            GameSpaceInstallInfo info = installLogic.getGameSpaceInstallInfo();
            installLogic.installGameSpace(context, info.getDurl());
            ReportHelp.onEvent(context, "wz_install_gs");
        }
        else{
            String title = ToolUtil.getString(R.string.game_assist_install);
            String message = ToolUtil.getString(R.string.game_assist_new_ver);

            // If the current package is installed this is an update: the title becomes the
            // new-version string, and the message comes from the info's description when
            // non-empty. Example: installed with an empty description leaves both title and
            // message as the new-version string. If it is not installed, the message switches to
            // the need-to-install string.
            if (isInstallGameSpace()){
                GameSpaceInstallInfo info = installLogic.getGameSpaceInstallInfo();
                if (info != null && !TextUtils.isEmpty(info.getDescription())){
                    message = info.getDescription();
                }
                title = ToolUtil.getString(R.string.game_assist_new_ver);
            }
            else{
                message = ToolUtil.getString(R.string.game_assist_need);
            }

            ConfirmDialog dialog = new ConfirmDialog.Builder().setTitle(title).setMessage(message).setPositiveText(R.string.game_assist_install)
                    .setNegativeText(R.string.cancel).setCancelable(false).setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(int which) {
                            // Re-reads the install info at click time instead of using the one
                            // read when the dialog was built.
                            GameSpaceInstallInfo info = installLogic.getGameSpaceInstallInfo();
                            installLogic.installGameSpace(context, info.getDurl());
                            ReportHelp.onEvent(context, "wz_install_gs");
                        }

                        @Override
                        public void onNegativeButtonClicked(int which) {

                        }
                    }).build();

            if (fragment != null){
                fragment.showDialog(dialog);
            }
            else {
                activity.showDialog(dialog);
            }
        }
    }

    @Override
    public void onPSIsNewVersion(String dl, boolean showToast) {
        Logger.info(TAG, "GameSpaceInstall::onPSIsNewVersion");
        isEntering = false;
        dismissLoadingDialog();

        // The toast appears only when showToast is set, but the ready observer fetched from
        // NotificationCenter is notified in every case.
        if (showToast){
            ToastHelper.toastBottom(context, R.string.mini_bob_is_new_version);
        }
        NotificationCenter.INSTANCE.getObserver(GameSpaceCallback.ready.class).onGameSpaceReady();
    }

    /**
     * Picks the install title when install is true and the start-game title otherwise. The dialog
     * is non-cancelable, so only dismissLoadingDialog closes it.
     */
    private void showLoadingDialog(boolean install){
        String title = context.getString(R.string.ps_start_game_loading);
        if (install){
            title = context.getString(R.string.ps_install_loading);
        }
        loadingDialog = new LoadingDialog.Builder().setShowIcon(false).setTitle(title).setCancelable(false).build();

        if (fragment != null){
            fragment.showDialog(loadingDialog);
        }
        else {
            activity.showDialog(loadingDialog);
        }
    }

    private void dismissLoadingDialog(){
        if (activity != null){
            activity.dismissDialog(loadingDialog);
        }
        else {
            fragment.dismissDialog(loadingDialog);
        }
    }

    @Override
    public void onInstallInfoFailed(String dl, boolean showToast) {
        Logger.info(TAG, "GameSpaceInstall::onInstallInfoFailed");
        isEntering = false;
        dismissLoadingDialog();
    }

    @Override
    public void onDownLoadSuccess(String url) {
        // Closes the dialog only when the finished URL equals the current install info's download
        // URL; a null info or any other download leaves it open.
        GameSpaceInstallInfo info = installLogic.getGameSpaceInstallInfo();
        if (info != null && TextUtils.equals(info.getDurl(), url)){
            dismissLoadingDialog();
        }
    }

    @Override
    public void onStartGame() {

    }
}
