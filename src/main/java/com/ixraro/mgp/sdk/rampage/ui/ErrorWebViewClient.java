/*
 * Handles page events of the WebView in WebViewActivity. It dismisses the loading dialog when any
 * page finishes, and it swaps the WebView for the error layout and close button when the main
 * frame fails. It rejects every page with an SSL error and hands links whose scheme is not http or
 * https to other apps through an ACTION_VIEW intent. The views and dialog are the WebPageState
 * ones passed to the constructor, so showErrorPage changes what the activity shows.
 */
package com.ixraro.mgp.sdk.rampage.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixraro.mgp.sdk.rampage.utils.MLog;

public class ErrorWebViewClient extends WebViewClient {

    public final Activity activity;
    public final WebView webView;
    public final LinearLayout errorLayout;
    public final ImageButton closeButton;
    public final AlertDialog loadingDialog;

    public ErrorWebViewClient(Activity activity, WebView webview, LinearLayout error, ImageButton close, AlertDialog loading) {
        this.webView = webview;
        this.errorLayout = error;
        this.closeButton = close;
        this.activity = activity;
        this.loadingDialog = loading;
    }

    public final void showErrorPage(WebView pWebView) {
        // Replacing the failed page with about:blank clears its content; that load also ends in
        // onPageFinished, which dismisses the loading dialog.
        pWebView.loadUrl("about:blank");
        MLog.e("web view show error page");
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView pWebView, String pUrl) {
        super.onPageFinished(pWebView, pUrl);
        MLog.e("web view on page finished: " + pUrl);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView pWebView, WebResourceRequest pWebResourceRequest, WebResourceError pWebResourceError) {
        super.onReceivedError(pWebView, pWebResourceRequest, pWebResourceError);
        MLog.e("web view received error: " + pWebResourceError);

        // Only a failed main-frame load shows the error page; failed images, scripts or iframes
        // are logged and the page stays visible.
        if (pWebResourceRequest.isForMainFrame()) {
            showErrorPage(pWebView);
        }
    }

    @Override
    public void onReceivedError(WebView pWebView, int pErrorCode, String pDescription, String pFailingUrl) {
        super.onReceivedError(pWebView, pErrorCode, pDescription, pFailingUrl);
        MLog.e("web view received error: " + pFailingUrl);
    }


    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        MLog.e("web view ssl error");
        // Cancelling fails the load without asking the user, so a page with a certificate error is
        // never shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        MLog.d("web view load url: " + url);
        WebView.HitTestResult hr = webView.getHitTestResult();
        if (TextUtils.isEmpty(hr.getExtra()) || hr.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
            MLog.e("重定向",  "重定向: " + hr.getType() + " && EXTRA（）" + hr.getExtra() + "------");
            MLog.e("重定向",  "GetURL: " + webView.getUrl() + "\n" + "getOriginalUrl()" + webView.getOriginalUrl());
            MLog.d("重定向", "URL: " + url);
        }

        // Any other scheme, such as tel:, is offered to an installed app. The catch covers the
        // case where no app handles it, and returning true keeps the WebView from trying to load
        // it.
        if(!url.startsWith("http://") && !url.startsWith("https://")){
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            }catch (Throwable error){
                MLog.e("start activity error: "+error.getMessage());
            }
            return true;
        }
        webView.loadUrl(url);
        return false;
    }
}
