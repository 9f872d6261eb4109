// Stand-in for the switfpass payment SDK's entry point. The WeChat app that would take the payment
// is not on this device, so nothing is paid. The app has no result callback for this route (the
// real result would come back through WeChat), so the order simply stays unpaid; this only logs.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    private static final String TAG = "PayPlugin";

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Log.i(TAG, "unifiedAppPay(" + (msg == null ? null : msg.getTradeType()) + ", app "
                + (msg == null ? null : msg.getAppId()) + "): not paid, WeChat is not available on this device");
    }
}
