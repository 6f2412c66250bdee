/*
 * Holds the controls of the assistant web page together with the orientation flag and the scale
 * values used to size them. WebViewActivity fills it during onCreate and passes it to the click
 * and keyboard listeners, so they all work on the same views.
 */
package com.ixraro.mgp.sdk.gameassistant.ui;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面上的控件
 */
public class ActivityViews {

    // 横竖屏
    public boolean landscape;

    // 返回和关闭按钮
    public ImageButton backButton;
    /**
     * Replaced by 477 when a foldable screen is detected as unfolded, then multiplied by density
     * to get the portrait keyboard container height.
     */
    public ImageButton closeButton;

    // webview容器
    public RelativeLayout rootLayout;
    public ImageView frameImage;
    public TextView titleText;
    public FrameLayout container;
    public LinearLayout errorLayout;
    public WebView webView;
    public int designHeight = 492;
    public float density;
}
