/*
 * Stand-in for the shop's JSON-RPC server, which cannot be had here (stubs/, see README).
 * A small HTTP server on the JDK's com.sun.net.httpserver: POST /api/jsonws/<service> with a
 * JSON-RPC 2.0 body, HTTP Basic auth against the users it holds, answers {"result"} or {"error"}.
 * Each service's methods are registered by the classes listed in the constructor; they keep
 * their data in memory (Db) and compute every answer from what earlier calls stored.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    public static final String PASSWORD_ERROR = "me.kingnew.portal.security.auth.AuthPasswordException: Password Error";
    public static final String ACCOUNT_ERROR = "me.kingnew.portal.security.auth.AuthLoginException: Account Error";

    /** One JSON-RPC method. user is the authenticated user, or null for a guest call. */
    public interface Method {
        Object call(JSONObject user, JSONObject params) throws Exception;
    }

    /** An error whose text goes back to the app as the JSON-RPC error. */
    public static class RpcError extends RuntimeException {
        public RpcError(String text) {
            super(text);
        }
    }

    /** host:port the server listens on, for the URLs it hands out. */
    static String address = "127.0.0.1:8080";

    public final Db db = new Db();
    private final Map<String, Method> methods = new HashMap<>();
    private final java.util.Set<String> guestMethods = new java.util.HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer http;

    public StubServer() {
        UserService.register(this);
        StoreService.register(this);
        CustomerService.register(this);
        SupplierService.register(this);
        GoodsService.register(this);
        SalesOrderService.register(this);
        PurchaseOrderService.register(this);
        StockService.register(this);
    }

    public void on(String service, String method, Method m) {
        methods.put(service + "/" + method, m);
    }

    /** A method a guest may call: a wrong name or password in the header makes the caller a guest. */
    public void onGuest(String service, String method, Method m) {
        on(service, method, m);
        guestMethods.add(service + "/" + method);
    }

    /** Keeps bytes to be served by GET at the path returned. */
    public synchronized String putFile(String path, byte[] bytes) {
        files.put(path, bytes);
        return path;
    }

    public StubServer start(String host, int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.start();
        address = host + ":" + port;
        log("listening on " + host + ":" + port);
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    static void log(String text) {
        System.out.println("[stub-server] " + text);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path);
                }
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            String prefix = "/api/jsonws/";
            if (!path.startsWith(prefix)) {
                send(ex, 404, new byte[0]);
                return;
            }
            JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
            String name = path.substring(prefix.length()) + "/" + request.getString("method");
            JSONObject answer = new JSONObject();
            answer.put("id", request.opt("id"));
            answer.put("jsonrpc", "2.0");
            try {
                Method m = methods.get(name);
                if (m == null) {
                    throw new RpcError("java.lang.NoSuchMethodException: " + name);
                }
                Object params = request.opt("params");
                JSONObject named = params instanceof JSONObject ? (JSONObject) params : new JSONObject();
                Object result;
                synchronized (db) {
                    JSONObject user;
                    try {
                        user = authenticate(ex.getRequestHeaders().getFirst("Authorization"));
                    } catch (RpcError e) {
                        if (!guestMethods.contains(name)) {
                            throw e;
                        }
                        user = null;
                    }
                    result = m.call(user, named);
                }
                answer.put("result", result == null ? JSONObject.NULL : result);
                log(name + " " + named + " -> " + answer.opt("result"));
            } catch (RpcError e) {
                answer.put("error", e.getMessage());
                log(name + " -> error " + e.getMessage());
            }
            send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("failed: " + e);
            try {
                send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    /** The user named by the Basic header; null for none or an empty name; errors for a bad pair. */
    private JSONObject authenticate(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String pair;
        try {
            pair = new String(Base64.getMimeDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new RpcError(ACCOUNT_ERROR);
        }
        int colon = pair.indexOf(':');
        String screenName = colon < 0 ? pair : pair.substring(0, colon);
        String password = colon < 0 ? "" : pair.substring(colon + 1);
        if (screenName.isEmpty()) {
            return null;
        }
        JSONObject user = db.first("users", "screenName", screenName);
        if (user == null) {
            throw new RpcError(ACCOUNT_ERROR);
        }
        if (!user.optString("password").equals(password)) {
            throw new RpcError(PASSWORD_ERROR);
        }
        return user;
    }

    /** The authenticated user, or the account error for a guest. */
    public static JSONObject need(JSONObject user) {
        if (user == null) {
            throw new RpcError(ACCOUNT_ERROR);
        }
        return user;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws Exception {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        new StubServer().start(host, port);
    }
}
