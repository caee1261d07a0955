/*
 * Collects and checks the phone number for the next step of login, registration, a phone change or
 * an exception login, then hands it on to the SMS code screen. The login type from the intent sets
 * the title and hint. A register type first posts the number to a user query endpoint, and a
 * callback object handles the reply; other types go straight to the code screen. The country code
 * comes from the locale, a default, or the picker result, and is passed on with the phone.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.LocaleUtil;
import com.sollabex.zja.homeguard.util.PhoneUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VertifyPhoneActivity extends AppCompatActivity {
    String loginType;//登录类型
    String phone;//电话号码
    String loginPwd;//登录密码
    String loginPushId;//登录推送Id
    int loginPhoneBrand;//登录手机品牌
    String countryCode;//国家码
    /**
     * These views are filled by x.view().inject in onCreate, so they are null before it runs.
     */
    @ViewInject(R.id.tv_back)
    private TextView backView;//返回按钮
    @ViewInject(R.id.et_phone)
    private EditText phoneInput;//手机号码输入框
    @ViewInject(R.id.btn_next)
    private Button nextButton;//下一步按钮
    @ViewInject(R.id.tv_title)
    private TextView titleView;//页面标题
    @ViewInject(R.id.tv_countryCode)
    private TextView countryCodeView;
    /**
     * Built during construction, so it holds only the activity reference.
     */
    View.OnClickListener clickListener = new VertifyPhoneClickListener(this);

    /**
     * Runs after injection; countryCode is never read from the intent here, so on first show it
     * comes from the locale or falls back to 86.
     */
    private void initView() {
        if(StringUtils.isEmpty(countryCode)){
            countryCode = LocaleUtil.getCountryCode(this);
            if(StringUtils.isEmpty(countryCode)){
                countryCode = "86";
            }
        }
        countryCodeView.setText("+"+countryCode);
        if(loginType!=null) {
            if (loginType.equals("changePhone")) {
                titleView.setText(getString(R.string.vertify_old_phone));
                phoneInput.setHint(getString(R.string.input_old_phone));
            } else if (loginType.equals("changePhoneAgain")) {
                titleView.setText(getString(R.string.vertify_new_phone));
                phoneInput.setHint(getString(R.string.input_new_phone));
            } else if (loginType.equals("exception")) {
                phone = getIntent().getStringExtra("phone");
                loginPwd = getIntent().getStringExtra("loginPwd");
                loginPushId = getIntent().getStringExtra("loginPushId");
                loginPhoneBrand = getIntent().getIntExtra("loginPhoneBrand",0);
                titleView.setText(getString(R.string.fill_phone));
                phoneInput.setText(phone);
            } else {
                titleView.setText(getString(R.string.fill_phone));

            }
        }else{
            titleView.setText(getString(R.string.fill_phone));
        }
        backView.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        countryCodeView.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertify_phone);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);//xUtils ioc依赖注入

        Intent intent = getIntent();
        loginType = intent.getStringExtra("type");

        initView();//初始化组件
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Forwards the phone, type and country code, plus the exception credentials for that type,
     * then finishes so back does not return here.
     */
    final void goToCodeActivity(String phone) {
        Intent intent = new Intent(this, VertifyCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", loginType);
        intent.putExtra("countryCode",countryCode);
        if("exception".equals(loginType)){
            intent.putExtra("loginPwd",loginPwd);
            intent.putExtra("loginPushId",loginPushId);
            intent.putExtra("loginPhoneBrand",loginPhoneBrand);
        }
        startActivity(intent);
        finish();
    }

    /**
     * An invalid number only shows a toast. A register type queries the user first, and an
     * exception type must match the phone from the intent or the same toast shows; any other or
     * null type goes straight on.
     */
    final void onNextClick() {
        String phone = phoneInput.getText().toString().trim();

        if (!PhoneUtil.isPhoneNumber(phone)) {
            ToastUtil.showToast(this, getString(R.string.input_true_phone));
        }else{
            // Putting the constant first makes equals return false for a null type rather than
            // throwing.
            if("register".equals(loginType)){
               queryUser(phone);
            }else if("exception".equals(loginType)){
                if(!phone.equals(this.phone)){
                    ToastUtil.showToast(this, getString(R.string.input_true_phone));
                }else {
                    goToCodeActivity(phone);
                }
            }else {
                goToCodeActivity(phone);
            }
        }
    }

    /**
     * Posts the number and app id with a socket factory from SslContextFactory; the reply goes to
     * VertifyPhoneCallback together with the phone.
     */
    private void queryUser(final String phone) {
        RequestParams params = new RequestParams("https://m.doorbell.example/app/user/queryuser");
        params.addBodyParameter("telephone",phone);
        params.addBodyParameter("appId","YOUR_APP_ID");
        SSLContext sslContext = SslContextFactory.createSslContext(this);
        // Without an SSL context no request is made and the user sees nothing; the log line
        // appears only when debugging is enabled.
        if(sslContext==null){//判断SSLContext是否创建成功
            if(SessionHelper.debugEnabled)
                Log.d("ssl","ssl error");
            return;
        }
        SSLSocketFactory sslSocket = sslContext.getSocketFactory(); //获取SSLSocketFactory
        params.setSslSocketFactory(sslSocket);//为RequestParams设置SSLSocketFactory
        x.http().post(params,new VertifyPhoneCallback(this,phone));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            //选择国家码
            case 12:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    countryCode = bundle.getString("countryNumber").substring(1);
                    countryCodeView.setText("+"+countryCode);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
