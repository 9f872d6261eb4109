/*
 * Holds one WeChat OAuth token (access and refresh tokens, openid, unionid and an absolute expiry
 * in milliseconds) and decides whether it is still usable. parseAccessToken builds it from a
 * token-endpoint response and converts the relative lifetime, while the plain setters let saved
 * values be restored directly.
 */
package com.raldelor.jiuban.logic.login;

import android.text.TextUtils;

import org.json.JSONObject;

public class WeChatToken {

    private String openid = "";
    private String access_token = "";
    private String refresh_token = "";
    /**
     * Absolute expiry in milliseconds since the epoch; it stays 0 until set, which makes
     * isSessionValid false.
     */
    private long expiresTime = 0;
    private String unionid = "";

    public WeChatToken() {

    }

    public WeChatToken(String token, long expiresTime, String openid, String refresh_token, String unionid) {
        this.access_token = token;
        this.expiresTime = expiresTime;
        this.openid = openid;
        this.refresh_token = refresh_token;
        this.unionid = unionid;
    }

    /**
     * 从JSON字符串中解析Token
     *
     * @param jsonString 解析参数
     *
     * @return 返回解析出的AccessToken
     */
    public static WeChatToken parseAccessToken(String jsonString) {
        // Returns null for an empty string, text without a brace, invalid JSON or a missing
        // required key; unionid is optional and becomes empty when absent.
        if (!TextUtils.isEmpty(jsonString) && jsonString.contains("{")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                WeChatToken accessToken = new WeChatToken();
                accessToken.setToken(jsonObject.getString("access_token"));
                accessToken.setOpenid(jsonObject.getString("openid"));
                accessToken.setRefreshToken(jsonObject.getString("refresh_token"));
                accessToken.setExpiresIn(jsonObject.getString("expires_in"));
                accessToken.setUnionid(jsonObject.optString("unionid"));

                return accessToken;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 获取token
     *
     * @return 返回Token
     */
    public String getToken() {
        return access_token;
    }

    public void setToken(String token) {
        this.access_token = token;
    }

    /**
     * 获取token过期时间
     *
     * @return 返回token过期时间
     */
    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /**
     * Converts a lifetime in seconds to an absolute time. Example: "7200" at currentTimeMillis
     * 1,000,000 gives 1,000,000 + 7,200,000 = 8,200,000. Empty or "0" leaves the expiry unchanged,
     * so a freshly parsed token keeps 0 and counts as expired.
     */
    public void setExpiresIn(String expiresIn) {
        if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
            setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
        }
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public void setRefreshToken(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    /**
     * Token是否还在有效期内
     */
    public boolean isSessionValid() {
        // Valid only with a non-empty access token and a current time strictly before expiresTime.
        return !TextUtils.isEmpty(access_token) && (System.currentTimeMillis() < expiresTime);
    }
}
