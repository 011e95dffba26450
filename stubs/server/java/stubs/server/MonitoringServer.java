/*
 * Stand-in for the network monitoring server that the app logs in to. The real server polls and
 * commands the monitored machines; it is not rebuilt. This plain JDK HTTP server binds 127.0.0.1
 * on a given port, serves the paths the app calls, computes each answer from the data set under
 * stubs/server/data/ and the request, and keeps the effects of actions in memory.
 * Start: MonitoringServer.start(port) in-process, or `java stubs.server.MonitoringServer <port>
 * [dataDir [usersFile]]` (port 0 = a free port; the port it got is printed). A users file other than
 * dataDir/users.json (e.g. stubs/server/demo-users.json for the demo server) replaces only the accounts.
 */
package stubs.server;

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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class MonitoringServer {

    /** One route: computes the reply (a Map or List, written as JSON; or a Raw body) from the request. */
    interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A reply sent as is (e.g. a PDF file) instead of JSON. */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** A logged-in user: the API key and the shared secret handed out at login. */
    static final class Session {
        final Map<String, Object> user;
        final String apiKey;
        final String secret;

        Session(Map<String, Object> user, String apiKey, String secret) {
            this.user = user;
            this.apiKey = apiKey;
            this.secret = secret;
        }
    }

    static final class Request {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        Session session;

        Request(String path) {
            this.path = path;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    final Map<String, Handler> routes = new HashMap<>();
    /** Routes answered without a session (the login steps). */
    final List<String> open = new ArrayList<>();
    final Map<String, Object> config;
    final Map<String, Object> licence;
    final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Mails the server sent (one-time passwords), newest last, per user name. */
    final Map<String, List<String>> outbox = new HashMap<>();
    final KeyPair loginKeys;
    final long startMillis = System.currentTimeMillis();
    final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    @SuppressWarnings("unchecked")
    private MonitoringServer(int port, Path dataDir, Path users) throws Exception {
        config = (Map<String, Object>) read(dataDir.resolve("server.json"));
        licence = (Map<String, Object>) read(dataDir.resolve("licence.json"));
        for (String t : Arrays.asList("users", "devices", "interfaces", "alarms", "groups", "probes")) {
            tables.put(t, (List<Map<String, Object>>) read(t.equals("users") ? users : dataDir.resolve(t + ".json")));
        }
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        loginKeys = g.generateKeyPair();
        LoginApi.register(this);
        AlarmApi.register(this);
        DeviceApi.register(this);
        IpamApi.register(this, dataDir);
        PushApi.register(this);
        ApmApi.register(this, dataDir);
        NcmApi.register(this, dataDir);
        FwaApi.register(this, dataDir);
        FlowApi.register(this, dataDir);
        ToolsApi.register(this, dataDir);
        MoreApi.register(this, dataDir);
        DashboardApi.register(this, dataDir);
        MonitoringApi.register(this, dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    private static Object read(Path file) throws IOException {
        return Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /** Starts on 127.0.0.1 with the data set in stubs/server/data (or system property stubserver.data). */
    public static MonitoringServer start(int port) throws Exception {
        return start(port, Paths.get(System.getProperty("stubserver.data", "stubs/server/data")));
    }

    public static MonitoringServer start(int port, Path dataDir) throws Exception {
        return start(port, dataDir, dataDir.resolve("users.json"));
    }

    public static MonitoringServer start(int port, Path dataDir, Path users) throws Exception {
        return new MonitoringServer(port, dataDir, users);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last mail (one-time password) the server sent to a user, or null. */
    public synchronized String lastMail(String userName) {
        List<String> l = outbox.get(userName);
        return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** The authenticator-app code (RFC 6238) of a Base32 secret, as a TOTP user's phone shows it. */
    public static String totp(String base32Secret, long millis) {
        return LoginApi.totp(base32Secret, millis);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        MonitoringServer s = args.length > 2 ? start(port, Paths.get(args[1]), Paths.get(args[2]))
                : args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("monitoring-server stand-in listening on 127.0.0.1:" + s.port());
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        int status = 200;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Request r = new Request(path);
            form(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) form(body, r.params);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            Handler h = routes.get(path);
            if (h == null) {
                status = 404;
                reply = error(404, "The requested URL " + path + " was not found on this server.");
            } else {
                synchronized (this) {
                    r.session = session(r);
                    if (r.session == null && !open.contains(path)) {
                        reply = authFailure();
                    } else {
                        reply = h.handle(r);
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = error(500, String.valueOf(e));
        }
        byte[] out = reply instanceof Raw ? ((Raw) reply).body : Json.write(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof Raw ? ((Raw) reply).type : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * The app sends its key as an apiKey parameter, an "apiKey" header, or an "appkey" header that
     * holds hex(iv + AES-GCM("apiKey:millis")) under the session's shared secret.
     */
    private Session session(Request r) {
        String key = !r.p("apiKey").isEmpty() ? r.p("apiKey") : r.headers.getOrDefault("apikey", "");
        Session s = sessions.get(key);
        if (s != null) return s;
        String appKey = r.headers.get("appkey");
        if (appKey == null || appKey.length() < 58 || !appKey.matches("[0-9a-fA-F]+")) return null;
        byte[] raw = hex(appKey);
        for (Session c : sessions.values()) {
            try {
                Cipher ci = Cipher.getInstance("AES/GCM/NoPadding");
                ci.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hex(c.secret), "AES"),
                        new GCMParameterSpec(128, raw, 0, 12));
                String plain = new String(ci.doFinal(raw, 12, raw.length - 12), StandardCharsets.UTF_8);
                if (plain.startsWith(c.apiKey + ":")) return c;
            } catch (Exception wrongKey) {
                // not this session's secret
            }
        }
        return null;
    }

    static byte[] hex(String h) {
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String publicKey() {
        return Base64.getEncoder().encodeToString(loginKeys.getPublic().getEncoded());
    }

    // ---- reply and data helpers shared by the handler classes ----

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String message) {
        return obj("result", obj("message", message));
    }

    static Map<String, Object> error(int code, String message) {
        return obj("error", obj("code", code, "message", message));
    }

    /** The answer the app's ResponseCodeInterceptor treats as a lost session (forced logout). */
    static Map<String, Object> authFailure() {
        return obj("error", obj("code", "AUTHENTICATION_FAILURE", "errorcode", "AUTHENTICATION_FAILURE",
                "message", "Specified apiKey is not valid. Authentication failed"));
    }

    List<Map<String, Object>> table(String name) {
        return tables.get(name);
    }

    /** How many devices of the data set the probe monitors. */
    long deviceCount(String probeID) {
        long count = 0;
        for (Map<String, Object> d : tables.get("devices")) if (s(d, "probeID").equals(probeID)) count++;
        return count;
    }

    Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> row : tables.get(table)) {
            if (value.equalsIgnoreCase(s(row, key))) return row;
        }
        return null;
    }

    static String s(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static long n(Map<String, Object> m, String key) {
        String v = s(m, key);
        return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    static boolean b(Map<String, Object> m, String key) {
        return "true".equalsIgnoreCase(s(m, key));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (!(v instanceof List)) {
            v = new ArrayList<>();
            m.put(key, v);
        }
        return (List<Object>) v;
    }

    /** Paging with the app's "rows" and "page" (1-based); no rows = everything. */
    static <T> List<T> page(List<T> all, Request r) {
        int rows = r.p("rows").isEmpty() ? all.size() : Integer.parseInt(r.p("rows"));
        int page = r.p("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.p("page")));
        int from = Math.min(all.size(), (page - 1) * rows);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }

    static boolean contains(String text, String search) {
        return search.isEmpty() || text.toLowerCase().contains(search.toLowerCase());
    }
}
