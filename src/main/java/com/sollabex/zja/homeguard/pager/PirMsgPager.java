/*
 * Shows the PIR alarm messages (alarmType 6) of the device chosen in MsgActivity in a
 * pull-to-refresh list. initView first draws the first page cached in preferences under pirMsg
 * plus the serial number, then requests page 1 from the server. Pulling down reloads page 1, and
 * pulling up appends the next page. requestMsgs posts over an SSL context from SslContextFactory
 * and passes a code-0 reply to handleResponse, which replaces or extends the static pirMsgList and
 * advances pageIndex. deleteMsgs drops rows by position after a deletion, or reloads page 1 when
 * given no positions.
 */
package com.sollabex.zja.homeguard.pager;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.MsgActivity;
import com.sollabex.zja.homeguard.adapter.MsgAdapter;
import com.sollabex.zja.homeguard.common.SessionHelper;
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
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

public class PirMsgPager extends BasePager {

    /**
     * Static, so the list and adapter outlive this pager; each non-loading response replaces both,
     * while load-more appends to the same list.
     */
    public static MsgAdapter pirAdapter;
    public static ArrayList<MsgData.MsgList> pirMsgList;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private LinearLayout emptyView;
    DeviceData.DeviceList device;
    /**
     * Next page to request: reset to 1 before each fresh load and raised by one after every
     * handled response, the cached one included.
     */
    int pageIndex;
    /**
     * Paging marker taken from the latest non-loading response and sent back unchanged with every
     * load-more request.
     */
    String since;

    public PirMsgPager(Activity activity) {
        super(activity);
    }


    //请求数据
    private void requestMsgs(final int page, String since, final boolean isLoading) {

        // page starts at 1. since is empty on a refresh and the server's value
        // on load-more. isLoading selects append instead of replace.
        RequestParams params = new RequestParams("https://m.msgserver.example/cxqj/devmsg/getmsg");
        //设备序列号
        params.addBodyParameter("sn", device.getSn());
        //消息类型
        params.addBodyParameter("alarmType", "6");
        //页码
        params.addBodyParameter("pageNum", page + "");
        //每页多少条
        params.addBodyParameter("pageSize", "20");
        //since
        params.addBodyParameter("since", since);
        //登录后得到的token
        String token = PrefsUtil.getString(activity, "token", "");
        params.addBodyParameter("token", token);

        SSLContext sslContext = SslContextFactory.createSslContext(activity);

        // Without an SSL context nothing is posted; the only output is a debug log when
        // SessionHelper.debugEnabled is set.
        if (sslContext == null) {
            if (SessionHelper.debugEnabled)
                Log.d("ssl", "ssl error");
        } else {
            params.setSslSocketFactory(sslContext.getSocketFactory());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // Stopped before parsing so the indicator ends even if the body is not valid
                    // JSON; onFinished calls it again, which does nothing once neither refresh nor
                    // load-more is active.
                    stopRefreshing();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {

                            //缓存pager数据到本地
                            if (page == 1) {
                                // Only page 1 is cached, so initView can draw the newest page
                                // before the network answers; load-more pages are never stored.
                                PrefsUtil.putString(activity, "pirMsg" + device.getSn(), s);
                            }

                            // The raw string is parsed a second time by Gson in handleResponse;
                            // the JSONObject above serves only to read code.
                            handleResponse(s, page, isLoading);

                        } else {
                            //请求失败
                            ErrorCodeUtil.handleErrorCode(activity, code);
                        }
                    } catch (JSONException e) {
                        // A body without an integer code field ends here with only a stack trace,
                        // after the indicator was already stopped.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
                    stopRefreshing();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
                    stopRefreshing();
                }

                @Override
                public void onFinished() {
                    stopRefreshing();
                }
            });
        }
    }

    //处理服务器返回数据
    private void handleResponse(String s, int page, boolean isLoading) {
        // getData is used without a check, so the reply must carry a data object.
        MsgData msgModel = new Gson().fromJson(s, MsgData.class);

        // A refresh or the cached page replaces the list and stores the new since. A load-more
        // keeps the since from that refresh, so every further page is asked for relative to the
        // same marker.
        if (!isLoading) {
            since = msgModel.getData().getSince();
            pirMsgList = msgModel.getData().getList();
            // An empty first page puts the empty view over the list and keeps the old adapter; a
            // non-empty one gets a fresh adapter and an event for the map size.
            if (page == 1 && pirMsgList.size() < 1) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                pirAdapter = new MsgAdapter(activity, pirMsgList, "pirMsg");
                listView.setAdapter(pirAdapter);
                //根据数据个数调整map界面的大小
                EventBus.getDefault().post(new MsgEvent("0", "chooseMapSize"));
            }

        } else {
            // Rows are appended only when the list already has some; with none, the loaded page is
            // dropped, though pageIndex still advances.
            if (pirMsgList.size() > 0) {
                ArrayList<MsgData.MsgList> newData = msgModel.getData().getList();
                pirMsgList.addAll(newData);
                pirAdapter.notifyDataSetChanged();
            }

        }

        // Trace: the cached page raises pageIndex to 2, initView resets it to 1 and requests page
        // 1, and that reply makes it 2, so the first load-more asks for page 2.
        pageIndex++;

    }

    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.pager_alarm, null);
        listView = (ListView) rootView.findViewById(R.id.lv_pir);
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_noMsg);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // The device must be chosen in MsgActivity before this view is built, because its serial
        // number keys both the cache and every request.
        device = MsgActivity.getDeviceData();

        //读取pager缓存
        String cachePager = PrefsUtil.getString(activity, "pirMsg" + device.getSn(), null);

        // A stored first page is drawn at once through the same handleResponse path as a live
        // reply, which also sets since.
        if (!StringUtils.isEmpty(cachePager)) {
            handleResponse(cachePager, 1, false);
        }

        /*---- refresh and load more ----*/

        //设置 Header 为经典样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.getRefreshHeader().setPrimaryColors(activity.getResources().getColor(R.color.login_edit));
        //设置 Footer 为经典样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        refreshLayout.getRefreshFooter().setPrimaryColors(activity.getResources().getColor(R.color.login_edit));
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A pull-down always starts over at page 1 with an empty since, so the reply
                // replaces the list and supplies a new marker.
                pageIndex = 1;
                requestMsgs(pageIndex, "", false);

            }
        });

        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Asks for pageIndex, already one past the last page received, with the since from
                // the last refresh.
                requestMsgs(pageIndex, since, true);
            }
        });

        // Set after the cached render, which had advanced it, so the live request always starts at
        // page 1.
        pageIndex = 1;
        requestMsgs(pageIndex, "", false);

    }
    /*删除消息*/

    public void deleteMsgs(ArrayList<Integer> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Positions must be ascending, because each earlier removal shifts the rest down
                // by one; hence the minus i. For [0, 2, 5], rows 0, 2 - 1 = 1 and 5 - 2 = 3 are
                // removed, which were at 0, 2 and 5. The int result selects List.remove(int),
                // which removes by position.
                pirMsgList.remove(list.get(i) - i);
                pirAdapter.notifyDataSetChanged();
            }
            // The empty view follows the remaining row count; the list itself stays visible here.
            if (pirMsgList.size() < 1) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // A null or empty list reloads page 1 from the server.
            pageIndex = 1;
            requestMsgs(pageIndex, "", false);
        }

        // Runs after either branch and is skipped when no response has created an adapter yet.
        if (pirAdapter != null) pirAdapter.refreshAdapter("alarm");
    }

    //停止刷新
    public void stopRefreshing() {
        // Ends whichever of refresh or load-more is active, checking refresh first; with neither
        // active it does nothing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }

    }


}
