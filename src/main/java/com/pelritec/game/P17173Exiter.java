/*
 * Tells the framework that no third-party exit screen exists, so exiting falls back to the
 * callback's onNo3rdExiterProvide.
 */
package com.pelritec.game;

import android.app.Activity;

import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;

/**
 * 退出界面.
 */
public class P17173Exiter implements SGExiterInf {

    @Override
    public boolean has3rdExitView(Activity paramActivity) {
        // 17173无退出界面
        return false;
    }

    @Override
    public void exit(Activity paramActivity, SGExitCallbackInf paramCallback) {
        // With a null callback, exit does nothing.
        if (paramCallback != null) {
            paramCallback.onNo3rdExiterProvide();
        }
    }
}
