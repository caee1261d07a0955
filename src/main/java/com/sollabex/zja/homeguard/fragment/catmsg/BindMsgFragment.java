/*
 * Shows a device's push messages in a pull-to-refresh list that loads 20 per page over HTTPS POST.
 * onCreateView chooses the device from the "type" argument. It then shows any cached JSON stored
 * under "pushMsg" plus the serial number and requests page 1. BindMsgCallback passes each reply to
 * parseMsgs, which replaces or extends the list and advances pageIndex. The refresh and load-more
 * listeners call back into this fragment, and stopRefreshing ends whichever spinner is running.
 * pushList and pushAdapter are static, so every instance shares them and they persist after the
 * view is gone.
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
import com.sollabex.zja.homeguard.activity.MsgActivity;
import com.sollabex.zja.homeguard.adapter.PushAdapter;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.data.PushData;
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
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BindMsgFragment extends Fragment {
    /**
     * Static and shared. The adapter is built over this list, so changes to it show after
     * notifyDataSetChanged.
     */
    public static ArrayList<PushData.PushList> pushList;
    public static PushAdapter pushAdapter;
    private View rootView;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout noMsgLayout;
    /**
     * Next page to request. It is set to 1 before a fresh load and is incremented by every
     * parseMsgs call.
     */
    int pageIndex;
    /**
     * Updated from the reply only when the list is replaced, not when a page is appended.
     */
    String since;
    PushData pushData;
    DeviceData.DeviceList device;
    String type;
    Activity activity;

    /**
     * loadMore is not sent to the server. When no SSL context can be built, no request is made, so
     * nothing here stops a running refresh spinner.
     */
    void loadPage(int pageIndex, String since, final boolean loadMore) {
        String url = "https://m.buildingwonder.com/cxqj/pushmsg/getmsg";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sn", this.device.getSn());
        params.addBodyParameter("pageNum", pageIndex + "");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("since", since);
        params.addBodyParameter("pushType", "0");
        params.addBodyParameter("token", PrefsUtil.getString(this.activity, "token", ""));
        SSLContext sslContext = SslContextFactory.createSslContext(this.activity);
        if (sslContext == null) {
            if (SessionHelper.debugEnabled) {
                Log.d("ssl", "ssl error");
            }
        } else {
            params.setSslSocketFactory(sslContext.getSocketFactory());
            // The callback gets pageIndex and loadMore so it knows which page and mode the reply
            // belongs to.
            x.http().post(params, new BindMsgCallback(this, pageIndex, loadMore));
        }
    }

    /**
     * loadMore false, or no page shown yet, replaces the list; true appends to it. In both cases
     * entries whose content "type" is "OK" or "FAIL" are dropped, and entries whose content does
     * not parse are skipped.
     */
    void parseMsgs(String json, int pageIndex, boolean loadMore) {
        // Each entry's content is a separate JSON string that is parsed again below to read its
        // "type".
        this.pushData = new Gson().fromJson(json, PushData.class);
        JSONObject jsonObject;
        // A load-more reply still replaces the list when no adapter exists yet, for example when
        // the first page shown was empty.
        if (!loadMore || pushAdapter == null) {
            pushList = new ArrayList();
            this.since = this.pushData.getData().getSince();
            ArrayList<PushData.PushList> list = this.pushData.getData().getList();
            for (int i = 0; i < list.size(); ++i) {
                try {
                    // Content that is not JSON, or that lacks "type", throws inside the try and
                    // only that entry is skipped.
                    jsonObject = new JSONObject(list.get(i).getContent());
                    String msgType = jsonObject.getString("type");
                    if (!msgType.equals("OK") && !msgType.equals("FAIL")) {
                        pushList.add(list.get(i));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The empty view shows only on page 1 when nothing survives filtering. The list is
            // made INVISIBLE, so it keeps its space.
            if (pageIndex == 1 && pushList.size() < 1) {
                this.noMsgLayout.setVisibility(View.VISIBLE);
                this.listView.setVisibility(View.INVISIBLE);
            } else {
                this.noMsgLayout.setVisibility(View.GONE);
                this.listView.setVisibility(View.VISIBLE);
                // A new adapter is built on every replace, which drops the previous adapter.
                pushAdapter = new PushAdapter(this.activity, this.pushList);
                this.listView.setAdapter(pushAdapter);
                // Posted only when a list is shown, not when the empty view appears.
                EventBus.getDefault().post(new MsgEvent("0", "chooseMapSize"));
            }
        } else {
            ArrayList<PushData.PushList> moreList = this.pushData.getData().getList();
            // An empty extra page leaves the list and adapter untouched, but pageIndex still
            // advances.
            if (moreList.size() > 0) {

                for (int i = 0; i < moreList.size(); ++i) {
                    try {
                        jsonObject = new JSONObject(moreList.get(i).getContent());
                        String msgType = jsonObject.getString("type");
                        if (!msgType.equals("OK") && !msgType.equals("FAIL")) {
                            pushList.add(moreList.get(i));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                pushAdapter.notifyDataSetChanged();
            }
        }

        // Advances for every reply, even a cached one, so a first page moves it from 1 to 2 for
        // the next load-more.
        ++this.pageIndex;
    }

    public void stopRefreshing() {
        if(this.refreshLayout.isRefreshing()) {
            this.refreshLayout.finishRefresh();
        } else if(this.refreshLayout.isLoading()) {
            this.refreshLayout.finishLoadMore();
        }

    }

    /**
     * Indices must be list positions in ascending order, counted before any removal. Each removal
     * shifts later rows up by one, hence the "- i". For [2, 5], position 2 is removed, then 5 - 1
     * = 4, which holds the row that was at 5. A null or empty list instead reloads from page 1.
     */
    public void deleteMsgs(ArrayList<Integer> deleteIndexs) {
        if (deleteIndexs != null && deleteIndexs.size() > 0) {
            for (int i = 0; i < deleteIndexs.size(); ++i) {
                // Integer minus int yields an int, so this calls remove by position, not remove by
                // object.
                this.pushList.remove(deleteIndexs.get(i) - i);
                this.pushAdapter.notifyDataSetChanged();
            }

            if (this.pushList.size() < 1) {
                // Only the empty view is toggled here. The list's visibility is left as it was.
                this.noMsgLayout.setVisibility(View.VISIBLE);
            } else {
                this.noMsgLayout.setVisibility(View.GONE);
            }
        } else {
            this.pageIndex = 1;
            this.loadPage(this.pageIndex, "", false);
        }
        // Runs on both paths; pushAdapter is null until a first page with entries was shown.
        if (pushAdapter != null) pushAdapter.refreshAdapter("bindMsg");
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because onCreateView uses it for preferences, resources and the device
        // lookup.
        this.activity = this.getActivity();
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.fragment_bind_msg, container, false);
        this.listView = (ListView)this.rootView.findViewById(R.id.lv_push);
        this.noMsgLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_noMsg);
        this.refreshLayout = (SmartRefreshLayout)this.rootView.findViewById(R.id.refreshLayout);
        Bundle bundle = this.getArguments();
        // The arguments must carry "type" as "fragment" or "pager", since the device is needed for
        // the cache key and every request.
        this.type = bundle.getString("type");
        if(this.type.equals("fragment")) {
            this.device = (DeviceData.DeviceList)PrefsUtil.getObject(this.activity, "device");
        } else if(this.type.equals("pager")) {
            this.device = MsgActivity.getDeviceData();
        }

        String cachedJson = PrefsUtil.getString(this.activity, "pushMsg" + this.device.getSn(), null);
        if(!StringUtils.isEmpty(cachedJson)) {
            // The cached reply is shown as page 1 right away, before the network answers.
            this.parseMsgs(cachedJson, 1, false);
        }

        this.refreshLayout.setRefreshHeader(new ClassicsHeader(this.activity));
        this.refreshLayout.getRefreshHeader().setPrimaryColors(this.activity.getResources().getColor(R.color.login_edit));
        this.refreshLayout.setRefreshFooter(new ClassicsFooter(this.activity));
        this.refreshLayout.getRefreshFooter().setPrimaryColors(this.activity.getResources().getColor(R.color.login_edit));
        this.refreshLayout.setOnRefreshListener(new BindMsgRefreshListener(this));
        this.refreshLayout.setOnLoadMoreListener(new BindMsgLoadMoreListener(this));
        // Reset after the cache parse, which already incremented pageIndex, so the request still
        // asks for page 1.
        this.pageIndex = 1;
        this.loadPage(this.pageIndex, "", false);
        this.listView.setOnItemClickListener(new BindMsgItemClickListener(this));
        return this.rootView;
    }
}
