/*
 * Singleton exiter for the default channel, created lazily by the holder class.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;

import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;

/**
 * 退出界面: the default channel has no exit screen of its own, so the game asks.
 */
public class PELRITECExiter implements SGExiterInf {

    /**
     * Holder idiom: the instance is built on the first getInstance call, guarded by class loading.
     */
    private static class PELRITECExiterHolder {
        private static final PELRITECExiter instance = new PELRITECExiter();
    }

    public static PELRITECExiter getInstance() {
        return PELRITECExiterHolder.instance;
    }

    private PELRITECExiter() {
    }

    @Override
    public boolean has3rdExitView(Activity paramActivity) {
        // Always false, for any activity.
        return false;
    }

    @Override
    public void exit(Activity paramActivity, SGExitCallbackInf paramCallback) {
        // With a null callback, exit does nothing at all.
        if (paramCallback != null) {
            paramCallback.onNo3rdExiterProvide();
        }
    }
}
