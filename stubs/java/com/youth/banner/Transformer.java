/*
 * Stand-in for the youth Banner 1.x library's Transformer (com.youth.banner), which no registry
 * serves. Only the member the app uses: Default, the page transformer class that leaves pages as
 * they are (a plain slide).
 */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
