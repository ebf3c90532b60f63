/*
 * Process-wide singleton holding a list of activities. Callers add an activity to start tracking
 * it; finishActivity removes it and finishes it.
 */
package com.zalvidor.commonlib.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内Activity统一管理
 */
public final class STActivityManager {

    private static final STActivityManager INSTANCE = new STActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private STActivityManager() {
        // NO-OP
    }

    public static STActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 移除并结束Activity
     */
    public void finishActivity(Activity activity) {
        // remove drops only the first matching entry, so an activity added twice stays listed
        // once.
        activities.remove(activity);
        activity.finish();
    }
}
