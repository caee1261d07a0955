/*
 * Shows an intro pager with three guide images. initPages builds one ImageView per drawable in
 * guideImages and attaches GuidePageChangeListener. onCreate then passes the list to
 * MPagerAdapter. The guide button gets GuideButtonClickListener, and both listeners receive this
 * activity.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.MPagerAdapter;

import java.util.ArrayList;

public class GuideActivity extends AppCompatActivity {
    private ViewPager vp;
    private ArrayList<ImageView> views;
    /**
     * The page count follows this array's length, so adding a drawable here adds a page.
     */
    static final int[] guideImages = {R.drawable.guide1,R.drawable.guide2,R.drawable.guide3};
    Button guideButton;
    ImageView replaceImage;

    /**
     * 初始化引导页的图片
     */
    public void initPages(){
        views = new ArrayList<>();

        for(int i = 0;i<guideImages.length;i++){
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(guideImages[i]);
            views.add(imageView);
        }

        vp.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Both the status and navigation bars are made translucent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        vp = (ViewPager)findViewById(R.id.vp_guide);

        guideButton =(Button)findViewById(R.id.btn_guide);

        replaceImage = (ImageView)findViewById(R.id.iv_replace);

        guideButton.setOnClickListener(new GuideButtonClickListener(this));

        // Must run before the adapter is created, because views is null until initPages fills it.
        initPages();

        MPagerAdapter vpAdapter = new MPagerAdapter(views);
        vp.setAdapter(vpAdapter);
    }
}
