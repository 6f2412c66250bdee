/*
 * Lets a channel say whether it has an exit screen and run it.
 */
package com.pelritec.game.interf;

import android.app.Activity;

/**
 * The channel's exit.
 */
public interface SGExiterInf {

    boolean has3rdExitView(Activity activity);

    void exit(Activity activity, SGExitCallbackInf callback);
}
