/*
 * Handles the back button by stepping the WebView one page back in its history, first undoing the
 * error-page state that ErrorWebViewClient sets.
 */
package com.ixraro.mgp.sdk.gameassistant.ui;

import android.view.View;

import com.ixraro.mgp.sdk.gameassistant.utils.MLog;

public class BackClickListener implements View.OnClickListener {
    public final ActivityViews views;

    public BackClickListener(ActivityViews views) {
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        MLog.d("on click back");
        // With no history a click does nothing, and ErrorWebViewClient also hides the button in
        // that case.
        if (views.webView.canGoBack()) {
            MLog.d("web goBack()");
            // Showing the WebView and hiding the error layout reverses showErrorPage, so the
            // previous page is visible again after an error.
            views.webView.setVisibility(View.VISIBLE);
            views.errorLayout.setVisibility(View.GONE);
            views.webView.goBack(); // goBack()表示返回WebView的上一页面
        }
    }
}
