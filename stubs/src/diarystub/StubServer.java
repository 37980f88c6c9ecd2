// Stand-in for the app's server (test and local use only), not the real backend.
//
// A small HTTP server on 127.0.0.1 that answers the app's REST calls under /api/ in the app's
// envelope {code, message, data}, computing every answer from the request and from what it keeps
// in memory. It never calls any outside address.
//
// Settings (system properties, with defaults):
//   stub.port                 port of main()                          8080 (0 = any free port)
//   stub.admin.email          e-mail of the seeded admin account      admin@example.com
//   stub.admin.password       password of the seeded admin account    admin123
//   stub.release.versionCode  version code that app/version reports   7
//   stub.release.versionName  version name that app/version reports   1.0.6
//   stub.release.notes        release notes                           (empty)
//   stub.release.apk          path of an APK file to offer            (none: no download_url)
//   stub.release.force        true makes the update mandatory         false
// The APK is served over https on another 127.0.0.1 port, with a certificate made at start
// (apkCertificate() gives it to tests that must trust it).
package diarystub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    static final int PUBLIC = 0, USER = 1, ADMIN = 2;
    private static final Gson GSON = new Gson();

    final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final HttpsServer https;
    private final HeldCertificate certificate;
    private JsonObject release;
    private byte[] apk;

    private StubServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        store.seed(System.getProperty("stub.admin.email", "admin@example.com"),
                System.getProperty("stub.admin.password", "admin123"));
        AdminApi.register(this, Api.register(this));

        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        http.createContext("/", this::serve);
        certificate = new HeldCertificate.Builder().commonName("127.0.0.1")
                .addSubjectAlternativeName("127.0.0.1").addSubjectAlternativeName("localhost").build();
        HandshakeCertificates tls = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls.sslContext()));
        https.createContext("/apk/", this::serveApk);

        String apkPath = System.getProperty("stub.release.apk");
        setRelease(Integer.parseInt(System.getProperty("stub.release.versionCode", "7")),
                System.getProperty("stub.release.versionName", "1.0.6"),
                System.getProperty("stub.release.notes", ""),
                apkPath == null || apkPath.isBlank() ? null : Files.readAllBytes(Path.of(apkPath)),
                Boolean.parseBoolean(System.getProperty("stub.release.force", "false")));
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            s.https.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's base_url pref. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.parseInt(System.getProperty("stub.port", "8080")));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stand-in for the app's server: " + s.baseUrl());
        System.out.println("APK downloads (https, self-signed): https://127.0.0.1:" + s.https.getAddress().getPort() + "/apk/");
    }

    // ---- app release ----

    /** Sets what app/version reports; apk null leaves the release without a download. */
    public synchronized void setRelease(int versionCode, String versionName, String notes, byte[] apk) {
        setRelease(versionCode, versionName, notes, apk, false);
    }

    public synchronized void setRelease(int versionCode, String versionName, String notes, byte[] apk, boolean force) {
        JsonObject r = new JsonObject();
        r.addProperty("version_code", versionCode);
        r.addProperty("version_name", versionName);
        r.addProperty("release_notes", notes);
        r.addProperty("published_at", LocalDateTime.now().format(Store.STAMP));
        r.addProperty("min_supported_version_code", force ? versionCode : 1);
        r.addProperty("force", force);
        if (apk != null) {
            r.addProperty("download_url", apkUrl(versionCode));
            r.addProperty("size_bytes", (long) apk.length);
            r.addProperty("sha256", Store.sha256Hex(apk));
        }
        this.release = r;
        this.apk = apk;
    }

    /** The certificate of the https server that serves the APK, for tests to trust. */
    public HeldCertificate apkCertificate() {
        return certificate;
    }

    String apkUrl(int versionCode) {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/apk/app-release-" + versionCode + ".apk";
    }

    synchronized JsonObject release() {
        return release.deepCopy();
    }

    private void serveApk(HttpExchange ex) throws IOException {
        byte[] body;
        synchronized (this) {
            String expected = release.has("download_url") ? release.get("download_url").getAsString() : null;
            body = expected != null && expected.endsWith(ex.getRequestURI().getPath()) ? apk : null;
        }
        if (body == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/vnd.android.package-archive", body);
        }
    }

    // ---- what tests may inspect ----

    /** A copy of a global collection: "users" (without password hashes), "hospitals" or "articles". */
    public synchronized com.google.gson.JsonArray stored(String collection) {
        Map<Long, JsonObject> map = switch (collection) {
            case "users" -> store.users;
            case "hospitals" -> store.hospitals;
            case "articles" -> store.articles;
            default -> throw new IllegalArgumentException(collection);
        };
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        map.values().forEach(o -> out.add(Store.view(o)));
        return out;
    }

    /**
     * A copy of what is stored for one user under key: one of Store.USER_KINDS (an array, as
     * stored; medications keep their doses in "_takes"), "settings" or "badges"; null if the
     * user is unknown.
     */
    public synchronized JsonElement stored(String email, String key) {
        JsonObject u = store.userByEmail(email);
        if (u == null) return null;
        JsonElement e = store.bag(u.get("id").getAsLong()).get(key);
        return e == null ? null : e.deepCopy();
    }

    /** The last verification code made for this e-mail and scene (login, register, reset). */
    public synchronized String lastCode(String email, String scene) {
        String[] c = store.codes.get(email.trim().toLowerCase() + "|" + scene);
        return c == null ? null : c[0];
    }

    /** The bytes of an uploaded file by the URL the server returned for it. */
    public synchronized byte[] uploaded(String url) {
        return store.uploads.get(url);
    }

    // ---- routing ----

    interface Handler {
        Object handle(Req r);
    }

    private record Route(String method, Pattern pattern, int access, Handler handler) {
    }

    /** path is relative to /api/, with {name} for a path segment (read back in order). */
    void route(String method, String path, int access, Handler handler) {
        String regex = "/api/" + path.replaceAll("\\{[a-z_]+}", "([^/]+)");
        routes.add(new Route(method, Pattern.compile(regex), access, handler));
    }

    /** One request as the handlers see it. */
    static final class Req {
        final String method;
        final Matcher path;
        final Map<String, String> query = new HashMap<>();
        final byte[] raw;
        final String contentType;
        JsonObject user;
        long uid;
        String token;
        private JsonObject body;

        Req(HttpExchange ex, Matcher path, byte[] raw) {
            this.method = ex.getRequestMethod();
            this.path = path;
            this.raw = raw;
            this.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        long id() {
            return id(1);
        }

        long id(int group) {
            try {
                return Long.parseLong(path.group(group));
            } catch (NumberFormatException e) {
                throw new Store.Fail(4004, "记录不存在");
            }
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isBlank() ? null : v.trim();
        }

        int qInt(String name, int fallback) {
            try {
                return q(name) == null ? fallback : Integer.parseInt(q(name));
            } catch (NumberFormatException e) {
                throw new Store.Fail(4001, name + " 需要是整数");
            }
        }

        Double qDouble(String name) {
            try {
                return q(name) == null ? null : Double.valueOf(q(name));
            } catch (NumberFormatException e) {
                throw new Store.Fail(4001, name + " 需要是数字");
            }
        }

        JsonObject body() {
            if (body == null) {
                String s = new String(raw, StandardCharsets.UTF_8);
                try {
                    body = s.isBlank() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Store.Fail(4001, "请求体不是有效的 JSON 对象");
                }
            }
            return body;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/uploads/") && ex.getRequestMethod().equals("GET")) {
                byte[] file;
                synchronized (this) {
                    file = store.uploads.get(path);
                }
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/jpeg", file);
                return;
            }
            int status = 200;
            JsonObject envelope = new JsonObject();
            try {
                Object data;
                synchronized (this) {
                    data = dispatch(ex, path, raw);
                }
                envelope.addProperty("code", 0);
                envelope.addProperty("message", "ok");
                envelope.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
            } catch (Store.Fail f) {
                status = f.http;
                envelope.addProperty("code", f.code);
                envelope.addProperty("message", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                envelope.addProperty("code", 5000);
                envelope.addProperty("message", "服务器内部错误：" + e);
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(HttpExchange ex, String path, byte[] raw) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(ex.getRequestMethod())) continue;
            Req r = new Req(ex, m, raw);
            if (route.access != PUBLIC) authenticate(ex, r, route.access);
            return route.handler.handle(r);
        }
        throw pathKnown ? new Store.Fail(405, "不支持的请求方法", 405) : new Store.Fail(404, "接口不存在", 404);
    }

    private void authenticate(HttpExchange ex, Req r, int access) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
        long[] t = token == null ? null : store.tokens.get(token);
        if (t == null || t[1] < System.currentTimeMillis() || !store.users.containsKey(t[0])) {
            throw new Store.Fail(4010, "未登录或登录已过期，请重新登录", 401);
        }
        r.token = token;
        r.uid = t[0];
        r.user = store.users.get(t[0]);
        if (access == ADMIN && !"admin".equals(Store.str(r.user, "role"))) {
            throw new Store.Fail(4031, "需要管理员权限");
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
