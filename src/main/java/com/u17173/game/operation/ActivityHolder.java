/*
 * Holds the current Activity through a weak reference, so the holder never keeps it alive.
 * getActivity returns null before setActivity, after clear, or once the Activity is collected.
 */
package com.u17173.game.operation;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {

    private static ActivityHolder instance;
    private WeakReference<Activity> activityRef;

    public static ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    private ActivityHolder() {
    }

    public void clear() {
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }
}
