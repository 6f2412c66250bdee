/*
 * Reads hardware and system identifiers for a device profile: Android id, brand, model, screen
 * density and resolution, IMEI or MEID, SIM operator code and serial number. Where phone-state
 * access is a runtime permission, the caller passes readPhoneState to say whether it was granted.
 * Without it, the methods return the unauthorizedValue marker instead of calling the protected
 * API. getImei turns a missing service, a null value and the caught exceptions into an empty
 * string.
 */
package com.u17173.game.operation.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public class DeviceIdentity {

    /**
     * Public and non-final, so any code can change the marker that is returned when permission is
     * missing.
     */
    public static String unauthorizedValue = "unauthorized";

    /**
     * 取系统 android id
     */
    @Nullable
    @SuppressLint("HardwareIds")
    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * 取屏幕像素密度
     */
    public String getDensity(Context context) {
        // Concatenation with "" turns the float into a string such as "2.75".
        return context.getResources().getDisplayMetrics().density + "";
    }

    /**
     * 取 imei
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei(Activity activity, boolean readPhoneState) {
        String imei = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!readPhoneState) {
                imei = unauthorizedValue;
            } else {
                try {
                    TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm == null) {
                        return "";
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = tm.getImei();
                        if (TextUtils.isEmpty(imei)) {
                            // imei 为空时，取 meid
                            imei = tm.getMeid();
                        }
                    } else {
                        // api 26 前用 getDeviceId 代替 getImei
                        imei = tm.getDeviceId();
                    }

                    if (imei == null) {
                        imei = "";
                    }
                } catch (IllegalStateException | SecurityException e) {
                    return "";
                }
            }
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    return "";
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = tm.getImei();
                    if (TextUtils.isEmpty(imei)) {
                        // imei 为空时，取 meid
                        imei = tm.getMeid();
                    }
                } else {
                    // api 26 前用 getDeviceId 代替 getImei
                    imei = tm.getDeviceId();
                }

                if (imei == null) {
                    imei = "";
                }
            } catch (IllegalStateException | SecurityException e) {
                return "";
            }
        }
        return imei;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * getSimOperator gives the SIM's MCC and MNC digits run together, such as "46000". Unlike
     * getImei, this method catches no exceptions.
     */
    public String getMobileOperator(Activity activity, boolean readPhoneState) {
        String mobileOperator = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !readPhoneState) {
            mobileOperator = unauthorizedValue;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            mobileOperator = telephonyManager == null ? "" : telephonyManager.getSimOperator();
        }
        return mobileOperator;
    }

    public String getMode() {
        return Build.MODEL;
    }

    public String getName() {
        return Build.DEVICE;
    }

    public String getResolution(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        // From API 17, getRealMetrics includes the system bars, so the result is the full panel
        // size, such as "1080*2340". Older levels use getMetrics, which leaves decoration areas
        // out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        }
        return metric.widthPixels + "*" + metric.heightPixels;
    }

    /**
     * 取 sn
     */
    @SuppressLint("MissingPermission")
    public String getSerialNumber(boolean readPhoneState) {
        String sn = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!readPhoneState) {
                sn = unauthorizedValue;
            } else {
                sn = Build.getSerial();
            }
        } else {
            sn = Build.SERIAL;
        }
        return sn;
    }

}
