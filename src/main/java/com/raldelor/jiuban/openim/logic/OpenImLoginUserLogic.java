/*
 * Resolves a display name for the logged-in OpenIM user: first the self contact's show name, then
 * its user id, then the login user id from the IM core. init is empty.
 */
package com.raldelor.jiuban.openim.logic;

import android.text.TextUtils;

import com.alibaba.mobileim.contact.IYWContact;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.openim.OpenImHelper;

/**
 * 当前登录用户信息逻辑
 *
 */

public class OpenImLoginUserLogic extends BaseLogic{

    public String getLoginUserNick(){
        String nickName = null;
        IYWContact contact = OpenImHelper.getSelfContcat();
        if(contact != null){
            if(!TextUtils.isEmpty(contact.getShowName())){
                nickName = contact.getShowName();
            } else {
                nickName = contact.getUserId();
            }
        }

        // This last fallback also covers a null contact or an empty contact user id.
        if(TextUtils.isEmpty(nickName)){
            nickName = OpenImHelper.getYWIMKit().getIMCore().getLoginUserId();
        }

        return nickName;
    }


    @Override
    public void init() {

    }
}
