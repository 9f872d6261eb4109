package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 房间列表（room/tag/index、room/list/v2、room/recommended/list）；myRoom 是自己的房间
 */
public class RoomListResult {
    private Room myRoom;
    private RoomsEntity rooms;

    public Room getMyRoom() {
        return myRoom;
    }

    public RoomsEntity getRooms() {
        return rooms;
    }

    public static class RoomsEntity {
        private String start;
        private int more;
        private List<Room> list;

        public String getStart() {
            return start;
        }

        public int getMore() {
            return more;
        }

        public List<Room> getList() {
            return list;
        }
    }
}
