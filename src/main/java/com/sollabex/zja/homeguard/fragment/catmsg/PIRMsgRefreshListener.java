/*
 * On pull-to-refresh, resets PIRMsgFragment's page to 1 and then calls requestMsgs with an empty
 * since value and false as the third argument.
 */
package com.sollabex.zja.homeguard.fragment.catmsg;

class PIRMsgRefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
	final PIRMsgFragment fragment;

	PIRMsgRefreshListener(PIRMsgFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
		fragment.page = 1;
		fragment.requestMsgs(fragment.page,"",false);
	}
}
