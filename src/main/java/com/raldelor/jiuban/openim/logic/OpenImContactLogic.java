/*
 * Returns at once when OpenImHelper has no contact service; otherwise places the given user id in
 * a one-element list. init sets nothing up.
 */
package com.raldelor.jiuban.openim.logic;

import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.openim.OpenImHelper;

import java.util.ArrayList;

/**
 * Openim 用户信息变更拉取逻辑
 *
 */

public class OpenImContactLogic extends BaseLogic {

    public void fetchUserProfile(String userId) {
        if(OpenImHelper.getContactService() == null){
            return;
        }

        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(userId);
    }

    @Override
    public void init() {

    }
}
