/*
 * Works out ages from birth dates, and from ID numbers that embed a birth date, and decides
 * underage status with a threshold of 18. Every invalid input ends in an IllegalArgumentException
 * from throwInvalidId. The Context overload of isUnderage replaces that exception with one
 * carrying a localized message. isNeedFillIdInfo reads a flag from the server config.
 */
package com.u17173.game.operation.util;

import android.content.Context;

import com.u17173.game.operation.G17173;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IdInfoUtil {

    /**
     * The exception carries no message, so callers that show text to the user must supply their
     * own.
     */
    private static void throwInvalidId() {
        // 日期或身份证号不合法时抛出
        throw new IllegalArgumentException();
    }

    /**
     * 取按出生日计算的年龄
     */
    public static int getAgeByDate(Date birthDate) {
        Calendar calendar = Calendar.getInstance();
        // A birth date later than now is rejected.
        if (calendar.getTimeInMillis() - birthDate.getTime() < 0) {
            throwInvalidId();
        }
        int yearNow = calendar.get(Calendar.YEAR);
        int monthNow = calendar.get(Calendar.MONTH);
        int dayOfMonthNow = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(birthDate);
        int yearBirth = calendar.get(Calendar.YEAR);
        int monthBirth = calendar.get(Calendar.MONTH);
        int dayOfMonthBirth = calendar.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        // The age is the difference in years, minus one if this year's birthday has not yet come.
        // Example: it is the 10th of March, and the person was born on the 15th of March
        // twenty-four years earlier. The same month with 10 < 15 gives 24 - 1 = 23.
        if (monthNow == monthBirth && dayOfMonthNow < dayOfMonthBirth || monthNow < monthBirth) {
            age--;
        }
        return age;
    }

    /**
     * 取按出生日计算的年龄
     */
    public static int getAgeByDateString(String birthDate) {
        // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over into
        // a later date instead of raising ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int age = 0;
        try {
            Date date = simpleDateFormat.parse(birthDate);
            age = getAgeByDate(date);
        } catch (ParseException e) {
            throwInvalidId();
        }
        return age;
    }

    /**
     * 按身份证号计算年龄
     */
    public static int getIdNoAge(String idNo) {
        // 15 位转换，补出生年前两位：19
        // 只取出生日期，用于计算年龄
        String birthDate = null;
        if (idNo.length() == 15) {
            // In a 15-digit number, characters 7 to 12 hold a two-digit year, the month and the
            // day, so "19" is prefixed to make yyyyMMdd. In an 18-digit number, characters 7 to 14
            // already hold the full date.
            birthDate = "19" + idNo.substring(6, 12);
        } else if (idNo.length() == 18) {
            birthDate = idNo.substring(6, 14);
        }

        // 如果身份证号码不是 15 位也不是 18 位也会提示该身份证不合法
        if (birthDate == null) {
            throwInvalidId();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        int age = 0;
        try {
            Date birthDateTime = simpleDateFormat.parse(birthDate);
            age = getAgeByDate(birthDateTime);
        } catch (ParseException e) {
            throwInvalidId();
        }
        return age;
    }

    /**
     * 判断是否需要填身份证信息
     */
    public static boolean isNeedFillIdInfo() {
        // idSwitch 为 1 时需要填身份证信息
        return G17173.getInstance().getServerConfig().idSwitch == 1;
    }

    /**
     * 判断是否未成年，不合法时抛出带提示信息的异常
     *
     * @param id 身份证号码
     */
    public static boolean isUnderage(Context context, String id) {
        try {
            // A person turns adult on the 18th birthday itself, because getAgeByDate subtracts one
            // only before that day.
            return getIdNoAge(id) < 18;
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(ResUtil.getString(context, "g17173_user_id_incorrect"));
        }
    }

    /**
     * 判断是否未成年
     *
     * @param id 身份证号码
     */
    public static boolean isUnderage(String id) {
        return getIdNoAge(id) < 18;
    }

}
