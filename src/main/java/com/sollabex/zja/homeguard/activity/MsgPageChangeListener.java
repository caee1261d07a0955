/*
 * Reacts to swipes between the message tabs. It keeps the radio group in step with the page and
 * records the selected tab and its alarm type code. It zeroes the unread counts for that tab's
 * types in SessionHelper.messageCounts, persists the whole map as JSON, and refreshes the badges.
 * Switching tabs also ends edit mode.
 */
package com.sollabex.zja.homeguard.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.PrefsUtil;

class MsgPageChangeListener implements ViewPager.OnPageChangeListener {

    final MsgActivity msgActivity;

    MsgPageChangeListener(MsgActivity msgActivity) {
        this.msgActivity = msgActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Radio button children must be in the same order as the pages, since the index is used
        // directly.
        msgActivity.tabGroup.check(msgActivity.tabGroup.getChildAt(position).getId());

        msgActivity.currentTab = position;

        // 更新对应的列表消息为已读
        if (position == 0) {
            // Count keys are the device sn followed by the type code. For example, sn "A1" gives
            // key "A16".
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "6", 0);
            if (MsgActivity.deviceData.getIs_admin().equals("1")) {
                msgActivity.editButton.setVisibility(View.VISIBLE);
            }
            msgActivity.typeCode = "6";
        } else if (position == 1) {
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "7", 0);
            if (MsgActivity.deviceData.getIs_admin().equals("1")) {
                msgActivity.editButton.setVisibility(View.VISIBLE);
            }
            msgActivity.typeCode = "7";
        } else if (position == 2) {
            // Page 2 covers types 11 through 15 and clears all five, but typeCode becomes "11"
            // alone.
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "11", 0);
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "12", 0);
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "13", 0);
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "14", 0);
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "15", 0);
            if (MsgActivity.deviceData.getIs_admin().equals("1")) {
                msgActivity.editButton.setVisibility(View.VISIBLE);
            }
            msgActivity.typeCode = "11";
        } else if (position == 3) {
            // Page 3 sets no typeCode, so the previous tab's value stays. It hides the edit
            // button, but only for admins.
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "25", 0);
            if (MsgActivity.deviceData.getIs_admin().equals("1")) {
                msgActivity.editButton.setVisibility(View.INVISIBLE);
            }
        }

        // 保存未读消息数
        String jsonString = msgActivity.gson.toJson(SessionHelper.messageCounts);
        // The full map is written under "message" each time, replacing the previous saved copy.
        PrefsUtil.putString(msgActivity, "message", jsonString);

        // 刷新界面上的提示数标签
        msgActivity.refreshBadges();
        // 切换选项卡时退出编辑模式并刷新页面
        if (SessionHelper.isEditMode) {
            msgActivity.editButton.setText("删除");// 编辑标签
            msgActivity.deleteLayout.setVisibility(View.GONE);// 删除选择下拉框父控件
            SessionHelper.isEditMode = false;
            msgActivity.refreshCurrentPage();
        }
    }
}
