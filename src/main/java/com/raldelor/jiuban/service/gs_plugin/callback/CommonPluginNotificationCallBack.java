/*
 * Declares what a plugin-to-application listener receives: data notifications, plus ready and
 * release signals.
 */
package com.raldelor.jiuban.service.gs_plugin.callback;

/**
 * 插件到应用交互的接口
 */
public interface CommonPluginNotificationCallBack {
    /**
     * 当插件向应用发送数据时调用
     */
    void CTS_OnNotification(int notificationID, String user_data);

    void CTS_OnReady();

    void CTS_OnRelease();
}
