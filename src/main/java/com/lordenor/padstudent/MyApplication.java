/*
 * Runs once per process start: publishes the Application through a static field, points the
 * SPUtils singleton at it, sets logging from the build's debuggable flag, and replaces the default
 * handler for uncaught exceptions on every thread.
 */
package com.lordenor.padstudent;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.lordenor.commonlib.myException.MyUncaughtExceptionHandler;
import com.lordenor.commonlib.util.LogX;
import com.lordenor.padstudent.utils.SPUtils;

/**
 * 应用入口：初始化SPUtils（所有SPUtils调用之前必须完成）、日志开关和全局异常处理
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    public static MyApplication myApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        SPUtils.getSPUtils().setSharedPreferences(this);
        // 调试包打开日志
        LogX.setEnable((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(this));
    }
}
