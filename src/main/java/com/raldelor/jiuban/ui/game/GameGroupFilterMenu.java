/*
 * Bottom popup menu listing the names of one GameFilter's items, followed by a Cancel entry. The
 * constructor builds the popup, sets the item initializer and click listener and fills the menu. A
 * Cancel click is consumed here. Any other click is passed to the outside listener together with
 * the GameFilter that built the menu.
 */
package com.raldelor.jiuban.ui.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.widget.popup.BaseMenuItemInitListener;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;

import java.util.List;

/**
 * 游戏群筛选菜单
 */

public class GameGroupFilterMenu implements PopupBottomMenu.OnMenuItemClickListener {

    private static final String TAG = "GameGroupFilterMenu";

    private OnMenuItemClickListener listener;

    private PopupBottomMenu popup;

    /**
     * Kept so each forwarded click tells the listener which filter the menu was built from.
     */
    private GameGroupInfo.GameFilter gameFilter;

    /**
     * Runs the base item setup first, then recolours the row whose title equals the cancel string.
     */
    private PopupBottomMenu.OnMenuItemInitializeListener mMenuItemInitListener = new BaseMenuItemInitListener() {

        @Override
        public void onInitialize(View itemView, MenuItem item) {
            super.onInitialize(itemView, item);
            // Cancel is recognised by its title text, so a filter item with the same name would be
            // styled and handled as Cancel too.
            if(TextUtils.equals(item.getTitle(), ToolUtil.getString(R.string.cancel))) {
                ((TextView) itemView.findViewById(R.id.title)).setTextColor(ToolUtil.getColor(R.color.menu_item_cancel));
            }
        }
    };

    public GameGroupFilterMenu(Context context, View parent, GameGroupInfo.GameFilter gameFilter) {
        this.popup = new PopupBottomMenu(context, parent);
        this.popup.setOnMenuItemInitializeListener(new BaseMenuItemInitListener());
        // mMenuItemInitListener is the initializer that does both the base setup and the Cancel
        // colouring.
        this.popup.setOnMenuItemInitializeListener(mMenuItemInitListener);
        this.popup.setOnMenuItemClickListener(this);

        this.gameFilter = gameFilter;
        initMenu(gameFilter);
    }

    /**
     * Items are added with add(title) and no id, so each entry gets Menu.NONE as its id and
     * differs only by its title.
     */
    private void initMenu(GameGroupInfo.GameFilter gameFilter) {
        List<GameGroupInfo.GameFilterItem> gameFilterItems = gameFilter.getItems();
        for (GameGroupInfo.GameFilterItem gameFilterItem : gameFilterItems ) {
            popup.getMenu().add(gameFilterItem.getName());
        }

        // Cancel always comes last; a filter with no items gives a menu holding only Cancel.
        popup.getMenu().add(R.string.cancel);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returning true marks the Cancel click as handled without telling the listener.
        if(TextUtils.equals(menuItem.getTitle(), ToolUtil.getString(R.string.cancel))) {
            return true;
        }

        // The listener receives a MenuItem whose title is a filter item's name, so it has to find
        // the matching GameFilterItem by name.
        if(listener != null) {
            return listener.onMenuItemClick(gameFilter, menuItem);
        }

        // Without a listener a filter click reports false, which means not handled.
        return false;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(PopupBottomMenu.OnDismissListener onDismissListener) {
        this.popup.setOnDismissListener(onDismissListener);
    }

    public Menu getMenu() {
        return this.popup.getMenu();
    }

    public void show() {
        this.popup.show();
    }

    /**
     * Returns whether the click was handled; this becomes onMenuItemClick's result.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(GameGroupInfo.GameFilter gameFilter, MenuItem menuItem);
    }
}
