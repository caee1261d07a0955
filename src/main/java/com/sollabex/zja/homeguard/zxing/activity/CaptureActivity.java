package com.sollabex.zja.homeguard.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.BindActivity;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Scans a QR code from the camera's preview frames, or from a picture picked from the album. The
 * "type" extra says what the text is: for "local" it is "id&&pwd" of a LAN device (joined by "&&"
 * like the Wi-Fi QR code; an id alone has an empty password), stored as
 * "deviceId"/"devicePwd" for NoLoginActivity. For every other type (camera, m230, minione,
 * otherDevice) it is a device sn, handed to BindActivity under "result".
 */
public class CaptureActivity extends AppCompatActivity implements View.OnClickListener,
        SurfaceHolder.Callback, Camera.PreviewCallback {
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.sv_preview)
    private SurfaceView previewView;
    @ViewInject(R.id.tv_album)
    private TextView albumView;

    String type;
    private Camera camera;
    private boolean hasSurface;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);
        type = getIntent().getStringExtra("type");
        titleView.setText(getString(R.string.menu_scan));
        backView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        previewView.getHolder().addCallback(this);
        // The camera opens on the resume that follows the user's answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_album:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decodePicture(data.getData());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    /**
     * Does nothing without a camera or the permission; the album stays usable.
     */
    private void openCamera() {
        if (camera != null || isFinishing() || Camera.getNumberOfCameras() < 1
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open(0);
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(previewView.getHolder());
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * One frame at a time (NV21, luminance first): the next frame is asked for only when this one
     * held no code.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
        if (text != null) {
            handleResult(text);
        } else {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Reads the picture scaled down to about 1024 pixels on its longer side.
     */
    private void decodePicture(Uri uri) {
        String text = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                text = decode(new RGBLuminanceSource(width, height, pixels));
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }
        if (text != null) {
            handleResult(text);
        } else {
            ToastUtil.showToast(this, getString(R.string.scan_fail));
        }
    }

    private String decode(LuminanceSource source) {
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText().trim();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void handleResult(String text) {
        if ("local".equals(type)) {
            String[] parts = text.split("&&");
            PrefsUtil.putString(this, "deviceId", parts[0]);
            PrefsUtil.putString(this, "devicePwd", parts.length > 1 ? parts[1] : "");
        } else {
            Intent intent = new Intent(this, BindActivity.class);
            intent.putExtra("result", text);
            startActivity(intent);
        }
        finish();
    }
}
