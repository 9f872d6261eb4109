// Part of the local replacement of the app's backend servers: the entry point. One HTTP server
// (the JSON API, uploads, stored files, update files and web pages) and the room socket, both on
// 127.0.0.1, sharing one in-memory Store.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** Socket port the app has fixed (TcpClientSocket.HTCHAT_PORT). */
    public static final int APP_SOCKET_PORT = 7500;

    private static final Pattern SIZE_SUFFIX = Pattern.compile("_\\d+x\\d+\\.(jpe?g|png|webp)$");

    final Store store = new Store();
    final Map<String, Object> release = new LinkedHashMap<>();
    /** The game-space tool release (`gamever/gametool/version.json`); at first 1.0.0, served here. */
    final Map<String, Object> gameTool = new LinkedHashMap<>();
    private final Api api;
    private HttpServer http;
    private java.util.concurrent.ExecutorService httpThreads;
    private RoomSocketServer socket;
    private TlsTunnel tls;
    private String baseUrl;

    private BackendServer() {
        api = new Api(store, this);
        release.put("title", "已是最新版本");
        release.put("content", "");
        release.put("versionName", "2.17.57");
        release.put("versionCode", 177);
        release.put("minVersion", 0);
        release.put("force", 0);
        release.put("url", "");
        gameTool.put("packetname", "com.gametool.jiuban");
        gameTool.put("version", "0.0.0");
        gameTool.put("durl", "");
        gameTool.put("description", "");
    }

    /** Starts both servers on 127.0.0.1; a port of 0 takes any free port. */
    public static BackendServer start(int httpPort, int socketPort) throws IOException {
        BackendServer b = new BackendServer();
        b.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpPort), 50);
        b.baseUrl = "http://127.0.0.1:" + b.http.getAddress().getPort() + "/";
        synchronized (b.store) {
            Seed.fill(b.store, b.baseUrl);
            // The tool's package can't be had: its download is a placeholder file.
            b.publishGameTool("1.0.0", b.baseUrl + "files/" + b.store.storeFile(
                    "game-space tool package (stand-in)".getBytes(StandardCharsets.UTF_8),
                    "application/vnd.android.package-archive"), "游戏空间");
        }
        b.http.createContext("/", b::serve);
        b.httpThreads = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        b.http.setExecutor(b.httpThreads);
        b.http.start();
        try {
            b.socket = new RoomSocketServer(b.store, b.api, socketPort);
            b.tls = new TlsTunnel(b::serve, b.httpThreads);
        } catch (IOException e) {
            b.stop();
            throw e;
        }
        return b;
    }

    public static void main(String[] args) throws Exception {
        int httpPort = Integer.getInteger("xigua.http.port", 8600);
        BackendServer b = start(httpPort, APP_SOCKET_PORT);
        System.out.println("[backend] http " + b.baseUrl() + "  socket 127.0.0.1:" + b.getSocketPort());
        Thread.currentThread().join();
    }

    public void stop() {
        if (socket != null) {
            socket.stop();
        }
        if (http != null) {
            http.stop(0);
        }
        if (tls != null) {
            tls.stop();
        }
        if (httpThreads != null) {
            httpThreads.shutdownNow();
        }
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getSocketPort() {
        return socket.port();
    }

    /** Port of the CONNECT proxy to the HTTPS server (for https.proxyPort). */
    public int getTlsProxyPort() {
        return tls.proxyPort();
    }

    /** `http://127.0.0.1:<port>/`: the API base, and the base of every address this server hands out. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The latest code sent to a phone by `send/checknum` (the SMS a tester would read). */
    public String lastCheckNum(String phone) {
        synchronized (store) {
            return store.checknums.get(phone);
        }
    }

    /** Marks a charge paid (what the payment provider's callback would do) and credits it. */
    public boolean markChargePaid(String orderId) {
        synchronized (store) {
            for (Store.Charge c : store.charges) {
                if (c.orderId.equals(orderId) && c.paid == 0) {
                    c.paid = 1;
                    Store.User u = store.user(c.userId);
                    u.diamond += c.amount;
                    u.vip = Store.vipOf(totalPaid(u.userID));
                    u.realvip = u.vip;
                    Store.Notice n = store.addNotice(u.userID, "recharge", 4, "title", "充值成功 " + c.amount + " 钻石");
                    noticeArrived(n);
                    return true;
                }
            }
            return false;
        }
    }

    private long totalPaid(int uid) {
        long total = 0;
        for (Store.Charge c : store.charges) {
            if (c.userId == uid && c.paid == 1) {
                total += c.price;
            }
        }
        return total;
    }

    /** Publishes a new app release for the update files. */
    public void publishRelease(String versionName, int versionCode, String url, String content, boolean force) {
        synchronized (store) {
            release.put("versionName", versionName);
            release.put("versionCode", versionCode);
            release.put("url", url);
            release.put("content", content);
            release.put("title", "发现新版本 " + versionName);
            release.put("force", force ? 1 : 0);
            release.put("minVersion", force ? versionCode : 0);
        }
    }

    /** Keeps a file to download and gives its address (a release's package). */
    public String storeFile(byte[] data, String contentType) {
        synchronized (store) {
            return baseUrl + "files/" + store.storeFile(data, contentType);
        }
    }

    /** Publishes a release of the game-space tool, served by `gamever/gametool/version.json`. */
    public void publishGameTool(String version, String url, String description) {
        synchronized (store) {
            gameTool.put("version", version);
            gameTool.put("durl", url);
            gameTool.put("description", description);
        }
    }

    /** Sets a constant served by `sys/constants` (and read by the servers, e.g. ROOM_REQUIRE_PHONE). */
    public void setConstant(String name, String value) {
        synchronized (store) {
            store.constants.put(name, value);
        }
    }

    // ------------------------------------------------------------------ pushes used by the API

    void roomBroadcast(long roomId, int bizType, Object data) {
        if (socket != null) {
            socket.roomBroadcast(roomId, bizType, data);
        }
    }

    void broadcastAllRooms(long fromRoomId, int bizType, Object data) {
        if (socket != null) {
            socket.broadcastAll(fromRoomId, bizType, data);
        }
    }

    void seatsChanged(Store.Room room) {
        if (socket != null) {
            socket.seatsChanged(room);
        }
    }

    void roomInfoChanged(Store.Room room) {
        if (socket != null) {
            socket.roomInfoChanged(room);
        }
    }

    void adminsChanged(Store.Room room) {
        if (socket != null) {
            socket.adminsChanged(room);
        }
    }

    void familyBroadcast(Store.Family f, int bizType, Object data) {
        if (socket != null) {
            socket.familyBroadcast(f, bizType, data);
        }
    }

    void noticeArrived(Store.Notice n) {
        if (socket != null) {
            socket.noticeArrived(n);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = Api.norm(ex.getRequestURI().getRawPath() == null ? "" : decode(ex.getRequestURI().getRawPath()));
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Multipart.Part file = null;
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                for (Multipart.Part p : Multipart.parse(body, type)) {
                    if (p.fileName != null) {
                        file = p;
                    } else {
                        params.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                    }
                }
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }

            if (path.equals("upload") || path.startsWith("upload/")) {
                upload(ex, file);
            } else if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
            } else if (api.knows(path)) {
                JsonObject answer = api.call(path, params);
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".html") || path.startsWith("pay/")) {
                send(ex, 200, "text/html; charset=utf-8", Pages.page(this, path, params).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject err = new JsonObject();
                err.addProperty("status", 0);
                err.addProperty("code", 404);
                err.addProperty("msg", "unknown path: " + path);
                send(ex, 404, "application/json; charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("status", 0);
            err.addProperty("code", 500);
            err.addProperty("msg", String.valueOf(e));
            send(ex, 500, "application/json; charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void upload(HttpExchange ex, Multipart.Part file) throws IOException {
        JsonObject answer = new JsonObject();
        if (file == null || file.data.length == 0) {
            answer.addProperty("status", 0);
            answer.addProperty("code", 104);
            answer.addProperty("msg", "no file");
        } else {
            String id;
            synchronized (store) {
                id = store.storeFile(file.data, file.contentType == null ? "application/octet-stream" : file.contentType);
            }
            String url = baseUrl + "files/" + id;
            answer.addProperty("status", 1);
            answer.addProperty("code", 0);
            answer.addProperty("msg", "");
            answer.addProperty("url", url);
            answer.addProperty("data", url);
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Matcher m = SIZE_SUFFIX.matcher(name);
        String id = m.find() ? name.substring(0, m.start()) : name;
        byte[] data;
        String type;
        synchronized (store) {
            data = store.files.get(id);
            type = store.fileTypes.get(id);
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type == null ? "application/octet-stream" : type, data);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
            }
        }
    }
}
