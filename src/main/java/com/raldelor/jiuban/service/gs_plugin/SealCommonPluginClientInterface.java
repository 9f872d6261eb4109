/*
 * Forwards two calls to a held ICommonPluginClientInterface and turns every failure into false.
 * With no target set, both methods return false without calling anything, and a RemoteException is
 * logged and also yields false. setCommonPluginClientInterface must run before any call can reach
 * the target.
 */
package com.raldelor.jiuban.service.gs_plugin;

import android.os.RemoteException;

import com.galnoro.common.commonUtils.log.Logger;

/**
 * 应用与插件之间交互的接口</p>
 * 1. 通过{@link com.raldelor.jiuban.service.gs_plugin.callback.CommonPluginNotificationCallBack}接收插件发送过来的数据内容</p>
 */
public class SealCommonPluginClientInterface {
    /**
     * Null until the setter runs; each forwarding method checks it first.
     */
    private ICommonPluginClientInterface commonPluginClientInterface;

    private static final String TAG = "SealCommonPluginClientInterface";

    public void setCommonPluginClientInterface(final ICommonPluginClientInterface commonPluginClientInterface) {
        this.commonPluginClientInterface = commonPluginClientInterface;
    }

    /**
     * A false result does not tell a missing target, a thrown RemoteException and a false from the
     * target apart.
     */
    public boolean STC_LoadLibraryFromData(String data, boolean addToPath){
        if (commonPluginClientInterface != null){
            try {
                return commonPluginClientInterface.STC_LoadLibraryFromData(data, addToPath);
            } catch (RemoteException e) {
                Logger.error(TAG, e.getMessage());
                return false;
            }
        }
        return false;
    }

    public boolean STC_OnNotification(int notificationID, String user_data){
        if (commonPluginClientInterface != null){
            try {
                return commonPluginClientInterface.STC_OnNotification(notificationID, user_data);
            } catch (RemoteException e) {
                Logger.error(TAG, e.getMessage());
                return false;
            }
        }
        return false;
    }

}
