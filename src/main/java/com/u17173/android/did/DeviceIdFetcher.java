package com.u17173.android.did;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.u17173.android.did.oaid.OaidFetchCallback;
import com.u17173.android.did.oaid.OaidFetcher;
import com.u17173.android.did.oaid.OaidFetcherImpl;
import com.u17173.android.did.util.AesUtil;
import com.u17173.android.did.util.ImeiChecker;
import com.u17173.android.did.util.StringUtil;

/**
 * 设备标识获取者：IMEI、MEID（需 READ_PHONE_STATE）、Android ID、MAC、OAID 与加密的 did
 */

public class DeviceIdFetcher {

    private static DeviceIdFetcher sFetcher;

    private final OaidFetcher mOaidFetcher = new OaidFetcherImpl();

    /**
     * Synchronized so two first calls cannot make two instances; any later call does nothing.
     */
    public static synchronized void init() {
        if (sFetcher == null) {
            sFetcher = new DeviceIdFetcher();
        }
    }

    public static DeviceIdFetcher getInstance() {
        return sFetcher;
    }

    private DeviceIdFetcher() {
    }

    /**
     * 获取设备标识，OAID 有结果后回调
     *
     * @param context  Context
     * @param callback 获取回调
     */
    public void getDeviceIdInfo(Context context, final FetchDeviceInfoCallback callback) {
        final DeviceIdInfo info = new DeviceIdInfo();
        // checkPermission with this process's pid and uid tells whether this app holds the
        // permission.
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            readTelephonyIds(context, info);
        }
        info.androidId = readAndroidId(context);
        info.mac = readMac(context);
        // did uses imei1 when ImeiChecker accepts it; with neither a valid IMEI nor an Android ID,
        // it keeps DeviceIdInfo's default.
        if (ImeiChecker.isValid(info.imei1)) {
            info.did = nonNull(AesUtil.encryptImei(info.imei1));
        } else if (StringUtil.isNotEmpty(info.androidId)) {
            info.did = nonNull(AesUtil.encryptAndroidId(info.androidId));
        }

        // The callback fires from here, once, on success or on error; every other field is already
        // set by then.
        mOaidFetcher.fetchOaid(context, new OaidFetchCallback() {
            @Override
            public void onSuccess(String oaid) {
                info.oaid = nonNull(oaid);
                callback.onComplete(info);
            }

            @Override
            public void onError(int errorCode, String message) {
                // On error, oaid keeps its default, and the error code is kept for the caller.
                info.oaidErrorCode = errorCode;
                callback.onComplete(info);
            }
        });
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void readTelephonyIds(Context context, DeviceIdInfo info) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getImei and getMeid exist only from API 26 (O), so older devices return here with no
        // telephony ids.
        if (tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
            // The four reads share one try, so an exception leaves that id and every later one at
            // its default; if getImei(0) throws, imei2 and both MEIDs are not read.
            info.imei1 = nonNull(tm.getImei(0));
            info.imei2 = nonNull(tm.getImei(1));
            info.meid1 = nonNull(tm.getMeid(0));
            info.meid2 = nonNull(tm.getMeid(1));
        } catch (Exception e) {
            // Android 10 起普通应用无权读取
            e.printStackTrace();
        }
    }

    @SuppressLint("HardwareIds")
    private String readAndroidId(Context context) {
        try {
            return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String readMac(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // With no WifiManager or no connection info, the exception is caught and "" is
            // returned.
            return nonNull(wifiManager.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String nonNull(String value) {
        // Every id is stored as "" instead of null.
        return value == null ? "" : value;
    }
}
