/*
 * Reacts to WebView navigation events. It keeps the back button in step with the page history,
 * swaps in the error layout when a main-frame load fails, and cancels any load that hits an SSL
 * error. It holds the WebView, error layout and back button given by WebViewActivity.
 * BackClickListener later reverses the error swap.
 */
package com.ixraro.mgp.sdk.gameassistant.ui;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixraro.mgp.sdk.gameassistant.utils.MLog;

public class ErrorWebViewClient extends WebViewClient {

    public final WebView webView;
    public final LinearLayout errorLayout;
    public final ImageButton backButton;

    public ErrorWebViewClient(WebView webView, LinearLayout errorLayout, ImageButton backButton) {
        this.webView = webView;
        this.errorLayout = errorLayout;
        this.backButton = backButton;
    }

    /**
     * 显示错误页
     */
    public final void showErrorPage(WebView webView) {
        // The failed page is replaced with a blank one so its partial content cannot show through
        // once the WebView becomes visible again.
        webView.loadUrl("about:blank");
        MLog.e("web view show error page");
        this.webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        MLog.e("web view on page finished: " + s);
        MLog.e("web view on page finished can go back: " + webView.canGoBack());
        // The button is shown only when there is history to return to, which matches the check
        // BackClickListener makes.
        if (webView.canGoBack()) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        MLog.e("web view received error: " + failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        MLog.e("web view ssl error");
        // Cancelling stops the load instead of proceeding. The resulting failure can then reach
        // the error handling in onReceivedError.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        MLog.d("web view load url: " + s);
        // Every navigation is logged and loaded into this same WebView. Returning false lets the
        // WebView carry on with the request.
        webView.loadUrl(s);
        return false;
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        MLog.e("web view received error: " + webResourceError);
        // Failures of images, scripts or frames are only logged. Just a failed top-level document
        // switches to the error layout.
        if (webResourceRequest.isForMainFrame()) {
            showErrorPage(webView);
        }
    }

}
