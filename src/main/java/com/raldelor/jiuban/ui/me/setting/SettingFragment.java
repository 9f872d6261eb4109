package com.raldelor.jiuban.ui.me.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.logic.login.LoginLogic;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.miniRoom.bob.BindBobView;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

/**
 * Settings hub. Rows lead to the invite-notice switches, operation password, rules, about,
 * feedback, privacy and user agreement pages; two switches hide the VIP badge and the location;
 * the Bob row binds a Battle of Balls account; the last row logs out.
 */
public class SettingFragment extends ActionBarFragment implements UserCallback.VipOpenResult, UserCallback.LocationHideResult {
    private static final String TAG = "SettingFragment";

    /**
     * Web page of the privacy policy, in the same place as the other rule pages.
     */
    private static final String PRIVACY_URL = "http://app.example/privacy.html";
    private static final String AGREEMENT_URL = "file:///android_asset/register.html";

    /**
     * The server only takes the switches and does not report them back, so the last state it
     * accepted is kept per user in the default preferences.
     */
    private static final String PREF_VIP_HIDDEN = "setting_vip_hidden_";
    private static final String PREF_LOCATION_HIDDEN = "setting_location_hidden_";

    TextView tvBobBindArrow;
    RelativeLayout rlBobBind;
    TextView tvBobBindTitle;
    CheckBox btnVipHidden;
    CheckBox btnLocationHidden;

    private UserLogic userLogic;
    private GameGroupLogic gameGroupLogic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        setTitle(R.string.setting_title);
        setHasOptionsMenu(true);
        inject(this, view);

        userLogic = getLogic(UserLogic.class);
        gameGroupLogic = getLogic(GameGroupLogic.class);

        // Rows that have no binding of their own.
        View.OnClickListener rowClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingFragment.this.onClick(v);
            }
        };
        view.findViewById(R.id.tv_operate_password).setOnClickListener(rowClick);
        view.findViewById(R.id.tv_rule).setOnClickListener(rowClick);

        btnVipHidden.setChecked(PreferencesUtils.getBoolean(getContext(), PREF_VIP_HIDDEN + userLogic.uid(), false));
        btnLocationHidden.setChecked(PreferencesUtils.getBoolean(getContext(), PREF_LOCATION_HIDDEN + userLogic.uid(), false));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBobBind();
    }

    private void updateBobBind() {
        GameGroupInfo.BobBindInfo bobBindInfo = gameGroupLogic.getBobBindInfo();
        if (gameGroupLogic.isBobBind() && bobBindInfo != null) {
            tvBobBindTitle.setText(getString(R.string.setting_bob_bind_title_bound, bobBindInfo.getNick()));
            tvBobBindArrow.setText(R.string.setting_bob_bind_change);
        } else {
            tvBobBindTitle.setText(R.string.setting_bob_bind_title);
            tvBobBindArrow.setText(R.string.setting_bob_bind_none);
        }
    }

    /**
     * Bound to the rows by the view binding (and to the two extra rows in onCreateView).
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bob_bind:
                // Same path as the room's bind prompt: open the game, float the bind window.
                UIHelper.startBobGame(getContext());
                BindBobView.getInstance().show();
                break;
            case R.id.btn_vip_hidden:
                onVipHiddenClick();
                break;
            case R.id.btn_location_hidden:
                // The checkbox has already flipped; position_status 1 opens (shows) the location, 0 hides it.
                userLogic.hideLocationInfo(btnLocationHidden.isChecked() ? 0 : 1);
                break;
            case R.id.tv_invent_notice:
                UIHelper.startNotificationActivity(getContext());
                break;
            case R.id.tv_operate_password:
                UIHelper.startPasswordSettingActivity(getContext());
                break;
            case R.id.tv_rule:
                UIHelper.startRulectivity(getContext());
                break;
            case R.id.tv_about:
                UIHelper.startAboutActivity(getContext());
                break;
            case R.id.tv_feedback:
                UIHelper.startFeedbackActivity(getContext());
                break;
            case R.id.tv_privacy:
                UIHelper.startWebBrowser(getContext(), PRIVACY_URL, getString(R.string.setting_privacy));
                break;
            case R.id.tv_register:
                UIHelper.startWebBrowser(getContext(), AGREEMENT_URL, getString(R.string.agreement));
                break;
            case R.id.logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void onVipHiddenClick() {
        UserInfo me = userLogic.getMyUserInfo();
        // Only a VIP has a badge to hide.
        if (me == null || me.getVip() <= 0) {
            btnVipHidden.setChecked(false);
            ToastHelper.toastBottom(getContext(), R.string.setting_vip_hidden_only_vip);
            return;
        }
        // vip_status 1 opens (shows) the VIP badge, 0 hides it.
        userLogic.setVipSwitch(btnVipHidden.isChecked() ? 0 : 1);
    }

    private void showLogoutDialog() {
        new ConfirmDialog.Builder()
                .setTitle(getString(R.string.setting_logout))
                .setMessage(getString(R.string.setting_logout_confirm))
                .setPositiveText(R.string.okay)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int which) {
                        Logger.info(TAG, "SettingFragment::logout");
                        // Clears the session and restarts the app.
                        getLogic(LoginLogic.class).logout();
                    }

                    @Override
                    public void onNegativeButtonClicked(int which) {
                    }
                })
                .build()
                .show(SettingFragment.this);
    }

    @Override
    public void onVipOpenSuccess(int vip, HttpResult info) {
        Logger.info(TAG, "SettingFragment::onVipOpenSuccess %d", vip);
        if (getActivity() == null) return;
        boolean hidden = vip == 0;
        PreferencesUtils.putBoolean(getContext(), PREF_VIP_HIDDEN + userLogic.uid(), hidden);
        // Room chat sends the VIP level only while the session's switch is 1.
        SessionManager.getInstance().getSession().setVipswitch(vip);
        btnVipHidden.setChecked(hidden);
        ToastHelper.toastBottom(getContext(), R.string.setting_saved);
    }

    @Override
    public void onVipOpenFail() {
        Logger.info(TAG, "SettingFragment::onVipOpenFail");
        if (getActivity() == null) return;
        // Back to the state the server still holds.
        btnVipHidden.setChecked(PreferencesUtils.getBoolean(getContext(), PREF_VIP_HIDDEN + userLogic.uid(), false));
        ToastHelper.toastBottom(getContext(), R.string.setting_save_failed);
    }

    @Override
    public void onLocationHideSuccess(int hide, HttpResult info) {
        Logger.info(TAG, "SettingFragment::onLocationHideSuccess %d", hide);
        if (getActivity() == null) return;
        boolean hidden = hide == 0;
        PreferencesUtils.putBoolean(getContext(), PREF_LOCATION_HIDDEN + userLogic.uid(), hidden);
        btnLocationHidden.setChecked(hidden);
        ToastHelper.toastBottom(getContext(), R.string.setting_saved);
    }

    @Override
    public void onLocationhideFailed() {
        Logger.info(TAG, "SettingFragment::onLocationhideFailed");
        if (getActivity() == null) return;
        btnLocationHidden.setChecked(PreferencesUtils.getBoolean(getContext(), PREF_LOCATION_HIDDEN + userLogic.uid(), false));
        ToastHelper.toastBottom(getContext(), R.string.setting_save_failed);
    }
}
