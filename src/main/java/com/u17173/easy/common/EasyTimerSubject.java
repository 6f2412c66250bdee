/*
 * Shares one periodic timer among observers and tells each of them how much time has passed since
 * the last report. startTimer creates the timer once. ON_TIME ticks then arrive every period, and
 * app lifecycle events pause the timer on background and restart it on foreground, while
 * cancelTimer stops it for good. Every report passes the previous report time and now, then moves
 * the start mark to now.
 */
package com.u17173.easy.common;

import java.util.ArrayList;
import java.util.List;

public class EasyTimerSubject implements EasyAppLifecycle.AppLifecycleListener {

    private static EasyTimerSubject sSubject;
    private List<EaseTimerObserver> mObservers = new ArrayList<>(2);
    private EasyTimer mEasyTimer;
    private long mStartMillis;
    private long mPeriod;

    public static synchronized EasyTimerSubject getInstance() {
        if (sSubject == null) {
            sSubject = new EasyTimerSubject();
        }
        return sSubject;
    }

    private EasyTimerSubject() {
    }

    public synchronized void startTimer(final long period){
        if (mEasyTimer == null) {
            internalStartTimer(period);
        }
    }

    private void internalStartTimer(final long period) {
        mPeriod = period;
        mEasyTimer = new EasyTimer();
        mStartMillis = System.currentTimeMillis();
        // The first tick waits a full period, like the later ones.
        mEasyTimer.start(period, period, new EasyTimer.Callback() {
            @Override
            public void onTime() {
                postOnTime(OnTimeTiming.ON_TIME);
            }
        });
    }

    public synchronized void cancelTimer(){
        if (isNotStarted()) {
            return;
        }
        mEasyTimer.cancel();
        mEasyTimer = null;
        postOnTime(OnTimeTiming.CANCEL_TIMER);
    }

    @Override
    public void intoBackground() {
        if (isNotStarted()) {
            return;
        }
        // The EasyTimer is kept, and its started flag stays true after cancel, which is how
        // intoForeground knows to restart it.
        mEasyTimer.cancel();
        postOnTime(OnTimeTiming.INTO_BACKGROUND);
    }

    @Override
    public void intoForeground() {
        if (isNotStarted()) {
            return;
        }
        // Notifying before the restart means this report covers the background span, e.g.
        // background at 90s and foreground at 150s reports 90s to 150s.
        postOnTime(OnTimeTiming.INTO_FOREGROUND);
        internalStartTimer(mPeriod);
    }

    private boolean isStarted() {
        return mEasyTimer != null && mEasyTimer.isStarted();
    }

    private boolean isNotStarted() {
        return !isStarted();
    }

    private void postOnTime(int timing) {
        final long millis = System.currentTimeMillis();
        for (EaseTimerObserver o : mObservers) {
            o.notifyOnTime(timing, mStartMillis, millis);
        }
        mStartMillis = millis;
    }

    public void addObserver(EaseTimerObserver o){
        mObservers.add(o);
    }

    public void removeObserver(EaseTimerObserver o){
        mObservers.remove(o);
    }

    public static interface OnTimeTiming {

        int ON_TIME = 1;
        int INTO_BACKGROUND = 2;
        int INTO_FOREGROUND = 3;
        int CANCEL_TIMER = 4;

    }
}
