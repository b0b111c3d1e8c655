/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page's key object is the View itself:
 * it is added to the container when the page is created and removed when it is destroyed, so an
 * identity check matches a view to its key.
 */
package com.lordenor.padstudent.course.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * emoji 的viewpage adapter
 */
public class EmojiVpAdapter extends PagerAdapter {
    //存储page
    private List<View> mViewList;

    public EmojiVpAdapter(List<View> viewList) {
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        if (null == mViewList) {
            return 0;
        } else {
            return mViewList.size();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view as the key, so the view and the key are the same
        // object.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }
}
