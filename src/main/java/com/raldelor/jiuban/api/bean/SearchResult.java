package com.raldelor.jiuban.api.bean;

/**
 * 按 ID 搜索的结果（search），各项可为空
 */
public class SearchResult {
    private Room room;
    private UserInfo user;
    private Family.FamilyEntity family;

    public Room getRoom() {
        return room;
    }

    public UserInfo getUser() {
        return user;
    }

    public Family.FamilyEntity getFamily() {
        return family;
    }
}
