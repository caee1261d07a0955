// Stand-in for the vendor's native stream library (RTS relay client, camera connection, local-mode
// file orders); no registry serves it. Plain Java doing the same jobs on this machine.
package com.stream;

import com.Player.Source.TFileOpOrder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The library keeps one relay client per process (a TCP session to the UST server), connects
 * cameras (the P2P camera stand-in on sP2PServer answers their logins), and, while save mode
 * runs, asks the app (LocalModeThread) to read and write its files in sSaveModeDirName.
 */
public class NewAllStreamParser {
    public static boolean saveModeisRun = false;
    public static String sSaveModeDirName = "";

    static Socket rtsClient;
    static int rtsClientId = 0;
    static final StringBuilder clientLog = new StringBuilder();

    static final BlockingQueue<FileOrder> fileOrders = new LinkedBlockingQueue<FileOrder>();
    static final Map<Integer, FileOrder> pendingOrders = new ConcurrentHashMap<Integer, FileOrder>();
    static int lastRequId = 0;

    String sCamId = "";
    String sCamUser = "";
    String sCamPassword = "";

    /** Milliseconds a camera connection takes, so its "connecting" state can be seen. */
    public static final int CONNECT_TIME = 500;
    /** Where the cameras take P2P logins (the hosts file points the name at this machine). */
    public static String sP2PServer = "relay.homeguard.example";
    public static int iP2PPort = 8890;

    /**
     * The one place where a camera connection is decided: the camera answers a login line
     * "id user password" with the state reached: 2 connected, 3 no such device or not reachable,
     * -101 bad user name, -102 wrong password.
     */
    public static int ConnectDevice(String sDevId, String sUserName, String sPassword) {
        try {
            Thread.sleep(CONNECT_TIME);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 3;
        }
        if (sDevId == null || sDevId.length() == 0) {
            return 3;
        }
        if (sUserName == null || sUserName.length() == 0) {
            return -101;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(sP2PServer, iP2PPort), 5000);
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            out.write((sDevId + " " + sUserName + " " + (sPassword != null ? sPassword : "") + "\n").getBytes("UTF-8"));
            out.flush();
            String state = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
            return state != null ? Integer.parseInt(state.trim()) : 3;
        } catch (IOException e) {
            log("camera " + sDevId + " not reachable: " + e.getMessage());
            return 3;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    /**
     * Opens the relay session to the UST server and keeps it. Returns the client id, or 0 when the
     * server cannot be reached. A running session is closed first.
     */
    public int RTS_CreateClient(String sServerIp, int iPort) {
        synchronized (clientLog) {
            RTS_DestroyClient();
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(sServerIp, iPort), 5000);
            } catch (IOException e) {
                log("connect " + sServerIp + ":" + iPort + " failed: " + e.getMessage());
                return 0;
            }
            rtsClient = socket;
            rtsClientId++;
            log("connected " + sServerIp + ":" + iPort + " as client " + rtsClientId);
            return rtsClientId;
        }
    }

    /**
     * Closes the relay session. Returns 0, or -1 when there was none.
     */
    public int RTS_DestroyClient() {
        synchronized (clientLog) {
            if (rtsClient == null) {
                return -1;
            }
            try {
                rtsClient.close();
            } catch (IOException e) {
                log("close failed: " + e.getMessage());
            }
            rtsClient = null;
            log("client " + rtsClientId + " closed");
            return 0;
        }
    }

    /**
     * The relay client's log, one event a line. Flag 1 also clears it.
     */
    public String CLTGetLogData(int flag) {
        synchronized (clientLog) {
            String data = clientLog.toString();
            if (flag == 1) {
                clientLog.setLength(0);
            }
            return data;
        }
    }

    static void log(String line) {
        synchronized (clientLog) {
            clientLog.append(System.currentTimeMillis()).append(' ').append(line).append('\n');
        }
    }

    /**
     * Takes connection parameters as DevItemInfo.toConnectParams builds them. Returns 1, or 0 when
     * they name neither a umid nor an address.
     */
    public int Create_Camera(String sConnectParams) {
        JSONObject params;
        try {
            params = JSON.parseObject(sConnectParams);
        } catch (RuntimeException e) {
            return 0;
        }
        if (params == null) {
            return 0;
        }
        String umid = params.getString("umid");
        sCamId = umid != null && umid.length() > 0 ? umid : params.getString("ip");
        sCamUser = params.getString("user");
        sCamPassword = params.getString("pwd");
        return sCamId != null && sCamId.length() > 0 ? 1 : 0;
    }

    /**
     * Connects the camera of Create_Camera; returns the state reached (see ConnectDevice).
     */
    public int Camera_Connect() {
        int state = ConnectDevice(sCamId, sCamUser, sCamPassword);
        log("camera " + sCamId + " state " + state);
        return state;
    }

    /**
     * Library side of a file order: queues it for LocalModeThread and waits up to timeoutMs for the
     * answer. Returns {status} followed by the data read, or null without an answer. Status 0 is
     * done, 1 could not write, 2 no such file.
     */
    public static Object[] SFIRequest(int iOrderId, String sFileName, byte[] data, int timeoutMs) throws InterruptedException {
        FileOrder order = new FileOrder();
        synchronized (pendingOrders) {
            order.iRequId = ++lastRequId;
        }
        order.iOrderId = iOrderId;
        order.sFileName = sFileName;
        order.data = data != null ? data : new byte[0];
        synchronized (order) {
            fileOrders.put(order);
            long until = System.currentTimeMillis() + timeoutMs;
            while (!order.done && System.currentTimeMillis() < until) {
                order.wait(Math.max(1, until - System.currentTimeMillis()));
            }
        }
        if (!order.done) {
            fileOrders.remove(order);
            pendingOrders.remove(order.iRequId);
            return null;
        }
        return new Object[]{order.status, order.answer};
    }

    /**
     * Hands the next file order to the app: fills tFileOpOrder and returns the data to write (an
     * empty array for reads and deletes), or null when none came within timeoutMs.
     */
    public byte[] Client_SFIGetOpFileOrder(TFileOpOrder tFileOpOrder, int timeoutMs) {
        FileOrder order;
        try {
            order = fileOrders.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
        if (order == null) {
            return null;
        }
        pendingOrders.put(order.iRequId, order);
        tFileOpOrder.iOrderId = order.iOrderId;
        tFileOpOrder.iRequId = order.iRequId;
        tFileOpOrder.sFileName = order.sFileName;
        tFileOpOrder.iFileDataLen = order.data.length;
        return order.data;
    }

    public int Client_SFIReturnReadFileResp(int iStatus, int iRequId, String sFileName, byte[] data, int iLen) {
        byte[] answer = new byte[iLen];
        System.arraycopy(data, 0, answer, 0, iLen);
        return answer(iStatus, iRequId, answer);
    }

    public int Client_SFIReturnWriteFileResp(int iStatus, int iRequId, String sFileName) {
        return answer(iStatus, iRequId, null);
    }

    static int answer(int iStatus, int iRequId, byte[] data) {
        FileOrder order = pendingOrders.remove(iRequId);
        if (order == null) {
            return -1;
        }
        synchronized (order) {
            order.status = iStatus;
            order.answer = data;
            order.done = true;
            order.notifyAll();
        }
        return 0;
    }

    static class FileOrder {
        int iOrderId;
        int iRequId;
        String sFileName;
        byte[] data;
        int status;
        byte[] answer;
        boolean done;
    }
}
