// Stand-in for the Weibo SDK's share API factory. The Weibo app is not on this device: register
// and send report false and nothing is shared. handleWeiboResponse hands on a response only when
// the intent carries one in the extras named below.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WeiboShareSDK {

    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
    public static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(appKey);
    }

    private static class ShareApi implements IWeiboShareAPI {

        private static final String TAG = "WeiboShareAPI";

        private final String mAppKey;

        ShareApi(String appKey) {
            mAppKey = appKey;
        }

        @Override
        public boolean registerApp() {
            Log.i(TAG, "registerApp(" + mAppKey + "): Weibo is not available on this device");
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            Log.i(TAG, "sendRequest(" + (request == null ? null : request.transaction)
                    + "): Weibo is not available on this device, nothing shared");
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            if (intent == null || response == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
            baseResponse.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            baseResponse.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            response.onResponse(baseResponse);
            return true;
        }
    }
}
