/*
 * Runs an Android service that takes Messages through a Messenger and passes each one, by its what
 * code, to the SocketManager singleton: log in with a token string, log out, or send a
 * BaseMessage. Clients reach the Messenger through the binder that onBind returns, so onCreate
 * must build the Messenger before any bind is served. onStartCommand puts the service in the
 * foreground with an empty Notification and returns START_STICKY. On SDK 18 and above it also
 * starts InnerService, which takes the foreground with the same ID, then removes it and stops
 * itself.
 */
package com.raldelor.jiuban.service.message;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.raldelor.jiuban.service.message.manager.SocketManager;
import com.raldelor.jiuban.service.message.protocol.BaseMessage;
import com.galnoro.common.commonUtils.log.Logger;

import java.util.Locale;

/**
 * <p>
 *     聊天服务
 * </p>
 */
public class SocketService extends Service {
    private final static String TAG = "SocketService";

    /**
     * InnerService uses this ID too, so both foreground calls refer to the same notification slot.
     */
    private static final int SOCKET_SERVICE_ID = 10001;

    /**
     * No Looper is passed, so the handler binds to the looper of the thread that creates the
     * service instance, and every message runs there.
     */
    private static class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SocketMessageWhat.LOGIN_SOCKET: {
                    // The sender must put a String in obj here. Any other type throws
                    // ClassCastException on the handler thread.
                    String tokenKey = (String)msg.obj;
                    Logger.info(TAG, String.format(Locale.getDefault(),
                            "SocketService::handleMessage LOGIN_SOCKET key=%s", tokenKey));
                    SocketManager.shareInstance().login(tokenKey);
                }break;
                case SocketMessageWhat.EXIT_SOCKET: {
                    Logger.info(TAG, "SocketService::handleMessage EXIT_SOCKET");
                    SocketManager.shareInstance().loginout();
                }break;
                case SocketMessageWhat.SEND_DATA: {
                    // obj must be a BaseMessage; SocketManager turns it into bytes and writes them
                    // on its thread pool.
                    BaseMessage message = (BaseMessage)msg.obj;
                    SocketManager.shareInstance().send(message);
                }break;
                default:
                    break;
            }
        }
    }

    //发送Message的信使
    private Messenger messenger;
    private IncomingHandler handler = new IncomingHandler();

    @Override
    public void onCreate() {
        super.onCreate();
        messenger = new Messenger(handler);
        Logger.info(TAG, "SocketService::onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "SocketService::onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(SOCKET_SERVICE_ID, new Notification());
        } else {
            startService(new Intent(this, InnerService.class));
            startForeground(SOCKET_SERVICE_ID, new Notification());
        }

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    //Inner Service
    static class InnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // This enters and then leaves the foreground under the shared ID and stops at once.
            // Only the outer service stays in the foreground.
            startForeground(SOCKET_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

}
