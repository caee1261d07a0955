/*
 * Profile screen that reads the cached user JSON and token from preferences, fills the avatar,
 * nickname, phone and email views, and hands every click to PersonInfoClickListener. Nickname and
 * email are edited in a shared dialog whose confirm listeners receive this activity. The success
 * is reported back through EventBus, which is registered in onCreate and unregistered in
 * onDestroy. A new avatar comes from the camera or the album, is cropped by the system crop action
 * into a fixed file, then saved and uploaded, and the request codes 4096, 4097 and 4098 link those
 * steps in onActivityResult.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.UserInfoData;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.ImageSaver;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.view.RoundImageView;
import com.google.gson.Gson;

import java.io.File;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人资料 Activity
 *
 */
public class PersionActivity extends AppCompatActivity{

    @ViewInject(R.id.tv_back)
    private TextView tvBack;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.iv_icon)
    RoundImageView ivIcon;
    @ViewInject(R.id.rl_icon)
    private RelativeLayout rlIcon;
    @ViewInject(R.id.tv_nick)
    private TextView tvNick;
    @ViewInject(R.id.tv_phone)
    private TextView tvPhone;
    @ViewInject(R.id.tv_email)
    private TextView tvEmail;
    @ViewInject(R.id.rl_changePwd)
    private RelativeLayout rlChangePwd;
    @ViewInject(R.id.btn_logout)
    private Button btnLogout;
    /**
     * Both default to the empty string when nothing is stored.
     */
    String userInfoJson,token;
    Gson gson;
    UserInfoData userInfo;
    @ViewInject(R.id.tv_progress)
    TextView tvProgress;
    /**
     * Path returned by ImageSaver for the saved cropped avatar, which is the file uploadIcon
     * sends.
     */
    private String avatarPath;//avatar  bitmap path
    private Bitmap avatarBitmap;
    /**
     * Set in cropImage to the crop output file and read back in setAvatarFromIntent, so the crop
     * must start before its result arrives.
     */
    Uri imageUri;
    /**
     * Current nickname and email shown on screen; onEventMainThread writes them back into the
     * views after a successful change.
     */
    String nick,email;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persion);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// translucent status bar
        MyApplication.getInstance().addActivity(this);
        x.view().inject(this);
        EventBus.getDefault().register(this);
        gson = new Gson();
        userInfoJson = PrefsUtil.getString(this,"userInfoData","");
        token = PrefsUtil.getString(this,"token","");
        initView();
    }

    private void initView() {
        tvBack.setOnClickListener(clickListener);
        rlIcon.setOnClickListener(clickListener);
        ivIcon.setOnClickListener(clickListener);
        rlChangePwd.setOnClickListener(clickListener);
        tvNick.setOnClickListener(clickListener);
        tvPhone.setOnClickListener(clickListener);
        tvEmail.setOnClickListener(clickListener);
        btnLogout.setOnClickListener(clickListener);
        tvTitle.setText(getString(R.string.persion));
        // With no cached JSON the views keep their layout text and nothing is parsed.
        if (!StringUtils.isEmpty(userInfoJson)) {//json -> user info data
            userInfo = gson.fromJson(userInfoJson,UserInfoData.class);
            if(StringUtils.isEmpty(userInfo.getData().getIcon())){
                ivIcon.setImageResource(R.drawable.default_user_icon);
            }else{
                x.image().bind(ivIcon,userInfo.getData().getIcon());
            }
            tvNick.setText(userInfo.getData().getNickname());
            tvPhone.setText(userInfo.getData().getTelephone());
            // An empty email puts the set_email prompt into the view instead.
            if(StringUtils.isEmpty(userInfo.getData().getEmail()))
                tvEmail.setText(getString(R.string.set_email));
            else
                tvEmail.setText(userInfo.getData().getEmail());
        }
        nick = tvNick.getText().toString();
        // Taken from the views after filling, so with no email on record this holds the set_email
        // prompt text, not an address.
        email = tvEmail.getText().toString();
    }

    View.OnClickListener clickListener = new PersonInfoClickListener(this);
    /**
     * usr edit info
     */
    final void showEditDialog(String str){
        View view = View.inflate(this, R.layout.dialog_view, null);
        TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
        final EditText et_input = (EditText)view.findViewById(R.id.et_input);
        Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // Only nick and email open a dialog; any other value builds one but never shows it.
        if(str.equals("nick")){//change nick
            tv_title.setText(getString(R.string.change_nick));
            if(tvNick.getText().toString()!=null){
                // The current value is trimmed and prefilled, and the cursor is put at its end.
                et_input.setText(tvNick.getText().toString().trim());
            }
            et_input.setHint(getString(R.string.input_nick));

            int length = et_input.getText().toString().length();
            et_input.setSelection(length);
            dlg.setView(view);
            dlg.show();
            btn_ok.setOnClickListener(new NickEditConfirmListener(this,et_input, dlg));
        }else if(str.equals("email")){
            tv_title.setText(getString(R.string.change_email));
            if(tvEmail.getText().toString()!=null){
                et_input.setText(tvEmail.getText().toString().trim());
            }
            et_input.setHint(getString(R.string.input_email));
            int length = et_input.getText().toString().length();
            et_input.setSelection(length);
            dlg.setView(view);
            dlg.show();
            //confirm button
            btn_ok.setOnClickListener(new EmailEditConfirmListener(this,et_input,dlg));
        }
        // The cancel listener is attached for every value of str.
        btn_cancel.setOnClickListener(new PersonDialogDismissListener(this,dlg));

    }

    /**
     * getevnetbus post data
     */
    @Subscribe
    public void onEventMainThread(ResultEvent resultEvent) {
        // The tag has to equal this URL exactly. When it matches, the fields show nick and email:
        // the values last typed in the edit dialogs, else those captured at the end of initView.
        if(resultEvent.getTag().equals("https://m.service.example/app/user/improveinfo")){
            ToastUtil.showToast(this,getString(R.string.change_success));
            tvNick.setText(nick);
            tvEmail.setText(email);
        }
    }

    /**
     * upload avatar to server
     */
    private void uploadIcon(String path, final Drawable drawable){
        // The new avatar is shown at once, before the upload finishes, and stays shown even if no
        // SSL context can be built.
        ivIcon.setImageDrawable(drawable);
        RequestParams params = new RequestParams( "https://app.example/api/user/improveinfo");
        params.setMultipart(true);
        params.addBodyParameter("token", token);
        // The file part is sent with the multipart/form-data content type.
        params.addBodyParameter("icon", new File(path), "multipart/form-data");
        // ssl
        SSLContext sslContext = SslContextFactory.createSslContext(this);
        // With no SSL context the request is skipped and only a debug log line may be written.
        if(sslContext == null){
            if(SessionHelper.debugEnabled)
                Log.d("ssl", "ssl error");
        }else{
            params.setSslSocketFactory(sslContext.getSocketFactory());
            x.http().post(params, new AvatarUploadCallback(this,drawable));
        }
    }

    /**
     * choose for avatar data source
     */
    final void showPhotoChooser(){
        // Nothing is preselected because of the index -1; AvatarSourceDialogListener handles the
        // choice.
        AlertDialog dlg = new AlertDialog.Builder(this).setSingleChoiceItems(
                new String[]{getString(R.string.take_photo),getString(R.string.photo_album)}, -1,
                new AvatarSourceDialogListener(this)).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
    }
    /**
     * 弹出确认对话框
     * @param type 类型
     */
    final void showConfirmDialog(String type){
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        mDialog.setTitle(getString(R.string.attention));
        // Any type other than changePhone or logout gives a dialog with a title and no message.
        if(type.equals("changePhone")){
            mDialog.setMessage(getString(R.string.change_phone));
        }else if(type.equals("logout")){
            mDialog.setMessage(getString(R.string.sure_logout));
        }
        // The OK label goes on the negative button and cancel on the positive one, and the
        // listener receives the type to act on.
        mDialog.setNegativeButton(getString(R.string.OK), new LogoutOrChangePhoneListener(this,type));
        mDialog.setPositiveButton(getString(R.string.cancel), new PersonDialogCancelListener(this));
        mDialog.show();
    }
    
    /**
     * 裁剪图片方法实现
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The crop is square, 1 by 1, and scaled to 300 by 300 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // Fixed output file on external storage; each crop overwrites the last one.
        imageUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Code 4098 sends the cropped result back to onActivityResult.
        startActivityForResult(intent, 4098);
    }
    
    /**
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
   @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of any request code are ignored.
        if (resultCode != RESULT_OK)
            return;
        String status = Environment.getExternalStorageState();
        
        // Every step reads or writes external storage, so without it each request only shows the
        // No SD Card toast.
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            switch (requestCode) {
                case 4096:
                    // The camera result carries no image here; the picture is expected in
                    // smartImage.jpg on external storage.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/smartImage.jpg");
                    try {
                        cropImage(Uri.fromFile(temp));// 裁剪图片
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                case 4097:
                    try {
                        // An album result with no intent throws a NullPointerException, which is
                        // caught and printed.
                        Uri uri = data.getData();
                        cropImage(uri);// 裁剪图片
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                case 4098:
                    // The intent is only checked for null; the image itself is read from imageUri.
                    if (data != null) {
                        setAvatarFromIntent(data);
                    } else {
                        ToastUtil.showToast(this, "data==null");
                        System.err.println("data==null");
                    }
                    
                    break;

            }
        } else {
            Toast.makeText(this, "No SD Card!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the cropped image, saves it and uploads it as the new avatar
     */
    private void setAvatarFromIntent(Intent data) {

        try {

            // Reads the crop output from imageUri and saves it as temphead.jpg before uploading;
            // any failure along the way is printed and the avatar stays unchanged.
            avatarBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            Drawable avatar = new BitmapDrawable(null, avatarBitmap);
            avatarPath = ImageSaver.saveBitmap(this,"temphead.jpg",avatarBitmap);
            uploadIcon(avatarPath,avatar);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super still stops EventBus from delivering to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
