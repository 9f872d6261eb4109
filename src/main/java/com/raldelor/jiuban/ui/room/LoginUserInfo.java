package com.raldelor.jiuban.ui.room;

/**
 * 交给种树 H5 页面的登录信息（fastjson 按 getter 序列化为 {key,url}）
 */
public class LoginUserInfo {
    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
