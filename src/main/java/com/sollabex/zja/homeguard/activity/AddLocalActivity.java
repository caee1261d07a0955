/*
 * Reads a device id and password and insists on a non-empty id. It then saves both through
 * PrefsUtil and closes.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Adds a device of the local network by its id and password: they are saved as the local device that
 * NoLoginActivity plays ("deviceId", "devicePwd").
 */
public class AddLocalActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.et_sn)
    private EditText idInput;
    @ViewInject(R.id.et_input)
    private EditText pwdInput;
    @ViewInject(R.id.btn_add)
    private Button addButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_local);
        x.view().inject(this);
        titleView.setText(getString(R.string.local_device));
        // One listener serves both the back view and the add button.
        AddLocalClickListener listener = new AddLocalClickListener(this);
        backView.setOnClickListener(listener);
        addButton.setOnClickListener(listener);
    }

    void submitDevice() {
        // The id is trimmed before the empty check, so an id of only spaces is rejected with the
        // input_sn toast.
        String id = idInput.getText().toString().trim();
        if (StringUtils.isEmpty(id)) {
            ToastUtil.showToast(this, getString(R.string.input_sn));
            return;
        }
        // Saving overwrites the previous values, so only the last local device added is kept; the
        // password is stored as typed, untrimmed and possibly empty.
        PrefsUtil.putString(this, "deviceId", id);
        PrefsUtil.putString(this, "devicePwd", pwdInput.getText().toString());
        finish();
    }
}
