/*
 * Listeners for backpack gifts: one receives the gift list or a bare failure, and the other
 * reports a send outcome with an int status on failure.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.BackpackGiftList;

public interface BackpackGiftCallback {

    public interface GiftListInfo {

        public void OnBackpackGiftListInfo(BackpackGiftList giftList);

        public void OnBackpackGiftListInfoFail();
    }

    public interface SendGift {

        public void OnSendBackpackGiftSuccess();

        public void OnSendBackpackGiftFail(int status);
    }
}
