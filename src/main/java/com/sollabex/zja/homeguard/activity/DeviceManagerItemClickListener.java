/*
 * Opens the member-detail screen for a tapped member, passing the member's data as intent extras.
 * A position past the end of the activity's member list shows a request-failed toast instead.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ToastUtil;

/**
 * For example, with 3 members, positions 0 to 2 open details and position 3 or higher shows the
 * toast.
 */
class DeviceManagerItemClickListener implements AdapterView.OnItemClickListener {

    final DeviceManagerActivity activity;

    DeviceManagerItemClickListener(DeviceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //判断数据是否合法
        if (position >= activity.members.size()){
            //数据不合法 toast提示 请求失败
            ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
        }else {
            //数据合法，进入会员信息界面
            Intent toMemberMsg = new Intent(activity, MemberMessageActivity.class);

            // The type "member" and the icon, nickname, phone and lock permissions of the member
            // at that position are all placed in the extras.
            toMemberMsg.putExtra("type", "member");
            toMemberMsg.putExtra("sn", activity.device.getSn());
            toMemberMsg.putExtra("memberIcon", activity.members.get(position).getIcon());
            toMemberMsg.putExtra("memberNick", activity.members.get(position).getNickname());
            toMemberMsg.putExtra("memberPhone", activity.members.get(position).getTelephone());
            toMemberMsg.putExtra("lockPermission", activity.members.get(position).getLockPermissions());
            activity.startActivity(toMemberMsg);
        }
    }

}
