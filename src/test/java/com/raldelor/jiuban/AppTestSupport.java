package com.raldelor.jiuban;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Shared by the app's tests: one backend replacement per test JVM, and waiting on the main looper. */
public class AppTestSupport {
    private static BackendServer server;

    public static synchronized BackendServer startBackend() {
        if (server == null) {
            try {
                server = BackendServer.start(0, 7500);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("backend replacement did not start", e);
            }
            System.setProperty("xigua.server.host", "127.0.0.1");
            System.setProperty("xigua.http.port", String.valueOf(server.getHttpPort()));
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds (background replies arrive meanwhile); the
     * simulated clock moves on with the real time waited, so the app's own delays and timeouts run.
     */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The next activity that the app started from the given one, waiting for it. */
    public static Intent nextStarted(final Activity from, long timeoutMs) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        return found[0];
    }

    public static void grantUserPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }
}
