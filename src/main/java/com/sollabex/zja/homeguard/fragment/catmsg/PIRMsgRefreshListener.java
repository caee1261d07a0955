package com.sollabex.zja.homeguard.fragment.catmsg;

class PIRMsgRefreshListener implements com.scwang.smartrefresh.layout.b.c {
	final PIRMsgFragment fragment;

	PIRMsgRefreshListener(PIRMsgFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
		// Page goes back to 1 and since is empty, unlike load-more, which reuses both stored
		// values.
		fragment.page = 1;
		fragment.requestAlarmLog(fragment.page,"",false);
	}
}
