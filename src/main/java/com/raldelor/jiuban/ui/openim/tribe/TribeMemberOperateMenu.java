/*
 * Builds a bottom popup menu of actions on one tribe member and trims it to what the viewer's role
 * allows. The constructor creates the popup on the anchor view and attaches the item-init
 * listener. It then stores the member and role and calls initMenu, which inflates
 * operate_tribe_member and removes items. Callers then attach click and dismiss listeners and call
 * show; all of these forward to the same popup.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.content.Context;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.widget.popup.BaseMenuItemInitListener;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;

/**
 * 群成员
 * 列表操作
 */

public class TribeMemberOperateMenu {

    private PopupBottomMenu popup;
    /**
     * 我的角色
     */
    private YWTribeRole mSelfRole;
    private YWTribeMember member;


    /**
     * Adds nothing to BaseMenuItemInitListener; onInitialize only calls super.
     */
    private PopupBottomMenu.OnMenuItemInitializeListener mMenuItemInitListener = new BaseMenuItemInitListener() {
        @Override
        public void onInitialize(View itemView, MenuItem item) {
            super.onInitialize(itemView, item);
        }
    };

    /**
     * Shorthand for the constructor; the returned menu is already trimmed but not yet shown.
     */
    public static TribeMemberOperateMenu build(Context context, View anchor, YWTribeMember member,YWTribeRole selfRole){
        return new TribeMemberOperateMenu(context,anchor,member,selfRole);
    }



    public void setOnMenuItemClickListener(PopupBottomMenu.OnMenuItemClickListener listener) {
        popup.setOnMenuItemClickListener(listener);
    }

    public void setOnDismissListener(PopupBottomMenu.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
    }


    public TribeMemberOperateMenu(Context context, View anchor, YWTribeMember member,YWTribeRole selfRole) {
        popup = new PopupBottomMenu(context, anchor);
        popup.setOnMenuItemInitializeListener(mMenuItemInitListener);

        this.mSelfRole = selfRole;
        this.member = member;


        initMenu();
    }



    /**
     * Removal depends on viewer and target. On yourself, kick, set and unset are dropped. A host
     * keeps kick plus unset for a manager target or set otherwise. A manager loses set and unset,
     * and also kick when the target is a manager. Any other role loses all three.
     */
    private void initMenu(){
        popup.getMenuInflater().inflate(R.menu.operate_tribe_member,popup.getMenu());

        // The logged-in user's numeric ID becomes a string so it can be compared with the member's
        // string user ID.
        String myUserId = String.valueOf(AppLogic.INSTANCE.getLogic(UserLogic.class).getMyUserInfo().getUserID());
        if (TextUtils.equals(myUserId,member.getUserId())){
            popup.getMenu().removeItem(R.id.action_kick_out_member);
            popup.getMenu().removeItem(R.id.action_set_member);
            popup.getMenu().removeItem(R.id.action_unset_member);

        }else if (mSelfRole == YWTribeRole.TRIBE_HOST){//自己为群主
            if (OpenImHelper.isManager(member)){
                popup.getMenu().removeItem(R.id.action_set_member);
            }else {
                popup.getMenu().removeItem(R.id.action_unset_member);
            }

        }else if (mSelfRole == YWTribeRole.TRIBE_MANAGER){//自己为管理员 不能踢出管理员
            popup.getMenu().removeItem(R.id.action_set_member);
            popup.getMenu().removeItem(R.id.action_unset_member);

            if (OpenImHelper.isManager(member)){
                popup.getMenu().removeItem(R.id.action_kick_out_member);
            }

        }else {
            popup.getMenu().removeItem(R.id.action_set_member);
            popup.getMenu().removeItem(R.id.action_unset_member);
            popup.getMenu().removeItem(R.id.action_kick_out_member);
        }
    }



    public Menu getMenu() {
        return popup.getMenu();
    }

    public void show() {
        popup.show();
    }
}
