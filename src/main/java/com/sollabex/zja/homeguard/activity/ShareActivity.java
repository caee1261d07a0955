/*
 * Shows the device's "sn" extra as a 500×500 QR code on a screen whose only control is Back.
 * onCreate injects the views and stores sn, and setupViews sets the title, wires Back and sets the
 * image from encodeQrCode, which goes through matrixToBitmap.
 */
package com.sollabex.zja.homeguard.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查看设备二维码页面
 */

public class ShareActivity extends AppCompatActivity
{
    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.iv_image)
    private ImageView qrImage;

    String sn;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);
        sn = getIntent().getStringExtra("sn");

        setupViews();
    }

    /**
     * Same conversion as the Wi-Fi QR screen: one pixel per module at index y*width+x, black for
     * set modules and white otherwise, in RGB_565.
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
     * Unlike the Wi-Fi QR screen, no character-set hint is given, so the writer uses its default
     * encoding. A WriterException leaves the result null.
     */
    private Bitmap encodeQrCode(String content)
    {
        Bitmap bitmap = null;
        try
        {
            QRCodeWriter writer = new QRCodeWriter();
            //参数【要转换的内容，编码类型，二维码的宽度，二维码的高度】
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 500, 500);
            bitmap = matrixToBitmap(bitMatrix);
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    private void setupViews()
    {
        titleView.setText(getString(R.string.share_device));

        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Encoding runs on the main thread during onCreate, before the screen is first drawn.
        Bitmap bitmap = encodeQrCode(sn);
        qrImage.setImageBitmap(bitmap);
    }
}
