/*
 * Delivers paged order results. The first-page and later-page success methods each carry an
 * Order.OrderResult and a hasMore flag, and each error method carries a message string.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.Order;

public interface OrderInfoCallback {

    public interface OderList {
        public void onLoadOderListFirstFinished(Order.OrderResult list,
                                                boolean hasMore);

        public void onLoadOderListFirstError(String msg);

        public void onLoadOderListMoreFinished(Order.OrderResult list,
                                               boolean hasMore);

        public void onLoadOderListMoreError(String msg);
    }

}
