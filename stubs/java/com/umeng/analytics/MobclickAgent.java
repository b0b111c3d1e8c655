/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics). The analytics
 * service is not rebuilt: these calls only write a log line (tag "MobclickAgent") and send nothing.
 * Only the members the app calls.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onPageStart(String viewName) {
        Log.d(TAG, "onPageStart " + viewName);
    }

    public static void onPageEnd(String viewName) {
        Log.d(TAG, "onPageEnd " + viewName);
    }
}
