/*
 * Shows a checklist of device settings and permissions that the game guard screen needs, and sends
 * the user to grant the missing ones. onCreateView inflates and binds the layout, and onResume
 * runs initView each time so every row and button reflects the current state. Clicks arrive
 * through onButtonClick from PermissionsGuardFragment_ViewBinding, each by button id. Results
 * coming back from settings screens are handled in onActivityResult, which starts the next step
 * and reports an event. The gameSpaceInstall helper is set up in onResume and released in onPause,
 * so it is active only while the fragment is resumed.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.logic.LanteVikLogic;
import com.raldelor.jiuban.logic.data.Constant;
import com.raldelor.jiuban.logic.gamespace.GameSpaceInstall;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.miniRoom.bob.BindBobView;
import com.raldelor.jiuban.ui.miniRoom.wz.BindWzView;
import com.raldelor.jiuban.ui.utils.FloatWindow.FloatWindowManager;
import com.raldelor.jiuban.ui.utils.RomUtils;
import com.raldelor.jiuban.ui.utils.SmartBG.SmartBGManager;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;

public class PermissionsGuardFragment extends ActionBarFragment {
    private static final String TAG = "PermissionsGuardFragment";

    /**
     * These view fields are package-private so PermissionsGuardFragment_ViewBinding in the same
     * package can set them in its constructor and clear them in unbind; they stay null until that
     * binding runs.
     */
    LinearLayout llPowerMode;

    Button btnUsageStats;

    Button btnAlertWindow;

    LinearLayout llAlertWindow;

    TextView tvTipsJump;

    LinearLayout layoutUsageStats;

    Button btnInstallGameSpace;

    LinearLayout llProtect;

    TextView tvProtectTitle;

    TextView tvProtectContent;

    TextView tvProtectTips;

    Button btnProtect;

    Button btnBindBob;

    LinearLayout llBobBind;

    Button btnBindWz;

    LinearLayout llWzBind;

    LinearLayout llPingxing;

    private GameGroupLogic gameGroupLogic;
    private LanteVikLogic lanteVikLogic;

    /**
     * Built in onCreateView with this fragment; init and release are paired in onResume and
     * onPause, and onButtonClick and showInstallDialog call installGameSpace on it.
     */
    private GameSpaceInstall gameSpaceInstall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bob_guard, container, false);
        // The views must be bound here, before initView reads them; initView first runs in
        // onResume, after this method has returned.
        inject(this,view);
        setHasOptionsMenu(true);
        setTitle(R.string.bob_guard_title);

        // Runs each time the view is created, so this preference flag is false after the guard
        // screen has been shown once.
        PreferencesUtils.putBoolean(getContext(), "GAME_ASSIST_GUARD_FIRST_03", false);
        gameGroupLogic = getLogic(GameGroupLogic.class);
        lanteVikLogic = getLogic(LanteVikLogic.class);
        gameSpaceInstall = new GameSpaceInstall(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running initView on every resume, not only once at creation, means a return from a
        // settings screen picks up a newly granted permission and disables its button.
        initView();
        gameSpaceInstall.init();
    }

    @Override
    public void onPause() {
        super.onPause();
        gameSpaceInstall.release();
    }

    /**
     * Rebuilds the visibility of each row and the state of its button from live checks, keeping no
     * state between calls. For example, on a device where checkIsMiuiRom is false and
     * isNeedSetting is false, both the power mode row and the protect row are hidden.
     */
    private void initView() {
        // hasPermission decides whether the floating window row appears at all; checkPermissionEx
        // then decides whether its button is still usable or shows the opened text.
        if(FloatWindowManager.getInstance().hasPermission(getContext())) {
            llAlertWindow.setVisibility(View.VISIBLE);
            if (FloatWindowManager.getInstance().checkPermissionEx(getContext())) {
                btnAlertWindow.setEnabled(false);
                btnAlertWindow.setText(R.string.bob_guard_text_float_button_opened);
            } else {
                btnAlertWindow.setEnabled(true);
                btnAlertWindow.setText(R.string.bob_guard_text_float_button);
            }
        }else{
            llAlertWindow.setVisibility(View.GONE);
        }

        // The power mode row and the protect row are never visible together; when checkIsMiuiRom
        // is true the protect row is hidden without asking SmartBGManager.
        if(RomUtils.checkIsMiuiRom()){
            llPowerMode.setVisibility(View.VISIBLE);
            llProtect.setVisibility(View.GONE);
        }else{
            llPowerMode.setVisibility(View.GONE);
            if(SmartBGManager.getInstance().isNeedSetting()) {
                llProtect.setVisibility(View.VISIBLE);
                btnProtect.setEnabled(true);
                // The protect button reuses the floating window button strings for both its open
                // and opened states.
                btnProtect.setText(R.string.bob_guard_text_float_button);
            }else{
                llProtect.setVisibility(View.GONE);
                btnProtect.setEnabled(false);
                btnProtect.setText(R.string.bob_guard_text_float_button_opened);
            }
        }


        // When isNeedUsageSetting is false, the usage stats row is hidden and hasUsageStats is not
        // called.
        if(ToolUtil.isNeedUsageSetting()) {
            layoutUsageStats.setVisibility(View.VISIBLE);
            if (ToolUtil.hasUsageStats(getContext())) {
                btnUsageStats.setEnabled(false);
                btnUsageStats.setText(getString(R.string.bob_guard_text_useage_button_opened));
            } else {
                btnUsageStats.setEnabled(true);
                btnUsageStats.setText(getString(R.string.bob_guard_text_useage_button));
            }
        }else{
            layoutUsageStats.setVisibility(View.GONE);
        }

        // The bind row is shown only while the named package is installed, as reported by
        // isAppAvailable.
        if(BasicUiUtils.isAppAvailable(getContext(), "com.ztgame.bob")){
            llBobBind.setVisibility(View.VISIBLE);
        }else{
            llBobBind.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button leaves only when both hasUsageStats and checkPermission are true. For
        // example, if usage stats are granted but checkPermission is false, the condition is true
        // and the quit dialog is shown. Note that this uses checkPermission, while initView uses
        // checkPermissionEx.
        if(item.getItemId() == android.R.id.home){
            if(!ToolUtil.hasUsageStats(getContext()) || !FloatWindowManager.getInstance().checkPermission(getContext())){
                showQuitDialog();
                // Both branches return false, so the item is reported as not consumed by this
                // fragment.
                return false;
            }else{
                getActivity().finish();
            }
        }
        return false;
    }

    /**
     * The dialog can't be dismissed by a touch outside, so the user has to pick a button. Only the
     * negative button finishes the activity; the positive listener is empty, so the user stays on
     * the checklist.
     */
    private void showQuitDialog() {
        showDialog(new ConfirmDialog.Builder()
                .setTitle(getString(R.string.bob_guard_not_complete_title))
                .setMessage(R.string.bob_guard_not_complete_content)
                .setCanceledOnTouchOutside(false)
                .setPositiveText(R.string.bob_guard_okay)
                .setNegativeText(R.string.bob_guard_cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int which) {
                    }

                    @Override
                    public void onNegativeButtonClicked(int which) {
                        getActivity().finish();
                    }
                }).build());
    }

    /**
     * Receives every click wired in PermissionsGuardFragment_ViewBinding and chooses the action by
     * the clicked view's id; ids not listed are ignored.
     */
    public void onButtonClick(View view) {
        switch (view.getId()){
            case R.id.btn_enable_usage_stats:
                UIHelper.startUsageStatsActivity(this);
                break;

            case R.id.btn_enable_alert_window:
                // The permission request is sent directly only when openTutorial returns false;
                // when it returns true, the follow-up comes later through onActivityResult.
                if(!FloatWindowManager.getInstance().openTutorial(this)){
                    FloatWindowManager.getInstance().applyPermission((ActionBarActivity)getActivity());
                }
                break;

            case R.id.btn_protect:
                if(!SmartBGManager.getInstance().openTutorial(this)){
                    SmartBGManager.getInstance().openSetting(getActivity());
                }
                break;

            case R.id.btn_start_bob:
                onStartGameClick();
                break;

            case R.id.btn_install_px:
                gameSpaceInstall.installGameSpace(null);
                break;

            case R.id.btn_disable_powerMode:
                // When hasShenYinModel is false, this button does nothing.
                if(ToolUtil.hasShenYinModel()){
                    UIHelper.startPowerkeeperGuardActivity(this);
                }
                break;

            case R.id.btn_bind_bob:
                // Both bind buttons stop here with a toast when checkPermission is false, so
                // neither the game nor the bind view is started.
                if(!FloatWindowManager.getInstance().checkPermission(getContext())){
                    ToastHelper.toastBottom(getContext(), R.string.bob_guard_text_bind_float_promission);
                    return;
                }
                // The game is launched first and the bind view shown second, so the view comes up
                // after the launch request.
                UIHelper.startBobGame(getContext());
                BindBobView.getInstance().show();
                break;

            case R.id.btn_bind_wz:
                if(!FloatWindowManager.getInstance().checkPermission(getContext())){
                    ToastHelper.toastBottom(getContext(), R.string.bob_guard_text_bind_float_promission);
                    return;
                }
                UIHelper.startWzGame(getActivity());
                BindWzView.getInstance().show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case Constant.POWERKEEPER_GUARD_CODE:
                SmartBGManager.getInstance().openXiaomi(getContext());
                ReportHelp.onEvent(getContext(),"bob_mi_powerkeeper");
                break;
            case Constant.ALERTWINDOW_CODE:
                FloatWindowManager.getInstance().applyPermission((ActionBarActivity)getActivity());
                ReportHelp.onEvent(getContext(),"bob_mi_alertwindow");
                break;
            case Constant.USAGESTATS_CODE:
                UIHelper.startUsageStats(this);
                ReportHelp.onEvent(getContext(),"bob_mi_usagestats");
                break;
            case Constant.BACKSTAGE_CODE:
                SmartBGManager.getInstance().openSetting(getContext());
                ReportHelp.onEvent(getContext(),"bob_backstage");
                break;
        }
    }

    /**
     * The positive button makes the same installGameSpace(null) call as the btn_install_px case in
     * onButtonClick.
     */
    private void showInstallDialog() {
        showDialog(new ConfirmDialog.Builder()
                .setTitle(getString(R.string.game_assist_install))
                .setMessage(R.string.game_assist_not_install_tips)
                .setCanceledOnTouchOutside(false)
                .setPositiveText(R.string.install)
                .setNegativeText(R.string.bob_guard_cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int which) {
                        gameSpaceInstall.installGameSpace(null);
                    }

                    @Override
                    public void onNegativeButtonClicked(int which) {

                    }
                }).build());
    }

    /**
     * Only finishes the host activity, the same exit as the negative button of the quit dialog.
     */
    public void onStartGameClick(){
        getActivity().finish();
    }
}
