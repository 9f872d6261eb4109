package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 房间标签（room/tag/list）
 */
public class RoomTag {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static class RoomTagList {
        private List<RoomTag> roomTags;

        public List<RoomTag> getRoomTags() {
            return roomTags;
        }
    }
}
