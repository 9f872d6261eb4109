package com.raldelor.jiuban;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Shared by the app's tests: one backend replacement per test JVM, and waiting on the main looper. */
public class AppTestSupport {
    private static BackendServer server;

    public static synchronized BackendServer startBackend() {
        if (server == null) {
            // The app's socket port is fixed; another run on this machine may hold it a while.
            for (int tries = 0; server == null; tries++) {
                try {
                    server = BackendServer.start(0, 7500);
                } catch (java.io.IOException e) {
                    if (tries >= 120) {
                        throw new IllegalStateException("backend replacement did not start", e);
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException stop) {
                        throw new IllegalStateException(stop);
                    }
                }
            }
            System.setProperty("xigua.server.host", "127.0.0.1");
            System.setProperty("xigua.http.port", String.valueOf(server.getHttpPort()));
            // The fixed hosts the code names (update files, pages) reach the replacement too:
            // plain HTTP to any host but this one goes through it as a proxy.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getHttpPort()));
            // HTTPS to a fixed host tunnels to the replacement's HTTPS server, whose certificate
            // this JVM trusts (javax.net.ssl.trustStore in surefire's argLine).
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.getTlsProxyPort()));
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

    /** Logs a phone number in at the replacement as the app would; the login result's JSON. */
    public static String phoneLogin(String phone) throws Exception {
        BackendServer backend = startBackend();
        call(backend, "send/checknum?mobile_num=" + phone);
        JsonObject answer = JsonParser.parseString(call(backend, "phone/login?mobile_num=" + phone
                + "&device_id=test&checknum=" + backend.lastCheckNum(phone))).getAsJsonObject();
        return answer.get("result").toString();
    }

    private static String call(BackendServer backend, String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + pathAndQuery).openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The shown view whose text is exactly this, in the activity's window or under the view. */
    public static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    public static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
