package standin.school;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the school platform's HTTP server (API and file host), written from the app's Retrofit
 * services and beans. It loads stubs/resources/school-seed.json into memory at start; every reply is
 * computed from that data and the request, and writes change it. Replies are the app's JSON:
 * {"code": "0" | "50008" | other, "msg": ..., "data": ...}. Files that are uploaded are stored in a
 * temporary folder and served back under their path; any other GET answers with a Date header (the home
 * clock's time source). Listens on 127.0.0.1; run by itself with: main [port].
 */
public class SchoolServer {
    /** One endpoint: returns the reply object (see ok/fail), or throws Expired for an unknown token. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by Req.session() for a missing or unknown token: answered with code 50008. */
    public static class Expired extends RuntimeException {
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The data, loaded from the seed at start and by reset(). */
    public final JsonObject db = new JsonObject();
    public final File files;
    final Map<String, Handler> routes = new HashMap<>();
    /** token -> session {account, studentId} */
    final Map<String, JsonObject> sessions = new HashMap<>();
    private final HttpServer http;

    public SchoolServer(int port) throws IOException {
        reset();
        files = Files.createTempDirectory("school-files").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        AccountRoutes.register(this);
        CourseRoutes.register(this);
    }

    /** Loads the seed data again and ends every session (tests start each from the seed). */
    public synchronized void reset() throws IOException {
        try (InputStream in = SchoolServer.class.getResourceAsStream("/school-seed.json")) {
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (String k : new ArrayList<>(db.keySet())) {
                db.remove(k);
            }
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                db.add(e.getKey(), e.getValue());
            }
        }
        sessions.clear();
    }

    public SchoolServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port (no trailing slash) */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    // ---- data -------------------------------------------------------------------------------------

    /** A table of the seed data (created empty when absent). */
    public synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of the table whose field equals the value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** Every row of the table whose field equals the value (compared as text). */
    public synchronized JsonArray filter(String table, String field, Object value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                out.add(o);
            }
        }
        return out;
    }

    /** A new id for the table: one more than the largest numeric "id" in it. */
    public synchronized String nextId(String table) {
        long max = 0;
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id")) {
                try {
                    max = Math.max(max, Long.parseLong(o.get("id").getAsString()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return String.valueOf(max + 1);
    }

    /** A new session for the account's student; returns its token. */
    public synchronized String newSession(String account, String studentId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject s = new JsonObject();
        s.addProperty("account", account);
        s.addProperty("studentId", studentId);
        sessions.put(token, s);
        return token;
    }

    /** Stores uploaded bytes under a new relative path (upload/...); returns that path. */
    public String storeFile(String fileName, byte[] bytes) throws IOException {
        String suffix = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String rel = "upload/" + UUID.randomUUID().toString().replace("-", "") + suffix;
        File f = new File(files, rel);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return rel;
    }

    /** Registers a route whose handler runs under the server's lock (the app sends some requests together). */
    public static void on(SchoolServer s, String method, String path, Handler h) {
        s.route(method, path, r -> {
            synchronized (s) {
                return h.handle(r);
            }
        });
    }

    /** A field as text (a non-primitive as its JSON), or null when absent or null. */
    public static String str(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(field);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The full URL of a stored path on this server (a full URL is kept). */
    public static String fullUrl(SchoolServer s, String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return s.baseUrl() + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    // ---- replies ----------------------------------------------------------------------------------

    public static JsonObject ok(Object data) {
        return reply("0", "操作成功", data);
    }

    public static JsonObject fail(String code, String msg) {
        return reply(code, msg, null);
    }

    public static JsonObject reply(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    // ---- HTTP -------------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(this, ex);
            Handler h = routes.get(ex.getRequestMethod() + " " + req.path);
            if (h == null) {
                serveFile(ex, req.path);
                return;
            }
            Object out;
            try {
                out = h.handle(req);
            } catch (Expired e) {
                out = fail("50008", "登录已过期，请重新登录");
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(fail("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String rel = path.startsWith("/") ? path.substring(1) : path;
        File f = new File(files, rel);
        byte[] body = null;
        if (!rel.isEmpty() && !rel.contains("..") && f.isFile()) {
            body = Files.readAllBytes(f.toPath());
        } else if (!rel.isEmpty() && !rel.contains("..")) {
            try (InputStream in = SchoolServer.class.getResourceAsStream("/school-files/" + rel)) {
                if (in != null) {
                    body = readAll(in);
                }
            }
        }
        if (body != null) {
            String type = URLConnection.guessContentTypeFromName(rel);
            send(ex, 200, type == null ? "application/octet-stream" : type, body);
        } else {
            send(ex, rel.isEmpty() ? 200 : 404, "text/plain; charset=utf-8", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME
                .format(ZonedDateTime.now(ZoneOffset.UTC)));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        SchoolServer s = new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 8778).start();
        System.out.println("school server stand-in on " + s.baseUrl());
    }
}
