package com.galnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.log.Logging;
import com.galnoro.common.commonUtils.urlUtils.MD5Utils;
import com.galnoro.httpbase.DefaultResultParser;
import com.galnoro.httpbase.HttpResultManager;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

/** The com.galnoro helpers as the app joins them: its application (a CommonApplication) sets them up at start. */
@RunWith(RobolectricTestRunner.class)
public class GalnoroJobsTest {

    public static class Player {
        String name;
        int level;
    }

    private HttpServer server;
    private final AtomicReference<String> lastRequest = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Parsers are process-wide; the app's own envelope parser may be set by an earlier test.
        HttpResultManager.setJsonParser(new DefaultResultParser());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/player", exchange -> {
            Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next() : "";
            lastRequest.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body);
            boolean broken = exchange.getRequestURI().toString().contains("broken");
            byte[] out = (broken ? "server down" : "{\"name\":\"xigua\",\"level\":7}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(broken ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/player";
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void requestBuilderFetchesJsonAndHandsTheParsedBeanToItsListener() throws Exception {
        final AtomicReference<Player> result = new AtomicReference<>();
        new RequestBuilder<Player>().url(base()).addParams("uid", "42")
                .successListener(new HttpSuccessEvent<Player>() {
                    @Override
                    public void onSuccess(Player player, String url, int actionId) {
                        result.set(player);
                    }
                }).build();
        waitFor(result);
        assertNotNull(result.get());
        assertEquals("xigua", result.get().name);
        assertEquals(7, result.get().level);
        assertTrue(lastRequest.get(), lastRequest.get().startsWith("GET uid=42"));
    }

    @Test
    public void postSendsItsFormAndAServerErrorReachesTheErrorListener() throws Exception {
        final AtomicReference<String> error = new AtomicReference<>();
        final AtomicReference<String> success = new AtomicReference<>();
        new RequestBuilder<String>().url(base() + "?broken=1").method(RequestBuilder.METHOD_POST)
                .addParams("nick", "瓜")
                .successListener(new HttpSuccessEvent<String>() {
                    @Override
                    public void onSuccess(String s, String url, int actionId) {
                        success.set(s);
                    }
                })
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String msg, String url, int actionId) {
                        error.set(msg);
                    }
                }).build();
        waitFor(error);
        assertNotNull(error.get());
        assertEquals(null, success.get());
        assertTrue(lastRequest.get(), lastRequest.get().startsWith("POST broken=1 nick=%E7%93%9C"));
    }

    @Test
    public void loggingWritesTheDaysFileAndKeepsTheTenNewest() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "com.test/log");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        for (int day = 1; day <= 12; day++) {
            Files.write(new File(dir, String.format("logs_2020-01-%02d.txt", day)).toPath(), new byte[]{'x'});
        }
        Logging.init("com.test");
        assertFalse(new File(dir, "logs_2020-01-01.txt").exists());
        assertFalse(new File(dir, "logs_2020-01-02.txt").exists());
        assertTrue(new File(dir, "logs_2020-01-03.txt").exists());

        Logger.warn("Seat", "user %d sat on seat %s", 42, "3");
        File today = new File(Logging.getAppLogFilePath());
        String text = "";
        for (int i = 0; i < 200 && !text.contains("sat on"); i++) {
            Thread.sleep(10);
            text = today.exists() ? new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text, text.contains("Seat: user 42 sat on seat 3"));
    }

    @Test
    public void jsonRoundTripAndBadTextGivesNull() {
        Player p = new Player();
        p.name = "西瓜";
        p.level = 3;
        Player back = JsonUtils.JsonToObject(JsonUtils.ObjectToJson(p), Player.class);
        assertEquals("西瓜", back.name);
        assertEquals(3, back.level);
        assertEquals(null, JsonUtils.JsonToObject("{not json", Player.class));
    }

    @Test
    public void preferencesKeepValuesPerFileUntilCleared() {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(ctx, "session", "abc");
        PreferencesUtils.putString(ctx, "other", "session", "named");
        PreferencesUtils.putLong(ctx, "ts", 5L);
        assertEquals("abc", PreferencesUtils.getString(ctx, "session"));
        assertEquals("named", PreferencesUtils.getString(ctx, "other", "session", null));
        assertEquals(5L, PreferencesUtils.getLong(ctx, "ts", 0));
        PreferencesUtils.clearSharePreference(ctx);
        assertEquals("def", PreferencesUtils.getString(ctx, "session", "def"));
        assertEquals("named", PreferencesUtils.getString(ctx, "other", "session", null));
    }

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.getMD5("abc"));
        assertEquals(MD5Utils.getMD5("西瓜"), MD5Utils.stringMD5("西瓜"));
    }
}
