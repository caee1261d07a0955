/*
 * Lists the pictures saved for the current phone under SmartHome/picture on external storage in a
 * grid, largest number first. loadImagePaths scans the folder, keeps image files whose names start
 * with 17 digits, sorts those digits as numbers in descending order and rebuilds one path per
 * number. initView shows the empty view when nothing is found.
 */
package com.sollabex.zja.homeguard.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.FileImageAdapter;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileImagePager extends BasePager {
	private GridView gridView;
	private LinearLayout emptyView;
	public static FileImageAdapter imageAdapter;

	public FileImagePager(Activity activity) {
		super(activity);
	}

	@SuppressLint("DefaultLocale")
	public static boolean isImageFile(String filePath) {
		// Takes the text after the last dot, lowercased, so 'a/b.JPG' gives 'jpg'; with no dot,
		// lastIndexOf is -1 and the whole path is compared.
		String end = filePath.substring(filePath.lastIndexOf(".") + 1,
				filePath.length()).toLowerCase();

		if (end.equals("jpg") || end.equals("png") || end.equals("gif")
				|| end.equals("jpeg") || end.equals("bmp")) {
			return true;
		} else {
			return false;
		}

	}

	public static ArrayList<String> loadImagePaths() {
		Log.d("time1", "" + System.currentTimeMillis());
		ArrayList<Long> list = new ArrayList<>();
		ArrayList<String> imagePaths = new ArrayList<>();

		// The folder ends with the myPhone preference, so each phone number has its own folder;
		// with no value stored it is the picture folder itself.
		String filePath = Environment.getExternalStorageDirectory()
				.toString()
				+ File.separator
				+ "/SmartHome/picture/" + PrefsUtil.getString(activity, "myPhone", "");
		File folder = new File(filePath);
		// listFiles returns null when the folder is missing or unreadable, and an empty list is
		// returned then.
		File[] files = folder.listFiles();
		String dateString = "";

		if (files != null) {

			for (int i = 0; i < files.length; i++) {
				File file = files[i];

				// Only names that start with 17 digits (the time the app names its pictures by)
				// are listed; another picture in the folder is passed over.
				if (isImageFile(file.getPath()) && file.getName().matches("\\d{17}.*")) {

					int index = file.getPath().lastIndexOf("/");
					dateString = file.getPath().substring(index + 1);
					// Seventeen digits fit in a long, whose largest value has 19. Two files with
					// the same leading digits give the same entry twice.
					String date = dateString.substring(0, 17);
					list.add(Long.parseLong(date));
				}
			}

			// Sorting and then reversing gives descending order, largest number first.
			Collections.sort(list);
			Collections.reverse(list);

			for (int i = 0; i < list.size(); i++) {

				// Each path is rebuilt as folder/<number>.jpeg rather than taken from the scanned
				// name, and any leading zeros of the digits are gone after the long parse.
				imagePaths.add(filePath + "/" + list.get(i) + ".jpeg");

			}

		}

		Log.d("time2", "" + System.currentTimeMillis());
		return imagePaths;
	}

	@Override
	public void initView() {
		super.initView();
		rootView = View.inflate(activity, R.layout.pager_file_image, null);
		gridView = (GridView)rootView.findViewById(R.id.gv_image);
		emptyView = (LinearLayout)rootView.findViewById(R.id.ll_noMsg);
		// When the folder is empty the grid is hidden and imageAdapter is not replaced; otherwise
		// the folder is scanned a second time for the adapter.
		if(loadImagePaths().size()<1){
			emptyView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}else{
			imageAdapter = new FileImageAdapter(activity, loadImagePaths());
			gridView.setAdapter(imageAdapter);
		}
		
	}

	
	
}
