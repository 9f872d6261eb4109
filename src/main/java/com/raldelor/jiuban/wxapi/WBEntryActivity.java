/*
 * Activity that hands incoming Weibo share intents to the app's ShareLogic and closes once a share
 * response has been passed on.
 */
package com.raldelor.jiuban.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.ShareLogic;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class WBEntryActivity extends Activity implements IWeiboHandler.Response{

    private ShareLogic shareLogic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up before the first intent is handled, because onNewIntent and onResponse both
        // rely on this field being set.
        shareLogic = AppLogic.INSTANCE.getLogic(ShareLogic.class);
        shareLogic.onNewIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareLogic.onNewIntent(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        shareLogic.onResponse(baseResp);
        // Finishing here closes the entry screen as soon as the result is delivered.
        finish();
    }
}
