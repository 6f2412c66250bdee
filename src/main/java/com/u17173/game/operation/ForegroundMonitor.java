/*
 * Works out whether the app is in the foreground or background and tells listeners on each change.
 * install creates the instance, hooks it into activity lifecycle callbacks and registers a
 * screen-off receiver; getInstance returns null until then. Foreground is reported when an
 * Activity resumes while marked background. Background is reported when the started-activity count
 * drops to zero or the screen turns off. Each notice fires only on a real state change, guarded by
 * inBackground.
 */
package com.u17173.game.operation;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 前后台监听器.
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {

        void onForeground();

        void onBackground();
    }

    private static ForegroundMonitor instance;

    /**
     * Starts true so the first resumed Activity reports foreground.
     */
    private boolean inBackground = true;
    private int startedCount = 0;
    private List<ForegroundListener> listeners = new ArrayList<>(1);

    public static ForegroundMonitor getInstance() {
        return instance;
    }

    public static ForegroundMonitor install(Application application) {
        // Each call builds and registers a new monitor, and getInstance returns the latest one.
        return instance = new ForegroundMonitor(application);
    }

    private ForegroundMonitor(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        IntentFilter screenIntent = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen-off marks background even while activities are still started.
                // startedCount is left unchanged, so the next resume reports foreground again.
                if (!inBackground) {
                    inBackground = true;
                    notifyBackground();
                }
            }
        };
        application.registerReceiver(receiver, screenIntent);
    }

    private void notifyBackground() {
        for (ForegroundListener listener : listeners) {
            listener.onBackground();
        }
    }

    private void notifyForeground() {
        for (ForegroundListener listener : listeners) {
            listener.onForeground();
        }
    }

    public void addListener(ForegroundListener listener) {
        // Duplicates are allowed, and a listener added twice is notified twice.
        listeners.add(listener);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Foreground is signalled on resume, not on start.
        if (inBackground) {
            inBackground = false;
            notifyForeground();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Background is marked only once no Activity of this app remains started, until the next
        // resume.
        if (startedCount > 0) {
            // The guard keeps the count from going negative when a stop arrives without a counted
            // start, such as for an Activity started before install.
            startedCount--;
        }
        if (startedCount == 0 && !inBackground) {
            inBackground = true;
            notifyBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
