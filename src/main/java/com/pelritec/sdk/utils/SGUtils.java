/*
 * Static helpers for the SDK: MD5 and Base64 of UTF-8 text, string and float checks, time and ID
 * strings, one shared progress spinner, and lookups of the app's name, version and package.
 * ENABLE_LOG, the spinner and the cached package, name and version strings are static state shared
 * by every caller. initStaticInfo should run before getGamePkgName and the no-argument
 * getGameName. Both only return those caches and give empty strings until it has run.
 */
package com.pelritec.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

import net.iharder.Base64;

public class SGUtils {

    /**
     * Static switch written by enableDebug and read by isEnableDebug; it starts off.
     */
    protected static boolean ENABLE_LOG = false;

    public static void enableDebug(boolean enable) {
        SGUtils.ENABLE_LOG = enable;
    }

    public static boolean isEnableDebug() {
        return SGUtils.ENABLE_LOG;
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and appends two hex digits per byte; any failure, including
     * a null text, returns null. The final toLowerCase makes the result lowercase whichever branch
     * ran.
     */
    public static String md5(String text, boolean insensitiveCase) {
        StringBuilder ret = new StringBuilder(32);
        try {
            //create MD5 Object
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //Update input string in message digest
            byte[] bytes = digest.digest(text.getBytes("utf-8"));
            for (byte one : bytes) {
                if (insensitiveCase) {
                    // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a
                    // leading zero: byte 0x0A becomes 0x10A, "10a", then "0a".
                    ret.append(Integer.toHexString((one & 0xFF) | 0x100).toUpperCase().substring(1, 3));
                } else {
                    ret.append(Integer.toHexString((one & 0xFF) | 0x100).toLowerCase().substring(1, 3));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return ret.toString().toLowerCase();
    }

    public static String md5(String text) {
        return SGUtils.md5(text, true);
    }

    /**
     * Encodes the UTF-8 bytes with the iharder Base64 class; if the encoding is unsupported the
     * exception is printed and "" is returned.
     */
    public static String base64Encode(String text) {
        String ret = "";
        try {
            ret = Base64.encodeBytes(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Decodes the Base64 text and reads the bytes as UTF-8; a decode IOException is printed and ""
     * is returned.
     */
    public static String base64Decode(String text) {
        String ret = "";
        try {
            ret = new String(Base64.decode(text), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Only null and "" count as empty; whitespace such as " " does not.
     */
    public static boolean isNullOrEmpty(String str) {
        if (str == null) {
            return true;
        }
        if (str.equalsIgnoreCase("")) {
            return true;
        }
        return false;
    }

    /**
     * The comparison is strict: with precision 0.5, 1.0 and 1.5 are not equal, while 1.0 and 1.4
     * are.
     */
    public static boolean floatEqual(float a, float b, double precision) {
        return Math.abs(a - b) < precision;
    }

    public static boolean floatEqual(float a, float b) {
        return SGUtils.floatEqual(a, b, 0.000001);
    }

    public static boolean isZero(float a) {
        return SGUtils.floatEqual(a, 0, 0.000001);
    }

    public static String timestamp() {
        // Gives whole seconds since the epoch, with the milliseconds dropped by integer division:
        // 12345 ms gives "12".
        Long seconds = System.currentTimeMillis() / 1000;
        String ret = seconds.toString();
        return ret;
    }

    public static String getUUID() {
        String tmp = UUID.randomUUID().toString();
        // Drops the four hyphens at indexes 8, 13, 18 and 23 of the 36-character UUID text,
        // leaving 32 hex characters.
        String s = tmp.substring(0, 8) + tmp.substring(9, 13) + tmp.substring(14,
                18) + tmp.substring(19, 23) + tmp.substring(24);
        return s;
    }

    public static void addVerisonInfo(Bundle bundle) {
        bundle.putString("sdkVersion", "2.3.24");
        bundle.putString("sdk_platform", "Android");
    }

    /**
     * lastCxt keeps the context of the latest spinner; mSpinner holds at most one dialog at a
     * time.
     */
    static Context lastCxt = null;
    private static ProgressDialog mSpinner = null;

    public static void showSpinner(Context cxt) {
        if (cxt == null) {
            return;
        }
        // Any earlier spinner is dismissed first, so a second call doesn't leave an orphaned
        // dialog on screen.
        hideSpinner();
        lastCxt = cxt;
        mSpinner = new ProgressDialog(cxt);
        mSpinner.setCanceledOnTouchOutside(false);
        // The feature request has to come before show, because showing the dialog creates its
        // window content.
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.show();
    }

    public static void hideSpinner() {
        if (mSpinner != null) {
            mSpinner.dismiss();
            mSpinner = null;
        }
    }

    /**
     * Reads the Java system property "os.version", not the Android release in Build.VERSION.
     */
    public static String getOSVersion() {
        return System.getProperty("os.version");
    }


    private static String s_gameVersion = "";
    private static String s_gameName = "";
    private static String s_packageName = "";

    public static String getGamePkgName() {
        return s_packageName;
    }


    /**
     * Returns the cached version once initStaticInfo has set it. With no cache and a null context
     * it returns the empty cache; otherwise it reads versionName from the package manager, and any
     * error gives "".
     */
    public static String getGameVersion(Context ctx) {
        if (!SGUtils.isNullOrEmpty(s_gameVersion) || ctx == null) {
            return s_gameVersion;
        }
        try {
            String packageName = ctx.getPackageName();
            PackageInfo packInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
            return packInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same pattern for the app label, but ctx has no null check; the resulting exception is caught
     * and gives "". A label that is a CharSequence other than String also fails the cast and gives
     * "".
     */
    public static String getGameName(Context ctx) {
        if (!SGUtils.isNullOrEmpty(s_gameName)) {
            return s_gameName;
        }
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(ctx.getPackageName(), 0);
            return (String) packageManager.getApplicationLabel(appInfo);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fills the three caches. Because they are read through the Context-taking getters, a second
     * call keeps the first non-empty values. A null ctx throws at getPackageName.
     */
    public static void initStaticInfo(Context ctx) {
        s_gameVersion = SGUtils.getGameVersion(ctx);
        s_gameName = SGUtils.getGameName(ctx);
        s_packageName = ctx.getPackageName();
        SGDeviceUtils.getOpenUDID(ctx);
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getGameName() {
        return s_gameName;
    }

    /**
     * Loads a class by name; an unknown name is printed and null is returned.
     */
    public static Class<?> classFrom(String name) {
        Class<?> ret = null;
        try {
            ret = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
