/*
 * Turns a TextView into a send button with a once-per-second countdown. A click runs the send
 * action, and the sender then calls showSending, enable or startCountdown. The countdown uses a
 * java.util.Timer whose task lowers the shared remaining count on the timer thread and posts a
 * tick to a Handler. On that tick the text is updated or, at zero, the button is re-enabled and
 * the timer cancelled. Each start, tick and finish event goes first to the optional listener, and
 * then to the default one unless that listener returns true.
 */
package com.u17173.game.operation.user.captcha;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.u17173.easy.common.EasyQuickClickChecker;
import com.u17173.game.operation.util.ResUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CaptchaCountdownButton implements CaptchaView {
    private TextView view;

    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread; the view is touched only in the posted runnable.
            remainingSeconds -= 1;
            handler.post(tickRunnable);
        }
    }

    private class CountdownTickRunnable implements Runnable {
        @Override
        public void run() {
            // Example with totalSeconds 60: the first run happens at once and shows 59. Sixty runs
            // later the count reaches 0, so the button is re-enabled and the timer stops.
            if (remainingSeconds > 0) {
                updateCountdown(remainingSeconds);
            } else {
                notifyCountdownEnd();
                timer.cancel();
            }
        }
    }

    /**
     * Each callback returns true to suppress the default behaviour for that event.
     */
    public interface CountdownListener {
        /**
         * 开始倒数
         */
        boolean onStart(TextView view);

        /**
         * 剩余时间更新
         *
         * @param remainingSeconds 剩余允许发送时间，单位秒
         */
        boolean onTick(TextView view, int remainingSeconds);

        /**
         * 结束倒数
         */
        boolean onFinish(TextView view);
    }

    public interface SendAction {
        /**
         * 发送时事件
         */
        boolean onSend();
    }

    private Timer timer;
    private Handler handler;
    private TimerTask timerTask;
    private CountdownTickRunnable tickRunnable;
    private EasyQuickClickChecker clickChecker;

    private int remainingSeconds;
    private int totalSeconds;
    private SendAction sendAction;
    private CountdownListener listener;
    private CountdownListener defaultListener;

    /**
     * 点击发送后总的间隔时间，单位秒
     */
    private CaptchaCountdownButton(TextView view, int totalSeconds, SendAction sendAction) {
        this.view = view;
        this.totalSeconds = totalSeconds;
        this.sendAction = sendAction;

        view.setTextColor(ResUtil.getColor(view.getContext(), "g17173_fetch_captcha_enable_text_color"));

        this.clickChecker = EasyQuickClickChecker.newInstance();
        // The default listener replaces the text with the formatted remaining time, disables the
        // button at start and restores it at finish. Every callback returns false.
        this.defaultListener = new CountdownListener() {
            @Override
            public boolean onTick(TextView view, int remainingSeconds) {
                String text = ResUtil.getString(view.getContext(), "g17173_captcha_countdown_time", remainingSeconds);
                CaptchaCountdownButton.this.view.setText(text);
                return false;
            }

            @Override
            public boolean onStart(TextView view) {
                disableButton();
                return false;
            }

            @Override
            public boolean onFinish(TextView view) {
                enableButton();
                return false;
            }
        };

        setupClick();
    }

    public static CaptchaCountdownButton create(TextView view, int totalSeconds, SendAction sendAction) {
        return new CaptchaCountdownButton(view, totalSeconds, sendAction);
    }

    /**
     * 更新倒计时
     */
    private void updateCountdown(int remainingSeconds) {
        if (listener == null || !listener.onTick(view, remainingSeconds)) {
            defaultListener.onTick(view, remainingSeconds);
        }
    }

    /**
     * 开始计时
     */
    private void startTimer(int totalSeconds) {
        // Any earlier timer and task are cancelled first, so a restart does not leave an old timer
        // lowering the same counter.
        remainingSeconds = totalSeconds;

        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }

        // A cancelled Timer cannot schedule again, so a new one is created for each countdown.
        timer = new Timer();
        timerTask = new CountdownTask();

        if (handler == null) {
            // Bound to the looper of the thread that first starts a countdown, and reused after
            // that.
            handler = new Handler();
        }

        if (tickRunnable == null) {
            tickRunnable = new CountdownTickRunnable();
        }

        timer.schedule(timerTask, 0, 1000);
        notifyCountdownStart();
    }

    private void setupClick() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click sends only when a send action exists and the click checker approves it.
                // The result of onSend is not used here.
                if (CaptchaCountdownButton.this.sendAction != null && clickChecker.check()) {
                    CaptchaCountdownButton.this.sendAction.onSend();
                }
            }
        });
    }

    private void notifyCountdownEnd() {
        if (listener == null || !listener.onFinish(view)) {
            defaultListener.onFinish(view);
        }
    }

    private void notifyCountdownStart() {
        if (listener == null || !listener.onStart(view)) {
            defaultListener.onStart(view);
        }
    }

    private void disableButton() {
        view.setTextColor(ResUtil.getColor(view.getContext(), "g17173_fetch_captcha_disable_text_color"));
        view.setBackgroundResource(ResUtil.getDrawableId(view.getContext(), "g17173_fetch_captcha_disable_bg"));
        view.setEnabled(false);
    }

    private void enableButton() {
        view.setText(ResUtil.getString(view.getContext(), "g17173_captcha_refetch"));
        view.setTextColor(ResUtil.getColor(view.getContext(), "g17173_fetch_captcha_enable_text_color"));
        view.setBackgroundResource(ResUtil.getDrawableId(view.getContext(), "g17173_fetch_captcha_enable_bg"));
        view.setEnabled(true);
    }

    @Override
    public void enable() {
        // Also resets the text to the refetch string, as at the end of a countdown.
        enableButton();
    }

    @Override
    public void startCountdown() {
        startTimer(totalSeconds);
    }

    @Override
    public void showSending() {
        // Disables first, then shows the sending message until the sender reports success or
        // failure.
        disableButton();
        view.setText(ResUtil.getString(view.getContext(), "g17173_captcha_sending"));
    }
}
