// Stand-in for the Alipay SDK's payment call. Alipay is not on this device, so pay() pays nothing:
// it answers at once with the result string the app parses,
// resultStatus={...};result={...};memo={...}, whose status comes from sResultStatus (cancelled by
// user, "6001"). Only test code in this package may change that status.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    private static final String TAG = "PayTask";

    /** Status of an order the user did not pay (left the payment). */
    static final String STATUS_CANCELLED = "6001";

    private static volatile String sResultStatus = STATUS_CANCELLED;

    /** For tests in this package only: the status every later pay() answers with. */
    static void setResultStatus(String status) {
        sResultStatus = status;
    }

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** Blocking in the real thing; here it returns at once. */
    public String pay(String orderInfo, boolean showLoading) {
        String status = sResultStatus;
        Log.i(TAG, "pay: order of " + (orderInfo == null ? 0 : orderInfo.length())
                + " chars, answering resultStatus " + status);
        String memo = STATUS_CANCELLED.equals(status)
                ? "not paid: Alipay is not available on this device" : "";
        return "resultStatus={" + status + "};result={};memo={" + memo + "}";
    }
}
