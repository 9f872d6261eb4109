package com.raldelor.jiuban;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.LoginResult;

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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Users of the backend replacement for the app's tests: made and driven over plain HTTP and the
 * chat socket, the way other people's phones would act on the server while the app runs.
 */
public class BackendUsers {
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 100000));

    /** One backend call; the whole envelope. */
    public static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.startBackend().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A new user signed up by phone; its login result (_key, user). */
    public static JsonObject newUser(String nick) throws Exception {
        String phone = "137" + String.format("%08d", phones.incrementAndGet());
        call("send/checknum", "mobile_num", phone);
        String code = AppTestSupport.startBackend().lastCheckNum(phone);
        call("phone/login", "mobile_num", phone, "device_id", "t", "checknum", code);
        return call("phone/login", "mobile_num", phone, "device_id", "t", "nick", nick, "gender", "0",
                "birthday", "2000-01-01", "avatar_fid", "", "invite_code", "").getAsJsonObject("result");
    }

    public static String key(JsonObject login) {
        return login.get("_key").getAsString();
    }

    public static int uid(JsonObject login) {
        return login.getAsJsonObject("user").get("userID").getAsInt();
    }

    /** Makes this user the app's signed-in user. */
    public static void signInApp(JsonObject login) {
        SessionManager.getInstance().setSession(new Gson().fromJson(login, LoginResult.class));
    }

    /** A chat-socket connection signed in as one user, reading the frames the server sends. */
    public static class SocketUser implements AutoCloseable {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;

        public SocketUser(JsonObject login) throws Exception {
            socket = new Socket("127.0.0.1", AppTestSupport.startBackend().getSocketPort());
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            send(11001, "{\"_key\":\"" + key(login) + "\",\"deviceID\":\"t\"}");
            next(12001);
        }

        public void send(int protocol, String body) throws Exception {
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            out.writeInt(data.length);
            out.writeInt(protocol);
            out.writeInt(0);
            out.write(data);
            out.flush();
        }

        /** The next whole frame (12-byte header and body) of this protocol, as the app's decoder gets it. */
        public byte[] next(int protocol) throws Exception {
            while (true) {
                int length = in.readInt();
                int id = in.readInt();
                int version = in.readInt();
                byte[] body = new byte[length];
                in.readFully(body);
                if (id == protocol) {
                    ByteArrayOutputStream frame = new ByteArrayOutputStream();
                    DataOutputStream f = new DataOutputStream(frame);
                    f.writeInt(length);
                    f.writeInt(id);
                    f.writeInt(version);
                    f.write(body);
                    return frame.toByteArray();
                }
            }
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
