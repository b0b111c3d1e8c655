/*
 * Handles a thread's uncaught exceptions: a CheckNullException is only logged through LogX, while
 * any other throwable has its stack trace printed, its message logged and then restartApp called.
 */
package com.lordenor.commonlib.myException;

import android.content.Context;

import com.lordenor.commonlib.util.LogX;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {


    Context mContext;

    public MyUncaughtExceptionHandler(Context context) {
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        //如果希望判断哪个对象是null的时候，可以使用 CheckNullException.class
        if (e instanceof CheckNullException) {
            LogX.easyE("某个对象已经为空了！！:", e.getMessage());
        } else {
            e.printStackTrace();
            LogX.easyE("uncaughtException:", e.getMessage());
            restartApp();
        }


    }


    /**
     * Reached for every uncaught exception except CheckNullException; being public and non-final,
     * a subclass can override it.
     */
    public void restartApp() {
    }
}
