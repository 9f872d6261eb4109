/*
 * Carries a clicked Room and an int password; both fields are set once in the constructor and are
 * only read afterwards.
 */
package com.raldelor.jiuban.logic.data;

import com.raldelor.jiuban.api.bean.Room;

public class ClickRoomEvent {
    private Room room;
    private int password;

    public ClickRoomEvent(Room room,int password){
        super();
        this.room=room;
        this.password=password;

    }

    public Room getRoom(){
        return room;
    }

    public int getPassword() {
        return password;
    }
}
