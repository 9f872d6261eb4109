/*
 * A 1x1 transparent floating window that is shown while one of two chosen packages is reported and
 * hidden for any other. Hiding it also hides the floating chat room. One lazily created instance,
 * built on the application context, is shared across the app.
 */
package com.raldelor.jiuban.ui.miniRoom.common;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.miniRoom.MiniChatRoom;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniMain;
import com.raldelor.jiuban.ui.utils.ToolUtil;

public class KeepALiveWnd extends BaseMiniMain {

    private static final String TAG = "KeepALiveWnd";

    private static KeepALiveWnd instance;

    public static KeepALiveWnd getInstance() {

        if (instance == null) {
            synchronized (KeepALiveWnd.class) {
                if (instance == null) {
                    instance = new KeepALiveWnd();
                }
            }
        }

        return instance;
    }

    private KeepALiveWnd() {
        super(CRApplication.getAppContext());
    }

    @Override
    protected View onCreateView() {

        // Sized 1x1, transparent, shifted up by the status bar height, and flagged not focusable
        // and not touch modal. It takes no focus and lets touches outside it pass to the windows
        // below.
        View view = new View(mContext);
        view.setBackgroundColor(ToolUtil.getColor(R.color.transparent));

        setWidth(1);
        setHeight(1);
        setGravity(Gravity.TOP|Gravity.LEFT, 0, -ToolUtil.getStatusBarHeight(mContext));
        setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                .FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        return view;
    }

    @Override
    protected void onShow() {
    }

    @Override
    protected void onHide() {
        // Hiding this window also hides MiniChatRoom, so the chat room follows the same visibility
        // rule.
        MiniChatRoom.getInstance().hide();
    }

    /**
     * 根据包名更新窗口显示情况
     */
    public void updateVisible(String packageName) {
        // Shows only for the two package names compared here; any other value, including null,
        // hides the window.
        if (TextUtils.equals("com.ztgame.bob", packageName) || TextUtils.equals("com.tencent.tmgp.sgame", packageName)) {
            show();
        } else {
            hide();
        }
    }
}
