/*
 * Checks whether the activity that ActivityCollectorUtil reports as top is the home page.
 */
package com.lordenor.padstudent.utils;

import android.app.Activity;
import android.content.Context;

import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.padstudent.home.activity.HomePageActivity;

/**
 * 界面显示相关的判断
 */
public class DisplayUtil {

    /**
     * 首页是否在最上层（正在显示），即最后打开且未关闭的界面是HomePageActivity
     */
    public static boolean isHomeActivity(Context context) {
        Activity top = ActivityCollectorUtil.getTopActivity();
        // instanceof gives false when there is no top activity.
        return top instanceof HomePageActivity;
    }
}
