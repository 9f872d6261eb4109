/*
 * Bottom popup menu that shows a MenuBuilder's visible items in a PopupBottomWindow. Callers fill
 * getMenu(), usually through getMenuInflater(), and then call show(), which inflates a fresh
 * content view, builds one row per visible item, installs the dismiss handling and opens the
 * window. Tapping a row dismisses the popup and then passes the item to the click listener.
 * Dismissal, whether by tap or otherwise, notifies the dismiss listener and closes the menu. The
 * three listeners are optional and are read at build or click time, so they should be set before
 * show().
 */
package com.raldelor.jiuban.widget.popup;

import android.content.Context;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

import java.util.ArrayList;

/**
 * 从底部弹出的menu类，能加载menu资源加载对应menu资源到弹出框
 */
public class PopupBottomMenu {
    private static final String TAG = "PopupBottomMenu";
    private final Context mContext;
    /**
     * The source of the items. Only items reported as visible by getVisibleItems() get a row.
     */
    private final MenuBuilder mMenu;
    private final PopupBottomWindow mPopup;
    private final View mParent;//弹出菜单对话框父layout
    /**
     * Rebuilt by initMenuView on each show, so items added between two shows appear the next time.
     */
    private View mContentView;

    private final LayoutInflater mLayoutInflater;

    public PopupBottomMenu(Context context, View view) {
        mContext = context;
        mParent = view;
        mMenu = new MenuBuilder(context);
        mPopup = new PopupBottomWindow(mContext, mParent);
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns a new inflater on every call. Inflating into getMenu() fills the same MenuBuilder
     * that show() reads.
     */
    public MenuInflater getMenuInflater() {
        return new SupportMenuInflater(mContext);
    }

    public Menu getMenu() {
        return mMenu;
    }

    /**
     * Rows are added to ll_menu_containt inside the scroll view. The cancel item reuses the
     * layout's own cancel_menu_item view instead of getting an inflated row.
     */
    private void initMenuView() {
        //When there are more than 7 menu items, limit the list height and show the tips
        mContentView = mLayoutInflater.inflate(R.layout.layout_bottom_menu, null, false);
        LinearLayout linearLayout = mContentView.findViewById(R.id.ll_menu);
        View view_tips = mContentView.findViewById(R.id.tv_tips);
        ScrollView scv_contain = mContentView.findViewById(R.id.scv_containt);
        LinearLayout ll_menu_containt = mContentView.findViewById(R.id.ll_menu_containt);
        View cancelView = mContentView.findViewById(R.id.cancel_menu_item);
        ArrayList<MenuItemImpl> menuItemImpls = mMenu.getVisibleItems();
        // Eight or more visible items cap the scroll area at 328dp and reveal the tips view. Seven
        // or fewer leave the layout's own height.
        if (menuItemImpls.size() > 7) {
            ViewGroup.LayoutParams layoutParams = scv_contain.getLayoutParams();
            layoutParams.height = BasicUiUtils.dip2px(mContext, 328);
            scv_contain.setLayoutParams(layoutParams);
            view_tips.setVisibility(View.VISIBLE);
        }
        boolean hadCancel = false;
        for (MenuItemImpl menuItemImpl : menuItemImpls) {
            View menuView;
            //if had cancel option, use original bottom menu item para.
            if (menuItemImpl.getItemId() == R.id.cancel_action || TextUtils.equals(menuItemImpl.getTitle(), ToolUtil.getString(R.string.cancel))) {
                menuView = cancelView;
                hadCancel = true;
            } else {
                menuView = mLayoutInflater.inflate(R.layout.bottom_menu_item, linearLayout, false);
            }
            // The same setup runs for the cancel view and for ordinary rows, so both get a title,
            // optional icon and click handling.
            new MenuItemView(menuView).initialize(menuItemImpl);
            menuView.setClickable(true);
            // The tag is how the shared click handler recovers which item was tapped.
            menuView.setTag(menuItemImpl);
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭对话框
                    dismiss();
                    // The popup is already dismissed before this point, so the dismiss listener's
                    // work precedes the click callback. The listener's boolean result is ignored.
                    MenuItem menuItem = (MenuItemImpl) v.getTag();
                    //启动menu事件监听
                    if (mMenuItemClickListener != null) {
                        mMenuItemClickListener.onMenuItemClick(menuItem);
                    }
                }
            });
            // The initialize listener runs after the default title, icon and click setup, so its
            // changes take precedence, as BaseMenuItemInitListener's recoloring does.
            if (mMenuItemInitializeListener != null) {
                mMenuItemInitializeListener.onInitialize(menuView, menuItemImpl);
            }
            // The cancel view already sits in the inflated layout, so only non-cancel rows are
            // added to the container.
            if (menuItemImpl.getItemId() != R.id.cancel_action && !TextUtils.equals(menuItemImpl.getTitle(), ToolUtil.getString(R.string.cancel))) {
                ll_menu_containt.addView(menuView);
            }
        }
        //if there was no cancel option, hide Cancel menu item;
        if (!hadCancel) {
            cancelView.setVisibility(View.GONE);
        }
    }

    /**
     * Any failure, including the window's null content check, is caught and printed, so show()
     * never throws to the caller.
     */
    public void show() {
        try {
            initMenuView();
            mPopup.setContentView(mContentView);
            // getPopup() returns the window itself, so this replaces any dismiss listener
            // previously set on it.
            mPopup.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //弹窗关闭, 通知关闭监听
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss(PopupBottomMenu.this);
                    }
                    //手动关闭menu
                    if (mMenu != null) {
                        mMenu.close();
                    }
                }
            });
            mPopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * width is in dp and is converted to px before the window sets it. xOffset is also dp and is
     * converted by setPopupPostion, with no vertical offset.
     */
    public void show(int width, int xOffset) {
        try {
            initMenuView();
            mPopup.setContentView(mContentView);
            mPopup.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //弹窗关闭, 通知关闭监听
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss(PopupBottomMenu.this);
                    }
                    //手动关闭menu
                    if (mMenu != null) {
                        mMenu.close();
                    }
                }
            });
            mPopup.setPopupPostion(xOffset, 0);
            mPopup.show(BasicUiUtils.dip2px(mContext, width));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public interface OnDismissListener {
        void onDismiss(PopupBottomMenu menu);
    }

    public interface OnMenuItemInitializeListener {
        void onInitialize(View itemView, MenuItem item);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void setOnMenuItemInitializeListener(OnMenuItemInitializeListener listener) {
        mMenuItemInitializeListener = listener;
    }


    /**
     * Listeners are null until set. Every use checks for null, so an unset listener is simply
     * skipped.
     */
    private OnMenuItemClickListener mMenuItemClickListener;

    private OnDismissListener mDismissListener;
    private OnMenuItemInitializeListener mMenuItemInitializeListener;

    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    /**
     * Dismissing an already hidden popup does nothing.
     */
    public void dismiss() {
        if (isShowing()) {
            mPopup.dismiss();
        }
    }
}
