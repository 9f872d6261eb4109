/*
 * Draws the settings ball, a small floating icon window that sits over other apps and passes each
 * tap to one listener. BaseFloatWnd drives it through the overridden hooks. initView builds the
 * icon, and initParams sizes the window and places it at getPosition, which reads the stored mXPos
 * and mYPos. setPosition replaces those coordinates and asks the base class to move the window, so
 * callers such as SettingManager can reposition it without rebuilding it.
 */
package com.lantevik.view.ui.floatWnd.setting;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lantevik.R;
import com.lantevik.plugin.util.CoordinateUtil;
import com.lantevik.plugin.util.ScreenUtil;
import com.lantevik.view.ui.floatWnd.BaseFloatWnd;

public class SettingBall extends BaseFloatWnd {

    private static final String TAG = "SettingBall";

    private ImageView mView;

    private View.OnClickListener listener;

    /**
     * Starting coordinates, used until setPosition is called.
     */
    private int mXPos = 288;
    private int mYPos = 369;

    @Override
    protected Point getPosition() {
        int height_status_bar = ScreenUtil.getInstance().status_bar_height;
        // y is shifted up by the status bar height; for example, mYPos 369 with a 60 px bar gives
        // a window y of 309.
        return new Point(mXPos, mYPos - height_status_bar);
    }

    public void setPosition(int x, int y) {
        mXPos = x;
        mYPos = y;
        updateViewPostion();
    }

    @Override
    protected View initView() {
        mView = new ImageView(mContext);
        // 96 px of icon plus a 4 px margin on each side fills the 104 design pixels used for the
        // window size.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(96, 96);
        layoutParams.setMargins(4, 4 ,4 ,4);
        mView.setLayoutParams(layoutParams);
        mView.setImageResource(R.drawable.icon_setting_ball);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before setOnClickListener has been called does nothing.
                if (listener != null) {
                    listener.onClick(mView);
                }
            }
        });
        return mView;
    }

    @Override
    protected WindowManager.LayoutParams initParams() {
        Point point = getPosition();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // The window is not focusable, so key input stays with the app below it. It is also not
        // touch-modal, so touches outside the ball reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        //按照设计像素 104 乘以缩放比例
        float scale = CoordinateUtil.getInstance().getScale();
        // The window is square and scales with the screen; for example, scale 1.5 gives 104 * 1.5
        // = 156 px.
        params.height = (int)(104 * scale);
        params.width = (int)(104 * scale);

        params.format = PixelFormat.RGBA_8888;
        params.x = point.x;
        params.y = point.y;
        return params;
    }

    public void setOnClickListener(View.OnClickListener l) {
        this.listener = l;
    }

    public boolean isShown() {
        // Returns false until initView has created the view.
        return (null != mView && mView.getVisibility() == View.VISIBLE);
    }
}
