/*
 * Turns the Wi-Fi name, Wi-Fi password and phone from the intent into a QR code image so a device
 * can scan its network settings. onCreate reads the extras, setupViews sets the title from the
 * type extra and wires the buttons, and showQrCode then encodes the joined string at 500×500 and
 * displays it. From here the user can go on to LocalDeviceActivity or open the system Wi-Fi
 * settings.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用于设备激活和配置绑定时用户切换到设置网络的二维码扫描activity
 */

public class QrCodeActivity extends AppCompatActivity
{
    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.iv_qrcode)
    private ImageView qrCodeImage;

    @ViewInject(R.id.btn_next)
    private Button nextButton;

    @ViewInject(R.id.tv_goWifi)
    private TextView goWifiText;

    String type;
    String wifiName;
    String wifiPwd;
    String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);

        type     = getIntent().getStringExtra("type");
        phone    = getIntent().getStringExtra("phone");
        wifiName = getIntent().getStringExtra("wifiName");
        wifiPwd  = getIntent().getStringExtra("wifiPwd");

        setupViews();

        showQrCode();
    }

    private void setupViews()
    {
        backView.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        goWifiText.setOnClickListener(clickListener);

        // An empty type falls back to the activation title. A non-empty value other than
        // "activate" or "connectNet" leaves the title the layout set.
        if(!StringUtils.isEmpty(type))
        {
            if(type.equals("activate"))
            {
                titleView.setText(getString(R.string.device_activation));
            }
            else if(type.equals("connectNet"))
            {
                titleView.setText(getString(R.string.connect_net));
            }
        }
        else
        {
            titleView.setText(getString(R.string.device_activation));
        }

    }

    private void showQrCode()
    {
        // Fields are joined with "&&", for example "net", "pw", "123" → "net&&pw&&123". A missing
        // extra is null, and string concatenation turns it into the literal text "null" inside the
        // payload.
        Bitmap bitmap = encodeQrCode(wifiName + "&&"+ wifiPwd+"&&"+phone);
        qrCodeImage.setImageBitmap(bitmap);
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
                case R.id.btn_next:
                    Intent intent = new Intent(QrCodeActivity.this,LocalDeviceActivity.class);
                    startActivity(intent);
                    break;
                // Opens the system Wi-Fi settings on top of this screen, so Back returns here with
                // the same QR code.
                case R.id.tv_goWifi:

                    Intent wifiIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    startActivity(wifiIntent);

                    break;

            }
        }
    };

    /**
     * Writes one ARGB pixel per module in row-major order at index y*width+x; for example, in a
     * 500-wide matrix (3,2) lands at 1003. Set modules become opaque black and the rest opaque
     * white, so the RGB_565 format loses nothing by having no alpha.
     */
    private Bitmap matrixToBitmap(BitMatrix matrix){
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width*height];
        for(int y = 0;y < height;y++){
            for(int x =0;x < width;x++){
                if(matrix.get(x,y)){
                    pixels[y*width+x] = 0xff000000;
                }else{
                    pixels[y*width+x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns null if encoding fails. setImageBitmap(null) then just shows no image.
     */
    private Bitmap encodeQrCode(String content)
    {
        Bitmap bitmap = null;
        try
        {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // Asks for UTF-8 so non-ASCII Wi-Fi names or passwords become UTF-8 bytes in the code.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            QRCodeWriter writer = new QRCodeWriter();
            //参数【要转换的内容，编码类型，二维码的宽度，二维码的高度，定义一个Map集合，逻辑架构中显示：创建二维码转换参数】
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 500, 500, hints);
            bitmap = matrixToBitmap(bitMatrix);
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }
}
