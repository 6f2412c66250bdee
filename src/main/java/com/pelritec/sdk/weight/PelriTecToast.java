/*
 * Shows text as a short Android toast; each call builds a new Toast.
 */
package com.pelritec.sdk.weight;

import android.content.Context;
import android.widget.Toast;

/**
 * The SDK's short messages.
 */
public class PelriTecToast {

    public static void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
