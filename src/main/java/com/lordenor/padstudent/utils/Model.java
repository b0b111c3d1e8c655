/*
 * Process-wide singleton, created when the class loads, that owns one cached thread pool handed
 * out by getPool(). The pool reuses idle threads and adds new ones on demand, so submitted tasks
 * run concurrently.
 */
package com.lordenor.padstudent.utils;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Model {
    private Context mContext;

    private static Model instance = new Model();

    private ExecutorService executorService;

    private Model(){
        executorService = Executors.newCachedThreadPool();
    }

    public void init(Context context){
        mContext = context;
    }

    public static Model getInstance() {
        return instance;
    }

    public ExecutorService getPool() {
        return executorService;
    }
}
