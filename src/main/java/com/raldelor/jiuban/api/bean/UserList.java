package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 批量用户信息（user/infos）
 */
public class UserList {
    private List<UserInfo> userlist;

    public List<UserInfo> getUserlist() {
        return userlist;
    }
}
