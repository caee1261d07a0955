/*
 * Base for pager views. The constructor stores the activity in a static field shared by all
 * pagers, then calls initView so that subclasses build rootView.
 */
package com.sollabex.zja.homeguard.pager;

import android.app.Activity;
import android.view.View;

public class BasePager {

	public View rootView;
	public static Activity activity;


	public BasePager(Activity activity) {
		BasePager.activity = activity;
		initView();
	}


	public void initView() {
	}


}
