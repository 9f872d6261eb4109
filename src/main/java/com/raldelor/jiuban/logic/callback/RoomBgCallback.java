/*
 * Declares one callback that delivers a room background image URL.
 */
package com.raldelor.jiuban.logic.callback;

public interface RoomBgCallback {

    /**
     * 房间背景图单独获取回调
     *
     * @param bgUrl
     */
    void onRoomBgUrl(String bgUrl);
}
