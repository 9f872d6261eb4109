/*
 * Holds one lazily created instance that binds to SocketService through the application context
 * and keeps the Messenger it receives. Each request is wrapped in a Message and sent through that
 * Messenger. Callers must call init() and wait for ConnectionCallback.onServiceConnected before
 * sending, because getMessenger throws IllegalArgumentException while no binding has arrived. The
 * room, seat and generic send methods build a BaseMessage and send it as SEND_DATA; login and
 * logout send LOGIN_SOCKET and EXIT_SOCKET. Every method except login prints its exception and
 * returns, so the caller never learns that a request was dropped.
 */
package com.raldelor.jiuban.service.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.service.message.protocol.BaseMessage;
import com.raldelor.jiuban.service.message.protocol.EnterRoomMessage;
import com.raldelor.jiuban.service.message.protocol.ExitRoomMessage;
import com.raldelor.jiuban.service.message.protocol.GetRoomAdminMessage;
import com.raldelor.jiuban.service.message.protocol.GetRoomInfoMessage;
import com.raldelor.jiuban.service.message.protocol.GetSeatListMessage;
import com.raldelor.jiuban.service.message.protocol.SeatMessage.SetSeatInfoMessage;
import com.galnoro.common.commonUtils.log.Logger;

import java.util.Locale;

/**
 * <p>
 *     SocketService管理者
 * </p>
 */
public class SocketServiceManager {
    private final static String TAG = "SocketServiceManager";

    private static SocketServiceManager instance;

    private SocketServiceManager() {
        context = CRApplication.getAppContext();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SocketServiceManager getInstance() {
        if (instance == null) {
            instance = new SocketServiceManager();
        }
        return instance;
    }

    //服务连接回调
    public interface ConnectionCallback {
        void onServiceConnected();
    }

    /**
     * Only one listener is kept; setting a new one replaces the previous one.
     */
    private ConnectionCallback connectionCallback;

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    private Context context;
    //消息发送者
    private Messenger messenger;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info(TAG, "SocketServiceManager::onServiceConnected "
                + String.format(Locale.getDefault(), "onServiceConnected name %s, serice %s", name, service == null ? "NULL" : service.toString()));
            messenger = new Messenger(service);

            // The callback runs after messenger is assigned, so a listener can send requests from
            // inside it.
            if (connectionCallback != null) {
                connectionCallback.onServiceConnected();
            }
        }

        // messenger is not cleared here, so after the service dies getMessenger still returns the
        // old instance. Its send then fails with a RemoteException.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * SocketService初始化
     */
    public void init() {
        bindSocketService();
    }

    /**
     * SocketService释放
     */
    public void release() {
        unbindSocketService();
    }

    /**
     * 绑定服务
     */
    private void bindSocketService() {
        Logger.info(TAG, "SocketServiceManager::bindSocketService");
        Intent inService = new Intent(context, SocketService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. A bind alone does not call
        // onStartCommand, so this path does not put the service in the foreground.
        context.bindService(inService, connection, Context.BIND_AUTO_CREATE);
    }

    private void unbindSocketService() {
        // The Android framework throws IllegalArgumentException if the connection is not currently
        // bound, for example when release runs without a prior init.
        context.unbindService(connection);
    }

    //开始Socket服务
    private void startService() {
        Intent inService = new Intent(context, SocketService.class);
        // A start request, unlike a bind, triggers SocketService.onStartCommand and with it the
        // foreground notification.
        context.startService(inService);
    }

    private void stopService() {
        Intent inService = new Intent(context, SocketService.class);
        context.stopService(inService);
    }

    /**
     * 消息发送者
     * @return messenger
     */
    public Messenger getMessenger() throws IllegalArgumentException {
        // Null from construction until onServiceConnected arrives. Throwing here lets each sender
        // catch the gap together with RemoteException.
        if (null == messenger) {
            Logger.warn(TAG, "SocketServiceManager::getMessenger chat messsenger is NULL");
            throw new IllegalArgumentException("chat messsenger is NULL");
        }
        return messenger;
    }

    /**
     * 登录通信服务器
     * @param tokenKey 登录key
     */
    public void login(String tokenKey) {
        Logger.info(TAG, "SocketServiceManager::login");
        // Only RemoteException is caught here, so the IllegalArgumentException from an unbound
        // messenger reaches the caller of login.
        try {
            // The token travels as the Message obj, which SocketService casts back to String.
            getMessenger().send(Message.obtain(null, SocketMessageWhat.LOGIN_SOCKET, tokenKey));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出
     */
    public void logout() {
        Logger.info(TAG, "SocketServiceManager::logout");
        try {
            // EXIT_SOCKET needs no payload; the handler calls SocketManager.loginout.
            getMessenger().send(Message.obtain(null, SocketMessageWhat.EXIT_SOCKET));
        } catch (RemoteException |IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入聊天室
     *
     * @param roomId     房间Id
     * @param isTaskRoom 是否是任务房间
     */
    public void enterRoom(long roomId, int isTaskRoom) {
        Logger.info(TAG, "SocketServiceManager::enterRoom");
        try {
            // isTaskRoom is passed through unchanged to EnterRoomMessage.
            BaseMessage message = EnterRoomMessage.messageWithRoomId(roomId, isTaskRoom);
            getMessenger().send(Message.obtain(null, SocketMessageWhat.SEND_DATA, message));
        } catch (RemoteException |IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出聊天室
     * @param roomId 房间Id
     */
    public void exitRoom(long roomId) {
        Logger.info(TAG, "SocketServiceManager::exitRoom");
        try {
            BaseMessage message = ExitRoomMessage.messageWithRoomId(roomId);
            getMessenger().send(Message.obtain(null, SocketMessageWhat.SEND_DATA, message));
        } catch (RemoteException|IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取房间信息
     * @param roomId 房间Id
     */
    public void getRoomInfo(long roomId) {
        // Logger takes format arguments, so the roomId is filled into %d.
        Logger.info(TAG, "SocketServiceManager::getRoomInfo roomId: %d", roomId);
        try {
            BaseMessage message = GetRoomInfoMessage.messageWithRoomId(roomId);
            getMessenger().send(Message.obtain(null, SocketMessageWhat.SEND_DATA, message));
        } catch (RemoteException|IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取房间管理员信息
     * @param roomId 房间Id
     */
    public void getRoomAdminInfo(long roomId) {
        Logger.info(TAG, "SocketServiceManager::getRoomAdminInfo roomId: %d", roomId);
        try {
            BaseMessage message = GetRoomAdminMessage.messageWithRoomId(roomId);
            getMessenger().send(Message.obtain(null, SocketMessageWhat.SEND_DATA, message));
        } catch (RemoteException|IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request from the caller's SeatInfo and sends it as SEND_DATA like the room
     * requests.
     */
    public void setSeatInfo(SetSeatInfoMessage.SeatInfo seatInfo) {
        try {
            BaseMessage message = SetSeatInfoMessage.messageWithParams(seatInfo);
            getMessenger().send(Message.obtain(null, SocketMessageWhat.SEND_DATA, message));
        } catch (RemoteException|IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取房间座位列表
     * @param roomId 房间Id
     */
    public void getSeatList(long roomId) {
        try {
            BaseMessage message = GetSeatListMessage.messageWithRoomId(roomId);
            getMessenger().send(Message.obtain(null, SocketMessageWhat.SEND_DATA, message));
        } catch (RemoteException|IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     *
     * @param message 信息内容
     */
    public void send(BaseMessage message) {
        // Sends any prebuilt BaseMessage without changing it, for protocols that have no dedicated
        // method here.
        try {
            getMessenger().send(Message.obtain(null, SocketMessageWhat.SEND_DATA, message));
        } catch (RemoteException|IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
