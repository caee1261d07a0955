/*
 * Routes taps on PersionActivity's profile screen by view id. The icon row opens BigIconActivity
 * with the stored icon URL, while the icon image itself opens the photo chooser. Nick and email
 * open edit dialogs, and phone and logout open confirm dialogs keyed "changePhone" and "logout",
 * the same strings LogoutOrChangePhoneListener compares against.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;

class PersonInfoClickListener implements
		View.OnClickListener {

	final PersionActivity activity;

	PersonInfoClickListener(PersionActivity persionActivity) {
		activity = persionActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.tv_back:
			activity.finish();
			break;

		case R.id.rl_icon:
			intent = new Intent(activity, BigIconActivity.class);
			intent.putExtra("imgUrl", activity.userInfo.getData().getIcon());
			activity.startActivity(intent);
			break;

		case R.id.iv_icon:
			activity.showPhotoChooser();
			break;

		case R.id.tv_nick:
			activity.showEditDialog("nick");
			break;

		case R.id.tv_phone:
			activity.showConfirmDialog("changePhone");
			break;

		case R.id.tv_email:
			activity.showEditDialog("email");
			break;
			
		case R.id.rl_changePwd:
			intent = new Intent(activity, ChangePwdActivity.class);
			activity.startActivity(intent);
			break;			

		case R.id.btn_logout:
			activity.showConfirmDialog("logout");
			break;
		}
	}

}
