/*
 * Keeps one static list, shared across the process, that callers add activities to and remove them
 * from; remove drops only the first entry equal to its argument.
 */
package com.obtavel.tv.cloudgs.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已创建、尚未销毁的 Activity。
 */
public class ActivityManager {

    private static final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
