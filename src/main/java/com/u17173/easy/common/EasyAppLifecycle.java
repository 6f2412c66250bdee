/*
 * Tracks whether the app is in the foreground by counting resumed activities and tells registered
 * listeners when it moves between foreground and background. A pause that drops the count to zero
 * posts this object's run on the EasyMainThread handler after a short delay, and a resume before
 * it fires removes it, so switching from one Activity to another produces no background or
 * foreground notice. The status goes from foreground to going into background to background, and
 * back to foreground on the next resume.
 */
package com.u17173.easy.common;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EasyAppLifecycle extends EasyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, Runnable {

    private static final int STATUS_FOREGROUND = 0;
    private static final int STATUS_INTO_BACKGROUND = 1;
    private static final int STATUS_BACKGROUND = 2;
    /**
     * Grace period after the last pause; a resume within 100 ms cancels the pending background
     * notice.
     */
    private static final long TIMEOUT_MS = 100;

    private boolean mOnBackground = false;
    private boolean mIntoBackgrounding = false;
    private int mStatus;

    private static EasyAppLifecycle sLifeCycle;
    private final List<AppLifecycleListener> mListeners = new ArrayList<>();
    private int mResumedCounter;

    /**
     * Activities resumed before init are not counted, so init must run before the first Activity
     * resumes.
     */
    private EasyAppLifecycle(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized void init(Application application) {
        if (sLifeCycle == null) {
            sLifeCycle = new EasyAppLifecycle(application);
        }
    }

    public static EasyAppLifecycle getInstance() {
        return sLifeCycle;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mResumedCounter++;
        // Example: A pauses (count 1 to 0, run posted), then B resumes within 100 ms (count 0 to
        // 1) while the status is going into background, so the callback is removed and no listener
        // hears anything.
        if (mStatus > STATUS_FOREGROUND) {
            if (mStatus == STATUS_INTO_BACKGROUND) {
                // 延时的进入后台通知尚未执行，直接取消
                EasyMainThread.getInstance().getHandler().removeCallbacks(this);
            } else {
                notifyIntoForeground();
            }

            mStatus = STATUS_FOREGROUND;
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        mResumedCounter--;
        // Only posts from the foreground state, so another pause while already going into
        // background does not post a second callback.
        if (mResumedCounter <= 0 && mStatus <= STATUS_FOREGROUND) {
            mStatus = STATUS_INTO_BACKGROUND;
            EasyMainThread.getInstance().postDelay(this, TIMEOUT_MS);
        }

    }

    /**
     * Listeners hear about the background only here, once for each trip into background.
     */
    @Override
    public void run() {
        mStatus = STATUS_BACKGROUND;
        notifyIntoBackground();
    }

    public boolean isOnBackground() {
        return mStatus == STATUS_BACKGROUND;
    }

    public synchronized void add(AppLifecycleListener listener) {
        if (!this.mListeners.contains(listener)) {
            try {
                this.mListeners.add(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public synchronized void remove(AppLifecycleListener listener) {
        try {
            mListeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Iterates the live list, so a listener must not call add or remove from inside its callback.
     */
    private void notifyIntoForeground() {
        Iterator<AppLifecycleListener> iterator = this.mListeners.iterator();

        while (iterator.hasNext()) {
            AppLifecycleListener listener = iterator.next();
            listener.intoForeground();
        }

    }

    private void notifyIntoBackground() {
        Iterator<AppLifecycleListener> iterator = this.mListeners.iterator();

        while (iterator.hasNext()) {
            AppLifecycleListener listener = iterator.next();
            listener.intoBackground();
        }

    }

    public interface AppLifecycleListener {

        void intoForeground();

        void intoBackground();

    }

}
