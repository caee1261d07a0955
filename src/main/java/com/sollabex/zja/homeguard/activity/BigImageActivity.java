package com.sollabex.zja.homeguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.data.MsgData;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.view.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看: pages through the pictures and recordings of a list, starting at "position", with
 * "n/total" on top. "type" "local" (and "feedback") passes file paths in the bundle's "list"; any
 * other type passes the MsgData.MsgList entries of a message list.
 */
public class BigImageActivity extends AppCompatActivity {
    String sourceType;
    TextView indicatorView;
    List<String> imageUrls;
    List<String> localPaths;
    List<MsgData.MsgList> msgList;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        LazyViewPager viewPager = (LazyViewPager) findViewById(R.id.vp_image);
        indicatorView = (TextView) findViewById(R.id.tv_indicator);

        sourceType = getIntent().getStringExtra("type");
        int position = getIntent().getIntExtra("position", 0);
        if (sourceType.equals("local") || sourceType.equals("feedback")) {
            localPaths = (List<String>) getIntent().getSerializableExtra("list");
        } else {
            msgList = (List<MsgData.MsgList>) getIntent().getSerializableExtra("list");
            // File urls come without a scheme ("//host/x.jpg"); a message without a file shows the
            // no-photo picture.
            imageUrls = new ArrayList<>();
            for (int i = 0; i < msgList.size(); i++) {
                String fileUrl = msgList.get(i).getFileUrl();
                imageUrls.add(StringUtils.isEmpty(fileUrl) ? "" : "https:" + fileUrl);
            }
        }

        viewPager.setAdapter(new BigImagePagerAdapter(this, getSupportFragmentManager()));
        // The listener writes "n/total" as soon as the pager lays out its first page.
        viewPager.setOnPageChangeListener(new BigImagePageChangeListener(this));
        viewPager.setCurrentItem(position);
    }
}
