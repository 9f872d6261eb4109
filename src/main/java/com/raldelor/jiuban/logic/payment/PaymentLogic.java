/*
 * Routes a purchase of productId to the WeChat or Alipay logic obtained through getLogic. Each
 * method only delegates, and outcomes return through PaymentCallback observers.
 */
package com.raldelor.jiuban.logic.payment;

import android.app.Activity;

import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.logic.BaseLogic;

public class PaymentLogic extends BaseLogic {

    private static final String TAG = "PaymentLogic";

    @Override
    public void init() {

    }

    //通过微信支付,ActionBarFragment用于网页支付时显示加载对话框
    public void paymentByWeChat(ActionBarFragment actionBarFragment,Activity activity, int productId) {
        getLogic(WechatPay.class).pay(actionBarFragment,activity, productId);
    }

    public void paymentByAlipay(Activity activity, int productId) {
        getLogic(AliPay.class).pay(activity, productId);
    }
}
