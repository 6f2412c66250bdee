/*
 * Shows a web page whose URL arrives in the restore Bundle under "url" and is loaded each time the
 * page is shown, with JavaScript on and the title bar following the page's title. onCreateView and
 * onRestore must both run before onShow, since onShow uses both webView and url. btnBack1 always
 * leaves the page, while btnBack walks back through web history first.
 */
package com.u17173.game.operation.user.page.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.user.page.base.PagePresenter;
import com.u17173.game.operation.util.ResUtil;

public class WebViewPage extends BasePage {

    private TextView titleView;
    private WebView webView;

    /**
     * Null until onRestore sets it; onShow passes whatever it holds to loadUrl.
     */
    private String url;

    public WebViewPage(@NonNull PageContainer container) {
        super(container);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        titleView = view.findViewById(ResUtil.getId(getActivity(), "tvTitle"));
        webView = view.findViewById(ResUtil.getId(getActivity(), "webView"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This and onReceivedTitle both write the title view, so whichever runs last
                // decides the text.
                titleView.setText(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returns the default result, so links keep loading inside this WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });
        view.findViewById(ResUtil.getId(getActivity(), "btnBack1")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the page at once, skipping any web history.
                goBack();
            }
        });
        // 网页可后退时先后退，否则返回上一页
        view.findViewById(ResUtil.getId(getActivity(), "btnBack")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    goBack();
                }
            }
        });
    }

    @Override
    public void onRestore(Bundle bundle) {
        super.onRestore(bundle);
        // Bundle.getString returns null for a missing key, leaving url null.
        url = bundle.getString("url");
    }

    @Override
    public void onShow() {
        super.onShow();
        // 加载网页
        webView.loadUrl(url);
    }

    @Nullable
    @Override
    protected PagePresenter createPresenter() {
        return null;
    }
}
