/*
 * Builds a signed query URL and passes it to PermissionHelper.openWebPage; callers take the one
 * instance from getInstance and call an open overload. The user-info overload appends, in fixed
 * order, device number, current time, service key, then any account, VIP level and extension
 * fields that were set, and finally a code that is an MD5 over the keys, device number and time.
 * It also copies the log and debug flags into the static MLog.isDebug and PermissionHelper.debug
 * first.
 */
package com.ixraro.mgp.sdk.rampage;

import android.app.Activity;

import com.ixraro.mgp.sdk.rampage.config.RampageUserInfo;
import com.ixraro.mgp.sdk.rampage.core.PermissionHelper;
import com.ixraro.mgp.sdk.rampage.utils.MD5Utils;
import com.ixraro.mgp.sdk.rampage.utils.MLog;
import com.ixraro.mgp.sdk.rampage.utils.RampageUtils;

public class RampageSDK {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    public static volatile RampageSDK instance;

    public static RampageSDK getInstance() {
        if (instance == null) {
            synchronized (RampageSDK.class) {
                if (instance == null) {
                    instance = new RampageSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 获取版本号
     *
     * @return ver
     */
    public String getVersion() {
        return "5.0.2";
    }

    /**
     * 开启 WebView 方式
     *
     * @param activity activity
     * @param userInfo 用户信息
     */
    public void open(Activity activity, RampageUserInfo userInfo) {
        StringBuilder stringBuilder = new StringBuilder("https://portal.example/#/?platform=1&pushId=1234567890&os=2&deviceNo=");
        long cTime = System.currentTimeMillis();
        String deviceNum = RampageUtils.getUniqueID();
        // Set before the MLog.d call below, so the flag from userInfo already decides whether this
        // line is logged.
        MLog.isDebug = userInfo.isLogShow();
        MLog.d("device num: " + deviceNum);
        String serviceKey = RampageUtils.getServiceKey(activity.getApplicationContext());
        String secretKey = RampageUtils.getSecretKey(activity.getApplicationContext());
        stringBuilder.append(deviceNum);
        stringBuilder.append("&currentTime=").append(cTime);
        stringBuilder.append("&serviceKey=").append(serviceKey);
        // Each getter returns its bare prefix until the builder stores a value, so comparing
        // against the prefix skips fields never set; a null or empty account also leaves just the
        // prefix and is skipped.
        if (!userInfo.getAccount().equals("&account=")) {
            stringBuilder.append(userInfo.getAccount());
        }
        if (!userInfo.getVipLevel().equals("&vipLevel=")) {
            stringBuilder.append(userInfo.getVipLevel());
        }
        if (!userInfo.getExtendInfo().equals("&extendInfo=")) {
            stringBuilder.append(userInfo.getExtendInfo());
        }
        // The code covers only keys, device number and time, never the user fields. Concatenation
        // runs left to right on strings, so 12 is added as text: keys "s" and "k", device "d" and
        // time 1000 give "sk12d1000".
        String md5HashStr = MD5Utils.getMd5Value(secretKey + serviceKey + 12 + deviceNum + cTime);
        stringBuilder.append("&code=").append(md5HashStr);
        // Static flag, so it stays in effect for later open calls until set again.
        PermissionHelper.debug = userInfo.isDebug();
        PermissionHelper.openWebPage(activity, stringBuilder.toString());
    }

    /**
     * 开启 WebView 方式
     *
     * @param activity activity
     */
    public void open(Activity activity) {
        // Same URL and code as the other open method, but without the user fields, and it leaves
        // MLog.isDebug and PermissionHelper.debug as they are.
        StringBuilder stringBuilder = new StringBuilder("https://portal.example/#/?platform=1&pushId=1234567890&os=2&deviceNo=");
        long cTime = System.currentTimeMillis();
        String deviceNum = RampageUtils.getUniqueID();
        MLog.d("device num 2: " + deviceNum);
        String serviceKey = RampageUtils.getServiceKey(activity.getApplicationContext());
        String secretKey = RampageUtils.getSecretKey(activity.getApplicationContext());
        stringBuilder.append(deviceNum);
        stringBuilder.append("&currentTime=").append(cTime);
        stringBuilder.append("&serviceKey=").append(serviceKey);
        String md5HashStr = MD5Utils.getMd5Value(secretKey + serviceKey + 12 + deviceNum + cTime);
        stringBuilder.append("&code=").append(md5HashStr);
        PermissionHelper.openWebPage(activity, stringBuilder.toString());
    }

    /**
     * Open webView page
     *
     * @param activity activity
     * @param url      url
     * @deprecated Use {@link #open(Activity, RampageUserInfo)} see the usage of {@link RampageUserInfo}
     */
    @Deprecated
    public void open(Activity activity, String url) {
        // Opens the URL as given: no device number, time, keys or code are added.
        PermissionHelper.openWebPage(activity, url);
    }
}
