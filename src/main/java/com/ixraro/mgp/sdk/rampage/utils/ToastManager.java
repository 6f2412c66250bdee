/*
 * Shows a short toast with the context from ResourcesUtil.init, so that init must have run.
 */
package com.ixraro.mgp.sdk.rampage.utils;

import android.widget.Toast;

public class ToastManager {

    /**
     * 用 ResourcesUtil.init 时的 Context 显示 Toast
     */
    public static void show(String text) {
        Toast.makeText(ResourcesUtil.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
