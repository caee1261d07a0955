/*
 * Sets a new password for the phone number passed in the "phone" extra. initViews looks up the
 * views and wires one click listener and one check listener; each check box switches its own field
 * between visible and hidden password input. submit requires a non-empty new password that matches
 * the repeated one, then posts the app id, the phone and the password through HttpPoster. A
 * ResultEvent tagged with the same address shows a success toast and closes the screen. The
 * EventBus subscription lasts from onCreate to onDestroy.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

/**
 * function:找回密码
 */
public class FindPasswordActivity extends AppCompatActivity {

    private TextView backView;//返回

    private TextView titleView;//标题

    EditText newPwdEdit;//新密码

    EditText againPwdEdit;//再次输入密码

    private Button findButton;//找回密码按钮

    private CheckBox newPwdCheckBox;//新密码查看checkbox

    private CheckBox againPwdCheckBox;//再次输入密码checkbox

    /**
     * This is set from the intent in onCreate and sent with the request as the account to update.
     */
    String phone;//手机号码

    /**
     * The views are looked up by id, so each lookup must follow setContentView in onCreate.
     */
    public void initViews() {
        backView = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        newPwdEdit = (EditText) findViewById(R.id.et_new_password);//新密码
        againPwdEdit = (EditText) findViewById(R.id.et_again_new_password);//再次输入密码
        findButton = (Button) findViewById(R.id.btn_find_password);//找回密码按钮
        newPwdCheckBox = (CheckBox) findViewById(R.id.cb_new_pwd);//查看新密码
        againPwdCheckBox = (CheckBox) findViewById(R.id.cb_again_pwd);//查看再次输入密码
        titleView.setText(getString(R.string.find_password));//标题
        backView.setOnClickListener(clickListener);
        findButton.setOnClickListener(clickListener);//找回密码
        newPwdCheckBox.setOnCheckedChangeListener(checkedListener);//新密码查看
        againPwdCheckBox.setOnCheckedChangeListener(checkedListener);//再次输入密码查看
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    finish();
                    break;

                case R.id.btn_find_password:
                    submit();//找回密码
                    break;
            }
        }
    };
    /**
     * One listener serves both check boxes and tells them apart by view id.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_new_pwd:
                    if (isChecked) {
                        // Combining TYPE_CLASS_TEXT with a password variation flips the field
                        // between plain and masked text without clearing it.
                        newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    // Places the cursor at the end of the text after the input type changes.
                    newPwdEdit.setSelection(newPwdEdit.getText().length());
                    break;
                case R.id.cb_again_pwd:

                    if (isChecked) {
                        againPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        againPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    againPwdEdit.setSelection(againPwdEdit.getText().length());
                    break;
                default:
                    break;
            }
        }
    };

    final void submit() {

        // Both entries are trimmed before comparing, so "abc " and "abc" count as equal.
        String newPwd = newPwdEdit.getText().toString().trim();//输入的密码

        String again = againPwdEdit.getText().toString().trim();//再次输入的密码

        // The empty check runs before the match check, so two empty fields get the empty-password
        // toast.
        if (TextUtils.isEmpty(newPwd)) {//密码是否为空
            ToastUtil.showToast(this, getString(R.string.new_pwd_less));

        } else if (!newPwd.equals(again)) {//两次输入的密码是否相等
            ToastUtil.showToast(this, getString(R.string.new_pwd_different));
        } else {
            // Only the trimmed new password is sent. Success is handled in onEventMainThread, not
            // here.
            HttpPoster.postSuccessOnly(FindPasswordActivity.this, "https://m.service.example/cxqj/user/findpwd", "appId", "YOUR_APP_ID", "telephone", phone, "password", newPwd);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The subscriber is registered before any submit, so the reply to the first request can be
        // received.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        phone = getIntent().getStringExtra("phone");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(ResultEvent event) {
        String tag = event.getTag();
        // Any event with another tag is ignored by this screen.
        if (tag.equals("https://m.service.example/cxqj/user/findpwd")) {//忘记密码

            ToastUtil.showToast(this, getString(R.string.find_pwd_success));
            finish();
        }
    }

}
