// Stand-in for the vendor player SDK's media-source contract (no registry serves the vendor library).
package com.Player.Source;

import com.Player.Core.PlayGlCore;

import java.nio.ByteBuffer;

/**
 * A media source of PlayGlCore: a live device (NewLiveSource, OwspLiveSource) or an MP4 file
 * (Mp4Source). The Play calls block until the source is open and return whether it is.
 */
public interface SourceInterface {
    void InitParam(int iVendorId, String sDevId, String sUserName, String sPassword, int iStreamType, int iResample, int iMediaStreamType, PlayGlCore core);

    void InitParam(String sDevId, int iMediaStreamType, PlayGlCore core);

    void InitParam(String sDevId, PlayGlCore core);

    /** Demo and P2P demo: server id, resample, device id, stream type, vendor id, password. */
    void InitParam(String sServerId, int iResample, String sDevId, int iStreamType, int iVendorId, String sPassword);

    void InitParam(int iServerId, String sDevAddr, int iDevPort, String sUserName, String sPassword, int iDevCh, int iStreamType, int iMediaStreamType, PlayGlCore core);

    boolean Play();

    boolean Play(TVideoFile file);

    boolean PlayP2P();

    boolean PlayP2P(TVideoFile file);

    boolean PlayP2PDemo();

    boolean PlayDemo();

    boolean PlayAddress();

    boolean PlayAddress(TVideoFile file);

    boolean PlayTimeFile(TRecFileInfo file, TDateTime begin, TDateTime end);

    boolean PlayTimeFile(TDateTime begin, TDateTime end, int iVideoType);

    void PlayNextFile(TVideoFile file);

    boolean SeekFilePos(int iPos, int iViewWidth);

    void Pause();

    void Resume();

    void Stop();

    void RequForceIFrame();

    /** 0 idle or opening, 1 playing, 2 stopped or at the end, 3 failed, 6 paused. */
    int GetSourceState();

    /** 0 ready, 1 connecting, 2 playing, 3 connection failed, 4 stopped, -101 bad user, -102 bad password. */
    int GetCameraPlayState();

    String GetConnectedType();

    TSourceFrame GetNextVideoFrame();

    TSourceFrame GetNextAudioFrame();

    int GetVideoFrameLeft();

    int GetAudioFrameLeft();

    int CtrlMediaStream(int cmd, int iMediaType);

    int StartPPtTalk(int iCodec);

    int SendPPTAudio(ByteBuffer data, int iLen, int iFlag);

    void StopPPtTalk();

    void SetPtz(int usPTZCmd, int usStep);

    void SetPtzEx(int usPTZCmd, int ustParam);

    void SetPtzEx(int usPTZCmd, int ustParam, int ustParam2, int ustParam3);

    int Camera_PlayControl(int ucrtlID, int iSrc);

    int CameraSetDevCodec(TDevCodec codec);

    TDevCodec CameraGetDevCodec();

    TAlarmFrame CameraGetAlarmInfo();

    int CameraStartGetAlarmInfo();

    int CameraStopGetAlarmInfo();

    int CameraSrc_ComOpen(int iCh, int iComNo, int iBaudRate, int iDataBit, int iStopBit, int iParity);

    int CameraSrc_ComClose(int iCh, int iComNo);

    int CameraSrc_ComSendData(int iCh, int iComNo, byte[] data, int iLen);

    int CameraSetAlarmMotion(TAlarmMotionDetect motion);

    int CameraSetAlarmMotionEx(TAlarmMotionDetect motion);

    int CameraGetAlarmMotion(TAlarmMotionDetect motion);

    int CameraGetAlarmMotionEx(int iCh, TAlarmMotionDetect motion);

    int UMID_CameraGetAlarmMotionEx(int iCh, TAlarmMotionDetect motion);

    int CameraSetAlarmProbe(TAlarmProbe probe);

    int CameraGetAlarmProbe(TAlarmProbe probe);

    int CameraGetAlarmProbeEx(int iCh, TAlarmProbe probe);

    int UMID_CameraGetAlarmProbeEx(int iCh, TAlarmProbe probe);

    int UMID_CameraSetAlarmProbeEx(int iCh, TAlarmProbe probe);

    int CameraSetCameraParam(TCameraParam param);

    int CameraGetCameraParam(TCameraParam param);

    int CameraGetCameraParamEx(int iCh, TCameraParam param);

    int CameraGetDevChNum();

    TDevNodeInfor CameraQueryChInfo();

    int CameraSwitchChannel(int iCh, int iStreamType);

    int GetPlayTimeFile_CurPlayPos();

    int GetFileAllTime();

    int ControlMp4PlaySpeed(int iSpeed);

    int KlControlDirection(int iDirection);

    int KlPowerOn();

    int KlPowerOff();

    int KlLedOn();

    int KlLedOff();

    int KlSetWorkState(int iWorkState);

    int KlGetWorkState();

    int KlGetPowerState();

    int KlGetBatteryState();

    int KlSyncTime(TDateTime time);

    int KlSetMonitorMode(int iMode);

    int SendOpenLockCmd(String cmd);

    int Down_CameraRecFileStartDown(String sFileName, TDateTime begin, TDateTime end);

    int Down_CameraRecFileGetPercent(int iDownloadId);

    int Down_CameraRecFileQueryState(int iDownloadId);

    byte[] Down_CameraRecFileGetFrame(int iDownloadId, int iParam, TMediaFrameInfo info);

    void Down_CameraRecFileStopDown(int iDownloadId);

    int QueryChannleList(String sUser);

    int QueryRecordTypeList(String sUser);

    int CameraCallCustomFuncQueryDevAlarmType(String sUser);

    TDevChannelInfo GetNextChannel();

    TDevRecordType GetNextRecordType();

    TDevAlarmEvent Camera_GetNextAlarmType();
}
