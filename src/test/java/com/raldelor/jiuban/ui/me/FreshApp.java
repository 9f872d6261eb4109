package com.raldelor.jiuban.ui.me;

import com.raldelor.jiuban.TestCRApplication;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;

import java.lang.reflect.Field;

/**
 * The application of the Me and Family tests. Robolectric makes a new application for each test
 * but keeps the app's static singletons; a process starts without the last test's session, logic
 * objects (with their caches) and observers (last test's screens among them).
 */
public class FreshApp extends TestCRApplication {
    @Override
    public void onCreate() {
        SessionManager.getInstance().setSession(null);
        try {
            Field logics = AppLogic.class.getDeclaredField("mLogicMap");
            logics.setAccessible(true);
            ((java.util.Map<?, ?>) logics.get(AppLogic.INSTANCE)).clear();
            Field observers = NotificationCenter.class.getDeclaredField("observers");
            observers.setAccessible(true);
            ((java.util.List<?>) observers.get(NotificationCenter.INSTANCE)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
