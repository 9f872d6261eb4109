// Stand-in for the QQ open SDK's user-info request. QQ's servers cannot be reached from this
// stand-in, so getUserInfo reports an error through the listener on the main looper; it never
// returns a user.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {

    private static final String TAG = "UserInfo";

    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final String message = mToken != null && mToken.isSessionValid()
                ? "QQ user info service is not available on this device"
                : "no valid QQ session";
        Log.i(TAG, "getUserInfo: " + message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(Tencent.ERROR_QQ_NOT_AVAILABLE, message, null));
            }
        });
    }
}
