/*
 * Dialog that binds a phone number: the user types an 11-character number, requests a verification
 * code, then submits the number, the code, the session key from the arguments and an optional
 * invite code. Requests go through BindingNetManager. Replies arrive later, because the fragment
 * registers itself with NotificationCenter as the check-number and binding observer while its view
 * exists. A static isShow flag blocks a second copy until the view is destroyed, and static
 * isBindPhone records whether the last shown dialog bound successfully. On success it updates the
 * session, passes the room id to invite observers and dismisses itself.
 */
package com.raltelor.phonebinding.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.api.bean.LoginResult;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raltelor.phonebinding.bean.Result;
import com.raltelor.phonebinding.callback.EditTextInputListener;
import com.raltelor.phonebinding.callback.PhoneBindingListener;
import com.raltelor.phonebinding.net.BindingNetManager;
import com.raltelor.phonebinding.utils.PhoneNumUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.sytanix.xigua.R;

/**
 * 手机号码绑定界面
 */

public class BindingPhoneNumFragment extends DialogFragment implements View.OnClickListener, PhoneBindingListener.CheckNumResultListener, PhoneBindingListener.BindingResultListener {
    private static final String TAG = "bindingPhoneNum";
    private static final String USER_KEY = "user_key";
    private static final String INVITE_KEY = "invite_key";
    /**
     * Resend lockout of 1 × 60 × 1000 = 60,000 ms, counted down in 1000 ms ticks by
     * countDownTimer.
     */
    private static final long REGET_CHECKNUM_TIME = 1 * 60 * 1000;

    private LinearLayout phoneNumLayout;
    private EditText phoneNumEt;
    private TextView phoneErrorTv;
    private EditText checknumEt;
    private TextView checknumTv;
    private LinearLayout inviteCodeLayout;
    private EditText inviteCodeEt;
    private Button submitBtn;

    private String _key;
    private CountDownTimer countDownTimer;

    /**
     * Static so show() can test it before any instance exists. show() sets it true and only
     * onDestroyView clears it, so a show() call in between returns doing nothing.
     */
    static boolean isShow;
    /**
     * Reset to false by each show() and set true only after a bind reply with sucstatus 1; read
     * through isIsBindPhone().
     */
    static boolean isBindPhone;

    private BindingNetManager manager;
    /**
     * Taken from the INVITE_KEY argument; getInt yields 0 when the three-argument show() was used,
     * and only the value 1 reveals the invite-code row.
     */
    private int isInvite;

    public BindingPhoneNumFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new BindingNetManager();
        Bundle bundle = getArguments();
        if (bundle != null) {
            _key = bundle.getString(USER_KEY);
            isInvite = bundle.getInt(INVITE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.binding_phone_num_fragment, container);
        viewInit(view);
        // Both actions start disabled; the text watcher enables them once an 11-character number
        // passes the check.
        submitBtn.setEnabled(false);
        checknumTv.setEnabled(false);
        checknumTv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        phoneNumEt.addTextChangedListener(new EditTextInputListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // State changes only at exactly 11 characters, so shorter or longer input keeps
                // the previous warning and button states. A true result from
                // checkPhoneNumIsIllegal is handled as an acceptable number: the warning is hidden
                // and the code button enabled.
                if (s.length() == 11) {
                    boolean phoneNumIllegal = PhoneNumUtils.checkPhoneNumIsIllegal(s.toString());
                    showWarningInfo(!phoneNumIllegal);
                    checknumTv.setEnabled(phoneNumIllegal);
                }
            }
        });

        // Each tick shows the whole seconds left, e.g. 42,300 ms gives "42秒"; when it finishes,
        // the code button is usable again.
        countDownTimer = new CountDownTimer(REGET_CHECKNUM_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                checknumTv.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                checknumTv.setEnabled(true);
                checknumTv.setText("获取验证码");
                cancel();
            }
        };
        if (isInvite == 1){
            inviteCodeLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void viewInit(View view) {
        // Pairs with removeObserver in onDestroyView, so replies reach this fragment only while
        // its views are bound.
        NotificationCenter.INSTANCE.addObserver(this);
        phoneNumLayout = (LinearLayout) view.findViewById(R.id.phone_num_layout);
        phoneNumEt = (EditText) view.findViewById(R.id.phone_num_et);
        phoneErrorTv = (TextView) view.findViewById(R.id.error_info_tv);
        checknumEt = (EditText) view.findViewById(R.id.checknum_et);
        checknumTv = (TextView) view.findViewById(R.id.checknum_tv);
        submitBtn = (Button) view.findViewById(R.id.submit_btn);
        inviteCodeLayout = (LinearLayout) view.findViewById(R.id.invite_code_layout);
        inviteCodeEt = (EditText) view.findViewById(R.id.invite_code_et);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isShow lets show() open a new dialog, and cancelling the timer keeps ticks from
        // touching views that are gone.
        isShow = false;
        NotificationCenter.INSTANCE.removeObserver(this);
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.checknum_tv) {
            // The button stays disabled for the whole countdown even if the request fails, since
            // failed() only shows a toast.
            countDownTimer.start();
            checknumTv.setEnabled(false);
            String phoneNum = phoneNumEt.getText().toString();
            manager.getChecknum(phoneNum);
        } else if (id == R.id.submit_btn) {
            String phoneNum = phoneNumEt.getText().toString();
            String checknum = checknumEt.getText().toString();
            String inviteNum = inviteCodeEt.getText().toString();
            // The invite code is sent even when its row is hidden, as whatever the field holds, an
            // empty string if nothing was typed.
            manager.submitBindingRequest(phoneNum, checknum, _key, inviteNum);
        }
    }


    /**
     * true shows the error background and message; false restores the normal look and enables
     * submit. Nothing here disables submit, so once enabled it stays enabled.
     */
    private void showWarningInfo(boolean show) {
        if (show) {
            phoneNumLayout.setBackground(getResources().getDrawable(R.drawable.edittext_outline_bg_error));
            phoneErrorTv.setText("手机号不合法");
        } else {
            phoneNumLayout.setBackground(getResources().getDrawable(R.drawable.edittext_outline_bg_normal));
            phoneErrorTv.setText("");
            submitBtn.setEnabled(true);
        }
    }

    public static boolean isIsBindPhone() {
        return isBindPhone;
    }

    /**
     * 显示fragment
     *
     * @param cancel           点击空白处是否可以dismiss fragment
     */
    public static void show(FragmentActivity fragmentActivity, boolean cancel, String _key) {
        // Returns without showing anything while a dialog opened by either overload is still
        // alive.
        if (isShow) {
            return;
        }
        isBindPhone = false;
        isShow = true;
        Bundle bundle = new Bundle();
        bundle.putString(USER_KEY, _key);
        BindingPhoneNumFragment bindingPhoneNumFragment = new BindingPhoneNumFragment();
        bindingPhoneNumFragment.setArguments(bundle);
        bindingPhoneNumFragment.setCancelable(cancel);
        bindingPhoneNumFragment.show(fragmentActivity.getSupportFragmentManager(), "Binding Phone Num");
    }
    /**
     * Same as the overload above, but also passes isInvite; passing 1 shows the invite-code row.
     */
    public static void show(FragmentActivity fragmentActivity, boolean cancel, String _key,int isInvite) {
        if (isShow) {
            return;
        }
        isBindPhone = false;
        isShow = true;
        Bundle bundle = new Bundle();
        bundle.putString(USER_KEY, _key);
        bundle.putInt(INVITE_KEY,isInvite);
        BindingPhoneNumFragment bindingPhoneNumFragment = new BindingPhoneNumFragment();
        bindingPhoneNumFragment.setArguments(bundle);
        bindingPhoneNumFragment.setCancelable(cancel);
        bindingPhoneNumFragment.show(fragmentActivity.getSupportFragmentManager(), "Binding Phone Num");
    }

    @Override
    public void failed(Throwable t) {
        ToastHelper.toastBottom(getContext(), "验证码发送失败");
    }

    @Override
    public void success(HttpResult bean) {
        // Only sucstatus 1 produces a toast; any other value is ignored without a message.
        if (bean.getSucstatus() == 1) {
            ToastHelper.toastBottom(getContext(), "验证码发送成功");
        }
    }

    @Override
    public void onBindingfailed(String reason) {
        ToastHelper.toastBottom(getContext(), reason);
    }

    @Override
    public void onBindingsuccess(Result bean) {
        // Any sucstatus other than 1 leaves the dialog open with no message. On 1, the session is
        // marked as bound and given the number currently in the field; then invite observers are
        // notified and the dialog closes.
        if (bean.getSucstatus() == 1) {
            isBindPhone = true;
            LoginResult session = SessionManager.getInstance().getSession();
            session.setIsBindPhone(1);
            session.getUser().setPhone(phoneNumEt.getText().toString());
            ToastHelper.toastBottom(getContext(), "手机号绑定成功");
            NotificationCenter.INSTANCE.getObserver(PhoneBindingListener.InviteResultListener.class).onInviteResult(bean.getInviteRoomId());
            dismiss();
        }
    }

}
