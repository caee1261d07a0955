/*
 * Shared click handler for the member detail page, branching on view id. The avatar opens
 * BigIconActivity with the icon value as "imgUrl", back finishes the activity, and delete or
 * transfer open a confirmation through showConfirmDialog.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;

class MemberMessageClickListener implements View.OnClickListener {

    final MemberMessageActivity memberMessageActivity;

    MemberMessageClickListener(MemberMessageActivity memberMessageActivity) {
        this.memberMessageActivity = memberMessageActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_memberIcon://查看头像
                Intent intent = new Intent(memberMessageActivity, BigIconActivity.class);
                intent.putExtra("imgUrl", memberMessageActivity.icon);
                memberMessageActivity.startActivity(intent);
                break;
            case R.id.tv_back://返回
                memberMessageActivity.finish();
                break;
            case R.id.btn_delete:// 删除成员
                // The string passed here, "delete" or "transfer", is the action key
                // showConfirmDialog receives; unknown ids fall to default and do nothing.
                memberMessageActivity.showConfirmDialog("delete");
                break;
            case R.id.btn_transfer:// 转移成员
                memberMessageActivity.showConfirmDialog("transfer");
                break;
            default:
                break;
        }
    }
}
