/*
 * Closes the page by finishing the given activity whenever the attached view is clicked;
 * WebViewActivity attaches it to its close button.
 */
package com.ixraro.mgp.sdk.rampage.ui;

import android.app.Activity;
import android.view.View;

public class CloseClickListener implements View.OnClickListener{

    public final Activity activity;

    public CloseClickListener(WebPageState state, Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
