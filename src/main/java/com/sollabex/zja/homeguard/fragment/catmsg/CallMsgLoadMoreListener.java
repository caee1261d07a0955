package com.sollabex.zja.homeguard.fragment.catmsg;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.a;

class CallMsgLoadMoreListener implements a {
    final CallMsgFragment fragment;

    CallMsgLoadMoreListener(CallMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(h refreshLayout) {
        this.fragment.loadPage(this.fragment.page, this.fragment.since, true);
    }
}
