/*
 * Keeps one process-wide list of open Activities so that all of them can be finished at once.
 * Activities register through addActivity and unregister through removeActivity. exit finishes
 * every listed one that is not already finishing and then empties the list.
 */
package com.teltatra.teltatra.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理，用于退出程序
 */
public class ActivityUtil {

    private static ActivityUtil instance;
    private final List<Activity> activityList = new ArrayList<>();

    private ActivityUtil() {
    }

    /**
     * The instance is created lazily under the class lock, so concurrent first calls get the same
     * object.
     */
    public static synchronized ActivityUtil getInstance() {
        if (instance == null)
            instance = new ActivityUtil();
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public void exit() {
        // 复制一份再关闭，finish后的onDestroy会从列表中移除
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing())
                activity.finish();
        }
        // Drops all references at once instead of waiting for each removeActivity call.
        activityList.clear();
    }
}
