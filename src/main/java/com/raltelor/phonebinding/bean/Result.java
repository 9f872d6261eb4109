/*
 * Holds sucstatus and inviteRoomId; the binding dialog treats sucstatus 1 as success and forwards
 * inviteRoomId to invite observers.
 */
package com.raltelor.phonebinding.bean;

public class Result {
    private int sucstatus;
    private int inviteRoomId;

    public int getInviteRoomId() {
        return inviteRoomId;
    }

    public void setInviteRoomId(int inviteRoomId) {
        this.inviteRoomId = inviteRoomId;
    }


    public int getSucstatus() {
        return sucstatus;
    }

    public void setSucstatus(int sucstatus) {
        this.sucstatus = sucstatus;
    }
}
