/*
 * Sets up a screen that finishes a pending door-lock bind: if MyApplication.lockBindPending is set
 * when the screen starts, it signs in with the stored token and phone number, and the login event
 * then binds MyApplication.bindDev. Results come back as JFGResult events over EventBus on the
 * main thread and are routed by their event code in onResult. Clearing the flag after the bind
 * keeps later logins from binding again. The back and next clicks are handled by
 * BindStep1ClickListener.
 */
package com.sollabex.zja.homeguard.activity.doorlock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.data.BindDevBean;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.talririo.entity.jniCall.JFGResult;
import com.talririo.ex.JfgException;
import com.talririo.jfgapp.jni.JfgAppCmd;
import com.superlog.SLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BindStep1Activity extends AppCompatActivity {

    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_next_step)
    private TextView nextView;

    String token;
    String userId;

    /**
     * The listener is built when the field is initialised, but the views it attaches to exist only
     * after injection, so bindClickListeners must run after x.view().inject.
     */
    View.OnClickListener clickListener = new BindStep1ClickListener(this);

    private void bindClickListeners() {
        backView.setOnClickListener(clickListener);
        nextView.setOnClickListener(clickListener);
    }

    private void bindDevice() {
        // Precondition: bindDev is non-null and is filled by the step-two screen; onResult checks
        // this before calling.
        BindDevBean devinfo = MyApplication.bindDev;
        SLog.w("bean.BindCode:" + devinfo.bindCode);
        try {
            // The SDK hands the arguments on in this order to its native BindDev(cid, mac, bindCode, vid).
            ToastUtil.showToast(this,"绑定返回值："+JfgAppCmd.getInstance().
                    bindDevice(devinfo.cid, devinfo.mac, devinfo.bindCode, 0));
        } catch (JfgException e) {
            // The exception is only printed, so lockBindPending is cleared below even if
            // bindDevice throws, and a later login will not try the bind again.
            e.printStackTrace();
        }
        // bindDev stays: it is the lock DoorLockVideoFragment plays. Clearing lockBindPending ends the
        // pending bind.
        MyApplication.lockBindPending = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step1);

        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        x.view().inject(this);
        // Registering here, before onStart starts the login, means the login result cannot arrive
        // before a subscriber exists.
        EventBus.getDefault().register(this);


        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(JFGResult resp) {
        // Codes 2, 3 and 4 are login, bind and unbind results; any other event is ignored.
        switch (resp.event) {
            case 2: // login result
                ToastUtil.showToast(this,"开始登陆了");
                // Only a successful login (code 0) with a pending bind and a stored device leads
                // to bindDevice.
                if (resp.code == 0) {
                    if (MyApplication.lockBindPending && MyApplication.bindDev != null) {
                        ToastUtil.showToast(this,"开始绑定设备");
                        bindDevice();
                    }
                }
                break;
            case 3: // bind result
                SLog.i("bind dev resutl: " + resp.code);
                Toast.makeText(BindStep1Activity.this, "bind dev result:" + resp.code, Toast.LENGTH_SHORT).show();
                break;
            case 4: // unbind result
                SLog.i("unbind dev result: " + resp.code);
                Toast.makeText(BindStep1Activity.this, "Ubind dev result:" + resp.code, Toast.LENGTH_SHORT).show();
                // 返回up页
                if (resp.code == 0) {
                    // The count is read once because popBackStack only queues a pop; with 3
                    // entries, three pops are queued.
                    int count = getFragmentManager().getBackStackEntryCount();
                    for (int i = 0; i < count; ++i) {
                        getFragmentManager().popBackStack();
                    }
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Every start while the flag is set signs in again, for example on returning from another
        // screen. A missing preference gives an empty string.
        if(MyApplication.lockBindPending){
            token = PrefsUtil.getString(BindStep1Activity.this, "token", "");
            userId = PrefsUtil.getString(BindStep1Activity.this, "myPhone", "");
            try {
                JfgAppCmd.getInstance().openLogin(0, userId, token, 5);
            } catch (JfgException e) {
                e.printStackTrace();
            }
        }
    }
}
