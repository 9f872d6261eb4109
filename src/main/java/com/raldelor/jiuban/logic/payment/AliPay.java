/*
 * Requests a signed Alipay order for a product from the server, runs the Alipay SDK on a
 * background thread, and handles the returned status back on the main thread. pay() stores the
 * activity in mActivity, and send() reads it later when it builds the PayTask. pay() must
 * therefore run before any send(), and a second pay() replaces the activity for any send() that
 * runs after it. Failures of the request and of the payment are both reported to observers through
 * PaymentCallback.onPaymentFailed().
 */
package com.raldelor.jiuban.logic.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.logic.callback.PaymentCallback;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

public class AliPay extends BaseLogic {

    private static final String TAG = "AliPay";

    /**
     * Bound to the main looper so that onPayResult, with its toast and observer calls, runs on the
     * UI thread rather than on the pay thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private Activity mActivity = null;

    @Override
    public void init() {

    }

    /**
     * The activity is kept in a field because send() only runs later, from the success listener.
     */
    public void pay(final Activity activity, int productId) {

        mActivity = activity;
        new RequestBuilder<PayInfo.Ali>()
                .addParams("_key", getKey())
                .addParams("product_id", String.valueOf(productId))
                .url(getUrl("buy/product/ali"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String s, String s2, int i) {
                        Logger.info(TAG, "AliPay::error: %s", s);
                        NotificationCenter.INSTANCE.getObserver(PaymentCallback.class).onPaymentFailed();
                    }
                })
                .successListener(new HttpSuccessEvent<PayInfo.Ali>() {
                    @Override
                    public void onSuccess(PayInfo.Ali ali, String s, int i) {
                        Logger.info(TAG, "AliPay::pay request info success.");
                        send(ali);
                    }
                })
                .build();

    }


    private void send(final PayInfo.Ali info) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts its
        // raw result string back through handler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                final String result = alipay.pay(info.getSdkUrl(), true);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private void onPayResult(String result) {

        Logger.info(TAG, "AliPay::onPayResult reslut: %s", result);

        // Only resultStatus decides the branch. 9000 triggers nothing more, 8000 shows a toast,
        // and any other value, including null, notifies failure.
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResultStatus();

// 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultInfo, "9000")) {
            // 支付成功，无需处理
        } else if (TextUtils.equals(resultInfo, "8000")) {
            // 支付结果确认中
            ToastHelper.toastBottom(getContext(), R.string.payment_confirming);
        } else {
            //交易失败
            NotificationCenter.INSTANCE.getObserver(PaymentCallback.class).onPaymentFailed();
        }

    }
}
