package com.lordenor.commonlib.appinfo;

public class AppInfo {

    /**
     * Shared by all activities and written by the network receiver, which calls netStateChange
     * only when this value flips.
     */
    public static boolean hasNet=false;//当前是否有网络
    public static int statusBarHeight=0;//状态栏高度

}
