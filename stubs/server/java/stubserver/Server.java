// Stands in for the app's backend server: a local JDK HTTP server that answers the app's paths
// (whatever host the app names) with JSON {code, msg, data}; code 200 = success.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Route table, in-memory state and shared helpers. Each area is a class named *Routes in this
 * package with {@code static void register(Server)}; the server finds and registers them all.
 * The catalogue is read from stubs/server/data.json at start.
 */
public class Server {
    public interface Handler {
        /** Returns the reply: a byte[] is sent as a file, anything else as JSON. */
        Object handle(Request request) throws Exception;
    }

    public static final String DATA = "stubs/server/data.json";
    private static final Gson GSON = new Gson();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final HttpServer http;
    /** The catalogue (data.json). */
    public final JsonObject data;
    /** Users, seeded from data.json "users"; each keeps its password and current token. */
    public final List<JsonObject> users = new CopyOnWriteArrayList<>();

    public Server(int port) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.add(user.getAsJsonObject().deepCopy());
        }
        File dir = new File(Server.class.getResource("Server.class").toURI()).getParentFile();
        String[] names = dir.list();
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith("Routes.class")) {
                Class.forName("stubserver." + name.replace(".class", ""))
                        .getDeclaredMethod("register", Server.class).invoke(null, this);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Serving on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Paths match without regard to case. */
    public void register(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    public static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> ok(Object data) {
        return reply(200, "成功", data);
    }

    public static Map<String, Object> error(int code, String msg) {
        return reply(code, msg, null);
    }

    /** The user whose field has this value, or null. */
    public JsonObject user(String field, String value) {
        for (JsonObject user : users) {
            if (value != null && user.has(field) && value.equals(user.get(field).getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** Issues a new 6-digit SMS code for the mobile. */
    public String issueCode(String mobile) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return code;
    }

    /** The last code issued to the mobile and not yet used (for tests). */
    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** True when the code is the one issued to the mobile; a matching code is used up. */
    public boolean useCode(String mobile, String code) {
        return code != null && codes.remove(mobile, code);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Handler handler = routes.get(exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT));
        int status = handler == null ? 404 : 200;
        Object result;
        try {
            result = handler == null ? error(404, "接口不存在") : handler.handle(new Request(this, exchange));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = error(500, e.toString());
        }
        byte[] body = result instanceof byte[] ? (byte[]) result : GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                result instanceof byte[] ? "application/octet-stream" : "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
