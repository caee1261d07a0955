// Stand-in for the vendor's native player client (LAN search, device tree, relay client); no
// registry serves it. The simulated camera answers the LAN search on an IPv4 adapter of this
// machine; the device tree is read through the library's file orders (LocalModeThread).
package com.Player.Core;

import com.Player.Source.TFileListNode;
import com.Player.Source.TSearchDev;
import com.stream.NewAllStreamParser;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * LAN search, the device tree of save mode, and the process's relay client.
 */
public class PlayerClient {
    /** The device tree's file in the save-mode folder: one "id,parent id,type,name" a line. */
    public static final String DEV_LIST_FILE = "DevList.dat";

    /** The simulated camera's id: a cat-eye of the API stand-in (stubs/host/stubs/server/devices.txt). */
    public static final String CAMERA_ID = "zt1000000004";

    final List<TSearchDev> found = new ArrayList<TSearchDev>();
    final Map<Integer, List<TFileListNode>> queries = new ConcurrentHashMap<Integer, List<TFileListNode>>();
    final Map<Integer, Integer> cursors = new ConcurrentHashMap<Integer, Integer>();
    int lastQueryId = 0;

    /**
     * Searches the LAN and returns the number of devices found. The simulated camera answers once,
     * on the first IPv4 adapter that is up (loopback only when there is no other), as CAMERA_ID.
     */
    public synchronized int StartSearchDev(int iTimeout) {
        found.clear();
        List<TSearchDev> loopback = new ArrayList<TSearchDev>();
        try {
            for (NetworkInterface adapter : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!adapter.isUp()) {
                    continue;
                }
                for (InterfaceAddress address : adapter.getInterfaceAddresses()) {
                    if (address.getAddress().getAddress().length == 4) {
                        (adapter.isLoopback() ? loopback : found).add(camera(adapter, address));
                    }
                }
            }
        } catch (SocketException e) {
            return 0;
        }
        if (found.isEmpty()) {
            found.addAll(loopback);
        }
        // one camera: its first answer only
        found.subList(Math.min(1, found.size()), found.size()).clear();
        return found.size();
    }

    static TSearchDev camera(NetworkInterface adapter, InterfaceAddress address) throws SocketException {
        byte[] ip = address.getAddress().getAddress();
        byte[] mac = adapter.getHardwareAddress();
        if (mac == null) {
            mac = new byte[6];
        }
        StringBuilder macText = new StringBuilder();
        for (byte b : mac) {
            macText.append(macText.length() > 0 ? ":" : "").append(String.format("%02X", b));
        }
        int mask = address.getNetworkPrefixLength() == 0 ? 0 : -1 << (32 - address.getNetworkPrefixLength());
        int ipValue = (ip[0] & 0xff) << 24 | (ip[1] & 0xff) << 16 | (ip[2] & 0xff) << 8 | (ip[3] & 0xff);
        TSearchDev dev = new TSearchDev();
        dev.dwVendorId = Constants.NPC_D_MON_VENDOR_ID_HZXM;
        dev.sDevName = "Camera-" + adapter.getName();
        dev.sDevId = CAMERA_ID;
        dev.sDevUserName = "admin";
        dev.bIfSetPwd = false;
        dev.bIfEnableDhcp = false;
        dev.sAdapterName_1 = adapter.getName();
        dev.sAdapterMac_1 = macText.toString();
        dev.sIpaddr_1 = address.getAddress().getHostAddress();
        dev.sNetmask_1 = dotted(mask);
        dev.sGateway_1 = dotted((ipValue & mask) + 1);
        dev.usChNum = 1;
        return dev;
    }

    static String dotted(int value) {
        return (value >>> 24) + "." + (value >> 16 & 0xff) + "." + (value >> 8 & 0xff) + "." + (value & 0xff);
    }

    public synchronized TSearchDev SearchDevByIndex(int index) {
        return index >= 0 && index < found.size() ? found.get(index) : null;
    }

    public synchronized void StopSearchDev() {
        found.clear();
    }

    public int PlayerClient_RTS_DestroyClient() {
        return new NewAllStreamParser().RTS_DestroyClient();
    }

    /**
     * Reads the children of a node from the device tree. Returns the query id, 0 when save mode
     * does not run or the file order got no answer. A missing file is an empty tree.
     */
    public int DevListQuery(int iParentId) {
        if (!NewAllStreamParser.saveModeisRun) {
            return 0;
        }
        Object[] answer;
        try {
            answer = NewAllStreamParser.SFIRequest(0, DEV_LIST_FILE, null, 5000);
        } catch (InterruptedException e) {
            return 0;
        }
        if (answer == null) {
            return 0;
        }
        List<TFileListNode> nodes = new ArrayList<TFileListNode>();
        if ((Integer) answer[0] == 0) {
            for (String line : new String((byte[]) answer[1], Charset.forName("UTF-8")).split("\n")) {
                String[] fields = line.trim().split(",", 4);
                if (fields.length == 4 && Integer.parseInt(fields[1].trim()) == iParentId) {
                    TFileListNode node = new TFileListNode();
                    node.dwNodeId = Integer.parseInt(fields[0].trim());
                    node.dwParentNodeId = iParentId;
                    node.iNodeType = Integer.parseInt(fields[2].trim());
                    node.sNodeName = fields[3].trim();
                    nodes.add(node);
                }
            }
        }
        synchronized (queries) {
            lastQueryId++;
            queries.put(lastQueryId, nodes);
            cursors.put(lastQueryId, 0);
            return lastQueryId;
        }
    }

    public void DevListMoveFirst(int iQueryId) {
        if (queries.containsKey(iQueryId)) {
            cursors.put(iQueryId, 0);
        }
    }

    public TFileListNode DevListGetNextNode(int iQueryId) {
        List<TFileListNode> nodes = queries.get(iQueryId);
        Integer cursor = cursors.get(iQueryId);
        if (nodes == null || cursor == null || cursor >= nodes.size()) {
            return null;
        }
        cursors.put(iQueryId, cursor + 1);
        return nodes.get(cursor);
    }

    public void DevListRelease(int iQueryId) {
        queries.remove(iQueryId);
        cursors.remove(iQueryId);
    }
}
