// Stand-in for the bramelio (ipaynow-style) payment plugin. The WeChat app that would take the
// payment is not on this device, so pay() pays nothing: the receiver set on the plugin gets, on the
// main looper, a result whose code comes from sRespCode ("02", cancelled). Only test code in this
// package may change that code.
package com.bramelio.plugin.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

public class BramelioPlugin {

    private static final String TAG = "BramelioPlugin";

    /** Code of an order the user did not pay (left the payment). */
    static final String CODE_CANCELLED = "02";

    private static volatile String sRespCode = CODE_CANCELLED;

    /** For tests in this package only: the code every later pay() answers with. */
    static void setRespCode(String code) {
        sRespCode = code;
    }

    private static BramelioPlugin sInstance;

    private Context mContext;
    private boolean mCheckEnvironment = true;
    private ReceivePayResult mReceiver;

    private BramelioPlugin() {
    }

    public static synchronized BramelioPlugin getInstance() {
        if (sInstance == null) {
            sInstance = new BramelioPlugin();
        }
        return sInstance;
    }

    public BramelioPlugin init(Activity activity) {
        mContext = activity == null ? null : activity.getApplicationContext();
        return this;
    }

    /** Turns off the device checks made before paying. */
    public BramelioPlugin unCkeckEnvironment() {
        mCheckEnvironment = false;
        return this;
    }

    public BramelioPlugin setCallResultReceiver(ReceivePayResult receiver) {
        mReceiver = receiver;
        return this;
    }

    public void pay(String message) {
        final String code = sRespCode;
        Log.i(TAG, "pay: message of " + (message == null ? 0 : message.length())
                + " chars, answering respCode " + code);
        final ReceivePayResult receiver = mReceiver;
        if (receiver == null) {
            return;
        }
        final String msg = CODE_CANCELLED.equals(code)
                ? "not paid: WeChat payment is not available on this device" : "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onBramelioTransResult(new ResponseParams(code, msg));
            }
        });
    }
}
