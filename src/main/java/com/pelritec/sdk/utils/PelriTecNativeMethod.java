/*
 * Loads the native PelriTec library when the class is first used, and exposes its base-URL
 * functions through plain static getters.
 */
package com.pelritec.sdk.utils;

public class PelriTecNativeMethod {

    static{
        System.loadLibrary("PelriTec");//加载.so文件
    }
    public static native String setContext(Object context);
    public static native String setUserBaseUrl();
    public static native String setPayBaseUrl();


    public static String getUserBaseUrl() {
        return setUserBaseUrl();
    }
    public static String getPayBaseUrl() {
        return setPayBaseUrl();
    }
}
