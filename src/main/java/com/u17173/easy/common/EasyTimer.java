/*
 * Wraps a java.util.Timer that calls a Callback every period after an initial delay. Each start
 * builds a fresh Timer and task, and cancel stops and drops both.
 */
package com.u17173.easy.common;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时服务.
 */
public class EasyTimer {

  public interface Callback {

    /**
     * 计时回调.
     */
    void onTime();
  }

  private Timer mTimer;
  private TimerTask mTimerTask;
  private boolean mCanceled;
  private boolean mStarted = false;
  private Callback mCallback;

  /**
   * 开始计时.
   *
   * @param delay  首次调用前的延时（毫秒）
   * @param period 调用间隔（毫秒）
   * @param cb     计时回调
   */
  public void start(long delay, final long period, final Callback cb) {
    mCallback = cb;
    mStarted = true;
    mCanceled = false;
    // The callback runs on this Timer's own background thread, not on the caller's thread.
    mTimer = new Timer();
    mTimerTask = new TimerTask() {
      @Override
      public void run() {
        if (mCanceled) {
          // Inside the task this resolves to TimerTask.cancel, so it ends only this task if it
          // runs after the flag was set.
          cancel();
        } else if (mCallback != null) {
          mCallback.onTime();
        }
      }
    };
    mTimer.schedule(mTimerTask, delay, period);
  }

  /**
   * 取消计时
   */
  public void cancel() {
    mCanceled = true;
    if (mTimerTask != null) {
      mTimerTask.cancel();
    }
    if (mTimer != null) {
      mTimer.cancel();
    }
    mTimer = null;
    mTimerTask = null;
  }

  public boolean isCanceled() {
    return mCanceled;
  }

  public boolean isStarted() {
    return mStarted;
  }

  public void setStarted(boolean started) {
    this.mStarted = started;
  }
}
