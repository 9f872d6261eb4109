/*
 * A value object for the update description JSON. It can be built only through parse, which reads
 * five keys and returns null only when the text is not a valid JSON object.
 */
package com.garrolix.updater.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"title":"XXXX","content":"XXXX","url": "XXXX","versionCode":2}
 */

public class UpdateLogBean implements Serializable {
    private String title;   // 标题
    private String content; // 版本更新内容
    private String url;     // 服务器的最新版本下载地址
    private long versionCode;       // 最新版本的版本号
    /**
     * This value is read from the key isForceUpdate, which the sample in the class comment does
     * not show, so it defaults to false.
     */
    private boolean isForceUpdate;

    public boolean getIsForceUpdate() {
        return isForceUpdate;
    }

    private UpdateLogBean() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public long getVersionCode() {
        return versionCode;
    }

    /**
     * 根据json字符串解析转换成Java对象
     */
    public static UpdateLogBean parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The opt getters never throw for missing keys. A missing string becomes an empty
            // string, a missing versionCode becomes 0 and a missing flag becomes false, so {}
            // still yields a bean with versionCode 0.
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            String url = jsonObject.optString("url");
            long versionCode = jsonObject.optLong("versionCode");
            boolean isForceUpdate = jsonObject.optBoolean("isForceUpdate");

            UpdateLogBean updateBean = new UpdateLogBean();
            updateBean.title = title;
            updateBean.content = content;
            updateBean.url = url;
            updateBean.versionCode = versionCode;
            updateBean.isForceUpdate = isForceUpdate;
            return updateBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
