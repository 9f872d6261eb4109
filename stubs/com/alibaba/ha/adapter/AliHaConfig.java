// Stand-in for Alibaba's crash-reporting (AliHA) SDK start configuration: plain fields the app fills in.
package com.alibaba.ha.adapter;

import android.app.Application;
import android.content.Context;

public class AliHaConfig {
    public String appKey;
    public String appVersion;
    public String appSecret;
    public String channel;
    public String userNick;
    public Application application;
    public Context context;
    public Boolean isAliyunos = false;
}
