/*
 * Base for overlay windows added straight to the WindowManager rather than to an activity. init
 * asks the subclass for its view and layout params, adds the view hidden and marks the window
 * valid; show and hide flip visibility and call the onShow and onHide hooks, and release removes
 * the view. Touch events are passed in from outside through handleOnTouch: a drag beyond the touch
 * slop moves the window when isMoveAble is set, clamped to the screen, and a release without a
 * drag calls onClick. updateViewPostion pushes the subclass's getPosition into the layout params.
 */
package com.lantevik.view.ui.floatWnd;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

/**
 * description: 用于显示浮动窗口的基类
 */
public abstract class BaseFloatWnd {

    private static final String TAG = "BaseFloatWnd";

    /**
     * Set in init; every later call that adds, updates or removes the view needs init to have run
     * first.
     */
    private WindowManager mWindowManager;

    protected Context mContext;
    /**
     * Null after release, which turns show, hide and touch hit-testing into no-ops.
     */
    protected View    mView;

    /**
     * One params object is mutated in place and handed back to updateViewLayout on each move.
     */
    private LayoutParams mParams;
    /**
     * Logical visibility; show and hide return early when already in the requested state, so
     * onShow and onHide fire once per change.
     */
    protected boolean isShown = false;
    public boolean isMoveAble = false;      // 窗口是否可移动，不可移动则拖动时不更新位置

    /**
     * Call once before anything else; initView runs before initParams, so a subclass may read its
     * view while building params.
     */
    public void init(Context context) {
        mContext        = context;
        mWindowManager  = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mView           = initView();

        // 初始化参数并添加到 WindowManager
        mParams = initParams();
        mWindowManager.addView(mView, mParams);
        // Added as GONE so nothing appears until show(), matching isShown starting false.
        mView.setVisibility(View.GONE);
        isValide = true;
    }

    /**
     * A second call skips the removal because mView is already null.
     */
    public void release() {
        if (mView != null) {
            mWindowManager.removeViewImmediate(mView);
            mView = null;
        }
        isValide = false;
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract View initView();

    protected abstract LayoutParams initParams();

    protected abstract Point getPosition();

    /**
     * Default does nothing; called when a touch is released without having dragged the window.
     */
    public void onClick() {
    }

    /**
     * True from init until release.
     */
    private boolean isValide = false;

    public boolean isValide() {
        return isValide;
    }

    public void show() {
        if (!isShown && mView != null) {
            isShown = true;
            mView.setVisibility(View.VISIBLE);
            onShow();
        }
    }

    public void hide() {
        if (isShown && mView != null) {
            isShown = false;
            mView.setVisibility(View.GONE);
            onHide();
        }
    }

    /**
     * Hook given the final, clamped coordinates after every layout update.
     */
    protected void savePosition(int x, int y) {

    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    /**
     * Forced updates copy getPosition; otherwise the window follows the finger only when movable.
     * Example: finger at raw (500, 300) after a down at (20, 10) inside the view gives (480, 290);
     * on a 1080-wide screen a 100-wide view is clamped to x at most 980.
     */
    private void updateViewPosition(boolean forced) {
        if (forced) {
            mParams.x = getPosition().x;
            mParams.y = getPosition().y;
        } else if (isMoveAble) {
            // Marks the gesture as a drag so the coming UP does not count as a click.
            this.isMove = true;
            mParams.x = (int) (mCurX - mTouchStartX);
            mParams.y = (int) (mCurY - mTouchStartY);
            int width = mView.getMeasuredWidth();
            int height = mView.getMeasuredHeight();
            if (mParams.x < 0) {
                mParams.x = 0;
            }
            if (mParams.x > BasicUiUtils.getScreenPixWidth(mContext) - width) {
                mParams.x = BasicUiUtils.getScreenPixWidth(mContext) - width;
            }
            if (mParams.y < 0) {
                mParams.y = 0;
            }
            if (mParams.y > BasicUiUtils.getScreenPixHeight(mContext) - height) {
                mParams.y = BasicUiUtils.getScreenPixHeight(mContext) - height;
            }
        } else {
            // Not forced and not movable: no layout update and no savePosition call.
            return;
        }

        mWindowManager.updateViewLayout(mView, mParams);
        savePosition(mParams.x, mParams.y);
    }

    public void updateViewPostion() {
        updateViewPosition(true);
    }

    /**
     * Compares the acting pointer against the rectangle from getPosition and the view's current
     * size; strict inequalities mean a point exactly on an edge is outside.
     */
    private boolean isInEventInView(MotionEvent event) {
        boolean res = false;
        if (mView != null && mView.getVisibility() == View.VISIBLE) {
            Point     pos       = getPosition();
            int       left      = pos.x;
            int       top       = pos.y;
            int       bottom    = top + mView.getHeight();
            int       right     = left + mView.getWidth();
            final int actionIdx = event.getActionIndex();
            float     posX      = event.getX(actionIdx);
            float     posY      = event.getY(actionIdx);

            if (posX > left && posX < right && posY > top && posY < bottom) {
                res = true;
            }
        }
        return res;
    }

    // 全局touch触发点，由上层决定
    public boolean handleOnTouch(MotionEvent event) {
        // Events outside the view, or while it is hidden, are still reported as consumed.
        if (isInEventInView(event)) {
            return handleOnTouch(mView, event);
        }
        return true;
    }

    /**
     * Set once a drag moved the window; reset on every DOWN, POINTER_DOWN and UP.
     */
    private boolean isMove = false;
    /**
     * Pointer offset inside the view at DOWN, subtracted from raw coordinates so the window keeps
     * the spot where it was grabbed.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Raw screen coordinates of the latest event, read by updateViewPosition.
     */
    private float mCurX;
    private float mCurY;

    // view touch触发点，由view对应的View决定
    public boolean handleOnTouch(View view, MotionEvent event) {
        // Raw coordinates are recorded for every action before the switch so a move always uses
        // the current finger position.
        mCurX = event.getRawX();
        mCurY = event.getRawY();
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        int slop = vc.getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                isMove = false;
                break;
            // 处理多触点
            case MotionEvent.ACTION_POINTER_UP:
            // A secondary finger lifting also counts as a click when no drag happened.
            case MotionEvent.ACTION_UP:
                if (!isMove) {
                    onClick();
                }
                isMove = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger going down clears the drag flag.
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 如果移动距离小于滑动距离阈值，则不进行移动
                int offX = Math.abs((int) (event.getX() - mTouchStartX));
                int offY = Math.abs((int) (event.getY() - mTouchStartY));
                // Example with a slop of 8: an offset of 5 leaves the window still; 9 on either
                // axis starts moving it.
                if (offX > slop || offY > slop) {
                    updateViewPosition(false);
                }
                break;
        }
        // Always consumes the event, whatever the action.
        return true;
    }
}
