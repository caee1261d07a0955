package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.view.View;

import com.sollabex.zja.homeguard.common.SessionHelper;

import java.util.ArrayList;

/**
 * Cancel handler of the delete-selected dialog: it clears the local selection and leaves edit
 * mode; it sends no request.
 */
class MsgDeleteCancelListener implements DialogInterface.OnClickListener {

    final MsgActivity msgActivity;

    final ArrayList<String> selectedIds;

    MsgDeleteCancelListener(MsgActivity msgActivity, ArrayList<String> selectedIds) {
        this.msgActivity = msgActivity;
        this.selectedIds = selectedIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Emptying the shared list keeps earlier selections from carrying into the next delete.
        selectedIds.clear();

        dialog.dismiss();
        // 本页面退出编辑模式，刷新页面

        msgActivity.editButton.setText("删除");// 编辑标签
        msgActivity.deleteLayout.setVisibility(View.GONE);// 删除选择下拉框父控件
        SessionHelper.isEditMode = false;

        msgActivity.refreshCurrentPage();
    }
}
