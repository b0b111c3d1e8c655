package com.lordenor.padstudent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Voice bubble that plays a teacher's voice comment: a speaker icon whose sound waves animate
 * while playing, and the length of the clip. setUrl prepares the clip in the background; the
 * owner drives playback through getMediaPlayer (start, pause, seekTo, isPlaying) together with
 * startAnim and stopAnim. Calls made before the clip is ready are remembered (a start plays it as
 * soon as it is prepared) instead of failing. The animation stops by itself at the end of the clip.
 */
public class AudioPlayerView extends LinearLayout {

    private static final String TAG = "AudioPlayerView";
    private static final long FRAME_TIME = 300;

    private final WaveView waveView;
    private final TextView lengthView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VoicePlayer mediaPlayer;
    private String url;
    private boolean animating;
    private int frame = 3;

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (!animating) {
                return;
            }
            frame = frame % 3 + 1;
            waveView.invalidate();
            handler.postDelayed(this, FRAME_TIME);
        }
    };

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int padH = dp(12);
        int padV = dp(6);
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(padH, padV, padH, padV);
        }
        if (getBackground() == null) {
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(Color.parseColor("#E3F0FD"));
            bubble.setCornerRadius(dp(16));
            setBackground(bubble);
        }

        waveView = new WaveView(context);
        addView(waveView, new LayoutParams(dp(20), dp(20)));

        lengthView = new TextView(context);
        lengthView.setTextColor(Color.parseColor("#4C9DEC"));
        lengthView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        addView(lengthView, textParams);
    }

    /**
     * Shows the clip length. A plain number of seconds is shown as e.g. 12''.
     */
    public void setText(String voiceLength) {
        if (voiceLength == null) {
            lengthView.setText("");
        } else if (voiceLength.trim().matches("\\d+")) {
            lengthView.setText(voiceLength.trim() + "''");
        } else {
            lengthView.setText(voiceLength);
        }
    }

    /**
     * Sets the clip and starts preparing it. Setting the same url again keeps the current player.
     */
    public void setUrl(String url) {
        if (url == null) {
            return;
        }
        if (url.equals(this.url) && mediaPlayer != null) {
            return;
        }
        this.url = url;
        releasePlayer();
        stopAnim();
        getMediaPlayer();
    }

    /**
     * The player of the current clip, never null. After release a new one is prepared for the
     * same url.
     */
    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new VoicePlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    ((VoicePlayer) mp).onReady();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAnim();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d(TAG, "play error " + what + " " + extra);
                    ((VoicePlayer) mp).failed = true;
                    stopAnim();
                    return true;
                }
            });
            if (url != null) {
                try {
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    Log.d(TAG, "prepare failed " + e.getMessage());
                    mediaPlayer.failed = true;
                }
            }
        }
        return mediaPlayer;
    }

    /**
     * Does nothing when the clip could not be loaded, since nothing would end the animation.
     */
    public void startAnim() {
        if (animating || (mediaPlayer != null && mediaPlayer.failed)) {
            return;
        }
        animating = true;
        frame = 1;
        waveView.invalidate();
        handler.postDelayed(frameRunnable, FRAME_TIME);
    }

    public void stopAnim() {
        animating = false;
        handler.removeCallbacks(frameRunnable);
        frame = 3;
        waveView.invalidate();
    }

    /**
     * Stops playback and rewinds, keeping the clip ready for the next start.
     */
    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.seekTo(0);
            mediaPlayer.pendingStart = false;
        }
        stopAnim();
    }

    /**
     * Frees the player. The url is kept, so a later getMediaPlayer prepares the clip again.
     */
    public void release() {
        stopAnim();
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.ready = false;
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * A MediaPlayer that ignores playback calls until its clip is prepared. A start made while
     * preparing plays the clip once it is ready; a pause cancels that.
     */
    private static class VoicePlayer extends MediaPlayer {
        boolean ready;
        boolean failed;
        boolean pendingStart;

        void onReady() {
            ready = true;
            if (pendingStart) {
                pendingStart = false;
                super.start();
            }
        }

        @Override
        public void start() {
            if (ready) {
                super.start();
            } else if (!failed) {
                pendingStart = true;
            }
        }

        @Override
        public void pause() {
            pendingStart = false;
            if (ready) {
                super.pause();
            }
        }

        @Override
        public void seekTo(int msec) {
            if (ready) {
                super.seekTo(msec);
            }
        }

        @Override
        public boolean isPlaying() {
            return ready && super.isPlaying();
        }
    }

    /**
     * Speaker icon: a dot and up to three arcs. While animating the arcs appear one by one; at
     * rest all three show.
     */
    private class WaveView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        WaveView(Context context) {
            super(context);
            paint.setColor(Color.parseColor("#4C9DEC"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float w = getWidth();
            float h = getHeight();
            float cx = w * 0.15f;
            float cy = h / 2f;
            float step = w * 0.28f;
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, w * 0.08f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(w * 0.08f);
            for (int i = 1; i <= frame; i++) {
                float r = step * i;
                oval.set(cx - r, cy - r, cx + r, cy + r);
                canvas.drawArc(oval, -45, 90, false, paint);
            }
        }
    }
}
