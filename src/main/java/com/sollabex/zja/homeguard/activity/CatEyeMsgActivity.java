/*
 * Shows one device's messages on four fixed pages (CallMsgFragment, PIRMsgFragment,
 * LockMsgFragment, PushAndPowerFragment), opening at the "position" intent extra. The title,
 * msgType and the delete button's visibility follow that index and the stored device's admin flag.
 * Clicks and dialog buttons go to separate listener classes built with this activity. EventBus
 * delivers the selection count, which is shown in the delete-chosen label, and the delete reply,
 * which makes the current page's fragment drop the positions in selectedPositions. onStop clears
 * the selection and ends edit mode.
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
import com.sollabex.zja.homeguard.fragment.catmsg.CallMsgFragment;
import com.sollabex.zja.homeguard.fragment.catmsg.LockMsgFragment;
import com.sollabex.zja.homeguard.fragment.catmsg.PIRMsgFragment;
import com.sollabex.zja.homeguard.fragment.catmsg.PushAndPowerFragment;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.view.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述: 猫眼消息Activity
 */
public class CatEyeMsgActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_set)
    TextView setButton;
    /**
     * Assigned only in onCreate, so every later check uses the starting page. It must index an
     * entry of the CatEyeMsg title array.
     */
    int position;
    String[] titles;
    @ViewInject(R.id.vp_catMsg)
    private NoScrollViewPager viewPager;
    ArrayList<Fragment> fragments;
    DeviceData.DeviceList device;
    @ViewInject(R.id.ll_delete)
    LinearLayout deleteLayout;
    @ViewInject(R.id.rl_delete_all)
    private RelativeLayout deleteAllLayout;
    @ViewInject(R.id.rl_delete_choose)
    private RelativeLayout deleteChooseLayout;
    @ViewInject(R.id.tv_delete_choose)
    private TextView deleteChooseText;
    /**
     * Created in onCreate. On a delete reply its positions are removed from the current fragment
     * and the list is cleared.
     */
    ArrayList<Integer> selectedPositions;
    ArrayList<String> selectedIds;
    /**
     * Message type for the current page: position 0 gives "7", 1 gives "6", 2 gives "11". Position
     * 3 (binding and battery rows, no list) has no delete button.
     */
    String msgType = "7";
    /**
     * Kept so the delete reply can call deleteMsgs on the fragment for the current position.
     */
    CallMsgFragment callFragment;
    PIRMsgFragment pirFragment;
    LockMsgFragment lockFragment;

    View.OnClickListener clickListener = new CatEyeMsgClickListener(this);


    private void setupViews() {

        // Positions above 2 keep the initial msgType "7".
        titleView.setText(titles[position]);
        if (position == 0) {
            msgType = "7";
        } else if (position == 1) {
            msgType = "6";
        } else if (position == 2) {
            msgType = "11";
        }

        // Only admins ("1") see the delete button, on the list pages. INVISIBLE keeps its space.
        if (device.getIs_admin().equals("1") && position < 3) {
            setButton.setVisibility(View.VISIBLE);
        } else {
            setButton.setVisibility(View.INVISIBLE);
        }
        setButton.setText("删除");


        backView.setOnClickListener(clickListener);
        setButton.setOnClickListener(clickListener);
        deleteChooseLayout.setOnClickListener(clickListener);
        deleteAllLayout.setOnClickListener(clickListener);


        // Page order 0 call, 1 PIR, 2 lock, 3 push-and-power must match the position checks in
        // msgType, refreshFragment and the delete reply handler.
        fragments = new ArrayList<>();
        fragments.clear();
        callFragment = new CallMsgFragment();
        fragments.add(callFragment);
        pirFragment = new PIRMsgFragment();
        fragments.add(pirFragment);

         lockFragment = new LockMsgFragment();
        fragments.add(lockFragment);

        fragments.add(new PushAndPowerFragment());

        viewPager.setScroll(false);
        viewPager.setOffscreenPageLimit(1);
        FragmentAdapter adapter = new FragmentAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

    }

    /**
     * 删除选中的消息
     */
    final void showDeleteDialog(final ArrayList<String> selectedIds) {
        // OK sits on the negative button with DeleteChosenConfirmListener, and cancel on the
        // positive button with ClearListConfirmListener. Both listeners get the same id list.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.attention));
        builder.setMessage(getString(R.string.sure_delete));
        builder.setNegativeButton(getString(R.string.OK), new DeleteChosenConfirmListener(this,selectedIds));
        builder.setPositiveButton(getString(R.string.cancel), new ClearListConfirmListener(this,selectedIds));
        builder.show();
    }

    /**
     * Same button layout as showDeleteDialog: OK runs DeleteAllConfirmListener and cancel runs
     * CancelDeleteListener.
     */
    final void showDeleteAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.attention));
        builder.setMessage(getString(R.string.sure_delete));
        builder.setNegativeButton(getString(R.string.OK), new DeleteAllConfirmListener(this));
        builder.setPositiveButton(getString(R.string.cancel), new CancelDeleteListener(this));
        builder.show();
    }

    /**
     * 刷新当前页的消息列表
     * */
    final void refreshFragment(){
        // Each fragment keeps its adapter in a static field that stays null until built, so pages
        // never created are skipped. Position 3 has no list and nothing happens.
        if (position == 0) {
            if(CallMsgFragment.msgAdapter != null){
                CallMsgFragment.msgAdapter.refreshAdapter("doorfragment");
            }
        }else if (position == 1) {
            if(PIRMsgFragment.msgAdapter != null){
                PIRMsgFragment.msgAdapter.refreshAdapter("pirfragment");
            }
        } else if (position == 2) {
            if(LockMsgFragment.msgAdapter != null){
                LockMsgFragment.msgAdapter.refreshAdapter("lockfragment");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eye_msg);
        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);
        // position, titles and device must all be set before setupViews, which reads them.
        EventBus.getDefault().register(this);
        position = getIntent().getIntExtra("position", 0);
        titles = this.getResources().getStringArray(R.array.CatEyeMsg);
        // setupViews calls getIs_admin on this object, so a stored "device" must exist.
        device = (DeviceData.DeviceList) PrefsUtil.getObject(this,"device");
        selectedPositions = new ArrayList<>();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        String msg = event.getMsg();
        String type = event.getTag();
        // The count arrives as text. "0" shows the plain label, and any other value is bracketed,
        // so "3" gives 删除所选(3).
        if (type.equals("chooseMapSize")) {
            if (msg.equals("0")) {
                deleteChooseText.setText("删除所选");
            } else {
                deleteChooseText.setText("删除所选(" + msg + ")");
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent event) {
        // 删除事件
        String tag = event.getTag();
        // Any reply to the delete request, whatever its content, removes the selected positions
        // from the current page. Position 3 only clears them.
        if (tag.equals("https://m.doorbell.example/app/devmsg/delmsg")) {
            if (position == 0) {
                callFragment.deleteMsgs(selectedPositions);
            } else if (position == 1) {
                pirFragment.deleteMsgs(selectedPositions);
            } else if (position == 2) {
                lockFragment.deleteMsgs(selectedPositions);
            }
            selectedPositions.clear();
        }



    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen drops the selection. An active edit mode is ended: the label is
        // reset, the delete bar hidden, the shared flag cleared and the current list redrawn.
        if(selectedPositions != null)
            selectedPositions.clear();
        if (SessionHelper.isEditMode) {
            setButton.setText("删除");
            deleteLayout.setVisibility(View.GONE);
            SessionHelper.isEditMode = false;
            refreshFragment();

        }
    }
}
