/*
 * Shows one of two device message lists, binding messages or power messages, in a pager fixed on
 * the page chosen by the "position" extra, and lets a device admin delete messages from it.
 * onCreate reads the extras and picks the device, either from saved preferences ("fragment") or
 * from MsgActivity ("pager"), then setupViews sets the title and msgCode, builds both fragments
 * and selects the page. Clicks and dialog buttons are handled by separate listener classes that
 * receive this activity. EventBus brings the selected-item count and the delete result, and the
 * shared SessionHelper.isEditMode flag is reset in onStop.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.FragmentAdapter;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.event.MsgEvent;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.fragment.catmsg.BindMsgFragment;
import com.sollabex.zja.homeguard.fragment.catmsg.PowerMsgFragment;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.view.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 推送消息列表页
 */

public class PushAndPowerActivity extends AppCompatActivity
{
    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.tv_set)
    TextView setView;

    @ViewInject(R.id.vp_catMsg)
    private NoScrollViewPager viewPager;

    @ViewInject(R.id.ll_delete)
    LinearLayout deleteLayout;

    @ViewInject(R.id.rl_delete_all)
    private RelativeLayout deleteAllLayout;

    @ViewInject(R.id.rl_delete_choose)
    private RelativeLayout deleteChooseLayout;

    @ViewInject(R.id.tv_delete_choose)
    private TextView deleteChooseText;

    /**
     * 0 means binding messages and 1 means power messages; this value picks the title, msgCode,
     * the pager page and which fragment receives deletes and refreshes.
     */
    int tabPosition;
    /**
     * Set in setupViews: "0" for tab 0 and "25" for tab 1.
     */
    String msgCode;
    ArrayList<Fragment> fragments;
    /**
     * Taken from the "type" extra; it decides where the device comes from and is passed to both
     * fragments as their "type" argument.
     */
    String msgType;
    /**
     * Its is_admin value decides whether the delete button is visible.
     */
    DeviceData.DeviceList device;

    BindMsgFragment bindMsgFragment;
    PowerMsgFragment powerMsgFragment;

    ArrayList<Integer> chosenPositions;//选中的条目position
    ArrayList<String> chosenMsgIds;//勾选的消息id集合

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eye_msg);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);
        EventBus.getDefault().register(this);

        // The position defaults to 0, the binding-message tab, when the extra is absent.
        tabPosition = getIntent().getIntExtra("position", 0);
        msgType     = getIntent().getStringExtra("type");

        // The device must be set before setupViews runs, because setupViews reads its admin flag.
        if(msgType.equals("fragment"))
        {
            device = (DeviceData.DeviceList) PrefsUtil.getObject(this,"device");
        }
        else if(msgType.equals("pager"))
        {
            device = MsgActivity.getDeviceData();
        }

        // Created before setupViews. The delete-result handler and onStop both clear it.
        chosenPositions = new ArrayList<>();

        setupViews();
    }

    /**
     * The "chooseMapSize" event carries the number of checked items as a string. With "0" the
     * label is plain; with "3" it reads 删除所选(3).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event)
    {
        String msg = event.getMsg();

        if(event.getTag().equals("chooseMapSize"))
        {
            if(msg.equals("0"))
            {
                deleteChooseText.setText("删除所选");
            }
            else
            {
                deleteChooseText.setText("删除所选("+msg+")");
            }
        }
    }

    /**
     * Items leave the list only after the server reports the delete. The chosen positions are
     * removed from the fragment of the current tab and then cleared, so the next selection starts
     * empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent event)
    {
        if(event.getTag().equals("https://m.service.example/app/devmsg/delmsg"))
        {
                if(tabPosition == 0)
                {
                    bindMsgFragment.deleteMsgs(chosenPositions);
                }
                else if(tabPosition == 1)
                {
                    powerMsgFragment.deleteMsgs(chosenPositions);
                }

            chosenPositions.clear();

        }
    }

    /**
     * Configures the title and msgCode for the current tab, the admin-only delete button, the
     * click handlers and the two-page pager.
     */
    private void setupViews()
    {
        if(tabPosition == 0)
        {
            titleView.setText(getString(R.string.bind_msg));
            msgCode = "0";
        }
        else if(tabPosition == 1)
        {
            titleView.setText(getString(R.string.power_msg));
            msgCode = "25";
        }

        //设备分享的管理员才能删除消息
        if(device.getIs_admin().equals("1"))
        {
            setView.setVisibility(View.VISIBLE);
        }
        else
        {
            setView.setVisibility(View.INVISIBLE);
        }
        // "删除" outside edit mode; PushAndPowerClickListener switches it to "完成" while editing.
        setView.setText("删除");

        backView.setOnClickListener(clickListener);
        setView.setOnClickListener(clickListener);
        deleteChooseLayout.setOnClickListener(clickListener);
        deleteAllLayout.setOnClickListener(clickListener);

        // The list order is binding first and power second, which matches the tabPosition values 0
        // and 1 used with setCurrentItem.
        fragments = new ArrayList<>();
        fragments.clear();

        // One bundle is shared by both fragments, so each fragment gets the same "type".
        Bundle bundle = new Bundle();
        bundle.putString("type",msgType);

        bindMsgFragment = new BindMsgFragment();
        bindMsgFragment.setArguments(bundle);
        fragments.add( bindMsgFragment);


        powerMsgFragment = new PowerMsgFragment();
        powerMsgFragment.setArguments(bundle);
        fragments.add( powerMsgFragment);

        // An offscreen limit of 1 with only two pages keeps both fragments alive, so the static
        // adapters used by refreshCurrentFragment stay available.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setScroll(false);
        FragmentAdapter adapter = new FragmentAdapter(fragments,getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(tabPosition);

    }

    /**
     * Built when the activity is constructed, so it already exists when setupViews attaches it to
     * the four views.
     */
    View.OnClickListener clickListener = new PushAndPowerClickListener(this);

    /**
     * 确认后删除远程服务器上所选的消息
     * @param msgIds
     */
    final void showDeleteConfirm(final ArrayList<String> msgIds)
    {
        // The OK button sits in the negative-button slot and Cancel in the positive slot. The OK
        // listener gets the message ids to delete, and the Cancel listener gets the same ids to
        // clear the selection.
        AlertDialog.Builder builder = new AlertDialog.Builder(PushAndPowerActivity.this);
        builder.setTitle(getString(R.string.attention));
        builder.setMessage(getString(R.string.sure_delete));
        //确定键监听器
        builder.setNegativeButton(getString(R.string.OK), new PushDeleteConfirmListener(this, msgIds));

        //取消键监听器
        builder.setPositiveButton(getString(R.string.cancel), new DeleteSelectionClearListener(this, msgIds));

        builder.show();
    }

    /**
     * 删除所有消息确认
     */
    final void showDeleteAllConfirm()
    {
        // The current list is refreshed before the dialog appears. OK is handled by
        // PushAndPowerDeleteConfirmListener and Cancel by PushAndPowerClearListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(PushAndPowerActivity.this);
        builder.setTitle(getString(R.string.attention));
        builder.setMessage(getString(R.string.sure_delete));

        refreshCurrentFragment();

        //确定键监听器
        builder.setNegativeButton(getString(R.string.OK), new PushAndPowerDeleteConfirmListener(this));

        //取消键监听器
        builder.setPositiveButton(getString(R.string.cancel), new PushAndPowerClearListener(this));

        builder.show();
    }

    /**
     * Works through the fragments' static adapters. Each adapter is null until its fragment has
     * created it, so the null checks skip the refresh in that case.
     */
    final void refreshCurrentFragment()
    {
        if(tabPosition == 0)
        {
            if(BindMsgFragment.pushAdapter != null)
            {
                BindMsgFragment.pushAdapter.refreshAdapter("bindMsg");
            }
        }
        else if(tabPosition == 1)
        {
            if(PowerMsgFragment.msgAdapter != null)
            {
                PowerMsgFragment.msgAdapter.refreshAdapter("power");
            }
        }
    }

    @Override
    protected void onStop()
    {
        // Leaving the page drops the selection. If edit mode is on, it restores the "删除" label,
        // hides the delete bar, clears the global flag and refreshes the list so it is redrawn
        // outside edit mode.
        super.onStop();

        if(chosenPositions != null)
        {
            chosenPositions.clear();
        }

        if(SessionHelper.isEditMode)
        {
            setView.setText("删除");
            deleteLayout.setVisibility(View.GONE);
            SessionHelper.isEditMode = false;
            refreshCurrentFragment();
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
