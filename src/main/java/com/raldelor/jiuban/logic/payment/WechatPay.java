/*
 * Checks that the WeChat app is installed, asks the server for a PayInfo.Wechat, and dispatches on
 * its payType. Each route reads the activity and fragment that pay() keeps in fields, so pay()
 * must run first, and a later pay() overwrites them for routes still to run. Route 0 sends a
 * PayReq through IWXAPI. Route 1 joins a signed message on an AsyncTask and hands it to
 * BramelioPlugin. Route 2 calls PayPlugin. Route 3 loads a page in a WebView while a loading
 * dialog is shown. Failures reach PaymentCallback observers from the request error, onResp and
 * onBramelioTransResult; route 3 errors only show a toast.
 */
package com.raldelor.jiuban.logic.payment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.logic.callback.PaymentCallback;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.galnoro.common.commonUtils.basicUtils.BasicUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.galnoro.util.VUiKit;
import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.utils.PreSignMessageUtil;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Pays through the WeChat channel by one of four routes chosen by the server. It also receives the
 * WeChat and bramelio result callbacks.
 */
public class WechatPay extends BaseLogic implements IWXAPIEventHandler, ReceivePayResult {


    private static final String TAG = "WechatPay";

    /**
     * Created only by route 0 in send(). It stays null, and getmWXApi returns null, until the
     * first such payment.
     */
    private IWXAPI mWXApi = null;

    /**
     * Initialised on the first pay() that finds WeChat installed, then reused.
     * GetMessage.onPostExecute needs it to be set before route 1 runs.
     */
    private BramelioPlugin mIpaynowplugin;

    private ActionBarFragment mActionBarFragment = null;

    private Activity mActivity = null;

    /**
     * Built lazily by route 3 and reused afterwards. The web client and the 10000 ms timer both
     * dismiss this same instance.
     */
    LoadingDialog mLoadingDialog = null;

    @Override
    public void init() {

    }


    public void pay(final ActionBarFragment actionBarFragment,final Activity activity, int productId) {

        // Without the WeChat package, nothing is requested and only a toast appears, so no
        // PaymentCallback fires.
        if (BasicUiUtils.isAppAvailable(getContext(), "com.tencent.mm")) {

            if(mIpaynowplugin == null){
                // The plugin keeps the activity from this first call, even when later payments
                // pass a different one.
                mIpaynowplugin = BramelioPlugin.getInstance().init(activity);
                mIpaynowplugin.unCkeckEnvironment();
            }
            mActivity = activity;
            mActionBarFragment = actionBarFragment;

            int versionCode = BasicUtils.getVersionCode(activity);

            new RequestBuilder<PayInfo.Wechat>()
                    .addParams("_key", getKey())
                    .addParams("platform", "2")
                    .addParams("app_version", String.valueOf(versionCode))
                    .addParams("product_id", String.valueOf(productId))
                    .url(getUrl("buy/product/wechat"))
                    .errorListener(new HttpErrorEvent() {
                        @Override
                        public void onError(String s, String s2, int i) {
                            Logger.error(TAG, s);
                            NotificationCenter.INSTANCE.getObserver(PaymentCallback.class).onPaymentFailed();
                        }
                    })
                    .successListener(new HttpSuccessEvent<PayInfo.Wechat>() {
                        // payType picks exactly one route. Any value outside 0 to 3 starts nothing
                        // and notifies no observer.
                        @Override
                        public void onSuccess(PayInfo.Wechat wechat, String s, int i) {
//                            0：微信支付 需要跳转到微信App
//                            1：ipaynow支付 调用ipay sdk
//                            2：wtfpay 调用sdk支付
//                            3：wsfpay 通过WebView网页支付
                            if (wechat.getPayType() == 0) {
                                Logger.info(TAG, "WechatPay::pay request info success.");
                                send(wechat);
                            } else if(wechat.getPayType() == 1){
                                Logger.info(TAG, "WechatPay::brameLio request info success.");
                                bramelio_send(wechat);
                            }else if(wechat.getPayType() == 2){
                                Logger.info(TAG, "WechatPay::wtfPay request info success.");
                                wtfpay_send(wechat);
                            }else if(wechat.getPayType() == 3){
                                Logger.info(TAG, "WechatPay::wsfPay request info success.");
                                wsfpay_send(wechat);
                            }
                        }
                    })
                    .build();
        } else {
            ToastHelper.toastBottom(getContext(), R.string.payment_no_wechat);
        }

    }

    private void wsfpay_send(PayInfo.Wechat wechat) {

        // WsfPayWebViewClient watches this view's navigation, hands non-web schemes to other apps,
        // and closes the dialog.
        WebView webView = new WebView(mActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WsfPayWebViewClient(mActivity));

        if(mLoadingDialog == null){
            final LoadingDialog.Builder builder = new LoadingDialog.Builder();
            builder.setShowIcon(false);
            builder.setTitle(getString(R.string.paywsf_ing));
            builder.setCancelable(false);
            mLoadingDialog = builder.build();
        }

        // Shown on the fragment saved by pay(). The delayed task below dismisses the dialog even
        // if the page never navigates.
        VUiKit.post(new Runnable() {
            @Override
            public void run() {
                mActionBarFragment.showDialog(mLoadingDialog);
            }
        });

        //若在10秒内H5未关闭dialog则将dialog关闭
        VUiKit.postDelayed(10000L,new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
            }
        });

        // The address comes from the payurl key wsfurl. It is loaded with a POST whose body is one
        // zero byte.
        webView.postUrl(wechat.getPayurl().get("wsfurl"),new byte[1]);
    }

    private void wtfpay_send(PayInfo.Wechat wechat) {

        // Route 2 passes only token_id from payurl, the WeChat app trade type and appId; PayPlugin
        // drives the rest of the payment.
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(wechat.getPayurl().get("token_id"));
        msg.setTradeType(MainApplication.WX_APP_TYPE);
        msg.setAppId(wechat.getAppId());

        PayPlugin.unifiedAppPay(mActivity, msg);
    }

    /**
     * Builds the unsigned message on the calling thread. GetMessage appends the server-supplied
     * signature and starts the plugin in onPostExecute.
     */
    private void bramelio_send(PayInfo.Wechat wechat) {
        PreSignMessageUtil preSign = creatPayMessage(wechat);
        String preMessage = preSign.generatePreSignMessage();
        String mhtSignature = wechat.getPayurl().get("mhtSignature");
        String mhtSignType = wechat.getPayurl().get("mhtSignType");
        GetMessage getMessageTask = new GetMessage(preSign);
        getMessageTask.execute(preMessage,mhtSignature,mhtSignType);
    }


    /**
     * Copies eleven payurl entries into PreSignMessageUtil, and missing keys leave their fields
     * null. mhtSignature and mhtSignType are left out because GetMessage appends them afterwards.
     */
    private PreSignMessageUtil creatPayMessage(PayInfo.Wechat wechat) {
        PreSignMessageUtil preSign = new PreSignMessageUtil();
        Map<String, String> wechatUrl = wechat.getPayurl();
        preSign.appId = wechatUrl.get("appId");
        preSign.mhtOrderNo = wechatUrl.get("mhtOrderNo");
        preSign.mhtOrderName = wechatUrl.get("mhtOrderName");
        preSign.mhtOrderAmt = wechatUrl.get("mhtOrderAmt");
        preSign.mhtOrderDetail = wechatUrl.get("mhtOrderDetail");
        preSign.mhtOrderStartTime = wechatUrl.get("mhtOrderStartTime");

        preSign.notifyUrl = wechatUrl.get("notifyUrl");
        preSign.mhtOrderType = wechatUrl.get("mhtOrderType");
        preSign.mhtCurrencyType = wechatUrl.get("mhtCurrencyType");

        preSign.mhtCharset = wechatUrl.get("mhtCharset");
        preSign.payChannelType = wechatUrl.get("payChannelType");
        return preSign;
    }

    private void send(PayInfo.Wechat wechat) {

        // Recreated for every route-0 payment with that order's appId, and registered before
        // sendReq.
        mWXApi = WXAPIFactory.createWXAPI(getContext(), wechat.getAppId());
        mWXApi.registerApp(wechat.getAppId());

        PayReq req = new PayReq();
        req.appId = wechat.getAppId();
        req.partnerId = wechat.getPartnerId();
        req.prepayId = wechat.getPerpayId();
        req.nonceStr = wechat.getNonceStr();
        // WeChat app payment expects this fixed package value, so it is not taken from the
        // response.
        req.packageValue = "Sign=WXPay";
        req.timeStamp = wechat.getTimeStamp();
        req.sign = wechat.getSign();

        mWXApi.sendReq(req);
    }

    public IWXAPI getmWXApi() {
        return mWXApi;
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Only pay responses are handled. errCode 0 notifies nobody, and any other code reports
     * failure.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Logger.info(TAG, "WechatPay::onResp %d %s", baseResp.errCode, baseResp.errStr);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode != 0) {
                NotificationCenter.INSTANCE.getObserver(PaymentCallback.class).onPaymentFailed();
            }
        }
    }


    @Override
    public void onBramelioTransResult(ResponseParams responseParams) {
        // Any respCode other than "00" is reported as a failure; "00" notifies nobody.
        if(!responseParams.respCode.equals("00")){
            NotificationCenter.INSTANCE.getObserver(PaymentCallback.class).onPaymentFailed();
        }
    }


    /**
     * The background step only joins strings. execute must get exactly three params, in the order
     * preMessage, mhtSignature, mhtSignType, or the indexing in doInBackground fails.
     */
    public class GetMessage extends AsyncTask<String, Integer, String> {

        private PreSignMessageUtil mPreSign;

        public GetMessage(PreSignMessageUtil mPreSign) {
            this.mPreSign = mPreSign;
        }

        @Override
        protected String doInBackground(String... params) {
            String preMessage = params[0];
            String mhtSignature = params[1];
            String mhtSignType = params[2];

            // For example, signature S and type T give preMessage +
            // "&mhtSignature=S&mhtSignType=T".
            String signMessage = "mhtSignature=" + mhtSignature + "&"
                    + "mhtSignType=" + mhtSignType;

            return preMessage + "&" + signMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            // When mhtReserved is non-empty and appears in the message, every occurrence is
            // replaced by its URL-encoded form. The one-argument URLEncoder.encode uses the
            // platform default charset.
            if (!TextUtils.isEmpty(mPreSign.mhtReserved) && result.contains(mPreSign.mhtReserved)) {
                String mhtReservedRefactor = URLEncoder
                        .encode(mPreSign.mhtReserved);
                result = result.replace(mPreSign.mhtReserved,
                        mhtReservedRefactor);
            }

            // Registering this object routes the outcome to onBramelioTransResult.
            mIpaynowplugin.setCallResultReceiver(WechatPay.this).pay(result);
        }

    }

    /**
     * Closes the loading dialog when the page reports an error, reaches a default/error URL, or
     * hands off to another app.
     */
    private class WsfPayWebViewClient extends WebViewClient {

        private Activity activity;

        public WsfPayWebViewClient(Activity activity) {
            this.activity = activity;
        }

        /**
         * A URL not starting with http, https or ftp is parsed as an intent URI and started in a
         * new task. Component and selector are cleared so the URI cannot name a specific
         * component. If no app handles it or it cannot be parsed, false lets the WebView treat it
         * normally.
         */
        private boolean shouldOverrideUrlLoadingByApp(WebView view, String url) {
            boolean isOverride = false;
            // 优先识别成协议
            if (!url.startsWith("http")
                    && !url.startsWith("https")
                    && !url.startsWith("ftp")) {
                isOverride = true;
                try {
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.getApplicationContext()
                            .startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    isOverride = false;
                } catch (URISyntaxException e) {
                    isOverride = false;
                }
            }

            return isOverride;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL containing default/error shows the error toast and closes the dialog, but it
            // is still passed to the default loading decision.
            if (url.indexOf("default/error") >= 0) {
                //支付失败，弹出toast提示信息
                ToastHelper.toastBottom(activity.getApplicationContext(), R.string.paywsf_error);
                mLoadingDialog.dismiss();
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Only a successful hand-off to another app closes the dialog here. Ordinary web URLs
            // leave it open until the timer fires or an error occurs.
            if (shouldOverrideUrlLoadingByApp(view, url)) {
                mLoadingDialog.dismiss();
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // A load error only dismisses the dialog. No toast is shown and no PaymentCallback is
            // notified.
            mLoadingDialog.dismiss();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
