/*
 * Serves three kinds of page request for WebViewActivity. Fullscreen video is shown by adding the
 * page's custom view over the window's decor view and is removed when the page leaves fullscreen.
 * File inputs store the WebView's callback and open a picker through PermissionHelper;
 * WebViewActivity.onActivityResult later turns the result into URIs with parseResultUris, delivers
 * them and clears the callback. Permission requests are granted only to pages on the start URL's
 * origin.
 */
package com.ixraro.mgp.sdk.rampage.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ixraro.mgp.sdk.rampage.core.PermissionHelper;
import com.ixraro.mgp.sdk.rampage.utils.MLog;

public class FileChooserChromeClient extends WebChromeClient {
    public final Activity activity;
    public final WebView webView;
    /**
     * Pending upload callback; the WebView expects it to receive one value, the chosen URIs or
     * null when nothing was chosen.
     */
    public ValueCallback<Uri[]> filePathCallback;
    // 视频
    public FrameLayout.LayoutParams mFullscreenContainerParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Set together with mCustomView, so it is non-null whenever a fullscreen view is showing.
     */
    public CustomViewCallback customViewCallback;
    public View mCustomView;

    public FileChooserChromeClient(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static Uri[] parseResultUris(int resultCode, Intent data) {
        // Stays null unless the picker returned RESULT_OK with data. When both a clip list and a
        // data string exist, the single data string replaces the list. Example: three images in
        // the clip data and no data string give an array of three.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        return results;
    }

    @Override // 播放网络视频时全屏会被调用的方法
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        MLog.dd("onShowCustomView()");
        // A second fullscreen request while one is showing is refused by telling the page at once
        // that its view was hidden.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        //设置视频全屏幕
        customViewCallback = callback;
        // The decor view is a FrameLayout, and the MATCH_PARENT params make the video cover the
        // whole window.
        if (activity != null) {
            ((FrameLayout) activity.getWindow().getDecorView())
                    .addView(mCustomView, mFullscreenContainerParams);
        }

        mCustomView.setVisibility(View.VISIBLE);
        MLog.dd("onShowCustomView() VISIBLE");
    }

    @Override // 视频放完后的隐藏 webview 恢复原样
    public void onHideCustomView() {
        super.onHideCustomView();
        MLog.dd("onHideCustomView()");
        if (mCustomView == null) {
            return;
        }

        if (activity != null) {
            // 从父容器中移除全屏View容器视图
            ((FrameLayout) activity.getWindow().getDecorView()).removeView(this.mCustomView);
        }
        // Clearing the field lets the next onShowCustomView be accepted.
        mCustomView = null;

        // 告诉H5全屏View已经关闭
        customViewCallback.onCustomViewHidden();

        MLog.dd("onHideCustomView() Hidden");
    }

    @TargetApi(21) // file选择被调用的方法
    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        try {
            MLog.dd("uploadMessageAboveL:" + this.filePathCallback);
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes.length > 0) {
                for (String acceptType : acceptTypes) {
                    MLog.dd("acceptType: " + acceptType);
                }
                // Only the first accept type picks the picker: image/png opens the image picker,
                // video/mp4 the video picker, and .pdf or an empty list the content picker. Any
                // exception also falls back to the content picker.
                if (acceptTypes[0].contains("image")) {
                    PermissionHelper.openImagePicker(activity);
                } else if (acceptTypes[0].contains("video")) {
                    PermissionHelper.openVideoPicker(activity);
                } else {
                    PermissionHelper.openContentPicker(activity);
                }
            } else {
                PermissionHelper.openContentPicker(activity);
            }
        } catch (Throwable throwable) {
            PermissionHelper.openContentPicker(activity);
        }
        // Returning true tells the WebView the callback will be answered later, from
        // onActivityResult.
        return true;
    }

    @TargetApi(21)
    @Override // js获取权限
    public void onPermissionRequest(PermissionRequest request) {
        // Every requested resource is granted, or the whole request is denied; there is no partial
        // grant.
        if (isStartPageOrigin(request.getOrigin())) {
            request.grant(request.getResources());
        } else {
            MLog.e("permission request denied: " + request.getOrigin());
            request.deny();
        }
    }

    private boolean isStartPageOrigin(Uri origin) {
        if (origin == null || !(activity instanceof WebViewActivity)) {
            return false;
        }
        String startUrl = ((WebViewActivity) activity).url;
        if (startUrl == null) {
            return false;
        }
        Uri start = Uri.parse(startUrl);
        // Scheme and host compare case-insensitively and ports exactly. Uri.getPort gives -1 when
        // no port is written, so an origin with an explicit :443 does not match a start URL
        // without one.
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(start.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(start.getHost())
                && origin.getPort() == start.getPort();
    }
}
