// Stand-in for the vendor's native live source (a camera reached by device id or address); no
// registry serves it. The camera is simulated: it connects through NewAllStreamParser.ConnectDevice
// and streams a generated picture.
package com.Player.Source;

import com.Player.Core.PlayGlCore;
import com.stream.NewAllStreamParser;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A live camera session. Frames are made on demand at FRAME_RATE: a WIDTH x HEIGHT picture in a
 * colour of the device id with a bar that moves with time. Audio is 40 ms of silence at 8 kHz.
 * What a device keeps (settings, power, pending alarms) lives in devices, by device id, so a new
 * source for the same device finds it again.
 */
public class NewLiveSource implements SourceInterface {
    public static final int FRAME_RATE = 10;
    public static final int WIDTH = 80;
    public static final int HEIGHT = 60;

    static final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<String, Map<String, Object>>();
    static final Map<Integer, long[]> downloads = new ConcurrentHashMap<Integer, long[]>();
    static int lastDownloadId = 0;

    String sDevId = "";
    String sUserName = "";
    String sPassword = "";
    int iChannel = 0;
    int iStreamType = 0;
    String sLinkType = "P2P";

    volatile int cameraState = 0;
    volatile boolean stopped = false;
    volatile boolean paused = false;
    boolean audioOn = true;
    boolean talking = false;
    boolean alarmOn = false;

    /** Play clock: position base at clock time baseClock, running at speed; length 0 is live. */
    long base = 0;
    long baseClock = 0;
    int speed = 1;
    int length = 0;
    long nextFrameAt = 0;
    long nextAudioAt = 0;
    Iterator<String> channels;
    Iterator<String> recordTypes;
    Iterator<String> alarmTypes;

    /**
     * A device raises an alarm; sources playing it report it through CameraGetAlarmInfo.
     */
    public static void DeviceAlarm(String sDevId, int iType, String sInfo) {
        TAlarmFrame alarm = new TAlarmFrame();
        alarm.nAlarmType = (short) iType;
        alarm.AlarmInfo = sInfo;
        alarms(deviceOf(sDevId)).add(alarm);
    }

    static Map<String, Object> deviceOf(String sDevId) {
        devices.putIfAbsent(sDevId, new ConcurrentHashMap<String, Object>());
        return devices.get(sDevId);
    }

    @SuppressWarnings("unchecked")
    static synchronized Queue<TAlarmFrame> alarms(Map<String, Object> device) {
        if (!device.containsKey("alarms")) {
            device.put("alarms", new ConcurrentLinkedQueue<TAlarmFrame>());
        }
        return (Queue<TAlarmFrame>) device.get("alarms");
    }

    @Override
    public void InitParam(int iVendorId, String sDevId, String sUserName, String sPassword, int iStreamType, int iResample, int iMediaStreamType, PlayGlCore core) {
        init(sDevId, sUserName, sPassword, 0, iStreamType);
    }

    @Override
    public void InitParam(String sDevId, int iMediaStreamType, PlayGlCore core) {
        init(sDevId, "admin", "", 0, iMediaStreamType);
    }

    @Override
    public void InitParam(String sDevId, PlayGlCore core) {
        init(sDevId, "admin", "", 0, 0);
    }

    @Override
    public void InitParam(String sServerId, int iResample, String sDevId, int iStreamType, int iVendorId, String sPassword) {
        init(sDevId, "admin", sPassword, 0, iStreamType);
    }

    @Override
    public void InitParam(int iServerId, String sDevAddr, int iDevPort, String sUserName, String sPassword, int iDevCh, int iStreamType, int iMediaStreamType, PlayGlCore core) {
        init(sDevAddr, sUserName, sPassword, iDevCh, iStreamType);
        sLinkType = "IP";
    }

    void init(String sDevId, String sUserName, String sPassword, int iChannel, int iStreamType) {
        this.sDevId = sDevId != null ? sDevId : "";
        this.sUserName = sUserName;
        this.sPassword = sPassword;
        this.iChannel = iChannel;
        this.iStreamType = iStreamType;
    }

    /**
     * The camera's side of opening a session; Mp4Source opens a file instead.
     */
    int connect() {
        return NewAllStreamParser.ConnectDevice(sDevId, sUserName, sPassword);
    }

    /**
     * Opens the session for length seconds of recording, 0 for live. Blocks until done.
     */
    boolean open(int seconds) {
        stopped = false;
        paused = false;
        cameraState = 1;
        length = seconds * 1000;
        int state = connect();
        if (state == 2) {
            base = 0;
            baseClock = System.currentTimeMillis();
            nextFrameAt = 0;
            nextAudioAt = 0;
        }
        cameraState = state;
        return state == 2;
    }

    static int seconds(TVideoFile file) {
        if (file == null) {
            return 0;
        }
        TDateTime begin = new TDateTime();
        begin.iYear = file.syear;
        begin.iMonth = file.smonth;
        begin.iDay = file.sday;
        begin.iHour = file.shour;
        begin.iMinute = file.sminute;
        begin.iSecond = file.ssecond;
        TDateTime end = new TDateTime();
        end.iYear = file.eyear;
        end.iMonth = file.emonth;
        end.iDay = file.eday;
        end.iHour = file.ehour;
        end.iMinute = file.eminute;
        end.iSecond = file.esecond;
        return TDateTime.seconds(begin, end);
    }

    @Override
    public boolean Play() {
        return open(0);
    }

    @Override
    public boolean Play(TVideoFile file) {
        return open(seconds(file));
    }

    @Override
    public boolean PlayP2P() {
        return open(0);
    }

    @Override
    public boolean PlayP2P(TVideoFile file) {
        return open(seconds(file));
    }

    @Override
    public boolean PlayP2PDemo() {
        return open(0);
    }

    @Override
    public boolean PlayDemo() {
        return open(0);
    }

    @Override
    public boolean PlayAddress() {
        return open(0);
    }

    @Override
    public boolean PlayAddress(TVideoFile file) {
        return open(seconds(file));
    }

    @Override
    public boolean PlayTimeFile(TRecFileInfo file, TDateTime begin, TDateTime end) {
        return open(TDateTime.seconds(begin, end));
    }

    @Override
    public boolean PlayTimeFile(TDateTime begin, TDateTime end, int iVideoType) {
        return open(TDateTime.seconds(begin, end));
    }

    @Override
    public void PlayNextFile(TVideoFile file) {
        if (cameraState == 2) {
            length = seconds(file) * 1000;
            SeekFilePos(0, 0);
        }
    }

    synchronized int position() {
        long now = paused ? baseClock : System.currentTimeMillis();
        long position = base + (now - baseClock) * speed;
        return (int) (length > 0 ? Math.min(position, length) : position);
    }

    boolean ended() {
        return length > 0 && position() >= length;
    }

    @Override
    public synchronized boolean SeekFilePos(int iPos, int iViewWidth) {
        if (cameraState != 2 || iPos < 0 || (length > 0 && iPos * 1000 > length)) {
            return false;
        }
        base = iPos * 1000L;
        baseClock = System.currentTimeMillis();
        nextFrameAt = base;
        nextAudioAt = base;
        return true;
    }

    @Override
    public synchronized void Pause() {
        if (!paused) {
            base = position();
            baseClock = System.currentTimeMillis();
            paused = true;
        }
    }

    @Override
    public synchronized void Resume() {
        if (paused) {
            baseClock = System.currentTimeMillis();
            paused = false;
        }
    }

    @Override
    public synchronized int ControlMp4PlaySpeed(int iSpeed) {
        if (iSpeed <= 0) {
            return -1;
        }
        base = position();
        baseClock = paused ? baseClock : System.currentTimeMillis();
        speed = iSpeed;
        return 0;
    }

    @Override
    public void Stop() {
        stopped = true;
        talking = false;
    }

    @Override
    public void RequForceIFrame() {
        nextFrameAt = 0;
    }

    boolean streaming() {
        return cameraState == 2 && !stopped && !paused && !ended();
    }

    @Override
    public int GetSourceState() {
        if (stopped) {
            return 2;
        }
        if (cameraState != 2) {
            return cameraState == 0 || cameraState == 1 ? 0 : 3;
        }
        if (paused) {
            return 6;
        }
        return ended() ? 2 : 1;
    }

    @Override
    public int GetCameraPlayState() {
        if (stopped || (cameraState == 2 && ended())) {
            return 4;
        }
        return cameraState;
    }

    @Override
    public String GetConnectedType() {
        return cameraState == 2 ? sLinkType : "";
    }

    @Override
    public synchronized TSourceFrame GetNextVideoFrame() {
        if (!streaming()) {
            return null;
        }
        int position = position();
        if (position < nextFrameAt) {
            return null;
        }
        nextFrameAt = position + 1000 / FRAME_RATE;
        return frame(position);
    }

    /**
     * The picture at a position: the device's colour with a white bar, one pixel a 100 ms.
     */
    TSourceFrame frame(int position) {
        TSourceFrame frame = new TSourceFrame();
        frame.EncodeType = TSourceFrame.ENCODE_RGB;
        frame.iWidth = WIDTH;
        frame.iHeight = HEIGHT;
        frame.iTimeStamp = position;
        frame.iData = new byte[WIDTH * HEIGHT * 3];
        frame.iLen = frame.iData.length;
        int colour = sDevId.hashCode() | 0x404040;
        int bar = position / 100 % WIDTH;
        for (int i = 0; i < WIDTH * HEIGHT; i++) {
            boolean white = i % WIDTH == bar;
            frame.iData[i * 3] = (byte) (white ? 255 : colour >> 16);
            frame.iData[i * 3 + 1] = (byte) (white ? 255 : colour >> 8);
            frame.iData[i * 3 + 2] = (byte) (white ? 255 : colour);
        }
        return frame;
    }

    @Override
    public synchronized TSourceFrame GetNextAudioFrame() {
        if (!streaming() || !audioOn) {
            return null;
        }
        int position = position();
        if (position < nextAudioAt) {
            return null;
        }
        nextAudioAt = position + 40;
        TSourceFrame frame = new TSourceFrame();
        frame.EncodeType = TSourceFrame.ENCODE_PCM;
        frame.iTimeStamp = position;
        frame.iData = new byte[640];
        frame.iLen = frame.iData.length;
        return frame;
    }

    @Override
    public int GetVideoFrameLeft() {
        return streaming() && position() >= nextFrameAt ? 1 : 0;
    }

    @Override
    public int GetAudioFrameLeft() {
        return streaming() && audioOn && position() >= nextAudioAt ? 1 : 0;
    }

    /** Media type 1 is audio: cmd 1 turns the device's sound on, 0 off. */
    @Override
    public int CtrlMediaStream(int cmd, int iMediaType) {
        if (cameraState != 2 || stopped) {
            return -1;
        }
        if (iMediaType == 1) {
            audioOn = cmd == 1;
        }
        return 0;
    }

    @Override
    public int StartPPtTalk(int iCodec) {
        if (cameraState != 2 || stopped) {
            return -1;
        }
        talking = true;
        return 1;
    }

    /** Returns the bytes the device took, -1 when no talk is open. */
    @Override
    public int SendPPTAudio(ByteBuffer data, int iLen, int iFlag) {
        if (!talking) {
            return -1;
        }
        return iLen;
    }

    @Override
    public void StopPPtTalk() {
        talking = false;
    }

    /**
     * The device of this source when it can be reached, else null.
     */
    Map<String, Object> device() {
        if (cameraState != 2 && connect() != 2) {
            return null;
        }
        return deviceOf(sDevId);
    }

    /** Stores a value on the device: 0, or -1 when the device cannot be reached. */
    int set(String key, Object value) {
        Map<String, Object> device = device();
        if (device == null) {
            return -1;
        }
        device.put(key, value);
        return 0;
    }

    /** A value of the device, def when it holds none, null when it cannot be reached. */
    Object get(String key, Object def) {
        Map<String, Object> device = device();
        if (device == null) {
            return null;
        }
        return device.containsKey(key) ? device.get(key) : def;
    }

    /** 0 when the device holds the key, -1 otherwise. */
    int has(String key) {
        return get(key, null) != null ? 0 : -1;
    }

    int number(String key, int def) {
        Object value = get(key, def);
        return value != null ? (Integer) value : -1;
    }

    @Override
    public void SetPtz(int usPTZCmd, int usStep) {
        set("ptz", new int[]{usPTZCmd, usStep});
    }

    @Override
    public void SetPtzEx(int usPTZCmd, int ustParam) {
        SetPtzEx(usPTZCmd, ustParam, 0, 0);
    }

    @Override
    public void SetPtzEx(int usPTZCmd, int ustParam, int ustParam2, int ustParam3) {
        set("ptz", new int[]{usPTZCmd, ustParam, ustParam2, ustParam3});
    }

    @Override
    public int Camera_PlayControl(int ucrtlID, int iSrc) {
        return set("playControl", new int[]{ucrtlID, iSrc});
    }

    @Override
    public int CameraSetDevCodec(TDevCodec codec) {
        return set("codec", codec);
    }

    @Override
    public TDevCodec CameraGetDevCodec() {
        return (TDevCodec) get("codec", new TDevCodec());
    }

    @Override
    public TAlarmFrame CameraGetAlarmInfo() {
        if (!alarmOn && !streaming()) {
            return null;
        }
        return alarms(deviceOf(sDevId)).poll();
    }

    @Override
    public int CameraStartGetAlarmInfo() {
        alarmOn = device() != null;
        return alarmOn ? 0 : -1;
    }

    @Override
    public int CameraStopGetAlarmInfo() {
        alarmOn = false;
        return 0;
    }

    @Override
    public int CameraSrc_ComOpen(int iCh, int iComNo, int iBaudRate, int iDataBit, int iStopBit, int iParity) {
        return set("com" + iCh + "/" + iComNo, new int[]{iBaudRate, iDataBit, iStopBit, iParity});
    }

    @Override
    public int CameraSrc_ComClose(int iCh, int iComNo) {
        Map<String, Object> device = device();
        if (device == null || device.remove("com" + iCh + "/" + iComNo) == null) {
            return -1;
        }
        return 0;
    }

    /** Returns the bytes sent, -1 when the port is not open. */
    @Override
    public int CameraSrc_ComSendData(int iCh, int iComNo, byte[] data, int iLen) {
        return has("com" + iCh + "/" + iComNo) == 0 ? iLen : -1;
    }

    @Override
    public int CameraSetAlarmMotion(TAlarmMotionDetect motion) {
        return set("motion" + iChannel, motion);
    }

    @Override
    public int CameraSetAlarmMotionEx(TAlarmMotionDetect motion) {
        return set("motion" + iChannel, motion);
    }

    @Override
    public int CameraGetAlarmMotion(TAlarmMotionDetect motion) {
        return has("motion" + iChannel);
    }

    @Override
    public int CameraGetAlarmMotionEx(int iCh, TAlarmMotionDetect motion) {
        return has("motion" + iCh);
    }

    @Override
    public int UMID_CameraGetAlarmMotionEx(int iCh, TAlarmMotionDetect motion) {
        return has("motion" + iCh);
    }

    @Override
    public int CameraSetAlarmProbe(TAlarmProbe probe) {
        return set("probe" + iChannel, probe);
    }

    @Override
    public int CameraGetAlarmProbe(TAlarmProbe probe) {
        return has("probe" + iChannel);
    }

    @Override
    public int CameraGetAlarmProbeEx(int iCh, TAlarmProbe probe) {
        return has("probe" + iCh);
    }

    @Override
    public int UMID_CameraGetAlarmProbeEx(int iCh, TAlarmProbe probe) {
        return has("probe" + iCh);
    }

    @Override
    public int UMID_CameraSetAlarmProbeEx(int iCh, TAlarmProbe probe) {
        return set("probe" + iCh, probe);
    }

    @Override
    public int CameraSetCameraParam(TCameraParam param) {
        return set("camera" + iChannel, param);
    }

    @Override
    public int CameraGetCameraParam(TCameraParam param) {
        return has("camera" + iChannel);
    }

    @Override
    public int CameraGetCameraParamEx(int iCh, TCameraParam param) {
        return has("camera" + iCh);
    }

    /** The simulated camera has one channel. */
    @Override
    public int CameraGetDevChNum() {
        return device() != null ? 1 : -1;
    }

    @Override
    public TDevNodeInfor CameraQueryChInfo() {
        if (device() == null) {
            return null;
        }
        TDevNodeInfor info = new TDevNodeInfor();
        info.iChNo = iChannel;
        info.streamtype = iStreamType;
        return info;
    }

    @Override
    public int CameraSwitchChannel(int iCh, int iStreamType) {
        if (cameraState != 2 || iCh < 0 || iCh >= CameraGetDevChNum()) {
            return -1;
        }
        iChannel = iCh;
        this.iStreamType = iStreamType;
        return 0;
    }

    @Override
    public int GetPlayTimeFile_CurPlayPos() {
        return cameraState == 2 ? position() / 1000 : 0;
    }

    @Override
    public int GetFileAllTime() {
        return length;
    }

    @Override
    public int KlControlDirection(int iDirection) {
        return set("direction", iDirection);
    }

    @Override
    public int KlPowerOn() {
        return set("power", 1);
    }

    @Override
    public int KlPowerOff() {
        return set("power", 0);
    }

    @Override
    public int KlLedOn() {
        return set("led", 1);
    }

    @Override
    public int KlLedOff() {
        return set("led", 0);
    }

    @Override
    public int KlSetWorkState(int iWorkState) {
        return set("work", iWorkState);
    }

    @Override
    public int KlGetWorkState() {
        return number("work", 0);
    }

    @Override
    public int KlGetPowerState() {
        return number("power", 1);
    }

    /** Percent left; the simulated camera runs on mains power. */
    @Override
    public int KlGetBatteryState() {
        return number("battery", 100);
    }

    @Override
    public int KlSyncTime(TDateTime time) {
        return set("time", time);
    }

    @Override
    public int KlSetMonitorMode(int iMode) {
        return set("monitor", iMode);
    }

    @Override
    public int SendOpenLockCmd(String cmd) {
        return set("lock", cmd);
    }

    /**
     * Starts fetching a recording of the device; the simulated device sends it at ten times real
     * time. Returns the download id, 0 when the device cannot be reached.
     */
    @Override
    public int Down_CameraRecFileStartDown(String sFileName, TDateTime begin, TDateTime end) {
        if (device() == null) {
            return 0;
        }
        synchronized (downloads) {
            lastDownloadId++;
            downloads.put(lastDownloadId, new long[]{System.currentTimeMillis(), TDateTime.seconds(begin, end) * 1000L});
            return lastDownloadId;
        }
    }

    @Override
    public int Down_CameraRecFileGetPercent(int iDownloadId) {
        long[] download = downloads.get(iDownloadId);
        if (download == null) {
            return -1;
        }
        long fetched = (System.currentTimeMillis() - download[0]) * 10;
        return download[1] <= 0 ? 100 : (int) Math.min(100, fetched * 100 / download[1]);
    }

    /** 1 while fetching, 2 when done, -1 for an unknown id. */
    @Override
    public int Down_CameraRecFileQueryState(int iDownloadId) {
        int percent = Down_CameraRecFileGetPercent(iDownloadId);
        return percent < 0 ? -1 : percent < 100 ? 1 : 2;
    }

    /** The next frame of the recording, null once it has all come. */
    @Override
    public byte[] Down_CameraRecFileGetFrame(int iDownloadId, int iParam, TMediaFrameInfo info) {
        long[] download = downloads.get(iDownloadId);
        if (download == null || Down_CameraRecFileQueryState(iDownloadId) != 1) {
            return null;
        }
        return frame((int) ((System.currentTimeMillis() - download[0]) * 10)).iData;
    }

    @Override
    public void Down_CameraRecFileStopDown(int iDownloadId) {
        downloads.remove(iDownloadId);
    }

    /** The simulated camera's channel, record types and alarm types. */
    @Override
    public int QueryChannleList(String sUser) {
        channels = list("CH1");
        return channels != null ? 0 : -1;
    }

    @Override
    public int QueryRecordTypeList(String sUser) {
        recordTypes = list("all", "alarm", "manual");
        return recordTypes != null ? 0 : -1;
    }

    @Override
    public int CameraCallCustomFuncQueryDevAlarmType(String sUser) {
        alarmTypes = list("motion", "doorbell");
        return alarmTypes != null ? 0 : -1;
    }

    Iterator<String> list(String... names) {
        return device() != null ? Arrays.asList(names).iterator() : null;
    }

    @Override
    public TDevChannelInfo GetNextChannel() {
        if (channels == null || !channels.hasNext()) {
            return null;
        }
        TDevChannelInfo info = new TDevChannelInfo();
        info.sDevName = channels.next();
        return info;
    }

    @Override
    public TDevRecordType GetNextRecordType() {
        if (recordTypes == null || !recordTypes.hasNext()) {
            return null;
        }
        TDevRecordType type = new TDevRecordType();
        type.name = recordTypes.next();
        return type;
    }

    @Override
    public TDevAlarmEvent Camera_GetNextAlarmType() {
        if (alarmTypes == null || !alarmTypes.hasNext()) {
            return null;
        }
        TDevAlarmEvent event = new TDevAlarmEvent();
        event.alarmName = alarmTypes.next();
        return event;
    }
}
