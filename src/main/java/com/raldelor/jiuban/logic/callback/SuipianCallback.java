/*
 * Declares listeners for the store product list and the count, each with success and failure, plus
 * a top-level method that receives a clicked store item.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.SuipianInfo;

public interface SuipianCallback {

    public interface SuipianProduct{
        public void onSuipianProductSuccess(SuipianInfo.SuipianStoreResult storeResult);
        public void onSuipianProductFailed();
    }

    public interface SuipianCount{
        public void onSuipianCountSuccess(SuipianInfo.SuipianCount count);
        public void onSuipianCountFailed();
    }

    public void onProductItemClick(SuipianInfo.SuipianStoreInfo info);
}
