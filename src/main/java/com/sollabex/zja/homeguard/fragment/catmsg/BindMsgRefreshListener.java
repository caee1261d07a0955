/*
 * Pull-down handler for BindMsgFragment that reloads the list from its first page.
 */
package com.sollabex.zja.homeguard.fragment.catmsg;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class BindMsgRefreshListener implements OnRefreshListener {
    final BindMsgFragment fragment;

    BindMsgRefreshListener(BindMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // pageIndex is reset before the call so both the request and the later page counting start
        // again from 1.
        this.fragment.pageIndex = 1;
        this.fragment.loadPage(this.fragment.pageIndex, "", false);
    }
}
