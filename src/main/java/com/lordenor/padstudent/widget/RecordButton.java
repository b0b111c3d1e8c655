/*
 * Turns one press-and-release gesture into one audio file. onTouchEvent calls startRecording on
 * ACTION_DOWN, then finishRecording on ACTION_UP or cancelRecording on ACTION_CANCEL. The recorder
 * and audioPath fields carry the state between those calls: recorder is non-null only while a
 * recording runs, and audioPath names the file this view must still delete. releaseRecorder and
 * deleteAudio clear their field, so a second call does nothing.
 */
package com.lordenor.padstudent.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;
import java.io.IOException;

/**
 * Hold to record a voice message. Pressing starts a recording into the app's cache dir,
 * releasing ends it and hands the file and its length in seconds to the listener. A press shorter
 * than a second, or one the system cancels, deletes the file and reports nothing.
 */
public class RecordButton extends AppCompatButton {

    private static final String TAG = "RecordButton";
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";

    /**
     * Called on the main thread from ACTION_UP with the absolute path of the .m4a file and a whole
     * number of seconds, never less than 1. After the call the view no longer tracks the file.
     */
    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int time);
    }

    private OnFinishedRecordListener finishedListener;
    private MediaRecorder recorder;
    private String audioPath;
    /**
     * Event time of the latest ACTION_DOWN, in MotionEvent's uptime milliseconds, so the UP
     * event's time can be subtracted from it.
     */
    private long downTime;

    public RecordButton(Context context) {
        super(context);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setText(TEXT_NORMAL);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action returns true, so the view keeps getting the rest of the gesture even when
        // the recording could not start.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = event.getEventTime();
                // If starting fails, the label and pressed state stay as they were, and the later
                // ACTION_UP finds recorder null and returns at once.
                if (startRecording()) {
                    setPressed(true);
                    setText(TEXT_RECORDING);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                setText(TEXT_NORMAL);
                // The duration comes from the two events' own times: a down at 1000 and an up at
                // 2500 give 1500 ms.
                finishRecording(event.getEventTime() - downTime);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                setText(TEXT_NORMAL);
                cancelRecording();
                return true;
            default:
                return true;
        }
    }

    private boolean startRecording() {
        // Drops any recording still open from an earlier gesture, so this view never holds two
        // recorders.
        cancelRecording();
        File dir = getContext().getCacheDir();
        File file = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        audioPath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The recorder writes over this file; creating it first makes sure the path is usable.
            file.createNewFile();
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, start. Calling them out of order throws.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioPath);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "record failed " + e.getMessage());
            // The recorder is released before the half-made file is deleted, and both fields end
            // up null.
            releaseRecorder();
            deleteAudio();
            Toast.makeText(getContext(), "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void finishRecording(long durationMillis) {
        if (recorder == null) {
            return;
        }
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet, e.g. after a very short press.
            stopped = false;
        }
        releaseRecorder();
        // Integer division truncates: 999 ms gives 0 and is refused, while 1999 ms gives 1.
        int seconds = (int) (durationMillis / 1000);
        if (!stopped || seconds < 1) {
            deleteAudio();
            Toast.makeText(getContext(), "说话时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        // The field is cleared before the listener runs, so a later cancel or deleteAudio cannot
        // delete the file the listener now holds.
        String path = audioPath;
        audioPath = null;
        if (finishedListener != null) {
            finishedListener.onFinishedRecord(path, seconds);
        }
    }

    /**
     * Does nothing when no recording is running, which is the case after finishRecording has
     * handed a file over.
     */
    private void cancelRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // Nothing was recorded; the file is deleted below anyway.
            }
            releaseRecorder();
            deleteAudio();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void deleteAudio() {
        if (audioPath != null) {
            new File(audioPath).delete();
            audioPath = null;
        }
    }

    /**
     * Cancelling before super stops the microphone and removes the file when the view leaves its
     * window in the middle of a press.
     */
    @Override
    protected void onDetachedFromWindow() {
        cancelRecording();
        super.onDetachedFromWindow();
    }
}
