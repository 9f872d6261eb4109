// Stand-in for the QQ open SDK's token holder: keeps the app id, access token, openid and expiry
// set on it; the session is valid while token and openid are set and the expiry lies ahead.
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {

    private final String mAppId;
    private String mAccessToken;
    private String mOpenId;
    /** Absolute expiry in milliseconds; 0 when no token is set. */
    private long mExpireTimeMillis;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * @param expiresIn seconds from now as a decimal string (may be negative for an expired
     *                  token); a non-number throws NumberFormatException before anything changes
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        long seconds = TextUtils.isEmpty(expiresIn) ? 0 : Long.parseLong(expiresIn.trim());
        mAccessToken = accessToken;
        mExpireTimeMillis = TextUtils.isEmpty(accessToken) ? 0
                : System.currentTimeMillis() + seconds * 1000L;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public long getExpireTimeInMillis() {
        return mExpireTimeMillis;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(mOpenId)
                && mExpireTimeMillis > System.currentTimeMillis();
    }
}
