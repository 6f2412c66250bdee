/*
 * Reads an integer system property through reflection, falling back to the given default.
 */
package com.ixraro.mgp.sdk.rampage.utils;

import java.lang.reflect.Method;

/**
 * 读取系统属性（android.os.SystemProperties 为隐藏类，反射调用）
 */
public class SystemProperties {

    public static int get(String key, int def) {
        try {
            Method getInt = Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class);
            return (int) getInt.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
