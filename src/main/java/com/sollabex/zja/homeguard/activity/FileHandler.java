/*
 * Reacts to the message sent after files are deleted. Message 1 ends delete mode and clears the
 * chosen paths. If the current tab's list is now empty, it swaps that tab's grid for a no-files
 * view and hides the delete button; otherwise the button stays visible. Only the tab given by
 * activity.fileType is checked, and the adapter is redrawn last.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.pager.FileImagePager;
import com.sollabex.zja.homeguard.pager.FileVideoPager;

class FileHandler extends Handler {

    final LocalFileActivity activity;

    FileHandler(LocalFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what == 1 is handled; any other message falls through the switch and does nothing.
        switch (msg.what) {
            case 1:
                //删除后重新加载
                SessionHelper.isFileDeleteMode = false;
                // The deleted paths are dropped, so the next delete starts from an empty choice.
                activity.deletedPaths.clear();
                // fileType 0 is the image tab and 1 the video tab, the same values
                // PageChangeListener sets from the pager position.
                if (activity.fileType == 0) {
                    // The paths are loaded again here, so the count reflects what is left after
                    // the delete rather than the adapter's old list.
                    if(FileImagePager.loadImagePaths().size() < 1){
                        activity.deleteText.setVisibility(View.GONE);
                        activity.findViewById(R.id.ll_noMsg).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.gv_image).setVisibility(View.GONE);
                    }else{
                        activity.deleteText.setVisibility(View.VISIBLE);
                    }
                } else if (activity.fileType == 1) {
                    if(FileVideoPager.loadVideoPaths().size() < 1){
                        activity.deleteText.setVisibility(View.GONE);
                        activity.findViewById(R.id.ll_noMsg2).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.gv_video).setVisibility(View.GONE);
                    }else{
                        activity.deleteText.setVisibility(View.VISIBLE);
                    }
                }
                // Runs for both tabs, after the visibility changes, so the grid shows the new mode
                // and contents.
                activity.refreshCurrentAdapter();
                break;
        }
    }
}
