/*
 * Keeps the tab bar and the local-file screen in step with the pager. A page swipe checks the
 * matching tab and sets fileType. It shows the delete button only when that page has files, and
 * ends delete mode so each page starts in browse mode with the delete label.
 */
package com.sollabex.zja.homeguard.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.pager.FileImagePager;
import com.sollabex.zja.homeguard.pager.FileVideoPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final LocalFileActivity activity;

    PageChangeListener(LocalFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Checks the radio button at the same index as the page, so the order of the tabs must
        // match the order of the pages.
        activity.tabGroup.check(activity.tabGroup.getChildAt(position).getId());
        activity.fileType = position;
        // If the list is empty, the delete button is hidden and no redraw happens. Otherwise the
        // button is shown and the adapter refreshed.
        if (position == 0) {
            if(FileImagePager.loadImagePaths().size() < 1){
                activity.deleteText.setVisibility(View.GONE);
            }else{
                activity.deleteText.setVisibility(View.VISIBLE);
                activity.refreshCurrentAdapter();
            }
        } else if (position == 1) {
            if(FileVideoPager.loadVideoPaths().size() < 1){
                activity.deleteText.setVisibility(View.GONE);
            }else{
                activity.deleteText.setVisibility(View.VISIBLE);
                activity.refreshCurrentAdapter();
            }
        }
        // Delete mode ends on every page change, even when the delete button was hidden.
        SessionHelper.isFileDeleteMode = false;
        activity.deleteText.setText(activity.getString(R.string.delete));;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
