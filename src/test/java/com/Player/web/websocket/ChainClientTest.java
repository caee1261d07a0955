package com.Player.web.websocket;

import android.os.Handler;
import android.os.Message;

import com.Player.web.response.ResponseServer1;
import com.sollabex.zja.homeguard.TestHost;
import com.stream.NewAllStreamParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import stubs.server.RelayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The relay client against the local relay server: best server, account, push and device calls, the day cache. */
@RunWith(RobolectricTestRunner.class)
public class ChainClientTest {

    static final String HOST = "relay.homeguard.example";
    Message reply;

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** Sets the client up as the splash screen does and waits for its best server. */
    private ResponseServer1 best(ChainClient client) {
        ask(client);
        assertEquals(ChainClient.SERVER_RESPONSE_SUCCEED, reply.what);
        return (ResponseServer1) reply.obj;
    }

    private void ask(ChainClient client) {
        client.setupHost(TestHost.app(), HOST, 0, "client-1", 1, "homeguard", "1.0", "");
        reply = null;
        client.getCurrentBestServer(TestHost.app(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                reply = Message.obtain(msg);
            }
        });
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply != null;
            }
        });
    }

    private ResponseServer1 saved() {
        return SharedPrefsUtil.getLoginInfo1(TestHost.app(), "loginInfo");
    }

    @Test
    public void bestServerStartsTheClientAndIsSavedForTheDay() {
        ChainClient client = ChainClient.getInstance();
        client.CLTStopClient();
        ResponseServer1 server = best(client);
        assertEquals(200, server.h.e);
        assertEquals(server.b.ust_ip, client.serverAddress);
        // the stream client runs: stopping it finds a session
        assertEquals(0, client.CLTStopClient());
        assertEquals(server.b.ust_port, saved().b.ust_port);
        assertEquals(HOST, saved().host);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), saved().day);
    }

    @Test
    public void aNewServerWhoseStreamClientDoesNotStartIsAFailure() {
        ChainClient client = new ChainClient();
        client.Newstreamparser = new NewAllStreamParser() {
            @Override
            public int RTS_CreateClient(String sServerIp, int iPort) {
                return 0;
            }
        };
        ask(client);
        assertEquals(ChainClient.SERVER_CONNECT_FAILED, reply.what);
    }

    @Test
    public void eachCallIsAnsweredForTheSignedInApp() {
        ChainClient client = new ChainClient();
        best(client);
        PostClient1 post = client.postClient;
        assertEquals(200, post.Login("app-2", "token-2", "push-2", 2, "push-app", "key-2").h.e);
        assertEquals(200, post.queryUserInfo("app-2", "token-2", 1, "user-2").h.e);
        assertEquals(200, post.setMobilePush(1, "app-2", 2, "push-2", 1, "key-2").h.e);
        assertEquals(200, post.getDevState("app-2", Arrays.asList("cam-1")).h.e);
        // no device keeps a session here; the relay's answer still comes back
        assertNotNull(post.resetPassword("app-2", "cam-1").h);
    }

    @Test
    public void savedServerIsReusedOnlyTheSameDayForTheSameHostWhileReachable() {
        ChainClient client = new ChainClient();
        int ustPort = best(client).b.ust_port;
        // a reachable server saved today for this host is taken without asking the relay
        client.setCurrentBestServer(TestHost.app(), "127.0.0.1", RelayServer.PORT);
        assertEquals(RelayServer.PORT, best(client).b.ust_port);
        // an unreachable one is replaced by a new answer, which is saved
        client.setCurrentBestServer(TestHost.app(), "127.0.0.1", 1);
        assertEquals(ustPort, best(client).b.ust_port);
        assertEquals(ustPort, saved().b.ust_port);

        ResponseServer1 record = saved();
        record.b.ust_port = RelayServer.PORT;
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        record.month = yesterday.get(Calendar.MONTH) + 1;
        record.day = yesterday.get(Calendar.DAY_OF_MONTH);
        SharedPrefsUtil.setLoginInfo1(TestHost.app(), "loginInfo", record);
        assertEquals(ustPort, best(client).b.ust_port);

        client.setCurrentBestServer(TestHost.app(), "127.0.0.1", RelayServer.PORT);
        record = saved();
        record.host = "other.example";
        SharedPrefsUtil.setLoginInfo1(TestHost.app(), "loginInfo", record);
        assertEquals(ustPort, best(client).b.ust_port);
    }
}
