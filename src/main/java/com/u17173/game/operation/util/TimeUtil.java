/*
 * Provides clock and date helpers. compareDay orders two instants by their local calendar day, and
 * formatLeftTime turns a millisecond duration into an HH:mm:ss string. The remaining methods read
 * the device clock and shift it by the server time offset held on the shared instance, which is in
 * seconds. They return that corrected time as milliseconds, seconds, an hour of day or a formatted
 * string.
 */
package com.u17173.game.operation.util;

import com.u17173.game.operation.G17173;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

    /**
     * 比较两个时间是否为同一天 返回0情况为同一天否则不是
     */
    public static int compareDay(long time1, long time2) {
        // Calendar.getInstance uses the device's default time zone, so two instants count as the
        // same day by local wall-clock date, not by UTC.
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(time1);
        int year_1 = first.get(Calendar.YEAR);
        int month_1 = first.get(Calendar.MONTH);
        int day_1 = first.get(Calendar.DAY_OF_MONTH);

        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(time2);
        int year_2 = second.get(Calendar.YEAR);
        int month_2 = second.get(Calendar.MONTH);
        int day_2 = second.get(Calendar.DAY_OF_MONTH);

        // Each day is packed into one sortable key of year*10000 + month*100 + day. Calendar
        // months run 0–11 and days 1–31, so both fit below 100 and never carry into the next
        // field. For example, month index 2 and day 15 give year*10000 + 215.
        long firstTime = day_1 + year_1 * 10000 + month_1 * 100;
        long secondTime = year_2 * 10000 + month_2 * 100 + day_2;

        if (firstTime > secondTime) {
            return 1;
        }
        if (firstTime == secondTime) {
            return 0;
        }
        return -1;
    }

    /**
     * 毫秒转时间00:00:00
     */
    public static String formatLeftTime(long time) {
        // Sub-second remainders are dropped first. For example, 3,725,999 ms becomes 3725 s, which
        // is 1 h, 2 min and 5 s, and is shown as "01:02:05".
        time /= 1000;
        // Hours are not wrapped at 24, so 100 hours gives "100:00:00". Padding only adds a leading
        // zero below 10.
        int hour = (int) (time / 3600);
        int minute = (int) ((time % 3600) / 60);
        int second = (int) (time % 3600 % 60);

        StringBuilder sb = new StringBuilder();

        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour).append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute).append(":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);

        return sb.toString();
    }

    /**
     * 获取本地时间毫秒
     */
    public static long getCurrentLocalTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 基于服务器计算的毫秒
     */
    public static long getCurrentTimeMillis() {
        // The offset is kept in seconds, so it is scaled by 1000 before being added to the
        // millisecond clock.
        return System.currentTimeMillis() + G17173.getInstance().getServerTimeOffset() * 1000;
    }

    /**
     * 当前时间的秒（基于 服务器）
     */
    public static long getCurrentTimeSecondValue() {
        // The integer division drops the milliseconds before the offset is added. The result
        // matches getCurrentTimeMillis()/1000.
        return System.currentTimeMillis() / 1000 + G17173.getInstance().getServerTimeOffset();
    }

    /**
     * Returns the 0–23 hour of the server-corrected time in the device's time zone.
     */
    public static int getHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getCurrentTimeMillis());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Formats the same server-corrected instant as getCurrentTimeMillis as "yyyy-MM-dd HH:mm:ss"
     * in the default time zone.
     */
    public static String getTime() {
        String startTime;
        long time = System.currentTimeMillis();
        time += G17173.getInstance().getServerTimeOffset() * 1000;//追加服务器矫正时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        startTime = sdf.format(new Date(time));
        return startTime;
    }

    /**
     * Returns the server-corrected epoch seconds as a decimal string.
     */
    public static String getTimeSecond() {
        return String.valueOf(getCurrentTimeSecondValue());
    }

}
