package com.raldelor.jiuban;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;

import com.raldelor.jiuban.service.message.SocketService;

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
 * so that context is set as soon as the application is attached.
 * Robolectric does not create a service for bindService; the app binds SocketService (its socket
 * connection), so that service is created here and handed to the binding, as the system would.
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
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
        SocketService socket = Robolectric.buildService(SocketService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, SocketService.class), socket.onBind(null));
        super.onCreate();
    }
}
