/*
 * Displays one image full screen: the "fileName" extra becomes the title, and the "file" extra is
 * loaded into the ImageView with Glide. The back icon finishes the activity.
 */
package com.lordenor.padstudent.course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.padstudent.R;

public class PictureActivity extends MyBaseActivity {
    private ImageView back;
    private TextView tv_title;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        fullScreen(this);
        initView();
        initData();

    }

    private void initView() {
        back = findViewById(R.id.picture_back);
        tv_title = findViewById(R.id.picture_title_bar);
        imageView = findViewById(R.id.image);

    }

    private void initData() {
        String fileName = getIntent().getStringExtra("fileName");
        String file = getIntent().getStringExtra("file");

        tv_title.setText(fileName);
        // Glide loads the "file" string as given, and binding it with this activity ties the
        // request to the activity's lifecycle.
        Glide.with(this).load(file).into(imageView);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
