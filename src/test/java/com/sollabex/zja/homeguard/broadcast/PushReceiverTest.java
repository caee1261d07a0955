package com.sollabex.zja.homeguard.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.activity.BigIconActivity;
import com.sollabex.zja.homeguard.activity.CallActivity;
import com.sollabex.zja.homeguard.activity.CatEyeMsgActivity;
import com.sollabex.zja.homeguard.activity.DialogUtilsActivity;
import com.sollabex.zja.homeguard.activity.InvitationActivity;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.event.MsgEvent;
import com.sollabex.zja.homeguard.util.FileNameUtils;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push receivers, each started by the broadcast its push service sends. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    static final String PKG = "com.sollabex.zja.homeguard";
    final List<MsgEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MsgEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        TestHost.start();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + PKG + "/" + R.raw.alarm),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** A JPush broadcast: action and extras by their short names, extras in name, value pairs. */
    private void jpush(String action, String... extras) {
        Intent intent = new Intent("cn.jpush.android.intent." + action).setPackage(PKG).addCategory(PKG);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra("cn.jpush.android." + extras[i], extras[i + 1]);
        }
        send(intent);
    }

    /** A MiPush broadcast: action RECEIVE_MESSAGE (type pass-through or clicked) or MESSAGE_ARRIVED. */
    private void mipush(String action, String type, String title, String content) {
        send(new Intent("com.xiaomi.mipush." + action).setPackage(PKG).putExtra("type", type)
                .putExtra("message", new MiPushMessage(title, content, null, null, null)));
    }

    private void send(Intent intent) {
        TestHost.app().sendBroadcast(intent);
        TestHost.idle();
    }

    /** An alarm notification's content, the same JSON on both services. */
    private static String alarm(String sn, String type, long ago) throws Exception {
        return new JSONObject().put("fileType", "1").put("devAlias", "Door " + sn).put("sn", sn)
                .put("alarmTime", Long.parseLong(FileNameUtils.getTimeStamp()) - ago)
                .put("fileUrl", "//files.example/" + sn + ".jpg").put("alarmType", type).toString();
    }

    /** The screen a receiver started last, checked to open with the receiver's Intent. */
    private Intent opened(Class<?> screen) {
        Intent intent = host().getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get().isFinishing());
        return intent;
    }

    private static ShadowApplication host() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private int count(String key) throws Exception {
        return new JSONObject(PrefsUtil.getString(TestHost.app(), "message", "{}")).optInt(key);
    }

    private <T extends BroadcastReceiver> T receiver(Class<T> type, String action) {
        return type.cast(host().getReceiversForIntent(new Intent(action)).get(0));
    }

    private void saveDevice(String sn) {
        PrefsUtil.put(TestHost.app(), "device", new Gson().fromJson("{sn:" + sn + ",is_admin:'1'}", DeviceData.DeviceList.class));
    }

    @Test
    public void jpushDoorbellOpensTheCallScreenMotionRingsAndAnOpenedAlarmItsPicture() throws Exception {
        jpush("NOTIFICATION_RECEIVED", "EXTRA", alarm("zt4201", "7", 2000));
        Intent call = opened(CallActivity.class);
        assertEquals("zt4201", call.getStringExtra("sn"));
        assertEquals("Door zt4201", call.getStringExtra("devAlias"));
        jpush("NOTIFICATION_RECEIVED", "EXTRA", alarm("zt4201", "6", 0));
        assertEquals(1, count("zt42017"));
        assertEquals(1, count("zt42016"));
        assertTrue(receiver(MyReceiver.class, "cn.jpush.android.intent.NOTIFICATION_RECEIVED").alarmPlayer.isPlaying());

        jpush("NOTIFICATION_OPENED", "EXTRA", alarm("zt4201", "6", 60000));
        assertEquals("https://files.example/zt4201.jpg", opened(BigIconActivity.class).getStringExtra("imgUrl"));
    }

    @Test
    public void mipushDoorbellCallsMotionCountsRingsAndRefreshesAndLockClickOpensLockMessages() throws Exception {
        send(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(PKG).putExtra("message",
                new MiPushCommandMessage("register", Collections.singletonList("reg4301"), 0)));
        assertEquals("reg4301", PrefsUtil.getString(TestHost.app(), "miId", ""));
        // The first push comes with no counts saved yet.
        PrefsUtil.putString(TestHost.app(), "message", "");
        mipush("MESSAGE_ARRIVED", null, null, alarm("zt4301", "7", 2000));
        assertEquals("zt4301", opened(CallActivity.class).getStringExtra("sn"));
        mipush("MESSAGE_ARRIVED", null, null, alarm("zt4301", "6", 0));
        assertEquals(1, count("zt43017"));
        assertEquals(1, count("zt43016"));
        assertEquals("ok", events.get(1).getTag());
        DemoMessageReceiver receiver = receiver(DemoMessageReceiver.class, "com.xiaomi.mipush.MESSAGE_ARRIVED");
        assertTrue(receiver.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(receiver.mediaPlayer).getState());

        saveDevice("zt4301");
        mipush("RECEIVE_MESSAGE", "clicked", null, alarm("zt4301", "12", 0));
        assertEquals(2, opened(CatEyeMsgActivity.class).getIntExtra("position", 0));
    }

    @Test
    public void emptyAliasIsSetAgainFromTheSavedPhone() {
        Intent result = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(PKG)
                .putExtra("operation", "alias").putExtra("message", new JPushMessage(7, "", 0));
        PrefsUtil.putString(TestHost.app(), "myPhone", "13800004401");
        send(result);
        List<Intent> sent = host().getBroadcastIntents();
        JPushMessage again = (JPushMessage) sent.get(sent.size() - 1).getSerializableExtra("message");
        assertEquals("13800004401", again.getAlias());
        assertEquals(3800, again.getSequence());
        // The service's answer is passed on to the dispatcher.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JPushDispatcher");
        assertEquals("alias result: 13800004401 (sequence 3800, error 0)", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void emptyAliasAfterALogoutIsNotSetAgain() {
        PrefsUtil.putString(TestHost.app(), "myPhone", "");
        int sent = host().getBroadcastIntents().size();
        send(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(PKG)
                .putExtra("operation", "alias").putExtra("message", new JPushMessage(7, "", 0)));
        // only the result itself: no new alias is asked for
        assertEquals(sent + 1, host().getBroadcastIntents().size());
    }

    @Test
    public void eachTitleOpensItsScreenOnBothServices() throws Exception {
        String invite = "{\"type\":\"inviteBind\",\"nickname\":\"Ann\",\"telephone\":\"13800004501\","
                + "\"sn\":\"zt4501\",\"devAlias\":\"Door\"}";
        String[][] cases = {{"inviteBind", invite, invite},
                {"deviceUpgrade", "{type:upgradeStart}", text(R.string.device_start_ungrade)},
                {"deviceUpgrade", "{type:upgradeDone}", text(R.string.device_end_ungrade)},
                {"modLockPwd", "{type:OK}", text(R.string.change_lockpwd_success)},
                {"modLockPwd", "{type:FAIL}", text(R.string.change_lockpwd_faied)},
                {"openLock", "{type:OK}", text(R.string.unlock_success)},
                {"openLock", "{type:FAIL}", text(R.string.unlock_failed)}};
        for (String[] c : cases) {
            Class<?> screen = c[1].equals(invite) ? InvitationActivity.class : DialogUtilsActivity.class;
            jpush("MESSAGE_RECEIVED", "TITLE", c[0], "MESSAGE", c[1]);
            assertEquals(c[2], opened(screen).getStringExtra("message"));
            mipush("RECEIVE_MESSAGE", "pass-through", c[0], c[1]);
            assertEquals(c[2], opened(screen).getStringExtra("message"));
        }
    }

    @Test
    public void oldDoorbellIsOnlyCountedAndSoundOffStaysSilent() throws Exception {
        jpush("NOTIFICATION_RECEIVED", "EXTRA", alarm("zt4601", "7", 40000));
        mipush("MESSAGE_ARRIVED", null, null, alarm("zt4601", "7", 40000));
        assertNull(host().getNextStartedActivity());
        assertEquals(2, count("zt46017"));

        PrefsUtil.putBoolean(TestHost.app(), "alarmVoice", false);
        jpush("NOTIFICATION_RECEIVED", "EXTRA", alarm("zt4601", "6", 0));
        mipush("MESSAGE_ARRIVED", null, null, alarm("zt4601", "6", 0));
        assertNull(receiver(MyReceiver.class, "cn.jpush.android.intent.NOTIFICATION_RECEIVED").alarmPlayer);
        assertNull(receiver(DemoMessageReceiver.class, "com.xiaomi.mipush.MESSAGE_ARRIVED").mediaPlayer);
        assertEquals(2, count("zt46016"));
    }

    @Test
    public void countsOfEveryDeviceSurviveARestart() throws Exception {
        PrefsUtil.putString(TestHost.app(), "message", "{\"zt47016\":3,\"zt47027\":2}");
        // A new process: nothing counted in memory yet.
        SessionHelper.messageCounts.clear();
        jpush("NOTIFICATION_RECEIVED", "EXTRA", alarm("zt4701", "6", 0));
        SessionHelper.messageCounts.clear();
        mipush("MESSAGE_ARRIVED", null, null, alarm("zt4702", "7", 40000));
        assertEquals(4, count("zt47016"));
        assertEquals(3, count("zt47027"));
        // Only "zt" devices are counted.
        jpush("NOTIFICATION_RECEIVED", "EXTRA", alarm("ab4703", "7", 40000));
        assertEquals(0, count("ab47037"));
    }

    private static String text(int id) {
        return TestHost.app().getString(id);
    }
}
