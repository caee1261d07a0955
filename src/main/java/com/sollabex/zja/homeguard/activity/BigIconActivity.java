package com.sollabex.zja.homeguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.FileNameUtils;
import com.sollabex.zja.homeguard.util.ImageCache;
import com.sollabex.zja.homeguard.util.StorageUtil;

import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图: one picture from "imgUrl" (an alarm picture or an avatar), zoomable, or an alarm recording
 * (".mp4"). A recording is downloaded once into the local video folder, named after "time" (the
 * alarm's epoch milliseconds, as the push receivers hand it on), and
 * its path is kept in prefs under the url (cacheKey), so later taps play the saved file.
 */
public class BigIconActivity extends AppCompatActivity {
    String cacheKey;
    String videoPath;
    View playButton;
    View loadingView;
    VideoView videoView;
    TextView progressText;
    PhotoViewAttacher attacher;
    private String imgUrl;
    private String time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_icon);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ImageView imageView = (ImageView) findViewById(R.id.iv_icon);
        playButton = findViewById(R.id.iv_play);
        loadingView = findViewById(R.id.pb_loading);
        videoView = (VideoView) findViewById(R.id.vv_video);
        progressText = (TextView) findViewById(R.id.tv_progress);

        imgUrl = getIntent().getStringExtra("imgUrl");
        time = getIntent().getStringExtra("time");
        cacheKey = imgUrl;
        StorageUtil.init(this);

        if (imgUrl != null && imgUrl.endsWith(".mp4")) {
            // The first frame stands for the recording until it is played.
            imageView.setTag(imgUrl);
            new ImageCache().displayImage(imgUrl, imageView);
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new BigIconClickListener(this));
        } else {
            attacher = new PhotoViewAttacher(imageView);
            x.image().bind(imageView, imgUrl, new BigIconLoadCallback(this));
        }
    }

    /**
     * 播放录像 from a local path, over the picture; BigIconCompletionListener brings the play
     * button back at the end.
     */
    void playVideo(String path) {
        videoView.setVisibility(View.VISIBLE);
        videoView.setOnCompletionListener(new BigIconCompletionListener(this));
        videoView.setVideoPath(path);
        videoView.start();
    }

    /**
     * 下载录像 to <video folder>/<17-digit time>.mp4, the names LocalFileActivity lists.
     */
    void downloadVideo() {
        String name = FileNameUtils.toFileName(time != null ? new Date(Long.parseLong(time)) : new Date());
        videoPath = StorageUtil.getInstance().getVideoDir().getAbsolutePath() + "/" + name + ".mp4";
        RequestParams params = new RequestParams(imgUrl);
        params.setSaveFilePath(videoPath);
        x.http().get(params, new BigIconDownloadCallback(this));
    }
}
