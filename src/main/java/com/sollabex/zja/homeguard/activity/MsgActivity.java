package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.MsgPagerAdapter;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.event.MsgEvent;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.pager.BasePager;
import com.sollabex.zja.homeguard.pager.CallMsgPager;
import com.sollabex.zja.homeguard.pager.PirMsgPager;
import com.sollabex.zja.homeguard.pager.PushPowerPager;
import com.sollabex.zja.homeguard.pager.UnlockMsgPager;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 报警消息
 */
public class MsgActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.rg_msg)
    RadioGroup tabGroup;
    @ViewInject(R.id.vp_msg)
    ViewPager pager;
    
    @ViewInject(R.id.tv_alarm)
    private TextView alarmBadge;
    @ViewInject(R.id.tv_doorBell)
    private TextView doorbellBadge;
    @ViewInject(R.id.tv_unLock)
    private TextView unlockBadge;
    @ViewInject(R.id.tv_push)
    private TextView pushBadge;
    @ViewInject(R.id.tv_set)
    TextView editButton;
    @ViewInject(R.id.ll_delete)
    LinearLayout deleteLayout;
    @ViewInject(R.id.rl_delete_choose)
    private RelativeLayout chooseDeleteLayout;
    @ViewInject(R.id.rl_delete_all)
    private RelativeLayout deleteAllLayout;
    @ViewInject(R.id.tv_delete_choose)
    private TextView chooseDeleteText;

    /**
     * Static so pages can read it through getDeviceData(); it holds the device of the most
     * recently created MsgActivity.
     */
    public static DeviceData.DeviceList deviceData;
    private ArrayList<BasePager> pages;
    PirMsgPager alarmPage;
    CallMsgPager doorbellPage;
    UnlockMsgPager unlockPage;
    /**
     * Index of the visible tab in page order: 0 alarm, 1 doorbell, 2 unlock, 3 push. Refresh and
     * delete handling cover 0 to 2 only.
     */
    int currentTab = 0;
    Gson gson;
    /**
     * Positions marked for deletion; cleared after each delete result and in onStop.
     */
    ArrayList<Integer> selectedPositions;
    ArrayList<String> selectedMsgIds;
    String typeCode = "6";
    boolean deleteMode = false;

    public static DeviceData.DeviceList getDeviceData() {
        return deviceData;
    }

    View.OnClickListener clickListener = new MsgClickListener(this);



    final void confirmDeleteSelected(final ArrayList<String> items) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.attention));
        dialog.setMessage(getString(R.string.sure_delete));
        // OK on the negative button confirms deleting items; cancel on the positive button passes
        // the same list to MsgDeleteCancelListener.
        dialog.setNegativeButton(getString(R.string.OK), new MsgDeleteConfirmListener(this,items));
        dialog.setPositiveButton(getString(R.string.cancel), new MsgDeleteCancelListener(this, items));
        dialog.show();
    }


    /**
     * 初始化界面
     */
    private void initPages() {
        titleView.setText(deviceData.getDev_alias());

        // Only an admin ("1") sees the delete button; INVISIBLE rather than GONE keeps its space
        // in the title bar.
        if (deviceData.getIs_admin().equals("1")) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.INVISIBLE);
        }
        editButton.setText(getString(R.string.delete));
        editButton.setOnClickListener(clickListener);

        chooseDeleteLayout.setOnClickListener(clickListener);
        deleteAllLayout.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);

        pages = new ArrayList<>();

        pages.clear();
        alarmPage = new PirMsgPager(this);
        pages.add(alarmPage);
        doorbellPage = new CallMsgPager(this);
        pages.add(doorbellPage);
        unlockPage = new UnlockMsgPager(this);
        pages.add(unlockPage);
        pages.add(new PushPowerPager(this));
        
        // ViewPager raises limits below 1 to 1, so the pages beside the current one are still
        // created.
        pager.setOffscreenPageLimit(0);
        MsgPagerAdapter adapter = new MsgPagerAdapter(pages);
        pager.setAdapter(adapter);
        //清除未读消息
        SessionHelper.messageCounts.put(deviceData.getSn() + "6", 0);
        // The cleared alarm count is saved at once, so the badge refresh in onStart already sees
        // it as zero.
        PrefsUtil.putString(this, "message", gson.toJson(SessionHelper.messageCounts));
        // The alarm tab is checked before the listener is attached, so this first check does not
        // reach MsgTabCheckListener.
        tabGroup.check(R.id.rb_alarm);
        tabGroup.setOnCheckedChangeListener(new MsgTabCheckListener(this));
        pager.addOnPageChangeListener(new MsgPageChangeListener(this));

    }

    /**
     * 确认删除所有
     */
    final void confirmDeleteAll() {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.attention));
        dialog.setMessage(getString(R.string.sure_delete));
        dialog.setNegativeButton(getString(R.string.OK), new MsgDeleteAllConfirmListener(this));
        dialog.setPositiveButton(getString(R.string.cancel), new MsgDeleteDoneListener(this));
        dialog.show();
    }

    /**
     * 刷新底部徽标
     */
    final void refreshBadges() {
        // Counts are keyed by sn followed by a type code, e.g. sn "AB12" with code "7" gives
        // "AB127". Codes 11 to 15 add into the unlock badge: 2 under 11 and 3 under 13 give 5.
        int alarmCount = 0;
        int doorbellCount = 0;
        int unlockCount = 0;   //解锁消息未读数
        int pushCount = 0;
        // An empty or malformed "message" makes the parse throw; counts then stay 0 and badges are
        // hidden. Counts read before a failure are kept.
        String message = PrefsUtil.getString(this, "message", "");
        try {
            JSONObject countObj = new JSONObject(message);

            if (countObj.has(deviceData.getSn() + "6")) {
                alarmCount = countObj.getInt(deviceData.getSn() + "6");
            } else {
                alarmCount = 0;
            }
            if (countObj.has(deviceData.getSn() + "7")) {
                doorbellCount = countObj.getInt(deviceData.getSn() + "7");
            } else {
                doorbellCount = 0;
            }

            if (countObj.has(deviceData.getSn() + "14")) {
                unlockCount = unlockCount + countObj.getInt(deviceData.getSn() + "14");
            }
            if (countObj.has(deviceData.getSn() + "11")) {
                unlockCount = unlockCount + countObj.getInt(deviceData.getSn() + "11");
            }
            if (countObj.has(deviceData.getSn() + "12")) {
                unlockCount = unlockCount + countObj.getInt(deviceData.getSn() + "12");
            }
            if (countObj.has(deviceData.getSn() + "13")) {
                unlockCount = unlockCount + countObj.getInt(deviceData.getSn() + "13");
            }
            if (countObj.has(deviceData.getSn() + "15")) {
                unlockCount = unlockCount + countObj.getInt(deviceData.getSn() + "15");
            }
            if (countObj.has(deviceData.getSn() + "25")) {
                pushCount = countObj.getInt(deviceData.getSn() + "25");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Badges use INVISIBLE, not GONE, so the tab row does not shift as counts change.
        if (alarmCount > 0) {
            alarmBadge.setVisibility(View.VISIBLE);
        } else {
            alarmBadge.setVisibility(View.INVISIBLE);
        }
        if (doorbellCount > 0) {
            doorbellBadge.setVisibility(View.VISIBLE);
        } else {
            doorbellBadge.setVisibility(View.INVISIBLE);
        }
        if (unlockCount > 0) {
            unlockBadge.setVisibility(View.VISIBLE);
        } else {
            unlockBadge.setVisibility(View.INVISIBLE);
        }

        if (pushCount > 0) {
            pushBadge.setVisibility(View.VISIBLE);
        } else {
            pushBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新当前页面
     */
    final void refreshCurrentPage() {
        // Adapters are static on their pager classes and null until built; the push tab has
        // nothing to refresh.
        if (currentTab == 0) {
            if (PirMsgPager.pirAdapter != null) {
                PirMsgPager.pirAdapter.refreshAdapter("alarm");
            }
        } else if (currentTab == 1) {
            if (CallMsgPager.callAdapter != null) {
                CallMsgPager.callAdapter.refreshAdapter("doorbell");
            }
        } else if (currentTab == 2) {
            if (UnlockMsgPager.msgAdapter != null) {
                UnlockMsgPager.msgAdapter.refreshAdapter("unlock");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
 
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        x.view().inject(this);
        EventBus.getDefault().register(this);

        gson = new Gson();
        // Must be set before initPages, which reads the alias, admin flag and sn from it.
        deviceData = (DeviceData.DeviceList) getIntent().getSerializableExtra("device");
        selectedPositions = new ArrayList<>();

        initPages();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        String count = msgEvent.getMsg();
        String tag = msgEvent.getTag();

        // count arrives as a string: "0" shows the bare label, "3" shows "删除所选(3)".
        if(tag.equals("chooseMapSize")){
            if(count.equals("0")){
                chooseDeleteText.setText("删除所选");
            }else {
                chooseDeleteText.setText("删除所选("+count+")");
            }
        }
    }


    /**
     * 处理请求结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent resultEvent) {
        String url = resultEvent.getTag();
        // The result applies to whichever tab is current when it arrives, then the selection is
        // dropped.
        if (url.equals("https://m.homeguard.example/cxqj/devmsg/delmsg")) {    //删除消息返回
            if (currentTab == 0) {
                alarmPage.deleteMsgs(selectedPositions);
            } else if (currentTab == 1) {
                doorbellPage.deleteMsgs(selectedPositions);
            } else if (currentTab == 2) {
                unlockPage.removeMessages(selectedPositions);
            }
            selectedPositions.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, so badges reflect counts saved while it was
        // stopped.
        refreshBadges();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(selectedPositions!=null){
            selectedPositions.clear();
        }

        // Leaving the screen exits delete mode: button text, delete bar and the shared flag are
        // reset, and the current list is redrawn.
        if (SessionHelper.isEditMode) {
            editButton.setText("删除");
            deleteLayout.setVisibility(View.GONE);
            SessionHelper.isEditMode = false;
            refreshCurrentPage();
        }
    }
}
