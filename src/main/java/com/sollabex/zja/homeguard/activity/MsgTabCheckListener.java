/*
 * Handles tab button checks on the message page. The pager moves to the button's child index, and
 * the unread counters for that tab's types are zeroed, saved as JSON in preferences and shown in
 * the badges. Unlike the page listener, it does not change typeCode, the edit button or edit mode.
 */
package com.sollabex.zja.homeguard.activity;

import android.widget.RadioGroup;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.PrefsUtil;

class MsgTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final MsgActivity msgActivity;

    MsgTabCheckListener(MsgActivity msgActivity) {
        this.msgActivity = msgActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int currentTab = group.indexOfChild(group.findViewById(checkedId));
        // This call scrolls smoothly by default, and a change of page fires the pager's page
        // listener when one is registered.
        msgActivity.pager.setCurrentItem(currentTab);

        // Branches by button id rather than index; the unlock tab zeroes types 11 to 15 at once,
        // and any other id only saves and refreshes.
        if (checkedId == R.id.rb_alarm) {
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "6",
                    0);
        } else if (checkedId == R.id.rb_doorBell) {
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "7",
                    0);
        } else if (checkedId == R.id.rb_unLock) {
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "11",
                    0);
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "12",
                    0);
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "13",
                    0);
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "14",
                    0);
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "15",
                    0);
        } else if (checkedId == R.id.rb_push) {
            SessionHelper.messageCounts.put(MsgActivity.deviceData.getSn() + "25",
                    0);
        }
        // 保存未读消息数
        String jsonString = msgActivity.gson.toJson(SessionHelper.messageCounts);
        PrefsUtil.putString(msgActivity, "message", jsonString);

        // 刷新界面上的提示数标签
        msgActivity.refreshBadges();
    }
}
