/*
 * Keeps a second count that only the tick Runnable raises. While running is true, each tick
 * reposts itself a second later. pauseTimer both clears running and removes the queued tick, so
 * resume goes on from the stored count.
 */
package com.lordenor.padstudent.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the elapsed recording time as mm:ss, counted up once a second on the main thread.
 * startTimer and resumeTimer go on from the time already counted, pauseTimer keeps it, and
 * stopTimer clears it back to 00:00.
 */
public class TimerTextView extends AppCompatTextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int seconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            seconds++;
            showTime();
            handler.postDelayed(this, 1000);
        }
    };

    public TimerTextView(Context context) {
        this(context, null);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showTime();
    }

    /**
     * The running guard keeps a second chain of ticks from starting, which would count twice per
     * second.
     */
    public void startTimer() {
        if (running) {
            return;
        }
        running = true;
        showTime();
        // The first increment comes one second after the start, not at once.
        handler.postDelayed(tick, 1000);
    }

    public void pauseTimer() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resumeTimer() {
        startTimer();
    }

    public void stopTimer() {
        pauseTimer();
        seconds = 0;
        showTime();
    }

    private void showTime() {
        // 75 seconds shows 01:15. Minutes have no cap, so 6000 seconds shows 100:00.
        setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseTimer();
    }
}
