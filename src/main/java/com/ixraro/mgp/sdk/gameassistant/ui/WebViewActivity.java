/*
 * Hosts the game assistant web page. onCreate reads the launch extras and a parcelable layout
 * config, then picks landscape or portrait from the config. It inflates the matching layout,
 * builds a WebView in code, skins the frame and buttons through Picasso, and adjusts sizes for
 * notched and unfolded foldable screens. Before loading the base URL it wires the keyboard
 * listener, the JavaScript bridge and the two WebView clients. The chromeClient and webView fields
 * set there are used later by onActivityResult, onKeyDown and onDestroy.
 */
package com.ixraro.mgp.sdk.gameassistant.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.gameassistant.config.Config;
import com.ixraro.mgp.sdk.gameassistant.ui.bridge.GSProxyBridge;
import com.ixraro.mgp.sdk.gameassistant.ui.bridge.JsBridgeBase;
import com.ixraro.mgp.sdk.gameassistant.ui.bridge.KeyboardStateListener;
import com.ixraro.mgp.sdk.gameassistant.utils.DensityUtil;
import com.ixraro.mgp.sdk.gameassistant.utils.NotchUtil;
import com.ixraro.mgp.sdk.gameassistant.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.gameassistant.utils.ScreenAdaptationUtils;
import com.ixraro.mgp.sdk.gameassistant.utils.SoftKeyBoardListener;
import com.squareup.picasso.Picasso;

public class WebViewActivity extends Activity
{
    /**
     * Comes from the layoutInfo intent extra and must be present, because onCreate dereferences it
     * without a check.
     */
    public Config config;
    public String tenantId;
    public String appKey;
    public String roleId;
    public String serviceKey;
    public String serviceSecret;

    public WebView webView;
    public CustomWebChromeClient chromeClient;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotchUtil.setActivityAndroidP(WebViewActivity.this);
        // Root window insets are only available once the decor view is attached, so notch
        // detection is done here rather than in onCreate.
        WindowInsets rootWindowInsets = this.getWindow().getDecorView().getRootWindowInsets();
        boolean screenType = NotchUtil.IsNotchScreen(this, rootWindowInsets);
        NotchUtil.saveScreen(this, screenType);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将文件选择器的结果回传给网页
        CustomWebChromeClient client = chromeClient;
        // Results are handled only for request code 1124 and only while a chooser callback is
        // waiting. Other results are left to the superclass.
        if (requestCode == 1124 && client.uploadMessage != null) {
            if (data != null && resultCode == RESULT_OK) {
                data.getData();
            }
            if (client.uploadMessage != null && requestCode == 1124) {
                Uri[] results;
                if (resultCode == RESULT_OK && data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // A multi-select pick comes back as ClipData, with one Uri per item.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            results[i] = clipData.getItemAt(i).getUri();
                        }
                    } else {
                        results = null;
                    }
                    // A single picked item arrives as the data string. When present it replaces
                    // any ClipData list, so the page then receives just that one Uri.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                } else {
                    results = null;
                }
                // A null value, sent on cancel or when nothing was picked, tells the page that the
                // chooser closed empty. Clearing the field afterwards lets the next
                // onShowFileChooser store a fresh callback.
                client.uploadMessage.onReceiveValue(results);
                client.uploadMessage = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourcesUtil.init(this);
        ScreenAdaptationUtils.setDensity(getApplication());

        if(getIntent() != null){
            // The extra keys, including role_id and serviceSecretS, must match exactly the keys
            // used by the launching code.
            this.appKey = getIntent().getStringExtra("appKey");
            this.roleId = getIntent().getStringExtra("role_id");
            this.tenantId = getIntent().getStringExtra("tenantId");
            this.serviceKey = getIntent().getStringExtra("serviceKey");
            this.serviceSecret = getIntent().getStringExtra("serviceSecretS");
            this.config = getIntent().getParcelableExtra("layoutInfo");
        }

        ActivityViews controls = new ActivityViews();
        // Landscape requires a non-null game layout whose layout value is "0". That guarantee is
        // what lets the landscape branch below call getGameLayout() without a null check.
        boolean landscape = config.getGameLayout() != null && "0".equals(config.getGameLayout().getGameLayout());
        controls.landscape = landscape;

        // 根据方向配置屏幕适配
        final String screenDimension = landscape ? "HEIGHT" : "WIDTH";
        // Landscape scales to the screen height and portrait to the width. The returned density is
        // stored for the keyboard height calculation below.
        controls.density = ScreenAdaptationUtils.setOrientation(this, screenDimension);

        // 根据方向加载不同layout XML
        setContentView(ResourcesUtil.getLayout(landscape ? "gs_activity_webview_land" : "gs_activity_webview"));

        controls.rootLayout = (RelativeLayout) findViewById(ResourcesUtil.getId("plugin_gs_root"));
        controls.errorLayout = (LinearLayout) findViewById(ResourcesUtil.getId("ll_error"));
        controls.frameImage = (ImageView) findViewById(ResourcesUtil.getId("iv_frame"));
        controls.titleText = (TextView) findViewById(ResourcesUtil.getId("tv_title"));
        controls.container = (FrameLayout) findViewById(ResourcesUtil.getId("fl_container"));
        controls.closeButton = (ImageButton) findViewById(ResourcesUtil.getId("btn_close"));
        controls.backButton = (ImageButton) findViewById(ResourcesUtil.getId("btn_back"));

        // The WebView is created in code and placed into the container at the addView call below,
        // so it is never part of the inflated layout.
        controls.webView = new WebView(this);
        WebSettings webSettings = controls.webView.getSettings();
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setBuiltInZoomControls(false);//不显示webview缩放按钮
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(controls.webView, true);

        controls.container.addView(controls.webView);

        // Each image loads from a config URL and falls back to a bundled drawable while loading
        // and on failure. Landscape uses service_land_frame and portrait uses service_frame.
        if (controls.landscape) {
            Picasso.with(this).load(config.getGameLayout().getPicPath()).placeholder(ResourcesUtil.getDrawable("service_land_frame"))
                    .error(ResourcesUtil.getDrawable("service_land_frame"))  //设置加载失败的占位图
                    .into(controls.frameImage);
            Picasso.with(this).load(config.getGameLayout().getCloseButtonImage())
                    .placeholder(ResourcesUtil.getDrawable("icon_close"))
                    .error(ResourcesUtil.getDrawable("icon_close"))
                    .into(controls.closeButton);
            Picasso.with(this).load(config.getGameLayout().getBackButtonImage())
                    .placeholder(ResourcesUtil.getDrawable("icon_back"))
                    .error(ResourcesUtil.getDrawable("icon_back"))
                    .into(controls.backButton);
        } else {
            // In portrait the images are skipped when there is no game layout, and the views keep
            // the drawables from the XML.
            if (config.getGameLayout() != null) {
                Picasso.with(this).load(config.getGameLayout().getPicPath()).placeholder(ResourcesUtil.getDrawable("service_frame"))
                        .error(ResourcesUtil.getDrawable("service_frame"))  //设置加载失败的占位图
                        .into(controls.frameImage);
                Picasso.with(this).load(config.getGameLayout().getCloseButtonImage())
                        .placeholder(ResourcesUtil.getDrawable("icon_close"))
                        .error(ResourcesUtil.getDrawable("icon_close"))
                        .into(controls.closeButton);
                Picasso.with(this).load(config.getGameLayout().getBackButtonImage())
                        .placeholder(ResourcesUtil.getDrawable("icon_back"))
                        .error(ResourcesUtil.getDrawable("icon_back"))
                        .into(controls.backButton);
            }
            // On a notched screen the root layout is passed to NotchUtil.setTitleViewHeight, which
            // runs only in portrait.
            boolean screenType=NotchUtil.getScreenType(this);
            if (screenType){
                NotchUtil.setTitleViewHeight(this,controls.rootLayout);

            }

        }

        // 设置标题
        if (config.getGameLayout() != null) {
            controls.titleText.setText(config.getGameLayout().getShowName());
        }
        // Both listeners share the same controls object, so they act on the WebView and layouts
        // built here.
        controls.backButton.setOnClickListener(new BackClickListener(controls));
        controls.closeButton.setOnClickListener(new CloseClickListener(controls,this));

        // 适配折叠屏展开时的比例
        if (DensityUtil.isFoldExpandedByRatio(this)) {

            // 设置为当前屏幕分辨率
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int ROOT_WIDTH = (int) ((controls.landscape ? 501 : 300) * metrics.density);
            int ROOT_HEIGHT = (int) ((controls.landscape ? 300 : 477) * metrics.density);
            // Dimensions are in dp multiplied by density and cut to int. At density 2 the padding
            // is 19 px, the title is 71 px tall and the text is 28 px.
            int WIDTH_RECT_PADDING = (int) (9.5 * metrics.density);
            int HEIGHT_RECT_PADDING = (int) (9.5 * metrics.density);
            int TITLE_HEIGHT = (int) (35.5 * metrics.density);
            int TITLE_TEXT_SIZE = (int) (14 * metrics.density);

            // 重新调整控件
            controls.designHeight = 477;
            // The later keyboard height calculation then uses 477 times the real density instead
            // of the default 492 times the adapted density.
            controls.density = metrics.density;
            // 根布局
            FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(
                    ROOT_WIDTH, ROOT_HEIGHT);
            controls.rootLayout.setLayoutParams(rootLayoutParams);
            controls.rootLayout.requestLayout();
            // webview
            RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams)controls.container.getLayoutParams();
            containerLayoutParams.setMargins(WIDTH_RECT_PADDING, 0, WIDTH_RECT_PADDING, HEIGHT_RECT_PADDING);
            controls.container.setLayoutParams(containerLayoutParams);

            // 标题
            RelativeLayout.LayoutParams titleTextParams = (RelativeLayout.LayoutParams)controls.titleText.getLayoutParams();
            titleTextParams.height = TITLE_HEIGHT;
            // COMPLEX_UNIT_PX is needed because TITLE_TEXT_SIZE is already multiplied by density.
            // A value in sp would be scaled a second time.
            controls.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE);
            controls.titleText.setLayoutParams(titleTextParams);

            // 按钮和按钮前的间距
            int BACK_CLOSE_PADDING_TOP_BOTTOM = (int) (6.0f * metrics.density);
            int BTN_BACK_HORIZONTAL = (int) (10.0f * metrics.density);

            // Back and close are each 18 dp squares. At density 2 that is 36 px.
            int BACK_CLOSE_SIZE = (int) (9.0f * 2* metrics.density);

            // 返回按钮
            RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams)controls.backButton.getLayoutParams();
            backLayoutParams.width = BACK_CLOSE_SIZE;
            backLayoutParams.height = BACK_CLOSE_SIZE;
            backLayoutParams.setMargins(BTN_BACK_HORIZONTAL, BACK_CLOSE_PADDING_TOP_BOTTOM, 0, 0);
            controls.backButton.setLayoutParams(backLayoutParams);

            // 关闭按钮
            RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams)controls.closeButton.getLayoutParams();
            closeLayoutParams.width = BACK_CLOSE_SIZE;
            closeLayoutParams.height = BACK_CLOSE_SIZE;
            // The close button's margins mirror the back button's, with the same gap on the right
            // instead of the left.
            closeLayoutParams.setMargins(0, BACK_CLOSE_PADDING_TOP_BOTTOM, BTN_BACK_HORIZONTAL, 0);
            controls.closeButton.setLayoutParams(closeLayoutParams);
        }

        // The 0.5 rounds to the nearest pixel. For example, in portrait at density 2 with no fold,
        // 492 * 2 + 0.5 = 984.5, which becomes 984 px. In landscape the value is always 300 *
        // density.
        int height = (int) ((controls.landscape ? 300 : controls.designHeight) * controls.density + 0.5f);

        // The listener receives the container, its normal height and the WebView, so it can resize
        // the page area when the soft keyboard shows or hides.
        SoftKeyBoardListener.setListener(WebViewActivity.this, new KeyboardStateListener(controls.container, height, this, landscape, controls.webView));
        webView = controls.webView;

        JsBridgeBase jsBridge = new GSProxyBridge(this, webView, serviceSecret);
        // The bridge is registered before the first loadUrl, so scripts on the first page can
        // already reach it under getBridgeName().
        webView.addJavascriptInterface(jsBridge, jsBridge.getBridgeName());
        webView.setWebViewClient(new ErrorWebViewClient(webView, controls.errorLayout, controls.backButton));
        // The chooser client is kept in a field because onActivityResult reads its pending
        // callback through chromeClient.
        chromeClient = new CustomWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        // The boolean true fills the last %s as the text true. For example, appKey k and roleId 7
        // give ...?appkey=k&roleId=7&...&newFlag=true appended to the base URL.
        String urlWebView = config.getBaseUrl() + String.format("?appkey=%s&roleId=%s&serviceKey=%s&tenantId=%s&newFlag=%s", this.appKey, this.roleId, this.serviceKey, this.tenantId, true);
        webView.loadUrl(urlWebView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // remove must be called before destroy
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                final ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(webView);
            }
            // The WebView stops loading and turns off scripts before its history, content and
            // child views are cleared, and destroy is called last.
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first press is handled here. Auto-repeat events go straight to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
        {
            if (null != webView && webView.canGoBack())
            {
                //返回上个页面
                WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                // An index above 0 means there is an earlier entry. Otherwise the key is passed to
                // the superclass unchanged.
                int currentIndex = webBackForwardList.getCurrentIndex();
                if (currentIndex > 0) {
                    webView.goBack();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }else if (null == webView || !webView.canGoBack()) {
                // With no WebView or no history the activity finishes, and the event still goes on
                // to the superclass below.
                WebViewActivity.this.finish();
            }
        }
        //退出H5界面
        return super.onKeyDown(keyCode, event);
    }

}
