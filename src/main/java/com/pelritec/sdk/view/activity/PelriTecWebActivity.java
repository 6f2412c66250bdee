package com.pelritec.sdk.view.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseActivity;

/**
 * Shows one web page (extras openUrl, webTitle) in the web page layout of ScancodeH5Activity.
 */
public class PelriTecWebActivity extends PelriTecBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PelriTecResourceUtil.getLayout(this, "ly_h5_webview"));
        Bundle extras = getIntent().getExtras();
        TextView title = findViewById(PelriTecResourceUtil.getId(this, "tv_title"));
        WebView webView = findViewById(PelriTecResourceUtil.getId(this, "webview"));
        findViewById(PelriTecResourceUtil.getId(this, "tv_close")).setOnClickListener(v -> finish());
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this view rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        // Without extras the title stays as laid out and no page is loaded.
        if (extras != null) {
            title.setText(extras.getString("webTitle"));
            webView.loadUrl(extras.getString("openUrl"));
        }
    }
}
