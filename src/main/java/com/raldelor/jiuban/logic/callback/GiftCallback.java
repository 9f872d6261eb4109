/*
 * Listener interfaces for gifts, bag value and diamonds: lists, send counts, send outcomes, sent
 * and received records, bag value, clearing the bag, and querying and sending diamonds. Each pairs
 * a success method with a failure method. Only SendGift fails with an int status. QueryDiamondInfo
 * and SendDiamondInfo fail with a message string, and the rest fail with no argument.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.BackpackValue;
import com.raldelor.jiuban.api.bean.Diamond;
import com.raldelor.jiuban.api.bean.DiamondRecord;
import com.raldelor.jiuban.api.bean.GiftCountList;
import com.raldelor.jiuban.api.bean.GiftList;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.api.bean.MyGiftList;

public interface GiftCallback {

    public interface GiftListInfo {

        public void OnGiftListInfo(GiftList giftList);

        public void OnGiftListInfoFail();
    }

    public interface SendGiftCountInfo {

        public void OnSendGiftCount(GiftCountList sendGiftList);

        public void OnSendGiftCountFail();
    }

    public interface SendGift {

        public void OnSendGiftSuccess();

        public void OnSendGiftFail(int status);
    }

    public interface SendGiftInfo {

        public void OnSendGiftList(MyGiftList mygiftList);

        public void OnSendGiftListFail();
    }

    public interface ReceiveGiftInfo {
        public void OnReceiveGiftList(MyGiftList mygiftList);

        public void onReceiveGiftListFail();
    }

    public interface BagValueInfo {
        public void onGetBagValueInfoSuccess(BackpackValue values);

        public void onGetBagValueInfoFailed();
    }

    public interface ClearBagInfo {
        /**
         * Success hands back the raw HttpResult rather than a parsed bean, so the implementer
         * inspects the response itself.
         */
        public void onClearBagSuccess(HttpResult result);

        public void onClearBagFailed();
    }

    public interface QueryDiamondInfo {
        public void querySuccess(Diamond diamond);

        public void queryFailed(String message);
    }

    public interface SendDiamondInfo {
        /**
         * Success echoes the long userId, which lets the implementer tell which send finished.
         */
        public void sendDiamondSuccess(long userId);

        public void sendDiamondFailed(String message);
    }

    /**
     * The received and sent diamond record interfaces share the DiamondRecord bean and differ only
     * in their method names.
     */
    public interface DiamondReceivedRecordInfo {
        public void onReceiveDiamondList(DiamondRecord diamondRecord);

        public void onReceiveDiamondListFail();
    }

    public interface DiamondSentRecordInfo {
        public void onSendDiamondList(DiamondRecord diamondRecord);

        public void onSendDiamondListFail();
    }
}
