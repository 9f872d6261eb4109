package com.raldelor.jiuban;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;

import com.raldelor.jiuban.service.message.SocketService;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * Robolectric uses this in place of the manifest's CRApplication in tests: before the app starts,
 * the running-process list holds this process under the package name, as on a device, so
 * CRApplication.shouldInit() sees the main process. The backend replacement runs beside it.
 * Robolectric also makes the manifest's receivers before Application.onCreate, where a device
 * makes them on their first broadcast; PhoneStateReceiver reads the app context in its constructor,
 * so that context is set as soon as the application is attached. Robolectric connects a bound
 * service with no binder unless told one, so the socket service's binder is registered.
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
        AppTestSupport.startBackend();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(getPackageName(), Process.myPid(), null);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        // As on a device, binding the socket service hands the app that service's messenger.
        SocketService socketService = Robolectric.buildService(SocketService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, SocketService.class), socketService.onBind(null));
        super.onCreate();
    }
}
