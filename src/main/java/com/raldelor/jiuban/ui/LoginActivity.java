package com.raldelor.jiuban.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.LoginCallback;
import com.raldelor.jiuban.logic.callback.IncomeCallback;
import com.raldelor.jiuban.logic.login.LoginLogic;
import com.raldelor.jiuban.logic.login.PhoneLogin;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raltelor.phonebinding.utils.PhoneNumUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

/**
 * The login screen, shown when there is no valid session (SplashActivity) or after a forced
 * logout. Phone number and SMS code go to PhoneLogin (a first login continues in
 * LoginSetActivity); QQ and WeChat go through LoginLogic. Every way ends in LoginCallback.Login:
 * success opens MainActivity with the intent this screen was started with (extra "intent", may
 * be null) and closes this screen.
 */
public class LoginActivity extends ActionBarActivity implements LoginCallback.Login,
        IncomeCallback.PhoneCode, View.OnClickListener {

    private static final String TAG = "LoginActivity";

    /**
     * A new code can be asked for after one minute; the button counts down each second.
     */
    private static final long REGET_CHECKNUM_TIME = 60 * 1000;

    private static final String AGREEMENT_URL = "file:///android_asset/register.html";

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;

    private LoginLogic loginLogic;

    private CountDownTimer countDownTimer;

    /**
     * Set while a code request is out; the answer arrives through PhoneCode.
     */
    private boolean bCodeRequested = false;

    private boolean bLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "LoginActivity::onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginLogic = getLogic(LoginLogic.class);

        etPhone = (EditText) findViewById(R.id.login_phone_et);
        etCode = (EditText) findViewById(R.id.login_code_et);
        tvGetCode = (TextView) findViewById(R.id.login_get_code_tv);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_qq_iv).setOnClickListener(this);
        findViewById(R.id.login_wechat_iv).setOnClickListener(this);
        initAgreement((TextView) findViewById(R.id.login_agreement_tv));

        countDownTimer = new CountDownTimer(REGET_CHECKNUM_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(getString(R.string.login_screen_code_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText(R.string.login_screen_get_code);
            }
        };
    }

    /**
     * "登录即表示同意《用户协议》": the agreement part opens the agreement page.
     */
    private void initAgreement(TextView tvAgreement) {
        final String agreement = getString(R.string.agreement);
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.login_screen_agreement_tip));
        int start = builder.length();
        builder.append("《").append(agreement).append("》");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UIHelper.startWebBrowser(LoginActivity.this, AGREEMENT_URL, agreement);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(builder);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_get_code_tv) {
            requestCode();
        } else if (id == R.id.login_btn) {
            loginByPhone();
        } else if (id == R.id.login_qq_iv) {
            Logger.info(TAG, "LoginActivity::onClick QQ");
            loginLogic.loginByThirdPart(this, LoginLogic.QQ);
        } else if (id == R.id.login_wechat_iv) {
            Logger.info(TAG, "LoginActivity::onClick WeChat");
            loginLogic.loginByThirdPart(this, LoginLogic.WECHAT);
        }
    }

    /**
     * The number typed, or null after telling the user why it cannot be used (empty, or not an
     * 11-digit mainland mobile number as PhoneNumUtils checks it).
     */
    private String getCheckedPhone() {
        String phone = etPhone.getText().toString().trim();
        if (phone.length() == 0) {
            ToastHelper.toastBottom(this, R.string.login_screen_phone_empty);
            return null;
        }
        // checkPhoneNumIsIllegal is true for a valid number.
        if (!PhoneNumUtils.checkPhoneNumIsIllegal(phone)) {
            ToastHelper.toastBottom(this, R.string.login_screen_phone_illegal);
            return null;
        }
        return phone;
    }

    private void requestCode() {
        String phone = getCheckedPhone();
        if (phone == null) {
            return;
        }
        Logger.info(TAG, "LoginActivity::requestCode");
        tvGetCode.setEnabled(false);
        countDownTimer.start();
        bCodeRequested = true;
        getLogic(UserLogic.class).getVerificationCode(phone);
        etCode.requestFocus();
    }

    private void loginByPhone() {
        String phone = getCheckedPhone();
        if (phone == null) {
            return;
        }
        String code = etCode.getText().toString().trim();
        if (code.length() == 0) {
            ToastHelper.toastBottom(this, R.string.login_screen_code_empty);
            return;
        }
        Logger.info(TAG, "LoginActivity::loginByPhone");
        BasicUiUtils.hideInputMethod(etCode);
        // A known number logs in at once; a new one opens LoginSetActivity for the profile.
        getLogic(PhoneLogin.class).userPhoneLogin(this, phone, code);
    }

    // The code request's answer (UserLogic reports send/checknum through PhoneCode).
    @Override
    public void onPhoneCodeSuccess() {
        if (!bCodeRequested) {
            return;
        }
        bCodeRequested = false;
        ToastHelper.toastBottom(this, R.string.login_screen_code_sent);
    }

    @Override
    public void onPhoneCodeFail(String message) {
        if (!bCodeRequested) {
            return;
        }
        bCodeRequested = false;
        ToastHelper.toastBottom(this, TextUtils.isEmpty(message) ? getString(R.string.login_screen_code_failed) : message);
    }

    @Override
    public void onLoginSuccess() {
        Logger.info(TAG, "LoginActivity::onLoginSuccess");
        if (bLogin || isFinishing()) {
            return;
        }
        bLogin = true;
        Intent intent = getIntent().getParcelableExtra(UIHelper.INTENT_VALUE);
        UIHelper.startMainActivity(this, intent);
        finish();
    }

    @Override
    public void onLoginFail(int status) {
        Logger.info(TAG, "LoginActivity::onLoginFail status: %d", status);
        if (isFinishing()) {
            return;
        }
        if (status == 105) {
            ToastHelper.toastBottom(this, R.string.login_fail_ban);
        } else if (status != 104) {
            // 104 comes with the server's own message, which LoginLogic has shown already.
            ToastHelper.toastBottom(this, R.string.login_screen_fail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ (and Weibo) sign-in report back through the activity result.
        loginLogic.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
