/*
 * Edits a device password of type "doorPwd" or "lockPwd", with the serial, current password and
 * type read from intent extras. initViews sets the title and hints for the type, and the two check
 * boxes switch each field between plain and masked text. Clicks go to
 * ChangeDevicePwdClickListener, built with this activity. validateInput checks the fields and
 * keeps the trimmed values in oldInput and newInput. A reply to the door password request confirms
 * success and closes the screen; a lock password reply is matched but nothing runs.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述: 修改猫眼门锁密码Activity
 */
public class ChangeDevicePwdActivity extends AppCompatActivity {
    /**
     * initViews and validateInput call equals on this, so the extra must be present. Any other
     * value leaves the title unset, and validation then always fails.
     */
    String type;
    /**
     * Door validation checks this passed value, not the edited old field.
     */
    String oldPwd;
    String sn;
    /**
     * Refreshed on every validateInput call. The result handler reads newInput.
     */
    String oldInput;
    String newInput;
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.et_old_pwd)
    EditText oldPwdEdit;
    @ViewInject(R.id.et_new_pwd)
    EditText newPwdEdit;
    @ViewInject(R.id.btn_commit)
    private Button commitButton;
    @ViewInject(R.id.cb_old)
    private CheckBox oldCheckBox;
    @ViewInject(R.id.cb_new)
    private CheckBox newCheckBox;

    View.OnClickListener clickListener = new ChangeDevicePwdClickListener(this);


    /**
     * Checked shows the text plainly; unchecked masks it.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.cb_old:
                    if (isChecked) {
                        oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    oldPwdEdit.setSelection(oldPwdEdit.getText().toString().length());

                    break;

                case R.id.cb_new:
                    if (isChecked) {
                        // 显示密码
                        newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        // 隐藏密码
                        newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    newPwdEdit.setSelection(newPwdEdit.getText().toString().length());
                    break;
            }
        }
    };

    private void initViews() {
        // Only the door type fills the old field with the passed password. For lockPwd the field
        // starts empty for the user to type.
        if (type.equals("doorPwd")) {
            titleView.setText(getString(R.string.door_pwd));
            oldPwdEdit.setHint(getString(R.string.input_door_pwd));
            newPwdEdit.setHint(getString(R.string.input_new_door_pwd));

            oldPwdEdit.setText(oldPwd);

        } else if (type.equals("lockPwd")) {
            titleView.setText(getString(R.string.lock_pwd));
            oldPwdEdit.setHint(getString(R.string.input_unlock_pwd));
            newPwdEdit.setHint(getString(R.string.input_new_unlock_pwd));

        }
        backView.setOnClickListener(clickListener);
        commitButton.setOnClickListener(clickListener);
        oldCheckBox.setOnCheckedChangeListener(checkedListener);
        newCheckBox.setOnCheckedChangeListener(checkedListener);

    }

    /**
     * 数据校验
     */
    final boolean validateInput() {
        // Returns true only when the type is known and its rules pass; on failure one toast names
        // the first unmet rule. doorPwd: the passed password must be non-empty and the new input
        // at least 8 characters, so "abc12345" passes and "abc1234" fails. lockPwd: old and new
        // input must both be exactly 8 characters after trimming.
        boolean result = false;
        oldInput = oldPwdEdit.getText().toString().trim();
        newInput = newPwdEdit.getText().toString().trim();
        if (type.equals("doorPwd")) {
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtil.showToast(this, getString(R.string.input_door_pwd));
            } else {
                if (newInput.length() < 8) {
                    ToastUtil.showToast(this, getString(R.string.pwd_less8));
                } else {
                    result = true;
                }
            }
        } else if (type.equals("lockPwd")) {
            if (oldInput.length() != 8) {
                ToastUtil.showToast(this, getString(R.string.lock_pwd8));
            } else {
                if (newInput.length() != 8) {
                    ToastUtil.showToast(this, getString(R.string.lock_pwd8));
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_devicepwd);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);
        // Registered before any request can start from the click listener. The extras are read
        // before initViews, which needs type and oldPwd.
        EventBus.getDefault().register(this);
        sn = getIntent().getStringExtra("sn");
        oldPwd = getIntent().getStringExtra("pwd");
        type = getIntent().getStringExtra("type");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ResultEvent event) {
        String tag = event.getTag();
        // On a door password change, the new password is cached in plain text under "doorPwd"
        // plus the serial, using newInput from the last validateInput call.
        if (tag.equals("https://server.example/api/device/moddevpwd")) {
            ToastUtil.showToast(this, getString(R.string.change_success));
            PrefsUtil.put(this, "doorPwd" + sn, newInput);
            finish();
        } else if (tag.equals("https://server.example/api/device/modlockpwd")) {
        }
    }
}
