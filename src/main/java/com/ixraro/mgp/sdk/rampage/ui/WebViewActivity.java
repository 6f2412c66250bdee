/*
 * Hosts the page named by the rampageWebUrl intent extra in a full-screen WebView. onCreate builds
 * a WebPageState shared by the listeners and width tasks, configures the window, keyboard,
 * WebView, bridge and both clients, then loads the URL behind a loading dialog. Later callbacks
 * route picker results to FileChooserChromeClient, resize the WebView after rotation on vivo
 * devices, map the back key to WebView history and release the WebView on destroy.
 */
package com.ixraro.mgp.sdk.rampage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixraro.mgp.sdk.rampage.ui.bridge.RPProxyBridge;
import com.ixraro.mgp.sdk.rampage.utils.AndroidkeyboardHeight;
import com.ixraro.mgp.sdk.rampage.utils.MLog;
import com.ixraro.mgp.sdk.rampage.utils.NotchUtil;
import com.ixraro.mgp.sdk.rampage.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.rampage.utils.StatusBarUtil;
import com.ixraro.mgp.sdk.rampage.utils.WindowUtils;

public class WebViewActivity extends Activity {

    /**
     * Created in onCreate and null before it, which is why the callbacks below check it.
     */
    public WebPageState state;
    public FileChooserChromeClient chromeClient;
    /**
     * Start URL; FileChooserChromeClient compares permission request origins against it, and it
     * stays null when the extra is missing.
     */
    public String url;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FileChooserChromeClient client = chromeClient;
        // Without a chrome client no upload is pending, so results are dropped; request codes
        // other than 1124 and 1125 are only logged.
        if (client != null) {
            MLog.d("onActivityResult");
            // 1124: 选择图片, 1125: 选择视频
            if (requestCode == 1124) {
                MLog.dd("onActivityResultWithImage");
                // A null callback means no file input is waiting, so the result is ignored.
                if (client.filePathCallback == null) {
                    MLog.dd("uploadMessageAboveL is null.");
                } else {
                    if (data != null && resultCode == RESULT_OK) {
                        data.getData();
                    }
                    if (client.filePathCallback != null) {
                        MLog.dd("onActivityResultAboveLProxyImage");
                        if (requestCode == 1124 && client.filePathCallback != null) {
                            MLog.dd("onActivityResultAboveL");
                            // A cancelled picker yields null, which still has to reach the page so
                            // the file input can be used again.
                            Uri[] results = FileChooserChromeClient.parseResultUris(resultCode, data);
                            MLog.dd("onActivityResultAboveL to h5: ");
                            client.filePathCallback.onReceiveValue(results);
                            // Clearing the callback keeps a later result from being sent to a
                            // callback that was already answered.
                            client.filePathCallback = null;
                        }
                    } else {
                        MLog.dd("onActivityResultAboveLProxyImage other.");
                    }
                }
            } else if (requestCode == 1125) {
                MLog.dd("onActivityResultWithVideo");
                if (client.filePathCallback == null) {
                    MLog.dd("uploadMessageAboveL is null.");
                } else {
                    if (data != null && resultCode == RESULT_OK) {
                        data.getData();
                    }
                    if (client.filePathCallback != null) {
                        MLog.dd("onActivityResultAboveLProxyVideo");
                        if (requestCode == 1125 && client.filePathCallback != null) {
                            MLog.dd("onActivityResultAboveLWithVideo");
                            Uri[] results = FileChooserChromeClient.parseResultUris(resultCode, data);
                            MLog.dd("onActivityResultAboveLWithVideo to h5: ");
                            client.filePathCallback.onReceiveValue(results);
                            client.filePathCallback = null;
                        }
                    } else {
                        MLog.dd("onActivityResultWithVideo other.");
                    }
                }
            } else {
                MLog.dd("onActivityResult other");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (state != null) {
            // This runs only when the activity handles configuration changes itself; otherwise the
            // activity is recreated and onCreate sets everything up again.
            if (Build.BRAND.equalsIgnoreCase("vivo") && StatusBarUtil.getNavHeight(this) != 0) {
                // Clearing the flag lets LayoutChangeListener adjust the width for the keyboard
                // again in the new orientation, and landscape decides which task it picks.
                state.layoutAdjusted = false;
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    state.landscape = true;
                    state.webView.post(new NavHeightWidthTask(state, this));
                } else {
                    state.landscape = false;
                    state.webView.post(new FitWidthTask(state, this));
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchUtil.fullScreen(this);

        // getStringExtra returns null when the extra is absent, and that null is what reaches
        // loadUrl below.
        if (getIntent() != null)
            url = getIntent().getStringExtra("rampageWebUrl");
        MLog.d("web start url:" + url);

        state = new WebPageState();

        ResourcesUtil.init(this);

        Window window = getWindow();

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // setSoftInputMode replaces the whole mode, so the pan value set here is the one in
        // effect, not the values from the call above.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setContentView(ResourcesUtil.getLayout("rp_activity_webview"));
        AndroidkeyboardHeight.assistActivity(this);
        AndroidkeyboardHeight.setKeyBoardStateListener(new StatusBarListener(state, window));
        // Full screen and hidden system UI are applied after setContentView; LayoutChangeListener
        // and StatusBarListener hide the system UI again whenever layout or keyboard state
        // changes.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.setSystemUIVisible(false, window);

        // findViewById returns null when a view is missing from the layout, and the calls below
        // would then throw NullPointerException.
        state.errorLayout = (LinearLayout) findViewById(ResourcesUtil.getId("rp_ll_error"));
        state.closeButton = (ImageButton) findViewById(ResourcesUtil.getId("rp_ib_close"));
        state.container = (FrameLayout) findViewById(ResourcesUtil.getId("rp_fl_container"));
        state.webView = (WebView) findViewById(ResourcesUtil.getId("rp_web"));


        state.closeButton.setOnClickListener(new CloseClickListener(state, this));

        WindowUtils.initKeyBoard(this, state.container);

        WebSettings settings = state.webView.getSettings();
        // Wide viewport with overview mode scales the page to fit the screen width; JavaScript
        // must stay enabled for the bridge added below.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //zoom
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDatabaseEnabled(true);
        // 开启DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // Compatibility mode lets some http content, such as images, load inside an https page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(state.webView, true);

        state.container.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(state, window, this));

        MLog.d("web user agent:" + state.webView.getSettings().getUserAgentString());
        state.loadingDialog = new AlertDialog.Builder(this, ResourcesUtil.getStyle("rp_loading_dialog")).create();

        View contentView = View.inflate(this, ResourcesUtil.getLayout("rp_dialog_custom_progress"), null);

        state.loadingDialog.setView(contentView);
        state.loadingDialog.setCanceledOnTouchOutside(false);
        // The user cannot dismiss the dialog; it stays until a page finishes loading or the
        // activity is destroyed.
        state.loadingDialog.setCancelable(false);
        state.loadingDialog.getWindow().setGravity(Gravity.CENTER);

        WebView webView = state.webView;
        RPProxyBridge proxyBridge = new RPProxyBridge(this, webView);
        webView.addJavascriptInterface(proxyBridge, proxyBridge.getBridgeName());

        webView.setWebViewClient(new ErrorWebViewClient(this, webView, state.errorLayout, state.closeButton, state.loadingDialog));
        chromeClient = new FileChooserChromeClient(this, webView);
        webView.setWebChromeClient(chromeClient);

        webView.loadUrl(url);

        // Shown right after the load starts; ErrorWebViewClient.onPageFinished dismisses it.
        if (state.loadingDialog != null) {
            state.loadingDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chromeClient != null && chromeClient.webView != null) {
            // The WebView is detached from its parent and stopped before destroy, since a WebView
            // still in the view hierarchy should not be destroyed.
            ViewGroup parent = (ViewGroup) chromeClient.webView.getParent();
            if (parent != null) {
                parent.removeView(chromeClient.webView);
            }
            chromeClient.webView.stopLoading();
            chromeClient.webView.getSettings().setJavaScriptEnabled(false);
            chromeClient.webView.clearHistory();
            chromeClient.webView.clearView();
            chromeClient.webView.removeAllViews();
            chromeClient.webView.destroy();
        }
        if (state != null && state.loadingDialog != null) {
            // Dismissing here keeps the dialog's window from outliving the activity when no page
            // ever finished.
            state.loadingDialog.dismiss();
        }
    }

    //监听返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FileChooserChromeClient client = chromeClient;
        if (client != null) {
            // Only the first back key event counts; repeats from a held key fall through to the
            // default handling.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                WebView webView = client.webView;
                if (webView != null && client.activity != null) {
                    if (webView.canGoBack()) {
                        // With three history entries at index 2, goBack moves to index 1 and the
                        // key is consumed. When the WebView cannot go back, the activity finishes
                        // and the event still reaches super.
                        if (client.webView.copyBackForwardList().getCurrentIndex() > 0) {
                            client.webView.goBack();
                            return true;
                        }
                    } else {
                        client.activity.finish();
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
