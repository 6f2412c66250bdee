package com.pelritec.sdk.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseActivity;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.HashMap;
import java.util.Map;

public class ScancodeH5Activity extends PelriTecBaseActivity {

    public static final int REQUESTCODE = 1000;
    private Bundle mBundle;
    private WebView mWebView;
    private TextView title;
    /**
     * These prefixes are the only URL schemes checkOpenUrl sends to an external app; all other
     * URLs stay in the WebView or go to a browser.
     */
    private final String WEI_XIN_PAY = "weixin://"; //微信支付
    private final String ALI_PAY = "alipays://"; //支付宝支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PelriTecResourceUtil.getLayout(this, "ly_h5_webview"));
        initView();
    }

    /**
     * 初始化视图
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // Extras can be null when the activity is started without any; initData then loads nothing
        // and leaves the title as the layout set it.
        mBundle = getIntent().getExtras();
        title = findViewById(PelriTecResourceUtil.getId(this, "tv_title"));
        mWebView = findViewById(PelriTecResourceUtil.getId(this, "webview"));
        WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        // Every load skips the HTTP cache, so a reopened payment page is always fetched fresh
        // rather than shown from an earlier session.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // initView, initEvent and initData run in a chain, so the views and settings are ready
        // before initData starts a load.
        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        findViewById(PelriTecResourceUtil.getId(this, "tv_close")).setOnClickListener(closeOnClickListener);
        initData();
    }

    /**
     * 初始化信息
     */
    private void initData() {
        if (mBundle != null) {
            title.setText(mBundle.getString("title", "支付操作"));
            int type = mBundle.getInt("type", 0);
            switch (type) {
                case 1:
                    String info = mBundle.getString("payInfo");
                    // Here payInfo holds markup, not a URL; a null base URL means the page has no
                    // web origin for relative links.
                    mWebView.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
                    break;
                case 4:
                    String openUrl = mBundle.getString("openUrl");
                    // A true result means the URL was an app link and checkOpenUrl has already
                    // dispatched it, so only other URLs go on to the browser or WebView branch.
                    if (!checkOpenUrl(openUrl)) {
                        String referer = mBundle.getString("referer", "");
                        if (PelriTecUtils.isNullOrEmpty(referer)) {
                            mWebView.loadData("<html lang=\"zh-CN\"><body><center><h1>请使用浏览器操作</h1><h3>如已支付完成，请点击左上角返回按钮</h3></center></body></html>", "text/html; charset=UTF-8", "utf-8");
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(openUrl));
                            // resolveActivity returns null when no app handles the URI; checking
                            // first avoids an ActivityNotFoundException from startActivity.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            } else {
                                PelriTecToast.showMessage(this, "未找到浏览器，请检查是否安装");
                            }
                        } else {
                            // With a referer, the first request carries it as a Referer header.
                            Map<String, String> map = new HashMap<>(1);
                            map.put("Referer", referer);
                            mWebView.loadUrl(openUrl, map);
                            // Returning true from shouldOverrideUrlLoading stops the WebView's own
                            // navigation: app links are dispatched, and any other URL is reloaded
                            // here through plain loadUrl, which sends no Referer header.
                            mWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                    String url = request.getUrl().toString();
                                    if (checkOpenUrl(url)) {
                                        return true;
                                    }
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                        }
                    }
                    break;
                default:
                    // Type 0, the default when the key is absent, and any other unlisted type
                    // treat payInfo as a plain URL.
                    String url = mBundle.getString("payInfo");
                    mWebView.loadUrl(url);
                    break;
            }
        }
    }

    /**
     * 点击事件
     */
    private final View.OnClickListener closeOnClickListener = v -> {
        Intent intent = new Intent();
        // The close button and the back key both report RESULT_OK with an empty intent, so the
        // caller cannot tell them apart.
        setResult(Activity.RESULT_OK, intent);
        finish();
    };

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 校验Url允许跳转的地址
     *
     * @param openUrl 需跳转的Url
     * @return true 已跳转，  false 不需要跳转地址
     */
    private boolean checkOpenUrl(String openUrl) {
        if (openUrl.startsWith(WEI_XIN_PAY) || openUrl.startsWith(ALI_PAY)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(openUrl));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                PelriTecToast.showMessage(this, "未找到支付项，请检查是否安装");
            }
            // The placeholder page replaces the content whether or not an app was found, and true
            // tells the caller the URL was consumed.
            mWebView.loadData("<html lang=\"zh-CN\"><body><center><h1>正在执行支付操作</h1><h3>如已支付完成，请点击左上角返回按钮</h3></center></body></html>", "text/html; charset=UTF-8", "utf-8");
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            try {
                // Blank content, cleared history and cache, then removal from the parent, all come
                // before destroy, so the WebView is detached from the layout when destroyed.
                mWebView.loadDataWithBaseURL("", "", "text/html", "utf-8", null);
                mWebView.clearHistory();
                mWebView.clearCache(true);
                ViewGroup p = (ViewGroup) mWebView.getParent();
                if (p != null) {
                    p.removeView(mWebView); // 将WebView从父容器移除
                }
                mWebView.destroy();
            } catch (Exception e) {
                Log.e("PelriTecWebActivity", "清理WebView时发生异常", e);
            } finally {
                // The reference is cleared even if cleanup threw, so the null check above stops a
                // second teardown.
                mWebView = null; // 确保WebView引用被置空
            }
        }
        super.onDestroy();
    }

}
