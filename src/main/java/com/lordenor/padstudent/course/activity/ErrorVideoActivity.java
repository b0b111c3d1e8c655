/*
 * Plays one explanation video full screen in landscape with a JzvdStd player, taking the URL and
 * title from the "video_url" and "count" intent extras. FLAG_SECURE keeps the window out of
 * screenshots and screen recordings. A back press goes to the player first, playback is released
 * when the activity pauses, and onResume forces landscape again.
 */
package com.lordenor.padstudent.course.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JzvdStd;

import com.lordenor.padstudent.R;

public class ErrorVideoActivity extends AppCompatActivity {
    JzvdStd jcVideoPlayerStandard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_error_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Static setting, so it turns off saved playback positions for every JzvdStd player in the
        // process, not only this one.
        JzvdStd.SAVE_PROGRESS = false;


        jcVideoPlayerStandard = findViewById(R.id.player);
        // Resets before setUp so the video starts from zero.
        jcVideoPlayerStandard.resetProgressAndTime();
        String url = getIntent().getStringExtra("video_url");
        String title = getIntent().getStringExtra("count");
        jcVideoPlayerStandard.setUp(url, title);
        jcVideoPlayerStandard.thumbImageView.setImageResource(R.drawable.video_bc);

        // The title and the back button both close the screen.
        jcVideoPlayerStandard.titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        jcVideoPlayerStandard.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback whenever the screen is left.
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores landscape if the requested orientation changed while the activity was away.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


}
