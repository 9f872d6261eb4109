/*
 * Builds the bottom popup of actions that a family owner or VP can take on one member, then
 * removes the items that the two users' family levels do not allow. The constructor creates the
 * popup, installs an item initializer and trims the menu at once, so callers only attach listeners
 * and call show. The current user and both levels come from the logic singletons held by AppLogic.
 */
package com.raldelor.jiuban.ui.family.family;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.widget.popup.BaseMenuItemInitListener;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;

public class FamilyMemberOperateMenu {
    /**
     * Runs the base initializer for every item, then recolors the title of any item whose id is
     * action_gifts.
     */
    private PopupBottomMenu.OnMenuItemInitializeListener mMenuItemInitListener =  new BaseMenuItemInitListener() {
        @Override
        public void onInitialize(View itemView, MenuItem item) {
            super.onInitialize(itemView, item);
            if (item.getItemId() == R.id.action_gifts) {
                TextView titleView = (TextView) itemView.findViewById(R.id.title);
                titleView.setTextColor(itemView.getResources().getColor(R.color.menu_item_send_gfit));
            }
        }
    };
    private PopupBottomMenu popup;

    public static FamilyMemberOperateMenu build(Context context, View anchor, UserInfo userInfo) {

        return new FamilyMemberOperateMenu(context, anchor, userInfo);

    }

    public FamilyMemberOperateMenu(Context context, View anchor, UserInfo userInfo) {
        popup = new PopupBottomMenu(context, anchor);
        popup.setOnMenuItemInitializeListener(mMenuItemInitListener);
        initMenu(userInfo);
    }

    /**
     * Reads the family level of both the current user and the target. With no current user, the
     * menu is left uninflated and empty.
     */
    private void initMenu(UserInfo userInfo) {
        UserLogic userLogic = AppLogic.INSTANCE.getLogic(UserLogic.class);
        FamilyLogic familyLogic = AppLogic.INSTANCE.getLogic(FamilyLogic.class);
        UserInfo myInfo = userLogic.getMyUserInfo();
        FamilyEnum.UserLevel myLevel = familyLogic.getUserLevel(myInfo);
        FamilyEnum.UserLevel hisLevel = familyLogic.getUserLevel(userInfo);
        if (myInfo == null) {
            return;
        }

        // Inflates the full menu and then removes items. Set-title stays only for the owner, even
        // when the owner taps themselves.
        popup.getMenuInflater().inflate(R.menu.operate_family_member, popup.getMenu());
        if (myLevel != FamilyEnum.UserLevel.FAMILY_OWNER) {
            popup.getMenu().removeItem(R.id.action_set_title);
        }

        // Tapping yourself removes all three management items and skips the level rules below.
        if (myInfo.getUserID() == userInfo.getUserID()) {
            popup.getMenu().removeItem(R.id.action_promote_member);
            popup.getMenu().removeItem(R.id.action_remove_vp);
            popup.getMenu().removeItem(R.id.action_kick_out_member);
            return;
        }

        // The owner sees remove VP for a VP and promote for anyone else. A VP can only open the
        // profile, or kick out an ordinary member.
        if (myLevel == FamilyEnum.UserLevel.FAMILY_OWNER) {
            if (hisLevel == FamilyEnum.UserLevel.FAMILY_VP) {
                popup.getMenu().removeItem(R.id.action_promote_member);
            } else {
                popup.getMenu().removeItem(R.id.action_remove_vp);
            }
        } else if (myLevel == FamilyEnum.UserLevel.FAMILY_VP) {
            popup.getMenu().removeItem(R.id.action_promote_member);
            popup.getMenu().removeItem(R.id.action_remove_vp);
            // So a VP who taps the owner or another VP sees no management item at all.
            if (hisLevel == FamilyEnum.UserLevel.FAMILY_OWNER || hisLevel == FamilyEnum.UserLevel.FAMILY_VP) {
                popup.getMenu().removeItem(R.id.action_kick_out_member);
            }
        }
    }

    public void setOnMenuItemClickListener(PopupBottomMenu.OnMenuItemClickListener listener) {
        popup.setOnMenuItemClickListener(listener);
    }

    public void setOnDismissListener(PopupBottomMenu.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
    }

    /**
     * Returns the popup's own menu, already trimmed, so a caller's further removals change what
     * show displays.
     */
    public Menu getMenu() {
        return popup.getMenu();
    }

    public void show() {
        popup.show();
    }
}
