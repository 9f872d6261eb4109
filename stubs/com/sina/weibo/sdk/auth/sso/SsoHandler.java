// Stand-in for the Weibo SDK's sign-in handler. The Weibo app is not on this device, so authorize
// reports an error through the listener passed (on the main looper) and never yields a token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    private static final String TAG = "SsoHandler";

    private final AuthInfo mAuthInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mAuthInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        Log.i(TAG, "authorize: Weibo is not available on this device");
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo sign-in is not available on this device"));
            }
        });
    }

    /** No Weibo screen is ever started here, so there is no result to read. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "authorizeCallBack(" + requestCode + ", " + resultCode + "): no sign-in pending");
    }
}
