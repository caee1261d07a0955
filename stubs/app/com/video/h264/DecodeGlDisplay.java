// Stand-in for the vendor's native decoder and GL renderer; no registry serves it. Shows the raw
// frames of the stand-in sources in an ImageView and writes snapshots and recordings.
package com.video.h264;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.Player.Core.PlayGlCore;
import com.Player.Source.LogOut;
import com.Player.Source.OnFrameListenter;
import com.Player.Source.TSourceFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The display of one PlayGlCore session. A worker pulls the core's frames, draws each video frame
 * into the ImageView, and follows the core's flags: IsSnapPicture writes the shown picture as a
 * JPEG to ALBUM_PATH and clears the flag; IsSnapVideo records to an MP4 file in VIDEO_PATH (ftyp,
 * mdat of frame records, moov/mvhd with the length) until it is cleared or Videorecordtime runs
 * out. While talk audio records, 40 ms of (silent) microphone sound go to the core each 40 ms.
 */
public class DecodeGlDisplay {
    public OnFrameListenter onFrameListenter;

    PlayGlCore core;
    ImageView view;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    volatile boolean running = false;
    volatile boolean recordAudio = false;
    Thread worker;

    volatile int currentPlayTime = 0;
    volatile int frameWidth = 0;
    volatile int frameHeight = 0;
    volatile int playFrameRate = 0;
    volatile long dataCount = 0;
    int framesThisSecond = 0;
    long secondStart = 0;
    long nextTalkAt = 0;

    RandomAccessFile recordFile;
    long mdatStart;
    int recordFirstTime;
    int recordLastTime;

    public DecodeGlDisplay(OnFrameListenter onFrameListenter) {
        this.onFrameListenter = onFrameListenter;
    }

    public void SetParam(PlayGlCore core, ImageView view) {
        this.core = core;
        this.view = view;
    }

    public synchronized void Play() {
        if (running) {
            return;
        }
        running = true;
        worker = new Thread("DecodeGlDisplay") {
            @Override
            public void run() {
                while (running) {
                    step();
                }
                closeRecord();
            }
        };
        worker.setDaemon(true);
        worker.start();
    }

    public void Stop() {
        running = false;
        recordAudio = false;
        Thread thread = worker;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (core != null) {
            core.isHaveVideodata = false;
        }
    }

    void step() {
        if (!core.IsSnapVideo && recordFile != null) {
            closeRecord();
        }
        TSourceFrame video = core.GetNextVideoFrame();
        if (video != null) {
            show(video);
        }
        TSourceFrame audio = core.GetNextAudioFrame();
        if (audio != null) {
            dataCount++;
        }
        if (recordAudio && System.currentTimeMillis() >= nextTalkAt) {
            nextTalkAt = System.currentTimeMillis() + 40;
            byte[] silence = new byte[core.RecordVocSize];
            core.SendPPTAudio(ByteBuffer.wrap(silence), silence.length, 0);
        }
        if (video == null && audio == null) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                running = false;
            }
        }
    }

    void show(TSourceFrame frame) {
        dataCount++;
        core.isHaveVideodata = true;
        currentPlayTime = frame.iTimeStamp;
        frameWidth = frame.iWidth;
        frameHeight = frame.iHeight;
        long now = System.currentTimeMillis();
        framesThisSecond++;
        if (now - secondStart >= 1000) {
            playFrameRate = framesThisSecond;
            framesThisSecond = 0;
            secondStart = now;
        }
        int[] pixels = new int[frame.iWidth * frame.iHeight];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | (frame.iData[i * 3] & 0xff) << 16 | (frame.iData[i * 3 + 1] & 0xff) << 8 | (frame.iData[i * 3 + 2] & 0xff);
        }
        final Bitmap bitmap = Bitmap.createBitmap(pixels, frame.iWidth, frame.iHeight, Bitmap.Config.ARGB_8888);
        final ImageView target = view;
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.setImageBitmap(bitmap);
                }
            });
        }
        if (core.IsSnapPicture) {
            snapshot(bitmap);
            core.IsSnapPicture = false;
        }
        if (core.IsSnapVideo) {
            record(frame);
        }
    }

    String fileName(String given, String suffix) {
        if (given != null && given.length() > 0) {
            return given;
        }
        return core.FilenamePrefix + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + suffix;
    }

    void snapshot(Bitmap bitmap) {
        File dir = new File(core.ALBUM_PATH);
        dir.mkdirs();
        File file = new File(dir, fileName(core.PictureName, ".jpg"));
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogOut.e("DecodeGlDisplay", "snapshot " + file + ": " + e.getMessage());
        }
    }

    void record(TSourceFrame frame) {
        try {
            if (recordFile == null) {
                File dir = new File(core.VIDEO_PATH);
                dir.mkdirs();
                recordFile = new RandomAccessFile(new File(dir, fileName(core.TempVideoName, ".mp4")), "rw");
                recordFile.setLength(0);
                recordFile.writeInt(16);
                recordFile.writeBytes("ftypisom");
                recordFile.writeInt(0x200);
                recordFile.writeInt(0);
                recordFile.writeBytes("mdat");
                mdatStart = recordFile.getFilePointer();
                recordFirstTime = frame.iTimeStamp;
            }
            recordLastTime = frame.iTimeStamp;
            recordFile.writeInt(frame.iTimeStamp - recordFirstTime);
            recordFile.writeShort(frame.iWidth);
            recordFile.writeShort(frame.iHeight);
            recordFile.write(frame.iData, 0, frame.iWidth * frame.iHeight * 3);
        } catch (IOException e) {
            LogOut.e("DecodeGlDisplay", "record: " + e.getMessage());
            core.IsSnapVideo = false;
        }
        if (recordLastTime - recordFirstTime >= core.Videorecordtime * 1000) {
            closeRecord();
            if (!core.bcycle) {
                core.IsSnapVideo = false;
            }
        }
    }

    /**
     * Ends the recording: sets the mdat size and appends moov/mvhd (timescale 1000, length in ms).
     */
    synchronized void closeRecord() {
        if (recordFile == null) {
            return;
        }
        try {
            long end = recordFile.getFilePointer();
            recordFile.seek(mdatStart - 8);
            recordFile.writeInt((int) (end - mdatStart + 8));
            recordFile.seek(end);
            recordFile.writeInt(8 + 108);
            recordFile.writeBytes("moov");
            recordFile.writeInt(108);
            recordFile.writeBytes("mvhd");
            recordFile.writeInt(0);
            recordFile.writeInt(0);
            recordFile.writeInt(0);
            recordFile.writeInt(1000);
            recordFile.writeInt(recordLastTime - recordFirstTime);
            recordFile.writeInt(0x00010000);
            recordFile.writeShort(0x0100);
            recordFile.write(new byte[10]);
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int value : matrix) {
                recordFile.writeInt(value);
            }
            recordFile.write(new byte[24]);
            recordFile.writeInt(1);
            recordFile.close();
        } catch (IOException e) {
            LogOut.e("DecodeGlDisplay", "record end: " + e.getMessage());
        }
        recordFile = null;
    }

    public void StartRecordAudio() {
        recordAudio = true;
    }

    public void StopRecordAudio() {
        recordAudio = false;
    }

    public void SetCurrentPlayTime(int playTime) {
        currentPlayTime = playTime;
    }

    /** Milliseconds into the stream or file of the frame shown. */
    public int GetCurrentPlayTime() {
        return currentPlayTime;
    }

    /** Seconds into the stream or file of the frame shown. */
    public int getCurrentTime() {
        return currentPlayTime / 1000;
    }

    /** Frames shown in the last whole second. */
    public int GetPlayFrameRate() {
        return playFrameRate;
    }

    public int GetFrameWidth() {
        return frameWidth;
    }

    public int GetFrameHeight() {
        return frameHeight;
    }

    /** Video and audio frames taken from the source. */
    public long getDataCount() {
        return dataCount;
    }
}
