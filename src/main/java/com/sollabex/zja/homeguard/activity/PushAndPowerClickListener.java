/*
 * Click handler for PushAndPowerActivity's toolbar and delete bar. Back finishes the screen, and
 * the set button switches edit mode on or off. Delete-all hands off to the activity's confirm
 * dialog. Delete-selected collects the chosen ids and positions from the adapter of the current
 * tab and asks for confirmation, or shows a toast when nothing is chosen.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.MsgAdapter;
import com.sollabex.zja.homeguard.adapter.PushAdapter;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.ToastUtil;

import java.util.Collections;

class PushAndPowerClickListener implements
		View.OnClickListener {
	final PushAndPowerActivity activity;
	
	PushAndPowerClickListener(PushAndPowerActivity pushAndPowerActivity)
    {
		activity = pushAndPowerActivity;
    }
	
	@Override
	public void onClick(View view)
    {
        switch(view.getId()) {
			case R.id.tv_back: {
	        activity.finish();
			}
			break;
        case R.id.tv_set:
        {
        	// SessionHelper.isEditMode is the shared edit-mode flag. Each tap flips it together
        	// with the button label and the delete bar.
        	if (SessionHelper.isEditMode) {
				activity.setView.setText("删除");
				activity.deleteLayout.setVisibility(View.GONE);
				SessionHelper.isEditMode = false;
			} else {
				activity.setView.setText("完成");
				activity.deleteLayout.setVisibility(View.VISIBLE);
				SessionHelper.isEditMode = true;
			}
			activity.refreshCurrentFragment();
        }
        break;
        case R.id.rl_delete_all:
        	activity.showDeleteAllConfirm();
        	break;
        case R.id.rl_delete_choose:
    		activity.chosenPositions.clear();
    		if (activity.tabPosition == 0) {
    			// Tab 0 reads from PushAdapter and tab 1 from MsgAdapter. chosenMsgIds refers to
    			// that adapter's static deleteId list, not a copy.
    			activity.chosenMsgIds = PushAdapter.deleteId;
    			// chosenPositions was emptied above, so it holds only the current picks.
    			for (int i = 0; i < PushAdapter.deletePosition.size(); i++) {
    				activity.chosenPositions.add(PushAdapter.deletePosition.get(i));
    			}    				
    		} else if (activity.tabPosition == 1) {
    			activity.chosenMsgIds = MsgAdapter.deleteId;
    			for (int i = 0; i < MsgAdapter.deletePosition.size(); i++) {
    				activity.chosenPositions.add(MsgAdapter.deletePosition.get(i));
    			}    				
    		}
    		// Positions are sorted in ascending order, so picks 5, 2, 9 become 2, 5, 9.
    		Collections.sort(activity.chosenPositions);
    		// The check looks only at ids. With any other tabPosition, chosenMsgIds keeps whatever
    		// it held before.
    		if (activity.chosenMsgIds != null && activity.chosenMsgIds.size()>0) {
    			activity.showDeleteConfirm(activity.chosenMsgIds);
    		} else {
    			ToastUtil.showToast(activity, "请选择删除的记录");
    		}
        	break;
        }
    }  
    
	
}
