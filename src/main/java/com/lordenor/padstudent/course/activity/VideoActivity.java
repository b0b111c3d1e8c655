/*
 * Plays one video from the "url" extra in a MyJzvdStd player, titled with the "name" extra. The
 * player's back button leaves full screen instead of closing the activity. The system back key
 * goes to Jzvd first, and onPause releases all players, so playback stops whenever the screen
 * leaves the foreground.
 */
package com.lordenor.padstudent.course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.widget.MyJzvdStd;

public class VideoActivity extends MyBaseActivity {
    private ImageView back;
    private TextView tv_title;
    private MyJzvdStd video_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        fullScreen(this);
        initView();

    }

    private void initView() {
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        tv_title = findViewById(R.id.video_title_bar);
        video_view = findViewById(R.id.video_view);
        back = findViewById(R.id.video_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(name);
        // The player's own title is left empty and its title view is hidden below; the activity
        // bar shows the name instead.
        video_view.setUp(url, "");
        video_view.thumbImageView.setBackgroundResource(R.mipmap.live_background);
        video_view.titleTextView.setVisibility(View.GONE);
        video_view.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_view.gotoScreenNormal();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when it handled the key, for example by leaving full screen.
        // Only otherwise does the activity close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
