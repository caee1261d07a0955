/*
 * Collects a feedback message with a phone number, a serial number and up to four photos, and
 * uploads them in one multipart request. onActivityResult takes the photos picked through Matisse
 * and starts one FeedbackCompressTask thread per photo; compressBitmap gives that task access to
 * the private compressImage. submit validates the phone and the message, then upload builds the
 * request from photoFiles and the form fields and posts it over an SSLContext from
 * SslContextFactory, with FeedbackUploadCallback as the callback. A ResultEvent tagged with the
 * upload address shows a success toast and closes the screen. A "remove" event deletes one index
 * from photoPaths, photoFiles and pendingUris, so those three lists must stay index-aligned.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.PhotoAdapter;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.PhoneUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.view.MyGridView;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * function : 吐槽界面
 */

public class FeedbackActivity extends AppCompatActivity {

    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;

    @ViewInject(R.id.et_sn)
    private EditText snEdit;

    @ViewInject(R.id.et_advice)
    private EditText adviceEdit;

    @ViewInject(R.id.btn_commit)
    private Button commitButton;

    @ViewInject(R.id.gv_photo)
    MyGridView photoGrid;

    String content;//意见
    String phone; //电话
    String sn; //序列号 

    /**
     * selectedUris holds only the latest Matisse result, while pendingUris keeps every accepted
     * photo, capped at four.
     */
    List<Uri> selectedUris;
    List<Uri> pendingUris;
    ArrayList<Drawable> photoDrawables;
    ArrayList<String> photoPaths;
    ArrayList<File> photoFiles; // 选中图片集合

    /**
     * Built over photoDrawables and photoPaths, so the grid shows whatever those lists hold.
     */
    PhotoAdapter photoAdapter;

    /**
     * Replaced by each showProgressDialog call.
     */
    public ProgressDialog progressDialog;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_back:
                    finish();
                    break;

                case R.id.btn_commit:
                    submit();
                    break;
            }
        }
    };

    private Bitmap compressImage(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality, starting at 100.
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        // Loops while the encoding is over 200 KB, using integer KB. If quality 100 gives 250 KB,
        // the loop encodes again at 100, then at 90, and stops at the first result of 200 KB or
        // less. The lowest quality it tries is 10, after which options reaches 0 and the loop
        // breaks.
        while (baos.toByteArray().length / 1024 > 200) { // 越压缩，baos中的大小越小

            // The stream is cleared so each pass measures only the new encoding.
            baos.reset();

            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

            options -= 10; //每次都减少10

            if (options <= 0) {
                break;
            }
        }


        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The result is decoded back into a Bitmap, so quality drops but the pixel dimensions are
        // not reduced.
        return BitmapFactory.decodeStream(isBm, null, null); // 把ByteArrayInputStream数据生成图片
    }

    // 供压缩线程调用私有的压缩方法
    static Bitmap compressBitmap(FeedbackActivity activity, Bitmap bitmap) {
        return activity.compressImage(bitmap);
    }

    private void initViews() {

        titleView.setText(getString(R.string.feed_back));

        backView.setOnClickListener(clickListener);

        commitButton.setOnClickListener(clickListener);

        photoPaths = new ArrayList<>();
        photoFiles = new ArrayList<>();

        pendingUris = new ArrayList<Uri>();
        selectedUris = new ArrayList<Uri>();
        photoDrawables = new ArrayList<>();

        photoAdapter = new PhotoAdapter(this, photoDrawables, photoPaths);
        photoGrid.setAdapter(photoAdapter);
    }

    /**
     * A stage other than compress or commit shows a dialog with no message. The dialog is
     * cancelable, so the user can dismiss it with back.
     */
    private void showProgressDialog(String stage) {

        progressDialog = new ProgressDialog(FeedbackActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (stage.equals("compress")) {
            progressDialog.setMessage(getString(R.string.isCompress));
        } else if (stage.equals("commit")) {
            progressDialog.setMessage(getString(R.string.isCommit));
        }
        progressDialog.setCancelable(true);
        progressDialog.show();
    }


    final void submit() {

        // The phone and sn values are trimmed but the message is not, so a message of only spaces
        // passes the empty check.
        phone = phoneEdit.getText().toString().trim();
        content = adviceEdit.getText().toString();
        sn = snEdit.getText().toString().trim();

        // The phone is checked first, so only one toast is shown even when both inputs are bad.
        if (!PhoneUtil.isPhoneNumber(phone)) {
            ToastUtil.showToast(this, getString(R.string.input_true_phone));
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, getString(R.string.input_feed));
        } else {
            if (photoFiles != null && photoFiles.size() > 0) {

            }
            upload();

            // upload only starts an asynchronous post, so this dialog appears while the request is
            // in flight.
            showProgressDialog("commit");

        }
    }


    private void upload() {

        // The request is multipart so that photo files and text fields travel in one body.
        RequestParams commitParams = new RequestParams("https://m.service.example/cxqj/feedback/upload");
        commitParams.setMultipart(true);

        // Every photo is added under the same part name pics, so the body carries one repeated
        // field.
        for (int i = 0; i < photoFiles.size(); i++) {
            commitParams.addBodyParameter("pics", photoFiles.get(i), "multipart/form-data");//添加要上传的文件对象
        }

        commitParams.addBodyParameter("sn", sn);
        commitParams.addBodyParameter("telephone", phone);
        commitParams.addBodyParameter("osType", "0");
        commitParams.addBodyParameter("content", content);

        SSLContext sslContext = SslContextFactory.createSslContext(this);

        // With no SSL context, nothing is posted and the failure is logged only in debug builds.
        if (sslContext == null) {

            if (SessionHelper.debugEnabled) {
                Log.d("ssl", "ssl error");
            }
        } else {

            commitParams.setSslSocketFactory(sslContext.getSocketFactory());

            x.http().post(commitParams, new FeedbackUploadCallback(this));
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 23 must match the code used when Matisse was launched, and a cancelled pick
        // is ignored.
        if (requestCode == 23 && resultCode == RESULT_OK) {

            showProgressDialog("compress");
            selectedUris = Matisse.obtainResult(data);


            if (selectedUris.size() > 0) {
                for (Uri uri : selectedUris) {

                    // Each picked photo, up to four in all, is compressed and added.
                    if (pendingUris.size() < 4) {
                        pendingUris.add(uri);
                        try {
                            // Loads the full-size image on the main thread, and an IOException
                            // skips this photo after its uri has already been added.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(FeedbackActivity.this.getContentResolver(), uri);
                            // Each photo gets its own thread, so several compressions can run at
                            // once.
                            Thread compressThread = new Thread(new FeedbackCompressTask(this, bitmap));
                            compressThread.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            Log.d("Matisse", "mSelected: " + selectedUris);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Registering here lets the "remove" events from the adapter grid and the upload result
        // reach onEventMainThread.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        x.view().inject(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(ResultEvent event) {

        String result = event.getMsg();
        String tag = event.getTag();
        // The upload reply closes the screen; the result text itself is not inspected.
        if (tag.equals("https://m.service.example/cxqj/feedback/upload")) {//意见反馈
            ToastUtil.showToast(this, getString(R.string.commit_success));
            finish();
        } else if (tag.equals("remove")) {

            // For a "remove" event the message is the index to delete, and a non-numeric message
            // throws NumberFormatException. photoDrawables is not changed here.
            int i = Integer.parseInt(result);
            photoPaths.remove(i);
            photoFiles.remove(i);
            pendingUris.remove(i);
        }
    }


}
