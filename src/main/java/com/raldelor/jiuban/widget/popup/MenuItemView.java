/*
 * Holds an icon view and a title view bound by ButterKnife, and fills them from a MenuItemImpl,
 * hiding the icon when the item has none.
 */
package com.raldelor.jiuban.widget.popup;

import android.graphics.drawable.Drawable;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MenuItemView {

    private MenuItemImpl mItemData;
    ImageView iv_icon;
    TextView tv_title;

    /**
     * Binding goes through MenuItemView_ViewBinding and requires itemView to contain views with
     * the ids icon and title; otherwise binding fails.
     */
    public MenuItemView(View itemView){
        ButterKnife.bind(this, itemView);
    }


    public void initialize(MenuItemImpl menuItemImpl) {
        mItemData = menuItemImpl;
        tv_title.setText(mItemData.getTitle());
        Drawable drawable = mItemData.getIcon();
        // A missing icon is set to GONE so it takes no layout space; the else branch sets VISIBLE
        // explicitly rather than relying on the inflated default.
        if (drawable == null) {
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageDrawable(drawable);
        }
    }
}
