package com.sollabex.zja.homeguard.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's log capture: a background thread reads the app's logcat output (an app sees only its
 * own lines) and appends it to the day's file <external storage>/SmartHome/log/MM-dd.log (the
 * system root when no external storage is mounted), the file NoLoginActivity uploads. Where no
 * logcat can be run nothing is captured.
 */
public class LogManager {

    private static LogManager instance;

    private Thread thread;

    public static synchronized LogManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    /**
     * Starts the capture once; later calls do nothing.
     */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(new CaptureRunnable(), "LogManager");
        thread.setDaemon(true);
        thread.start();
    }

    static File logFile(Date date) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getRootDirectory();
        return new File(root.getPath() + "/SmartHome/log/" + new SimpleDateFormat("MM-dd").format(date) + ".log");
    }

    class CaptureRunnable implements Runnable {

        @Override
        public void run() {
            Process process;
            try {
                process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
            } catch (IOException e) {
                Log.w("LogManager", "no logcat, log capture is off");
                return;
            }
            File current = null;
            Writer writer = null;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    File file = logFile(new Date());
                    if (!file.equals(current)) {
                        if (writer != null) {
                            writer.close();
                        }
                        file.getParentFile().mkdirs();
                        writer = new FileWriter(file, true);
                        current = file;
                    }
                    writer.write(line);
                    writer.write('\n');
                    writer.flush();
                }
            } catch (IOException e) {
                Log.w("LogManager", "log capture stopped: " + e);
            } finally {
                process.destroy();
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
