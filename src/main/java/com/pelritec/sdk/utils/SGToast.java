/*
 * Static shortcut that passes a context and message text on to PelriTecToast.showMessage.
 */
package com.pelritec.sdk.utils;

import android.content.Context;

import com.pelritec.sdk.weight.PelriTecToast;

public class SGToast {

    public static void showMessage(Context context, String text) {
        PelriTecToast.showMessage(context, text);
    }

}
