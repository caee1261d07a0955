/*
 * Shows one item of a media slide, chosen from the url argument. A .jpg or .jpeg url is shown in a
 * zoomable PhotoView, and an .mp4 url gets a thumbnail and a record button. An .mp4 url that also
 * contains "video" gets its duration read through PlayGlCore, a seek bar maximum and a time label,
 * and a PlayerStateThread is started with a PictureSlideHandler. playLive starts or resumes
 * PlayGlCore on liveView, and downloadVideo saves videoUrl into the storage video folder under a
 * time-based name. Arguments come from newInstance and are read in onCreate, which also creates
 * the player and image cache before onCreateView calls initViews. The player is stopped in both
 * onStop and onDestroy.
 */
package com.sollabex.zja.homeguard.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.Player.Core.PlayGlCore;
import com.Player.Source.TMp4FileInfo;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.FileNameUtils;
import com.sollabex.zja.homeguard.util.ImageCache;
import com.sollabex.zja.homeguard.util.StorageUtil;

import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片，视频播放
 */
public class PictureSlideFragment extends Fragment {

    View rootView;
    PlayGlCore player;
    boolean hasRetried = false;
    /**
     * Cleared once the user taps the record button.
     */
    boolean autoPlay = true;
    ImageView recordButton;
    VideoView videoView;
    ImageCache imageLoader;
    /**
     * Assigned only in the .mp4 branch of initViews; downloadVideo requests this url.
     */
    String videoUrl;
    PhotoView photoView;
    private String url;
    PhotoViewAttacher photoAttacher;
    private TextView timeLabel;

    private String timeText;
    String localPath;
    ProgressBar progressBar;
    TextView progressText;
    ImageView thumbView;
    ImageView liveView;
    TextView stateText;
    RelativeLayout seekLayout;
    SeekBar seekBar;
    ImageButton playButton;

    TMp4FileInfo mp4Info;
    /**
     * Whole seconds: mp4Info.totaltime divided by 1000 with truncation, so 125400 gives 125. This
     * value is the seek bar maximum and the right side of the time label.
     */
    int durationSeconds = 0;
    /**
     * Cleared in onDestroy before the player is stopped.
     */
    boolean alive = true;
    boolean ready = true;

    /**
     * Stays null until a PlayerStateThread is started, and playRecord uses that null check to
     * start one only once.
     */
    PictureSlideHandler progressHandler;

    Activity activity;

    //视频、录像、直播、暂停点击事件
    View.OnClickListener clickListener = new PictureSlideClickListener(this);

    /**
     * The values travel in the arguments Bundle so they survive re-creation of the fragment, and
     * onCreate reads them back.
     */
    public static PictureSlideFragment newInstance(String url, String time) {
        PictureSlideFragment fragment = new PictureSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("time", time);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 录像播放: plays a downloaded recording (a file of the video folder) in the player, with the
     * time, seek bar and pause button that local videos get.
     */
    final void playRecord(String path) {
        // The state thread starts once, on the first play.
        if (progressHandler == null) {
            // Assigned before the thread starts. A non-null handler also means initViews or an
            // earlier playRecord has already started a thread, so this block is skipped then.
            progressHandler = new PictureSlideHandler(this);
            new PlayerStateThread(this).start();
        }
        // The duration is read and set as the seek maximum before playback starts, so the bar
        // matches the file from the first update.
        mp4Info = player.GetMp4FileInfo(path);
        durationSeconds = mp4Info.totaltime / 1000;
        seekBar.setMax(durationSeconds);
        playLive(path);
    }

    /**
     * 视频播放
     */
    private void playVideo(String url){
        // Plays through VideoView rather than PlayGlCore and hides the picture, record button and
        // thumbnail.
        videoView.setKeepScreenOn(true);
        photoView.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        thumbView.setVisibility(View.GONE);

        videoView.setMediaController(new MediaController(activity));

        videoView.setVideoPath(url);
        videoView.start();
        // A controller made invisible replaces the first one after start, so no playback controls
        // are shown on screen.
        MediaController mediaController = new MediaController(activity);
        mediaController.setVisibility(View.INVISIBLE);
        videoView.setMediaController(mediaController);

        // End of playback and errors are passed to listeners built with this fragment.
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        videoView.setOnErrorListener(new PlaybackErrorListener(this));

    }
    /**
     * 初始化view
     */
    private void initViews(){
        timeLabel = (TextView) rootView.findViewById(R.id.tv_time);
        photoView = (PhotoView) rootView.findViewById(R.id.iv_pic);
        photoAttacher = new PhotoViewAttacher(photoView);
        videoView = (VideoView) rootView.findViewById(R.id.vv_video);
        recordButton = (ImageView) rootView.findViewById(R.id.iv_record);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progress);
        progressText = (TextView) rootView.findViewById(R.id.tv_progress);
        thumbView = (ImageView) rootView.findViewById(R.id.iv_thumb);
        liveView = (ImageView) rootView.findViewById(R.id.iv_live);
        stateText = (TextView) rootView.findViewById(R.id.tv_state);
        seekLayout = (RelativeLayout) rootView.findViewById(R.id.rl_seek);
        seekBar = (SeekBar) rootView.findViewById(R.id.sb_seek);
        playButton = (ImageButton) rootView.findViewById(R.id.ib_play);

        // timeText comes from the "time" argument, or "" when the fragment has no arguments.
        timeLabel.setText(timeText);
        recordButton.setOnClickListener(clickListener);//点击播放视频
        playButton.setOnClickListener(clickListener);//暂停按钮
        seekBar.setOnSeekBarChangeListener(new PictureSlideSeekListener(this));

        /**
         * url不同之后显示不同的内容
         */


            if (url.equals("")){
                // An empty url shows the no_photo placeholder. The suffix checks are
                // case-sensitive, so "A.JPG" matches no branch and nothing is loaded.
                photoView.setImageResource(R.drawable.no_photo);
            }else if (url.endsWith(".jpg") || url.endsWith(".jpeg")){

                photoView.setVisibility(View.VISIBLE);
                // PictureLoadCallback, built with this fragment, receives the outcome of the load.
                x.image().bind(photoView,url,new PictureLoadCallback(this));

            }else if (url.endsWith(".mp4")){

                // Every .mp4 url shows the record button and a thumbnail, and its url is kept for
                // downloadVideo.
                videoUrl = url;
                recordButton.setVisibility(View.VISIBLE);
                if (url.equals("")) {
                    photoView.setImageResource(R.drawable.no_photo);
                } else {
                    if (url.contains("video")) {
                        // Both branches tag thumbView with the url and then ask ImageCache to draw
                        // from that same url.
                        thumbView.setTag(url);
                        imageLoader.displayImage(url, thumbView);
                    } else {
                        thumbView.setTag(url);
                        imageLoader.displayImage(url, thumbView);
                    }
                }

                // Only urls containing "video" get duration handling here. For example, a
                // totaltime of 125400 gives 125 seconds and the label "00:00/02:05".
                if (videoUrl.contains("video")) {

                    // Unlike in playRecord, the handler and thread are created here without a null
                    // check, and playRecord later sees the handler and does not start a second
                    // thread.
                    progressHandler = new PictureSlideHandler(this);
                    /**
                     * 定时获取当前播放时间
                     */
                    new PlayerStateThread(this).start();

                    mp4Info = player.GetMp4FileInfo(videoUrl);
                    durationSeconds = mp4Info.totaltime / 1000;
                    seekBar.setMax(durationSeconds);
                    stateText.setText(formatDuration(0) + "/" + formatDuration(durationSeconds));
                }
            }
    }

    /**
     * 直播播放直播流
     */
    final void playLive(String url) {
        thumbView.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        liveView.setVisibility(View.VISIBLE);

        // Nothing happens when GetPlayerState() returns 1. When the camera player state is 6 the
        // player resumes, and otherwise it is initialised with url and liveView, started, and the
        // seek layout shown.
        if (player.GetPlayerState() != 1) {

            if (player.PlayCoreGetCameraPlayerState() == 6) {
                player.Resume();
            } else if (player.GetPlayerState() != 1) {
                player.InitParam(url, 0, liveView);
                player.Play();
                seekLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    final void downloadVideo() {

        // The current time is used only when timeText is null. An empty string still goes through
        // FileNameUtils. Either way the name has the 17 digits that FileVideoPager parses.
        String name;

        if (timeText != null) {
            name = FileNameUtils.toFileName(FileNameUtils.parseTime(timeText));

        } else {
            name = FileNameUtils.toFileName(new Date());
        }

        // The file is named "<name>.mp4" in the StorageUtil video folder, which is why onCreate
        // calls StorageUtil.init. The path stays in localPath and the request saves straight to
        // it.
        localPath = StorageUtil.getInstance().getVideoDir().getAbsolutePath() + "/" + name + ".mp4";
        RequestParams params = new RequestParams(videoUrl);
        params.setSaveFilePath(localPath);
        // DownloadProgressCallback, built with this fragment, receives the download's progress and
        // result.
        x.http().get(params, new DownloadProgressCallback(this));

    }

    public String formatDuration(int time) {

        // Splits seconds into hours, minutes and seconds. For example, 3725 gives 1 h, 125 s left,
        // then 2 min and 5 s, which is "01:02:05", while 125 gives "02:05".
        int hour = time / 3600;

        long cal = time % 3600;

        int min = (int) (cal / 60);

        int second = (int) (cal % 60);

        return formatTime(hour, min, second);

    }

    /**
     * Pads any field below 10 with one zero and turns any field at or below zero into "00". For
     * example, a second of -3 first becomes "0-3" and then "00". The hour part is dropped when it
     * is "00", and 100 or more hours print with three digits.
     */
    public String formatTime(int hour, int min, int second) {
        String h = String.valueOf(hour);
        String m = String.valueOf(min);
        String s = String.valueOf(second);
        if (hour < 10) {
            h = "0" + h;
        }
        if (min < 10) {
            m = "0" + m;
        }
        if (second < 10) {
            s = "0" + second;
        }
        if (hour <= 0) {
            h = "00";
        }
        if (min <= 0) {
            m = "00";
        }
        if (second <= 0) {
            s = "00";
        }
        if (h.equals("00")) {
            return m + ":" + s;
        } else {
            return h + ":" + m + ":" + s;
        }
    }

    public void stopPlayer() {
        // Stop() is skipped while GetPlayerState() returns 2, so both onStop and onDestroy can
        // call this in turn.
        if (player.GetPlayerState() != 2) {
            player.Stop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Without arguments, url falls back to a fixed remote .jpg and timeText to "", so
        // initViews takes the picture branch.
        url = getArguments() != null ? getArguments().getString("url") : "http://www.zhagame.com/wp-content/uploads/2016/01/JarvanIV_6.jpg";
        timeText = getArguments() != null ? getArguments().getString("time") : "";
        // Each fragment gets its own PlayGlCore, created before onCreateView so initViews can read
        // mp4 info with it.
        player = new PlayGlCore(activity, 100);
        imageLoader = new ImageCache();
        StorageUtil.init(activity);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This runs after onCreate, so url, timeText, player and imageLoader are already set when
        // initViews uses them.
        rootView = inflater.inflate(R.layout.fragment_picture_slide, container, false);
        initViews();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        alive = false;
        stopPlayer();
    }

    @Override
    public void onStop() {

        super.onStop();

        // Stops playback whenever the fragment leaves view; onDestroy calls stopPlayer again after
        // clearing alive.
        stopPlayer();

    }


}
