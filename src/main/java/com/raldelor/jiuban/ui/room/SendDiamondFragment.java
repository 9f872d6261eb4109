/*
 * Lets the user send diamonds to the receiver described by a DiamondSender taken from the
 * activity's intent. The user types the amount twice. Each edit restarts an 800 ms timer that
 * posts INPUT_FINISH to the handler. The handler enables the send button only when both amounts
 * match, are nonzero and are below the balance loaded by queryAccountDiamond. A press of the send
 * button then calls GiftLogic.sendDiamond, asking first for an operation password when the
 * account's password switch is 1. The success and failure callbacks report the outcome through one
 * reused toast.
 */
package com.raldelor.jiuban.ui.room;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBar;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Diamond;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.GiftLogic;
import com.raldelor.jiuban.logic.callback.GiftCallback;
import com.raldelor.jiuban.ui.dialog.PasswordDialog;
import com.raldelor.jiuban.ui.room.data.DiamondSender;
import com.raldelor.jiuban.widget.gridpasswordview.PasswordType;
import com.raltelor.phonebinding.callback.EditTextInputListener;

public class SendDiamondFragment extends ActionBarFragment implements GiftCallback.QueryDiamondInfo, GiftCallback.SendDiamondInfo {
    private TextView leave_diamond_num, receiver_id_tv, receiver_name_tv, confirm_diamond_tv;
    private EditText send_diamond_num_et, send_diamond_num_confirm_et;
    private Button send_diamond_btn;
    private long myDiamondNum;
    private long diamondNum;
    private long diamondNumConfirm;
    private int passwordSwitch;
    private GiftLogic giftLogic;
    private DiamondSender diamondSender;
    /**
     * Minimum gap in milliseconds between two accepted presses of the send button.
     */
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftLogic = AppLogic.INSTANCE.getLogic(GiftLogic.class);
        // Until querySuccess stores the balance, myDiamondNum stays 0. Any nonzero amount then
        // fails the "below balance" test and triggers the insufficient-balance toast.
        giftLogic.queryAccountDiamond();
        NotificationCenter.INSTANCE.addObserver(this);
        // Can be null if the extra is missing; the header fill below checks for that.
        diamondSender = (DiamondSender) getActivity().getIntent().getSerializableExtra("DIAMOND_SENDER");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_send_diamond,container,false);
        initView(rootView);
        if (diamondSender!=null){
            leave_diamond_num.setText("剩余钻石： "+diamondSender.getMyDiamondNum());
            receiver_id_tv.setText(""+diamondSender.getReceiverId());
            receiver_name_tv.setText(diamondSender.getReceiverName());
        }
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundColor(Color.WHITE);
        bar.setTitleColor(R.color.black);
        bar.setTitle("赠送钻石");
        bar.setTitleStyle(32);
        bar.getBackBtnView().setImageResource(R.drawable.ic_ab_back_black);
        bar.getBackBtnView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //设置沉浸式状态栏效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.WHITE);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        return rootView;
    }

    private void initView(View rootView) {
        leave_diamond_num = rootView.findViewById(R.id.leave_diamond_num);
        receiver_id_tv = rootView.findViewById(R.id.receiver_id_tv);
        receiver_name_tv = rootView.findViewById(R.id.receiver_name_tv);
        send_diamond_num_et = (EditText) rootView.findViewById(R.id.send_diamond_num_et);
        send_diamond_num_confirm_et = rootView.findViewById(R.id.send_diamond_num_confirm_et);
        send_diamond_btn = rootView.findViewById(R.id.send_diamond_btn);
        confirm_diamond_tv = rootView.findViewById(R.id.confirm_diamond_tv);
        // Starts disabled, and only the INPUT_FINISH handler turns it on.
        send_diamond_btn.setEnabled(false);

        send_diamond_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击的时间间隔大于500才允许执行点击事件
                long currentTime = System.currentTimeMillis();
                // Presses less than 500 ms after the last accepted one are dropped; for example, a
                // second press at 300 ms does nothing, and one at 600 ms sends again.
                if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    // 记录上次点击的时间
                    lastClickTime = currentTime;
                    sendDiamond();
                }
            }
        });
        send_diamond_num_et.addTextChangedListener(new EditTextInputListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    diamondNum = 0;
                } else {
                    // Read as a decimal number ("08" is 8; the field takes digits only).
                    diamondNum = Long.parseLong(s.toString());
                }
                // Removing the pending run before reposting means validation happens once, 800 ms
                // after the last keystroke in either field; for example, typing at 0, 300 and 700
                // ms validates at 1500 ms.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 800);
            }
        });
        send_diamond_num_confirm_et.addTextChangedListener(new EditTextInputListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    diamondNumConfirm = 0;
                } else {
                    diamondNumConfirm = Long.parseLong(s.toString());
                }
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 800);
            }
        });
    }

    private void sendDiamond() {
        // A switch value of 1, taken from querySuccess, routes the send through a numeric password
        // dialog; any other value sends with an empty password.
        if (passwordSwitch==1){
            PasswordDialog.Builder builder = new PasswordDialog.Builder()
                    .setTitle("请输入操作密码")
                    .setPasswordType(PasswordType.NUMBER)
                    .setPasswordVisibility(false)
                    .setPositiveButton("确定", new PasswordDialog.NameInfoListener() {
                        @Override
                        public void onClick(String password) {
                            // Sends the amount from the confirmation field together with the
                            // password typed into the dialog.
                            giftLogic.sendDiamond((int) diamondSender.getReceiverId(), (int) diamondNumConfirm, password);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.build().show(getActivity());
        }else {
            giftLogic.sendDiamond((int) diamondSender.getReceiverId(), (int) diamondNumConfirm, "");
        }

    }

    @Override
    public void querySuccess(Diamond data) {
        // Both values feed later steps: the balance is used by the handler's checks, and the
        // switch is used by sendDiamond.
        myDiamondNum = data.getDiamond();
        passwordSwitch = data.getAccountSwitch();
        leave_diamond_num.setText("剩余钻石： " + myDiamondNum);
    }

    @Override
    public void queryFailed(String error) {
        showToast(getContext(), error);
    }

    @Override
    public void sendDiamondSuccess(long leftValue) {
        showToast(getContext(), "钻石赠送成功，当前余额：" + leftValue);
        leave_diamond_num.setText("剩余钻石： " + leftValue);
    }

    @Override
    public void sendDiamondFailed(String error) {
        showToast(getContext(), error);
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == INPUT_FINISH) {
                // Example: with a balance of 100, entering 30 in both fields enables the button
                // and shows 30 as 叁拾.
                if (diamondNum == diamondNumConfirm && diamondNumConfirm < myDiamondNum && diamondNumConfirm != 0) {
                    send_diamond_btn.setEnabled(true);
                    confirm_diamond_tv.setText(getChsCap((int) (diamondNumConfirm)).toString());
                } else if (diamondNum > myDiamondNum || diamondNumConfirm > myDiamondNum
                        || (diamondNum == diamondNumConfirm && diamondNum != 0)) {
                    showToast(getContext(), "当前钻石余额不足");
                    send_diamond_btn.setEnabled(false);
                    confirm_diamond_tv.setText("");
                } else {
                    if (diamondNum != diamondNumConfirm) {
                        showToast(getContext(), "两次输入的钻石数量不一致，请重新输入");
                    }
                    send_diamond_btn.setEnabled(false);
                    confirm_diamond_tv.setText("");
                }
            }
        }
    };

    private static final int INPUT_FINISH = 123;
    /**
     * Turns the delayed timer into an INPUT_FINISH message, so that validation always runs inside
     * the handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(INPUT_FINISH);
        }
    };

    private Toast toast;

    /**
     * Reuses one Toast, so a new message replaces the text of the current one instead of queuing
     * behind it.
     */
    private void showToast(Context context, String msg) {
        if (toast != null) {
            toast.setText(msg);
        } else {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 将数字转换为中文大写金额写法。
     */
    public static StringBuffer getChsCap(int arabic) {
        // strDigit maps 0 to 9 to their capital numerals. strUnit gives the place unit for each
        // position counted from the right, and its ten entries cover the ten digits of the largest
        // int.
        String strDigit[] = {"零", "壹", "贰", "叁", "肆", "伍", "陆",
                "柒", "捌", "玖"};
        String strUnit[] = {"", "拾", "佰", "仟", "万", "拾",
                "佰", "仟", "亿", "拾"};

        // A negative argument puts '-' into the digit string, and Integer.parseInt then throws
        // NumberFormatException in the loop below.
        String intStr = String.valueOf(arabic);
        System.out.println(intStr);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < intStr.length(); i++) {
            sb.append(strDigit[Integer.parseInt(String.valueOf(intStr.charAt(i)))]);
        }

        int sbLen = String.valueOf(sb).length();
        // Inserts units from the lowest digit upward at shrinking positions, so earlier insertions
        // never shift later ones. For 105, the digits 壹零伍 become 壹零拾伍 and then 壹佰零拾伍.
        for (int i = 0; sbLen > 0; i++, sbLen--) {
            sb = sb.insert(sbLen, strUnit[i]);
        }
        // Cleanup steps: a zero with a small unit collapses to a single zero, runs of zeros merge,
        // zeros before 万 or 亿 are dropped, and a trailing zero is removed unless it is the whole
        // result. Example: 105 becomes 壹佰零伍, and 100 goes 壹佰零拾零 → 壹佰零零 → 壹佰零 → 壹佰. An input of 0
        // stays 零.
        return new StringBuffer(sb.toString().replaceAll("零[拾佰仟]", "零").replaceAll("零+", "零")
                .replaceAll("零([万亿])", "$1").replace("亿万", "亿零").replaceAll("零+", "零")
                .replaceAll("(?<=.)零$", ""));
    }

}
