/*
 * Shows the installed version, picks the title from the "type" extra and posts a version check
 * over the TLS context from SslContextFactory. AboutVersionCallback fills the update fields from
 * the reply. showUpdateDialog then compares versionCode with the installed code and either says
 * the app is current or offers the update. The back, new-version, agreement and upgrade views all
 * share one AboutClickListener.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.AppUtil;
import com.sollabex.zja.homeguard.util.NetworkUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.sollabex.zja.homeguard.util.ToastUtil;

import javax.net.ssl.SSLContext;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 关于/软件版本: the installed and the latest version, the service agreement and the app update.
 * The "type" extra picks the title: "version" (from the settings) or "about" (from the me tab).
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * Filled by x.view().inject in onCreate; null before that.
     */
    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.tv_version)
    private TextView versionView;

    @ViewInject(R.id.tv_new_versionCode)
    TextView newVersionCodeView;

    @ViewInject(R.id.rl_new_versionCode)
    private RelativeLayout newVersionLayout;

    @ViewInject(R.id.rl_agreement)
    private RelativeLayout agreementLayout;

    @ViewInject(R.id.btn_upgrade)
    private Button upgradeButton;

    /**
     * These fields are written by AboutVersionCallback. Until the check returns, versionCode is 0,
     * so showUpdateDialog reports the app as current for any installed code of 0 or more.
     */
    String updateMessage; //新版本说明
    String apkUrl; //新版本安装包地址
    String newVersionName;
    String apkMd5; //新版本的MD5
    int versionCode; //服务器上最新版本号

    /**
     * One listener for all four views, created with the activity before onCreate runs.
     */
    View.OnClickListener clickListener = new AboutClickListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Must follow setContentView, because injection looks the views up in the content set
        // there.
        x.view().inject(this);

        // Any other value, or no extra at all, gives the about title.
        if ("version".equals(getIntent().getStringExtra("type"))) {
            titleView.setText(getString(R.string.soft_version));
        } else {
            titleView.setText(getString(R.string.about));
        }
        versionView.setText(NetworkUtil.getVersion(this));

        backView.setOnClickListener(clickListener);
        newVersionLayout.setOnClickListener(clickListener);
        agreementLayout.setOnClickListener(clickListener);
        upgradeButton.setOnClickListener(clickListener);

        checkVersion();
    }

    /**
     * 检查版本更新; AboutVersionCallback fills the fields and shows a newer version's name.
     */
    private void checkVersion() {
        RequestParams params = new RequestParams("https://m.service.example/app/version/getversion");
        params.addBodyParameter("osType", "0");
        SSLContext sslContext = SslContextFactory.createSslContext(this);
        // Without a context the check is dropped silently, and the update fields keep their
        // defaults.
        if (sslContext == null) {
            if (SessionHelper.debugEnabled) {
                Log.d("ssl", "ssl error");
            }
            return;
        }
        params.setSslSocketFactory(sslContext.getSocketFactory());
        x.http().post(params, new AboutVersionCallback(this));
    }

    /**
     * Offers the newer version found by the check (UpdateClickListener downloads it); without one
     * the app is up to date.
     */
    void showUpdateDialog() {
        // Equal codes count as current too: a server code of 12 and an installed code of 12 show
        // the toast.
        if (versionCode <= AppUtil.getVersionCode(this)) {
            ToastUtil.showToast(this, getString(R.string.is_latest));
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.latest_version) + " " + newVersionName);
        ((TextView) view.findViewById(R.id.message)).setText(updateMessage);
        Button updateButton = (Button) view.findViewById(R.id.dialog_ensure);
        updateButton.setText(getString(R.string.upgrade));
        updateButton.setOnClickListener(new UpdateClickListener(this, dialog));
        // The second button closes the dialog; a cancel by back or an outside tap goes to
        // AboutCancelListener.
        view.findViewById(R.id.dialog_ensure2).setOnClickListener(new AboutDialogDismissListener(this, dialog));
        dialog.setOnCancelListener(new AboutCancelListener(this));
        dialog.show();
    }
}
