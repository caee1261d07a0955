/*
 * Shows local pictures and videos as two ViewPager pages, with a RadioGroup as tabs and a delete
 * action. fileType picks the current kind, 0 for images and 1 for videos; the delete dialog and
 * the adapter refresh both read it. The dialog refreshes the current page's adapter and takes
 * FileImageAdapter.deletePath as the paths to delete before it is shown. onDestroy resets
 * SessionHelper.isFileDeleteMode.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.FileImageAdapter;
import com.sollabex.zja.homeguard.adapter.MsgPagerAdapter;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.pager.BasePager;
import com.sollabex.zja.homeguard.pager.FileImagePager;
import com.sollabex.zja.homeguard.pager.FileVideoPager;

import java.util.ArrayList;

public class LocalFileActivity extends AppCompatActivity {
	ViewPager filePager;
	RadioGroup tabGroup;
	TextView deleteText;
	ArrayList<BasePager> fileTabs;
	ArrayList<String>deletedPaths;
	/**
	 * Starts at 0, so images are the current kind; any value other than 0 or 1 leaves the dialog
	 * without a message and refreshes nothing.
	 */
	int fileType;
	Handler handler = new FileHandler(this);

	private void initViews() {
		tabGroup = (RadioGroup)findViewById(R.id.rg_file);
		filePager = (ViewPager)findViewById(R.id.vp_file);
		deleteText = (TextView)findViewById(R.id.tv_delete);
		deleteText.setOnClickListener(new DeleteClickListener(this));
		fileTabs = new ArrayList<>();
		fileTabs.add(new FileImagePager(LocalFileActivity.this));
		fileTabs.add(new FileVideoPager(LocalFileActivity.this));

		MsgPagerAdapter  msgPagerAdapter = new MsgPagerAdapter(fileTabs);
		filePager.setAdapter(msgPagerAdapter);
		// The image tab is checked to match the image pager, which was added to fileTabs first.
		tabGroup.check(R.id.rb_image);
		int sizeOfImage = FileImagePager.loadImagePaths().size();
		// Delete is shown at start when there is at least one image.
		if(sizeOfImage>0){
			deleteText.setVisibility(View.VISIBLE);
		}else{
			deleteText.setVisibility(View.GONE);
		}
		filePager.addOnPageChangeListener(new PageChangeListener(this));
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
	}
	/**
	 * OK is set as the negative button and cancel as the positive one, so DeleteConfirmListener
	 * handles the negative button.
	 */
	final  void showDeleteDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.attention));
		if(fileType==0){
			builder.setMessage(getString(R.string.sure_delete_allPic));
		}else if(fileType==1){
			builder.setMessage(getString(R.string.sure_delete_allVideo));
		}
		refreshCurrentAdapter();
		// Assigns a reference to the static list, not a copy, and takes the image adapter's list
		// in video mode too.
		deletedPaths = FileImageAdapter.deletePath;
		builder.setNegativeButton(getString(R.string.OK), new DeleteConfirmListener(this));
		builder.setPositiveButton(getString(R.string.cancel), new DeleteCancelListener(this));
		builder.show();
	}

	final void refreshCurrentAdapter(){
		if(fileType==0){
			FileImagePager.imageAdapter.refreshAdapter("pic");
		}else if(fileType==1){
			FileVideoPager.videoAdapter.refreshAdapter("video");
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_file);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shows the delete view again only while files of the current kind remain, and refreshes
		// that adapter.
		if (fileType == 0) {
			if (FileImagePager.loadImagePaths().size() < 1) {
				deleteText.setVisibility(View.GONE);
			} else {
				deleteText.setVisibility(View.VISIBLE);
				refreshCurrentAdapter();
			}
		} else if (fileType == 1) {
			if (FileVideoPager.loadVideoPaths().size() < 1) {
				deleteText.setVisibility(View.GONE);
			} else {
				deleteText.setVisibility(View.VISIBLE);
				refreshCurrentAdapter();
			}
		}
		SessionHelper.isFileDeleteMode = false;
	}
}
