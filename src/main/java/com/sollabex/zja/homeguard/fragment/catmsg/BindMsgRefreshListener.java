package com.sollabex.zja.homeguard.fragment.catmsg;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.c;

class BindMsgRefreshListener implements c {
    final BindMsgFragment fragment;

    BindMsgRefreshListener(BindMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a_(h refreshLayout) {
        // Pull-to-refresh restarts at page 1 with an empty since, replacing the list.
        this.fragment.page = 1;
        this.fragment.loadPage(this.fragment.page, "", false);
    }
}
