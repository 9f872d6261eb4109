package com.raldelor.jiuban.service.gs_plugin;

import android.os.RemoteException;

/**
 * Calls from the app into the game-space plugin (a remote, binder-backed object), wrapped by
 * {@link SealCommonPluginClientInterface}. Remote failures surface as RemoteException.
 */
public interface ICommonPluginClientInterface {

    /**
     * Asks the plugin to load a library from the given data.
     *
     * @param data      the library data (or its location) as the plugin expects it
     * @param addToPath also add the library to the plugin's search path
     * @return whether the plugin loaded it
     */
    boolean STC_LoadLibraryFromData(String data, boolean addToPath) throws RemoteException;

    /**
     * Sends a notification to the plugin.
     *
     * @param notificationID what happened
     * @param user_data      its data
     * @return whether the plugin handled it
     */
    boolean STC_OnNotification(int notificationID, String user_data) throws RemoteException;
}
