package com.raldelor.jiuban;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's paused clock takes every SystemClock.sleep as a jump of the one simulated clock,
 * from any thread. The app's socket threads sleep in loops (reconnect, message queues), so the
 * clock would race ahead and every main-thread timeout (room join, heartbeat) would fire at once.
 * Here a sleep on a background thread really waits and leaves the simulated clock alone; on the
 * main thread it advances the clock as before. AppTestSupport.idleUntil moves the clock on with
 * the real time it waits.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class BackgroundSleepClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
