/*
 * A floating tip window sits to the right of the mic mute button and releases itself 5 seconds
 * after each show, or at once when clicked. The overrides supply the base window with its inflated
 * view, window layout params and screen position. initParams takes its x and y from getPosition,
 * which offsets MicMuteButton's current position by 50 dp on x. Moving is switched off and
 * savePosition stores nothing, so the tip's place is always worked out again from the button
 * rather than remembered.
 */
package com.raldelor.jiuban.ui.miniRoom.common;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.miniRoom.base.BaseFloatWnd;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

/**
 * 悬浮窗 麦克风按钮旁的提示，显示5秒后自动消失
 */
public class MicMuteButtonTips extends BaseFloatWnd {

    public static MicMuteButtonTips getInstance() {

        // Double-checked lock: the unsynchronized first test skips locking once the instance
        // exists, and the second test inside the lock stops two racing first callers from each
        // building one.
        if (instance == null) {
            synchronized (MicMuteButtonTips.class) {
                if (instance == null) {
                    instance = new MicMuteButtonTips();
                }
            }
        }

        return instance;
    }

    private MicMuteButtonTips() {
        // The tip follows the mic button, so it is not made draggable like the button itself.
        isMoveAble = false;
    }

    protected synchronized void onShow() {

        // Handler() binds to the calling thread's looper, so onShow must run on a looper thread.
        // Each show cancels the previous pending release and posts its own 5000 ms release.
        if (mReleaseHandler != null) {
            mReleaseHandler.removeCallbacks(mReleaseRunnable);
        }
        mReleaseHandler = new Handler();
        mReleaseRunnable = new Runnable() {
            @Override
            public void run() {
                release();
            }
        };
        mReleaseHandler.postDelayed(mReleaseRunnable, 5 * 1000);
    }

    protected synchronized void onHide() {
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    protected View initView() {
        // Inflated with a null parent, so the root's XML layout params are not applied; the
        // window's size and place come only from initParams.
        View view = LayoutInflater.from(getContext()).inflate(
            R.layout.view_mini_voice_tips, null);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleOnTouch(v, event);
            }
        });
        return view;
    }


    @Override
    protected void savePosition(int x, int y) {

    }

    @Override
    protected WindowManager.LayoutParams initParams() {
        Point position = getPosition();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A system alert overlay. NOT_TOUCH_MODAL lets touches outside the tip reach the windows
        // beneath it, NOT_FOCUSABLE keeps key input away from it, and LAYOUT_NO_LIMITS lets it
        // extend past the screen edge.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // 以左上角为原点定位
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.x = position.x;
        params.y = position.y;
        return params;
    }

    @Override
    public void onClick() {
        release();
    }

    // 显示在麦克风按钮右侧
    @Override
    protected Point getPosition() {
        Point position = MicMuteButton.getInstance().getPosition();
        // Example: if dip2px turns 50 dp into 100 px, a button at (100, 300) puts the tip at (200,
        // 300), level with the button.
        int x = position.x + BasicUiUtils.dip2px(getContext(), 50);
        int y = position.y;
        return new Point(x, y);
    }


    private static MicMuteButtonTips instance = null;
    private Handler mReleaseHandler;
    private Runnable mReleaseRunnable;
    private static final String TAG       = "MicMuteButton";


}
