package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.fragment.catmsg.BindMsgFragment;
import com.sollabex.zja.homeguard.fragment.catmsg.PowerMsgFragment;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.sollabex.zja.homeguard.activity.MsgActivityTest.rows;
import static org.robolectric.Shadows.shadowOf;

/** Push and power messages: PushAndPowerActivity from the last tab of the device messages. */
@RunWith(RobolectricTestRunner.class)
public class PushAndPowerActivityTest {

    static final String SN = MsgActivityTest.SN;

    @Before
    public void setUp() {
        TestHost.start();
        SessionHelper.isEditMode = false;
    }

    static PushAndPowerActivity tap(MsgActivity messages, int row) {
        messages.findViewById(row).performClick();
        Intent intent = shadowOf(messages).getNextStartedActivity();
        return Robolectric.buildActivity(PushAndPowerActivity.class, intent).setup().get();
    }

    static JSONArray notices(String token) throws Exception {
        return TestHost.post(MsgActivityTest.API + "pushmsg/getmsg", "token", token, "sn", SN)
                .getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void bindMessagesOpenTheirRequestAndDeleteChosenPowerMessagesDeleteAll() throws Exception {
        String admin = MsgActivityTest.bind("13900000951");
        MsgActivityTest.bind("13900000952");
        PrefsUtil.putString(TestHost.app(), "token", admin);
        ApiServer.raiseEvent(SN, 25);
        ApiServer.raiseEvent(SN, 25);
        MsgActivity messages = MsgActivityTest.open();
        messages.findViewById(R.id.rb_push).performClick();

        // Newest first: the other user's scan, then the admin's own activation.
        PushAndPowerActivity binds = tap(messages, R.id.rl_pushMsg);
        ListView list = rows(binds, R.id.lv_push, 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent invitation = shadowOf(binds).getNextStartedActivity();
        assertEquals(InvitationActivity.class.getName(), invitation.getComponent().getClassName());
        assertTrue(invitation.getStringExtra("message").contains("scanBind"));
        binds.findViewById(R.id.tv_set).performClick();
        TestHost.idle();
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_delete_bind)).performClick();
        binds.findViewById(R.id.rl_delete_choose).performClick();
        MsgActivityTest.confirm();
        rows(binds, R.id.lv_push, 1);
        assertEquals(1, notices(admin).length());
        assertTrue(notices(admin).getJSONObject(0).getString("content").contains("scanBind"));

        PushAndPowerActivity power = tap(messages, R.id.rl_powerMsg);
        rows(power, R.id.lv_powerMsg, 2);
        power.findViewById(R.id.tv_set).performClick();
        power.findViewById(R.id.rl_delete_all).performClick();
        MsgActivityTest.confirm();
        MsgActivityTest.serverEmpties(admin, "25");
        assertEquals(1, notices(admin).length());
    }

    /** No cache and a failed first load (a lapsed session): pulling up once signed in shows the page. */
    @Test
    public void loadMoreAfterAFailedFirstLoadShowsTheFirstPage() throws Exception {
        String token = MsgActivityTest.bind("13900000953");
        ApiServer.raiseEvent(SN, 25);
        BindMsgFragment.pushList = null;
        BindMsgFragment.pushAdapter = null;
        PowerMsgFragment.msgList = null;
        Intent intent = new Intent(TestHost.app(), PushAndPowerActivity.class).putExtra("type", "fragment");
        MsgActivityTest.loadMoreAfterAFailedFirstLoad(token, PushAndPowerActivity.class, intent, R.id.lv_push, R.id.lv_powerMsg);
    }
}
