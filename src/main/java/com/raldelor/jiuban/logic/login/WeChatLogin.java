/*
 * Drives a WeChat OAuth sign-in and reports the outcome through one WeChatLoginListener. A fresh
 * login sends a SendAuth request, and the answer arrives through onAuthComplete. Its code is
 * exchanged for a token in getToken, and getUserInfo then fetches the profile. checkLogin instead
 * rebuilds a saved token from JSON and either goes straight to getUserInfo or first calls
 * refreshToken when the token has expired. The listener and the current WeChatToken are shared
 * fields, so a second call before the first ends replaces the listener and the first caller hears
 * nothing further.
 */
package com.raldelor.jiuban.logic.login;

import android.app.Activity;
import android.text.TextUtils;

import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.logic.social.Social;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;

public class WeChatLogin extends BaseLogic {

    private static final String TAG = "WeChatLogin";
    /**
     * Obtained in init, so init must run before login, which calls sendReq on it.
     */
    private IWXAPI wxApi;
    /**
     * Receives the single outcome of the flow in progress. It is set by login and checkLogin and
     * set back to null after any callback, so a late or repeated response finds it null and
     * reports nothing.
     */
    private WeChatLoginListener weChatLoginListener;
    /**
     * Token of the current flow, filled by initOpenidAndToken, getToken or refreshToken and read
     * by getUserInfo and refreshToken when they build their requests.
     */
    private WeChatToken weChatToken;

    @Override
    public void init() {
        wxApi = Social.WeChat.getIWXAPIInstance(getContext());
    }

    public void release() {

    }

    public interface WeChatLoginListener {
        void onComplete(JSONObject loginData);

        void onCancel();

        void onError();
    }

    /**
     * Asks the WeChat app for an authorization code with the user-info scope. A successful send
     * reports nothing here; the user's answer comes back later through onAuthComplete.
     */
    public void login(Activity activity, WeChatLoginListener listener) {
        weChatLoginListener = listener;
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        boolean sent = wxApi.sendReq(req);
        // A false return from sendReq ends the flow at once with onError.
        if (!sent) {
            Logger.error("WEICHAT", "sendReq false!!");
            if (weChatLoginListener != null) {
                weChatLoginListener.onError();
                weChatLoginListener = null;
            }
        }
    }

    /**
     * Restores a session from a saved token object with the keys getUserInfo writes under
     * login_token. Example: a saved expires_in later than the current time leads straight to
     * getUserInfo; an earlier one leads to refreshToken first.
     */
    public void checkLogin(JSONObject tokenJSONObject, WeChatLoginListener listener) {

        weChatLoginListener = listener;
        // Cleared first because initOpenidAndToken only assigns the field when parsing succeeds;
        // without this, a token from an earlier flow would pass the null check below.
        weChatToken = null;

        initOpenidAndToken(tokenJSONObject);

        if (weChatToken == null) {
            if (weChatLoginListener != null) {
                weChatLoginListener.onError();
                weChatLoginListener = null;
            }
            return;
        }

        if (weChatToken.isSessionValid()) {
            getUserInfo();
        } else {
            refreshToken();
        }
    }

    /**
     * Overwrites the saved login_token preference with a blank token. The new WeChatToken holds
     * empty strings and expiry 0, so the saved JSON fails the emptiness checks in
     * initOpenidAndToken and a later checkLogin on it reports onError.
     */
    public void logout() {
        weChatToken = new WeChatToken();

        try {
            JSONObject weChatJsonObject = new JSONObject();
            weChatJsonObject.put("access_token", weChatToken.getToken());
            weChatJsonObject.put("refresh_token", weChatToken.getRefreshToken());
            weChatJsonObject.put("expires_in", Long.toString(weChatToken.getExpiresTime()));
            weChatJsonObject.put("openid", weChatToken.getOpenid());
            weChatJsonObject.put("unionid", weChatToken.getUnionid());

            PreferencesUtils.putString(getContext(), "login_token", weChatJsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats expires_in as an absolute time in milliseconds, the value getExpiresTime wrote, not
     * as a lifetime in seconds. A missing required key makes getString throw; the exception is
     * caught and weChatToken is left as it was. unionid is optional and becomes empty when absent.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String access_token = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            String openid = jsonObject.getString("openid");
            String unionid = jsonObject.optString("unionid");
            String refresh_token = jsonObject.getString("refresh_token");

            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in)
                    && !TextUtils.isEmpty(openid)
                    && !TextUtils.isEmpty(refresh_token)) {

                weChatToken = new WeChatToken();
                weChatToken.setToken(access_token);
                weChatToken.setExpiresTime(Long.valueOf(expires_in));
                weChatToken.setRefreshToken(refresh_token);
                weChatToken.setUnionid(unionid);
                weChatToken.setOpenid(openid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the profile for the current token and completes the flow. On success the response
     * gets login_type 1 and a nested login_token object with the five keys initOpenidAndToken
     * reads, so that object can be handed back to checkLogin later.
     */
    private void getUserInfo() {
        new RequestBuilder<String>()
                .addParams("access_token", weChatToken.getToken())
                .addParams("openid", weChatToken.getOpenid())
                .url("https://api.weixin.qq.com/sns/userinfo")
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errorMsg, String tag, int code) {
                        Logger.error(TAG, errorMsg);

                        if (weChatLoginListener != null) {
                            weChatLoginListener.onError();
                            weChatLoginListener = null;
                        }
                    }
                })
                .successListener(new HttpSuccessEvent<String>() {
                    @Override
                    public void onSuccess(String responseInfo, String tag, int code) {

                        Logger.info(WeChatLogin.this, "getToken success.");

                        // A body that is not a JSON object makes the constructor throw, which
                        // turns this success into onError below.
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo);
                            jsonObject.put("login_type", 1);
                            JSONObject weChatJsonObject = new JSONObject();
                            weChatJsonObject.put("access_token", weChatToken.getToken());
                            weChatJsonObject.put("refresh_token", weChatToken.getRefreshToken());
                            weChatJsonObject.put("expires_in", Long.toString(weChatToken.getExpiresTime()));
                            weChatJsonObject.put("openid", weChatToken.getOpenid());
                            weChatJsonObject.put("unionid", weChatToken.getUnionid());

                            jsonObject.put("login_token", weChatJsonObject);

                            if (weChatLoginListener != null) {
                                weChatLoginListener.onComplete(jsonObject);
                                weChatLoginListener = null;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error(TAG, "get user info error", e);

                            if (weChatLoginListener != null) {
                                weChatLoginListener.onError();
                                weChatLoginListener = null;
                            }
                        }
                    }
                })
                .build();
    }

    /**
     * Exchanges the authorization code from onAuthComplete for an access token, using the app id
     * and secret from AppConfig. A parsed token continues to getUserInfo; a response that
     * parseAccessToken rejects ends with onError.
     */
    private void getToken(String code) {

        new RequestBuilder<String>()
                .addParams("appid", AppConfig.getWeChatAppID())
                .addParams("secret", AppConfig.getWeChatAppSecret())
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errorMsg, String tag, int code) {
                        Logger.error(TAG, errorMsg);

                        if (weChatLoginListener != null) {
                            weChatLoginListener.onError();
                            weChatLoginListener = null;
                        }
                    }
                })
                .successListener(new HttpSuccessEvent<String>() {
                    @Override
                    public void onSuccess(String responseInfo, String tag, int code) {

                        Logger.info(WeChatLogin.this, "getToken success.");

                        weChatToken = WeChatToken.parseAccessToken(responseInfo);

                        if (weChatToken != null) {
                            getUserInfo();
                        } else {
                            if (weChatLoginListener != null) {
                                weChatLoginListener.onError();
                                weChatLoginListener = null;
                            }
                            Logger.error(TAG, "get qoken error");
                        }
                    }
                })
                .build();
    }

    /**
     * Renews an expired token using its refresh_token. The new token is accepted only if it parses
     * and isSessionValid is true; otherwise the flow ends with onError instead of requesting the
     * profile.
     */
    private void refreshToken() {

        new RequestBuilder<String>()
                .addParams("appid", AppConfig.getWeChatAppID())
                .addParams("refresh_token", weChatToken.getRefreshToken())
                .addParams("grant_type", "refresh_token")
                .url("https://api.weixin.qq.com/sns/oauth2/refresh_token")
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errorMsg, String tag, int code) {
                        Logger.error(TAG, errorMsg);

                        if (weChatLoginListener != null) {
                            weChatLoginListener.onError();
                            weChatLoginListener = null;
                        }
                    }
                })
                .successListener(new HttpSuccessEvent<String>() {
                    @Override
                    public void onSuccess(String responseInfo, String tag, int code) {
                        Logger.info(TAG, "refresh token success.");

                        weChatToken = WeChatToken.parseAccessToken(responseInfo);

                        if (weChatToken == null || !weChatToken.isSessionValid()) {
                            if (weChatLoginListener != null) {
                                weChatLoginListener.onError();
                                weChatLoginListener = null;
                            }
                        } else {
                            getUserInfo();
                        }
                    }
                })
                .build();
    }

    /**
     * Handles the WeChat auth response to the request sent by login. Only ERR_OK continues,
     * passing resp.code to getToken. A user cancel maps to onCancel, and auth denied or any other
     * code maps to onError.
     */
    public void onAuthComplete(SendAuth.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED: // auth denied
                Logs.d(TAG, "get auth denied error.");
                if (weChatLoginListener != null) {
                    weChatLoginListener.onError();
                    weChatLoginListener = null;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: // user cancelled
                Logs.d(TAG, "get user code cancel.");
                if (weChatLoginListener != null) {
                    weChatLoginListener.onCancel();
                    weChatLoginListener = null;
                }
                break;
            case BaseResp.ErrCode.ERR_OK: // ok
                getToken(resp.code);
                break;
            default:
                Logs.d(TAG, "get auth error: " + resp.errCode);
                if (weChatLoginListener != null) {
                    weChatLoginListener.onError();
                    weChatLoginListener = null;
                }
                break;
        }
    }
}
