/*
 * Lists the mp4 recordings saved for the current phone under SmartHome/video on external storage
 * in a grid, largest number first. loadVideoPaths keeps mp4 files whose names start with 17
 * digits, sorts those digits as numbers in descending order and rebuilds one path per number.
 * initView shows the empty view when nothing is found, and otherwise feeds the paths to a
 * FileImageAdapter.
 */
package com.sollabex.zja.homeguard.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.FileImageAdapter;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileVideoPager extends BasePager {
	private GridView gridView;
	private LinearLayout emptyView;
	public static FileImageAdapter videoAdapter;
	
	
	public FileVideoPager(Activity activity) {
		super(activity);
	}
	
	@SuppressLint("DefaultLocale")
	public static boolean isVideoFile(String filePath)
	{
		// Takes the text after the last dot, lowercased, so 'x/clip.MP4' gives 'mp4'; with no dot,
		// lastIndexOf is -1 and the whole path is compared.
		String end=filePath.
		substring(filePath.lastIndexOf(".")+1,filePath.length()).toLowerCase();
		
		if(end.equals("mp4"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static ArrayList<String> loadVideoPaths()  
	{  
	    ArrayList<Long> list = new ArrayList<>();
	    ArrayList<String> videoPaths = new ArrayList<>();

	    // The folder ends with the myPhone preference, so each phone number has its own folder;
	    // with no value stored it is the video folder itself.
	    String filePath=Environment.getExternalStorageDirectory().toString()+File.separator+
	    		"/SmartHome/video/" + PrefsUtil.getString(activity, "myPhone", "");  
	    
	    File folder = new File(filePath);  
	    // listFiles returns null when the folder is missing or unreadable, and an empty list is
	    // returned then.
	    File[] files = folder.listFiles();
	    String dateString = "";

	    if (files != null) 
	    {  
	    	for(int i = 0; i<files.length; i++)
	    	{
	    		File file = files[i];  
	    		
	    		// Only names that start with 17 digits (the time the app names its recordings by)
	    		// are listed; another video in the folder is passed over.
	    		if(isVideoFile(file.getPath()) && file.getName().matches("\\d{17}.*"))
	    		{  
	    			int index = file.getPath().lastIndexOf("/");
	    			dateString = file.getPath().substring(index + 1);
	    			// Seventeen digits fit in a long. Two files with the same leading digits give
	    			// the same entry twice.
	    			String date = dateString.substring(0, 17);
	    			list.add(Long.parseLong(date));
	    		}
	    	}
	    	
	    	// Sorting and then reversing gives descending order, largest number first.
	    	Collections.sort(list);
	    	Collections.reverse(list);
	    	
	    	for(int i = 0; i<list.size(); i++)
			{
				
	    		// Each path is rebuilt as folder/<number>.mp4 rather than taken from the scanned
	    		// name, and any leading zeros of the digits are gone after the long parse.
	    		videoPaths.add(filePath+"/" + list.get(i) + ".mp4");
			}
	    	
	    }
	    
	    return videoPaths;  
	}  
	
	@Override
	public void initView() {
		super.initView();

		rootView = View.inflate(activity, R.layout.pager_file_video, null);
		gridView = (GridView)rootView.findViewById(R.id.gv_video);
		emptyView = (LinearLayout)rootView.findViewById(R.id.ll_noMsg2);
		// When the folder is empty the grid is hidden and videoAdapter is not replaced; otherwise
		// the folder is scanned a second time for the adapter.
		if(loadVideoPaths().size()<1){
			emptyView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}else{
			videoAdapter = new FileImageAdapter(activity, loadVideoPaths());
			gridView.setAdapter(videoAdapter);
		
		}
	}

}
