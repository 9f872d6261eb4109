/*
 * Drives a Weibo sign-in through the Weibo SDK's SSO handler and reports the outcome through one
 * WeiboLoginListener. login starts authorization, and activity results reach the handler through
 * onActivityResult. From there AuthListener accepts a valid token and moves on to getUserInfo.
 * checkLogin instead rebuilds a saved token from JSON and fetches the profile directly while it is
 * valid, or after refreshToken otherwise. The current token and listener are shared fields, and
 * each ending branch calls the listener and clears it, so a second callback reports nothing.
 */
package com.raldelor.jiuban.logic.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.logic.BaseLogic;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONObject;

public class WeiboLogin extends BaseLogic {

    private static final String TAG = "WeiboLogin";
    /**
     * Built in init with the app key from AppConfig and a fixed redirect address; login needs it,
     * so init must come first.
     */
    private AuthInfo mAuthInfo;
    /**
     * Token of the current flow, set by initOpenidAndToken, AuthListener or refreshToken and read
     * when requests are built.
     */
    private Oauth2AccessToken mAccessToken;
    /**
     * Created anew by each login and used by onActivityResult to hand the authorization result
     * back; release drops it.
     */
    private SsoHandler mSsoHandler;

    private WeiboLoginListener weiboLoginListener;

    @Override
    public void init() {
        mAuthInfo = new AuthInfo(getContext(), AppConfig.getWeiboAppKey(), "http://sns.whalecloud.com/sina2/callback", "");
    }

    public void release() {
        if (mSsoHandler != null) {
            mSsoHandler = null;
        }
    }

    public interface WeiboLoginListener {
        void onComplete(JSONObject jsonObject);

        void onCancel();

        void onError();
    }

    /**
     * Resets mAccessToken first because initOpenidAndToken only assigns it on success. A null
     * afterwards therefore means the saved JSON lacked a key or a value, and the call ends with
     * onError.
     */
    public void checkLogin(JSONObject tokenJSONObject, WeiboLoginListener listener) {
        Logger.info(TAG, "WeiboLogin::checkLogin");

        weiboLoginListener = listener;
        mAccessToken = null;
        initOpenidAndToken(tokenJSONObject);

        if (mAccessToken == null) {
            if (weiboLoginListener != null) {
                weiboLoginListener.onError();
                weiboLoginListener = null;
            }
            return;
        }

        if (isSessionValid()) {
            getUserInfo();
        } else {
            refreshToken();
        }
    }

    /**
     * A new SsoHandler per call ties authorization to the given activity; the outcome arrives
     * later in AuthListener.
     */
    public void login(Activity activity, WeiboLoginListener listener) {
        Logger.info(TAG, "WeiboLogin::login");
        mSsoHandler = new SsoHandler(activity, mAuthInfo);

        weiboLoginListener = listener;
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * Overwrites the saved login_token preference with the values of a newly constructed
     * Oauth2AccessToken and replaces the in-memory token with it.
     */
    public void logout() {
        Logger.info(TAG, "WeiboLogin::logout");
        mAccessToken = new Oauth2AccessToken();

        try {
            JSONObject weiboJsonObject = new JSONObject();
            weiboJsonObject.put("access_token", mAccessToken.getToken());
            weiboJsonObject.put("refresh_token", mAccessToken.getRefreshToken());
            weiboJsonObject.put("expires_in", Long.toString(mAccessToken.getExpiresTime()));
            weiboJsonObject.put("openid", mAccessToken.getUid());

            PreferencesUtils.putString(getContext(), "login_token", weiboJsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a token, the SDK's own validity check and an expiry later than now. The stored
     * expiry is an absolute time in milliseconds, as written by getUserInfo.
     */
    private boolean isSessionValid() {

        if (mAccessToken != null
                && mAccessToken.isSessionValid()
                && mAccessToken.getExpiresTime() > System.currentTimeMillis()) {
            return true;
        }

        return false;
    }

    /**
     * Reads the four required keys; a missing one makes getString throw, which is caught and
     * leaves mAccessToken unset. expires_in is read as an absolute millisecond time, and openid
     * becomes the token's uid.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String access_token = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            String openid = jsonObject.getString("openid");
            String refresh_token = jsonObject.getString("refresh_token");

            if (!TextUtils.isEmpty(access_token)
                    && !TextUtils.isEmpty(expires_in)
                    && !TextUtils.isEmpty(openid)
                    && !TextUtils.isEmpty(refresh_token)) {

                mAccessToken = new Oauth2AccessToken();
                mAccessToken.setToken(access_token);
                mAccessToken.setExpiresTime(Long.valueOf(expires_in));
                mAccessToken.setRefreshToken(refresh_token);
                mAccessToken.setUid(openid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success adds login_type 3 and a nested login_token object with the keys
     * initOpenidAndToken reads, so the object can be passed back to checkLogin. A body that is not
     * valid JSON turns into onError.
     */
    private void getUserInfo() {

        Logger.info(TAG, "WeiboLogin::getUserInfo");

        new RequestBuilder<String>()
                .addParams("access_token", mAccessToken.getToken())
                .addParams("uid", mAccessToken.getUid())
                .url("https://api.weibo.com/2/users/show.json")
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errorMsg, String tag, int code) {
                        Logger.error(WeiboLogin.this, errorMsg);

                        if (weiboLoginListener != null) {
                            weiboLoginListener.onError();
                            weiboLoginListener = null;
                        }
                    }
                })
                .successListener(new HttpSuccessEvent<String>() {
                    @Override
                    public void onSuccess(String responseInfo, String tag, int code) {

                        Logger.info(TAG, "WeiboLogin::getUserInfo success.");

                        try {
                            JSONObject userInfo = new JSONObject(responseInfo);
                            userInfo.put("login_type", 3);

                            JSONObject weiboJsonObject = new JSONObject();
                            weiboJsonObject.put("access_token", mAccessToken.getToken());
                            weiboJsonObject.put("expires_in", Long.toString(mAccessToken.getExpiresTime()));
                            weiboJsonObject.put("openid", mAccessToken.getUid());
                            weiboJsonObject.put("refresh_token", mAccessToken.getRefreshToken());

                            userInfo.put("login_token", weiboJsonObject);

                            if (weiboLoginListener != null) {
                                weiboLoginListener.onComplete(userInfo);
                                weiboLoginListener = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error(WeiboLogin.this, "get user info error", e);

                            if (weiboLoginListener != null) {
                                weiboLoginListener.onError();
                                weiboLoginListener = null;
                            }
                        }
                    }
                })
                .build();
    }

    /**
     * Asks for a new token with the saved refresh token and the app key. Any token the SDK parses
     * from the response goes straight to getUserInfo, and a null parse ends with onError.
     */
    private void refreshToken() {

        Logger.info(TAG, "WeiboLogin::refreshToken");

        new RequestBuilder<String>()
                .addParams("grant_type", "refresh_token")
                .addParams("client_id", AppConfig.getWeiboAppKey())
                .addParams("refresh_token", mAccessToken.getRefreshToken())
                .url("https://api.weibo.com/oauth2/access_token")
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errorMsg, String tag, int code) {
                        Logger.error(TAG, errorMsg);

                        if (weiboLoginListener != null) {
                            weiboLoginListener.onError();
                            weiboLoginListener = null;
                        }
                    }
                })
                .successListener(new HttpSuccessEvent<String>() {
                    @Override
                    public void onSuccess(String responseInfo, String tag, int code) {

                        Logger.info(TAG, "WeiboLogin::refreshToken success.");

                        mAccessToken = Oauth2AccessToken.parseAccessToken(responseInfo);

                        if (mAccessToken != null) {
                            getUserInfo();
                        } else {
                            Logger.error(TAG, "refresh token parse json error");
                            if (weiboLoginListener != null) {
                                weiboLoginListener.onError();
                                weiboLoginListener = null;
                            }
                        }
                    }
                })
                .build();
    }

    /**
     * Callbacks from SsoHandler.authorize, each mapped to one outcome: cancel to onCancel, an
     * exception or an invalid token to onError, and a valid token to getUserInfo.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onCancel() {
            if (weiboLoginListener != null) {
                weiboLoginListener.onCancel();
                weiboLoginListener = null;
            }
        }

        @Override
        public void onComplete(Bundle values) {
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                getUserInfo();
                Logs.d(TAG, "AuthListener get token success.");
            } else {
                if (weiboLoginListener != null) {
                    weiboLoginListener.onError();
                    weiboLoginListener = null;
                }
                Logs.d(TAG, "AuthListener get token failed.");
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if (weiboLoginListener != null) {
                weiboLoginListener.onError();
                weiboLoginListener = null;
            }
            Logs.d(TAG, "Auth exception : " + e.getMessage());
        }
    }

    /**
     * Forwards the activity result to the handler of the last login; it does nothing when no login
     * has started or after release.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
