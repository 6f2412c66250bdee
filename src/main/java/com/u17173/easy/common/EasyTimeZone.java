/*
 * Returns the current Unix time in seconds and the default time zone ID, comma-separated.
 */
package com.u17173.easy.common;

import java.util.TimeZone;

/**
 * 获取时区信息
 */
public class EasyTimeZone {

    public static String getTimeZone(){
        long timestamp = System.currentTimeMillis()/ 1000;
        return timestamp + "," + TimeZone.getDefault().getID();
    }

}
