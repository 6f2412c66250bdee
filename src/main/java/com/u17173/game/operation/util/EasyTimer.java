/*
 * Wraps java.util.Timer to call a Callback repeatedly on the timer's background thread after an
 * initial delay. The canceled flag makes a tick that runs after cancel tear the timer down instead
 * of calling back. Each start builds a fresh Timer and TimerTask and clears the flag.
 */
package com.u17173.game.operation.util;

import java.util.Timer;
import java.util.TimerTask;

public class EasyTimer {

  private Timer timer;
  private TimerTask timerTask;
  private Callback callback;
  private boolean canceled;
  private boolean started = false;

  /**
   * Can be called before start or more than once; after the first call the null checks skip the
   * teardown and only the flag is set.
   */
  public void cancel() {
    canceled = true;
    if (timerTask != null) {
      timerTask.cancel();
    }
    if (timer != null) {
      timer.cancel();
    }
    timer = null;
    timerTask = null;
  }

  public boolean isCanceled() {
    return canceled;
  }

  public boolean isStarted() {
    return this.started;
  }

  public void setStarted(boolean started) {
    this.started = started;
  }

  /**
   * delay and period are in milliseconds, as for Timer.schedule, and a period that is not positive
   * makes schedule throw.
   */
  public void start(long delay, long period, Callback callback) {
    this.callback = callback;
    // 标识为已开始，可用于外面判断定时器的状态
    this.started = true;
    // 重置取消状态
    this.canceled = false;
    // 创建 timer
    this.timer = new Timer();
    // 创建 timerTask
    this.timerTask = new TimerTask() {
      @Override
      public void run() {
        // A tick seen after cancel stops the timer from inside its own thread.
        if (canceled) {
          cancel();
        } else if (EasyTimer.this.callback != null) {
          EasyTimer.this.callback.onTime();
        }
      }
    };
    // 开始
    timer.schedule(timerTask, delay, period);
  }

  public interface Callback {
    void onTime();
  }
}
