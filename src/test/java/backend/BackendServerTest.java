// Part of the local replacement of the app's backend servers: checks the replacement through
// plain HTTP and socket calls, the way the app talks to it.
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class BackendServerTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void phoneLoginGivesKeyThatKeyloginAccepts() throws Exception {
        String phone = "13912345678";
        assertEquals(1, get("send/checknum", "mobile_num", phone).get("status").getAsInt());
        JsonObject wrong = get("phone/login", "mobile_num", phone, "device_id", "d1", "checknum", "x");
        assertEquals(0, wrong.get("status").getAsInt());
        assertEquals(104, wrong.get("code").getAsInt());

        get("send/checknum", "mobile_num", phone);
        JsonObject first = get("phone/login", "mobile_num", phone, "device_id", "d1",
                "checknum", server.lastCheckNum(phone));
        assertEquals(1, first.getAsJsonObject("result").get("isfirst").getAsInt());

        JsonObject profile = get("phone/login", "mobile_num", phone, "device_id", "d1", "nick", "小明",
                "gender", "0", "birthday", "2000-01-01", "avatar_fid", "", "invite_code", "");
        JsonObject login = profile.getAsJsonObject("result");
        assertEquals(0, login.get("isfirst").getAsInt());
        String key = login.get("_key").getAsString();
        int uid = login.getAsJsonObject("user").get("userID").getAsInt();
        assertEquals("小明", login.getAsJsonObject("user").get("nick").getAsString());

        JsonObject again = get("user/keylogin", "_key", key, "user_id", String.valueOf(uid), "device_id", "d1");
        assertEquals(1, again.get("status").getAsInt());
        assertEquals(uid, again.getAsJsonObject("result").getAsJsonObject("user").get("userID").getAsInt());
        assertEquals(0, get("user/keylogin", "_key", "nope", "user_id", String.valueOf(uid)).get("status").getAsInt());
    }

    @Test
    public void socketLoginHeartbeatAndRoomEntry() throws Exception {
        String key = newUser("13900000001", "阿一");
        try (Client c = new Client()) {
            c.send(11001, "{\"_key\":\"" + key + "\",\"deviceID\":\"d1\"}");
            c.next();
            assertEquals(12001, c.protocol);
            c.send(11002, "");
            c.next();
            assertEquals(12002, c.protocol);

            int uid = uid(key);
            c.send(31001, "{\"roomID\":" + uid + ",\"passwd\":\"\",\"clientMsgId\":\"1\"}");
            JsonObject entered = c.until(32001);
            assertEquals(uid, entered.get("roomID").getAsLong());
            JsonObject token = get("token/argo", "appid", "a", "channel", entered.get("roomYYID").getAsString(),
                    "uid", String.valueOf(uid), "expire_ts", "0");
            assertFalse(token.getAsJsonObject("result").get("token").getAsString().isEmpty());
            c.send(31005, "{\"roomID\":" + uid + ",\"clientMsgId\":\"2\"}");
            JsonObject seats = c.until(32005);
            assertEquals(9, seats.getAsJsonArray("seats").size());
            assertEquals(uid, seats.getAsJsonArray("seats").get(0).getAsJsonObject().get("userID").getAsInt());
        }
        try (Client c = new Client()) {
            c.send(11001, "{\"_key\":\"bad\",\"deviceID\":\"d\"}");
            c.next();
            assertEquals(13001, c.protocol);
        }
    }

    @Test
    public void roomMembersSeeEntryAndGiftsSentOverHttp() throws Exception {
        String owner = newUser("13900000004", "房主");
        String guest = newUser("13900000005", "客人");
        int ownerId = uid(owner);
        try (Client a = new Client(); Client b = new Client()) {
            a.login(owner);
            a.send(31001, "{\"roomID\":" + ownerId + ",\"passwd\":\"\",\"clientMsgId\":\"1\"}");
            a.until(32001);
            b.login(guest);
            b.send(31001, "{\"roomID\":" + ownerId + ",\"passwd\":\"\",\"clientMsgId\":\"1\"}");
            b.until(32001);
            JsonObject enter = a.until(34006);
            assertEquals(1, enter.get("bizType").getAsInt());

            post("gift/send", "_key", guest, "user_id", String.valueOf(ownerId), "gift_id", "1", "gift_amount", "2");
            JsonObject push;
            do {
                push = a.until(34006);
            } while (push.get("bizType").getAsInt() != 3);
            JsonObject gift = JsonParser.parseString(push.get("bizData").getAsString()).getAsJsonObject();
            assertEquals(uid(guest), gift.getAsJsonObject("sender").get("userID").getAsInt());
            assertEquals(2, gift.get("number").getAsInt());
        }
    }

    @Test
    public void sendingAGiftMovesBalanceAndRank() throws Exception {
        String a = newUser("13900000002", "送礼的");
        String b = newUser("13900000003", "收礼的");
        int bId = uid(b);
        long before = get("user/account", "_key", a).getAsJsonObject("result").get("diamond").getAsLong();

        JsonObject sent = post("gift/send", "_key", a, "user_id", String.valueOf(bId), "gift_id", "2", "gift_amount", "3");
        assertEquals(1, sent.get("status").getAsInt());
        assertEquals(before - 15, get("user/account", "_key", a).getAsJsonObject("result").get("diamond").getAsLong());

        JsonObject charm = post("charm/rank", "_key", a, "type_id", "0", "start", "", "count", "30")
                .getAsJsonObject("result");
        JsonObject top = charm.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(bId, top.getAsJsonObject("user").get("userID").getAsInt());
        assertEquals(15, top.get("value").getAsLong());

        JsonObject tooMuch = post("gift/send", "_key", a, "user_id", String.valueOf(bId), "gift_id", "7", "gift_amount", "1");
        assertEquals(0, tooMuch.get("status").getAsInt());
        assertEquals(104, tooMuch.get("code").getAsInt());
    }

    // ------------------------------------------------------------------ helpers

    private String newUser(String phone, String nick) throws Exception {
        get("send/checknum", "mobile_num", phone);
        get("phone/login", "mobile_num", phone, "device_id", "d", "checknum", server.lastCheckNum(phone));
        return get("phone/login", "mobile_num", phone, "device_id", "d", "nick", nick, "gender", "1")
                .getAsJsonObject("result").get("_key").getAsString();
    }

    private JsonObject get(String path, String... kv) throws Exception {
        URL url = new URL(server.baseUrl() + path + "?" + form(kv));
        return read((HttpURLConnection) url.openConnection());
    }

    private JsonObject post(String path, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form(kv).getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String form(String... kv) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return sb.toString();
    }

    private static JsonObject read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private int uid(String key) throws Exception {
        return get("user/info", "_key", key).getAsJsonObject("result").getAsJsonObject("user").get("userID").getAsInt();
    }

    /** A socket client speaking the app's framing. */
    private class Client implements AutoCloseable {
        final Socket socket = new Socket("127.0.0.1", server.getSocketPort());
        final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        int protocol;

        Client() throws Exception {
            socket.setSoTimeout(5000);
        }

        void send(int id, String body) throws Exception {
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            out.writeInt(data.length);
            out.writeInt(id);
            out.writeInt(0);
            out.write(data);
            out.flush();
        }

        String next() throws Exception {
            int len = in.readInt();
            protocol = in.readInt();
            in.readInt();
            byte[] body = new byte[len];
            in.readFully(body);
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject until(int id) throws Exception {
            while (true) {
                String body = next();
                if (protocol == id) {
                    return JsonParser.parseString(body).getAsJsonObject();
                }
            }
        }

        void login(String key) throws Exception {
            send(11001, "{\"_key\":\"" + key + "\",\"deviceID\":\"dev-" + key + "\"}");
            until(12001);
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }
}
