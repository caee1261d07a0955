package stubs.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stubs.server.api.ApiError;
import stubs.server.api.Bindings;
import stubs.server.api.Devices;
import stubs.server.api.Files;
import stubs.server.api.Form;
import stubs.server.api.Hooks;
import stubs.server.api.Messages;
import stubs.server.api.Service;
import stubs.server.api.Store;
import stubs.server.api.Users;

/**
 * Stand-in for the app's HTTPS API, on this machine: HTTPS on 127.0.0.1:443 for every host of
 * stubs/hosts (key pair target/tls/server.p12, made by the build) and plain HTTP on port 80 for
 * the FAQ page, the reverse geocoder and pictures fetched over http.
 * <p>
 * POSTs (form or multipart) are answered by the last two segments of their path, whatever the
 * host and prefix: user/*, binding/*, device/*, devset/*, devmsg/*, pushmsg/*, feedback/upload,
 * version/getversion (see stubs.server.api). Replies are {"code":0,"data":...} or
 * {"code":n,"msg":...} with the codes of ApiError. GETs serve the stored files (avatars, message
 * pictures, the APK at /app/version/homeguard.apk), a generated picture for any other *.jpg,
 * and the speed-test download /app/version/speedtest.
 * <p>
 * The state is in memory (stubs.server.api.Store); the devices that exist come from the data
 * file devices.txt next to this class. The static hooks below let tests and the start command
 * act as a device and read what arrived. Robolectric may load this class in more than one class
 * loader: the first start() serves for the JVM, and the hooks of every loader reach its state
 * through a JDK-typed function kept in the system properties.
 */
public class ApiServer {
    public static final int HTTPS_PORT = 443;
    public static final int HTTP_PORT = 80;
    static final String KEYSTORE = "target/tls/server.p12";
    static final String KEYSTORE_PASSWORD = "homeguard";
    static final String DEVICES = "stubs/host/stubs/server/devices.txt";
    /** System property holding the hooks of the running server; also the start lock of the JVM. */
    static final String HOOKS = "stubs.server.ApiServer.hooks";

    public static void start() {
        // A string constant is the same object in every class loader.
        synchronized (HOOKS) {
            if (System.getProperties().get(HOOKS) != null) {
                return;
            }
            final HttpServer[] servers = new HttpServer[2];
            try {
                Store store = new Store();
                store.loadDevices(new File(DEVICES));
                InetAddress loopback = InetAddress.getLoopbackAddress();
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
                servers[0] = https;
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                servers[1] = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
                for (HttpServer server : servers) {
                    server.createContext("/", new Handler(store));
                    server.setExecutor(Executors.newCachedThreadPool(new DaemonThreads()));
                }
                // Started from a daemon thread, so the servers' dispatcher threads are daemons too.
                Thread starter = new DaemonThreads().newThread(new Runnable() {
                    @Override
                    public void run() {
                        for (HttpServer server : servers) {
                            server.start();
                        }
                    }
                });
                starter.start();
                starter.join();
                System.getProperties().put(HOOKS, new Hooks(store));
            } catch (Exception e) {
                // Frees the ports, e.g. when another process holds one of them.
                for (HttpServer server : servers) {
                    if (server != null) {
                        server.stop(0);
                    }
                }
                throw new IllegalStateException("API server: " + e.getMessage(), e);
            }
        }
    }

    /**
     * The JDK's TLS unless Robolectric has put Conscrypt first among the providers, where only
     * Conscrypt's works; the key manager is the JDK's either way.
     */
    static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(KEYSTORE);
        try {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        SSLContext context = "Conscrypt".equals(Security.getProviders()[0].getName())
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ---- hooks for tests and the start command ----

    /**
     * Makes device sn report an event, as the device itself would: doorbell 7, motion 6, tamper
     * 22 (with a picture; doorbell and motion with a recording while the device's media model is
     * VIDEO), unlock 11..15, low power 25. Returns the new message id, or null for motion while
     * the device's detection is off.
     */
    public static String raiseEvent(String sn, int alarmType) {
        return (String) call("raiseEvent", sn, alarmType);
    }

    /**
     * A WeChat user asks to bind device sn: its admin gets a weixinBind notice. Returns the
     * request id (the "id" agreewecbind answers).
     */
    public static String wechatBind(String sn, String nickname) {
        return (String) call("wechatBind", sn, nickname);
    }

    /** Sets whether device sn is online and its battery level in percent. */
    public static void deviceState(String sn, boolean online, int power) {
        call("deviceState", sn, online, power);
    }

    /**
     * The account of phone (phone, password, nickname, email, icon, recNotice, imei, pushId,
     * sessions = number of signed-in tokens), or null when the phone is not registered.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> account(String phone) {
        return (Map<String, Object>) call("account", phone);
    }

    /**
     * Device sn with its state: sn, type, alias, doorPwd, lockPwd, curVersion, newVersion, online,
     * power, the seven settings, admin, members (phone to lock permission), wechatUsers, addr,
     * coordinate; null for no such device.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> device(String sn) {
        return (Map<String, Object>) call("device", sn);
    }

    /**
     * The feedback that arrived, oldest first: each with the fields as sent (sn, telephone,
     * osType, content), "time", and "files": a list of {field, filename, contentType, bytes}.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> feedbacks() {
        return (List<Map<String, Object>>) call("feedbacks");
    }

    /** Forgets every account, binding, message and feedback: the devices of the data file, unbound. */
    public static void reset() {
        call("reset", new File(DEVICES));
    }

    @SuppressWarnings("unchecked")
    static Object call(String hook, Object... args) {
        start();
        return ((BiFunction<String, Object[], Object>) System.getProperties().get(HOOKS)).apply(hook, args);
    }

    // ---- HTTP ----

    static class DaemonThreads implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ApiServer");
            thread.setDaemon(true);
            return thread;
        }
    }

    static class Handler implements HttpHandler {
        final Store store;

        Handler(Store store) {
            this.store = store;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                if (exchange.getRequestMethod().equals("GET") && serveFile(exchange, path)) {
                    return;
                }
                Form form;
                String reply;
                try {
                    form = Form.read(exchange);
                    String[] segments = path.replaceAll("/+$", "").split("/");
                    String group = segments.length >= 2 ? segments[segments.length - 2] : "";
                    String action = segments[segments.length - 1];
                    if (group.equals("wx") && action.equals("faq")) {
                        send(exchange, 200, "text/html; charset=utf-8", Service.FAQ.getBytes(StandardCharsets.UTF_8));
                        return;
                    } else if (group.equals("geocoder") && action.equals("v2")) {
                        send(exchange, 200, "text/javascript; charset=utf-8", Service.geocode(form).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    Object data;
                    synchronized (store) {
                        data = answer(group, action, form);
                    }
                    JSONObject json = new JSONObject(true);
                    json.put("code", 0);
                    json.put("data", data);
                    reply = json.toJSONString();
                } catch (ApiError e) {
                    if (e.code == ApiError.NO_SUCH_PATH) {
                        send(exchange, 404, "text/plain; charset=utf-8", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    JSONObject json = new JSONObject(true);
                    json.put("code", e.code);
                    json.put("msg", e.getMessage());
                    reply = json.toJSONString();
                }
                send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        }

        Object answer(String group, String action, Form form) {
            if (group.equals("user")) {
                return Users.answer(store, action, form);
            } else if (group.equals("binding")) {
                return Bindings.answer(store, action, form);
            } else if (group.equals("device") || group.equals("devset")) {
                return Devices.answer(store, action, form);
            } else if (group.equals("devmsg") || group.equals("pushmsg")) {
                return Messages.answer(store, group, action, form);
            }
            return Service.answer(store, group, action, form);
        }

        /** Answers a GET of a file; false when the path names none. */
        boolean serveFile(HttpExchange exchange, String path) throws IOException {
            if (path.equals(Files.SPEED_TEST_PATH)) {
                speedTest(exchange);
                return true;
            }
            byte[] bytes = store.files().get(path);
            if (bytes == null && path.equals(Files.APK_PATH)) {
                bytes = store.apk();
            } else if (bytes == null && path.toLowerCase().endsWith(".jpg")) {
                bytes = store.files().picture(path);
            }
            if (bytes == null) {
                return false;
            }
            send(exchange, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : path.endsWith(".mp4") ? "video/mp4" : "image/jpeg", bytes);
            return true;
        }

        /** SPEED_TEST_BYTES of noise; the client may stop reading at any time. */
        void speedTest(HttpExchange exchange) throws IOException {
            byte[] chunk = new byte[64 * 1024];
            new Random().nextBytes(chunk);
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, Files.SPEED_TEST_BYTES);
            OutputStream out = exchange.getResponseBody();
            try {
                for (int sent = 0; sent < Files.SPEED_TEST_BYTES; sent += chunk.length) {
                    out.write(chunk, 0, Math.min(chunk.length, Files.SPEED_TEST_BYTES - sent));
                }
                out.close();
            } catch (IOException e) {
                // the client stopped the test
            }
        }

        static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
