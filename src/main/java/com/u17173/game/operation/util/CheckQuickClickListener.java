/*
 * Wraps a click listener so that the wrapped one runs only when its EasyQuickClickChecker's
 * check() returns true, and other clicks are dropped. Each wrapper owns its own checker, so
 * separate buttons are throttled independently of one another.
 */
package com.u17173.game.operation.util;

import android.view.View;

import com.u17173.easy.common.EasyQuickClickChecker;

public class CheckQuickClickListener implements View.OnClickListener {

    private EasyQuickClickChecker checker = EasyQuickClickChecker.newInstance();
    private View.OnClickListener listener;

    private CheckQuickClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static CheckQuickClickListener newInstance(View.OnClickListener listener) {
        CheckQuickClickListener clickListener = new CheckQuickClickListener(listener);
        return clickListener;
    }

    @Override
    public void onClick(View view) {
        if (checker.check()) {
            listener.onClick(view);
        }
    }
}
