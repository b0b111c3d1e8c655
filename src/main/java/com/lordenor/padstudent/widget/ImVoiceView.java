/*
 * Plays audio from the URL given to setUrl and animates the view's background while it plays.
 * startMediaPlayer works as a toggle: a tap while playing stops, otherwise it prepares a
 * MediaPlayer through initBeepSound, requests transient audio focus and plays from the start.
 * stopMediaPlayer releases the player, restores the still icon and abandons focus. The completion
 * and focus-loss listeners both lead to stopMediaPlayer, so after each playback mediaPlayer is
 * null and the next start prepares the source again. setUrl must be called before the first start.
 */
package com.lordenor.padstudent.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lordenor.padstudent.R;

import java.io.IOException;

public class ImVoiceView extends AppCompatImageView {

    private MediaPlayer mediaPlayer;
    private String mUrl;
    private AudioManager mAudioManager;
    private int direction;

    public ImVoiceView(Context context) {
        super(context);
    }

    public ImVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Tap handler. When the player is playing, the first branch releases it, the player is null
     * afterwards, and the block below skips playback, so the tap only stops. An existing idle
     * player is started and then rewound, so it always plays from zero.
     */
    public void startMediaPlayer() {
        if (null != mediaPlayer) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            } else {
                stopMediaPlayer();
            }
        } else {
            initBeepSound();
        }

        // Playback starts only when the focus request is granted. initBeepSound has already set
        // mAudioManager when it built a player.
        if (mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (null != mediaPlayer) {
                mediaPlayer.seekTo(0);
                startAnim();
                mediaPlayer.start();
            }
        }
    }

    /**
     * A playing player is stopped and released. An idle one is released too, so the next start
     * prepares a fresh player.
     */
    public void stopMediaPlayer() {
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } else {
            if (null != mediaPlayer) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        stopAnim();
        AudioManager manager = (AudioManager) getContext()
                .getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        manager.abandonAudioFocus(audioFocusChangeListener);
    }


    /**
     * On focus loss the player is released rather than paused, so playback does not resume where
     * it stopped. On a later gain, a missing player is only prepared by initBeepSound and not
     * started.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                //短暂失去焦点，做暂停
                if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                    stopMediaPlayer();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                //获得焦点，继续播放
                if (null == mediaPlayer) {
                    initBeepSound();
                } else if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                //失去焦点暂停播放
                if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                    stopMediaPlayer();
                }
                mAudioManager.abandonAudioFocus(audioFocusChangeListener);
            } else if (focusChange == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (mediaPlayer.isPlaying()) {
                    stopMediaPlayer();
                }
            } else if (focusChange == 0) {
                if (mediaPlayer.isPlaying()) {
                    stopMediaPlayer();
                }
            }
        }
    };

    /**
     * Reaching the end releases the player through stopMediaPlayer, which also resets the
     * animation and gives up focus.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
            stopMediaPlayer();
        }
    };

    /**
     * prepare() blocks until the source is ready. On IOException the player is released and
     * dropped, and startMediaPlayer then skips playback.
     */
    private void initBeepSound() {
        // Does nothing while a player exists, so repeated calls keep the current player and do not
        // load the source twice.
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            //播放器来实现音频焦点，并当申请了音频焦点的时候进行播放
            mAudioManager = (AudioManager) getContext()
                    .getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // This focus result is not checked here. startMediaPlayer makes its own request after
            // this method returns and acts on that result.
            mAudioManager.requestAudioFocus(audioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            try {
                mediaPlayer.setDataSource(mUrl);
                mediaPlayer.prepare();

            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * Converts milliseconds to minutes and seconds. For example, 125000 ms gives 125000/1000/60 =
     * 2 and 125000/1000%60 = 5, so the result is "2:5" with no zero padding. It reads mediaPlayer,
     * so it needs a prepared player.
     */
    public String getDuration() {

        int duration = mediaPlayer.getDuration();
        if (duration == -1) {
            return "";
        } else {
            int minute = duration / 1000 / 60;
            int second = duration / 1000 % 60;
            return (minute + ":" + second);
        }
    }

    /**
     * Selects which still icon stopAnim restores: 0 gives the left icon and any other value the
     * right one.
     */
    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    private void startAnim() {
        // The Handler is bound to the calling thread's Looper, so the animation starts in a later
        // message. The background must be an AnimationDrawable when that runs.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable animationDrawable = (AnimationDrawable) getBackground();
                animationDrawable.start();
            }
        });

    }

    private void stopAnim() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) getBackground();
                    animationDrawable.stop();
                }
                setBackgroundResource(getDirection() == 0 ? R.mipmap.audio_icon_left_3 : R.mipmap.audio_icon_right_3);
            }
        });
    }

}
