/*
 * PopupWindow wrapper that anchors its content at the bottom of a parent view's window with a
 * slide animation. setContentView only stores the view, and one of the show methods applies it
 * together with focus, background, animation, sizing and the stored offset. A show without a
 * stored content view throws.
 */
package com.raldelor.jiuban.widget.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raldelor.jiuban.R;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

/**
 * 底部弹出框
 */
public class PopupBottomWindow extends PopupWindow {
    private static final String TAG = "PopupBottomWindow";

    private final Context mContext;
    private final View mParent;//弹出菜单对话框父layout
    private View mContentView;

    /**
     * Offsets are kept in px, already converted from dp, and default to 0, which centers the popup
     * at the bottom.
     */
    private int positionX = 0;
    private int positionY = 0;

    public PopupBottomWindow(Context context, View parent) {
        super(context);
        this.mContext = context;
        this.mParent = parent;
    }

    /**
     * 设置PopupWindow出现的位置偏移
     * @param x  单位dp 正数左边向右偏移, 负数是右边向左偏移，偏移屏幕最中下位置
     * @param y  单位dp 正数向上偏移，负数是向下偏移，偏离屏幕最中下位置
     */
    public void setPopupPostion(int x, int y) {
        // For example, on a density-2 screen setPopupPostion(10, 0) stores 20px and 0px.
        this.positionX = BasicUiUtils.dip2px(mContext, x);
        this.positionY = BasicUiUtils.dip2px(mContext, y);
    }

    @Override
    public void setContentView(View contentView) {
        // The stored view is applied to the real window only in show(), which is why show throws
        // while this field is null.
        this.mContentView = contentView;
    }

    public void show() throws Exception {
        if (mContentView == null) {
            throw new Exception("ContentView null");
        }
        super.setFocusable(true);
        super.setBackgroundDrawable(new BitmapDrawable());
        super.setAnimationStyle(R.style.PopupBottomAnimation);
        // Full-width window whose height wraps its content.
        super.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setContentView(mContentView);
        //底部显示，然后向上拔高;
        super.showAtLocation(mParent, Gravity.BOTTOM, positionX, positionY);
    }

    public void show(int width) throws Exception {
        if (mContentView == null) {
            throw new Exception("ContentView null");
        }
        super.setFocusable(true);
        super.setBackgroundDrawable(new BitmapDrawable());
        super.setAnimationStyle(R.style.PopupBottomAnimation);
        // A width mode of 0 means the explicit width from setWidth is used instead of a layout
        // mode.
        super.setWindowLayoutMode(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setWidth(width);
        super.setContentView(mContentView);
        //底部显示，然后向上拔高;
        super.showAtLocation(mParent, Gravity.BOTTOM, positionX, positionY);
    }

    /**
     * Exposes the window itself as a PopupWindow so callers can reach its base-class setters.
     */
    public PopupWindow getPopup() {
        return this;
    }
}
