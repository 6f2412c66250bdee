/*
 * Device id and manifest meta-data readers.
 */
package com.ixraro.mgp.sdk.rampage.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixraro.mgp.sdk.rampage.config.Constants;

import java.util.UUID;

public class RampageUtils {

    /**
     * 由设备信息得出的设备号，同一设备不变
     */
    public static String getUniqueID() {
        // The same build fields always give the same UUID, because nameUUIDFromBytes is an
        // MD5-based, name-derived UUID; a change to any field, such as the fingerprint, gives a
        // new id.
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(device.getBytes()).toString();
    }

    /**
     * AndroidManifest 中 meta-data RAMPAGE_SERVICEKEY
     */
    public static String getServiceKey(Context context) {
        return getMetaData(context, Constants.KEY_SERVICE_KEY);
    }

    /**
     * AndroidManifest 中 meta-data RAMPAGE_SECRETKEY
     */
    public static String getSecretKey(Context context) {
        return getMetaData(context, Constants.KEY_SECRET_KEY);
    }

    /**
     * Reads one meta-data value from the app's own manifest entry.
     */
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf returns numbers and booleans from meta-data as text.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            MLog.e("meta-data " + key + ": " + e.getMessage());
        }
        // A missing bundle, a missing key or a lookup failure all give an empty string.
        return "";
    }
}
