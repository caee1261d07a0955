package com.sollabex.zja.homeguard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.adapter.MsgAdapter;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.data.MsgData;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device messages: MsgActivity's tabs against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    public static final String SN = "zt1000000001";
    public static final String API = "https://m.service.example/app/";

    @Before
    public void setUp() {
        TestHost.start();
        SessionHelper.isEditMode = false;
    }

    /** Signs phone in and binds it to SN: the first to scan becomes the admin. */
    public static String bind(String phone) throws Exception {
        String token = TestHost.signIn(phone, "secret1");
        TestHost.post(API + "binding/scanbind", "token", token, "sn", SN);
        return token;
    }

    static void raise(int type, int times) {
        for (int i = 0; i < times; i++) {
            ApiServer.raiseEvent(SN, type);
        }
    }

    /** Opens the device's messages from the cat-eye device list, as the user does. */
    public static MsgActivity open() {
        final CatEyeDeviceActivity devices = Robolectric.buildActivity(CatEyeDeviceActivity.class).setup().get();
        final ListView list = (ListView) devices.findViewById(R.id.lv_device);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(devices).getNextStartedActivity();
        return Robolectric.buildActivity(MsgActivity.class, intent).setup().get();
    }

    /** Waits until the list of the page shows count rows (0: the list gives way to "no messages"). */
    public static ListView rows(Activity screen, int listId, final int count) {
        final ListView list = (ListView) screen.findViewById(listId);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count == 0 ? list.getVisibility() != View.VISIBLE
                        : list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    public static List<String> serverIds(String token, String type) throws Exception {
        org.json.JSONArray list = TestHost.post(API + "devmsg/getmsg", "token", token, "sn", SN, "alarmType", type)
                .getJSONObject("data").getJSONArray("list");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    /** Waits for the server to hold no message of the type (a delete is sent on another thread). */
    static void serverEmpties(final String token, final String type) {
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return serverIds(token, type).isEmpty();
            }
        });
    }

    /**
     * Opens the screen of the device with a lapsed session, so each list's first load fails and
     * leaves no list, then signs in again and pulls each list up: its reply shows as the first page.
     */
    static void loadMoreAfterAFailedFirstLoad(String token, Class<? extends Activity> type, Intent intent, int... lists) {
        PrefsUtil.put(TestHost.app(), "device", new Gson().fromJson(
                "{\"sn\":\"" + SN + "\",\"dev_alias\":\"door\",\"is_admin\":\"1\"}", DeviceData.DeviceList.class));
        PrefsUtil.putString(TestHost.app(), "token", "lapsed");
        final Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        final int failures = lists.length;
        // counts the screen's own toasts: late replies to earlier tests' requests toast too
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int shown = 0;
                for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                    shown += ReflectionHelpers.getField(toast, "mContext") == screen ? 1 : 0;
                }
                return shown == failures;
            }
        });
        PrefsUtil.putString(TestHost.app(), "token", token);
        for (int list : lists) {
            pull(screen, list, true);
            rows(screen, list, 1);
        }
    }

    public static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
    }

    @Test
    public void adminSeesTheEventsAndDeletesChosenThenAll() throws Exception {
        String token = bind("13900000901");
        raise(6, 3);
        raise(7, 2);
        raise(12, 1);
        // The unread counts the pushes of these events left.
        SessionHelper.messageCounts.put(SN + "6", 3);
        SessionHelper.messageCounts.put(SN + "7", 2);
        PrefsUtil.putString(TestHost.app(), "message", new Gson().toJson(SessionHelper.messageCounts));
        MsgActivity screen = open();
        ListView alarms = rows(screen, R.id.lv_pir, 3);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_alarm).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_doorBell).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_unLock).getVisibility());
        List<String> before = serverIds(token, "6");

        screen.findViewById(R.id.tv_set).performClick();
        TestHost.idle();
        ((CheckBox) alarms.getChildAt(0).findViewById(R.id.cb_delete_check)).performClick();
        ((CheckBox) alarms.getChildAt(2).findViewById(R.id.cb_delete_check)).performClick();
        assertEquals("删除所选(2)", ((TextView) screen.findViewById(R.id.tv_delete_choose)).getText().toString());
        screen.findViewById(R.id.rl_delete_choose).performClick();
        confirm();
        rows(screen, R.id.lv_pir, 1);
        assertEquals(before.subList(1, 2), serverIds(token, "6"));

        screen.findViewById(R.id.rb_doorBell).performClick();
        rows(screen, R.id.lv_callMsg, 2);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_doorBell).getVisibility());
        screen.findViewById(R.id.tv_set).performClick();
        screen.findViewById(R.id.rl_delete_all).performClick();
        confirm();
        rows(screen, R.id.lv_callMsg, 0);
        assertTrue(serverIds(token, "7").isEmpty());
        assertEquals(1, serverIds(token, "6").size());
        screen.findViewById(R.id.rb_unLock).performClick();
        rows(screen, R.id.lv_unlock, 1);
    }

    /** Pulls the list of the page up to load the next page, or down (more false) to refresh it. */
    static void pull(Activity screen, int listId, boolean more) {
        SmartRefreshLayout layout = (SmartRefreshLayout) screen.findViewById(listId).getParent();
        if (more) {
            layout.autoLoadMore(0, 10, 1f, false);
        } else {
            layout.autoRefresh(0, 10, 1f, false);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void pagingRefreshCacheAdminOnlyEditAndNineChosenAtMost() throws Exception {
        bind("13900000902");
        raise(6, 22);
        MsgActivity screen = open();
        ListView alarms = rows(screen, R.id.lv_pir, 20);
        pull(screen, R.id.lv_pir, true);
        rows(screen, R.id.lv_pir, 22);
        pull(screen, R.id.lv_pir, true);
        rows(screen, R.id.lv_pir, 22);
        pull(screen, R.id.lv_pir, false);
        rows(screen, R.id.lv_pir, 20);

        screen.findViewById(R.id.tv_set).performClick();
        TestHost.idle();
        for (int i = 0; i < 10; i++) {
            View row = alarms.getAdapter().getView(i, null, alarms);
            ((CheckBox) row.findViewById(R.id.cb_delete_check)).performClick();
        }
        assertEquals("最多选择9条记录", ShadowToast.getTextOfLatestToast());
        assertEquals("删除所选(9)", ((TextView) screen.findViewById(R.id.tv_delete_choose)).getText().toString());
        // Leaving edit mode drops the choice, rows out of sight included.
        screen.findViewById(R.id.tv_set).performClick();
        screen.findViewById(R.id.tv_set).performClick();
        TestHost.idle();
        ((CheckBox) alarms.getAdapter().getView(12, null, alarms).findViewById(R.id.cb_delete_check)).performClick();
        assertEquals("删除所选(1)", ((TextView) screen.findViewById(R.id.tv_delete_choose)).getText().toString());

        // A device shared with the user (not its admin) shows the cached first page at once, and no
        // delete button.
        Intent intent = new Intent(TestHost.app(), MsgActivity.class).putExtra("device", new Gson().fromJson(
                "{\"sn\":\"" + SN + "\",\"dev_alias\":\"\",\"is_admin\":\"0\"}", DeviceData.DeviceList.class));
        MsgActivity other = Robolectric.buildActivity(MsgActivity.class, intent).setup().get();
        assertEquals(20, ((ListView) other.findViewById(R.id.lv_pir)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, other.findViewById(R.id.tv_set).getVisibility());
    }

    @Test
    public void rowOfAMessageWithoutPictureKeepsNoneOfTheRecycledRowsPicture() {
        ArrayList<MsgData.MsgList> messages = new Gson().fromJson("[{alarmType:7,fileUrl:'//m.service.example/a.jpg'},"
                + "{alarmType:7,fileUrl:'//m.service.example/a.mp4'},{alarmType:7,fileUrl:''}]",
                new TypeToken<ArrayList<MsgData.MsgList>>() {}.getType());
        MsgAdapter adapter = new MsgAdapter(Robolectric.buildActivity(Activity.class).setup().get(),
                messages, "callMsg");
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        adapter.getView(2, row, null);
        assertNull(((ImageView) row.findViewById(R.id.iv_eventIcon)).getDrawable());
        assertEquals(View.GONE, row.findViewById(R.id.iv_play).getVisibility());
    }
}
