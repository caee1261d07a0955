/*
 * Shows a device's call messages in a pull-to-refresh list that loads 20 per page over HTTPS POST,
 * with alarmType fixed to "7". The device comes from preferences in onCreate. onCreateView shows
 * any cached JSON under "callMsg" plus the serial number and then requests page 1. CallMsgCallback
 * passes each reply to parseMsgs, which replaces or extends the static msgList and msgAdapter and
 * advances pageIndex. Listeners drive refresh and load-more, and stopRefreshing ends the active
 * spinner.
 */
package com.sollabex.zja.homeguard.fragment.catmsg;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.adapter.MsgAdapter;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.data.MsgData;
import com.sollabex.zja.homeguard.event.MsgEvent;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CallMsgFragment extends Fragment {
    private View rootView;
    /**
     * Static, so every instance shares it. msgAdapter is built over this same list.
     */
    public static ArrayList<MsgData.MsgList> msgList;
    private LinearLayout noMsgLayout;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    public static MsgAdapter msgAdapter;
    /**
     * Next page to request. It is reset to 1 for a fresh load and incremented after each parsed
     * reply.
     */
    int pageIndex;
    String since;
    DeviceData.DeviceList device;
    Activity activity;

    public CallMsgFragment() {
    }

    /**
     * When no SSL context can be built, nothing is sent. loadMore only goes to the callback and is
     * not a request parameter.
     */
    void loadPage(int pageIndex, String since, boolean loadMore) {
        String url = "https://m.buildingwonder.com/cxqj/devmsg/getmsg";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sn", this.device.getSn());
        params.addBodyParameter("alarmType", "7");
        params.addBodyParameter("pageNum", pageIndex + "");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("since", since);
        params.addBodyParameter("token", PrefsUtil.getString(this.activity, "token", ""));
        SSLContext sslContext = SslContextFactory.createSslContext(this.activity);
        if (sslContext == null) {
            if (SessionHelper.debugEnabled) {
                Log.d("ssl", "ssl error");
            }
        } else {
            params.setSslSocketFactory(sslContext.getSocketFactory());
            x.http().post(params, new CallMsgCallback(this, pageIndex, loadMore));
        }
    }

    /**
     * loadMore false, or no list loaded yet, replaces the list with this reply. true appends,
     * but only when msgList already has entries; otherwise the reply is ignored. No entries are
     * filtered here.
     */
    void parseMsgs(String msg, int pageIndex, boolean loadMore) {
        MsgData msgData = new Gson().fromJson(msg, MsgData.class);
        if (!loadMore || msgList == null) {
            since = msgData.getData().getSince();
            // The reply's list is used as given, so every entry is shown.
            msgList = msgData.getData().getList();
            // The empty view appears only for page 1 with no entries, and the list is hidden as
            // INVISIBLE so it keeps its space.
            if (pageIndex == 1 && msgList.size() < 1) {
                noMsgLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            } else {
                noMsgLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                msgAdapter = new MsgAdapter(activity, msgList, "callMsg");
                listView.setAdapter(msgAdapter);
                EventBus.getDefault().post(new MsgEvent("0", "chooseMapSize"));
            }
        } else if (msgList.size() > 0) {
            ArrayList callMsgs = msgData.getData().getList();
            msgList.addAll(callMsgs);
            msgAdapter.notifyDataSetChanged();
        }

        // Advances even when an appended page was ignored.
        ++this.pageIndex;
    }

    public void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Indices follow the same rule as in BindMsgFragment: ascending positions counted before
     * removal, adjusted by "- i" as earlier rows go. A null or empty list reloads page 1.
     */
    public void deleteMsgs(ArrayList<Integer> deleteIndex) {
        if (deleteIndex != null && deleteIndex.size() > 0) {
            for (int i = 0; i < deleteIndex.size(); ++i) {
                msgList.remove(deleteIndex.get(i) - i);
                msgAdapter.notifyDataSetChanged();
            }

            // Only the empty view is toggled, and the list's own visibility is left as it was.
            if (msgList.size() < 1) {
                noMsgLayout.setVisibility(View.VISIBLE);
            } else {
                noMsgLayout.setVisibility(View.GONE);
            }
        } else {
            pageIndex = 1;
            loadPage(pageIndex, "", false);
        }
        // msgAdapter is still null if no page with entries has been shown.
        if (msgAdapter != null) msgAdapter.refreshAdapter("doorfragment");
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The device must be stored by this point, because onCreateView needs its serial number
        // for the cache key and every request.
        device = (DeviceData.DeviceList) PrefsUtil.getObject(activity, "device");
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_call_msg, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_callMsg);
        noMsgLayout = (LinearLayout) rootView.findViewById(R.id.ll_noMsg);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        String callMsg = PrefsUtil.getString(activity, "callMsg" + device.getSn(), null);
        if (!StringUtils.isEmpty(callMsg)) {
            // Shows the cached reply as page 1 before the network responds.
            parseMsgs(callMsg, 1, false);
        }

        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.getRefreshHeader().setPrimaryColors(activity.getResources().getColor(R.color.login_edit));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        refreshLayout.getRefreshFooter().setPrimaryColors(activity.getResources().getColor(R.color.login_edit));
        refreshLayout.setOnRefreshListener(new CallMsgRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new CallMsgLoadMoreListener(this));
        // Reset after the cache parse, which already incremented pageIndex, so the first request
        // is page 1.
        pageIndex = 1;
        loadPage(pageIndex, "", false);
        return rootView;
    }

}
