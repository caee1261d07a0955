/*
 * Moves the pager to the page matching the checked tab and ends delete mode with the label reset
 * to delete. It then redraws the adapter for the video or image tab, but only when that tab's list
 * has entries.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.pager.FileImagePager;
import com.sollabex.zja.homeguard.pager.FileVideoPager;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final LocalFileActivity activity;

    TabCheckedListener(LocalFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View checkedButton = group.findViewById(checkedId);
        // The checked button's position in the group is used as the pager index, e.g. the second
        // button selects page 1.
        int index = group.indexOfChild(checkedButton);
        activity.filePager.setCurrentItem(index);
        SessionHelper.isFileDeleteMode = false;
        activity.deleteText.setText(activity.getString(R.string.delete));;
        // Ids other than rb_video and rb_image change the page but trigger no redraw.
        if (checkedId == R.id.rb_video) {
            if (FileVideoPager.loadVideoPaths().size() > 0) {
                activity.refreshCurrentAdapter();
            }
        } else if (checkedId == R.id.rb_image) {
            if (FileImagePager.loadImagePaths().size() > 0) {
                activity.refreshCurrentAdapter();
            }
        }
    }
}
