package com.u17173.easy.common;

/**
 * Filters out repeated clicks that arrive within a set interval, 1000 ms by default, of the last
 * accepted click.
 */
public class EasyQuickClickChecker {
    private int mClickIntervalTime = 1000;

    private long mLastClickTime;

    private EasyQuickClickChecker() {
    }

    public static EasyQuickClickChecker newInstance() {
        return new EasyQuickClickChecker();
    }

    /**
     * Example with 1000 ms: accepted at 5000, rejected at 5600, accepted at 6000 since the gap is
     * not below 1000. Rejected clicks leave the stored time unchanged, and a gap of zero or less
     * is accepted.
     */
    public boolean check() {
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - mLastClickTime;
        if (intervalTime > 0 && intervalTime < mClickIntervalTime) {
            return false;
        }

        mLastClickTime = currentTime;
        return true;
    }

    public void setClickIntervalTime(int clickIntervalTimeInMillis) {
        this.mClickIntervalTime = clickIntervalTimeInMillis;
    }

    public void resetClickTime() {
        this.mLastClickTime = 0;
    }
}
