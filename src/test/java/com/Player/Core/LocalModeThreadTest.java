package com.Player.Core;

import com.Player.Source.TFileListNode;
import com.Player.web.websocket.FileUtils;
import com.Player.web.websocket.PreConnectDevThread;
import com.sollabex.zja.homeguard.TestHost;
import com.stream.NewAllStreamParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The local-mode file orders, the device list read through them, and the device pre-connect. */
@RunWith(RobolectricTestRunner.class)
public class LocalModeThreadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    LocalModeThread thread;

    /** Runs save mode in a folder under the temporary one, with the thread serving its orders. */
    private File saveMode() throws Exception {
        File dir = folder.newFolder("save");
        NewAllStreamParser.sSaveModeDirName = dir.getPath();
        NewAllStreamParser.saveModeisRun = true;
        thread = new LocalModeThread();
        thread.start();
        return dir;
    }

    @After
    public void tearDown() throws Exception {
        NewAllStreamParser.saveModeisRun = false;
        if (thread != null) {
            thread.join(2000);
        }
    }

    /** The library's order: 0 reads name, 1 writes data (none deletes); returns the status. */
    private static int order(int orderId, String name, String data) throws Exception {
        return (Integer) NewAllStreamParser.SFIRequest(orderId, name, data == null ? null : data.getBytes("UTF-8"), 5000)[0];
    }

    private static String names(List<TFileListNode> list) {
        StringBuilder names = new StringBuilder();
        for (TFileListNode node : list) {
            names.append(node.sNodeName).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void deviceListIsReadWrittenAndDeletedThroughTheFileOrders() throws Exception {
        File dir = saveMode();
        String list = new File(dir, PlayerClient.DEV_LIST_FILE).getPath();
        // folders (0, 1) are walked into, devices (2) kept, other nodes left out
        assertTrue(FileUtils.writeFile(list, "1,0,0,Home\n2,1,2,Door\n3,1,5,Other\n4,0,2,Gate"));
        List<TFileListNode> nodes = new ArrayList<>();
        assertTrue(FileUtils.GetDevList(0, nodes));
        assertEquals("Home Door Gate", names(nodes));

        assertEquals(0, order(1, PlayerClient.DEV_LIST_FILE, "5,0,2,Lobby"));
        assertEquals("5,0,2,Lobby", FileUtils.readFile(list));
        assertEquals(0, order(1, PlayerClient.DEV_LIST_FILE, null));
        assertFalse(new File(list).exists());
        assertFalse(FileUtils.GetDevList(0, new ArrayList<TFileListNode>()));

        NewAllStreamParser.saveModeisRun = false;
        thread.join(2000);
        assertFalse(LocalModeThread.isRun);
    }

    @Test
    public void fileOrdersStayInsideTheSaveModeFolder() throws Exception {
        saveMode();
        assertEquals(2, order(0, "missing.dat", null));
        assertTrue(FileUtils.writeFile(new File(folder.getRoot(), "secret.dat").getPath(), "secret"));
        assertEquals(2, order(0, "../secret.dat", null));
        assertEquals(1, order(1, "../outside.dat", "x"));
        assertFalse(new File(folder.getRoot(), "outside.dat").exists());
        assertEquals(0, order(1, "../secret.dat", null));
        assertTrue(new File(folder.getRoot(), "secret.dat").exists());
    }

    @Test
    public void preConnectLogsTheCameraState() throws Exception {
        TestHost.start();
        String[] passwords = {"admin", "other1"};
        for (String password : passwords) {
            PreConnectDevThread connect = new PreConnectDevThread(FileUtils.toDevItemInfo("Door", 0, 2, 0,
                    Constants.NPC_D_MON_VENDOR_ID_HZXM, 2, "zt1000000001", "", 0, "admin", password, 1, 0, 1).conn_params);
            connect.start();
            connect.join(10000);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CreateCamera");
        assertTrue(logs.get(0).msg.endsWith("-->Camera_Connect :2"));
        assertTrue(logs.get(1).msg.endsWith("-->Camera_Connect :-102"));
    }
}
