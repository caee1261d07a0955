package com.sollabex.zja.homeguard.fragment.catmsg;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.a;

class BindMsgLoadMoreListener implements a {
    final BindMsgFragment fragment;

    BindMsgLoadMoreListener(BindMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(h refreshLayout) {
        // Load-more reuses the current page and saved since, appending the results.
        this.fragment.loadPage(this.fragment.page, this.fragment.since, true);
    }
}
