/*
 * Pull-up handler for BindMsgFragment that asks for the next page, appending to the list.
 */
package com.sollabex.zja.homeguard.fragment.catmsg;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class BindMsgLoadMoreListener implements OnLoadMoreListener {
    final BindMsgFragment fragment;

    BindMsgLoadMoreListener(BindMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // It reuses the fragment's current pageIndex and saved since value, and true marks the
        // request as load-more.
        this.fragment.loadPage(this.fragment.pageIndex, this.fragment.since, true);
    }
}
