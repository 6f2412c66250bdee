/*
 * Closes the assistant screen by finishing its host activity. WebViewActivity.onDestroy then tears
 * down the WebView.
 */
package com.ixraro.mgp.sdk.gameassistant.ui;

import android.app.Activity;
import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public CloseClickListener(ActivityViews views, Activity activity) {
        this.activity = activity;
    }

    public final Activity activity;


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
