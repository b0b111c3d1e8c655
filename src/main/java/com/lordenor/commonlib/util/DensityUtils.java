/*
 * Scales dp by the system density; adding 0.5 before the int cast rounds non-negative results to
 * the nearest pixel.
 */
package com.lordenor.commonlib.util;

import android.content.res.Resources;

/**
 * dp/px转换，使用系统的屏幕密度（不需要Context）
 */
public class DensityUtils {

    /**
     * dp转px，四舍五入，例如密度2.0时8dp为16px
     */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
