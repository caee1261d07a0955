package stubs.server;

import com.talririo.constants.JfgConstants;
import com.talririo.udpMsgPack.JfgUdpMsg;
import com.talririo.utils.JfgMsgPackUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.shadows.ShadowJfgAppJni;

/**
 * Stand-in for a door lock in set-up mode, on this machine: the lock's access point address
 * (JfgConstants.IP, which stubs/hosts resolves to 127.0.0.1) on UDP port JfgConstants.UDP_PORT.
 * It answers the app's msgpack messages (com.talririo.udpMsgPack.JfgUdpMsg) to the sender:
 * ping -> ping_ack (net 0: not on a network yet, and its cid), f_ping -> f_ping_ack (cid, mac,
 * version). set_language is kept; set_server and f_bind_device_code are kept when they name this
 * lock's cid; do_set_wifi for this lock's cid and mac is answered by do_set_wifi_ack once the lock
 * has its server and bind code, and then registers with the cloud stand-in (ShadowJfgAppJni.registered:
 * the cloud binds it only with its mac and that code). A ping starts a
 * new set-up and forgets what the lock was told. received() shows what the lock was told.
 */
public class DoorLockServer {
    public static final String CID = "210100000001";
    public static final String MAC = "A0:B1:C2:D3:E4:F5";
    public static final String VERSION = "1.0.0";
    /** System property holding received(); also the start lock of the JVM. */
    static final String RECEIVED = "stubs.server.DoorLockServer.received";
    /** The code the lock was given to bind with (used by the server's thread only). */
    static String bindCode;

    public static void start() {
        // A string constant is the same object in every class loader.
        synchronized (RECEIVED) {
            if (System.getProperties().get(RECEIVED) != null) {
                return;
            }
            final DatagramSocket socket;
            try {
                socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(JfgConstants.IP), JfgConstants.UDP_PORT));
            } catch (IOException e) {
                throw new IllegalStateException("door-lock server: " + e.getMessage(), e);
            }
            final Map<String, String> received = new ConcurrentHashMap<String, String>();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buffer = new byte[64 * 1024];
                    while (true) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        try {
                            socket.receive(packet);
                            JfgUdpMsg.UdpHeader answer = answer(received, Arrays.copyOf(packet.getData(), packet.getLength()));
                            if (answer != null) {
                                byte[] bytes = answer.toBytes();
                                socket.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
                            }
                        } catch (IOException | RuntimeException e) {
                            // not a message of the app: ignored, as the lock does
                        }
                    }
                }
            }, "DoorLockServer");
            thread.setDaemon(true);
            thread.start();
            System.getProperties().put(RECEIVED, received);
        }
    }

    /** What the lock was told since the last ping: cmd -> the message as text (JfgUdpMsg.UdpHeader.toString). */
    @SuppressWarnings("unchecked")
    public static Map<String, String> received() {
        return (Map<String, String>) System.getProperties().get(RECEIVED);
    }

    static JfgUdpMsg.UdpHeader answer(Map<String, String> received, byte[] data) throws IOException {
        String cmd = JfgMsgPackUtils.unpack(data, JfgUdpMsg.UdpHeader.class).cmd;
        if ("ping".equals(cmd)) {
            received.clear();
            JfgUdpMsg.PingAck ack = new JfgUdpMsg.PingAck();
            ack.net = 0;
            ack.cid = CID;
            return ack;
        } else if ("f_ping".equals(cmd)) {
            JfgUdpMsg.FPingAck ack = new JfgUdpMsg.FPingAck();
            ack.cid = CID;
            ack.mac = MAC;
            ack.version = VERSION;
            return ack;
        } else if ("set_language".equals(cmd)) {
            received.put(cmd, JfgMsgPackUtils.unpack(data, JfgUdpMsg.SetLanguage.class).toString());
        } else if ("set_server".equals(cmd)) {
            JfgUdpMsg.SetServer server = JfgMsgPackUtils.unpack(data, JfgUdpMsg.SetServer.class);
            if (CID.equals(server.cid)) {
                received.put(cmd, server.toString());
            }
        } else if ("f_bind_device_code".equals(cmd)) {
            JfgUdpMsg.FBindDeviceCode code = JfgMsgPackUtils.unpack(data, JfgUdpMsg.FBindDeviceCode.class);
            if (CID.equals(code.cid) && !isEmpty(code.account) && !isEmpty(code.code)) {
                received.put(cmd, code.toString());
                bindCode = code.code;
            }
        } else if ("do_set_wifi".equals(cmd)) {
            JfgUdpMsg.DoSetWifi wifi = JfgMsgPackUtils.unpack(data, JfgUdpMsg.DoSetWifi.class);
            if (CID.equals(wifi.cid) && MAC.equals(wifi.mac) && received.containsKey("set_server")
                    && received.containsKey("f_bind_device_code")) {
                received.put(cmd, wifi.toString());
                // on the home network the lock registers with the cloud under its bind code
                ShadowJfgAppJni.registered().put(CID, MAC + " " + bindCode);
                JfgUdpMsg.UdpHeader ack = new JfgUdpMsg.UdpHeader();
                ack.cmd = "do_set_wifi_ack";
                return ack;
            }
        }
        return null;
    }

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
