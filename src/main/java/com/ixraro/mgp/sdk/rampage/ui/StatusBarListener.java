/*
 * Hides the system bars again each time the AndroidkeyboardHeight listener reports the soft
 * keyboard appearing or disappearing, whichever state it reports.
 */
package com.ixraro.mgp.sdk.rampage.ui;

import android.view.Window;

import com.ixraro.mgp.sdk.rampage.utils.AndroidkeyboardHeight;
import com.ixraro.mgp.sdk.rampage.utils.StatusBarUtil;

public class StatusBarListener implements AndroidkeyboardHeight.KeyBoardStateListener {
    public final Window window;

    public StatusBarListener(WebPageState state, Window window) {
        this.window = window;
    }

    @Override
    public void onStateChange(boolean appearKeyBoard) {
        StatusBarUtil.setSystemUIVisible(false, window);
    }
}
