/*
 * Routes the message screen's clicks: back closes it, the set button toggles edit mode, and the
 * two delete bar buttons open confirmation dialogs on the activity, whose listeners do the actual
 * deletion.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.MsgAdapter;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.ToastUtil;

import java.util.Collections;

/**
 * The set button switches message edit mode, and SessionHelper.isEditMode holds that mode for the
 * fragments to read.
 */
class CatEyeMsgClickListener implements View.OnClickListener {

    final CatEyeMsgActivity activity;

    CatEyeMsgClickListener(CatEyeMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back://返回按钮
                activity.finish();
                break;
            case R.id.tv_set://设置按钮(删除或完成)
                // In edit mode the click leaves it, restoring the default label and hiding the
                // delete bar; otherwise it enters it, showing the alternate label and the bar.
                if(SessionHelper.isEditMode){
                    activity.setButton.setText("\u5220\u9664");
                    activity.deleteLayout.setVisibility(View.GONE);
                    SessionHelper.isEditMode = false;
                }else{
                    activity.setButton.setText("\u5b8c\u6210");
                    activity.deleteLayout.setVisibility(View.VISIBLE);
                    SessionHelper.isEditMode = true;
                }
                // Runs after the flag changes so the fragments redraw with the new mode.
                activity.refreshFragment();
                break;
            case R.id.rl_delete_choose://删除所选消息
                // selectedIds now refers to the adapter's own list object rather than a copy, so
                // later changes through either reference are seen by both.
                activity.selectedIds = MsgAdapter.deleteId;
                // Positions, by contrast, are copied into the activity's own list and then sorted
                // ascending, e.g. [5, 1, 3] becomes [1, 3, 5].
                activity.selectedPositions.clear();
                for (int i = 0;i<MsgAdapter.deletePosition.size();i++){
                    activity.selectedPositions.add(MsgAdapter.deletePosition.get(i));
                }
                Collections.sort(activity.selectedPositions);
                // A null or empty selection shows a toast instead of the dialog.
                if(activity.selectedIds!=null&&activity.selectedIds.size()>0) {//判断是否有删除的项
                    activity.showDeleteDialog(activity.selectedIds);
                }else{
                    ToastUtil.showToast(activity, "\u8bf7\u9009\u62e9\u5220\u9664\u7684\u8bb0\u5f55");
                }
                break;
            case R.id.rl_delete_all://删除全部消息
                activity.showDeleteAllDialog();
                break;
        }
    }
}
