/*
 * Reacts to the soft keyboard showing or hiding. It shifts a FrameLayout's top margin and passes
 * keyboard geometry as JSON to the page function andirodinput through
 * UploadHelper.evaluateJavascript. The field sty is 1 while the keyboard is shown; after it hides,
 * sty and every size are 0.
 */
package com.ixraro.mgp.sdk.gameassistant.ui.bridge;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixraro.mgp.sdk.gameassistant.net.UploadHelper;
import com.ixraro.mgp.sdk.gameassistant.utils.DensityUtil;
import com.ixraro.mgp.sdk.gameassistant.utils.SoftKeyBoardListener;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyboardStateListener implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    public final FrameLayout layout;
    public final int screenHeight;
    public final Activity activity;
    public final boolean isLandscape;
    public final WebView webView;

    public KeyboardStateListener(FrameLayout layout, int screenHeight, Activity activity, boolean isLandscape, WebView webView) {
        this.layout = layout;
        this.screenHeight = screenHeight;
        this.activity = activity;
        this.isLandscape = isLandscape;
        this.webView = webView;
    }

    @Override
    public void keyBoardShow(int height, int bottom) {
        // The layout's parent must be a RelativeLayout, or this cast throws ClassCastException;
        // keyBoardHide relies on the same cast.
        RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layout_params.topMargin = -30;
        layout.setLayoutParams(layout_params);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jpheight", height);
            // The space below the reported bottom; for example, screenHeight 2000 and bottom 1400
            // give 600.
            jsonObject.put("spaceheight", screenHeight - bottom);
            // A fixed dp height, one value for landscape and one for portrait, converted to pixels
            // for this device.
            jsonObject.put("windowheight", DensityUtil.dip2px(activity, isLandscape ? 255.0F : 432.0F));
            jsonObject.put("sty", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String msg = jsonObject.toString();
        UploadHelper.evaluateJavascript(webView, "andirodinput", msg);
    }

    @Override
    public void keyBoardHide(int height) {
        RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // The height argument is unused; the margin returns to 0 and every value sent is 0.
        layout_params.topMargin = 0;
        layout.setLayoutParams(layout_params);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jpheight", 0);
            jsonObject.put("spaceheight", 0);
            jsonObject.put("windowheight", 0);
            jsonObject.put("sty", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String msg = jsonObject.toString();
        UploadHelper.evaluateJavascript(webView, "andirodinput", msg);
    }
}
