/*
 * Activity that receives WeChat Pay callback intents and hands them to the IWXAPI held by
 * WechatPay. The SDK then calls onReq or onResp, and both forward to WechatPay. Intents are
 * skipped when no API instance exists yet.
 */
package com.raldelor.jiuban.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.payment.WechatPay;
import com.galnoro.common.commonUtils.log.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";

	private WechatPay wechatPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must be assigned before handleIntent runs, since both intent paths read the API from it.
        wechatPay = AppLogic.INSTANCE.getLogic(WechatPay.class);
        Logger.info(TAG, "WXPayEntryActivity::onCreate");
		handleIntent(getIntent());
	}

	private void handleIntent(Intent intent){
        IWXAPI mWXApi = wechatPay.getmWXApi();
        if (mWXApi != null) {
            Logger.info(TAG, "WXPayEntryActivity::handleIntent");
            mWXApi.handleIntent(intent, this);
        }
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this callback rather than the
		// launching one.
		setIntent(intent);
        IWXAPI mWXApi = wechatPay.getmWXApi();
        if (mWXApi != null) {
            Logger.info(TAG, "WXPayEntryActivity::onNewIntent");
            mWXApi.handleIntent(intent, this);
        }
	}

	@Override
	public void onReq(BaseReq req) {
		wechatPay.onReq(req);
	}

	@Override
	public void onResp(BaseResp resp) {
		wechatPay.onResp(resp);
		// Closes the activity once the payment response has been passed on; onReq leaves it open.
		finish();
	}

}
