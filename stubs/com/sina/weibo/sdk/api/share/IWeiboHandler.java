// Stand-in for the Weibo SDK's handler interfaces; only the response side is used here.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
