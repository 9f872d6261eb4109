/*
 * Holds one lazily created client each for the QQ, WeChat and Weibo SDKs, keyed by values from
 * AppConfig. In each nested class, the getter that takes a Context creates the client on its first
 * call and returns the same one afterwards. The no-argument getter only returns what already
 * exists, so it gives null until the Context form has run once.
 */
package com.raldelor.jiuban.logic.social;

import android.content.Context;

import com.raldelor.jiuban.base.AppConfig;
import com.galnoro.common.commonUtils.log.Logger;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class Social {

    public static class QQ {
        private static Tencent mTencent;

        public static Tencent getTencentInstance(Context context) {
            if (mTencent == null) {
                mTencent = Tencent.createInstance(AppConfig.getQQAuthKey(), context);
            }
            return mTencent;
        }

        public static Tencent getTencentInstance() {
            return mTencent;
        }
    }

    public static class WeChat {
        private static IWXAPI api;

        /**
         * A null result from the factory is logged and returned while the field stays null, so the
         * next call tries again. A failed registerApp is only logged, and the client is still kept
         * and returned.
         */
        public static IWXAPI getIWXAPIInstance(Context context) {
            if (api == null) {
                api = WXAPIFactory.createWXAPI(context, AppConfig.getWeChatAppID(), true);
                if (api == null) {
                    Logger.error("WEICHAT", "WXAPI is null!!!");
                    return null;
                }
                if (!api.registerApp(AppConfig.getWeChatAppID())) {
                    Logger.error("WEICHAT", "registerApp fail!!!");
                }
            }
            return api;
        }

        public static IWXAPI getIWXAPIInstance() {
            return api;
        }
    }

    public static class Weibo {
        private static IWeiboShareAPI wbApi;

        /**
         * registerApp runs once, right after creation, and repeat calls skip both steps.
         */
        public static IWeiboShareAPI getWeiboAPIInstance(Context context) {
            if (wbApi == null) {
                wbApi = WeiboShareSDK.createWeiboAPI(context, AppConfig.getWeiboAppKey());
                wbApi.registerApp();
            }
            return wbApi;
        }

        public static IWeiboShareAPI getWeiboAPIInstance() {
            return wbApi;
        }
    }
}
