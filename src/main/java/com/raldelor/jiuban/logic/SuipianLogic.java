/*
 * Parses two JSON files, one with counts and one with store products, each loaded by
 * ToolUtil.getJsonData and converted into its SuipianInfo type. Each result is reported to the
 * matching SuipianCallback observer. The work runs synchronously on the calling thread, with no
 * network request and no cached state.
 */
package com.raldelor.jiuban.logic;

import com.raldelor.jiuban.api.bean.SuipianInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.SuipianCallback;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

public class SuipianLogic extends BaseLogic {
    private static final String TAG = "SuipianLogic";

    @Override
    public void init() {

    }

    public void initSuipianCountInfo(){
        try {
            // A non-null result notifies observers and returns early. A null parse result, or any
            // exception thrown inside the try block, falls through to onSuipianCountFailed below.
            SuipianInfo.SuipianCount suipianCount = JsonUtils.JsonToObject(ToolUtil.getJsonData("suipian_count.json"), SuipianInfo.SuipianCount.class);
            if( suipianCount != null ){
                NotificationCenter.INSTANCE.getObserver(SuipianCallback.SuipianCount.class)
                        .onSuipianCountSuccess(suipianCount);
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        NotificationCenter.INSTANCE.getObserver(SuipianCallback.SuipianCount.class)
                .onSuipianCountFailed();
    }

    public void initSuipianProductInfo(){
        try {
            // Same pattern as the count file: a null result or an exception leads to
            // onSuipianProductFailed.
            SuipianInfo.SuipianStoreResult result = JsonUtils.JsonToObject(ToolUtil.getJsonData("suipian_store_info.json"), SuipianInfo.SuipianStoreResult.class);
            if( result != null ){
                NotificationCenter.INSTANCE.getObserver(SuipianCallback.SuipianProduct.class)
                        .onSuipianProductSuccess(result);
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        NotificationCenter.INSTANCE.getObserver(SuipianCallback.SuipianProduct.class)
                .onSuipianProductFailed();
    }
}
