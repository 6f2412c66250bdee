/*
 * Shows a full-screen dialog that hosts a WebView with back, refresh, close and action buttons.
 * Callers build it through create or showUrl, which attach a WebDialogConfig. When the dialog is
 * created, onCreate sizes the window, inflates the layout and wires the default button handlers
 * and WebView settings. It then lets the config adjust them through the ViewHolder, and finally
 * loads the config's URL.
 */
package com.u17173.game.operation.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.u17173.game.operation.util.ResUtil;

public class WebDialog extends BaseDialog {
    private ViewHolder views;
    private WebDialogConfig config;

    /**
     * Leaves config null, but initViews calls it during onCreate, so instances are meant to come
     * from create, which sets it before show.
     */
    public WebDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Both the theme and the layout are looked up by resource name at runtime through ResUtil, so
     * both names must exist in the host app's resources.
     */
    public static WebDialog create(Activity activity, WebDialogConfig config) {
        WebDialog dialog = new WebDialog(activity, ResUtil.getStyleId(activity, "G17173Dialog"));
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(true);
        dialog.config = config;
        return dialog;
    }

    /**
     * Uses a config whose configure does nothing and shows the dialog at once, so the buttons keep
     * the handlers initViews gave them.
     */
    public static WebDialog showUrl(Activity activity, final String url) {
        WebDialog dialog = create(activity, new WebDialogConfig() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public void configure(Dialog dialog, ViewHolder views) {
                // do nothing
            }
        });
        dialog.show();
        return dialog;
    }

    private void initViews() {
        views = new ViewHolder();
        views.btnBack = findViewById(ResUtil.getId(getContext(), "btnBack"));
        views.btnRefresh = findViewById(ResUtil.getId(getContext(), "btnRefresh"));
        views.btnClose = findViewById(ResUtil.getId(getContext(), "btnClose"));
        views.webView = findViewById(ResUtil.getId(getContext(), "webView"));
        views.btnAction = findViewById(ResUtil.getId(getContext(), "btnAction"));

        views.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back walks the WebView history first and closes the dialog only once there is no
                // earlier page.
                if (views.webView.canGoBack()) {
                    views.webView.goBack();
                } else {
                    dismiss();
                }
            }
        });

        views.btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                views.webView.reload();
            }
        });

        views.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        views.btnAction.setText(ResUtil.getString(getContext(), "g17173_user_back"));
        views.btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Defaults are applied before configure so the config can replace any listener or setting.
        // Loading comes last so the first page already uses those choices.
        initWebView();

        config.configure(this, views);
        views.webView.loadUrl(config.getUrl());
    }

    private void initWebView() {
        views.webView.setBackgroundColor(Color.TRANSPARENT);
        // Installing any WebViewClient keeps link navigation inside this WebView; the overrides
        // here only defer to the default behaviour.
        views.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        views.webView.setWebChromeClient(new WebChromeClient());
        views.webView.getSettings().setJavaScriptEnabled(true);
    }

    private void setupWindow() {
        Window win = getWindow();
        WindowManager.LayoutParams attrs = win.getAttributes();
        View decorView = win.getDecorView();
        // Padding is cleared and both dimensions are set to match parent so the dialog covers the
        // whole screen rather than the theme's default size.
        decorView.setPadding(0, 0, 0, 0);
        decorView.setBackgroundColor(Color.parseColor("#ffffffff"));
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // 刘海屏的适配问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Short-edge mode lets content extend into the display cutout; the field only exists
            // from API 28, hence the version check.
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        decorView.setLayoutParams(attrs);
    }


    /**
     * The window is set up before setContentView, and views are bound only after it, because
     * findViewById needs the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(ResUtil.getLayoutId(getContext(), "g17173_dialog_web"));
        initViews();
    }

    /**
     * configure runs once per onCreate, after the defaults are in place, and getUrl is read right
     * after it for the first load.
     */
    public interface WebDialogConfig {
        void configure(Dialog dialog, ViewHolder views);

        String getUrl();
    }

    /**
     * Filled in by initViews and handed to the config; the fields stay null until the dialog has
     * been created.
     */
    public static class ViewHolder {
        public View btnBack;
        public View btnRefresh;
        public View btnClose;
        public WebView webView;
        public Button btnAction;
    }
}
