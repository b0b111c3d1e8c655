package com.lordenor.commonlib.appinfo;

public class AppInfo {

    /**
     * The latest network state the activities' receivers saw; a new activity's receiver starts from
     * it and calls netStateChange only when its own state flips.
     */
    public static boolean hasNet=false;//当前是否有网络
    public static int statusBarHeight=0;//状态栏高度

}
