/*
 * Collects a new password typed twice, a phone number and a verification code, then submits them
 * through AccountLogic.changeOperatePassword. The type and phone come from arguments written by
 * showDialog; an 11-character phone is shown masked, locked and used as is on submit. Each
 * complete password entry schedules a delayed comparison through a Handler that toasts on a
 * mismatch, and the positive button checks equality again before submitting. Requesting a code
 * starts a one-minute countdown and enables submit; destroying the view stops the timer and,
 * unless the type is 1, asks AccountLogic to query the password state.
 */
package com.raldelor.jiuban.ui.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.logic.AccountLogic;
import com.raldelor.jiuban.logic.AppLogic;
import com.raltelor.phonebinding.callback.EditTextInputListener;
import com.raltelor.phonebinding.net.PhoneBindingLogic;
import com.raltelor.phonebinding.utils.PhoneNumUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

public class ChangePasswordDialog extends DialogFragment implements View.OnClickListener {
    private static final String DIALOG_TYPE ="dialog_type";
    private static final String USER_PHONE ="user_phone";
    /**
     * One minute in milliseconds: 1 * 60 * 1000 = 60000.
     */
    private static final long REGET_CHECKNUM_TIME = 1*60*1000;

    private PhoneBindingLogic bindingLogic;
    private AccountLogic accountLogic;

    /**
     * Only the value 1 changes behaviour here: it sets the title text and skips the state query in
     * onDestroyView.
     */
    private int dialogType;
    private String phone;

    private EditText passwordEt1,passwordEt2;
    private EditText phoneNumEt,checkNumEt;
    private LinearLayout dialogPhoneLayout;//用于改变手机号输入部分的布局样式
    private TextView checkNumTv;//点击获取验证码
    private TextView phoneErrorTv;//错误信息
    private TextView dialogTitleTv;
    private Button posBtn,negBtn;

    /**
     * Each holds its field's text only while that text is exactly 6 characters long, and is empty
     * otherwise.
     */
    private String password1="",password2="";
    private static final int INPUT_FINISH = 123;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, the type stays 0 and the phone stays null, so the phone has to be
        // typed.
        if (arguments != null) {
            dialogType = arguments.getInt(DIALOG_TYPE);
            phone = arguments.getString(USER_PHONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_change_password,container,false);
        // The logic singletons are fetched before init, because init wires listeners that call
        // them later.
        bindingLogic = AppLogic.INSTANCE.getLogic(PhoneBindingLogic.class);
        accountLogic = AppLogic.INSTANCE.getLogic(AccountLogic.class);
        init(rootView);

        return rootView;
    }


    private void init(View rootView) {
        passwordEt1 = rootView.findViewById(R.id.password1_et);
        passwordEt2 = rootView.findViewById(R.id.password2_et);
        phoneNumEt = rootView.findViewById(R.id.phone_num_et);
        checkNumEt = rootView.findViewById(R.id.checknum_et);
        checkNumTv = rootView.findViewById(R.id.checknum_tv);
        phoneErrorTv = rootView.findViewById(R.id.error_info_tv);
        dialogTitleTv = rootView.findViewById(R.id.dialog_title);
        posBtn = rootView.findViewById(R.id.dialog_positive_btn);
        negBtn = rootView.findViewById(R.id.dialog_negative_btn);
        dialogPhoneLayout = rootView.findViewById(R.id.dialog_phone_layout);

        // Submit stays disabled until a code is requested, and the code request stays disabled
        // until a phone is known or valid.
        posBtn.setEnabled(false);
        checkNumTv.setEnabled(false);
        checkNumTv.setOnClickListener(this);
        posBtn.setOnClickListener(this);
        negBtn.setOnClickListener(this);

        if(dialogType == 1){
            dialogTitleTv.setText("设置密码");
        }

        if(phone!=null && !phone.equals("") && phone.length()==11){
            // Masks the middle four digits, e.g. "12345678901" becomes "123****8901"; the field is
            // locked so the masked text is never edited or submitted.
            String phoneNumStr = phone.substring(0,3)+"****"+phone.substring(7);
            phoneNumEt.setText(phoneNumStr);
            phoneNumEt.setEnabled(false);
            checkNumTv.setEnabled(true);
        }

        passwordEt1.addTextChangedListener(new EditTextInputListener(){
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==6){
                    password1 = s.toString();
                    // Debounce: each new 6-character entry drops the pending check and reposts it
                    // 800 ms later, so quick edits lead to a single comparison.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable,800);
                }else{
                    password1 = "";
                }
            }
        });

        passwordEt2.addTextChangedListener(new EditTextInputListener(){
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==6){
                    password2 = s.toString();
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable,800);
                }
                else{
                    password2 = "";
                }
            }
        });

        phoneNumEt.addTextChangedListener(new EditTextInputListener(){
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==11){
                    // When the check returns true, the warning is hidden and the code request is
                    // enabled; otherwise the warning shows and the request stays disabled.
                    boolean legal = PhoneNumUtils.checkPhoneNumIsIllegal(s.toString());
                    showWarningInfo(!legal);
                    checkNumTv.setEnabled(legal);
                }else{
                    checkNumTv.setEnabled(false);
                }
            }
        });


        // Ticks once a second and shows the seconds left, e.g. 60000 ms left gives "60"; on finish
        // the code request is enabled again.
        countDownTimer = new CountDownTimer(REGET_CHECKNUM_TIME,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                checkNumTv.setText(millisUntilFinished/1000+"秒");
            }

            @Override
            public void onFinish() {
                checkNumTv.setEnabled(true);
                checkNumTv.setText("获取验证码");
                cancel();
            }
        };

    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. It
     * toasts only when both passwords are set and differ.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==INPUT_FINISH){
                if(!password1.equals(password2) && password1!="" && password2!="" ){
                    ToastHelper.toastBottom(getContext(),"两次输入的密码不一致，请重新输入");
                }
            }
        }
    };
    /**
     * Runs after the debounce delay and turns the pending check into a message for the handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(INPUT_FINISH);
        }
    };

    private CountDownTimer countDownTimer;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog() is non-null only when the fragment is shown as a dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it no longer updates the text view after the view is gone.
        countDownTimer.cancel();
        if(dialogType!=1){
            accountLogic.queryOperatePasswordState();
        }
    }

    @Override
    public void onClick(View view) {
        // Uses the stored phone when it is 11 characters long, since the field then holds only the
        // masked text; otherwise it uses what was typed.
        String phoneNum = (phone!=null && phone.length()==11)?phone:phoneNumEt.getText().toString();
        String checkNum = checkNumEt.getText().toString();
        switch (view.getId()){
            case R.id.dialog_positive_btn://提交验证码
                // Submits only when both 6-character entries are present and equal; otherwise it
                // shows a mismatch toast.
                if(password1.equals(password2) && password1!="" && password2!="" ){
                    accountLogic.changeOperatePassword(phoneNum,checkNum,password2);
                }else{
                    ToastHelper.toastBottom(getContext(),"两次输入的密码不一致");

                }
                break;
            case R.id.dialog_negative_btn://取消
                dismiss();
                break;
            case R.id.checknum_tv://获取验证码
                // Starts the countdown and disables this button until onFinish, enables submit,
                // and then requests a code for phoneNum.
                countDownTimer.start();

                checkNumTv.setEnabled(false);
                posBtn.setEnabled(true);
                bindingLogic.getChecknum(phoneNum);
                break;
        }
    }

    /**
     * Switches the phone layout outline and error text between the error and normal states.
     */
    private void showWarningInfo(boolean show){
        if(show){
            dialogPhoneLayout.setBackground(getResources().getDrawable(R.drawable.edittext_outline_bg_error));
            phoneErrorTv.setText("手机号不合法");
        }else{
        dialogPhoneLayout.setBackground(getResources().getDrawable(R.drawable.edittext_outline_bg_normal));
        phoneErrorTv.setText("");
        }
    }

    /**
     * Puts the type and phone into the arguments, where onCreate reads them, and shows the dialog
     * under a fixed tag.
     */
    public static ChangePasswordDialog showDialog(FragmentManager fragmentManager, int type,String phone) {
        final ChangePasswordDialog dialog = new ChangePasswordDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(DIALOG_TYPE,type);
        bundle.putString(USER_PHONE,phone);
        dialog.setArguments(bundle);

        dialog.show(fragmentManager,"update_password_dialog");
        return dialog;
    }


}
