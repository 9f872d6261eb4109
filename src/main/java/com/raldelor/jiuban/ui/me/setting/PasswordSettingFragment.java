package com.raldelor.jiuban.ui.me.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.PasswordResult;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.AccountLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.AccountCallback;
import com.raldelor.jiuban.ui.dialog.ChangePasswordDialog;
import com.raldelor.jiuban.ui.dialog.PasswordDialog;
import com.raldelor.jiuban.widget.gridpasswordview.PasswordType;
import com.raltelor.phonebinding.bean.BindingResultBean;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

/**
 * Operation password: the switch that makes diamond transfers ask for the password, and the row
 * that sets the password the first time or changes it later (both confirmed by an SMS code in
 * ChangePasswordDialog). Turning the switch on or off asks for the current password.
 */
public class PasswordSettingFragment extends ActionBarFragment implements AccountCallback.queryPasswordState,
        AccountCallback.setPasswordState, AccountCallback.changePasswordState {
    private static final String TAG = "PasswordSettingFragment";

    /**
     * ChangePasswordDialog type for the first setting of the password; other types change it.
     */
    private static final int DIALOG_TYPE_SET = 1;
    private static final int DIALOG_TYPE_CHANGE = 0;

    CheckBox cbOperatePassword;
    TextView tvPasswordState;
    TextView tvChangePassword;

    private AccountLogic accountLogic;
    private UserLogic userLogic;

    /**
     * Known only after the first state answer; until then the switch stays disabled.
     */
    private boolean stateLoaded = false;
    private boolean switchOn = false;
    private boolean hasPassword = false;

    private ChangePasswordDialog changePasswordDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_setting, container, false);
        setTitle(R.string.password_setting_title);
        setHasOptionsMenu(true);

        cbOperatePassword = (CheckBox) view.findViewById(R.id.cb_operate_password);
        tvPasswordState = (TextView) view.findViewById(R.id.tv_password_state);
        tvChangePassword = (TextView) view.findViewById(R.id.tv_change_password);

        accountLogic = getLogic(AccountLogic.class);
        userLogic = getLogic(UserLogic.class);

        cbOperatePassword.setEnabled(false);
        cbOperatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSwitchClick();
            }
        });
        tvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePasswordDialog(hasPassword ? DIALOG_TYPE_CHANGE : DIALOG_TYPE_SET);
            }
        });
        updateView();

        accountLogic.queryOperatePasswordState();
        return view;
    }

    private void updateView() {
        cbOperatePassword.setEnabled(stateLoaded);
        tvChangePassword.setEnabled(stateLoaded);
        cbOperatePassword.setChecked(switchOn);
        tvPasswordState.setText(!stateLoaded ? R.string.password_setting_state_loading
                : hasPassword ? R.string.password_setting_state_set : R.string.password_setting_state_unset);
        tvChangePassword.setText(hasPassword ? R.string.password_setting_change : R.string.password_setting_set);
    }

    private void onSwitchClick() {
        // The box has flipped already; it shows the server's state until the change is accepted.
        final boolean wanted = cbOperatePassword.isChecked();
        cbOperatePassword.setChecked(switchOn);
        if (!hasPassword) {
            // Nothing to switch on before a password exists.
            ToastHelper.toastBottom(getContext(), R.string.password_setting_set_first);
            showChangePasswordDialog(DIALOG_TYPE_SET);
            return;
        }
        new PasswordDialog.Builder()
                .setTitle(getString(R.string.password_setting_input))
                .setPasswordType(PasswordType.NUMBER)
                .setPasswordVisibility(false)
                .setPositiveButton(getString(R.string.okay), new PasswordDialog.NameInfoListener() {
                    @Override
                    public void onClick(String password) {
                        Logger.info(TAG, "PasswordSettingFragment::setOperatePassword %b", wanted);
                        accountLogic.setOperatePassword(password, wanted ? 1 : 0);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show(getActivity());
    }

    private void showChangePasswordDialog(int type) {
        UserInfo me = userLogic.getMyUserInfo();
        // With a bound phone the dialog sends the code there; otherwise the user types a number.
        String phone = me == null || TextUtils.isEmpty(me.getPhone()) ? null : me.getPhone();
        changePasswordDialog = ChangePasswordDialog.showDialog(getChildFragmentManager(), type, phone);
    }

    @Override
    public void onQueryPassword(PasswordResult passwordResult) {
        Logger.info(TAG, "PasswordSettingFragment::onQueryPassword");
        if (getActivity() == null || passwordResult == null) return;
        stateLoaded = true;
        switchOn = passwordResult.getAccountSwitch() == 1;
        hasPassword = passwordResult.getHasPassword() == 1;
        updateView();
    }

    @Override
    public void onQueryPasswordFailed(String message) {
        Logger.info(TAG, "PasswordSettingFragment::onQueryPasswordFailed %s", message);
        if (getActivity() == null) return;
        ToastHelper.toastBottom(getContext(), TextUtils.isEmpty(message) ? getString(R.string.password_setting_query_failed) : message);
    }

    @Override
    public void onSetPassword(PasswordResult passwordResult) {
        Logger.info(TAG, "PasswordSettingFragment::onSetPassword");
        if (getActivity() == null) return;
        ToastHelper.toastBottom(getContext(), R.string.password_setting_switch_success);
        // The answer of set/account/switch is not trusted to carry the state; ask again.
        accountLogic.queryOperatePasswordState();
    }

    @Override
    public void onSetPasswordFailed(String message) {
        Logger.info(TAG, "PasswordSettingFragment::onSetPasswordFailed %s", message);
        if (getActivity() == null) return;
        updateView();
        ToastHelper.toastBottom(getContext(), TextUtils.isEmpty(message) ? getString(R.string.password_setting_switch_failed) : message);
    }

    @Override
    public void onChangePassword(BindingResultBean bindingResultBean) {
        Logger.info(TAG, "PasswordSettingFragment::onChangePassword");
        if (getActivity() == null) return;
        ToastHelper.toastBottom(getContext(), hasPassword ? R.string.password_setting_change_success : R.string.password_setting_set_success);
        if (changePasswordDialog != null) {
            changePasswordDialog.dismissAllowingStateLoss();
            changePasswordDialog = null;
        }
        accountLogic.queryOperatePasswordState();
    }

    @Override
    public void onChangePasswordFailed(String message) {
        Logger.info(TAG, "PasswordSettingFragment::onChangePasswordFailed %s", message);
        if (getActivity() == null) return;
        // The dialog stays open so the code or password can be corrected.
        ToastHelper.toastBottom(getContext(), TextUtils.isEmpty(message) ? getString(R.string.password_setting_change_failed) : message);
    }
}
