/*
 * Carries one gift to animate: sender and receiver, gift name, icon, count, optional anim,
 * callback, broadcast flag and a free userData slot. GiftAnimCenter routes the item by these
 * fields. broadcast true sends it to the broadcast queue only, a non-empty anim adds it to the
 * SVGA queue, and count picks the tier queue.
 */
package com.raldelor.jiuban.widget.giftAnim;

import com.raldelor.jiuban.service.message.protocol.TurnMessage.SendGiftMessage;

public class GiftAnimItem {

    public SendGiftMessage.UserEntity sender;
    public SendGiftMessage.UserEntity receiver;
    public String gift;//礼物名称
    public String icon;//礼物icon
    public int count;//发送数量
    public String anim;
    public GiftAnimCallBack callBack;
    public boolean broadcast;

    public Object userData;

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    //just for anim
    public GiftAnimItem(String anim, GiftAnimCallBack callBack) {
        this.anim = anim;
        this.callBack = callBack;
    }

    //real gift info
    public GiftAnimItem(SendGiftMessage.UserEntity sender, SendGiftMessage.UserEntity receiver, String icon, String gift, int count, String anim) {
        this.sender = sender;
        this.receiver = receiver;
        this.icon = icon;
        this.gift = gift;
        this.count = count;
        this.anim = anim;
    }

    public GiftAnimItem(SendGiftMessage.UserEntity sender, SendGiftMessage.UserEntity receiver, String icon, String gift, int count, String anim, boolean broadcast) {
        this.sender = sender;
        this.receiver = receiver;
        this.icon = icon;
        this.gift = gift;
        this.count = count;
        this.anim = anim;
        this.broadcast = broadcast;
    }

    public interface GiftAnimCallBack {
        // Called when the animation of the given view has finished
        boolean onFinished(BaseGiftAnimView svgaAnimView);
    }
}
