/*
 * Tracks how long the current user has played and, once a limit is passed, stops the repeating
 * timer and shows a blocking dialog. startTimer runs check(true, true) every period. check sends
 * real-name users under 18 to checkUnderageTime and unverified guests to checkGuestTime, and
 * cancels the timer for any other user. Each check adds the time since a stored start timestamp to
 * a stored duration, both kept in the config under per-user keys, then moves the start to now.
 * Going to the background saves the elapsed time; coming back moves the start to now and restarts
 * the timer, so time spent in the background is not counted.
 */
package com.u17173.game.operation.user.timer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.u17173.game.operation.ActivityHolder;
import com.u17173.game.operation.DialogManager;
import com.u17173.game.operation.ForegroundMonitor;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.logger.G17173Logger;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.util.EasyTimer;
import com.u17173.game.operation.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily built single instance whose constructor registers it for foreground and background
 * callbacks, so those events are handled from the first getInstance call onward.
 */
public class GameTimer implements ForegroundMonitor.ForegroundListener {
    private static GameTimer instance;
    /**
     * Its started flag gates onForeground and onBackground; clearing it after a limit or curfew
     * stops those callbacks from restarting the timer.
     */
    private EasyTimer timer;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, and
     * every dialog is posted to that thread.
     */
    private Handler handler;

    private GameTimer() {
        ForegroundMonitor.getInstance().addListener(this);
        timer = new EasyTimer();
        handler = new Handler();
    }

    private void showGuestDialog(Activity activity) {
        G17173Logger.getInstance().d("GameTimer", "show guest dialog");
        GuestTimeDialog
                .create(activity)
                .show();
    }

    @SuppressLint("CheckResult")
    private void checkGuestTime(final User user, boolean update, boolean timerMethod) {
        // Guests use their own key prefix, so guest and underage records for the same id never
        // mix.
        final String keyMillis = "guest_times_millis_" + user.id;
        final String keyDuration = "guest_time_duration_" + user.id;

        long currentMillis = TimeUtil.getCurrentTimeSecondValue() * 1000;
        // Defaulting to now makes the first elapsed span zero when nothing is stored yet.
        long previousTime = G17173.getInstance().getConfig()
                .readLong(keyMillis, currentMillis);

        long time = G17173.getInstance().getConfig()
                .readLong(keyDuration, 0);
        // Example: stored start 10:00:00, now 10:01:00, stored duration 120000 gives 60000 +
        // 120000 = 180000 ms.
        time = currentMillis - previousTime + time;

        // With update false nothing is written, so the same span is counted again on the next
        // call.
        if (update) {
            G17173.getInstance()
                    .getConfig()
                    .saveLong(keyMillis, currentMillis);
            G17173.getInstance()
                    .getConfig()
                    .saveLong(keyDuration, time);
        }

        if (timerMethod) {
            // Strictly greater: with the default 3600000 ms limit, exactly 3600000 shows nothing
            // and 3600001 shows the dialog.
            if (time > getGuestLimitTime()) {
                // cancelTimer(false) is used because cancelTimer(true) would call check again from
                // inside check.
                cancelTimer(false);
                timer.setStarted(false);
                // If no activity is held when this runs, no dialog appears, and since started is
                // already false the timer is not restarted.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ActivityHolder.getInstance().getActivity();
                        if (activity != null) {
                            DialogManager.getInstance().dismissAll();
                            GameTimer.this.showGuestDialog(activity);
                            EventTracker.getInstance().track(activity, "游客时长到了", getTrackParams());
                        }
                    }
                });
            }
        }
    }

    /**
     * Debug values are returned as they are; otherwise workdays allow 5400000 ms (90 minutes) and
     * holidays 10800000 ms (3 hours).
     */
    private long getUnderageLimitTime(boolean todayIsHoliday) {
        if (G17173.getInstance().getInitConfig().debug && G17173.getInstance().getInitConfig().debugConfig != null) {
            return todayIsHoliday ? G17173.getInstance().getInitConfig().debugConfig.underageHolidayLimitTime :
                    G17173.getInstance().getInitConfig().debugConfig.underageWorkdayLimitTime;
        } else {
            return todayIsHoliday ? (3 * 3600 * 1000) : (90 * 60 * 1000);
        }
    }

    @SuppressLint("CheckResult")
    private void checkUnderageTime(final User user, boolean update, boolean timerMethod) {

        // 计时触发时，若开启了宵禁限制且当前处于宵禁时段，则弹出宵禁提示并不再统计时长
        if (timerMethod && user.timeRangeLimitSwitch == 1 && checkCurfew()) {
            return;
        }

        // 获取当天是否为节假日
        boolean todayIsHoliday = G17173.getInstance().getServerConfig().isHoliday > 0;

        String keyMillis = "user_time_millis_" + user.id;
        String keyDuration = "user_time_duration_" + user.id;
        long currentTime = TimeUtil.getCurrentTimeSecondValue() * 1000;
        long previousTime = G17173.getInstance()
                .getConfig()
                .readLong(keyMillis, 0);
        // A stored 0 means a reset or no record, and is treated as now so the elapsed span is
        // zero.
        if (previousTime == 0) {
            previousTime = currentTime;
        }
        long time = G17173.getInstance()
                .getConfig()
                .readLong(keyDuration, 0);

        // 本地时间大于本地记录的时间的天数如果是一天或以上，则重置未成年的游戏时长
        if (TimeUtil.compareDay(currentTime, previousTime) > 0) {
            resetUserTime();
            // 同步服务器配置和用户信息
            TimeSyncHelper.syncTimeAndUser();
        } else {
            time = currentTime - previousTime + time;

            if (update) {
                G17173.getInstance().getConfig().saveLong(keyMillis, currentTime);
                G17173.getInstance().getConfig().saveLong(keyDuration, time);
                if (G17173Logger.getInstance().isDebug()) {
                    G17173Logger.getInstance().d("GameTimer", keyDuration + ":" + time);
                }
            }

            if (timerMethod) {
                // Example on a workday: a total of 5400001 ms passes the 5400000 limit and shows
                // the underage dialog.
                if (time > getUnderageLimitTime(todayIsHoliday)) {
                    cancelTimer(false);
                    timer.setStarted(false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = ActivityHolder.getInstance().getActivity();
                            if (activity != null) {
                                DialogManager.getInstance().dismissAll();
                                UnderageTimeDialog.create(activity)
                                        .show();

                                G17173Logger.getInstance().d("GameTimer", "show underage dialog");
                                EventTracker.getInstance().track(activity, "未成年时长到了", getTrackParams());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Called only from checkUnderageTime; inside curfew hours it stops the timer, posts the
     * time-range dialog and returns true.
     */
    private boolean checkCurfew() {
        boolean isInCurfew = false;
        if (isInCurfewTime()) {
            cancelTimer(false);
            timer.setStarted(false);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = ActivityHolder.getInstance().getActivity();
                    // Activity.isDestroyed exists only from API 17, so on older devices only the
                    // null check applies.
                    if (activity != null && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                        DialogManager.getInstance().dismissAll();
                        UnderageTimeRangeDialog.create(activity)
                                .show();
                        EventTracker.getInstance().track(activity, "未成年宵禁", getTrackParams());
                    }
                }
            });
            isInCurfew = true;
        }
        return isInCurfew;
    }

    /**
     * Uid and age fall back to empty strings when no user is logged in.
     */
    private Map<String, String> getTrackParams() {
        String time = TimeUtil.getTime();

        String uid = "";
        String age = "";

        User user = UserManager.getInstance().getUser();
        if (user != null) {
            uid = user.id;
            age = user.age + "";
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("age", age);
        params.put("time", time);
        return params;
    }

    /**
     * 3600000 ms (one hour) unless a debug config is present.
     */
    private long getGuestLimitTime() {
        if (G17173.getInstance().getInitConfig().debug && G17173.getInstance().getInitConfig().debugConfig != null) {
            return G17173.getInstance().getInitConfig().debugConfig.guestLimitTime;
        } else {
            return 60 * 60 * 1000;
        }
    }

    /**
     * Not synchronized, so the first call is expected on the thread that owns the handler.
     */
    public static GameTimer getInstance() {
        if (instance == null) {
            instance = new GameTimer();
        }
        return instance;
    }

    /**
     * Tick period: 60000 ms unless a debug config is present.
     */
    private long getTimeIntervalPeriod() {
        if (G17173.getInstance().getInitConfig().debug && G17173.getInstance().getInitConfig().debugConfig != null) {
            return G17173.getInstance().getInitConfig().debugConfig.timeIntervalPeriod;
        } else {
            return 60 * 1000;
        }
    }

    private boolean isInCurfewTime() {
        boolean isInCurfew = false;
        int hour = TimeUtil.getHour();
        if (G17173.getInstance().getInitConfig().debug && G17173.getInstance().getInitConfig().debugConfig != null) {
            int timeRangeLimitEnd = G17173.getInstance().getInitConfig().debugConfig.timeRangeLimitEnd;
            int timeRangeLimitStart = G17173.getInstance().getInitConfig().debugConfig.timeRangeLimitStart;
            // An end of 24 or less is a same-day window [start, end); example start 9, end 12
            // covers hours 9 to 11.
            if (timeRangeLimitEnd <= 24) {
                isInCurfew = hour >= timeRangeLimitStart && hour < timeRangeLimitEnd;
            } else {
                // 结束时间超过 24 时表示跨天，结束小时为次日的 timeRangeLimitEnd - 24
                isInCurfew = !(hour < timeRangeLimitStart && hour >= (timeRangeLimitEnd - 24));
            }
        } else {
            isInCurfew = hour >= 22 || hour < 8;
        }
        return isInCurfew;
    }


    /**
     * 当应用进入前台
     */
    @Override
    public void onForeground() {
        // Acts only if the timer was started and has not been stopped by a limit or curfew.
        if (timer.isStarted()) {
            if (!timer.isCanceled()) {
                timer.cancel();
            }
            // The start is moved to now first, so the background gap is not added when the
            // restarted timer checks.
            updateUserTime();
            startTimer();
            G17173Logger.getInstance().d("GameTimer", "intoForeground -> start timer");
        }
    }

    /**
     * 取消计时器
     *
     * @param updateTime 是否进行时长更新
     */
    public void cancelTimer(boolean updateTime) {
        // The started flag is left as it is, so a later foreground event can restart the timer.
        timer.cancel();
        if (updateTime) {
            // timerMethod false saves the elapsed time without testing any limit or showing a
            // dialog.
            check(true, false);
        }
        G17173Logger.getInstance().d("GameTimer", "canceled");
    }

    public void check(boolean updateTime, boolean timerMethod) {
        G17173Logger.getInstance().d("GameTimer", "check");
        User user = UserManager.getInstance().getUser();
        // With no user nothing happens, and the timer keeps running.
        if (user != null) {
            G17173Logger.getInstance().d("GameTimer", "isRealName=" + user.isRealName);
            G17173Logger.getInstance().d("GameTimer", "age=" + user.age);
            if (user.isRealName) {
                if (user.age < 18) {
                    checkUnderageTime(user, updateTime, timerMethod);
                    return;
                }
            } else {
                if (user.isGuest()) {
                    checkGuestTime(user, updateTime, timerMethod);
                    return;
                }
            }
            // Reached by real-name adults and by unverified users who are not guests.
            cancelTimer(false);
        }
    }

    @Override
    public void onBackground() {
        if (timer.isStarted()) {
            if (!timer.isCanceled()) {
                timer.cancel();
            }
            // 在后台直接保存当前时长
            check(true, false);
            G17173Logger.getInstance().d("GameTimer", "intoBackground -> cancel timer");
        }
    }

    /**
     * Writing 0 to both keys makes the next check treat now as the start and count from zero.
     */
    void resetUserTime() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            String keyMillis = "user_time_millis_" + user.id;
            String keyDuration = "user_time_duration_" + user.id;
            G17173.getInstance()
                    .getConfig()
                    .saveLong(keyMillis, 0);
            G17173.getInstance()
                    .getConfig()
                    .saveLong(keyDuration, 0);
        }
    }

    /**
     * 判断当前用户的限玩逻辑是否适用
     */
    public boolean isTimeLimitApplicable() {
        // 接入了运营平台时不做限玩
        if (G17173.getInstance().getGameOperationPlatform() != null) {
            return false;
        }

        User user = UserManager.getInstance().getUser();
        if (user != null) {
            int timeLimitSwitch = user.timeLimitSwitch;
            // 0 never limits; 1 limits only unverified guests; 2 limits anyone under 18 except
            // unverified guests; 3 limits unverified guests and real-name users under 18. Any
            // other value, or no user, gives false.
            switch (timeLimitSwitch) {
                case 0:
                    return false;
                case 3:
                    if (!user.isRealName) {
                        return user.isGuest();
                    } else {
                        if (user.age >= 18) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                // Unlike case 3, an unverified user who is not a guest falls through to the age
                // test here.
                case 2:
                    if (user.isGuest() && !user.isRealName) {
                        return false;
                    } else {
                        if (user.age >= 18) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                case 1:
                    if (user.isGuest() && !user.isRealName) {
                        return true;
                    } else {
                        return false;
                    }
            }
        }

        return false;
    }

    /**
     * 更新用户时长记录
     * 将当前用户记录的起始时间更新为当前时间
     */
    public void updateUserTime() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            // For underage users the start moves to now unless the day changed, in which case both
            // keys are reset; the stored duration is not touched.
            if (user.isRealName) {
                if (user.age < 18) {
                    String keyMillis = "user_time_millis_" + user.id;
                    long currentTime = TimeUtil.getCurrentTimeSecondValue() * 1000;
                    long previousTime = G17173.getInstance().getConfig().readLong(keyMillis, 0);
                    if (previousTime == 0) {
                        previousTime = currentTime;
                    }
                    // 本地时间大于本地记录的时间的天数如果是一天或以上，则重置未成年的游戏时长
                    if (TimeUtil.compareDay(currentTime, previousTime) > 0) {
                        resetUserTime();
                        // 同步服务器配置和用户信息
                        TimeSyncHelper.syncTimeAndUser();
                    } else {
                        G17173.getInstance().getConfig().saveLong(keyMillis, currentTime);
                    }
                }
            } else {
                // Guest starts are moved to now with no day check, so guest time carries over
                // across days.
                if (user.isGuest()) {
                    String keyMillis = "guest_times_millis_" + user.id;
                    long currentTime = TimeUtil.getCurrentTimeSecondValue() * 1000;
                    G17173.getInstance().getConfig().saveLong(keyMillis, currentTime);
                }
            }
        }
    }

    public void startTimer() {
        long period = getTimeIntervalPeriod();
        // Every tick saves the elapsed time and tests the limits through check(true, true).
        timer.start(0, period, new EasyTimer.Callback() {
            @Override
            public void onTime() {
                check(true, true);
            }
        });
    }
}
