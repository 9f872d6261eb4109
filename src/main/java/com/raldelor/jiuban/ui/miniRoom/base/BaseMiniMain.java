/*
 * Shows a custom view as a window by taking the internal TN object of a Toast through reflection
 * and invoking its show and hide methods. Subclasses supply the view in onCreateView and set
 * flags, width, height and gravity there. show then builds the view once, reads TN and its layout
 * params, sets the type, flags and sizes, and invokes TN.show. handleOnTouch moves the window by
 * passing the same params object back to WindowManager.
 */
package com.raldelor.jiuban.ui.miniRoom.base;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.raldelor.jiuban.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseMiniMain {
    private static final String TAG = "BaseMiniMain";

    private View mView;
    private Object mTN;
    private Method show;
    private Method hide;
    private WindowManager.LayoutParams params;
    protected boolean isShown = false;
    /**
     * A value of zero keeps the toast's own setting, because initTN copies flags, width and height
     * only when they are non-zero.
     */
    private int flags;
    private int width;
    private int height;
    protected WindowManager mWindowManager;
    /**
     * The toast's own show is not called here. The toast only holds TN and the gravity and margin
     * settings.
     */
    protected Toast mToast;
    protected Context mContext;
    private float x;
    private float y;
    private float mTouchStartX;
    private float mTouchStartY;

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    protected BaseMiniMain(Context context) {
        mContext = context;
        if (mToast == null) {
            mToast = new Toast(mContext);
        }
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context
                .WINDOW_SERVICE);
    }

    public void setMargin(float horizontalMargin, float verticalMargin) {
        mToast.setMargin(horizontalMargin, verticalMargin);
    }

    public float getHorizontalMargin() {
        return mToast.getHorizontalMargin();
    }

    public float getVerticalMargin() {
        return mToast.getVerticalMargin();
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
    }

    public int getGravity() {
        return mToast.getGravity();
    }

    public int getXOffset() {
        return mToast.getXOffset();
    }

    public int getYOffset() {
        return mToast.getYOffset();
    }

    protected void onHide() {

    }

    protected void onShow() {

    }

    protected View onCreateView() {
        return null;
    }

    /**
     * The fallback when onCreateView returns null: the same button layout MiniButton inflates.
     */
    private View setDefaultUpView() {
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        return inflate.inflate(R.layout.view_mini_button, null);
    }

    public void show() {
        // initView runs only while mView is null, so onCreateView and initTN run once per
        // instance. Later changes to flags or sizes do not reach the params.
        if (mView == null) {
            initView();
        }
        if (isShown) {
            return;
        }
        showTN();
        isShown = true;
    }


    public void hide() {
        if (!isShown) {
            return;
        }
        // onHide runs before TN.hide, and isShown is cleared even if the reflective call throws.
        try {
            onHide();
            hide.invoke(mTN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isShown = false;
    }

    private void showTN() {
        // setView and the write to TN's mNextView both point TN at mView before show is invoked.
        // onShow runs in between, before the window appears.
        mToast.setView(mView);
        onShow();
        try {
            Field tnNextViewField = mTN.getClass().getDeclaredField("mNextView");
            tnNextViewField.setAccessible(true);
            tnNextViewField.set(mTN, mToast.getView());
            show.invoke(mTN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mView = onCreateView();
        if (mView == null) {
            mView = setDefaultUpView();
        }
        if (mView != null) {
            initTN();
        }
    }

    /**
     * 设置TN的相关参数
     */
    private void initTN() {
        try {
            // Reads the toast's private mTN, its public show and hide methods and its mParams. Any
            // reflection failure is only printed.
            Field tnField = mToast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            mTN = tnField.get(mToast);
            show = mTN.getClass().getMethod("show");
            hide = mTN.getClass().getMethod("hide");
            Field paramsField = mTN.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            params = (WindowManager.LayoutParams) paramsField.get(mTN);
            // Below KitKat the window type is TYPE_SYSTEM_ALERT; from KitKat on it is TYPE_TOAST.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            if (flags != 0) {
                params.flags = getFlags();
            }
            if (width != 0) {
                params.width = getWidth();
            }
            if (height != 0) {
                params.height = getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateViewPosition() {
        // Unlike BaseFloatWnd there is no slop check and no clamping. Every MOVE and the final UP
        // place the window at the raw position minus the down offset.
        params.x = (int) (x - mTouchStartX);
        params.y = (int) (y - mTouchStartY);
        // params is TN's own layout-params object read in initTN, so this update also changes what
        // TN holds.
        mWindowManager.updateViewLayout(mToast.getView(), params);
    }


    public boolean handleOnTouch(View view, MotionEvent event) {
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                updateViewPosition();
                break;
        }
        // Every event is consumed.
        return true;
    }
}
