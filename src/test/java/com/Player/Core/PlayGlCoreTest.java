package com.Player.Core;

import android.widget.ImageView;

import com.Player.Source.CustomIntface;
import com.Player.Source.NewLiveSource;
import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TAlarmProbe;
import com.Player.Source.TCameraParam;
import com.Player.Source.TCustomData;
import com.Player.Source.TDateTime;
import com.Player.Source.TMediaFrameInfo;
import com.Player.Source.TVideoFile;
import com.sollabex.zja.homeguard.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The player core on the test player and camera sources: address and time-file playback, alarms,
 * custom lists, PTZ, device settings and record download (P2P, talk, snapshots and recording run in
 * CatVideoFragmentTest, file playback in PictureSlideFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGlCoreTest {

    /** A cat-eye with the door password "admin"; the door lock has none, so its id alone logs in. */
    static final String SN = "zt1000000001";
    static final String LOCK = "210100000001";

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** A core drawing into a view, as the live view makes it. */
    private PlayGlCore core(String deviceNo) {
        PlayGlCore core = new PlayGlCore(TestHost.app());
        core.InitParam(deviceNo, 1, new ImageView(TestHost.app()));
        return core;
    }

    private void waitForState(final PlayGlCore core, final int state) {
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return core.PlayCoreGetCameraPlayerState() == state;
            }
        });
    }

    private static TDateTime time(int minute, int second) {
        TDateTime time = new TDateTime();
        time.iYear = 2024;
        time.iMonth = 5;
        time.iDay = 1;
        time.iHour = 10;
        time.iMinute = minute;
        time.iSecond = second;
        return time;
    }

    @Test
    public void addressPlaybackDeliversAlarmsAndCustomListsAndFollowsPtzPauseAndStop() {
        PlayGlCore core = core("");
        final List<TCustomData> lists = new ArrayList<>();
        core.setCustomCallback(new CustomIntface() {
            @Override
            public void CallBack(String sDevAddr, TCustomData data) {
                lists.add(data);
            }
        });
        core.isStartAlarm = true;
        core.iCustom = true;
        core.PlayAddress(0, SN, 0, "admin", "admin", 0, 1);
        waitForState(core, 2);
        assertEquals("IP", core.GetConnectedType());
        assertTrue(core.GetPlayFrameWidht() > 0);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !lists.isEmpty();
            }
        });
        assertEquals("CH1", lists.get(0).tDevChannelInfo.get(0).sDevName);
        assertEquals(3, lists.get(0).tDevRecordType.size());
        assertEquals("doorbell", lists.get(0).tDevAlarmEvent.get(1).alarmName);

        NewLiveSource.DeviceAlarm(SN, 1, "motion at the door");
        assertEquals("motion at the door", core.CameraGetAlarmInfo().AlarmInfo);
        core.SetPtz(PlayGlCore.CORE_MD_LEFT, 5);
        assertTrue(core.PtzControling);
        core.SetPtz(PlayGlCore.CORE_MD_STOP, 0);
        assertFalse(core.PtzControling);

        core.Pause();
        assertEquals(6, core.PlayCoreGetCameraPlayerState());
        core.Resume();
        assertEquals(2, core.PlayCoreGetCameraPlayerState());
        core.Stop();
        assertEquals(4, core.PlayCoreGetCameraPlayerState());
        assertEquals(2, core.GetPlayerState());
    }

    @Test
    public void timeFilePlaysItsRangeToTheEndAndAWrongPasswordIsReported() {
        PlayGlCore core = core("");
        core.PlayTimeFile(0, SN, 0, "admin", "admin", 0, time(0, 0), time(0, 30), 0);
        waitForState(core, 2);
        assertEquals(30000, core.GetFileAllTime_Int());
        assertTrue(core.SeekFilePos(28, 100));
        assertTrue(core.GetPlayFile_CurPlayPos() >= 28);
        core.ControlMp4PlaySpeed(4);
        waitForState(core, 4);

        PlayGlCore wrong = core("");
        wrong.PlayTimeFile(0, SN, 0, "admin", "other1", 0, time(0, 0), time(0, 30), 0);
        waitForState(wrong, -102);
    }

    @Test
    public void startsRefusedOrFailedOnAnOwspCoreLetTheNextStartThrough() {
        final PlayGlCore core = new PlayGlCore(TestHost.app(), PlayGlCore.OWSPSERVER);
        core.InitParam(SN, 1, new ImageView(TestHost.app()));
        // time files play on ServerType 0 only; a refused one is not taken for an open in flight
        assertFalse(core.PlayTimeFile(new TVideoFile(), time(0, 0), time(0, 30)));
        assertFalse(core.PlayTimeFile(0, SN, 0, "admin", "admin", 0, time(0, 0), time(0, 30), 0));
        assertFalse(core.PlayTimeFile(time(0, 0), time(0, 30), 0));
        // a file with no source open fails on the worker thread, and the next start is taken
        assertFalse(core.Play(new TVideoFile()));
        nextStartIsTaken(core);
        assertFalse(core.PlayP2P(SN, "admin", "admin", 1, new TVideoFile()));
        nextStartIsTaken(core);
        assertFalse(core.PlayAddress(0, SN, 0, "admin", "admin", 0, 1, new TVideoFile()));
        nextStartIsTaken(core);
    }

    private void nextStartIsTaken(final PlayGlCore core) {
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !core.PlayTimeFile(time(0, 0), time(0, 30), 0);
            }
        });
    }

    @Test
    public void settingsAndRecordDownloadReachTheDeviceAndAStoppedDownloadIsForgotten() {
        final PlayGlCore core = core(LOCK);
        assertEquals(0, core.CameraSetAlarmMotion(SN, "admin", "admin", 0, new TAlarmMotionDetect()));
        assertEquals(0, core.CameraGetAlarmMotionEx(SN, "admin", "admin", 0, new TAlarmMotionDetect()));
        assertEquals(-1, core.CameraSetAlarmMotion(SN, "admin", "other1", 0, new TAlarmMotionDetect()));
        assertEquals(0, core.CameraSetAlarmProbeEx(SN, "admin", "admin", 0, new TAlarmProbe()));
        assertEquals(0, core.CameraGetAlarmProbeEx(SN, "admin", "admin", 0, new TAlarmProbe()));
        assertEquals(0, core.CameraSetCameraParam(LOCK, new TCameraParam()));
        assertEquals(0, core.CameraGetCameraParamEx(0, LOCK, new TCameraParam()));

        // 10 s of recording, sent at ten times real time
        assertEquals(0, core.PlayerCore_CameraRecFileStartDown("rec-1", time(0, 0), time(0, 10)));
        assertNotNull(core.PlayerCore_CameraRecFileGetFrame(0, new TMediaFrameInfo()));
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return core.PlayerCore_CameraRecFileQueryState() == 2;
            }
        });
        assertEquals(100, core.PlayerCore_CameraRecFileGetPercent());
        core.PlayerCore_CameraRecFileStopDown();
        assertEquals(0, core.iDownloadId);
        assertEquals(-333, core.PlayerCore_CameraRecFileGetPercent());

        // the cat-eye takes no login by its id alone
        PlayGlCore locked = core(SN);
        assertEquals(1, locked.PlayerCore_CameraRecFileStartDown("rec-2", time(0, 0), time(0, 10)));
        assertEquals(0, locked.iDownloadId);
    }
}
