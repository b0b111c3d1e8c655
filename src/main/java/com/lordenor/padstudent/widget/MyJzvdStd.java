package com.lordenor.padstudent.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The app's video player: the standard JiaoZi player, declared in layouts by this name. setUp,
 * thumbImageView, titleTextView, backButton and gotoScreenNormal come from JzvdStd.
 */
public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
