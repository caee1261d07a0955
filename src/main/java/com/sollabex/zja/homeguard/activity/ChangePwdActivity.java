/*
 * Screen for changing the account password: it reads the old, new and confirmation inputs, checks
 * them locally, and reacts to the password-edit result by clearing the session and returning to
 * the splash screen. The click and visibility listeners are built during construction with a
 * reference to this activity, and initView attaches them only after view injection. The three
 * password strings are shared state that is refreshed on every validateInputs call.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChangePwdActivity extends AppCompatActivity {

    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.et_old_password)
    EditText oldPwdInput;
    @ViewInject(R.id.et_new_password)
    EditText newPwdInput;
    @ViewInject(R.id.et_again_new_password)
    EditText confirmPwdInput;
    @ViewInject(R.id.btn_change_pwd)
    private Button changeButton;
    @ViewInject(R.id.cb_old_pwd)
    private CheckBox oldPwdCheckBox;
    @ViewInject(R.id.cb_new_pwd)
    private CheckBox newPwdCheckBox;
    @ViewInject(R.id.cb_again_pwd)
    private CheckBox confirmPwdCheckBox;
    /**
     * These strings hold the values read by the last validateInputs call. They are overwritten on
     * each call and stay null until the first one.
     */
    String oldPwd;
    String newPwd;
    String confirmPwd;
    /**
     * This is created during construction, while every injected view is still null, so it is
     * attached only in initView.
     */
    View.OnClickListener clickListener = new ChangePwdClickListener(this);
    CompoundButton.OnCheckedChangeListener checkListener = new ChangePwdVisibilityListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The activity joins the application's tracked list so that finishActivities can close it
        // along with the others after a successful change.
        MyApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // Injection fills the @ViewInject fields, and initView must run after it.
        x.view().inject(this);
        initView();
    }

    private void initView() {
        backView.setOnClickListener(clickListener);
        changeButton.setOnClickListener(clickListener);
        titleView.setText(getString(R.string.change_pwd));
        oldPwdCheckBox.setOnCheckedChangeListener(checkListener);
        newPwdCheckBox.setOnCheckedChangeListener(checkListener);
        confirmPwdCheckBox.setOnCheckedChangeListener(checkListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The checks run in order and stop at the first failure, showing one toast: old password
     * shorter than 6, new password shorter than 6, then a mismatch with the confirmation. For
     * example, old "abcdef" with new "12345" fails the second check; a length of exactly 6 passes.
     * The method returns true only when all three checks pass.
     */
    final boolean validateInputs() {
        boolean verified = false;
        oldPwd = oldPwdInput.getText().toString();
        newPwd = newPwdInput.getText().toString();
        confirmPwd = confirmPwdInput.getText().toString();

        if (oldPwd.length() < 6) {
            ToastUtil.showToast(this, getString(R.string.old_pwd_error));
        } else if (newPwd.length() < 6) {
            ToastUtil.showToast(this, getString(R.string.new_pwd_less));
        } else if (!newPwd.equals(confirmPwd)) {
            ToastUtil.showToast(this, getString(R.string.new_pwd_different));
        } else {
            verified = true;
        }
        return verified;
    }

    @Subscribe
    public void onEventMainThread(ResultEvent resultEvent) {
        String tag = resultEvent.getTag();
        if (tag.equals("https://m.service.example/app/user/editpwd")) {
            ToastUtil.showToast(this, getString(R.string.change_pwd_success));
            // The session is cleared before the splash screen starts and the tracked activities
            // close, so no screen left open keeps the old session.
            SessionHelper.clearSession(this);
            startActivity(new Intent(this, SplashActivity.class));
            MyApplication.getInstance().finishActivities();
        }
    }
}
