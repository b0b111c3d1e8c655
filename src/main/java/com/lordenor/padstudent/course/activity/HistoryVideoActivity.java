/*
 * Plays the video URL passed in the "video" extra on a landscape screen. It uses the same player
 * lifecycle as the pre-class video screen: no saved position, Back goes to the player first, and
 * playback is released on pause.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.padstudent.R;

public class HistoryVideoActivity extends MyBaseActivity {

    private JzvdStd jcVideoPlayerStandard;
    private ImageView history_back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_video);
        fullScreen(this);
        initView();
        initData();
        JzvdStd.SAVE_PROGRESS = false;
    }

    private void initData() {
        Intent intent = getIntent();
        String video = intent.getStringExtra("video");
        Log.d("SHX", "___________________________" + video);

        // The extra is used as the full URL, with no host prefix, and is passed as is even when it
        // is null.
        jcVideoPlayerStandard.setUp(video, "");
    }

    private void initView() {
        jcVideoPlayerStandard = findViewById(R.id.jc);

        jcVideoPlayerStandard.thumbImageView.setImageResource(R.drawable.video_bc);

        history_back_img = findViewById(R.id.history_back_img);
        history_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The player consumes Back first, for example to leave full screen, before the activity
        // closes.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies landscape on every resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


}
