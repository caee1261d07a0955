/*
 * Pull-down handler for CallMsgFragment that restarts the list at page 1.
 */
package com.sollabex.zja.homeguard.fragment.catmsg;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class CallMsgRefreshListener implements OnRefreshListener {
    final CallMsgFragment fragment;

    CallMsgRefreshListener(CallMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // pageIndex is set to 1 first so the request and the page counting that follows both
        // restart.
        this.fragment.pageIndex = 1;
        this.fragment.loadPage(this.fragment.pageIndex, "", false);
    }
}
