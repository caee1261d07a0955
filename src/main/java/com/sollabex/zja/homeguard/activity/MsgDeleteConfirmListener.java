/*
 * Confirms deletion of the selected messages. It joins the ids into one comma-separated string and
 * posts it with the device sn, the current alarm type and the stored token. Then it clears the
 * selection, closes the dialog and leaves edit mode before refreshing the page.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.view.View;

import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;
import com.superlog.SLog;

import java.util.ArrayList;

class MsgDeleteConfirmListener implements DialogInterface.OnClickListener {

    final MsgActivity msgActivity;

    final ArrayList<String> selectedIds;

    MsgDeleteConfirmListener(MsgActivity msgActivity, ArrayList<String> selectedIds) {
        this.msgActivity = msgActivity;
        this.selectedIds = selectedIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String joinedIds = "";
        // Joins ids with commas, e.g. ["3","8","12"] gives "3,8,12"; an empty list gives "".
        for (int i = 0; i < selectedIds.size(); i++) {
            if (i == selectedIds.size() - 1) {
                joinedIds = joinedIds + selectedIds.get(i);
            } else {
                joinedIds = joinedIds + selectedIds.get(i) + ",";
            }
        }
        SLog.d(joinedIds);
        // typeCode is set by the tab listener, so the delete applies to the current tab's alarm
        // type. The token falls back to "" when none is stored.
        HttpPoster.postSuccessOnly(
                msgActivity,
                "https://m.homeguard.example/cxqj/devmsg/delmsg",
                "sn", MsgActivity.deviceData.getSn(), "alarmType", msgActivity.typeCode, "ids", joinedIds,
                "token", PrefsUtil.getString(msgActivity, "token", ""));

        // The selection is cleared right after the post is issued, not after a reply arrives.
        selectedIds.clear();

        dialog.dismiss();
        // 删除后本页面退出编辑模式，刷新页面

        msgActivity.editButton.setText("删除");// 编辑标签
        msgActivity.deleteLayout.setVisibility(View.GONE);// 删除选择下拉框父控件
        SessionHelper.isEditMode = false;

        // The refresh comes after isEditMode is reset, so the page redraws without edit controls.
        msgActivity.refreshCurrentPage();
    }
}
