/*
 * Reports whether a payment succeeded or failed, with no data on either branch.
 */
package com.raldelor.jiuban.logic.callback;

public interface PaymentCallback {

    public void onPaymentSuccess();

    public void onPaymentFailed();

}
