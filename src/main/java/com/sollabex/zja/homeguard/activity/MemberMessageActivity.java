package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.data.DeviceUserData;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;
import com.sollabex.zja.homeguard.util.image.BitmapCache;
import com.sollabex.zja.homeguard.util.image.BitmapLoader;
import com.sollabex.zja.homeguard.view.RoundImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 成员详情
 */
public class MemberMessageActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.iv_top)
    ImageView topImage;
    @ViewInject(R.id.iv_memberIcon)
    private RoundImageView memberIcon;
    @ViewInject(R.id.tv_memberNick)
    private TextView nickView;
    @ViewInject(R.id.tv_memberPhone)
    private TextView phoneView;
    @ViewInject(R.id.btn_delete)
    private Button deleteButton;
    @ViewInject(R.id.btn_transfer)
    private Button transferButton;
    @ViewInject(R.id.cb_pir)
    private CheckBox pirCheckBox;
    @ViewInject(R.id.cb_call)
    private CheckBox callCheckBox;
    @ViewInject(R.id.cb_unlock)
    private CheckBox unlockCheckBox;
    @ViewInject(R.id.ll_set)
    private LinearLayout setLayout;
    @ViewInject(R.id.ll_transfer)
    private LinearLayout transferLayout;

    String nickname;    //昵称
    String phone;    //手机号
    String icon;    //头像地址
    String lockPermissions;   //解锁权限

    private String type;
    String sn;
    DeviceUserData.MemberData memberData;
    BitmapLoader diskBitmapCache;
    BitmapCache memoryBitmapCache;
    View.OnClickListener clickListener = new MemberMessageClickListener(this);
    CompoundButton.OnCheckedChangeListener checkListener = new UnlockCheckListener(this);
    Handler handler = new AvatarHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_message);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);

        // Registered here and unregistered in onDestroy, so request results that arrive while this
        // screen exists reach onEventMainThread.
        EventBus.getDefault().register(this);
        type = getIntent().getStringExtra("type");
        sn = getIntent().getStringExtra("sn");

        diskBitmapCache = new BitmapLoader();
        memoryBitmapCache = new BitmapCache();
        //初始化
        refreshMemberView();

    }

    /**
     * 刷新成员显示
     */
    private void refreshMemberView() {
        // The stored admin record is read for members too, because the permission check below
        // compares its phone with the logged-in user's.
        memberData = (DeviceUserData.MemberData) PrefsUtil.getObject(this, "adminData");

        if (type.equals("admin")) {
            nickname = memberData.getNickname();
            phone = memberData.getTelephone();
            icon = memberData.getIcon();
            lockPermissions = memberData.getLockPermissions();
        } else if (type.equals("member")) {
            phone = getIntent().getStringExtra("memberPhone");
            nickname = getIntent().getStringExtra("memberNick");
            icon = getIntent().getStringExtra("memberIcon");
            lockPermissions = getIntent().getStringExtra("lockPermission");
        }

        //只有管理员才可以设置成员的权力
        if (!memberData.getTelephone().equals(PrefsUtil.getString(this, "myPhone", "")) || type.equals("admin")) {
            // Management controls stay visible only when the logged-in phone equals the admin's
            // and a member other than the admin is shown. A missing "myPhone" reads as empty and
            // hides them.
            transferLayout.setVisibility(View.GONE);
            setLayout.setVisibility(View.GONE);
        }

        titleView.setText(nickname);
        nickView.setText(nickname);
        phoneView.setText(phone);

        if (StringUtils.isEmpty(icon)) {
            memberIcon.setImageResource(R.drawable.default_user_icon);
            topImage.setBackgroundResource(R.drawable.me_top);
        } else {
            x.image().bind(memberIcon, icon);
            // A disk hit here is copied into memory, so the second lookup below is served from
            // memory. Download happens only when both caches miss.
            if (getCachedBitmap(icon) == null) {
                downloadIcon(icon);
            } else {
                topImage.setImageBitmap(getCachedBitmap(icon));
            }
        }
        //解锁权限
        if (lockPermissions.equals("0")) {
            // Only "0" and "1" are mapped; any other value leaves the checkbox as the layout set
            // it.
            unlockCheckBox.setChecked(false);
        } else if (lockPermissions.equals("1")) {
            unlockCheckBox.setChecked(true);
        }
        backView.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        transferButton.setOnClickListener(clickListener);
        memberIcon.setOnClickListener(clickListener);

        // Listeners are attached after the stored permission is applied, so that initial
        // setChecked does not fire checkListener.
        pirCheckBox.setOnCheckedChangeListener(checkListener);
        callCheckBox.setOnCheckedChangeListener(checkListener);
        unlockCheckBox.setOnCheckedChangeListener(checkListener);
    }


    /**
     * 显示带操作选项的dialog
     */
    final void showConfirmDialog(String id) {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.attention));

        if (id.equals("delete")) {
            dialog.setMessage(getString(R.string.sure_delete_user));
        } else if (id.equals("transfer")) {
            dialog.setMessage(getString(R.string.sure_transfer));
        }

        // OK sits on the negative button and carries the action id; cancel sits on the positive
        // button. An id other than "delete" or "transfer" shows the dialog with no message.
        dialog.setNegativeButton(getString(R.string.OK), new MemberDeleteListener(this, id));
        dialog.setPositiveButton(getString(R.string.cancel), new MemberDialogDismissListener(this));
        dialog.show();
    }

    /**
     * 请求各种操作
     */
    final void requestAction(String id) {
        // Both requests send sn, the displayed member's phone and the stored token, empty if none.
        // The URL is also the result tag matched in onEventMainThread, so both strings must stay
        // identical.
        if (id.equals("delete")) {  //删除成员
            HttpPoster.postSuccessOnly(this, "https://m.api.example/cxqj/binding/removebind", "sn", sn, "telephone", phone, "token", PrefsUtil.getString(this, "token", ""));
        } else if (id.equals("transfer")) { //转移权限
            HttpPoster.postSuccessOnly(this, "https://m.api.example/cxqj/binding/transferadmin", "sn", sn, "telephone", phone, "token", PrefsUtil.getString(this, "token", ""));
        }
    }

    /**
     * 处理请求结果
     */
    @Subscribe
    public void onEventMainThread(ResultEvent resultEvent) {
        // The tag is the request URL; a finished delete or transfer shows a toast and closes this
        // screen.
        String url = resultEvent.getTag();

        if (url.equals("https://m.api.example/cxqj/binding/removebind")) {
            ToastUtil.showToast(this, getString(R.string.have_deleted));
            finish();
        } else if (url.equals("https://m.api.example/cxqj/binding/transferadmin")) {
            ToastUtil.showToast(this, getString(R.string.transfer_success));
            finish();
        } else if (url.equals("https://m.api.example/cxqj/binding/setlockpermissions")) {


        }
    }

    /**
     * 下载图片
     */
    public void downloadIcon(String url) {
        new AvatarLoadThread(this, url).start();
    }

    /**
     * 查找缓存图片
     */
    public Bitmap getCachedBitmap(String url) {
        // Lookup order is memory, then disk; a disk hit is promoted into memory. Returns null when
        // neither holds the URL.
        Bitmap bmp = memoryBitmapCache.getBitmap(url);
        if (bmp == null) {
            bmp = diskBitmapCache.load(url);
            if (bmp != null) {
                memoryBitmapCache.putBitmap(url, bmp);
            }
        }
        return bmp;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the new extras; the member
        // view is built only from onCreate.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
