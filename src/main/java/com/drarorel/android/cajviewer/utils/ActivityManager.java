package com.drarorel.android.cajviewer.utils;

import android.app.Activity;

import com.drarorel.android.cajviewer.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, added in onCreate and removed in onDestroy (BaseActivity).
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked activity except MainActivity, e.g. after the account is deleted.
     */
    public void finishAllActivityWithOutMain() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof MainActivity)) activity.finish();
        }
    }
}
