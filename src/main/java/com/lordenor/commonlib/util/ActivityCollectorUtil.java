package com.lordenor.commonlib.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理：每个MyBaseActivity在onCreate时加入、onDestroy时移除
 */
public class ActivityCollectorUtil {

    /**
     * 答疑界面的类名（commonlib不依赖app的类，按类名判断）
     */
    private static final String CHAT_ACTIVITY_NAME = "AnswerQuestionActivity";

    /**
     * In creation order, so the last one that is not finishing is the top of the stack.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有界面（如登录过期后回到登录页）。An activity started just before this call is not
     * created yet, so it is not in the list and stays open.
     */
    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 最上层（最后创建且未关闭）的界面，没有时为null
     */
    public static Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 是否有答疑界面：true while an AnswerQuestionActivity is open (created and not finishing).
     *
     * @param context the asking screen; the answer does not depend on it
     */
    public static boolean isChatActivity(Context context) {
        for (Activity activity : activities) {
            if (!activity.isFinishing() && CHAT_ACTIVITY_NAME.equals(activity.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }
}
