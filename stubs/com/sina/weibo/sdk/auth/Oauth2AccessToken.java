// Stand-in for the Weibo SDK's OAuth2 token holder. It keeps what is set on it; the parse helpers
// read the standard OAuth2 reply fields (access_token, expires_in in seconds, refresh_token, uid).
// The session is valid while a token is set and its expiry lies ahead.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Oauth2AccessToken {

    private String mToken = "";
    private String mRefreshToken = "";
    /** Absolute expiry in milliseconds; 0 when unknown. */
    private long mExpiresTime = 0;
    private String mUid = "";

    public Oauth2AccessToken() {
    }

    /** Parses a JSON token reply; null when it is not JSON or carries no access_token. */
    public static Oauth2AccessToken parseAccessToken(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String token = object.optString("access_token", "");
            if (TextUtils.isEmpty(token)) {
                return null;
            }
            Oauth2AccessToken accessToken = new Oauth2AccessToken();
            accessToken.setToken(token);
            accessToken.setExpiresIn(object.optString("expires_in", ""));
            accessToken.setRefreshToken(object.optString("refresh_token", ""));
            accessToken.setUid(object.optString("uid", ""));
            return accessToken;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Reads the same fields from a sign-in result bundle; missing ones stay empty. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null) {
            accessToken.setToken(bundle.getString("access_token", ""));
            accessToken.setExpiresIn(bundle.getString("expires_in", ""));
            accessToken.setRefreshToken(bundle.getString("refresh_token", ""));
            accessToken.setUid(bundle.getString("uid", ""));
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && mExpiresTime > System.currentTimeMillis();
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        mExpiresTime = expiresTime;
    }

    /** Seconds from now; empty, zero or a non-number leaves the expiry unknown (0). */
    public void setExpiresIn(String expiresIn) {
        long seconds = 0;
        try {
            seconds = TextUtils.isEmpty(expiresIn) ? 0 : Long.parseLong(expiresIn.trim());
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        mExpiresTime = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }
}
