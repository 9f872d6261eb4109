/*
 * Serializable value object that carries the sender's user ID, the receiver's ID and nickname, and
 * the sender's diamond balance; the constructor sets every field and nothing changes them
 * afterwards, so one instance can be serialized and passed along whole.
 */
package com.raldelor.jiuban.ui.room.data;

import java.io.Serializable;

public class DiamondSender implements Serializable {

    /** 自己的ID */
    private long myUserId;

    /** 接收者的ID */
    private long receiverId;

    /** 接收者的昵称 */
    private String receiverName;

    /** 我自己的钻石余额 */
    private long myDiamondNum;

    public DiamondSender(long myUserId, long receiverId, String receiverName, long myDiamondNum) {
        this.myUserId = myUserId;
        this.receiverId = receiverId;
        this.receiverName = receiverName;
        this.myDiamondNum = myDiamondNum;
    }

    public long getMyUserId() {
        return myUserId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public long getMyDiamondNum() {
        return myDiamondNum;
    }
}
