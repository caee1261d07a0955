package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.fragment.CatMsgFragment;
import com.sollabex.zja.homeguard.fragment.catmsg.CallMsgFragment;
import com.sollabex.zja.homeguard.fragment.catmsg.LockMsgFragment;
import com.sollabex.zja.homeguard.fragment.catmsg.PIRMsgFragment;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static com.sollabex.zja.homeguard.activity.MsgActivityTest.rows;
import static org.robolectric.Shadows.shadowOf;

/** Cat-eye messages: CatMsgFragment's rows open CatEyeMsgActivity on their page. */
@RunWith(RobolectricTestRunner.class)
public class CatEyeMsgActivityTest {

    static final String SN = MsgActivityTest.SN;

    @Before
    public void setUp() {
        TestHost.start();
        SessionHelper.isEditMode = false;
    }

    /** Taps a row of the cat-eye screen's message page and opens the screen it starts. */
    static CatEyeMsgActivity tap(FragmentActivity host, int row) {
        host.findViewById(row).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CatEyeMsgActivity.class, intent).setup().get();
    }

    @Test
    public void rowsOpenTheirListsWhichDeleteChosenAndAllOfTheirType() throws Exception {
        String token = MsgActivityTest.bind("13900000941");
        ApiServer.raiseEvent(SN, 7);
        ApiServer.raiseEvent(SN, 7);
        ApiServer.raiseEvent(SN, 13);
        ApiServer.raiseEvent(SN, 15);
        // What the cat-eye screen keeps of its device, and what two doorbell pushes counted.
        PrefsUtil.put(TestHost.app(), "device", new Gson().fromJson(
                "{\"sn\":\"" + SN + "\",\"dev_alias\":\"door\",\"is_admin\":\"1\",\"type\":\"m200\"}", DeviceData.DeviceList.class));
        PrefsUtil.put(TestHost.app(), "deviceSize", 1);
        SessionHelper.messageCounts.put(SN + "7", 2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CatMsgFragment()).commitNow();
        assertEquals("2", ((TextView) host.findViewById(R.id.tv_callNum)).getText().toString());

        CatEyeMsgActivity calls = tap(host, R.id.rl_callMsg);
        assertEquals(0, (int) SessionHelper.messageCounts.get(SN + "7"));
        ListView list = rows(calls, R.id.lv_callMsg, 2);
        calls.findViewById(R.id.tv_set).performClick();
        TestHost.idle();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_delete_check)).performClick();
        calls.findViewById(R.id.rl_delete_choose).performClick();
        MsgActivityTest.confirm();
        rows(calls, R.id.lv_callMsg, 1);
        assertEquals(1, MsgActivityTest.serverIds(token, "7").size());

        // "Delete all" on the lock page takes every unlock type and nothing else.
        CatEyeMsgActivity locks = tap(host, R.id.rl_lockMsg);
        rows(locks, R.id.lv_unlock, 2);
        locks.findViewById(R.id.tv_set).performClick();
        locks.findViewById(R.id.rl_delete_all).performClick();
        MsgActivityTest.confirm();
        MsgActivityTest.serverEmpties(token, "11");
        assertEquals(1, MsgActivityTest.serverIds(token, "7").size());
    }

    /** No cache and a failed first load (a lapsed session): pulling up once signed in shows the page. */
    @Test
    public void loadMoreAfterAFailedFirstLoadShowsTheFirstPage() throws Exception {
        String token = MsgActivityTest.bind("13900000942");
        ApiServer.raiseEvent(SN, 7);
        ApiServer.raiseEvent(SN, 6);
        ApiServer.raiseEvent(SN, 12);
        CallMsgFragment.msgList = null;
        PIRMsgFragment.msgList = null;
        LockMsgFragment.msgList = null;
        Intent intent = new Intent(TestHost.app(), CatEyeMsgActivity.class).putExtra("position", 1);
        MsgActivityTest.loadMoreAfterAFailedFirstLoad(token, CatEyeMsgActivity.class, intent, R.id.lv_callMsg, R.id.lv_pir, R.id.lv_unlock);
    }
}
