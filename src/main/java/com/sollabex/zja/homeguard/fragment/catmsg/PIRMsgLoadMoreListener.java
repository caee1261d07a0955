/*
 * On a load-more gesture, calls PIRMsgFragment.requestMsgs with the fragment's current page and
 * since values and true as the third argument.
 */
package com.sollabex.zja.homeguard.fragment.catmsg;

class PIRMsgLoadMoreListener implements com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
	final PIRMsgFragment fragment;

	PIRMsgLoadMoreListener(PIRMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
		fragment.requestMsgs(fragment.page,fragment.since,true);
	}

}
