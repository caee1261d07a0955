/*
 * Shows a dialog-style activity that can appear over the lock screen. onCreate sets the window
 * flags and adds the activity to the application's list of other activities. The text and buttons
 * are built from the intent's "message" and "result" extras. The message text decides which
 * controls are visible. The confirm button gets an install listener carrying the message and file,
 * and the cancel button gets a cancel listener.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.common.SessionHelper;

import java.io.File;

/**
 * 功能 : 对话框管理类
 */
public class DialogUtilsActivity  extends Activity{
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.dialog_layout);
	        // These flags dismiss the keyguard, turn the screen on, show the dialog over the lock
	        // screen and keep the screen on, so the prompt is visible on a locked or dark device.
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
	                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
	                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
	                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
	                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			MyApplication.getInstance().addOtherActivity(this);
	        initDialog();
		}
		
		private void initDialog() {
			
			// A touch outside the dialog does not close it, so one of the buttons must be used.
			setFinishOnTouchOutside(false);
			//主标题  
			String titleGlobal = getString(R.string.attention);
			//提示信息
			String msg = getIntent().getStringExtra("message");
			// The "result" extra may be absent; the cast then yields null, and that null is passed
			// on to the install listener.
			File resultFile = (File)getIntent().getSerializableExtra("result");
			//确定
			Button btn_commit = (Button) findViewById(R.id.dialog_ensure);
			Button btn_cancel = (Button) findViewById(R.id.dialog_ensure2);
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_progress);
			View view = findViewById(R.id.view);
			// The three install or update messages show the cancel button. Any other message hides
			// the cancel button and the divider view, and shows the progress bar only for the
			// device-upgrade message. A missing "message" extra throws at this equals call.
			if(msg.equals(getString(R.string.installation))
					||msg.equals(getString(R.string.install_new_version))
					||msg.equals(getString(R.string.update_new_version))){
				btn_cancel.setVisibility(View.VISIBLE);
			}else{
				btn_cancel.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
				if(msg.equals(getString(R.string.device_start_ungrade))){
					progressBar.setVisibility(View.VISIBLE);
				}else{
					progressBar.setVisibility(View.GONE);
				}
			}
			
			btn_commit.setOnClickListener(new DialogUtilsInstallListener(this, msg, resultFile));  
			btn_cancel.setOnClickListener(new DialogUtilsCancelListener(this));  
			//设置。。  
			TextView title = (TextView) findViewById(R.id.title);
			title.setText(titleGlobal);  
			TextView tvMsg = (TextView) findViewById(R.id.message);  
			tvMsg.setText(msg); 
		}
		@Override
		protected void onStart() {

	        super.onStart();  
	        // Marks the app as not in the foreground whenever this dialog starts.
	        SessionHelper.isInForeground=false;  
	    }
	}
