/*
 * Shows a device's unlock messages as a paged list with pull-to-refresh. initView takes the device
 * from MsgActivity, first shows any page cached in preferences, wires up refresh and load-more,
 * and then requests page 1. requestPage posts to the server and hands a successful reply to
 * parseMessages, which replaces or extends the static list and adapter. pageNum and since carry
 * the paging state between requests, and removeMessages lets callers delete rows by position or
 * force a reload.
 */
package com.sollabex.zja.homeguard.pager;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.activity.MsgActivity;
import com.sollabex.zja.homeguard.adapter.MsgAdapter;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.data.MsgData;
import com.sollabex.zja.homeguard.event.MsgEvent;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 一级界面中的开锁信息Pager
 */

public class UnlockMsgPager extends BasePager {
    private ListView msgListView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout noMsgLayout;
    /**
     * pageNum is the next page to fetch. since is the value the server returned with the last
     * fresh load, and it is sent with every load-more request.
     */
    int pageNum;
    String since;
    /**
     * These two are static, so the list and the adapter are shared by every instance and outlive
     * this pager.
     */
    public static ArrayList<MsgData.MsgList> msgList;
    public static MsgAdapter msgAdapter;
    DeviceData.DeviceList device;

    public UnlockMsgPager(Activity activity) {
        super(activity);
    }

    private void requestPage(final int page, String time, final boolean isLoadMore) {
        // Each request asks for alarm type "11" in pages of 20 for the current device, using the
        // stored login token.
        RequestParams params = new RequestParams("https://m.service.example/app/devmsg/getmsg");
        params.addBodyParameter("sn", device.getSn());
        params.addBodyParameter("alarmType", "11");
        params.addBodyParameter("pageNum", page + "");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("since", time);
        params.addBodyParameter("token", PrefsUtil.getString(activity, "token", ""));
        SSLContext sslContext = SslContextFactory.createSslContext(activity);
        // Without an SSL context, no request is sent and none of the callbacks below runs.
        if (sslContext == null) {
            if (SessionHelper.debugEnabled) Log.d("ssl", "ssl error");
        } else {
            params.setSslSocketFactory(sslContext.getSocketFactory());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    cex.printStackTrace();
                    ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
                    finishRefreshing();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
                    finishRefreshing();
                }

                @Override
                public void onFinished() {
                    // onFinished also runs after success, error or cancel, so finishRefreshing can
                    // be called twice; the second call finds nothing refreshing or loading and
                    // does nothing.
                    finishRefreshing();
                }

                @Override
                public void onSuccess(String result) {
                    finishRefreshing();
                    JSONObject base = null;
                    try {
                        base = new JSONObject(result);
                        int code = base.getInt("code");
                        if (code == 0) {
                            // Only page 1 is cached, under "unlockMsg" plus the serial, and
                            // initView reads it back to show before the network replies.
                            if (page == 1) {
                                PrefsUtil.putString(activity, "unlockMsg" + device.getSn(), result);
                            }
                            parseMessages(result, page, isLoadMore);
                        } else {
                            // A non-zero code is handed to ErrorCodeUtil, and the list is left
                            // unchanged.
                            ErrorCodeUtil.handleErrorCode(activity, code);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    private void parseMessages(String result, int page, boolean isLoadMore) {
        Gson gson = new Gson();
        MsgData msgData = gson.fromJson(result, MsgData.class);
        //不是更多
        if (!isLoadMore) {
            // A fresh load replaces since and the list and builds a new adapter; an empty first
            // page shows the no-message layout instead of the list.
            since = msgData.getData().getSince();
            msgList = msgData.getData().getList();
            if (page == 1 && msgList.size() < 1) {
                noMsgLayout.setVisibility(View.VISIBLE);
                msgListView.setVisibility(View.INVISIBLE);
            } else {
                noMsgLayout.setVisibility(View.GONE);
                msgListView.setVisibility(View.VISIBLE);
                msgAdapter = new MsgAdapter(activity, msgList, "unlockMsg");
                msgListView.setAdapter(msgAdapter);
                EventBus.getDefault().post(new MsgEvent("0", "chooseMapSize"));
            }
        } else {
            // Load-more appends the new rows only when the list already has rows.
            if (msgList.size() > 0) {
                ArrayList<MsgData.MsgList> list = msgData.getData().getList();
                msgList.addAll(list);
                msgAdapter.notifyDataSetChanged();
            }
        }
        // pageNum advances after every parsed reply. After page 1 it is 2, so the next load-more
        // asks for page 2 with the saved since.
        pageNum++;

    }

    public void removeMessages(ArrayList<Integer> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Positions must be in ascending order, because each removal shifts later rows
                // left by one, so the i-th position is reduced by i. Removing [2, 5] deletes row 2
                // and then row 4, which was row 5.
                msgList.remove(list.get(i) - i);
                msgAdapter.notifyDataSetChanged();
            }
            if (msgList.size() < 1) {
                noMsgLayout.setVisibility(View.VISIBLE);
            } else {
                noMsgLayout.setVisibility(View.GONE);
            }
        }else{
            // A null or empty list reloads from page 1 instead of removing anything.
            pageNum = 1;
            requestPage(pageNum, "", false);
        }
        if (msgAdapter != null) msgAdapter.refreshAdapter("unlock");
    }

    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.pager_unlock, null);
        msgListView = (ListView) rootView.findViewById(R.id.lv_unlock);
        noMsgLayout = (LinearLayout) rootView.findViewById(R.id.ll_noMsg);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // The device must be known before the cache key and the requests can be built.
        device = MsgActivity.getDeviceData();
        String msg = PrefsUtil.getString(activity, "unlockMsg" + device.getSn(), null);
        if (!StringUtils.isEmpty(msg)) {//如果存在之前缓存的消息，先往ListView显示
            // Parsing the cache advances pageNum, which is reset to 1 below before the first
            // request.
            parseMessages(msg, 1, false);
        }

        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.getRefreshHeader().setPrimaryColors(activity.getResources().getColor(R.color.login_edit));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        refreshLayout.getRefreshFooter().setPrimaryColors(activity.getResources().getColor(R.color.login_edit));
        // 下拉刷新：从第一页重新请求
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                // A refresh always restarts from page 1 with no since value.
                pageNum = 1;
                requestPage(pageNum, "", false);
            }
        });
        // 上拉加载更多
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                requestPage(pageNum, since, true);
            }
        });

        pageNum = 1;
        requestPage(pageNum, "", false);

    }

    public void finishRefreshing() {
        // Only one state is closed per call, and refresh takes precedence over load-more.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

}
