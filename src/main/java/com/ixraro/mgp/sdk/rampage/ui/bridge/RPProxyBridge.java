/*
 * JavaScript interface for the web page: it closes the page, reports camera and microphone
 * permission as "true" or "false" text, and asks for those permissions, with repeated requests
 * less than a second apart ignored.
 */
package com.ixraro.mgp.sdk.rampage.ui.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixraro.hjq.permissions.OnPermissionCallback;
import com.ixraro.hjq.permissions.XXPermissions;
import com.ixraro.mgp.sdk.rampage.permissions.PermissionInterceptor;
import com.ixraro.mgp.sdk.rampage.utils.MLog;

import java.util.List;

/**
 * 网页调用的 JS 接口：关闭页面，查询和申请相机、麦克风权限
 */
public class RPProxyBridge {
    /**
     * The name the page uses for this object; getBridgeName returns it.
     */
    public String bridgeName = "rpchannel";
    public final Activity activity;
    public final WebView webView;

    /**
     * Time of the last request that went ahead; camera and audio requests share it.
     */
    public long lastPermissionRequestTime = 0;

    public RPProxyBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public String getBridgeName() {
        return bridgeName;
    }

    @JavascriptInterface
    public void closeDirectly() {
        MLog.d("bridge proxy close directly");
        // JavascriptInterface methods run on a WebView background thread, so finish is posted to
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public String hasCameraPermission() {
        MLog.d("bridge proxy request has camera permission");
        return Boolean.toString(XXPermissions.isGranted(activity, android.Manifest.permission.CAMERA));
    }

    @JavascriptInterface
    public String hasRecordAudioPermission() {
        MLog.d("bridge proxy request has audio permission");
        return Boolean.toString(XXPermissions.isGranted(activity, android.Manifest.permission.RECORD_AUDIO));
    }

    @JavascriptInterface
    public void requestCameraPermission() {
        MLog.d("bridge proxy request camera permission");
        requestPermission(android.Manifest.permission.CAMERA);
    }

    @JavascriptInterface
    public void requestRecordAudioPermission() {
        MLog.d("bridge proxy request audio permission");
        requestPermission(android.Manifest.permission.RECORD_AUDIO);
    }

    private void requestPermission(final String permission) {
        long now = System.currentTimeMillis();
        // Example: a request at 1000 ms goes ahead, one at 1500 ms is ignored, and one at 2100 ms
        // goes ahead. An ignored call does not move the timestamp.
        if (now - lastPermissionRequestTime < 1000) {
            // 短时间多次授权，不执行。
            return;
        }
        lastPermissionRequestTime = now;

        // Only a grant is logged, and the page gets no callback; it learns the result by calling
        // hasCameraPermission or hasRecordAudioPermission again.
        XXPermissions.with(activity).permission(permission).interceptor(new PermissionInterceptor(null)).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                MLog.d("permission success allGranted: " + all + " " + permission);
            }
        });
    }
}
