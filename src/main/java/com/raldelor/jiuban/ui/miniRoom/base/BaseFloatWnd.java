/*
 * An abstract floating window added directly through WindowManager. init adds the subclass view
 * with its layout params once and leaves it GONE; show and hide toggle visibility and run the
 * onShow and onHide hooks; release removes the view. handleOnTouch, when set as a touch listener,
 * turns drags past the system touch slop into window moves clamped to the screen, and reports
 * presses without a move as onClick. Lifecycle methods are synchronized on the instance, but the
 * touch path is not.
 */
package com.raldelor.jiuban.ui.miniRoom.base;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.raldelor.jiuban.CRApplication;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

public abstract class BaseFloatWnd {
    private static final String TAG = "BaseFloatWnd";
    protected Context mContext;
    protected View mView;
    private WindowManager.LayoutParams mParams;
    private WindowManager mWindowManager;
    /**
     * Tracks visibility separately from the view, so repeated show or hide calls do nothing.
     */
    private boolean isShown = false;
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Dragging is ignored unless this is set to true.
     */
    public boolean isMoveAble = false;
    private float mCurX;
    private float mCurY;
    /**
     * Set once a drag has actually moved the window, so that ACTION_UP can tell a click from a
     * drag.
     */
    private boolean isMove = false;

    public synchronized void init() {
        // Returns at once if a view exists, so the window is added only once until release clears
        // mView.
        if (mView != null) {
            return;
        }
        mContext = CRApplication.getAppContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mView = initView();
        mParams = initParams();
        mWindowManager.addView(mView, mParams);
        // The view is added hidden, and show makes it visible.
        mView.setVisibility(View.GONE);
        isShown = false;
        isMove = false;
    }

    protected abstract View initView();

    public synchronized void release() {
        if (mView != null) {
            // Hiding first lets onHide run before the view is removed.
            hide();
            mWindowManager.removeViewImmediate(mView);
            mView = null;
            mParams = null;
        }
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract WindowManager.LayoutParams initParams();

    protected synchronized void onShow() {

    }

    protected synchronized void onHide() {

    }

    public synchronized void show() {
        if (isShown) {
            return;
        }
        // init is called lazily, so show also works on a fresh or released window.
        if (mView == null) {
            init();
        }
        isShown = true;
        mView.setVisibility(View.VISIBLE);
        onShow();
    }


    public synchronized void hide() {
        if (isShown && mView != null) {
            isShown = false;
            mView.setVisibility(View.GONE);
            onHide();
        }
    }

    public boolean isShown() {
        return isShown;
    }

    private void updateViewPosition() {
        if (!isMoveAble) {
            return;
        }
        isMove = true;
        // The window origin is the finger's raw screen position minus the finger's offset inside
        // the view at ACTION_DOWN, so the grabbed point stays under the finger. For example, raw
        // (300, 500) with a down offset of (20, 30) gives (280, 470).
        mParams.x = (int) (mCurX - mTouchStartX);
        mParams.y = (int) (mCurY - mTouchStartY);
        int width = mView.getMeasuredWidth();
        int height = mView.getMeasuredHeight();
        // Clamps each axis into the range from 0 to screen size minus view size. The upper clamp
        // runs last, so a view larger than the screen ends at a negative coordinate.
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

        mWindowManager.updateViewLayout(mView, mParams);
        // savePosition does nothing here; a subclass can override it to keep the clamped position.
        savePosition(mParams.x, mParams.y);
    }


    public boolean handleOnTouch(View view, MotionEvent event) {
        mCurX = event.getRawX();
        mCurY = event.getRawY();
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within touchSlop of the down point, measured in view coordinates, are
                // ignored, so small jitter still counts as a click.
                int dx = Math.abs((int) (event.getX() - mTouchStartX));
                int dy = Math.abs((int) (event.getY() - mTouchStartY));
                if (dx > touchSlop || dy > touchSlop) {
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                // onClick runs when no move happened since ACTION_DOWN. It also runs when
                // isMoveAble is false, because updateViewPosition then returns before setting
                // isMove.
                if (!isMove) {
                    onClick();
                }
                isMove = false;
                break;
        }
        Logger.info(TAG, "BaseFloatWnd::handleOnTouch event: %s", event.toString());
        return true;
    }

    public void onClick() {

    }

    protected abstract Point getPosition();

    protected void savePosition(int x, int y) {

    }


}
