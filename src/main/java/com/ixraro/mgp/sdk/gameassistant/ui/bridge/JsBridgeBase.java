/*
 * Base for page bridges: it holds the Activity and WebView a bridge acts on, and forwards script
 * calls for the stored WebView to UploadHelper.evaluateJavascript.
 */
package com.ixraro.mgp.sdk.gameassistant.ui.bridge;

import android.app.Activity;
import android.webkit.WebView;

import com.ixraro.mgp.sdk.gameassistant.net.UploadHelper;

public abstract class JsBridgeBase {
    /**
     * This field is public and non-final, so callers can change the name that getBridgeName
     * reports.
     */
    public String bridgeName = "gachannel";
    public WebView webView;
    public Activity activity;

    public JsBridgeBase(Activity activity, WebView webView) {
        this.webView = webView;
        this.activity = activity;
    }

    public void evaluateJavascript(String functionName, String message) {
        UploadHelper.evaluateJavascript(getWebView(), functionName, message);
    }

    public String getBridgeName() {
        return bridgeName;
    }

    public WebView getWebView() {
        return webView;
    }
}
