/*
 * Displays an image by loading the intent's "imageUrl" extra into a WebView, with a back image
 * that closes the screen; initView, called from onCreate, does all of the setup.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.padstudent.R;

/**
 * 查看图片
 */

public class ImageActivity extends MyBaseActivity {

    private ImageView back;
    private WebView image_web;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        fullScreen(this);
        initView();
    }

    private void initView() {
        back = findViewById(R.id.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        image_web = findViewById(R.id.image_web);

//        获取图片地址
        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra("imageUrl");

        image_web.loadUrl(imageUrl);
        // A plain WebViewClient keeps link and redirect navigation inside this WebView instead of
        // handing it to another app.
        image_web.setWebViewClient(new WebViewClient());
    }
}
