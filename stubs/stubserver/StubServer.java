// Stand-in for the game's servers (pack, SDK, pay, BI, game files) on the .example hosts, which stubs/hosts maps
// to 127.0.0.1: one HTTPS server routing by path. The SDK paths keep accounts, tokens and Facebook bindings in
// memory (a bind query with an unknown token is refused: HTTP 401); unknown paths answer
// {"code":200,"data":<the received body>}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every request from one handler. Requests for the game host get generated files. For all
 * other requests the body is parsed, and when a route matches a map body, that route's reply is
 * sent as JSON. Each login creates a fresh token and keeps it in memory, so tokens, accounts,
 * guests and Facebook bindings last only as long as the JVM. A route may return an Integer to send
 * a bare status code instead of JSON.
 */
public final class StubServer {

    private static final Gson GSON = new Gson();
    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>(); // name -> password
    private static final Map<String, String> GUESTS = new ConcurrentHashMap<>();   // device id -> name
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();   // token -> name
    private static final Map<String, String> FB_BINDS = new ConcurrentHashMap<>(); // name -> Facebook user id
    private static final Map<String, Function<Map<String, Object>, Object>> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/login/phone", p -> user(s(p, "thirdUserId"), URLDecoder.decode(s(p, "nickName"), StandardCharsets.UTF_8), null));
        ROUTES.put("/login/wx", p -> user(s(p, "openid"), s(p, "nickname"), null));
        ROUTES.put("/login/google", p -> user(s(p, "userId"), s(p, "displayName"), null));
        ROUTES.put("/login/fb", p -> user("fb" + s(p, "userId"), s(p, "nickName"), null));
        ROUTES.put("/account/register", p -> {
            String name = s(p, "thirdUserId");
            if (name.isEmpty() || s(p, "password").isEmpty()) {
                return error(1000, "Account and password are required");
            }
            if (ACCOUNTS.putIfAbsent(name, s(p, "password")) != null) {
                return error(1001, "Account already exists");
            }
            return user(name, null, null);
        });
        ROUTES.put("/login/account", p -> s(p, "password").equals(ACCOUNTS.get(s(p, "thirdUserId")))
                ? user(s(p, "thirdUserId"), null, null) : error(1002, "Incorrect username or password"));
        ROUTES.put("/login/anonymous", p -> {
            String name = GUESTS.get(s(p, "deviceId"));
            if (name != null) {
                return user(name, null, null);
            }
            // a new device gets a guest account, told once with its password
            name = "guest" + (GUESTS.size() + 1);
            String password = UUID.randomUUID().toString().substring(0, 8);
            GUESTS.put(s(p, "deviceId"), name);
            // stored as the account login sends it (Base64)
            ACCOUNTS.put(name, Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8)));
            return user(name, null, password);
        });
        Function<Map<String, Object>, Object> config = p -> {
            if (s(p, "appId").isEmpty()) {
                return error(1003, "Unknown appId");
            }
            Map<String, Object> c = ok(null);
            c.put("isShowCustomer", "1");
            c.put("isAntiAddiction", "1");
            c.put("antiList", Arrays.asList(Collections.emptyMap(), Collections.emptyMap()));
            c.put("loginType", "[1,3]");
            c.put("privacyPolicyUrl", "https://support.example/privacy");
            c.put("userAgreementUrl", "https://support.example/agreement");
            return c;
        };
        ROUTES.put("/config", config);
        ROUTES.put("/config/rn", config);
        ROUTES.put("/fb/bind", p -> {
            String name = TOKENS.get(s(p, "token"));
            if (name == null) {
                return error(1004, "Not logged in");
            }
            FB_BINDS.put(name, s(p, "facebookUserId"));
            return ok(p);
        });
        Function<Map<String, Object>, Object> bindQuery = p -> {
            String name = TOKENS.get(s(p, "token"));
            if (name == null) {
                return 401; // an unknown token: refused with no body
            }
            return ok(FB_BINDS.containsKey(name) ? Collections.singletonList("FACEBOOK") : Collections.emptyList());
        };
        ROUTES.put("/fb/bind/query", bindQuery);
        ROUTES.put("/fb/bind/query/rn", bindQuery);
        // the app's pack init: the game's url and its settings
        ROUTES.put("/pack/init", p -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gameId", "83");
            data.put("clId", "314");
            data.put("agreementUrl", "https://support.example/agreement");
            data.put("disposeAccountAgreementUrl", "https://support.example/dispose");
            data.put("app_load_page_url", "https://game.example/load/");
            data.put("configUrl", Collections.singletonMap("mode", "zip"));
            data.put("nativeConfig", Collections.singletonMap("fpsLogTime", 30));
            Map<String, Object> init = ok(data);
            init.put("url", "https://game.example/index.html?deviceId=" + s(p, "deviceId"));
            return init;
        });
    }

    private StubServer() {
    }

    /**
     * Starts the server once per JVM on 127.0.0.1:443; its key store is the clients' trust store. Robolectric
     * loads this class again in every sandbox, so "started" is a system property, not a static.
     */
    public static synchronized void ensureStarted() throws Exception {
        if (System.getProperty("stubs.https") != null) {
            return;
        }
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", ex -> {
            if ("game.example".equals(ex.getRequestHeaders().getFirst("Host"))) {
                byte[] file = gameFile(ex.getRequestURI().getPath());
                ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                if (file != null) {
                    ex.getResponseBody().write(file);
                }
                ex.close();
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object received = parse(body, ex.getRequestHeaders().getFirst("Content-Type"));
            Function<Map<String, Object>, Object> route = ROUTES.get(ex.getRequestURI().getPath());
            Object answer;
            if (route != null && received instanceof Map) {
                @SuppressWarnings("unchecked") Map<String, Object> params = (Map<String, Object>) received;
                answer = route.apply(params);
            } else {
                answer = ok(received);
            }
            if (answer instanceof Integer) {
                ex.sendResponseHeaders((Integer) answer, -1);
                ex.close();
                return;
            }
            byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        System.setProperty("stubs.https", "127.0.0.1:443");
    }

    /** The game's files: the loading image (a solid blue PNG) and its videos (bytes standing in for a clip). */
    private static byte[] gameFile(String path) throws java.io.IOException {
        if (path.equals("/load/zh_640x1386.jpg")) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 128, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 128; y++) {
                    image.setRGB(x, y, 0x2050A0);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return png.toByteArray();
        }
        return path.startsWith("/video/") && path.endsWith(".mp4") ? new byte[8192] : null;
    }

    /** A form as a map, JSON as a map or list, else the text itself. */
    private static Object parse(String body, String contentType) {
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            Map<String, Object> form = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            return form;
        }
        try {
            return GSON.fromJson(JsonParser.parseString(body), Object.class);
        } catch (RuntimeException e) {
            return body;
        }
    }

    private static String s(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("msg", "success");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    /** A login: the user with a new token; the password only for a new guest account. */
    private static Map<String, Object> user(String name, String nickName, String password) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, name);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userName", name);
        u.put("nickName", nickName == null || nickName.isEmpty() ? name : nickName);
        u.put("token", token);
        if (password != null) {
            u.put("password", password);
        }
        return ok(u);
    }
}
