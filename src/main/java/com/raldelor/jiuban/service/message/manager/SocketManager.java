/*
 * Holds one eagerly built instance that runs the TCP connection's life cycle. login stores the
 * token, registers for EventBus events and starts at most one background thread, which retries
 * connecting every second. A ConnectEvent sends the login packet. A login reply starts a heartbeat
 * chain on the main looper that runs this object's run() every heartbeat interval. A
 * DisConnectEvent stops the chain and, while a token is set, posts a HeartFialedEvent that logs in
 * again. loginout clears the token, sets loggedOut, stops heartbeats, unregisters, then sends the
 * exit packet and disconnects on the pool. cLock and loggedOut coordinate the connect thread with
 * later login and loginout calls.
 */
package com.raldelor.jiuban.service.message.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.raldelor.jiuban.service.message.manager.messageQueue.ContentMessageQueue;
import com.raldelor.jiuban.service.message.protocol.BaseMessage;
import com.raldelor.jiuban.service.message.protocol.ExitMessage;
import com.raldelor.jiuban.service.message.protocol.LoginMessage;
import com.raldelor.jiuban.service.message.tcpclient.ConnectEvent;
import com.raldelor.jiuban.service.message.tcpclient.DisConnectEvent;
import com.raldelor.jiuban.service.message.tcpclient.HeartFialedEvent;
import com.raldelor.jiuban.service.message.tcpclient.RecvEvent;
import com.raldelor.jiuban.service.message.tcpclient.TcpClientSocket;
import com.raldelor.jiuban.service.message.utils.UtilsThreadPool;
import com.galnoro.common.commonUtils.eventUtils.EventBusUtils;
import com.galnoro.common.commonUtils.log.Logger;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 *     SocketService管理者
 * </p>
 */
public class SocketManager implements Runnable {
    private final static String TAG = "SocketManager";

    private static SocketManager instance;

    static {
        // Built at class load, so the constructor's TcpClientSocket.setHeart runs before any
        // caller can use this class.
        instance = new SocketManager();
    }

    public static SocketManager shareInstance() {
        return instance;
    }

    private SocketManager() {

        // Field initializers, including heartManager = null, run before this body, so this
        // assignment is the value that stays.
        heartManager = new HeartManager();
        TcpClientSocket.shareInstance().setHeart(heartManager);
    }

    private ContentMessageQueue messageQueue = new ContentMessageQueue();

    private String tokenKey;
    private HeartManager heartManager = null;
    public String getTokenKey() {
        return tokenKey;
    }

    /**
     * Set to true while a connect thread owns the retry loop. compareAndSet ensures that
     * concurrent logins start only one thread.
     */
    private AtomicBoolean cLock = new AtomicBoolean(false);
    /**
     * It is volatile so the connect thread sees a loginout made on another thread during its retry
     * loop.
     */
    private volatile boolean loggedOut = false;
    /**
     * Heartbeats are scheduled on the main looper; run() moves the actual socket write to the
     * pool.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //心跳失败，重登陆
    public void onEvent(HeartFialedEvent event) {
        Logger.warn(TAG, "SocketManager::onEvent heart beat failed ,re-enter room");
        // Reuses the stored token. After loginout this object is unregistered, so the event no
        // longer arrives.
        login(getTokenKey());
    }

    //成功连接到服务器通知
    public void onEvent(ConnectEvent event) {
        Logger.info(TAG, "SocketManager::onEvent channel connected....");
        // The login packet is sent only once the channel reports it is connected, not when
        // connect() returns.
        sendLoginSocketPacket();
    }

    //连接断开通知
    public void onEvent(DisConnectEvent event) {
        Logger.info(TAG, "SocketManager::onEvent channel disconnected....");

        // Removes every pending run() post, which ends the heartbeat chain until the next login
        // reply.
        handler.removeCallbacks(this);

        //网络异常才重新连接服务器
        if (tokenKey != null && tokenKey.length() > 0) {
            EventBusUtils.post(new HeartFialedEvent());
        }
    }

    //收到服务器响应
    public void onEvent(RecvEvent recvEvent) {
        int protocolId = recvEvent.getProtocolId();

        // A login reply starts heartbeats 10 s later, a login error logs out, and a kick drops the
        // token so the kicked connection does not log back in.
        switch (protocolId) {
            case BaseMessage.SOCKET_LOGIN_ERROR: {
                Logger.info(TAG, "SocketManager::onEvent SOCKET_LOGIN_ERROR");
                loginout();
            }break;
            case BaseMessage.SOCKET_KICK_MESSAGE: {
                Logger.info(TAG, "SocketManager::onEvent SOCKET_KICK_MESSAGE");
                tokenKey = "";
            }break;
            case BaseMessage.SOCKET_LOGIN_REPLY: {//用户登陆成功
                Logger.info(TAG, "SocketManager::onEvent SOCKET_LOGIN_REPLY");
                //发送心跳包
                handler.postDelayed(this, heartManager.getHeartTime());
            }break;

            default:
                break;
        }//end switch

    }

    //发送数据
    private void send(final byte[] data) {
        // The write runs on the pool so that callers, including the main-thread event handlers,
        // never block on the socket.
        UtilsThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                TcpClientSocket.shareInstance().send(data);
            }
        });
    }

    //登录
    public void login(final String tokenKey) {
        //添加监听事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if an already registered subscriber registers again, so a repeated
            // login must skip this.
            EventBus.getDefault().register(this);
        }

        // If a connect thread is already running, this login only updates the token and loggedOut.
        // That thread then uses the new token, because sendLoginSocketPacket reads the field.
        this.tokenKey = tokenKey;
        loggedOut = false;
        messageQueue.stop();

        // Example: login runs twice quickly. The first call wins the compareAndSet and starts the
        // thread; the second call finds the lock already true and starts nothing.
        if (cLock.compareAndSet(false, true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Retries every 1000 ms with no limit until connect succeeds or loginout
                    // runs. Each attempt drops the previous socket first.
                    while(true) {
                        if (loggedOut) {
                            cLock.set(false);
                            // A login made meanwhile found the lock taken, so this thread
                            // connects for it.
                            if (loggedOut || !cLock.compareAndSet(false, true)) {
                                return;
                            }
                        }
                        TcpClientSocket.shareInstance().disconnect();
                        Logger.info(TAG, "SocketManager::login begin to connect server");
                        if (TcpClientSocket.shareInstance().connect()) {
                            Logger.info(TAG, "SocketManager::login 连接成功");
                            // Releasing the lock here lets a later login or reconnect start a
                            // fresh thread.
                            if (!loggedOut) {
                                cLock.set(false);
                                return;
                            }
                            // Connected after loginout: dropped, unless a login came meanwhile.
                            TcpClientSocket.shareInstance().disconnect();
                        } else {
                            Logger.info(TAG, "SocketManager::login 连接失败，1秒后重试");
                            // Each failed attempt waits one second, so an unreachable server costs
                            // one connect attempt per second, indefinitely.
                            SystemClock.sleep(1000);
                        }
                    }
                }
            }).start();
        }
    }

    //发送登录数据包
    private void sendLoginSocketPacket() {
        Logger.info(TAG, "SocketManager::sendLoginSocketPacket tokenKey=%s", tokenKey);

        // Reads the tokenKey field at send time, so the most recent login's token is the one that
        // is sent.
        BaseMessage message = LoginMessage.messageWithKey(tokenKey);
        send(message.getMessageData());
    }

    //退出登录
    public void loginout() {
        Logger.info(TAG, "SocketManager::loginout");
        messageQueue.stop();
        messageQueue.clear();

        // Set to "" rather than null, so the length check in the DisConnectEvent handler stops a
        // reconnect.
        tokenKey = "";
        // Set before the heartbeat is cancelled, so a connect thread still in its loop sees it and
        // gives up.
        loggedOut = true;
        handler.removeCallbacks(this);
        //释放事件监听
        EventBus.getDefault().unregister(this);
        UtilsThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                BaseMessage message = ExitMessage.message();
                byte[] exitData = message.getMessageData();

                // The exit packet and the disconnect run in one task, so the exit packet is
                // written before the socket closes.
                TcpClientSocket.shareInstance().send(exitData);
                TcpClientSocket.shareInstance().disconnect();
            }
        });
    }

    //发送消息内容
    public void send(final BaseMessage message) {
        // Turns the message into bytes on the caller's thread; only the write goes to the pool.
        send(message.getMessageData());
    }

    @Override
    public void run() {
        // Sends one heartbeat off the main thread, then schedules the next one. The chain runs
        // until a DisConnectEvent or loginout removes it.
        UtilsThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                TcpClientSocket.shareInstance().sendHeart();
            }
        });
        // The next post happens here on the main looper, whether or not the pooled heartbeat write
        // has finished.
        handler.postDelayed(this, heartManager.getHeartTime());
    }
}
