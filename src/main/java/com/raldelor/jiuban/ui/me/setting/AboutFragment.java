/*
 * Shows the About screen: the current version text, a new-version marker, and rows for store
 * rating, update check and the agreement page. onCreateView reads the view fields after
 * inject(this, view), asks UpdateLogic whether a newer version exists, and puts a rapid-tap
 * counter on the version text. Seven quick taps flip AppConfig's dev flag, relaunch the app and
 * call AppExit. Row taps arrive through onClick, which drops taps within 500 ms of the last
 * accepted one, and update outcomes are handled by the settingCheckResult methods.
 */
package com.raldelor.jiuban.ui.me.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.base.AppManager;
import com.raldelor.jiuban.logic.UpdateLogic;
import com.raldelor.jiuban.logic.callback.UpdateCallback;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.basicUtils.BasicUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;

public class AboutFragment extends ActionBarFragment implements UpdateCallback.settingCheckResult{
    private static final String TAG="AboutFragment";

    TextView tv_curr_version;

    ImageView ivLatestVsertion;

    private UpdateLogic updateLogic;
    /**
     * Static, so the 500 ms gap in onClick is shared by every AboutFragment instance rather than
     * reset for each screen.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 500;//按钮最小点击时间间隔

    /**
     * lastTime, curTime and count track the tap streak on the version text; count grows by one for
     * each tap that came within 300 ms of the previous tap.
     */
    private long lastTime = 0;
    private long curTime = 0;
    private int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate.inflate(R.layout.fragment_setting_about, container, false);
        setTitle(R.string.setting_about);
        setHasOptionsMenu(true);
        inject(this, view);
        updateLogic=getLogic(UpdateLogic.class);
        // Hidden first so the marker shows only when updateLogic.hasNewVersion() returns true.
        ivLatestVsertion.setVisibility(View.GONE);
        boolean hasNewVersion=updateLogic.hasNewVersion();
        if(hasNewVersion){
            ivLatestVsertion.setVisibility(View.VISIBLE);
        }

        // Both format strings take the app name and the version name; only the template differs
        // between the dev and normal texts.
        if(AppConfig.isDevVersion()){
            tv_curr_version.setText(String.format(
                    getString(R.string.setting_about_version_dev),
                    getString(R.string.app_name), BasicUtils.getVersionName(getContext())));
        }else {
            tv_curr_version.setText(String.format(
                    getString(R.string.setting_about_version),
                    getString(R.string.app_name), BasicUtils.getVersionName(getContext())));
        }

        tv_curr_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curTime = System.currentTimeMillis();
                // A gap of 300 ms or more resets count without calling onComboClick. Trace: tap 1
                // resets count to 0, and taps 2 to 7 pass 0, 1, 2, 3, 4, 5 through count++, so the
                // toggle fires on the seventh quick tap.
                if((curTime - lastTime)<300){
                    onComboClick(count++);
                }else {
                    count = 0;
                }
                lastTime = System.currentTimeMillis();

            }
        });
        return view;
    }

    private void  onComboClick(int comboCount){
        // Only the exact value 5 acts; further quick taps pass 6, 7 and so on and do nothing until
        // a slow tap resets the streak.
        if(comboCount==5){
            Logger.info(TAG, "AboutFragment::onComboClick change dev.");
            AppConfig.toggleDevVersion();
            if(AppConfig.isDevVersion()){
                tv_curr_version.setText(String.format(
                        getString(R.string.setting_about_version_dev),
                        getString(R.string.app_name), BasicUtils.getVersionName(getContext())));
                ToastHelper.toastBottom(getContext(), R.string.seeting_about_version_dev_desc);
            }else {
                tv_curr_version.setText(String.format(
                        getString(R.string.setting_about_version),
                        getString(R.string.app_name), BasicUtils.getVersionName(getContext())));
                ToastHelper.toastBottom(getContext(), R.string.seeting_about_version_desc);
            }
            // The launch intent is started before AppExit is called.
            restartApplication();
            AppManager.getInstance().AppExit(getContext());
        }
    }

    private void restartApplication() {
        // Uses the package's own launch intent; FLAG_ACTIVITY_CLEAR_TOP removes activities above
        // it if it is already in the task.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void onClick(View view){

        long currentTime= System.currentTimeMillis();
        // Taps closer than MIN_CLICK_DELAY_TIME to the last accepted one return without updating
        // lastClickTime, so a burst of taps cannot keep extending the window.
        if (currentTime-lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }else{
            lastClickTime=currentTime;
        }
        switch (view.getId()){
            case R.id.rl_mark_score:
                try{
                    // Opens the store page through the market: scheme; if no app handles it,
                    // startActivity throws, the catch prints it, and the mark_score event is
                    // skipped because it comes after the call.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    ReportHelp.onEvent(getContext(),"mark_score");
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.rl_update: {
                // Starts a user-triggered check; this fragment implements the settingCheckResult
                // methods below for its outcomes.
                updateLogic.userCheckUpdate();
                ReportHelp.onEvent(getContext(),"update_onclick");
                break;
            }
            case R.id.rl_agreement:
                String agreement = getResources().getString(R.string.agreement);
                // The agreement is a page bundled in the app's assets, shown under the localized
                // agreement title.
                UIHelper.startWebBrowser(getActivity(),"file:///android_asset/register.html",agreement);
                break;
            default:
                ToastHelper.toastBottom(getActivity(),"onCLick");
        }
    }

    @Override
    public void onNewVersionUpdate(String newVer, String timStr) {
        UIHelper.startUpdateDialog(getActivity(),newVer,timStr,false);
    }

    @Override
    public void onNoNewVersionUpdate() {
        // A plain toast is the only feedback when no newer version is found.
        ToastHelper.toastBottom(getContext(),getString(R.string.update_check_version_none));
    }
}
