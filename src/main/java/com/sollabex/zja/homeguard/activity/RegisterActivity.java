/*
 * Final sign-up screen: it takes the phone number from the "phone" extra, collects a nickname and
 * password, checks them, and posts them to the signup endpoint through HttpPoster. The answer
 * comes back as a ResultEvent tagged with the same URL. Its handler closes the progress dialog,
 * shows a success toast and finishes the activity. The register button is locked while submitting
 * and unlocked again only when a check fails.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.ProgressDialog;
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
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterActivity extends AppCompatActivity
{
    private TextView backView;
    private TextView  titleView;
    private EditText nickEdit;
    EditText passwordEdit;
    private Button registerButton;
    private CheckBox passwordToggle;

    private ProgressDialog progressDialog;

    /**
     * Comes from the previous screen and is sent unchanged; it is not checked here.
     */
    String phone;
    String nickname;
    String password;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Adds this screen to the application's activity list.
        MyApplication.getInstance().addActivity(this);
        // Registration is needed before submitting so the signup ResultEvent reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);

        phone    = getIntent().getStringExtra("phone");
        setupViews();
    }


    public void setupViews()
    {
        backView         = (TextView) findViewById(R.id.tv_back);
        titleView        = (TextView) findViewById(R.id.tv_title);
        nickEdit         = (EditText) findViewById(R.id.et_register_nick);
        passwordEdit     = (EditText) findViewById(R.id.et_register_password);
        registerButton   = (Button) findViewById(R.id.btn_register);
        passwordToggle   = (CheckBox) findViewById(R.id.cb_pwd);

        titleView.setText(getString(R.string.register));


        backView.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);

        // When checked the password shows as plain text, and when unchecked it is masked.
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // 显示为普通文本
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else
                {
                    // 显示为密码
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Moves the cursor back to the end of the text after the transformation changes.
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
            }
        });

    }

    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.tv_back:
                    finish();
                    break;
                case R.id.btn_register:
                    submitRegister();
                    break;
            }
        }
    };

    /**
     * 提交注册实现
     */
    final void submitRegister()
    {
        // Locking the button first stops repeated taps from sending duplicate requests. Each
        // failed check unlocks it again, while on the request path it stays locked.
        registerButton.setClickable(false);

        nickname = nickEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();

        // Both values are trimmed first. For example "  abc12 " becomes "abc12", which has length
        // 5 and fails the 6-character minimum.
        if (TextUtils.isEmpty(nickname))
        {
            ToastUtil.showToast(RegisterActivity.this, getString(R.string.input_nick));
            registerButton.setClickable(true);
        }
        else if (password.length() < 6)
        {
            ToastUtil.showToast(RegisterActivity.this, getString(R.string.pwd_less));
            registerButton.setClickable(true);
        }
        else
        {
            showProgress();
            // Sends the app id, phone, nickname, password and osType "0" as key/value pairs. The
            // result is matched in the event handler by this same URL.
            HttpPoster.postSuccessOnly(this, "https://m.service.example/app/user/signup",
                    "appId", "YOUR_APP_ID",
                    "telephone", phone,
                    "nickname",nickname,
                    "password",password,
                    "osType","0");
        }

    }

    /**
     * Creates a new spinner dialog on each call. Back can cancel it, but a touch outside cannot.
     */
    public void showProgress()
    {
        progressDialog = new ProgressDialog(this);
        //设置进度条的形式为圆形转动的进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置可以按返回键取消对话框
        progressDialog.setCancelable(true);
        //设置点击进度对话框外的区域对话框不消失
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(getString(R.string.attention));
        progressDialog.setMessage(getString(R.string.registering));
        progressDialog.show();
    }

    /**
     * Without a threadMode, EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(ResultEvent event)
    {
        if(event.getTag().equals("https://m.service.example/app/user/signup"))
        {
            // progressDialog is assigned in showProgress, which runs before the request is posted.
            if (progressDialog.isShowing())
            {progressDialog.dismiss();}


            ToastUtil.showToast(RegisterActivity.this, getString(R.string.register_success));
            finish();

        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
