/*
 * Non-touchable overlay showing one countdown number at an absolute screen position given through
 * setPosition. startTimer stores the start time in whole seconds and schedules timerRunnable,
 * which every 500 ms recomputes the seconds left, displays them and, once maxBuffTime has passed,
 * blanks the text and stops. stopTimer blanks the text and cancels the pending tick. A blank
 * string stands for an idle timer.
 */
package com.lantevik.view.ui.floatWnd.monsterTimer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.galnoro.common.commonUtils.log.Logger;
import com.lantevik.R;
import com.lantevik.SGameApp;
import com.lantevik.view.ui.floatWnd.BaseFloatWnd;
import com.lantevik.view.widget.StrokeTextView;

public class BuffTimerView extends BaseFloatWnd{
    private static final String TAG = "MonsterTimer";

    private StrokeTextView tvTime;

    /**
     * Countdown length in seconds, replaced by each accepted startTimer.
     */
    private long maxBuffTime = 90;
    /**
     * Created without a looper argument, so it uses the constructing thread's looper; the manager
     * builds these views on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * 0 means idle; otherwise the start time in epoch seconds.
     */
    private Long startTime = 0L;
    /**
     * Returned by getPosition; the initial (0, 0) is what initParams uses while init runs.
     */
    private int xPos = 0;
    private int yPos = 0;

    public BuffTimerView(Context context) {
        // Builds the view and adds it to the window; dragging is disabled so touch input never
        // moves it.
        init(context);
        isMoveAble = false;
    }

    @Override
    protected View initView() {
        Logger.info(TAG, "initView");
        LayoutInflater inflate = LayoutInflater.from(SGameApp.getHostContext());
        View           view    = inflate.inflate(R.layout.view_mini_wz_map_button, null);
        tvTime = (StrokeTextView) view.findViewById(R.id.tv_time);
        tvTime.setText("  ");
        return view;
    }

    @Override
    protected LayoutParams initParams() {
        Point           point  = getPosition();
        LayoutParams params = new LayoutParams();
        params.type    = LayoutParams.TYPE_SYSTEM_ALERT;
        // 不能获取焦点，不能响应触点
        params.flags   = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.height  = LayoutParams.WRAP_CONTENT;
        params.width   = LayoutParams.WRAP_CONTENT;
        params.format  = PixelFormat.RGBA_8888;
        params.x       = point.x;
        params.y       = point.y;
        return params;
    }

    @Override
    protected Point getPosition() {
        return new Point(xPos, yPos);
    }

    public void setPosition(int xPos, int yPos) {
        this.xPos = xPos;
        this.yPos = yPos;
        updateViewPostion();
    }

    // 用于比赛中buff的刷新
    public boolean startTimer(boolean ifForce,long nmaxBuffTime) {
        Logger.info(TAG, "startTimer forced:" + ifForce + ", time:" + nmaxBuffTime);
        synchronized (BuffTimerView.this) {
            if (startTime != 0 && !ifForce) {
                // 已经在计时中了，忽略此次事件
                return false;
            }
            maxBuffTime = nmaxBuffTime;
            // 启动
            tvTime.setText(String.valueOf(nmaxBuffTime));
            startTime = System.currentTimeMillis() / 1000;
            // Removing first keeps a restart from running two tick loops side by side.
            handler.removeCallbacks(timerRunnable);
            // First tick after 250 ms, then every 500 ms, so a whole-second change shows within
            // half a second.
            handler.postDelayed(timerRunnable, 250);
            return true;
        }
    }

    // 用于比赛中buff的隐藏
    public void stopTimer() {
        Logger.info(TAG, "stopTimer");
        synchronized (BuffTimerView.this) {
            tvTime.setText("  ");
            if (startTime != 0) {
                startTime = 0L;
                handler.removeCallbacks(timerRunnable);
            }
        }
    }

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShown)
                show();
            Long now = System.currentTimeMillis() / 1000;
            // Whole-second elapsed time, compared against maxBuffTime.
            long diff = now - startTime;
            if (diff >= maxBuffTime) {
                tvTime.setText("  ");
                // Clears startTime and removes any pending tick, so this loop ends here.
                stopTimer();
            } else {
                tvTime.setText(String.valueOf((maxBuffTime - diff)));
                // Reschedules itself only while time remains.
                handler.postDelayed(this, 500);
            }
        }
    };


    /**
     * Nothing extra to do when shown; hiding only logs.
     */
    @Override
    protected void onShow() {
    }

    @Override
    protected void onHide() {
        Logger.info(TAG, "onHide");
    }
}
