/*
 * Runs as a foreground service that records the screen, plus the microphone when that permission
 * is granted, into an MP4 file. onStartCommand posts the notification, turns the passed consent
 * result into a MediaProjection, names the file from the current time, stores that name through
 * SPUtils and calls startRecord, which configures a MediaRecorder and mirrors the display onto its
 * input surface through a virtual display. A failure, or the projection being stopped, calls
 * stopSelf; onDestroy then stops and releases the recorder, virtual display and projection and
 * removes the notification.
 */
package com.lordenor.padstudent.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.lordenor.padstudent.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录屏服务（错题订正录制用）：启动时带上录屏授权的结果（extras "resultCode"、"data"），
 * 把屏幕和麦克风录成 /storage/emulated/0/Movies/HD+视频名，并把视频名存入SPUtils.setVideoName；
 * 停止服务（stopService）时结束录制并保存文件。每启动一次录一段。
 */
public class ScreenRecordService extends Service {

    private static final String TAG = "ScreenRecordService";
    /**
     * 录制文件所在目录和前缀，ErrorBookRecordActivity按同一个路径读取
     */
    private static final String VIDEO_PATH_PREFIX = "/storage/emulated/0/Movies/HD";
    private static final String CHANNEL_ID = "screen_record";
    private static final int NOTIFICATION_ID = 1001;

    private MediaProjection mMediaProjection;
    private MediaRecorder mMediaRecorder;
    private VirtualDisplay mVirtualDisplay;
    /**
     * Set only after MediaRecorder.start succeeds; onDestroy calls stop only when it is true, and
     * onStartCommand ignores further starts while it is true.
     */
    private boolean mRecording;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start while recording keeps the current file and leaves the projection and
        // stored video name untouched.
        if (mRecording) {
            return START_NOT_STICKY;
        }
        int resultCode = intent.getIntExtra("resultCode", Activity.RESULT_CANCELED);
        Intent data = intent.getParcelableExtra("data");

        // Screen capture must run in a foreground service of type mediaProjection.
        startForegroundNotification();
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A null manager leaves the projection null as well; either way the service stops just
        // below.
        mMediaProjection = manager == null ? null : manager.getMediaProjection(resultCode, data);
        if (mMediaProjection == null) {
            // 没有录屏授权
            Log.e(TAG, "no media projection");
            stopSelf();
            return START_NOT_STICKY;
        }
        // Registered with a main-thread Handler, so the callback and its stopSelf run on the main
        // thread.
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                // 录屏授权被系统或用户收回
                stopSelf();
            }
        }, new Handler(Looper.getMainLooper()));

        String videoName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".mp4";
        // The prefix is joined to the name without a separator, so the file is HD followed by a
        // fourteen-digit time and .mp4 inside the Movies directory.
        File file = new File(VIDEO_PATH_PREFIX + videoName);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // The name is stored before recording starts, so it is saved even when startRecord then
        // fails.
        SPUtils.getSPUtils().setVideoName(videoName);
        try {
            startRecord(file.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            // A failure here leaves mRecording false, so onDestroy resets and releases the
            // recorder without calling stop.
            Log.e(TAG, "start record failed", e);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void startRecord(String path) throws IOException {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        // The encoder wants even sizes.
        int width = metrics.widthPixels / 2 * 2;
        // Integer division drops an odd pixel, so 1081 becomes 540 * 2 = 1080.
        int height = metrics.heightPixels / 2 * 2;

        // Without the microphone permission no audio source or encoder is set, giving a video-only
        // file.
        boolean withAudio = checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        mMediaRecorder = new MediaRecorder();
        if (withAudio) {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        // MediaRecorder requires the sources before the output format, and the format before file,
        // size and encoders; reordering these calls throws IllegalStateException.
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(path);
        mMediaRecorder.setVideoSize(width, height);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (withAudio) {
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        // 5 * 1024 * 1024 = 5242880 bits per second, at 30 frames per second.
        mMediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mMediaRecorder.setVideoFrameRate(30);
        mMediaRecorder.prepare();

        // Created after prepare because the recorder's input surface exists only once it is
        // prepared; the virtual display uses the same even size as the recorder.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG, width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mMediaRecorder.getSurface(), null, null);
        mMediaRecorder.start();
        mRecording = true;
    }

    private void startForegroundNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "录屏", NotificationManager.IMPORTANCE_LOW));
            // On Android 8 and later a notification needs its channel to exist, so the channel is
            // created before the builder uses its id.
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setSmallIcon(R.mipmap.android_student_logo)
                .setContentTitle("正在录屏")
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the foreground service type is passed explicitly as media
            // projection.
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaRecorder != null) {
            if (mRecording) {
                try {
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                    // stop() throws when nothing was recorded yet (e.g. stopped right away).
                    Log.e(TAG, "stop record failed", e);
                }
            }
            // reset then release run whether or not recording started, so the recorder is freed
            // after a failed prepare too.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        mRecording = false;
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        // true also removes the recording notification.
        stopForeground(true);
    }
}
