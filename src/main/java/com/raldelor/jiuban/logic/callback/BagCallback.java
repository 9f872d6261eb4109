/*
 * Listener interfaces for bag data: the bag list, send counts, the send outcome, and the sent and
 * received bag lists. Each pairs a success method with a failure method. Only SendBag's failure
 * carries a value, an int status, and its success carries nothing.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.BagCountList;
import com.raldelor.jiuban.api.bean.BagList;
import com.raldelor.jiuban.api.bean.MyBagList;

public interface BagCallback {

    public interface BagListInfo {

        public void OnBagListInfo(BagList baglist);

        public void OnBagListInfoFail();
    }

    public interface SendBagCountInfo {

        public void OnSendBagCount(BagCountList sendBagList);

        public void OnSendBagCountFail();
    }

    public interface SendBag {

        public void OnSendBagSuccess();

        public void OnSendBagFail(int status);

    }

    public interface SendBagInfo {

        public void OnSendBagList(MyBagList mybagList);

        public void OnSendBagListFail();
    }

    public interface ReceiveBagInfo {
        public void OnReceiveBagList(MyBagList mybagList);

        public void onReceiveBagListFail();
    }
}
