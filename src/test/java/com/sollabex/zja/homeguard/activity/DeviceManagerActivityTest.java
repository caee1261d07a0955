package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device manager (rename, invite by phone, unbind) and member detail. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {

    static final String BINDING = "https://m.service.example/app/binding/";
    static final String SN = "zt1000000001";

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** The admin activates the device; each member is invited and accepts. */
    static void bind(String admin, String... members) throws Exception {
        String adminToken = TestHost.signIn(admin, "secret1");
        TestHost.post(BINDING + "scanbind", "token", adminToken, "sn", SN);
        for (String member : members) {
            String token = TestHost.signIn(member, "secret1");
            TestHost.post(BINDING + "invitebind", "token", adminToken, "sn", SN, "telephone", member);
            TestHost.post(BINDING + "acceptbind", "token", token, "sn", SN, "telephone", admin);
        }
    }

    /** Signs phone in again and opens the manager of SN as the live view does: "device" saved, the door password passed. */
    static DeviceManagerActivity open(String phone) throws Exception {
        String token = TestHost.signIn(phone, "secret1");
        JSONObject device = TestHost.post(BINDING + "getbinddev", "token", token).getJSONArray("data").getJSONObject(0);
        PrefsUtil.put(TestHost.app(), "device", new Gson().fromJson(device.toString(), DeviceData.DeviceList.class));
        Intent intent = new Intent(TestHost.app(), DeviceManagerActivity.class).putExtra("pwd", "admin");
        return Robolectric.buildActivity(DeviceManagerActivity.class, intent).setup().get();
    }

    static GridView members(DeviceManagerActivity screen, final int tiles) {
        final GridView grid = (GridView) screen.findViewById(R.id.gv_device_memeber);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getChildCount() == tiles;
            }
        });
        return grid;
    }

    /** Types into the open input dialog and presses its OK. */
    static void enter(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
        TestHost.idle();
    }

    static void waitToast(final String text) {
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static Callable<Boolean> server(final String key, final Object value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Map<String, Object> device = ApiServer.device(SN);
                return value == null ? device.get(key) == null : value.equals(device.get(key));
            }
        };
    }

    static void confirm() {
        // the confirming action sits on the negative button
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
    }

    @Test
    public void adminRenamesInvitesAndUnbinds() throws Exception {
        String other = TestHost.signIn("13800006102", "secret1");
        bind("13800006101");
        final DeviceManagerActivity screen = open("13800006101");
        members(screen, 1);

        screen.findViewById(R.id.tv_deviceNick).performClick();
        enter("Front door");
        TestHost.waitFor(server("alias", "Front door"));
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Front door".equals(((TextView) screen.findViewById(R.id.tv_deviceNick)).getText().toString());
            }
        });

        members(screen, 1).getChildAt(0).findViewById(R.id.iv_memberAdd).performClick();
        enter("13800006102");
        waitToast(screen.getString(R.string.invate_success));
        // the invited account accepts and lists the renamed device
        TestHost.post(BINDING + "acceptbind", "token", other, "sn", SN, "telephone", "13800006101");
        JSONObject listed = TestHost.post(BINDING + "getbinddev", "token", other).getJSONArray("data").getJSONObject(0);
        assertEquals("Front door", listed.getString("dev_alias"));

        screen.findViewById(R.id.btn_unBind).performClick();
        confirm();
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertNull(ApiServer.device(SN).get("admin"));
        assertEquals(107, TestHost.post(BINDING + "getbinddev", "token", other).getInt("code"));
    }

    @Test
    public void inviteDialogRefusesBadNumbersAdminAndMembers() throws Exception {
        bind("13800006111", "13800006112");
        DeviceManagerActivity screen = open("13800006111");
        members(screen, 2).getChildAt(1).findViewById(R.id.iv_memberAdd).performClick();
        enter("1380000611");
        assertEquals(screen.getString(R.string.input_true_phone), ShadowToast.getTextOfLatestToast());
        enter("13800006111");
        assertEquals(screen.getString(R.string.isAdmin), ShadowToast.getTextOfLatestToast());
        enter("13800006112");
        assertEquals(screen.getString(R.string.have_bind), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // a number that passes the checks but has no account: the server's answer is shown
        enter("13800006119");
        waitToast(screen.getString(R.string.usererro));
    }

    @Test
    public void memberDetailGrantsUnlockRemovesAndTransfersAdmin() throws Exception {
        bind("13800006121", "13800006122", "13800006123");
        DeviceManagerActivity screen = open("13800006121");
        GridView grid = members(screen, 3);

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        MemberMessageActivity member = Robolectric.buildActivity(MemberMessageActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("13800006123", ((TextView) member.findViewById(R.id.tv_memberPhone)).getText().toString());
        member.findViewById(R.id.btn_delete).performClick();
        confirm();
        waitToast(member.getString(R.string.have_deleted));
        assertTrue(member.isFinishing());
        assertFalse(((Map<?, ?>) ApiServer.device(SN).get("members")).containsKey("13800006123"));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        member = Robolectric.buildActivity(MemberMessageActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        member.findViewById(R.id.cb_unlock).performClick();
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(((Map<?, ?>) ApiServer.device(SN).get("members")).get("13800006122"));
            }
        });
        member.findViewById(R.id.iv_memberIcon).performClick();
        assertEquals(BigIconActivity.class.getName(), TestHost.started(member));
        member.findViewById(R.id.btn_transfer).performClick();
        confirm();
        waitToast(member.getString(R.string.transfer_success));
        assertEquals("13800006122", ApiServer.device(SN).get("admin"));
    }

    @Test
    public void membersSeeNoAdminControls() throws Exception {
        bind("13800006131", "13800006132");
        DeviceManagerActivity screen = open("13800006132");
        // the grid holds the members but the admin, and no add tile
        members(screen, 1);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_device_control).getVisibility());
        screen.findViewById(R.id.iv_managerIcon).performClick();
        MemberMessageActivity admin = Robolectric.buildActivity(MemberMessageActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("13800006131", ((TextView) admin.findViewById(R.id.tv_memberPhone)).getText().toString());
        assertEquals(View.GONE, admin.findViewById(R.id.ll_set).getVisibility());
        assertEquals(View.GONE, admin.findViewById(R.id.ll_transfer).getVisibility());
    }

    @Test
    public void addTileRecycledAsAMemberRowShowsTheMember() throws Exception {
        bind("13800006141", "13800006142");
        GridView grid = members(open("13800006141"), 2);
        View row = grid.getAdapter().getView(0, grid.getChildAt(1), grid);
        assertEquals("user6142", ((TextView) row.findViewById(R.id.tv_memberNick)).getText().toString());
    }
}
