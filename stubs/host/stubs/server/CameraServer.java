package stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Stand-in for the P2P side of the cat-eye cameras, on this machine: whether a camera takes a
 * login. The player stand-in (com.stream.NewAllStreamParser.ConnectDevice) sends one line
 * "&lt;device id&gt; &lt;user&gt; &lt;password&gt;" to TCP port 8890 and reads one line back, the camera state:
 * 2 connected, 3 no such device or offline, -101 a user other than admin, -102 wrong password.
 * The cameras are the API stand-in's devices as they are now (ApiServer.device): online, and with
 * the door password the app hashes into the P2P password (PasswordHasher: lower-case hex MD5); on
 * the local network the door password itself is taken too.
 */
public class CameraServer {
    public static final int PORT = 8890;
    /** System property set once the server runs; also the start lock of the JVM. */
    static final String RUNNING = "stubs.server.CameraServer.running";

    public static void start() {
        // A string constant is the same object in every class loader.
        synchronized (RUNNING) {
            if (System.getProperty(RUNNING) != null) {
                return;
            }
            final ServerSocket server;
            try {
                server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new IllegalStateException("camera server: " + e.getMessage(), e);
            }
            daemon(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            final Socket socket = server.accept();
                            daemon(new Runnable() {
                                @Override
                                public void run() {
                                    answer(socket);
                                }
                            });
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            });
            System.setProperty(RUNNING, "true");
        }
    }

    static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "CameraServer");
        thread.setDaemon(true);
        thread.start();
    }

    static void answer(Socket socket) {
        try {
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            String[] login = (line == null ? "" : line).split(" ", 3);
            int state = login.length < 3 ? 3 : state(login[0], login[1], login[2]);
            OutputStream out = socket.getOutputStream();
            out.write((state + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            // the player gave up
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    static int state(String devId, String user, String password) {
        Map<String, Object> device = ApiServer.device(devId);
        if (device == null || !Boolean.TRUE.equals(device.get("online"))) {
            return 3;
        }
        if (!user.equals("admin")) {
            return -101;
        }
        String doorPwd = (String) device.get("doorPwd");
        return password.equals(md5(doorPwd)) || password.equals(doorPwd) ? 2 : -102;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
