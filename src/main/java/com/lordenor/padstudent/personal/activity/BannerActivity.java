/*
 * Shows a full-screen, auto-playing image carousel of the URL strings passed in the "images"
 * string-array extra, and Glide loads each one into its page through the inner loader. onCreate
 * sets the layout, goes full screen, binds the views and then sets up the carousel, so initData
 * depends on initView having found the banner first. The back image finishes the activity, and
 * item clicks reach OnBannerClick, which does nothing.
 */
package com.lordenor.padstudent.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.padstudent.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerActivity extends MyBaseActivity implements OnBannerListener {

    private ImageView back;
    private Banner banner_ac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        fullScreen(this);
        initView();
        initData();
    }


    private void initData() {
        // The launching Intent supplies this array; HtlmLearningConditionActivity.ShowImage fills
        // it by splitting a comma-separated string, so "a.jpg,b.jpg" gives two pages.
        String[] images = getIntent().getStringArrayExtra("images");

        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            imageList.add(images[i]);
        }

        banner_ac.setBannerStyle(2);
        banner_ac.setImageLoader(new GlideImageLoader());
        banner_ac.setImages(imageList);
        banner_ac.setBannerAnimation(Transformer.Default);

        //设置轮播时间
        banner_ac.setDelayTime(3000);
        //设置是否自动轮播
        banner_ac.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner_ac.setIndicatorGravity(6)
                .setOnBannerListener(this)
                //必须最后调用的方法，启动轮播图。
                .start();
    }

    /**
     * Every path handed to the carousel is one of the strings in imageList, so the cast to String
     * holds for the list built in initData.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, final ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load((String) path).into(imageView);
        }
    }


    private void initView() {
        banner_ac = findViewById(R.id.banner_ac);
        back = findViewById(R.id.photo_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        //点击轮播的Item
    }
}
