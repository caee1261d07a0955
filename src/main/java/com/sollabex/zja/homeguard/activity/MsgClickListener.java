/*
 * Handles the message screen's buttons. One button toggles the shared SessionHelper.isEditMode
 * flag together with the delete bar; others finish the activity or start deletion. For a selective
 * delete, it takes the adapter's static selected ids and positions, sorts the positions, and asks
 * MsgActivity to confirm, or shows a toast if nothing is selected.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.MsgAdapter;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.ToastUtil;

import java.util.Collections;

class MsgClickListener implements View.OnClickListener {

    final MsgActivity msgActivity;

    MsgClickListener(MsgActivity msgActivity) {
        this.msgActivity = msgActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set:// 切换编辑模式
                // SessionHelper.isEditMode is the static edit-mode flag; the button reads "删除"
                // outside edit mode and "完成" inside it.
                if (SessionHelper.isEditMode) {
                    msgActivity.editButton.setText("删除");
                    msgActivity.deleteLayout.setVisibility(View.GONE);
                    SessionHelper.isEditMode = false;
                } else {
                    msgActivity.editButton.setText("完成");
                    msgActivity.deleteLayout.setVisibility(View.VISIBLE);
                    SessionHelper.isEditMode = true;
                }

                // This refreshes after the flag has changed, so the list redraws for the new mode.
                msgActivity.refreshCurrentPage();
                break;

            case R.id.tv_back:// 返回
                msgActivity.finish();
                break;

            case R.id.rl_delete_choose:// 删除选中消息记录
                // selectedMsgIds now refers to the adapter's static deleteId list itself, not a
                // copy; selectedPositions is refilled from the deletePosition entries.
                msgActivity.selectedMsgIds = MsgAdapter.deleteId;
                // The list is cleared before refilling, so positions from an earlier attempt
                // cannot remain.
                msgActivity.selectedPositions.clear();
                for (int i = 0; i < MsgAdapter.deletePosition.size(); i++) {
                    msgActivity.selectedPositions.add(MsgAdapter.deletePosition.get(i));
                }
                // 排序
                Collections.sort(msgActivity.selectedPositions);

                // Deletion needs at least one selected id. A null or empty list only triggers the
                // toast.
                if (msgActivity.selectedMsgIds != null && msgActivity.selectedMsgIds.size() > 0) {
                    msgActivity.confirmDeleteSelected(msgActivity.selectedMsgIds);
                } else {
                    ToastUtil.showToast(msgActivity, "请选择删除的记录");
                }
                break;

            case R.id.rl_delete_all:// 删除全部消息记录
                // Delete-all goes straight to its own confirmation, without reading any selection.
                msgActivity.confirmDeleteAll();
                break;

            default:
                break;
        }
    }
}
