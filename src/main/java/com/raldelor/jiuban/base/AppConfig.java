package com.raldelor.jiuban.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.raldelor.jiuban.CRApplication;

/**
 * Static configuration: server hosts and ports, API version and the keys handed to the SDKs.
 *
 * Hosts and ports come from system properties so that runs and tests point at this machine:
 * {@code xigua.server.host} (default 127.0.0.1) and {@code xigua.http.port} (default 8600) for
 * the HTTP API, the same host for the socket (TcpClientSocket adds its fixed port). The dev
 * version uses {@code xigua.dev.server.host} / {@code xigua.dev.http.port}, which default to the
 * release values. The dev flag is kept in its own preferences file, so it survives the restart
 * that AboutFragment does after toggling it.
 */
public class AppConfig {

    private static final String PREF_NAME = "app_config";
    private static final String PREF_DEV_VERSION = "dev_version";

    private static final String DEFAULT_HOST = "127.0.0.1";
    private static final String DEFAULT_HTTP_PORT = "8600";

    private static final String API_VERSION = "2";

    private static Boolean devVersion;

    private static String prop(String key, String def) {
        String value = System.getProperty(key);
        return value == null || value.trim().isEmpty() ? def : value.trim();
    }

    private static String getHost() {
        String host = prop("xigua.server.host", DEFAULT_HOST);
        return isDevVersion() ? prop("xigua.dev.server.host", host) : host;
    }

    private static String getHttpPort() {
        String port = prop("xigua.http.port", DEFAULT_HTTP_PORT);
        return isDevVersion() ? prop("xigua.dev.http.port", port) : port;
    }

    private static String authority(String host, String port) {
        return port == null || port.isEmpty() ? host : host + ":" + port;
    }

    /**
     * @return "http://host:port" of the API server, without a trailing slash
     */
    public static String getHttpUri() {
        return getHttpUriBuilder().toString();
    }

    /**
     * A new builder holding scheme and authority of the API server; callers add the path.
     */
    public static Uri.Builder getHttpUriBuilder() {
        return new Uri.Builder().scheme("http").encodedAuthority(authority(getHost(), getHttpPort()));
    }

    /**
     * A new builder for another host of the same backend. A host without a port is served on the
     * API server's port.
     */
    public static Uri.Builder getHttpUriBuilder(String host) {
        if (host == null || host.isEmpty()) {
            return getHttpUriBuilder();
        }
        String authority = host.contains(":") ? host : authority(host, getHttpPort());
        return new Uri.Builder().scheme("http").encodedAuthority(authority);
    }

    /**
     * The socket server; toString() is the bare host name (the port is fixed by the socket).
     */
    public static StringBuilder getSocketUriBuilder() {
        return new StringBuilder(getHost());
    }

    public static String getApiVersion() {
        return prop("xigua.api.version", API_VERSION);
    }

    public static String getAgoraAppKey() {
        return prop("xigua.agora.appkey", "xigua-agora-appid");
    }

    public static String getOpenimAppKey() {
        return prop("xigua.openim.appkey", "23015524");
    }

    public static String getQQAuthKey() {
        return prop("xigua.qq.appid", "1105577042");
    }

    public static String getRongimAppkey() {
        return prop("xigua.rongim.appkey", "xigua-rongim-appkey");
    }

    public static String getWeChatAppID() {
        return prop("xigua.wechat.appid", "wxsytanixxigua01");
    }

    public static String getWeChatAppSecret() {
        return prop("xigua.wechat.secret", "xigua-wechat-secret");
    }

    public static String getWeiboAppKey() {
        return prop("xigua.weibo.appkey", "2045436852");
    }

    public static synchronized boolean isDevVersion() {
        if (devVersion == null) {
            SharedPreferences prefs = getPrefs();
            if (prefs == null) {
                return false;
            }
            devVersion = prefs.getBoolean(PREF_DEV_VERSION, false);
        }
        return devVersion;
    }

    public static synchronized void toggleDevVersion() {
        devVersion = !isDevVersion();
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            prefs.edit().putBoolean(PREF_DEV_VERSION, devVersion).commit();
        }
    }

    private static SharedPreferences getPrefs() {
        Context context = CRApplication.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
