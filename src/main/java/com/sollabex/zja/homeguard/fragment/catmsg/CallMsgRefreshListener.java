package com.sollabex.zja.homeguard.fragment.catmsg;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.c;

class CallMsgRefreshListener implements c {
    final CallMsgFragment fragment;

    CallMsgRefreshListener(CallMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a_(h refreshLayout) {
        this.fragment.page = 1;
        this.fragment.loadPage(this.fragment.page, "", false);
    }
}
