/*
 * Gives access to the doubleagent LogService: log save requests, direct saves, crash log locations
 * and a callback for save results. A SaveLogCallback subclass is passed to requestSaveLog, which
 * hands its transport to the service; the service reports through the transport, which calls
 * saveLogCallBack, and removeCallBack passes the same transport back.
 */
package com.zenralix.md.service;

import android.content.Context;

import com.zenralix.doubleagent.service.LogService;

import java.io.File;

public class DALogManager {
    private static DALogManager instance;
    private LogService service;

    public static DALogManager getInstance(Context context) {
        if (instance == null) {
            instance = new DALogManager(context);
        }
        return instance;
    }

    /**
     * Public, unlike the private constructors of the other singletons here, so extra instances can
     * be made; each still uses LogService.getInstance(context).
     */
    public DALogManager(Context context) {
        service = LogService.getInstance(context);
    }


    public void requestSaveLog(int userId, String packageName, String filePath, DALogManager.SaveLogCallback callback) {
        service.requestSaveLog(userId, packageName, filePath, callback.getTransport());
    }

    public void removeCallBack(DALogManager.SaveLogCallback callback) {
        service.removeCallBack(callback.getTransport());
    }

    public void saveLog(int userId, String packageName, String filePath, int insize, boolean isfull) {
        service.saveLog(userId, packageName, filePath, insize, isfull);
    }

    public void saveLog(int userId, String packageName, String filePath, int insize, boolean isfull, boolean flag) {
        service.saveLog(userId, packageName, filePath, insize, isfull, flag);
    }


    public static File getCrashLogDir(Context context, String pkgname) {
        return LogService.getCrashLogDir(context, pkgname);
    }

    public static File getCrashLogTempFile(Context context) {
        return LogService.getCrashLogTempFile(context);
    }

    public static class SaveLogCallback {
        /**
         * Created once per callback object, so removeCallBack with the same callback passes the
         * transport given to requestSaveLog.
         */
        private LogCallbackTransport transport = new LogCallbackTransport();

        public LogCallbackTransport getTransport() {
            return transport;
        }

        /**
         * Empty by default; subclasses override it to receive the path and result.
         */
        public void saveLogCallBack(String path, int result) {
        }

        private class LogCallbackTransport extends LogService.LogCallbackStub
        {
            public void onSaveLog(String path, int result)
            {
                saveLogCallBack(path, result);
            }
        }

    }
}
