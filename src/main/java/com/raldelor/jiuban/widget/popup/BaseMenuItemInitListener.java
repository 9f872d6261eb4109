/*
 * Menu item initializer that recolors the title text of the cancel item and leaves every other
 * item as inflated.
 */
package com.raldelor.jiuban.widget.popup;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.raldelor.jiuban.R;

public class BaseMenuItemInitListener implements PopupBottomMenu.OnMenuItemInitializeListener {

    @Override
    public void onInitialize(View itemView, MenuItem item) {
        // Only an item whose id is action_cancel matches; items with other ids pass through
        // unchanged.
        if (item.getItemId() == R.id.action_cancel) {
            TextView menuTitle = itemView.findViewById(R.id.title);
            menuTitle.setTextColor(itemView.getResources().getColor(R.color.menu_item_cancel));
        }
    }
}
