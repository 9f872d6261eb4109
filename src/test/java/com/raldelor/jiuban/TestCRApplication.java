package com.raldelor.jiuban;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.service.message.SocketService;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.service.message.manager.SocketManager;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * Robolectric uses this in place of the manifest's CRApplication in tests: before the app starts,
 * the running-process list holds this process under the package name, as on a device, so
 * CRApplication.shouldInit() sees the main process. The backend replacement runs beside it.
 * Robolectric also makes the manifest's receivers before Application.onCreate, where a device
 * makes them on their first broadcast; PhoneStateReceiver reads the app context in its constructor,
 * so that context is set as soon as the application is attached. The socket service the app binds
 * is created as the system would create it.
 * EventBus's main-thread poster outlives each test's main looper: a delivery still queued when the
 * looper was cleared left it waiting for a message that never comes, so it is set idle again here.
 */
public class TestCRApplication extends CRApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            Field context = CRApplication.class.getDeclaredField("context");
            context.setAccessible(true);
            context.set(null, this);
            // Butterknife's click debounce re-arms itself through a posted runnable, which
            // Robolectric drops when a test ends right after a click: each app starts it armed.
            Field armed = DebouncingOnClickListener.class.getDeclaredField("enabled");
            armed.setAccessible(true);
            armed.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        freshProcess();
        AppTestSupport.startBackend();
        Object poster = ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster");
        synchronized (poster) {
            Object queue = ReflectionHelpers.getField(poster, "queue");
            while (ReflectionHelpers.callInstanceMethod(queue, "poll") != null) {
                // events of the previous test's app
            }
            ReflectionHelpers.setField(poster, "handlerActive", false);
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(getPackageName(), Process.myPid(), null);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        // As the system does for BIND_AUTO_CREATE: the socket service is created and its binder
        // handed to the app's connection (Robolectric alone hands over no binder).
        Intent socket = new Intent(this, SocketService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(socket, socket.getComponent(),
                Robolectric.setupService(SocketService.class).onBind(socket));
        super.onCreate();
    }

    /**
     * Robolectric makes a new application for each test but keeps the app's static singletons;
     * a process would start without the last test's session, logic objects and observers.
     */
    private static void freshProcess() {
        SessionManager.getInstance().setSession(null);
        // Nor the last test's chat connection, which would log back in after any kick.
        String key = SocketManager.shareInstance().getTokenKey();
        if (key != null && !key.isEmpty()) {
            SocketManager.shareInstance().loginout();
        }
        try {
            Field logics = AppLogic.class.getDeclaredField("mLogicMap");
            logics.setAccessible(true);
            java.util.Map<?, ?> logicMap = (java.util.Map<?, ?>) logics.get(AppLogic.INSTANCE);
            for (Object logic : logicMap.values()) {
                // nor their event subscriptions (a kick would reach the last test's login logic too)
                if (EventBus.getDefault().isRegistered(logic)) {
                    EventBus.getDefault().unregister(logic);
                }
            }
            logicMap.clear();
            Field observers = NotificationCenter.class.getDeclaredField("observers");
            observers.setAccessible(true);
            ((java.util.List<?>) observers.get(NotificationCenter.INSTANCE)).clear();
            // Nor the last test's room.
            Field room = RoomLogic.class.getDeclaredField("instance");
            room.setAccessible(true);
            Object lastRoom = room.get(null);
            if (lastRoom != null && EventBus.getDefault().isRegistered(lastRoom)) {
                EventBus.getDefault().unregister(lastRoom);
            }
            room.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
