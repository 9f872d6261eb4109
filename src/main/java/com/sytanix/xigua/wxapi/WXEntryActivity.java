/*
 * Receives WeChat SDK callbacks: the incoming intent is passed to the shared IWXAPI, which calls
 * back onResp. Login responses go to WeChatLogin and share responses go to ShareLogic. Every
 * response also reaches the IWXAPIEventHandler observer, and the activity then finishes.
 */
package com.sytanix.xigua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.ShareLogic;
import com.raldelor.jiuban.logic.login.WeChatLogin;
import com.raldelor.jiuban.logic.social.Social;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private WeChatLogin weChatLogin;
    private ShareLogic shareLogic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no IWXAPI instance exists, the intent is ignored and nothing here finishes the
        // activity.
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        IWXAPI iwxapi = Social.WeChat.getIWXAPIInstance();
        if (iwxapi != null) {
            iwxapi.handleIntent(intent, this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        IWXAPI iwxapi = Social.WeChat.getIWXAPIInstance();
        if (iwxapi != null) {
            iwxapi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Other response types skip both handlers.
        if (baseResp instanceof SendAuth.Resp) {
            weChatLogin = AppLogic.INSTANCE.getLogic(WeChatLogin.class);
            weChatLogin.onAuthComplete((SendAuth.Resp) baseResp);
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            shareLogic = AppLogic.INSTANCE.getLogic(ShareLogic.class);
            shareLogic.onWeChatResult((SendMessageToWX.Resp) baseResp);
        }
        // Runs for every response type, after any type-specific handler.
        NotificationCenter.INSTANCE.getObserver(IWXAPIEventHandler.class).onResp(baseResp);
        finish();
    }

}
