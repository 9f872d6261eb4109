/*
 * Shared base for the logic classes. It resolves the Context, string resources and other logic
 * instances through AppLogic.INSTANCE and builds request URLs from AppConfig. It reads the session
 * key and user id from SessionManager and pulls error codes and messages out of server JSON.
 * Subclasses implement init and call these helpers while building requests and handling responses.
 */
package com.raldelor.jiuban.logic;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.base.AppConfig;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逻辑基类
 */
public abstract class BaseLogic {

    private static final Object TAG = "BaseLogic";

    public abstract void init();

    public Context getContext() {
        return AppLogic.INSTANCE.getContext();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * formatArgs fill the placeholders of the string resource, as in the reward toasts that pass
     * gold and growth.
     */
    public String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    /**
     * 获取逻辑
     *
     * @param clazz 逻辑类
     * @param <T> 泛型
     * @return 逻辑类实例
     */
    protected <T> T getLogic(Class<T> clazz) {
        return AppLogic.INSTANCE.getLogic(clazz);
    }

    /**
     * 获取url
     *
     * @param path 最后面一段url
     * @return 目标url
     */
    protected String getUrl(String path) {
        // The path is passed to encodedPath, so it must already be URL-encoded; the rest of the
        // URL comes from AppConfig's builder.
        return AppConfig.getHttpUriBuilder().encodedPath(path).toString();
    }

    /**
     * 获取url
     *
     * @param host 主机
     * @param path 最后面一段url
     * @return 目标url
     */
    protected String getUrl(String host, String path) {
        return AppConfig.getHttpUriBuilder(host).encodedPath(path).toString();
    }

    /**
     * 获取key
     *
     * @return key
     */
    protected String getKey() {
        // Without a session the request key is the empty string; the problem is logged rather than
        // thrown.
        if (SessionManager.getInstance().getSession() == null) {
            Logger.error(TAG, "getSession is null");
            return "";
        }
        return SessionManager.getInstance().getSession().get_key();
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    protected long getUID() {
        // Requires an active session with a user; unlike getKey, there is no fallback value.
        return SessionManager.getInstance().getSession().getUser().getUserID();
    }

    /**
     * 获取服务器返回的错误码
     *
     * @param error 错误
     * @return 错误码
     */
    protected int getErrorCode(VolleyError error) {
        // Stays -1 when there is no network response, when the body isn't valid JSON, or when it
        // has no integer "code". The body is decoded with the charset taken from the response
        // headers.
        int errorCode = -1;
        if (error.networkResponse != null) {
            try {
                String responseBody = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                JSONObject object = new JSONObject(responseBody);
                errorCode = object.optInt("code", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return errorCode;
    }

    protected int getErrorCode(String json){
        int code = -1;
        try {
           JSONObject jsonObject = JsonUtils.parseString(json);
            // Unlike the VolleyError version, optInt without a default gives 0 for a parseable
            // body lacking "code"; -1 comes only from a JSONException.
            code = jsonObject.optInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    protected String getErrorMessage(String json){
        String message = "";
        try {
            JSONObject jsonObject = JsonUtils.parseString(json);
            // optString gives "" when "errmsg" is absent, the same result as a parse failure.
            message = jsonObject.optString("errmsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }
}
