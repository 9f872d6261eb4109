/*
 * Callback for a click on the broadcast banner, given the stored room id.
 */
package com.raldelor.jiuban.widget.giftAnim;

public interface GiftBroadcastAnimListener {
    void onClick(int roomId);
}
