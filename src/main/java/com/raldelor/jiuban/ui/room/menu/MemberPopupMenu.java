/*
 * Builds the bottom popup menu shown for a room member. The constructor inflates room_member_menu
 * into a PopupBottomMenu and installs an item initializer that recolours the gifts entry. It then
 * removes items based on the weight argument, whether the member is the viewer, the member's
 * friendship value and RoomPermission checks, with RoomLogic supplying mic and seat occupancy for
 * the invite item. Callers obtain an instance through Builder, attach listeners, then call show.
 * The item set is computed once at construction.
 */
package com.raldelor.jiuban.ui.room.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.RoomMember;
import com.raldelor.jiuban.ui.room.logic.RoomPermission;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.widget.popup.BaseMenuItemInitListener;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;

public class MemberPopupMenu {
    private PopupBottomMenu popup;

    /**
     * The base initializer runs for every item first. Then, for the gifts item only, this finds
     * the title TextView in the item view and applies the menu_item_send_gfit colour. The cast
     * requires the item layout to contain a TextView with id title.
     */
    private PopupBottomMenu.OnMenuItemInitializeListener mMenuItemInitListener = new BaseMenuItemInitListener(){
        @Override
        public void onInitialize(View view, MenuItem item) {
            super.onInitialize(view,item);

            if (item.getItemId() == R.id.action_gifts) {
                TextView tv = (TextView) view.findViewById(R.id.title);
                tv.setTextColor(view.getResources().getColor(R.color.menu_item_send_gfit));
            }
        }
    };

    public static MemberPopupMenu Builder(Context context, View anchor, RoomMember member, int weight) {
        return new MemberPopupMenu(context, anchor, member, weight);
    }

    private MemberPopupMenu(Context context, View anchor, RoomMember member, int weight) {
        popup = new PopupBottomMenu(context,anchor);
        popup.setOnMenuItemInitializeListener(mMenuItemInitListener);
        this.initMenu(member, weight);
    }

    /**
     * Pruning runs in three independent stages that only remove items. The first handles the
     * weight-gated mic and kick items, the second the identity and friendship items, and the third
     * the six level set and cancel items.
     */
    private void initMenu(RoomMember member, int weight) {
        long memberUserId = member.getUser().getUserID();
        long myUserId = SessionManager.getInstance().getSession().getUser().getUserID();

        popup.getMenuInflater().inflate(R.menu.room_member_menu, popup.getMenu());

        // Only weight 1 can keep the invite and kick items; any other weight drops both
        // unconditionally.
        if (weight == 1) {

            int emptySeatPos = RoomLogic.getInstance().getFirstEmptySeatPostion();
            boolean onMic = RoomLogic.getInstance().isUserOnMic(memberUserId);
            // The invite item stays only when the member is off mic, the first empty seat position
            // is not -1, and the viewer may act on the member. For example, member off mic, first
            // empty seat 2 and permission granted keeps it.
            if (onMic || emptySeatPos == -1 || !RoomPermission.getInstance().canOptionUser(memberUserId) ) {
                popup.getMenu().removeItem(R.id.action_invite_mic);
            }
            if ( !RoomPermission.getInstance().canOptionUser(memberUserId) ) {
                popup.getMenu().removeItem(R.id.action_kick_room);
            }
        } else {
            popup.getMenu().removeItem(R.id.action_invite_mic);
            popup.getMenu().removeItem(R.id.action_kick_room);
        }

        // When the member is the viewer, private message, gifts and follow are removed whatever
        // the weight.
        if (memberUserId == myUserId) {
            popup.getMenu().removeItem(R.id.action_private_message);
            popup.getMenu().removeItem(R.id.action_gifts);
            popup.getMenu().removeItem(R.id.action_follow);
        } else {
            // For another member, weight 2 hides private message. Friendship 1 or 3 hides follow,
            // and any other value keeps it.
            if (weight == 2) {
                popup.getMenu().removeItem(R.id.action_private_message);
            }
            if (member.getUser().getFriendship() == 1 || member.getUser().getFriendship() == 3) {
                popup.getMenu().removeItem(R.id.action_follow);
            }
        }

        // Levels map the same way for both set and cancel: 2 to vp, 3 to admin, 4 to vip. Each of
        // the six checks is evaluated separately, so set and cancel for one level can both remain
        // if RoomPermission allows both.
        if (!RoomPermission.getInstance().canSetMemberLevel(member, 2)) {
            popup.getMenu().removeItem(R.id.action_set_vp);
        }

        if (!RoomPermission.getInstance().canSetMemberLevel(member, 3)) {
            popup.getMenu().removeItem(R.id.action_set_admin);
        }

        if (!RoomPermission.getInstance().canSetMemberLevel(member, 4)) {
            popup.getMenu().removeItem(R.id.action_set_vip);
        }

        if (!RoomPermission.getInstance().canCancelMemberLevel(member, 2)) {
            popup.getMenu().removeItem(R.id.action_cancel_vp);
        }

        if (!RoomPermission.getInstance().canCancelMemberLevel(member, 3)) {
            popup.getMenu().removeItem(R.id.action_cancel_admin);
        }

        if (!RoomPermission.getInstance().canCancelMemberLevel(member, 4)) {
            popup.getMenu().removeItem(R.id.action_cancel_vip);
        }
    }

    public void setOnMenuItemClickListener(PopupBottomMenu.OnMenuItemClickListener listener){
        popup.setOnMenuItemClickListener(listener);
    }

    public void setOnDismissListener(PopupBottomMenu.OnDismissListener listener){
        popup.setOnDismissListener(listener);
    }

    public Menu getMenu(){ return popup.getMenu(); }

    public void show() {
        popup.show();
    }
}
