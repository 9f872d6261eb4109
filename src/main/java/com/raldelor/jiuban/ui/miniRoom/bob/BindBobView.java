/*
 * Shows a movable floating window in which the user enters a link that must start with a fixed
 * prefix, then submits it for binding. Each showing registers a clipboard listener and a
 * NotificationCenter observer, and each hiding removes them. Copied text that carries the prefix
 * is cut down to the link, stored in GameGroupLogic's bind info and put into the field. The bind
 * button hands the link to BackBrowser and locks itself until a bind or update result callback
 * either hides the window or unlocks the button. Visibility updates are counted down from 4, and
 * after that the window is released when another package is reported.
 */
package com.raldelor.jiuban.ui.miniRoom.bob;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.ui.game.GameGroupCallback;
import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.miniRoom.base.BaseFloatWnd;
import com.raldelor.jiuban.ui.miniRoom.common.IUpdateVisibleListener;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class BindBobView extends BaseFloatWnd implements IUpdateVisibleListener,
                                        ClipboardManager.OnPrimaryClipChangedListener,
                                        GameGroupCallback.BindBobResult,
                                        GameGroupCallback.UpdateBobResult{

    private static final String TAG = BindBobView.class.getSimpleName();

    private ClipboardManager mClipboardManager;
    private EditText mUrlEdit;
    private TextView btnBind;

    /**
     * Single shared window, created lazily by getInstance because the constructor is private.
     */
    private static BindBobView instance;
    /**
     * Number of visibility updates that are ignored after each showing; onShow sets it back to 4.
     */
    private int count = 4;

    private BindBobView(){
        isMoveAble = true;
    }

    /**
     * Double-checked creation under the class lock, so that concurrent first calls still produce
     * one window.
     */
    public static BindBobView getInstance(){
        if (instance == null) {
            synchronized (BindBobView.class) {
                if (instance == null) {
                    instance = new BindBobView();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the instance, like onHide and onVisibleUpdate, so resetting the counter and
     * counting it down never interleave.
     */
    @Override
    protected synchronized void onShow(){
        count = 4;
        setClipboardMonitor();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    protected synchronized void onHide(){
        // Relies on mClipboardManager having been set by the onShow that came before, so the
        // window must be shown before it is hidden.
        removeClipboardMonitor();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    protected View initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_bind_bob, null);
        view.setBackgroundResource(R.color.transparent);
        view.setFocusable(false);

        // Every touch on the root view goes to the base class's handleOnTouch, and its return
        // value decides whether the event is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleOnTouch(v, event);
            }
        });

        mUrlEdit = (EditText) view.findViewById(R.id.et_bind_link);

        mUrlEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text without the prefix is wiped at once. For example, typing
                // "abc" clears the field. The setText("") call fires this watcher again with empty
                // text, which passes the check, so there is no loop.
                String text = mUrlEdit.getText().toString();
                if(!TextUtils.isEmpty(text) && TextUtils.indexOf(text, "http://t.cn/") == -1){
                    mUrlEdit.setText("");
                }
            }
        });

        btnBind = (TextView) view.findViewById(R.id.btn_bind);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnBind.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                String urlStr = mUrlEdit.getText().toString();
                // Applies the same prefix rule as the watcher. An empty or non-matching field only
                // shows an error toast and leaves the button as it was.
                if(TextUtils.isEmpty(urlStr) || TextUtils.indexOf(urlStr, "http://t.cn/") == -1){
                    ToastHelper.toastBottom(mContext, R.string.bob_guard_text_bob_bind_error_link);
                    return;
                }
                List<String> links = new ArrayList<String>();
                links.add(urlStr);
                // After the one-element list is handed off, the button shows the binding label and
                // stops taking clicks. Only the failure callbacks make it clickable again, and the
                // success callbacks hide the window instead.
                BackBrowser.getInstance().showUrls(links);
                btnBind.setText(mContext.getString(R.string.bind_bob_binding));
                btnBind.setClickable(false);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                release();
            }
        });
        return view;
    }

    @Override
    protected WindowManager.LayoutParams initParams(){
        Point p = getPosition();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // A system alert window drawn over other apps. The flags let touches outside it pass
        // through, keep it from taking key focus, and let it extend past the screen edges.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        params.gravity = Gravity.LEFT | Gravity.TOP;

        // Full screen height in pixels with content width, anchored top-left by the gravity.
        params.height = BasicUiUtils.getScreenPixHeight(getContext());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;

        params.format = PixelFormat.RGBA_8888;  //使浮动窗口背景透明

        // Comes from getPosition. With a status bar 72 px tall the window sits at (0, -72), so its
        // top reaches up over the status bar.
        params.x = p.x;
        params.y = p.y;

        return params;
    }

    @Override
    protected Point getPosition(){
        Point p = new Point();
        int statusBarHeight = ToolUtil.getStatusBarHeight(mContext);

        p.x = 0;
        p.y = - statusBarHeight;

        return p;
    }

    @Override
    public synchronized void onVisibleUpdate(String packagename) {
        // Starting from 4, the first four updates bring count to 3, 2, 1 and 0 and return early.
        // The fifth brings it to -1 and reaches the package check, as does every later update.
        count --;
        if(count >= 0){
            return;
        }
        // Any package other than the one fixed name, including a null name, releases the window.
        if(!TextUtils.equals(packagename, "com.ztgame.bob")){
            release();
        }
    }

    private void setClipboardMonitor(){
        // Fetched again on every showing; removeClipboardMonitor detaches from the one fetched
        // last.
        mClipboardManager = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboardManager.addPrimaryClipChangedListener(this);
    }

    private void removeClipboardMonitor(){
        mClipboardManager.removePrimaryClipChangedListener(this);
    }

    /**
     * Reads only the first clip item. When it contains the prefix, only the link, up to the next
     * whitespace, is stored and shown. The field's watcher keeps it because the prefix is there.
     */
    @Override
    public void onPrimaryClipChanged(){
        ClipData clipData = mClipboardManager.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            return;
        }
        ClipData.Item item = clipData.getItemAt(0);
        // non-text clips (e.g. images or URIs) carry no text
        if (item.getText() == null) {
            return;
        }
        String content = item.getText().toString();
        if(TextUtils.indexOf(content, "http://t.cn/") != -1){
            // Keeps the text from the first occurrence of the prefix and splits once on the first
            // run of whitespace. For example, "see <prefix>Ab12 now" becomes "<prefix>Ab12".
            content = content.substring(TextUtils.indexOf(content, "http://t.cn/")).split("\\s+", 2)[0];
            GameGroupLogic logic = AppLogic.INSTANCE.getLogic(GameGroupLogic.class);
            GameGroupInfo.BobBindInfo bobBindInfo = logic.getBobBindInfo();
            // When no bind info is stored yet, a new one is created so the link can still be saved
            // through setBobBindInfo.
            if (bobBindInfo == null) {
                bobBindInfo = new GameGroupInfo.BobBindInfo();
            }
            bobBindInfo.setUrl(content);
            logic.setBobBindInfo(bobBindInfo);
            mUrlEdit.setText(content);
        }
    }

    @Override
    public void onBindBobSuccess(){
        ToastHelper.toastBottom(mContext, R.string.bind_bob_success);
        // Hiding runs onHide, which detaches the clipboard listener and the observer.
        hide();
    }

    @Override
    public void onBindBobFailed(){
        // Restores the bind label and clickability so the user can try again with the same field
        // content.
        btnBind.setText(mContext.getString(R.string.bind_bob_bind));
        btnBind.setClickable(true);
    }

    @Override
    public void onUpdateBobFailed(){
        // Same recovery as a failed bind, for the update path.
        btnBind.setText(mContext.getString(R.string.bind_bob_bind));
        btnBind.setClickable(true);
    }

    @Override
    public void onUpdateBobSuccess(){
        ToastHelper.toastBottom(mContext, R.string.bind_bob_success);
        hide();
    }
}
