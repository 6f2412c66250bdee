/*
 * Reads this app's own PackageInfo from the PackageManager through the Application held by
 * EasyApp, which must be initialized first, and exposes its package name, version name and version
 * code. A failed lookup is printed and yields null, so the getters then return null or the
 * caller's default.
 */
package com.u17173.easy.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class EasyPackageInfo {

    public static PackageInfo getPackageInfo() {
        Application application = EasyApp.getInstance().getApp();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 request only the basic fields, which include the name and version values
            // read below.
            packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static String getPackageName() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? null : packageInfo.packageName;
    }

    public static String getVersionName(String defaultValue) {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo != null ? packageInfo.versionName : defaultValue;
    }

    public static int getVersionCode(int defaultValue) {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo != null ? packageInfo.versionCode : defaultValue;
    }
}
