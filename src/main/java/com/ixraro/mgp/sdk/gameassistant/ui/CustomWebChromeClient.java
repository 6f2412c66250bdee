package com.ixraro.mgp.sdk.gameassistant.ui;

import android.app.Activity;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixraro.mgp.sdk.gameassistant.net.UploadHelper;

/**
 * Connects the page's file inputs and permission prompts to the host activity. A file chooser
 * request is handed to an image picker, and the result comes back later through
 * WebViewActivity.onActivityResult.
 */
public class CustomWebChromeClient extends WebChromeClient {
    public final Activity activity;

    public CustomWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Holds the pending chooser callback until WebViewActivity.onActivityResult answers it and
     * clears it back to null.
     */
    public ValueCallback<Uri[]> uploadMessage;

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        //android 5.0+
        uploadMessage = filePathCallback;
        System.out.println("uploadMessageAboveL:"+uploadMessage);
        UploadHelper.openImagePicker(activity);
        // Returning true tells the WebView that this client now owns filePathCallback and will
        // call it once the picker finishes.
        return true;

    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        // The grant covers every resource the page asked for, but only for the configured origin.
        // Any other origin, or a failed lookup, is denied.
        if (isConfiguredOrigin(permissionRequest.getOrigin())) {
            permissionRequest.grant(permissionRequest.getResources());
        } else {
            permissionRequest.deny();
        }
    }

    private boolean isConfiguredOrigin(Uri origin) {
        if (origin == null || !(activity instanceof WebViewActivity)) {
            return false;
        }
        WebViewActivity host = (WebViewActivity) activity;
        if (host.config == null) {
            return false;
        }
        // If getBaseUrl returns null, String.valueOf turns it into the text null, which parses
        // with no scheme, so the check fails.
        Uri base = Uri.parse(String.valueOf(host.config.getBaseUrl()));
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(origin.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(origin.getHost())
                && base.getPort() == origin.getPort();
    }

}
