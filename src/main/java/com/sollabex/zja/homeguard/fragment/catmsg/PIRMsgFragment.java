/*
 * Lists the saved device's alarmType 6 messages, styled with the "pirMsg" adapter tag, in a
 * pull-to-refresh list. onCreateView first replays the cached page-1 reply and then requests page
 * 1 from the server. Pull-down repeats that request, and pull-up fetches the next page of 20 using
 * the since value from the last full load. handleResponse replaces or extends the static msgList
 * and advances page. deleteMsgs removes rows by position.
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
import com.sollabex.zja.homeguard.adapter.MsgAdapter;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.data.MsgData;
import com.sollabex.zja.homeguard.event.MsgEvent;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PIRMsgFragment extends Fragment {
    Activity activity;
    private View rootView;
    private ListView listView;
    private LinearLayout noMsgLayout;
    /**
     * Loaded from preferences in onCreate. Its serial is sent with every request and forms the
     * cache key, so it must be set before the view is created.
     */
    DeviceData.DeviceList device;

    /**
     * These are static, so all instances of this fragment and outside callers share one list and
     * one adapter. handleResponse replaces them on a full load, and deleteMsgs changes the list in
     * place.
     */
    public static ArrayList<MsgData.MsgList> msgList;
    public static MsgAdapter msgAdapter;

    /**
     * The next page to ask for. It is set to 1 before a full reload and incremented after each
     * handled reply. For example, after page 1 is handled it is 2, so the next pull-up sends
     * pageNum 2.
     */
    int page;

    /**
     * Taken from the last replacing reply and sent only with load-more requests. Full reloads pass
     * an empty string.
     */
    String since;

    private SmartRefreshLayout refreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        device = (DeviceData.DeviceList) PrefsUtil.getObject(activity, "device");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_pir_msg, container, false);

        listView = (ListView) rootView.findViewById(R.id.lv_pir);
        noMsgLayout = (LinearLayout) rootView.findViewById(R.id.ll_noMsg);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);

        // Replaying the cache leaves page at 2, so page is reset to 1 before the request below.
        String msgs = PrefsUtil.getString(activity, "pirMsg" + device.getSn(), null);

        if (!StringUtils.isEmpty(msgs)) {
            handleResponse(msgs, 1, false);
        }

        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.getRefreshHeader().setPrimaryColors(activity.getResources().getColor(R.color.login_edit));

        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        refreshLayout.getRefreshFooter().setPrimaryColors(activity.getResources().getColor(R.color.login_edit));

        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                page = 1;
                requestMsgs(page, "", false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                // Pull-up keeps the current page and since, and mode true makes handleResponse
                // append.
                requestMsgs(page, since, true);
            }
        });


        page = 1;
        requestMsgs(page, "", false);
        return rootView;
    }

    /**
     * 获取PIR消息
     */
    void requestMsgs(final int page, String since, final boolean mode) {

        RequestParams entity = new RequestParams("https://m.service.example/app/devmsg/getmsg");
        // The server filters by device serial and alarmType. Pages hold 20 records, and the token
        // is empty when none is stored.
        entity.addBodyParameter("sn", device.getSn());
        entity.addBodyParameter("alarmType", "6");
        entity.addBodyParameter("pageNum", page + "");
        entity.addBodyParameter("pageSize", "20");
        entity.addBodyParameter("since", since);
        entity.addBodyParameter("token", PrefsUtil.getString(activity, "token", ""));

        SSLContext sslContext = SslContextFactory.createSslContext(activity);
        // Without an SSL context, no request is made and none of the callbacks runs. The only
        // trace is a log line when debugEnabled is on.
        if (sslContext == null) {
            if (SessionHelper.debugEnabled) {
                Log.d("ssl", "ssl error");
            }
        } else {
            entity.setSslSocketFactory(sslContext.getSocketFactory());
            x.http().post(entity, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // finishRefresh also runs in onFinished. It acts only when isRefreshing() or
                    // isLoading() is true, so the second call does nothing.
                    finishRefresh();

                    try {
                        int code = new JSONObject(result).getInt("code");

                        if (code == 0) {
                            if (page == 1) {//缓存无网络时的推送内容
                                // Only page 1 is stored, which is what onCreateView replays with
                                // page 1 and mode false.
                                PrefsUtil.putString(activity, "pirMsg" + device.getSn(), result);
                            }

                            PIRMsgFragment.this.handleResponse(result, page, mode);
                        } else
                            ErrorCodeUtil.handleErrorCode(activity, code);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    finishRefresh();

                    ex.printStackTrace();
                    ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    finishRefresh();

                    cex.printStackTrace();
                    ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
                }

                @Override
                public void onFinished() {
                    finishRefresh();
                }
            });
        }
    }

    void handleResponse(String result, int page, boolean mode) {
        // With mode false, or before any list was loaded, this replaces msgList, since and the
        // adapter. With mode true it appends. page is incremented in both cases.
        Gson gson = new Gson();
        MsgData msgData = gson.fromJson(result, MsgData.class);

        if (!mode || msgList == null) {//首次加载
            since = msgData.getData().getSince();
            msgList = msgData.getData().getList();
            // An empty first page shows the no-message layout and keeps the previous msgAdapter.
            // Any other result, even an empty later page on a full load, gets a new adapter over
            // the new list before the EventBus post.
            if (page == 1 && msgList.size() < 1) {
                noMsgLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            } else {
                noMsgLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                msgAdapter = new MsgAdapter(activity, msgList, "pirMsg");
                listView.setAdapter(msgAdapter);
                org.greenrobot.eventbus.EventBus.getDefault().post(new MsgEvent("0", "chooseMapSize"));
            }
        } else {
            // Appending needs a non-empty current list. Otherwise the fetched records are
            // discarded, though page still advances.
            if (msgList.size() > 0) {
                ArrayList<MsgData.MsgList> list = msgData.getData().getList();
                msgList.addAll(list);
                msgAdapter.notifyDataSetChanged();
            }
        }

        this.page++;
    }

    /**
     * 删除列表中的消息
     */
    public void deleteMsgs(ArrayList<Integer> posList) {
        // posList must hold valid positions in ascending order. A null or empty posList reloads
        // from page 1 instead.
        if (posList != null && posList.size() > 0) {

            //删除推送消息，确保删除的item是从上至下
            for (int i = 0; i < posList.size(); i++) {
                // Each earlier removal moves the later rows up one place, so the i-th position is
                // reduced by i. For [2, 5], index 2 goes first, then index 5 - 1 = 4, which was
                // row 5. The int expression calls remove(int), not remove(Object).
                msgList.remove(posList.get(i) - i);
                msgAdapter.notifyDataSetChanged();
            }

            //检查推送列表中是否还有item，没有则显示“没有报警信息”
            if (msgList.size() < 1) {
                // Only the no-message layout is toggled here; the list view's visibility is
                // untouched.
                noMsgLayout.setVisibility(View.VISIBLE);
            } else
                noMsgLayout.setVisibility(View.GONE);

        } else {
            page = 1;
            requestMsgs(page, "", false);
        }

        // The adapter is refreshed with this fragment's tag, whether rows were removed or a reload
        // was started.
        if (msgAdapter != null) msgAdapter.refreshAdapter("pirfragment");
    }

    public void finishRefresh() {
        // This ends a refresh with finishRefresh(), otherwise a load-more with finishLoadMore().
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }
}
