// Stand-in for the QQ open SDK's Tencent entry point. It keeps the token and openid set on it (the
// session is valid while both are set and the expiry lies ahead). The QQ app is not on this device,
// so sign-in and sharing never start: they report an error through the listener passed, on the
// main looper, and never produce a signed-in user.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private static final String TAG = "Tencent";

    /** Error code reported when the QQ app that would do the work is missing. */
    public static final int ERROR_QQ_NOT_AVAILABLE = -6;

    private final QQToken mToken;
    private final Context mContext;

    private Tencent(String appId, Context context) {
        mToken = new QQToken(appId);
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * Sign-in needs the QQ app, which this device lacks: the listener gets onError. Returns a
     * negative value to say nothing was started.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        Log.i(TAG, "login(" + scope + "): QQ is not available on this device");
        postError(listener, "QQ login is not available on this device");
        return -1;
    }

    public void logout(Context context) {
        mToken.setAccessToken(null, "0");
        mToken.setOpenId(null);
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public String getAccessToken() {
        return mToken.getAccessToken();
    }

    /** Expiry as an absolute time in milliseconds (0 when no token is set). */
    public long getExpiresIn() {
        return mToken.getExpireTimeInMillis();
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    /**
     * @param expiresIn seconds from now, as a decimal string; a non-number throws
     *                  NumberFormatException and leaves the token unchanged
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "shareToQQ: QQ is not available on this device");
        postError(listener, "QQ share is not available on this device");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "shareToQzone: QQ is not available on this device");
        postError(listener, "Qzone share is not available on this device");
    }

    /**
     * Hands an activity result to the listener. This stand-in never starts QQ's screens, so no
     * result carries QQ data: a result without data is a cancel, any other is an error.
     */
    public static boolean handleResultData(Intent data, final IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (data == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        } else {
            postError(listener, "no QQ result in the returned data");
        }
        return true;
    }

    private static void postError(final IUiListener listener, final String message) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, message, null));
            }
        });
    }
}
