/*
 * Exposes methods that page script in a WebView can call: open an image picker, close the hosting
 * Activity, report device facts, check or request the image-read and microphone permissions, and
 * sign a query string. Results reach the page in one of two ways: as String return values it reads
 * directly, or by evaluateJavascript calling a named page function. Both permission requests share
 * lastPermissionRequestTime, so a request of either kind within one second of the last accepted
 * one is dropped.
 */
package com.ixraro.mgp.sdk.gameassistant.ui.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixraro.hjq.permissions.OnPermissionCallback;
import com.ixraro.hjq.permissions.XXPermissions;
import com.ixraro.mgp.sdk.gameassistant.net.UploadHelper;
import com.ixraro.mgp.sdk.gameassistant.permission.PermissionInterceptor;
import com.ixraro.mgp.sdk.gameassistant.utils.DeviceUtils;
import com.ixraro.mgp.sdk.gameassistant.utils.MLog;
import com.ixraro.mgp.sdk.gameassistant.utils.Md5Util;
import com.ixraro.mgp.sdk.gameassistant.utils.NetUtils;
import com.ixraro.mgp.sdk.gameassistant.utils.ThreadUtil;
import com.ixraro.mgp.sdk.gameassistant.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GSProxyBridge extends JsBridgeBase{
    /**
     * Appended last, as serviceSecret=value, to every string that sign hashes; it is final, so one
     * bridge always signs with one value.
     */
    public final String serviceSecret;

    /**
     * Time in milliseconds of the last permission request that passed the one-second gate, shared
     * by both request methods; starting at 0 lets the first call through.
     */
    public long lastPermissionRequestTime = 0;

    public GSProxyBridge(Activity act, WebView webView, String serviceSecret) {
        super(act, webView);
        this.serviceSecret = serviceSecret;
    }


    @JavascriptInterface
    public void chooseFile() {
        MLog.d("bridge proxy close file");
        // No value or callback goes back to the page from this method.
        UploadHelper.openImagePicker(activity);
    }

    @JavascriptInterface
    public void closeDirectly() {
        MLog.d("bridge proxy close directly");
        // Bridge calls arrive on a WebView background thread, so finish is handed to
        // ThreadUtil.executeUI instead of running here; the null check covers a bridge built
        // without an Activity.
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                if(activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void getDeviceInfo() {
        MLog.d("bridge proxy get device info");
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                // Fills brand, model, system and connection, then passes the JSON text to the page
                // function deviceinfo; if a put throws, the keys added so far are still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("brand", DeviceUtils.getDeviceBrand());
                    jsonObject.put("model", DeviceUtils.getSystemModel());
                    jsonObject.put("system", DeviceUtils.getSystemVersion());
                    String netType = NetUtils.getNetworkType(activity);
                    MLog.d("net type:" + netType);
                    jsonObject.put("connection", netType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String info = jsonObject.toString();
                evaluateJavascript("deviceinfo", info);
            }
        });

    }

    @JavascriptInterface
    public String hasCameraPermission() {
        MLog.d("bridge proxy request has camera permission");
        String permission;
        // Target SDK 33 and up checks READ_MEDIA_IMAGES and older targets check
        // READ_EXTERNAL_STORAGE; requestCameraPermission picks the same way, so the check and the
        // request stay on the same permission.
        if(Utils.getTargetSdkVersion(activity)>=33) {
            permission = android.Manifest.permission.READ_MEDIA_IMAGES;
        }else {
            permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        boolean isGranted  = XXPermissions.isGranted(activity,permission);
        return Boolean.toString(isGranted);
    }

    @JavascriptInterface
    public String hasRecordAudioPermission() {
        MLog.d("bridge proxy request has audio permission");
        boolean isGranted  = XXPermissions.isGranted(activity,android.Manifest.permission.RECORD_AUDIO);
        return Boolean.toString(isGranted);
    }

    @JavascriptInterface
    public void requestCameraPermission() {
        MLog.d("bridge proxy request camera permission");

        long now = System.currentTimeMillis();
        // Example: an audio request accepted at t=5000 blocks this call at t=5800 but lets it
        // through at t=6000.
        if(now-lastPermissionRequestTime<1000){
            // 短时间多次授权，不执行。
            return;
        }

        lastPermissionRequestTime = now;

        String permission;
        if(Utils.getTargetSdkVersion(activity)>=33) {
            permission = android.Manifest.permission.READ_MEDIA_IMAGES;
        }else {
            permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        MLog.d("bridge proxy request camera permission: " + permission);

        final String capturedPermission = permission;

        // Only onGranted is overridden, and it only logs, so the page reads the outcome through
        // hasCameraPermission.
        XXPermissions.with(activity).permission(permission).interceptor(new PermissionInterceptor(null)).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                MLog.d("permission success allGranted: "+all);
                if(!all) {
                    return;
                }
                MLog.d("permission success："+capturedPermission);
            }
        });
    }

    @JavascriptInterface
    public void requestRecordAudioPermission() {
        MLog.d("bridge proxy request audio permission");

        long now = System.currentTimeMillis();
        if(now-lastPermissionRequestTime<1000){
            // 短时间多次授权，不执行。
            return;
        }

        lastPermissionRequestTime = now;

        // The grant is only logged; hasRecordAudioPermission reports it to the page.
        XXPermissions.with(activity).permission(android.Manifest.permission.RECORD_AUDIO).interceptor(new PermissionInterceptor(null)).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if(!all) {
                    return;
                }
                MLog.d("permission success："+android.Manifest.permission.RECORD_AUDIO);
            }
        });
    }

    /**
     * Takes the text after the first '?', splits it on '&' and each item at its first '=', joins
     * the pairs in the order Utils.sortMapByKey returns, and hashes the result; for example,
     * "p?b=2&a=1&c" gives b→2, a→1 and c→"".
     */
    @JavascriptInterface
    public String sign(String str) {
        MLog.d("bridge proxy sign string"+str);
        HashMap<String, String> keys = new HashMap<>();
        // A null str throws NullPointerException here; surrounding whitespace is dropped before
        // parsing.
        String tag = str.trim();
        String[] ss = tag.split("[?]");
        String subString = null;
        // Only ss[1] is used, so anything after a second '?' is ignored; with no '?' the hashed
        // text is just serviceSecret=value.
        if (tag.length() > 1 && ss.length > 1) {
            subString = ss[1];
        }
        if (subString != null) {
            String[] keyStr = subString.split("[&]");
            for (String item : keyStr) {
                // Limit 2 keeps later '=' signs in the value, so x=a=b gives x→a=b; a repeated key
                // keeps its last value.
                String[] itemKey = item.split("[=]", 2);
                if (itemKey.length > 1) {
                    keys.put(itemKey[0], itemKey[1]);
                } else if (!Objects.equals(itemKey[0], "")) {
                    keys.put(itemKey[0], "");
                }
            }
        }

        Map<String, String> sortMap = Utils.sortMapByKey(keys);
        StringBuilder stringBuffer = new StringBuilder();
        for (Map.Entry<String, String> entry : sortMap.entrySet()) {
            stringBuffer.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        // Every pair, the first included, gets a leading '&', which substring(1) removes.
        stringBuffer.append("&serviceSecret=").append(serviceSecret);

        MLog.e("md5", Md5Util.getMd5Value(stringBuffer.substring(1)));

        // The result is 32 lowercase hex characters, or an empty string if MD5 is unavailable.
        return Md5Util.getMd5Value(stringBuffer.substring(1));
    }
}
