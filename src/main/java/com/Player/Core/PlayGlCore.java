/*
 * Drives one camera playback or file-playback session and forwards device commands to whichever
 * source is currently held. Each start method refuses while Isopening is set, binds a
 * DecodeGlDisplay to ImageViewObj, builds or re-initialises mSourceControl and opens it, mostly on
 * a worker thread. On success it posts to DecodeDisplayhandler, which starts the display. Stop
 * stops and drops both display and source. Flags such as Isopening, isStop, isStoping, IsPausing
 * and isHaveVideodata are plain fields written by callers, workers and the handler. Most other
 * methods delegate to mSourceControl and return a fixed code or null without one.
 */
package com.Player.Core;

import android.content.Context;
import android.widget.ImageView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.Player.Source.CustomIntface;
import com.Player.Source.LogOut;
import com.Player.Source.MEPacketQueue;
import com.Player.Source.Mp4Source;
import com.Player.Source.NewLiveSource;
import com.Player.Source.OnFrameListenter;
import com.Player.Source.OwspLiveSource;
import com.Player.Source.SourceInterface;
import com.Player.Source.TAlarmFrame;
import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TAlarmProbe;
import com.Player.Source.TCameraParam;
import com.Player.Source.TCustomData;
import com.Player.Source.TDateTime;
import com.Player.Source.TDevAlarmEvent;
import com.Player.Source.TDevChannelInfo;
import com.Player.Source.TDevCodec;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TDevRecordType;
import com.Player.Source.TMediaFrameInfo;
import com.Player.Source.TMp4FileInfo;
import com.Player.Source.TRecFileInfo;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TVideoFile;
import com.Player.Source.Utility;
import com.stream.Mp4StreamParser;
import com.video.h264.DecodeGlDisplay;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One playback session: a source in mSourceControl, chosen by ServerType (0 NewLiveSource, 1
 * OwspLiveSource, any other value Mp4Source), and a DecodeGlDisplay that draws into the
 * ImageView given to InitParam. Starting is asynchronous. A worker thread opens the source
 * and, if that succeeds, DecodeDisplayhandler starts the display. The Handler field uses the
 * no-argument constructor, so the instance must be created on a thread that has a Looper.
 */
public class PlayGlCore {
	/**
	 * ServerType values that the start methods compare against; where a start method branches
	 * three ways, any value other than these two selects Mp4Source.
	 */
	public static final int OWSPSERVER = 1;
	public static final int CCHSERVER = 0;

	/**
	 * Values meant for audioppttype through SetPPTAudioType; this class only stores the choice and
	 * does not read it again.
	 */
	public static final byte AUDIOPPT_PCM = 0;
	public static final byte AUDIOPPT_G711A = 1;
	public static final byte AUDIOPPT_JUNJIADPCM = 4;

	public static final int NPC_D_MON_PTZ_CMD_SET_PRESET = 15;		  // 设置预置点
	public static final int NPC_D_MON_PTZ_CMD_CLE_PRESET = 16;		 //  清除预置点

	/**
	 * StartPPTAudio picks one of these IDs from audiotype and passes it to StartPPtTalk; only
	 * PCMA, ADPCM and ADPCM_DJ are chosen there.
	 */
	public static final int NPC_D_MON_CODEC_ID_AUDIO_AAC = 20;        //20, AAC编码
	public static final int NPC_D_MON_CODEC_ID_AUDIO_PCMA = 21;         //21, G711A
	public static final int NPC_D_MON_CODEC_ID_AUDIO_PCMU = 22;         //22, G711U
	public static final int NPC_D_MON_CODEC_ID_AUDIO_ADPCM = 23;        //23, ADPCM
	public static final int NPC_D_MON_CODEC_ID_AUDIO_G726 = 24;
	public static final int NPC_D_MON_CODEC_ID_AUDIO_AMRNB = 25;
	public static final int NPC_D_MON_CODEC_ID_AUDIO_ADPCM_DJ = 26;

	/**
	 * Direction and lens codes for SetPtz and SetPtzEx; CORE_MD_STOP is the only code those
	 * methods treat specially, by pausing 35 ms and then clearing PtzControling.
	 */
	public static final byte CORE_MD_STOP = 0;
	public static final byte CORE_ZOOMOUT = 5;
	public static final byte CORE_ZOOMIN = 6;
	public static final byte CORE_FOCUSIN = 7;
	public static final byte CORE_FOCUSOUT = 8;
	public static final byte CORE_MD_UP = 9;
	public static final byte CORE_MD_DOWN = 10;
	public static final byte CORE_MD_LEFT = 11;
	public static final byte CORE_MD_RIGHT = 12;
	public static final byte CORE_CircleIN = 13;
	public static final byte CORE_CircleOUT = 14;
	public static final byte CORE_UP_LEFT = 35;
	public static final byte CORE_UP_RIGHT = 36;
	public static final byte CORE_DOWN_LEFT = 37;                 //下左
	public static final byte CORE_DOWN_RIGHT = 38;                //下右
	public static final int  CORE_Circle_PREEST = 39;             //循环遍历预置位

	/**
	 * Created lazily by each start method and set to null by Stop, so the first start after a Stop
	 * builds a new display with the current onFrameListenter.
	 */
	DecodeGlDisplay DecodeGlDisplay;
    /**
     * Filled by tmpPlay only when isQueryDevInfo is set; CameraSwitchChannel(int) and
     * getStreamType depend on it being non-null.
     */
    public TDevNodeInfor tDevNodeInfor;
    /**
     * Stays true until a Stop that finds a source; GetPlayerState uses it to report 0 rather than
     * 2 while no source is held.
     */
    public boolean firststate=true;
    public boolean ThreadisTrue =false;
    /**
     * Replaced by the start methods, the download start and each device-configuration call, and
     * set to null by Stop and by PlayerCore_CameraRecFileStopDown; the wrapper methods check it
     * for null and return a fixed code otherwise.
     */
    SourceInterface mSourceControl = null;
    /**
     * While true the start methods do nothing. It is cleared when opening fails, on an exception,
     * by DecodeDisplayhandler, and at the end of the tmpPlay worker.
     */
    boolean Isopening= false ;
    
    public String myPassword;
    public int myPort;
    public String myUsername;
    public String myAdrress;
    public String DeviceNo;
    public TVideoFile videofile;
	public MEPacketQueue mPacketPPTaudio = new MEPacketQueue(200);
	/**
	 * StartPPTAudio maps 2, 3 and 4 to a talk codec and uses PCMA for any other value, including
	 * this default of -1.
	 */
	public int audiotype = -1;
	/**
	 * Overwritten with the EncodeType of every video frame that GetNextVideoFrame returns.
	 */
	public int videotype = 0;
	public int SourceType = 1;
	public boolean voicePause = false;
	public boolean IsPausing =false;

	public int audioppttype = AUDIOPPT_PCM;             //发送对讲数据的编码方式
	public int framerate = 6;
	public int CurrentPlayTime = 0 ; 					//毫秒
	public int AllFileTime = 0 ;
	public int SeekTime = 0  ;
	public int SeekTpye = 2 ;

	public String FilenamePrefix ="";  //文件名前缀,截图视频
	public boolean IsSnapPicture = false;
	public boolean IsSnapVideo = false;
	public boolean Isinplayback = false;
	public boolean IsPPTaudio = false;
	public boolean DoublePPT = false;     // 是否是双向对讲

	public String ALBUM_PATH ="/sdcard/snapshot/";
	public String VIDEO_PATH ="/sdcard/videorecord/";
	public String PictureName = "";
	public int FrameRate = 6;   

	int MediaStreamType = 1;   //0是autod，1是主码流,2是从码流
	public boolean isWriteMp4Data = false;
	
	public int ServerType = 0 ;
	public String PlayerUrl = "";

	/**
	 * VideoBitRate sums frame bytes in the current window, LastCountTime and AVCountTime time that
	 * window, and FrameBitRate keeps the result of the last finished window; see
	 * GetNextVideoFrame.
	 */
	public int VideoBitRate = 0 ;  //帧大小，计算网速
	public int FrameBitRate = 0 ; //帧大小，计算网速
	public long LastCountTime = 0 ;
	public long AVCountTime = 0 ;

	/**
	 * Zero means no download is active; the download query methods return -1 and the frame read
	 * returns null while it is 0.
	 */
	public int iDownloadId = 0;                   //下载文件标识

	/**
	 * These two are static but not final, so assigning to them changes the value for every
	 * instance; FMT_RGB is the per-instance choice set by SetFMT_RGB.
	 */
	public static int FMT_RGB565 = 1;   	
	public static int FMT_RGBA32 = 4;   	
	public int FMT_RGB = FMT_RGB565 ;   	

	public boolean PtzControling = false ;   //云台有效

	private int PlayModel = 0 ;   

	private boolean OpenLog = false ;

	public int PowerLeft = 100 ;
	public int DeviceVersionNo =0 ;
	public String DeviceVersion ="Unknow";

	public int PlayerSamplingRate = 8000 ;   //播放采样率
	public int RecordSamplingRate = 8000 ;   //录音采样率
	public int RecordVocSize = 640 ;

	public boolean isStop =false;  //是否停止播放
	public boolean isReady = true;
	public boolean isStoping = false;  //正在停止播放
	public boolean isStartAlarm = false;  //是否接收报警
	/**
	 * Set by the PlayAddress worker when it starts alarm reception; Stop checks it to decide
	 * whether to stop alarm reception and clears it.
	 */
	boolean isAlarmming = false ;
	public boolean iCustom = false;
	public boolean isKLPlay = false;
	public boolean isQueryDevInfo = false;  //是否查询设备状态信息
	public boolean bCleanLastView = true ;

	public int glYuvDisplayMode = 0;
	ReentrantLock lock = new ReentrantLock();
	long slowFrameTime = 0;

	// 数据源就绪后开始解码显示
	Handler DecodeDisplayhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the Looper thread the instance was created on, after a worker reported that
			// the source opened. If Stop cleared DecodeGlDisplay in between, the display is not
			// started and only Isopening is reset.
			if (DecodeGlDisplay != null) {
				DecodeGlDisplay.Play();
				isStop = false;
				Isopening = false;
			}
			Isopening = false;
			super.handleMessage(msg);
		}
	};
    
    /**
     * The Context arguments of the constructors are not stored; setmContext does that. Only the
     * three-argument constructor sets ServerType, the others leave it at 0, which is CCHSERVER.
     */
    public PlayGlCore(){
        Log.i("PlayerCore", "new  PlayerCore   ");
    }
    
    public PlayGlCore(Context mContext){
        Log.i("PlayerCore", "new  PlayerCore   ");
    }
    
    public PlayGlCore(Context mContext ,int ServerType){
		// Must be chosen before a start method runs, because the start methods decide which source
		// to build from it.
		this.ServerType = ServerType ;
        Log.i("PlayerCore", "new  PlayerCore   ");
    }
    
	public int DisplayMode = 0 ;    //显示模式，0.全屏 1小屏

    public boolean isHaveVideodata = false;  

	/**
	 * In seconds, as SetVideorecordtime documents: 20*60 is 1200 seconds, that is 20 minutes. This
	 * class only stores it together with bcycle.
	 */
	public int Videorecordtime= 20*60     ;
	public boolean bcycle= false;
    
    
	//设置对讲数据的编码格式
	
	public void SetPPTAudioType(int type){
		audioppttype = type ;
	}
	public void SetDisplayMode(int DisplayMode){
		this.DisplayMode = DisplayMode ;
	}
	public void SetplayerSamplingRate(int SamplRate){
		PlayerSamplingRate = SamplRate ;
	}

	public void SetRecordSamplingRate(int SamplRate){
		RecordSamplingRate = SamplRate ;
	}

	public void SetRecordVocSize(int VocSize){
		RecordVocSize = VocSize ;
	}
	
	/*
	 * 设置最大录像时长
	 * @param int	recordTime 秒
	 * @param boolean	bcycle 是否循环录像
	 */
	public int SetVideorecordtime(int recordTime ,boolean bcycle){

		// The values are only stored; the method returns 1 whatever they are.
		Videorecordtime = recordTime;
		this.bcycle = bcycle;

		return 1;
	}

	public void SetbCleanLastView(boolean bCleanLastView){
		this.bCleanLastView = bCleanLastView;
	}

	/**
	 * 初始化参数
	 * @param DeviceNo      设备ID
	 * @param MediaStreamType    码流类型
	 * @param imageViewObj    图像控件
	 */
	public void InitParam(String DeviceNo ,int MediaStreamType ,ImageView imageViewObj){
		// Call before any start method: every start passes ImageViewObj to
		// DecodeGlDisplay.SetParam, and the CCHSERVER paths initialise the source from DeviceNo
		// and MediaStreamType.
		this.DeviceNo= DeviceNo ;
		this.MediaStreamType = MediaStreamType ;
		this.ImageViewObj = imageViewObj ;

	}

	private ImageView ImageViewObj;
	
	/*  获取视频数据  */
	public TSourceFrame GetNextVideoFrame( )
	{

		/*计算码流
		 * */
		if (LastCountTime == 0) {
			// A zero LastCountTime marks the start of a new window, either on the first call or on
			// the call after a window closed; the byte sum restarts and timing begins from now.
			VideoBitRate =0;
			LastCountTime = System.currentTimeMillis()  ;	
		}
		TSourceFrame tmpFrame = null;
		if(mSourceControl != null){
			// A null frame, or no source at all, adds no bytes but still advances the window clock
			// below.
			tmpFrame =mSourceControl.GetNextVideoFrame();
			if(tmpFrame != null){
				if(OpenLog){
					Log.d("tmpFrame.EncodeType","tmpFrame.EncodeType:"+tmpFrame.EncodeType);
				}
				videotype =tmpFrame.EncodeType ;
				VideoBitRate += tmpFrame.iLen;
			}

		}
		// Adds the gap since the previous call, so the window length is the sum of gaps between
		// calls; the first call of a window adds about 0 because LastCountTime was just set.
		AVCountTime  +=  System.currentTimeMillis()-LastCountTime;
		LastCountTime =  System.currentTimeMillis();	
		// The window closes once more than 4000 ms have accumulated. Bytes times 8 gives bits,
		// divided by 4*1024: for 512000 bytes, 512000*8/4096 = 1000, so FrameBitRate reads as
		// kilobits per second averaged over about 4 s. The int product overflows once one window
		// sums more than about 268 million bytes.
		if( AVCountTime > 4*1000 ){
			FrameBitRate = (VideoBitRate*8/(4*1024));

			LastCountTime = 0 ; 
			VideoBitRate = 0 ;  
			AVCountTime = 0;
		}

		return tmpFrame;	
	}
	
	/*  获取音频数据  */
	public TSourceFrame GetNextAudioFrame( )
	{
		if(mSourceControl != null){
			return mSourceControl.GetNextAudioFrame();
		}
		return null ;
	}

	private String connectType = "";

	public String GetConnectedType() {
		// Caches the first non-empty answer; while the source answers null or empty, it is asked
		// again on every call. Stop and tmpPlay clear the cache so the next session is asked
		// afresh.
		if (mSourceControl != null && TextUtils.isEmpty(connectType)) {
			connectType = mSourceControl.GetConnectedType();
		}
		return connectType;
	}



	 public int GetVideoFrameLeft( )
	 {
			 if(mSourceControl != null)
				 return mSourceControl.GetVideoFrameLeft();
		return 0 ;
	 }
	
	 public int GetAudioFrameLeft( )
	 {
			 if(mSourceControl != null)
				 return mSourceControl.GetAudioFrameLeft();
		return 0 ;
	 }
	 
	 public String GetDongJiDeviceVersion(){

		// Splits the number into decimal parts: 123 gives v1.2.3, and 1045 gives v10.4.5 because
		// only the last two digits become minor and patch. For 0 or less the stored DeviceVersion,
		// initially Unknow, is returned unchanged.
		if(DeviceVersionNo > 0){
			DeviceVersion ="v"+ (DeviceVersionNo/100) +"."+ (DeviceVersionNo%100)/10 +"."+  DeviceVersionNo%10 ;
		}
		return DeviceVersion;
	}
	 
	 /**
     * 播放器控制接口
     */
    public int CameraPlayControl(int ucrtlID, int iSrc){
   	 	int ret = -1 ;
    	if(mSourceControl != null){
            ret = mSourceControl.Camera_PlayControl(ucrtlID, iSrc);
        }
        return ret ;    	
    }
    /**
     * 设置编码
     */
   public int CameraSetDevCodec(TDevCodec codec){
   	 	int ret = -1 ;
    	if(mSourceControl != null)
   	     ret =mSourceControl.CameraSetDevCodec(codec);
        return ret ;
   }
   /**
    * 获取编码
    */
   public TDevCodec CameraGetDevCodec(){
   	 	if(mSourceControl != null)
   	   	     return mSourceControl.CameraGetDevCodec();
        return null ;
   }
   
   /**
    *获取设备报警联动信息
    */  
   public TAlarmFrame CameraGetAlarmInfo(){
 	 	if(mSourceControl != null)
 	   	     return mSourceControl.CameraGetAlarmInfo();
      return null ;
   }
   
  /**
    *开启接收设备报警联动信息
    */  
   public int CameraStartGetAlarmInfo(){
 	 	if(mSourceControl != null)
 	   	     return mSourceControl.CameraStartGetAlarmInfo();
      return -1 ;
   }
   
  /**
    *停止接收设备报警联动信息
    */  
   public int CameraStopGetAlarmInfo(){
	   if(mSourceControl != null)
  	     return mSourceControl.CameraStopGetAlarmInfo();
       return -1 ;
   }

	/**
	 * The serial-port calls return 150 when no source is held, otherwise the source's own code.
	 */
	public int CameraPlayerCore_ComClose(int iCh, int iComNo){
		if(mSourceControl == null)
			return 150;
		return mSourceControl.CameraSrc_ComClose(iCh, iComNo);
	}

	public int CameraPlayerCore_ComOpen(int iCh, int iComNo, int iBaudRate, int iDataBit, int iStopBit, int iParity){
		if(mSourceControl == null)
			return 150;
		return mSourceControl.CameraSrc_ComOpen(iCh, iComNo, iBaudRate, iDataBit, iStopBit, iParity);
	}

	public int CameraPlayerCore_ComSendData(int iCh, int iComNo, byte[] data, int iLen){
		if(mSourceControl == null)
			return 150;
		return mSourceControl.CameraSrc_ComSendData(iCh, iComNo, data, iLen);
	}

	/**
	 * This and the following alarm and camera-parameter calls each replace mSourceControl with a
	 * new NewLiveSource bound to devNo and run synchronously, so every later wrapper call on this
	 * object goes to that new source.
	 */
	public int CameraSetAlarmMotion(String devNo ,String devuser ,String devPassWord ,int port,TAlarmMotionDetect mTAlarmMotionDetect){
		mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(vendorID(devNo) , devNo, devuser, devPassWord, port, 1,MediaStreamType, this) ;
		return mSourceControl.CameraSetAlarmMotionEx(mTAlarmMotionDetect);

	}

	/**
	 * The device-number-only overloads initialise the source with the current MediaStreamType, so
	 * set it first through InitParam or setMediaStreamType if it matters.
	 */
	public int CameraSetAlarmMotion(String devNo,TAlarmMotionDetect mTAlarmMotionDetect){
		mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(devNo , MediaStreamType, this) ;
		return mSourceControl.CameraSetAlarmMotion(mTAlarmMotionDetect);

	}


	public int CameraGetAlarmMotion(String devNo,TAlarmMotionDetect mTAlarmMotionDetect){
		mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(devNo , MediaStreamType, this) ;
		return mSourceControl.CameraGetAlarmMotion(mTAlarmMotionDetect);
	}



	public int CameraGetAlarmMotionEx(String devNo,String devuser ,String devPassWord ,int port,TAlarmMotionDetect mTAlarmMotionDetect){
		mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(vendorID(devNo) , devNo, devuser, devPassWord, port, 1,MediaStreamType, this) ;
		// The credentialed overloads derive the vendor ID from devNo through vendorID and pass
		// port both to InitParam and to the UMID_ call.
		return mSourceControl.UMID_CameraGetAlarmMotionEx(port ,mTAlarmMotionDetect);

	}


	public int CameraGetAlarmMotionEx(int channelid ,String devNo,TAlarmMotionDetect mTAlarmMotionDetect){
		mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(devNo , MediaStreamType, this) ;
		return mSourceControl.CameraGetAlarmMotionEx(channelid ,mTAlarmMotionDetect);
	}


	public int CameraGetAlarmProbeEx(String devNo,String devuser ,String devPassWord ,int port,TAlarmProbe mTAlarmProbe){
		mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(vendorID(devNo) , devNo, devuser, devPassWord, port, 1, MediaStreamType, this) ;
		return mSourceControl.UMID_CameraGetAlarmProbeEx(port ,mTAlarmProbe);

	}

	public int CameraGetAlarmProbe(String devNo,TAlarmProbe mTAlarmProbe){
		mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(devNo , MediaStreamType, this) ;
		return mSourceControl.CameraGetAlarmProbe(mTAlarmProbe);
	}


	public int CameraGetAlarmProbeEx(int channelid ,String devNo,TAlarmProbe mTAlarmProbe){
		mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(devNo , MediaStreamType, this) ;
		return mSourceControl.CameraGetAlarmProbeEx(channelid ,mTAlarmProbe);
	}

	public int CameraGetCameraParamEx(int channelid ,String devNo,TCameraParam mTCameraParam){
		mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(devNo , MediaStreamType, this) ;
		return (mSourceControl.CameraGetCameraParamEx( channelid,  mTCameraParam));
	}

	public int CameraGetCameraParam(String devNo,TCameraParam mTCameraParam){
		mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(devNo , MediaStreamType, this) ;
		return (mSourceControl.CameraGetCameraParam(  mTCameraParam));
	}


	public int CameraSetCameraParam(String devNo,TCameraParam mTCameraParam){
		mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(devNo , MediaStreamType, this) ;
		return (mSourceControl.CameraSetCameraParam(  mTCameraParam));
	}

	public int CameraSetAlarmProbe(String devNo,TAlarmProbe mTAlarmProbe){
		mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(devNo , MediaStreamType, this) ;
		return mSourceControl.CameraSetAlarmProbe(mTAlarmProbe);
	}

	public int CameraSetAlarmProbeEx(String devNo,String devuser ,String devPassWord ,int port,TAlarmProbe mTAlarmProbe){
		mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(vendorID(devNo) , devNo, devuser, devPassWord, port, 1,MediaStreamType, this) ;
		return mSourceControl.UMID_CameraSetAlarmProbeEx(port ,mTAlarmProbe);

	}
   
   //开启对讲
   public int StartPPTAudio(){
	   // Raised before the talk request is made, so GetIsPPT reports true while the request is
	   // still pending; the worker clears it again if the request fails.
	   IsPPTaudio =true;
	   int ret = 1 ;
	   LogOut.d("StartPPTAudio",  "StartPPTAudio .........00000000000000\n");


	   // The talk request runs on its own thread, so the returned 1 only means the request was
	   // started; its outcome shows later through IsPPTaudio.
	   if(mSourceControl != null){
        	  new Thread(){
          			public void  run() {
          				// audiotype 2 maps to PCMA, 3 to ADPCM and 4 to ADPCM_DJ; any other value,
          				// such as the default -1, falls back to PCMA.
          				int type = NPC_D_MON_CODEC_ID_AUDIO_PCMA ;
          				if(audiotype == 2){
          					type =  NPC_D_MON_CODEC_ID_AUDIO_PCMA;
          				}else
          				if(audiotype == 3){
          					type =  NPC_D_MON_CODEC_ID_AUDIO_ADPCM;
          				}else	
          				if(audiotype == 4){
          					type =  NPC_D_MON_CODEC_ID_AUDIO_ADPCM_DJ;
          				}
          				long val =  System.currentTimeMillis();
          				LogOut.d("StartPPTAudio",  "StartPPTAudio ....1111111111....."+type);
          				int startPPtRet= mSourceControl.StartPPtTalk(type);
          			   LogOut.d("StartPPTAudio",  "StartPPTAudio  startPPtRet="+startPPtRet+",coast time="+(System.currentTimeMillis() -val));

  		            	// A result of 0 or less counts as failure; on success, audio capture
  		            	// starts on the display when one exists.
  		            	if(startPPtRet <= 0){
  			           		 IsPPTaudio = false ;
  			            }else{
  			            	if(DecodeGlDisplay != null){
  			            		DecodeGlDisplay.StartRecordAudio();
  			            	}
  			            		
  			            }
          			}
          	   }.start();


			   LogOut.d("StartPPTAudio",  "StartPPTAudio sucess.........\n");
   	}else{

		   LogOut.d("StartPPTAudio",  "StartPPTAudio .........fail 3333\n");
   		ret = -1 ;
   	}
   	return ret ;
   }


    /*
      *发送对讲数据
      */

	public int SendPPTAudio(ByteBuffer socketData, int ilen, int PlayflagFalg) {


		// Positive source results are normalised to 1; zero and negative codes pass through
		// unchanged, and -1 is also returned when no source is held.
		if(mSourceControl != null){
			int ret = mSourceControl.SendPPTAudio( socketData,ilen, PlayflagFalg);	
			if(ret > 0){
				ret=1 ;
			}
			return ret ;
		}
		return -1;
	}


    //停止对讲
   public void StopPPTAudio(){
	   // The flag and the display's audio capture are reset even without a source, so this can
	   // clear talk state at any time.
	   if(mSourceControl != null){
          	 mSourceControl.StopPPtTalk(); 
   	   }
          	 IsPPTaudio = false ;
          	 if(DecodeGlDisplay != null){
          	     DecodeGlDisplay.StopRecordAudio();
          	 }
     }
   
   //打开实时视频的声音
   public void OpenAudio(){
	   // Command 1 opens and 0 closes media type 1 on the source; voicePause is set whatever the
	   // call returns, including -22 when no source is held.
	   PlayCtrlMediaStream(1 ,1);
	   voicePause = false ;
   }
   //关闭实时视频的声音
   public void CloseAudio(){
	   PlayCtrlMediaStream(0 ,1);
	   voicePause = true ;
   }
   

   /*
    * 播放
    */
   public boolean Play(){
	   boolean ret = true ;
	   // Refuses while a stop is in progress or while PlayCoreGetCameraPlayerState reports 1;
	   // otherwise the current session is torn down by Stop before tmpPlay starts a new one.
	   int status =PlayCoreGetCameraPlayerState() ;
	   if(!isStoping && status != 1){
		   Stop();
		   // tmpPlay returns true unless it catches an exception, so true here means a start was
		   // attempted, not that the source opened.
		   ret = tmpPlay();

	   }else{
		   Log.d("isStoping","isStoping  正在停止或者播放中。。。。。。"+isStoping+",state:"+status);
		   ret = false ;
	   }
	   return ret ; 
   }
   
   /**
    * SetSnapVideo calls this when recording is switched on.
    */
   public void RequForceIFrame(){
	   if(mSourceControl != null){
		   mSourceControl. RequForceIFrame();
	   } 
   }
   
	  /*
	    * 播放
	    */
   public synchronized boolean Play(TVideoFile videofile){
	return    tmpPlay(videofile);
   }

   /**
    * Unlike tmpPlay(), the CCHSERVER branch keeps an existing source and re-initialises it, and
    * other ServerType values use whatever source is already held; the worker reports failure when
    * there is none.
    */
   public synchronized boolean tmpPlay(TVideoFile videofile){
	   // ret becomes false once a start is attempted or throws, so true is returned only when
	   // Isopening was already set and nothing was done.
	   boolean ret = true ;
		try{
			if(!this.Isopening){
				Isopening = true ;
				this.videofile = videofile;
				   if(isStoping){
					   Log.d("isStoping","isStoping  正在停止中。。。。。。");
					   ret = false ;
				   }else{
					   isStop = false;
					   ThreadisTrue = true;
					 if(DecodeGlDisplay == null)
					 {
						 DecodeGlDisplay = new DecodeGlDisplay(onFrameListenter);
					 }
					 // SetParam rebinds the display to the current ImageViewObj on every start,
					 // including when an existing display is reused.
					 DecodeGlDisplay.SetParam(this, ImageViewObj);

					 if(ServerType == CCHSERVER){
						 if(mSourceControl == null){
							 mSourceControl = new NewLiveSource();
						 }
						 mSourceControl.InitParam(DeviceNo, MediaStreamType, this) ;
					 }
					 new Thread(new Runnable() {
						    // synchronized on run locks the Runnable itself, so it does not
						    // exclude the synchronized methods of PlayGlCore.
						    public synchronized void run()
						    {
						    	// Reads the videofile field rather than the parameter, so a later
						    	// start that replaces the field before this worker runs changes
						    	// what is opened.
						    	if(mSourceControl != null && mSourceControl.Play(PlayGlCore.this.videofile))
						    	{
						    		if(DecodeDisplayhandler != null){
						    			DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());
						    		}
						    	}else{
						    		Isopening =false ;
						    	}
						    }
			                }).start();
					 ret = false ;
				   }
			}
		} catch (Exception err) {
			 err.printStackTrace();
			 Isopening =false ;
			 ret = false ;
		}
		return ret;
   }

   /**
    * Writes the begin and end times into the caller's videofile, narrowing year and month to short
    * and day through second to byte, then converts it with CopyVideoFile_2_RecFileInfo. Unlike
    * most starts, the source's PlayTimeFile runs on the calling thread, so this call blocks until
    * the source answers.
    */
   public synchronized boolean PlayTimeFile(final TVideoFile videofile,  final TDateTime aBeginTime,final  TDateTime aEndTime)
   {
	   boolean ret = true ;
		try{
			  
			if(!this.Isopening){
				Isopening = true ;
				  this.videofile= videofile;
				   videofile.syear =( short)aBeginTime.iYear ;
				   videofile.smonth =( short)aBeginTime.iMonth ;
				   videofile.sday =( byte)aBeginTime.iDay ;
				   videofile.shour =( byte)aBeginTime.iHour ;
				   videofile.sminute =( byte)aBeginTime.iMinute ;
				   videofile.ssecond =( byte)aBeginTime.iSecond ;
				   
				   
				   videofile.eyear =( short)aEndTime.iYear ;
				   videofile.emonth =( short)aEndTime.iMonth ;
				   videofile.eday =( byte)aEndTime.iDay ;
				   videofile.ehour =( byte)aEndTime.iHour ;
				   videofile.eminute =( byte)aEndTime.iMinute ;
				   videofile.esecond =( byte)aEndTime.iSecond ;
				   
				   //停止播放先
				   if(GetPlayerState() == 1 ){
					   // A running session is stopped first only when GetPlayerState reports 1.
					   Stop();
				   }
				    isStop = false;
					 ThreadisTrue = true;
					 if(DecodeGlDisplay == null)
					 {
						 DecodeGlDisplay = new DecodeGlDisplay(onFrameListenter);
					 } 
					 
					 DecodeGlDisplay.SetParam(this, ImageViewObj);
						
					 // Only CCHSERVER is supported; any other ServerType clears Isopening, logs an
					 // error and returns false.
					 if(ServerType == CCHSERVER){
					       mSourceControl = new NewLiveSource();
						   mSourceControl.InitParam(DeviceNo, MediaStreamType, this) ;
							   TRecFileInfo RecInfo = CopyVideoFile_2_RecFileInfo(videofile);
							   if(mSourceControl.PlayTimeFile(RecInfo,aBeginTime ,aEndTime )){
								   if(DecodeDisplayhandler != null){
										DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage()); 
								 }
							   }else{
								   Isopening =false ;
							   }
							   ret = false ;
							      
					 }else{
						 ret = false ;
						 Isopening =false ;
						 Log.e("PlayerCore", "PlayTimeFile ServerType error.");
					 }
			}
		} catch (Exception err) {
			 err.printStackTrace();
			 Isopening =false ;
			 ret = false ;
		}
		return ret;
   }
   
   /**
    * Copies file name, size, type, the two params and the begin and end date parts one by one;
    * TVideoFile fields not named here do not carry over.
    */
   public TRecFileInfo CopyVideoFile_2_RecFileInfo(TVideoFile videofile ){
	   TRecFileInfo mTRecFileInfo = new TRecFileInfo();
	   
	   mTRecFileInfo.iEndDay = videofile.eday ;
	   mTRecFileInfo.iEndHour = videofile.ehour ;
	   mTRecFileInfo.iEndMonth = videofile.emonth ;
	   mTRecFileInfo.iEndMinute = videofile.eminute ;
	   mTRecFileInfo.iEndSecond = videofile.esecond ;
	   mTRecFileInfo.iEndYear = videofile.eyear ;
	   
	   
	   mTRecFileInfo.sFileName = videofile.FileName ;
	   mTRecFileInfo.iFileSize = videofile.nFileSize ;
	   mTRecFileInfo.iFileType = videofile.nFileType ;
	   mTRecFileInfo.iParam1 = videofile.nParam1 ;
	   mTRecFileInfo.iParam2 = videofile.nParam2 ;

	   mTRecFileInfo.iBeginDay = videofile.sday ;
	   mTRecFileInfo.iBeginHour =videofile.shour ;
	   mTRecFileInfo.iBeginMinute =videofile.sminute ;
	   mTRecFileInfo.iBeginMonth = videofile.smonth ;
	   mTRecFileInfo.iBeginSecond =videofile.ssecond ;
	   mTRecFileInfo.iBeginYear =videofile.syear ;
	   return mTRecFileInfo;
   }
   

   /**
    * Returns false in every case; the source's PlayNextFile runs on a new thread and its result is
    * discarded.
    */
   public synchronized boolean PlayNextFile(final TVideoFile mTVideoFile){
       boolean ret = false;

	   if(mSourceControl != null){
			    new Thread(new Runnable() {
				    public synchronized void run()  
				    {  
				    	mSourceControl.PlayNextFile(mTVideoFile);
				    }     
	                }).start();  
   		}
	   return ret;
   }
   
   
   
   /**
    * For CCHSERVER the server ID, resample value, device number, stream type, vendor and password
    * go straight to the source; the other server types initialise from the stored DeviceNo and
    * ignore those arguments.
    */
   public synchronized boolean PlayDemo(String aServerID, int iResample, String aDeviceNo, int aiStreamType, int iVendorID, String aPassword){
	   boolean ret = true ;
		try{
			if(!Isopening){
				Isopening = true ;
				   if(isStoping){
					   Log.d("isStoping","isStoping  正在停止中。。。。。。");
					   ret = false ;
				   }else{
							isStop = false;
							ThreadisTrue = true;
							 if(DecodeGlDisplay == null){
								 DecodeGlDisplay = new DecodeGlDisplay(onFrameListenter);
							 }
							 DecodeGlDisplay.SetParam(this, ImageViewObj);
							 
							 if(ServerType == CCHSERVER){
						     	 mSourceControl = new NewLiveSource();	
								 mSourceControl.InitParam(aServerID, iResample, aDeviceNo, aiStreamType, iVendorID,aPassword) ;
							 }else if(ServerType == OWSPSERVER){
						    	 mSourceControl = new OwspLiveSource();
						    	 mSourceControl.InitParam(DeviceNo, this) ;
						     }
						     else{
						    	 mSourceControl = new Mp4Source(MediaStreamType);
						    	 mSourceControl.InitParam(DeviceNo, this) ;
							 }
						     
								 new Thread(new Runnable() {  
									    public synchronized void run()  
									    {  
									    	if(mSourceControl.PlayDemo())
									    	{
										    	  
												    if(DecodeDisplayhandler != null){
												    		DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage()); 
												    	}
												    	
									    	}else{
									    		Isopening =false ;
									    	}
									    	
									    }     
						                }).start();  
								 ret = false ;
				   }
			}
		} catch (Exception err) {
			 err.printStackTrace();
			 Isopening =false ;
			 ret = false ;
		}
		return ret;
   }
   
   
   /**
    * Time-range playback by address, for CCHSERVER only and opened on a worker. InitParam receives
    * -1 where PlayAddress passes iStreamType. Unlike PlayAddress, this overload neither checks
    * isStoping nor clears isStop.
    */
   public synchronized boolean PlayTimeFile(final int aServerID, final String sDevAddr, final int iDevPort, final String sDevUserName, final String sDevPwd, final int iDevCh, final TDateTime aBeginTime,final  TDateTime aEndTime,final  int iVideoType)
   {
	   boolean ret = true ;
		try{  
			if(!Isopening){
				Isopening = true ;
				    
				   if(GetPlayerState() == 1 ){
					   Stop();
				   }
				    
					 ThreadisTrue = true;
					 if(DecodeGlDisplay == null)
					 {
						 DecodeGlDisplay = new DecodeGlDisplay(onFrameListenter);
					 } 
					 
					 DecodeGlDisplay.SetParam(this, ImageViewObj);
					 if(ServerType == CCHSERVER){
						   mSourceControl = new NewLiveSource();
						   mSourceControl.InitParam(aServerID, sDevAddr, iDevPort, sDevUserName, sDevPwd, iDevCh, -1, MediaStreamType, this) ;
							   
						new Thread(new Runnable() {  
						    public synchronized void run()  
						    { 
						    	if(mSourceControl.PlayTimeFile(aBeginTime ,aEndTime ,iVideoType)){
							    	if(DecodeDisplayhandler != null){
							    		DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage()); 
							    	}
						    	}else{
						    		Isopening =false ;
						    	}
						    }     
			                }).start();
						ret = false;
						 
					 }else{
						ret = false;
						Isopening =false ;
						Log.e("PlayerCore", "PlayTimeFile ServerType error.");
					 }
			}
		} catch (Exception err) {
			 err.printStackTrace();
			 Isopening =false ;
			 ret = false ;
		}
		return ret;
   }

	/**
	 * Same flow as the address overload above, but the source is initialised from the stored
	 * DeviceNo and MediaStreamType.
	 */
	public synchronized boolean PlayTimeFile(final TDateTime aBeginTime, final TDateTime aEndTime, final int iVideoType)
	{
		boolean ret = true ;
		try{
			if(!Isopening){
				Isopening = true ;

				if(GetPlayerState() == 1 ){
					Stop();
				}

				ThreadisTrue = true;
				if(DecodeGlDisplay == null)
				{
					DecodeGlDisplay = new DecodeGlDisplay(onFrameListenter);
				}

				DecodeGlDisplay.SetParam(this, ImageViewObj);
				if(ServerType == CCHSERVER){
					mSourceControl = new NewLiveSource();
					mSourceControl.InitParam(DeviceNo, MediaStreamType, this) ;

					new Thread(new Runnable() {
						public synchronized void run()
						{
							if(mSourceControl.PlayTimeFile(aBeginTime ,aEndTime ,iVideoType)){
								if(DecodeDisplayhandler != null){
									DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());
								}
							}else{
								Isopening =false ;
							}
						}
					}).start();
					ret = false;

				}else{
					ret = false;
					Isopening =false ;
					Log.e("PlayerCore", "PlayTimeFile ServerType error.");
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
			Isopening =false ;
			ret = false ;
		}
		return ret;
	}
   public boolean SeekFilePos(int Pos ,int iViewWidth)
   {		

       boolean ret = false ;
       if(mSourceControl != null){
     	   ret = mSourceControl.SeekFilePos(Pos , iViewWidth);
     	   
     	   if(DecodeGlDisplay != null){
     		   
     		   // Only ServerType 100 also moves the display clock, to Pos*1000, so Pos 30 becomes
     		   // 30000; for other types only the source seeks.
     		   if(ServerType == 100){
     			  DecodeGlDisplay.SetCurrentPlayTime(Pos*1000) ;
     		   }
     	   }
       }
       return ret ;
   }
   
   /**
    * For CCHSERVER a new NewLiveSource is built with vendorID(aDeviceNo) as its first argument;
    * other server types reuse whatever source is held, and the worker reports failure when there
    * is none.
    */
   public synchronized boolean PlayP2P(String aDeviceNo, String aUserName, String aPassword, int aiStreamType, final int iResample ,TVideoFile videofile){
	   boolean ret = true ;
		try{
			  
			if(!this.Isopening){
				Isopening = true ;
				  this.videofile= videofile;
				   if(isStoping){
					   Log.d("isStoping","isStoping  正在停止中。。。。。。");
					   ret = false ;
				   }else{
					   
					   isStop = false;
					   ThreadisTrue = true;
					 if(DecodeGlDisplay == null)
					 {
						 DecodeGlDisplay = new DecodeGlDisplay(onFrameListenter);
					 }
					 DecodeGlDisplay.SetParam(this, ImageViewObj);
						
					 if(ServerType == CCHSERVER){
							     	 mSourceControl = new NewLiveSource();
									 mSourceControl.InitParam( vendorID(aDeviceNo),aDeviceNo, aUserName, aPassword, aiStreamType, iResample,MediaStreamType, this) ;
					 }
										
									 new Thread(new Runnable() {  
										    public synchronized void run()  
										    {  
										    	if(mSourceControl != null && mSourceControl.PlayP2P(PlayGlCore.this.videofile))
										    	{
											    	  
											    	if(DecodeDisplayhandler != null){
											    		DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage()); 
											    	}
												    	
										    	}else{
										    		Isopening =false ;
										    	}
											    	
										    }     
							                }).start();
									 ret = false ;
				   }
			}
		} catch (Exception err) {
			 err.printStackTrace();
			 Isopening =false ;
			 ret = false ;
		}
		return ret;
   }
   
   public synchronized boolean PlayP2P(String aDeviceNo, String aUserName, String aPassword, int aiStreamType, TVideoFile videofile){
	   // Uses 1 as the resample value.
	   return PlayP2P(aDeviceNo, aUserName, aPassword, aiStreamType, 1, videofile);
   }
   

	/**
	 * A 16-character number selects HZXM whatever its prefix. Otherwise the first two characters
	 * are compared with xm in any letter case, so XM01 and xM01 select HZXM and ab12 selects UMSP.
	 * A null number, or one of 0 or 1 characters, throws from length or substring.
	 */
	int vendorID(String DeviceNo) {
		int iVendor;
		if (DeviceNo.length() == 16) {
			iVendor = Constants.NPC_D_MON_VENDOR_ID_HZXM;
		} else if (DeviceNo.substring(0, 2).contains("xm") || DeviceNo.substring(0, 2).contains("XM")||DeviceNo.substring(0, 2).contains("Xm")||DeviceNo.substring(0, 2).contains("xM")) {
			iVendor = Constants.NPC_D_MON_VENDOR_ID_HZXM;
		} else {
			iVendor = Constants.NPC_D_MON_VENDOR_ID_UMSP;
		}
		return iVendor;
	}


   /**
    * Uses vendorID(aDeviceNo) as the server ID of the overload below.
    */
   public synchronized boolean PlayP2P(String aDeviceNo, String aUserName, String aPassword, int aiStreamType, final int iResample  ){
		   int vendorid = vendorID(aDeviceNo) ;
		 return PlayP2P(  vendorid,  aDeviceNo,   aUserName,   aPassword,   aiStreamType, iResample );
   }
	   
   /**
    * Builds a NewLiveSource whatever ServerType is, unlike the overloads that check CCHSERVER.
    */
   public synchronized boolean PlayP2P(int aServid, String aDeviceNo, String aUserName, String aPassword, int aiStreamType, final int iResample   ){
	   boolean ret = true ;
		try{
			  
			if(!this.Isopening){
				Isopening = true ;
				   if(isStoping){
					   Log.d("isStoping","isStoping  正在停止中。。。。。。");
					   ret = false ;
				   }else{
					   
					   isStop = false;
					   ThreadisTrue = true;
					 if(DecodeGlDisplay == null)
					 {
						 DecodeGlDisplay = new DecodeGlDisplay(onFrameListenter);
					 }
					 DecodeGlDisplay.SetParam(this, ImageViewObj);
						
							     	 mSourceControl = new NewLiveSource();
									 mSourceControl.InitParam( aServid,aDeviceNo, aUserName, aPassword, aiStreamType, iResample,MediaStreamType, this) ;
										
									 new Thread(new Runnable() {  
										    public synchronized void run()  
										    {  
										    	if(mSourceControl.PlayP2P( ))
										    	{
											    	  
											    	if(DecodeDisplayhandler != null){
											    		DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage()); 
											    	}
												    	
										    	}else{
										    		Isopening =false ;
										    	}
											    	
										    }     
							                }).start();
									 ret = false ;
				   }
			}
		} catch (Exception err) {
			 err.printStackTrace();
			 Isopening =false ;
			 ret = false ;
		}
		return ret;
   }
   
   /**
    * The source is chosen from ServerType the same way as in PlayDemo, and the worker calls
    * PlayP2PDemo on it; isStoping is checked both before the source is built and again before the
    * worker starts.
    */
   public synchronized boolean PlayP2PDemo(String aServerID, int iResample, String aDeviceNo, int aiStreamType, final int iVendorID, String aPassword ){
	   boolean ret = true ;
		try{
			  
			if(!this.Isopening){
				Isopening = true ;
				   if(isStoping){
					   Log.d("isStoping","isStoping  正在停止中。。。。。。");
					   ret = false ;
				   }else{
					   
					   isStop = false;
					   ThreadisTrue = true;
					 if(DecodeGlDisplay == null)
					 {
						 DecodeGlDisplay = new DecodeGlDisplay(onFrameListenter);
					 }
					 DecodeGlDisplay.SetParam(this, ImageViewObj);
						
					 if(ServerType == CCHSERVER){
						     	 mSourceControl = new NewLiveSource();
								     mSourceControl.InitParam(aServerID, iResample, aDeviceNo , aiStreamType, iVendorID,aPassword) ;
										
									 
					 }else if(ServerType == OWSPSERVER){
				    	 mSourceControl = new OwspLiveSource();
				    	 mSourceControl.InitParam(DeviceNo, this) ;
				     }
				     else{
				    	 mSourceControl = new Mp4Source(MediaStreamType);
				    	 mSourceControl.InitParam(DeviceNo, this) ;
					 }
				     
				     
				     if(isStoping){
					   ret = false ;
				     }else{
						 new Thread(new Runnable() {  
							    public synchronized void run()  
							    {  
							    	if(mSourceControl.PlayP2PDemo( ))
							    	{
								    	  
								    	if(DecodeDisplayhandler != null){
								    		DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage()); 
								    	}
									    	
							    	}else{
							    		Isopening =false ;
							    	}
								    	
							    }     
				                }).start();
						 ret = false ;
				     }
				   }
			}
		} catch (Exception err) {
			 err.printStackTrace();
			 Isopening =false ;
			 ret = false ;
		}
		return ret;
   }

   /**
    * Builds a NewLiveSource for the given address whatever ServerType is. After a successful open
    * the worker also starts alarm reception when isStartAlarm is set, marking isAlarmming for
    * Stop, and collects channel, record and alarm lists for the custom callback when iCustom is
    * set.
    */
   public synchronized boolean PlayAddress(final int aServerID, final String sDevAddr, final int iDevPort, final String sDevUserName, final String sDevPwd, final int iDevCh, final int iStreamType){
	   boolean ret = true ;
		try{
			if(!Isopening){
				Isopening = true ;  
				   if(GetPlayerState() == 1 ){
					   Stop();
				   }
				   // isStop is cleared before the isStoping check, so it is reset even when the
				   // start is then refused.
				   isStop = false;
				   ThreadisTrue = true;
				   if(isStoping){
					   Log.d("isStoping","isStoping  正在停止中。。。。。。");
					   ret = false ;
				   }else{
					 if(DecodeGlDisplay == null)
					 {
						 DecodeGlDisplay = new DecodeGlDisplay(onFrameListenter);
					 } 
					 DecodeGlDisplay.SetParam(this, ImageViewObj);
						
						   mSourceControl = new NewLiveSource();
						   mSourceControl.InitParam(aServerID, sDevAddr, iDevPort, sDevUserName, sDevPwd, iDevCh, iStreamType, MediaStreamType, this) ;
							   
						new Thread(new Runnable() {  
						    public synchronized void run()  
						    {  
						    	if(mSourceControl.PlayAddress()){
							    	  
							    	if(DecodeDisplayhandler != null){
							    		DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage()); 
							    	}
								    if(isStartAlarm){
								    	isAlarmming = true ;
								    	//开启协议接收报警
							    		CameraStartGetAlarmInfo();
							    	}
								    	
							    	if(iCustom){
							    		getCustomData(sDevAddr,sDevUserName);
							    	}
						    	}else{
						    		Isopening =false ;
						    	}	
						    }     
			                }).start();
						ret = false ;
				   }
			}
		} catch (Exception err) {
			 err.printStackTrace();
			 Isopening =false ;
			 ret = false ;
		}
		return ret;
   }
   
   /**
    * For CCHSERVER a new address source is built; other types reuse whatever source is held, and
    * the worker passes the stored videofile to its PlayAddress.
    */
   public synchronized boolean PlayAddress(final int aServerID, final String sDevAddr, final int iDevPort, final String sDevUserName, final String sDevPwd, final int iDevCh, final int iStreamType, TVideoFile videofile){
	   boolean ret = true ;
		try{
			if(!Isopening){
				Isopening = true ;  
				this.videofile = videofile;
				   if(isStoping){
					   Log.d("isStoping","isStoping  正在停止中。。。。。。");
					   ret = false ;
				   }else{
					   isStop = false;
					   ThreadisTrue = true;
					 if(DecodeGlDisplay == null)
					 {
						 DecodeGlDisplay = new DecodeGlDisplay(onFrameListenter);
					 } 
					 DecodeGlDisplay.SetParam(this, ImageViewObj);
						
					 if(ServerType == CCHSERVER){
						   mSourceControl = new NewLiveSource();
						   mSourceControl.InitParam(aServerID, sDevAddr, iDevPort, sDevUserName, sDevPwd, iDevCh, iStreamType, MediaStreamType, this) ;
					 }
							   
						new Thread(new Runnable() {  
						    public synchronized void run()  
						    {  
						    	if(mSourceControl != null && mSourceControl.PlayAddress(PlayGlCore.this.videofile)){
							    	  
							    	if(DecodeDisplayhandler != null){
							    		DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage()); 
							    	}
								    	
						    	}else{
						    		Isopening =false ;
						    	}	
						    }     
			                }).start();
						ret = false ;
				   }
			}
		} catch (Exception err) {
			 err.printStackTrace();
			 Isopening =false ;
			 ret = false ;
		}
		return ret;
   }
	
	
	/**
	 * Replaces mSourceControl the same way as the configuration calls and asks for the channel
	 * count on the calling thread.
	 */
	public int CameraGetDevChNum( final int aServerID , final String aDeviceNo, final int aBaseCount, final String aUserName, final String aPassword, final int aDevCh, final int aiStreamType ) {

    	mSourceControl = new NewLiveSource();
		mSourceControl.InitParam(aServerID, aDeviceNo, aBaseCount, aUserName, aPassword, aDevCh, aiStreamType, MediaStreamType, this) ;
		return mSourceControl.CameraGetDevChNum();

    }
    
    
	/**
	 * With a source, a source state of 1 is reported as 5 until isHaveVideodata is set, and other
	 * states pass through. Without one, 0 is returned before any Stop that found a source, and 2
	 * afterwards.
	 */
	public synchronized int GetPlayerState()
	{
		if(mSourceControl != null ){
			
			if (mSourceControl.GetSourceState() == 1 && !isHaveVideodata) {
				return 5;
			}else{
				return mSourceControl.GetSourceState();
			}
			
		}else{
			
			if(firststate){
				return 0 ;
			}else{
			
			   return 2 ;
			}
		}
	}	  
	
	/*
	 * 播放器转换状态
	 * */
	 public synchronized int  PlayCoreGetCameraPlayerState() {
		    // Local flags win in this order: stopping gives 7, stopped 4, paused 6. Only then is
		    // the source asked: 2 without video data becomes 10, and -201 or -222 become 0. With
		    // no flag set and no source the result is 0.
		    int iPlayerState = 0;

			if (isStoping) {
				iPlayerState = 7;
			} else if (isStop) {
				iPlayerState = 4;
			}else  if (IsPausing) {
				iPlayerState = 6;
			} else {
				if (mSourceControl != null) {
					iPlayerState = mSourceControl.GetCameraPlayState();
					if(iPlayerState== 2 && !isHaveVideodata){
						iPlayerState = 10;//没码流
					}else
					if(iPlayerState == -201 ||iPlayerState == -222){
						iPlayerState = 0;
					}
				}
			}
			return iPlayerState;
	 }

	    /**
	     * Returns -22 when no source is held.
	     */
	    public int PlayCtrlMediaStream(int cmd,int iMediaType) {
			if (mSourceControl == null)
				return -22;
			return mSourceControl.CtrlMediaStream(cmd, iMediaType);
		}
		
	 
	 private boolean   tmpPlay( ) {

		boolean ret =true;
		try{

			if (!this.Isopening) {
				Isopening = true;
				// Cleared so GetConnectedType asks the new source.
				connectType="";
				isStop = false;
				ThreadisTrue = true;
				if (DecodeGlDisplay == null) {
				  DecodeGlDisplay = new DecodeGlDisplay(onFrameListenter);
				}
				DecodeGlDisplay.SetParam(this, ImageViewObj);
				// A held source would be reused for CCHSERVER, but Play() has already called Stop,
				// so in practice a new one is made here.
				if (ServerType == CCHSERVER) {
					if (mSourceControl == null) {
						mSourceControl = new NewLiveSource();
					}
					mSourceControl.InitParam(DeviceNo, MediaStreamType, this);
				} else if (ServerType == OWSPSERVER) {
					mSourceControl = new OwspLiveSource();
					mSourceControl.InitParam(DeviceNo, this);
				} else {
					mSourceControl = new Mp4Source(MediaStreamType);
					mSourceControl.InitParam(DeviceNo, this);
				}
				new Thread(new Runnable() {
					public synchronized void run() {
						// Reset before opening so GetPlayerState and PlayCoreGetCameraPlayerState
						// report 5 or 10 until isHaveVideodata is set again.
						isHaveVideodata = false;
						if (mSourceControl != null) {
							if (mSourceControl.Play( )) {
								// The channel query runs before the display is started, and its
								// result is what CameraSwitchChannel(int) and getStreamType read.
								if(isQueryDevInfo){
									tDevNodeInfor =CameraQueryChInfo();
								}

								if (DecodeDisplayhandler != null) {
									DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());
								}
							} else {
								Isopening = false;
							}
						}
						// Isopening is cleared here on every path, success included, so another
						// start may begin before the handler has started the display.
						Isopening = false;
					}
				}).start();
			}
		}catch (Exception err) {
			err.printStackTrace();
			Isopening = false;
			ret=false;
		}
		return ret;
	}


	 /*
	  *获取设备通道信息
	  */
	 public TDevNodeInfor CameraQueryChInfo(){
		 TDevNodeInfor mTDevNodeInfor = null ;
		 if(mSourceControl != null)
		   	     mTDevNodeInfor = mSourceControl.CameraQueryChInfo();
		 return mTDevNodeInfor;
	 }


	/*
    *
    * 抓拍
    */
	public void SetSnapPicture(boolean snapPicture) {

		this.IsSnapPicture = snapPicture;
	}

	public void SetSnapPicture(boolean snapPicture, String FilenamePrefix) {
		this.IsSnapPicture = snapPicture;
		this.FilenamePrefix = FilenamePrefix;
	}
	
	public boolean GetIsSnapPicture() {
		return IsSnapPicture;
	}
	
	/*
    *
    * 录像
    */
	public void SetSnapVideo(boolean snapVideo) {
		// Switching on first asks the source for a key frame and then sets the flag; switching off
		// only clears the flag.
		if(snapVideo){
			RequForceIFrame();
		}
		this.IsSnapVideo = snapVideo;
	}

	public void SetSnapVideo(boolean snapVideo, String FilenamePrefix) {
		if(snapVideo){
			RequForceIFrame();
		}
		this.IsSnapVideo = snapVideo;
		this.FilenamePrefix = FilenamePrefix;
	}
	
	public boolean GetIsSnapVideo() {
		return IsSnapVideo;
	}
	
	/**
	 * @param 设置相册路径
	 *    ALBUM_PATH  路径
	 */
	public void SetAlbumPath(String ALBUM_PATH){
		// The one-argument form clears PictureName, whereas the two-argument form sets it.
		this.ALBUM_PATH = ALBUM_PATH;
		this.PictureName = "";
	}
	/**
	 * @param 设置相册路径
	 *    ALBUM_PATH  路径
	 *    文件名称
	 */
	public void SetAlbumPath(String ALBUM_PATH,String FileName){
		this.ALBUM_PATH = ALBUM_PATH;
		this.PictureName = FileName;
	}
	
	
	
	/**
	 * @param 设置录像路径
	 *   VIDEO_PATH  路径
	 */
	public void SetVideoPath(String VIDEO_PATH){
		this.VIDEO_PATH = VIDEO_PATH;
	}
	

	public String TempVideoName ="";
	/**
	 * @param 设置录像路径
	 *  FileName  文件名
	 */
	public void SetVideoPath(String VIDEO_PATH,String FileName){
		this.VIDEO_PATH = VIDEO_PATH;
		this.TempVideoName = FileName;
	}
	

	public void Pause() {
		// IsPausing changes only when a source exists; PlayCoreGetCameraPlayerState reports 6
		// while it is set, unless the stopping or stopped flags take precedence.
		if (mSourceControl != null) {
			mSourceControl.Pause();
			IsPausing =true;
		}
	}

	public void Resume() {
		if (mSourceControl != null) {
			mSourceControl.Resume();
			IsPausing =false;
		}
	}

	public void SetPlayModel(int PlayModel) {
		this.PlayModel = PlayModel;
	}
	public int GetPlayModel(){
		return PlayModel;
	}

	/*
	 * 停止播放
	 */
	public void Stop() {
		// connectType is cleared even without a source; all other teardown happens only when a
		// source exists.
		connectType = "";
		if (mSourceControl != null) {
			// Alarm reception is stopped on a separate thread so Stop does not wait for it, and
			// isAlarmming is cleared at once.
			if(isStartAlarm){
			    if(isAlarmming){
				 	new Thread() {  
			   		    public void run()  
			   		    { 
			   		    	CameraStopGetAlarmInfo();
			   		    }
					}.start();      
					isAlarmming = false ;
				}
			}
			try {
				// From here on GetPlayerState reports 2 rather than 0 while no source is held.
				firststate = false;
				ThreadisTrue = false;
				if (DecodeGlDisplay != null) {
					DecodeGlDisplay.Stop();
					// The display is discarded, so the next start creates a new one.
					DecodeGlDisplay = null;
				}

					if (mSourceControl != null) {
						// The source is stopped while its monitor is held, then released together
						// with tDevCodec; isStop is raised only after the source's Stop has
						// returned.
						synchronized (mSourceControl) {
							if (mSourceControl != null) {
								mSourceControl.Stop();
								isStop = true;
								mSourceControl = null;
								tDevCodec = null;
							}
						}
					}

					// Resets the reported bitrate; the byte-count window inside GetNextVideoFrame
					// keeps its own state.
					this.FrameBitRate = 0;
			} catch (Exception err) {
				isStoping = false;
				err.printStackTrace();

			}
			isStoping = false;
		}
	}


	/**
	 * Has no body; the teardown is done by Stop.
	 */
	public synchronized void Realse() {

	}


	 /*
	  *获取当前播放时间和总时间
	  */
	 public String GetCurrentPlayTime(){
	
		// Formats the display's play time through Utility.FormateTime, or time 0 when there is no
		// display.
		return  (DecodeGlDisplay != null? Utility.FormateTime(DecodeGlDisplay.GetCurrentPlayTime()):Utility.FormateTime(0));
	 }
	 
	 public int GetPlayFile_CurPlayPos(){
		 if(mSourceControl == null )
			 return 0;
			 return mSourceControl.GetPlayTimeFile_CurPlayPos();
	 }
		
	 public int GetPlayFrameRate(){
		 return  (DecodeGlDisplay != null?DecodeGlDisplay.GetPlayFrameRate():0);
	 }
	 public int GetPlayFrameWidht(){
		 return  (DecodeGlDisplay != null?DecodeGlDisplay.GetFrameWidth():0);
	 }
	 public int GetPlayFrameHeight(){
		 return  (DecodeGlDisplay != null?DecodeGlDisplay.GetFrameHeight():0);
	 }
	 
	 
	 public int GetCurrentPlayTime_Int(){
		 // The raw value that GetCurrentPlayTime formats; 0 without a display.
		 return  (DecodeGlDisplay != null ? DecodeGlDisplay.GetCurrentPlayTime():0);
	 }


 	/**
 	 * Uses a new Mp4StreamParser on every call and reads the file at path; the session's source
 	 * and display are not involved.
 	 */
 	public TMp4FileInfo GetMp4FileInfo( String path){
 		TMp4FileInfo Mp4FileInfo = null;
 		Mp4StreamParser mMp4StreamParser = new Mp4StreamParser();

 		if(mMp4StreamParser != null){
				Log.e("GetMp4FileInfo","GetMp4FileInfo is "+path);
				Mp4FileInfo = mMp4StreamParser.GetMp4FileInfo(path);
 		}
		return Mp4FileInfo;
	}


	
	public int GetCurrentTime_Int(){
		 return  (DecodeGlDisplay != null? DecodeGlDisplay.getCurrentTime():0);
	 }
	 
	 public String GetFileAllTime(){
		 // The string form resets AllFileTime to 0 when no source is held, while
		 // GetFileAllTime_Int keeps and returns the last stored value.
		 AllFileTime = 0;
		 if(mSourceControl != null)
	   	     AllFileTime = mSourceControl.GetFileAllTime();
		return Utility.FormateTime(AllFileTime);	
	 }
	 
	 public int GetFileAllTime_Int(){
		 if(mSourceControl != null)
	   	     AllFileTime = mSourceControl.GetFileAllTime();
		return AllFileTime;	
	 }
	 
	 //改变码流
	 public int CameraSwitchChannel( int streamtype  ){
		 // Needs both a source and tDevNodeInfor, which tmpPlay fills only when isQueryDevInfo is
		 // set. Returns 1 whenever a switch was attempted, even a failed one; the stored stream
		 // type and MediaStreamType change only when the switch returns 0.
		 if(mSourceControl != null ){
	    	   if(tDevNodeInfor== null)
	    			return -1 ;
	    		 
	           if(CameraSwitchChannel(tDevNodeInfor.iChNo ,streamtype) == 0){
	               tDevNodeInfor.streamtype = streamtype;
	    	       MediaStreamType =tDevNodeInfor.streamtype;
	           }
			   return 1  ;
		 }
			   
		 return -1  ;
	 }

	public int CameraSwitchChannel(int channel ,int streamtype){
		// Attempted only while PlayCoreGetCameraPlayerState reports 2, which it does only when the
		// source reports 2 and isHaveVideodata is set.
		if(mSourceControl != null && PlayCoreGetCameraPlayerState() == 2){
			Log.d("CameraSwitchChannel",  channel+"->CameraSwitchChannel:"+streamtype);
			return mSourceControl.CameraSwitchChannel(channel ,streamtype);
		}
		return -1;
	}
	 public void SetFMT_RGB(int FMT_RGB){
		this.FMT_RGB = FMT_RGB;
	}	
	 
	 /**
	  * On a stop command the caller's thread sleeps 35 ms after sending it and then clears
	  * PtzControling; any other command sets it at once. An interrupted sleep is caught and
	  * printed, leaving PtzControling true.
	  */
	 public void  SetPtz(int usPTZCmd ,int usStep){ 
		 try{
			 if(mSourceControl != null){
				 mSourceControl.SetPtz(usPTZCmd, usStep);
				 if(usPTZCmd == CORE_MD_STOP){
					 Thread.sleep(35);   
					 PtzControling = false ; 
				 }else{
					 PtzControling = true ; 
				 }
			 }
		 }catch (Exception err) {  
			  err.printStackTrace(); 
		}  
	 }
	 /*
	  * 注意,目前拓展接口最多支持到4个参数
	  */
	 public void  SetPtzEx(final int usPTZCmd ,final int ustParam ){
		 try{
			 if(mSourceControl != null){
				 // The two-parameter form sends 0 as the third and fourth parameters.
				 mSourceControl. SetPtzEx(usPTZCmd, ustParam,0,0);
				 if(usPTZCmd == CORE_MD_STOP){
					 Thread.sleep(35);   
					 PtzControling = false ; 
				 }else{
					 PtzControling = true ; 
				 }
			 }
		 }catch (Exception err) {  
			  err.printStackTrace(); 
		}  
		
	 }
	 
	 /*
	  * 注意,目前拓展接口最多支持到4个参数
	  */
	 public void  SetPtzEx(final int usPTZCmd ,final int ustParam,final int ustParam2,final int ustParam3){
		 try{
			 if(mSourceControl != null){
				 mSourceControl. SetPtzEx(usPTZCmd, ustParam,ustParam2,ustParam3);
				 if(usPTZCmd == CORE_MD_STOP){
					 Thread.sleep(35);   
					 PtzControling = false ; 
				 }else{
					 PtzControling = true ; 
				 }
			 }
		 }catch (Exception err) {  
			  err.printStackTrace(); 
		}  
		 
	 }

	/**
	 * The Kl methods forward to the source and return -1 when no source is held.
	 */
	public int KlControlDirection(int i ){
		if(mSourceControl != null){
			return  mSourceControl.KlControlDirection(i);
		}
		return -1 ;
	}

	public int KlPowerOn(){
		if(mSourceControl != null){
			return mSourceControl.KlPowerOn();
		}
		return -1 ;
	}


	public int KlPowerOff(){
		if(mSourceControl != null){
			return mSourceControl.KlPowerOff();
		}
		return -1 ;
	}



	public int KlLedOn( ){
		if(mSourceControl != null){
			return mSourceControl.KlLedOn();
		}
		return -1 ;
	}


	public int KlLedOff(  ){
		if(mSourceControl != null){
			return mSourceControl.KlLedOff();
		}
		return -1 ;
	}

	public int KlSetWorkState(int iWorkState){
		if(mSourceControl != null){
			return mSourceControl.KlSetWorkState(iWorkState);
		}
		return -1 ;
	}

	public int KlGetWorkState( ){
		if(mSourceControl != null){
			return mSourceControl.KlGetWorkState();
		}
		return -1 ;
	}


	public int KlGetPowerState( ){
		if(mSourceControl != null){
			return mSourceControl.KlGetPowerState();
		}
		return -1 ;
	}
	public int KlGetBatteryState() {
		if (mSourceControl != null) {
			return mSourceControl.KlGetBatteryState();
		}
		return -1;
	}

	public int KlSyncTime(TDateTime DevTime){
		if(mSourceControl != null){
			return mSourceControl.KlSyncTime(DevTime);
		}
		return -1 ;
	}

	public int KlSetMonitorMode(int MonitorMode){
		if(mSourceControl != null){
			return mSourceControl.KlSetMonitorMode(MonitorMode);
		}
		return -1 ;
	}
	 
		public boolean GetIsPPT() {
			return IsPPTaudio;
		}
		
		public void SetPPtMode(boolean mode ) {
			DoublePPT = mode;
		}
				
		public boolean GetIsVoicePause() {
			return voicePause ;
		}

		 
		/**
		 * 获取码流码率
		 */
		public int GetFrameBitRate(){
			return FrameBitRate ;
			
		}
		
		public  int GetFrameRate( ){
			return FrameRate ;
		}

		/**
		 * Returns 0 for any session; getStreamType below reads the queried stream type instead.
		 */
		public int GetStreamType(){
			return 0;
		}

		/**
		 * Returns -1 unless a source exists and tDevNodeInfor has been filled.
		 */
		public int getStreamType(){

			if(mSourceControl != null ){

				if(tDevNodeInfor != null ){
					return tDevNodeInfor.streamtype;
				}
			}
			return -1;
		}

		/**
		 * Returns 0 when no source is held, the same value a source may return.
		 */
		public int ControlMp4PlaySpeed(int speed){
			int ret =0 ;
			if(mSourceControl != null ){
				ret = mSourceControl.ControlMp4PlaySpeed(speed);
			}

			return ret;
		}


	/*发送遥控开锁命令*/
	public int SendOpenLockCmd(String Cmd) {
		// Returns 0 without a source and 1 if the pause or the send throws; the 35 ms pause runs
		// on the calling thread before every send.
		int Ret = -1;
		try {
			if (mSourceControl == null) {
				return 0;
			}
			Thread.sleep(35);
			Ret = mSourceControl.SendOpenLockCmd(Cmd);
		} catch (Exception e) {
			e.printStackTrace();
			Ret = 1;
		}
		return Ret;
	}

	/*
	 * 获取下位机电量
	 */
	public int GetDongJiPowerLeft(){
		// Returns the stored PowerLeft, 100 until something assigns it; no device call is made.
		return PowerLeft;	
	}

	/*设置遥控控制方向*/
	public void SetDongJiControl(final int Direction, final int Step) {
		try {
			if (mSourceControl != null) {
				// Calls the two-argument SetPtzEx of the source directly, so PtzControling is left
				// untouched.
				mSourceControl. SetPtzEx(Direction, Step);
			}
			} catch (Exception e) {
				e.printStackTrace();
			};
	}

	public void SetOpenLog(boolean openLog){
		this.OpenLog = openLog ;
	}
	public boolean GetOpenLog(){
		return this.OpenLog ;
	}


	public void SetCurrentPlayTime(int playTime){
		CurrentPlayTime = playTime;
	}




	public int GetSeekTime(){
		return SeekTime ;
	}

	public void SetSeekTime(int playTime){
		SeekTime = playTime;
	}


	/**
	 * Frames are read only while a download is active; otherwise the result is null.
	 */
	public byte[] PlayerCore_CameraRecFileGetFrame(int iParam, TMediaFrameInfo info){
		if(mSourceControl != null && iDownloadId != 0)
			return mSourceControl.Down_CameraRecFileGetFrame(iDownloadId, iParam, info);
		return null;
	}

	/**
	 * -333 means no source and -1 means no active download; both query methods use these codes.
	 */
	public int PlayerCore_CameraRecFileGetPercent(){
		if(mSourceControl == null)
			return -333;
		if(iDownloadId == 0)
			return -1;
		return mSourceControl.Down_CameraRecFileGetPercent(iDownloadId);
	}

	public int PlayerCore_CameraRecFileQueryState(){
		if(mSourceControl == null)
			return -333;
		if(iDownloadId == 0)
			return -1;
		return mSourceControl.Down_CameraRecFileQueryState(iDownloadId);
	}

	public int PlayerCore_CameraRecFileStartDown(String FileName, TDateTime aBeginTime, TDateTime aEndTime){
		int ret = 0;
		// For CCHSERVER any active download is stopped, which also drops the source, and a new
		// source is built from DeviceNo; other server types use the source already held.
		if(ServerType == CCHSERVER){
			PlayerCore_CameraRecFileStopDown();
			mSourceControl = new NewLiveSource();
			mSourceControl.InitParam(DeviceNo, MediaStreamType, this);
		}
		// Returns 333 when there is no source, 1 when the source returns download id 0, and 0 when
		// a download started.
		if(mSourceControl == null){
			ret = 333;
		}else{
			// An active download on a reused source is stopped before the new one begins, so only
			// one download id is tracked.
			if(iDownloadId != 0){
				mSourceControl.Down_CameraRecFileStopDown(iDownloadId);
				iDownloadId = 0;
			}
			iDownloadId = mSourceControl.Down_CameraRecFileStartDown(FileName, aBeginTime, aEndTime);
			if(iDownloadId == 0){
				ret = 1;
			}
		}
		return ret;
	}

	public void PlayerCore_CameraRecFileStopDown(){
		// The source is dropped too, so the percent and state queries return -333 afterwards.
		if(mSourceControl != null && iDownloadId != 0){
			mSourceControl.Down_CameraRecFileStopDown(iDownloadId);
			iDownloadId = 0;
			mSourceControl = null;
		}
	}


	CustomIntface customIntface;

	/**
	 * Only getCustomData calls it, after a PlayAddress with iCustom set has opened the source.
	 */
	public void setCustomCallback(CustomIntface callBack){
		this.customIntface =callBack;
	}

	/*
	 获取接收到的包总数
	 * */
	public long getDataCount(){
		// Returns 0 when there is no display, which includes the time after Stop.
		return DecodeGlDisplay == null ? 0 : DecodeGlDisplay.getDataCount();
	}


	boolean isKLSetHighFrame = false ;
	boolean isKLSetFrameing = false ;
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public Context mContext;
	/**
	 * Sources read this when a start or configuration method initialises them, so a change affects
	 * only sources initialised afterwards.
	 */
	public int getMediaStreamType() {
		return MediaStreamType;
	}

	public void setMediaStreamType(int mediaStreamType) {
		MediaStreamType = mediaStreamType;
	}


	OnFrameListenter onFrameListenter;

	public OnFrameListenter getOnFrameListenter() {
		return onFrameListenter;
	}

	/**
	 * Also updates a display that already exists; displays created later receive it through their
	 * constructor.
	 */
	public void setOnFrameListenter(OnFrameListenter onFrameListenter) {
		this.onFrameListenter = onFrameListenter;
		if(DecodeGlDisplay != null){
			DecodeGlDisplay.onFrameListenter = onFrameListenter;
		}
	}

	/**
	 * Runs on the playback worker after PlayAddress succeeded. Channels, record types and alarm
	 * types are queried in that order, and each list is read until its Next call returns null. If
	 * any query returns non-zero, the method returns without calling back, so the callback only
	 * ever receives all three lists. sDevUserName goes to the queries, sDevAddr only to the callback.
	 */
	final void getCustomData(String sDevAddr,String sDevUserName){
		List<TDevChannelInfo> mTDevChannelInfo = new ArrayList<>();
		List<TDevRecordType> mTDevRecordType = new ArrayList<>();
		List<TDevAlarmEvent> mTDevAlarmEvent = new ArrayList<>();

			if (QueryChannleList(sDevUserName) == 0) {

				TDevChannelInfo mTDevChannel = null;

				while ((mTDevChannel = GetNextChannel()) != null) {
					mTDevChannelInfo.add(TDevChannelInfo.copy(mTDevChannel));
					Log.d("getCustomData","GetNextChannel:获取通道信息:"+mTDevChannel.sDevName);
				}
			} else {
				Log.d("getCustomData","getCustomData:获取通道信息失败");
				return;
			}

			if (QueryRecordTypeList(sDevUserName) == 0) {
				TDevRecordType tDevRecordType = null;
				while ((tDevRecordType = GetNextRecordType()) != null) {
					mTDevRecordType.add(TDevRecordType.copy(tDevRecordType));

					Log.d("getCustomData","GetNextRecordType:获取录像类型"+tDevRecordType.name);
				}
			} else {
				Log.d("getCustomData","getCustomData:获取录像类型失败");
				return;
			}


			if (CameraCallCustomFuncQueryDevAlarmType(sDevUserName) == 0) {
				TDevAlarmEvent tDevAlarmEvent = null;

				while ((tDevAlarmEvent = Camera_GetNextAlarmType()) != null) {
					Log.d("getCustomData","Camera_GetNextAlarmType:获取报警类型"+tDevAlarmEvent.alarmName);
					mTDevAlarmEvent.add(TDevAlarmEvent.copy(tDevAlarmEvent));
				}
			} else {
				Log.d("getCustomData","getCustomData:获取报警类型失败");
				return;
			}

		TCustomData mTCustomData = new TCustomData() ;
		mTCustomData.tDevChannelInfo = mTDevChannelInfo;
		mTCustomData.tDevAlarmEvent = mTDevAlarmEvent;
		mTCustomData.tDevRecordType = mTDevRecordType;

		if(customIntface != null) {
			customIntface.CallBack(sDevAddr, mTCustomData);
		}
	}

	// 获取录像类型
	public int QueryRecordTypeList(String sUser){
		// The query methods return -1 and the GetNext methods null when no source is held;
		// getCustomData treats a null as the end of each list.
		if(mSourceControl != null ){
			return mSourceControl.QueryRecordTypeList(sUser);
		}
		return -1 ;
	}
	// 获取通道列表
	public int QueryChannleList(String sUser){
		if(mSourceControl != null ){
			return mSourceControl.QueryChannleList(sUser);
		}
		return -1 ;
	}


	// 获取下一个报警类型
	public TDevAlarmEvent Camera_GetNextAlarmType(){
		if(mSourceControl != null ){
			return mSourceControl.Camera_GetNextAlarmType();
		}
		return null ;
	}
	// 获取下一个通道
	public TDevChannelInfo GetNextChannel(){
		if(mSourceControl != null ){
			return mSourceControl.GetNextChannel();
		}
		return null ;
	}
	// 获取下一个录像类型
	public TDevRecordType GetNextRecordType(){
		if(mSourceControl != null ){
			return mSourceControl.GetNextRecordType();
		}
		return null ;
	}

	public int CameraCallCustomFuncQueryDevAlarmType(String UID){
		if(mSourceControl != null ){
			return mSourceControl.CameraCallCustomFuncQueryDevAlarmType(UID);
		}
		return -1 ;
	}


	TDevCodec tDevCodec;

}
