package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the relay server of the player SDK's web client (com.Player.web.websocket), on this
 * machine. HTTP on port 8888, path /umeye_api, takes {"h":{"c":cmd},"b":{...}} as TextRequest builds
 * it and answers {"h":{"e":code},"b":...}: 200 done, 400 bad request or unknown command, 401 account
 * not signed in or wrong token, 404 device not online.
 * <ul>
 * <li>41001 best server, for a known client_type (above 0): auth_ip and ust_ip are the address the
 * request came in on, ust_port the UST listener below.</li>
 * <li>202 login: opens the session of app_id with app_token and its push channel.</li>
 * <li>208 user info: for the session's app_id and app_token, the account and its push settings
 * (user_token and issue_off as asked).</li>
 * <li>279 push: command 0 removes the account's push channel, any other sets it.</li>
 * <li>237 device state: state 1 for each dev_id with an open device session, else 0.</li>
 * <li>212 reset password: passes "reset &lt;account&gt;" to the device's session.</li>
 * </ul>
 * The UST listener keeps TCP sessions: the stream client's (RTS_CreateClient), reachability
 * probes, and devices, which open theirs with the line "dev &lt;id&gt;". All state is in memory.
 */
public class RelayServer {
    public static final int PORT = 8888;

    static HttpServer http;
    static ServerSocket ust;
    static final Map<String, JSONObject> sessions = new ConcurrentHashMap<String, JSONObject>();
    static final Map<String, PrintWriter> devices = new ConcurrentHashMap<String, PrintWriter>();

    /** System property set once the server runs; a string constant is one object in every class loader. */
    static final String RUNNING = "stubs.server.RelayServer.running";

    public static void start() {
        synchronized (RUNNING) {
            if (System.getProperty(RUNNING) == null) {
                startServer();
                System.setProperty(RUNNING, "true");
            }
        }
    }

    static void startServer() {
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            ust = new ServerSocket(0, 50, loopback);
            daemon(new Runnable() {
                @Override
                public void run() {
                    acceptSessions();
                }
            });
            http = HttpServer.create(new InetSocketAddress(loopback, PORT), 0);
            http.createContext("/umeye_api", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "RelayServer");
                    thread.setDaemon(true);
                    return thread;
                }
            }));
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too and
            // lets the JVM end.
            daemon(new Runnable() {
                @Override
                public void run() {
                    http.start();
                }
            }).join();
        } catch (IOException e) {
            throw new IllegalStateException("relay server: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            throw new IllegalStateException("relay server: start interrupted", e);
        }
    }

    static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "RelayServer");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    static void acceptSessions() {
        while (true) {
            final Socket socket;
            try {
                socket = ust.accept();
            } catch (IOException e) {
                return;
            }
            daemon(new Runnable() {
                @Override
                public void run() {
                    session(socket);
                }
            });
        }
    }

    /** Reads a session to its end; a "dev <id>" line makes it that device's session. */
    static void session(Socket socket) {
        String devId = null;
        PrintWriter writer = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("dev ") && devId == null) {
                    devId = line.substring(4).trim();
                    writer = new PrintWriter(socket.getOutputStream(), true);
                    devices.put(devId, writer);
                }
            }
        } catch (IOException e) {
            // the session ends with its connection
        } finally {
            if (devId != null) {
                devices.remove(devId, writer);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    static void answer(HttpExchange exchange) throws IOException {
        String reply;
        try {
            JSONObject request = JSON.parseObject(read(exchange.getRequestBody()));
            JSONObject body = request.getJSONObject("b");
            int cmd = request.getJSONObject("h").getIntValue("c");
            reply = body == null ? reply(400, null) : answer(cmd, body, exchange.getLocalAddress().getAddress().getHostAddress());
        } catch (RuntimeException e) {
            reply = reply(400, null);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    static String reply(int code, Object body) {
        JSONObject header = new JSONObject();
        header.put("e", code);
        JSONObject reply = new JSONObject();
        reply.put("h", header);
        if (body != null) {
            reply.put("b", body);
        }
        return reply.toJSONString();
    }

    static boolean empty(String value) {
        return value == null || value.length() == 0;
    }

    static String answer(int cmd, JSONObject body, String localIp) {
        switch (cmd) {
            case 41001: {
                if (body.getIntValue("client_type") <= 0) {
                    return reply(400, null);
                }
                JSONObject server = new JSONObject();
                server.put("auth_ip", localIp);
                server.put("ust_ip", localIp);
                server.put("ust_port", ust.getLocalPort());
                return reply(200, server);
            }
            case 202: {
                String appId = body.getString("app_id");
                if (empty(appId) || empty(body.getString("app_token"))) {
                    return reply(400, null);
                }
                JSONObject session = new JSONObject();
                session.put("app_id", appId);
                session.put("app_token", body.getString("app_token"));
                session.put("push_token", body.getString("push_token"));
                session.put("push_platform", body.getIntValue("push_platform"));
                session.put("push_appid", body.getString("push_appid"));
                session.put("push_key", body.getString("push_key"));
                session.put("push_on", empty(body.getString("push_token")) ? 0 : 1);
                sessions.put(appId, session);
                return reply(200, null);
            }
            case 208: {
                JSONObject session = sessions.get(String.valueOf(body.getString("app_id")));
                if (session == null || !session.getString("app_token").equals(body.getString("app_token"))) {
                    return reply(401, null);
                }
                JSONObject info = new JSONObject();
                info.put("app_id", session.getString("app_id"));
                info.put("user_token", body.getString("user_token"));
                info.put("issue_off", body.getIntValue("issue_off"));
                info.put("push_token", session.getString("push_token"));
                info.put("push_platform", session.getIntValue("push_platform"));
                info.put("push_appid", session.getString("push_appid"));
                info.put("push_key", session.getString("push_key"));
                info.put("push_on", session.getIntValue("push_on"));
                return reply(200, info);
            }
            case 279: {
                JSONObject session = sessions.get(String.valueOf(body.getString("account")));
                if (session == null) {
                    return reply(401, null);
                }
                boolean set = body.getIntValue("command") != 0;
                session.put("push_token", set ? body.getString("token") : null);
                session.put("push_platform", set ? body.getIntValue("platform") : 0);
                session.put("push_key", set ? body.getString("key") : null);
                session.put("push_on", set ? body.getIntValue("push_on") : 0);
                return reply(200, null);
            }
            case 237: {
                if (!sessions.containsKey(String.valueOf(body.getString("account")))) {
                    return reply(401, null);
                }
                JSONArray ids = body.getJSONArray("dev_ids");
                JSONArray states = new JSONArray();
                for (int i = 0; ids != null && i < ids.size(); i++) {
                    JSONObject state = new JSONObject();
                    state.put("dev_id", ids.getString(i));
                    state.put("state", devices.containsKey(String.valueOf(ids.getString(i))) ? 1 : 0);
                    states.add(state);
                }
                return reply(200, states);
            }
            case 212: {
                String account = body.getString("account");
                if (!sessions.containsKey(String.valueOf(account))) {
                    return reply(401, null);
                }
                String devId = body.getString("dev_id");
                if (empty(devId)) {
                    return reply(400, null);
                }
                PrintWriter device = devices.get(devId);
                if (device == null) {
                    return reply(404, null);
                }
                device.println("reset " + account);
                return reply(200, null);
            }
            default:
                return reply(400, null);
        }
    }
}
