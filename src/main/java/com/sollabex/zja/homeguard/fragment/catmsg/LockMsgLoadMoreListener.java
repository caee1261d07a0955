package com.sollabex.zja.homeguard.fragment.catmsg;

class LockMsgLoadMoreListener implements com.scwang.smartrefresh.layout.b.a {
	final LockMsgFragment fragment;

	LockMsgLoadMoreListener(LockMsgFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Leaves page and since unchanged and passes true as the third argument; the page reset
	 * happens only in the refresh path.
	 */
	@Override
	public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
		fragment.requestAlarmLog(fragment.page,fragment.since,true);
	}
	
}
