/*
 * Pull-up handler for CallMsgFragment that requests one more page to append.
 */
package com.sollabex.zja.homeguard.fragment.catmsg;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class CallMsgLoadMoreListener implements OnLoadMoreListener {
    final CallMsgFragment fragment;

    CallMsgLoadMoreListener(CallMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // It passes the fragment's current pageIndex and stored since value, with true selecting
        // append mode.
        this.fragment.loadPage(this.fragment.pageIndex, this.fragment.since, true);
    }
}
