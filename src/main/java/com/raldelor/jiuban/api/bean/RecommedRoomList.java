/*
 * One page of recommended live rooms: roomList holds Room entries, and start and more carry the
 * paging values described on each field.
 */
package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 推荐开播的房间列表
 *
 */

public class RecommedRoomList {
    private String start;//第一个获得到的时间戳 用来下拉获取数据
    private int more;//是否继续往下滚动加载 0 不需要加载更多 1 需要加载
    private List<Room> roomList;//接口返回的房间数据列表

    public List<Room> getRoomList() {
        return roomList;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setRoomList(List<Room> roomList) {
        this.roomList = roomList;
    }

    /**
     * Reads as 0 when absent, which the field's comment treats as needing no further load.
     */
    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
