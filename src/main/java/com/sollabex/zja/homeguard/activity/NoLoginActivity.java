/*
 * Shows a live view from a locally saved device without an account: onResume reloads the stored
 * device id and password and starts a state-polling thread, while onPause stops playback and
 * clears the static isActive flag. Button clicks start, stop or talk through the PlayGlCore
 * player, open the scanner to add a device, or ask for a phone number and upload the current day's
 * log file. Playback is stopped off the UI thread through PlayerStopThread, optionally reporting
 * to a handler, and getStateDescription turns player state codes into status text while showing or
 * hiding the background image.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Player.Core.PlayerClient;
import com.Player.Core.PlayGlCore;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.ImageSaver;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.zxing.activity.CaptureActivity;

import java.io.File;
import java.text.SimpleDateFormat;

import javax.net.ssl.SSLContext;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NoLoginActivity extends AppCompatActivity implements View.OnClickListener {
	@ViewInject(R.id.lay_play)
	private LinearLayout layPlay;
	@ViewInject(R.id.lay_stop)
	private LinearLayout layStop;
	@ViewInject(R.id.lay_talk)
	private LinearLayout layTalk;
	@ViewInject(R.id.iv_live)
	private ImageView ivLive;
	@ViewInject(R.id.iv_background)
	private ImageView ivBackground;
	@ViewInject(R.id.tv_state)
	TextView tvState;
	@ViewInject(R.id.lay_add)
	private LinearLayout layAdd;
	@ViewInject(R.id.view_talk)
	LinearLayout viewTalk;
	@ViewInject(R.id.iv_animate)
	private ImageView ivAnimate;
	@ViewInject(R.id.btn_commit)
	private Button btnCommit;
	@ViewInject(R.id.tv_back)
	private TextView tvBack;
	@ViewInject(R.id.tv_title)
	private TextView tvTitle;
	@ViewInject(R.id.tv_Rec)
    TextView tvRec;
	/**
	 * Static, so one value is shared by every instance; it is set true in onResume and false in
	 * onPause, onDestroy and on the back key.
	 */
	public static boolean isActive = true;
	private MyApplication app;
	PlayerClient playerClient;
	String deviceId, devicePwd;
	AnimationDrawable animation;
	PlayGlCore playerCore;
	Handler handler = new NoLoginHandler(this);
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nologin);
		x.view().inject(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.
				FLAG_TRANSLUCENT_STATUS);
		app = (MyApplication) getApplication();
		playerClient = app.getPlayerClient();
        {
            // The cast needs the background of iv_animate to be an AnimationDrawable; any other
            // drawable throws ClassCastException here.
            animation = (AnimationDrawable) ivAnimate.getBackground();
        }
		initView();
		initPlayer();
	}


	@Override
	protected void onResume() {
		isActive = true;
		// Read on every resume, so a device added through the scanner is picked up when this
		// screen returns; both stay null until one has been saved.
		deviceId = PrefsUtil.getString(this, "deviceId", null);
		devicePwd = PrefsUtil.getString(this, "devicePwd", null);
		// A new poll thread is started on each resume.
		new PlayerStatePollThread(this).start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		stopPlayback();
		isActive = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return the newest intent rather than the one that created
		// the activity.
		setIntent(intent);
	}

	private void initView() {
		tvTitle.setText(getString(R.string.local_device));
		tvBack.setOnClickListener(this);
		layTalk.setOnClickListener(this);
		layPlay.setOnClickListener(this);
		layStop.setOnClickListener(this);
		layAdd.setOnClickListener(this);
		btnCommit.setOnClickListener(this);

		// The talk button gets this touch listener as well as the click handler in onClick.
		layTalk.setOnTouchListener(new PttTouchListener(this));
	}


	private void initPlayer() {
		playerCore = new PlayGlCore(this);
		// The player draws into ivLive, so initView and view injection must run first.
		playerCore.InitParam("", -1, ivLive);
		playerCore.SetPPtMode(false);
		playerCore.OpenAudio();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lay_play:
				if (deviceId != null) {
					// Playback is stopped first and the handler is passed to the stop thread; with
					// no saved device only a toast is shown.
					stopPlaybackAsync(new NoLoginPlayHandler(this));
				} else {
					ToastUtil.showToast(this, getString(R.string.add_device));
				}
				break;
			case R.id.lay_stop:
                stopPlayback();
				ivBackground.setVisibility(View.VISIBLE);
				break;
			case R.id.lay_talk:
				// Push-to-talk toggles only while the player reports state 2, which
				// getStateDescription labels as playing.
				if (isPlaying()) {
					if (playerCore.GetIsPPT()) {
						playerCore.StopPPTAudio();
					} else {
						playerCore.StartPPTAudio();
					}
				} else {
					ToastUtil.showToast(this, getString(R.string.no_live));
				}
				break;
			case R.id.lay_add:
				Intent intent = new Intent(this,
						CaptureActivity.class);
				intent.putExtra("type", "local");
				startActivity(intent);
				break;
			case R.id.btn_commit:
				showInputPhoneDialog();
				break;
			case R.id.tv_back:
				finish();
				break;
		}
		
	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			int eventKeyCode = event.getKeyCode();
			boolean result = true;
			// back key: stop polling and release the player in the background
			if (eventKeyCode == KeyEvent.KEYCODE_BACK) {
				NoLoginActivity.isActive = false;
				// The player is released on a separate thread; the event is consumed by returning
				// true, and other keys get the default handling and its result.
				new Thread(new PlayerDestroyRunnable(this)).start();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}


	public boolean isPlaying(){
		   if(playerCore.PlayCoreGetCameraPlayerState() == 2){
			return true;
		}else{
			return false;
		}
	}

	public void vibrate(Context context, long milliseconds) {  
	    Vibrator vib = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);  
	    vib.vibrate(milliseconds);
	}  
		

	/**
	 * Codes not listed, such as 5, fall back to the connect_fail text, as does 3; 4 and 7 both
	 * give the stop text. Cases 1, 2, 4, 7 and 10 also change ivBackground, so call this on the UI
	 * thread.
	 */
	public String getStateDescription(Context appContext, int state) {
		Log.i("GetDescription", "GetDescription:" + state);

		String description = appContext.getString(R.string.connect_fail);
		switch (state) {
		case 0:
			description = appContext.getString(R.string.ready);
			break;
		case 1:
			ivBackground.setVisibility(View.VISIBLE);
			description = appContext.getString(R.string.connecting);
			break;
		case 2:
			ivBackground.setVisibility(View.GONE);
			description = appContext.getString(R.string.playing);
			break;
		case -101:
			description = appContext.getString(R.string.usererro);
			break;
		case -102:
			description = appContext.getString(R.string.passworderro);
			break;
		case 3:
			description = appContext.getString(R.string.connect_fail); 
			break;
		case 4:
			ivBackground.setVisibility(View.VISIBLE);
			description = appContext.getString(R.string.stop);
			break;
		case 7:
                  ivBackground.setVisibility(View.VISIBLE);
                  description = appContext
                          .getString(R.string.stop);
                  break;
		case 10:
			ivBackground.setVisibility(View.VISIBLE);
			description = appContext.getString(R.string.buffering);
			break;
		
		case 111:
			description = appContext.getString(R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS); 
			break;
		}
		return description;
	}
	

	public void stopPlaybackAsync(Handler mHandler) {
		// A null handler, as from stopPlayback, stops without reporting back.
		new PlayerStopThread(this,mHandler).start();
	}

	public void stopPlayback() {
		stopPlaybackAsync(null);
	}

	private void showInputPhoneDialog() {
		// initialized the dialog
		View view = View.inflate(this,
				R.layout.dialog_view, null);
		TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
		final EditText et_input = (EditText)view.findViewById(R.id.et_input);
		Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);

		final AlertDialog dlg = new AlertDialog.Builder(
				this).create();

		tv_title.setText(getString(R.string.input_phone));
		et_input.setHint(getString(R.string.input_phone));
		// The input is new and empty, so the length is 0 and the cursor sits at the start.
		int length = et_input.getText().toString().length();
		et_input.setSelection(length);

		dlg.setView(view);
		dlg.show();
		
		//confirm button
		btn_ok.setOnClickListener(new PhoneInputConfirmListener(this,et_input,dlg));
		//cancel button
		btn_cancel.setOnClickListener(new PhoneInputCancelListener(this,dlg));
		
	
	}	


	public String getLogDate() {
		SimpleDateFormat dfs = new SimpleDateFormat("MM-dd");
		java.util.Date date = new java.util.Date(System.currentTimeMillis());
		// The pattern gives two-digit month and day joined by a hyphen, so the log is named like
		// MM-dd.log and its copy MM-dd2.log.
		return dfs.format(date);
	}

	// copies today's log file and uploads the copy together with the phone number
	void uploadLog(String phone) {
		RequestParams params = new RequestParams("https://app.example/api/feedback/upload");
		// With external storage mounted the log folder is under it; otherwise it is taken under
		// the system root directory.
		if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
        {
			String log  = android.os.Environment.getExternalStorageDirectory().getPath() + "/SmartHome/log/" + getLogDate() + ".log";
			String log2  = android.os.Environment.getExternalStorageDirectory().getPath() + "/SmartHome/log/" + getLogDate() + "2.log";
			ImageSaver.copyFile(new File(log),new File(log2),true);
			// The copy, not the original, is attached to the form.
			params.addBodyParameter("log", new File(log2));
		}
		else
		{
			String log  = android.os.Environment.getRootDirectory().getPath() + "/SmartHome/log/" + getLogDate() + ".log";
			String log2  = android.os.Environment.getRootDirectory().getPath() + "/SmartHome/log/" + getLogDate() + "2.log";
			ImageSaver.copyFile(new File(log),new File(log2),true);
			params.addBodyParameter("log", new File(log2));
		}

		// The sn field is sent as the literal text null.
		params.addBodyParameter("sn", "null");
		params.addBodyParameter("telephone", phone);
		params.addBodyParameter("osType","0");
		// A form with one file is otherwise sent as the bare file, without the fields.
		params.setMultipart(true);
		// ssl
		SSLContext sslContext = SslContextFactory.createSslContext(this);
		// Without an SSL context no request is sent and nothing is shown to the user; a debug log
		// line is written only when debugging is on.
		if(sslContext == null){
			if(SessionHelper.debugEnabled)
				Log.d("ssl", "ssl error");
		}else{
			params.setSslSocketFactory(sslContext.getSocketFactory());
			x.http().post(params, new CommitResultCallback(this));	
		}
		
	}

}
