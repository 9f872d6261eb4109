package com.raldelor.jiuban.widget.SwipeBack;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

/**
 * Window helpers for swipe-back: an activity whose window is opaque hides the activity below it,
 * so before the content slides away the window is switched to translucent.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Makes the activity's window translucent through the platform's hidden
     * Activity.convertToTranslucent. Where that method is not reachable nothing happens, and the
     * activity below simply is not drawn during the slide.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        try {
            Class<?> listenerClass = null;
            for (Class<?> clazz : Activity.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = clazz;
                }
            }
            if (listenerClass == null) {
                return;
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass,
                    ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, null, null);
        } catch (Throwable t) {
            // Hidden API not available on this system.
        }
    }

    /**
     * Counterpart of convertActivityToTranslucent.
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
            // Hidden API not available on this system.
        }
    }
}
