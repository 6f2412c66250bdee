/*
 * Keeps one Activity through a weak reference in a lazily created singleton, so holding it does
 * not stop the Activity from being collected; callers store it with set and later get it back only
 * while it is still usable.
 */
package com.u17173.easy.common;

import android.app.Activity;
import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * 以弱引用保存一个 Activity
 */
public class EasyActivity {
    private static EasyActivity sHolder;
    private WeakReference<Activity> mActivityRef;

    public static EasyActivity getInstance() {
        if (sHolder == null) {
            sHolder = new EasyActivity();
        }

        return sHolder;
    }

    private EasyActivity() {
    }

    /**
     * Returns null when nothing was set, after clean, when the Activity was collected, or when
     * isAlive rejects it.
     */
    public Activity getAliveActivity() {
        if (mActivityRef != null) {
            Activity activity = mActivityRef.get();
            if (isAlive(activity)) {
                return mActivityRef.get();
            }
        }

        return null;
    }

    public void set(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public void clean() {
        if (mActivityRef != null) {
            mActivityRef.clear();
        }
    }

    /**
     * Below API 17 isDestroyed cannot be queried, so only null and finishing are checked there.
     */
    public static boolean isAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed();
        }

        return true;
    }
}
