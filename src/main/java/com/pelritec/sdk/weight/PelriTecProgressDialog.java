package com.pelritec.sdk.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request is pending.
 */
public class PelriTecProgressDialog extends Dialog {

    public PelriTecProgressDialog(Context context) {
        super(context);
        // This must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Colour 0 is fully transparent, so only the spinner shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public static PelriTecProgressDialog createDialog(Context context) {
        return new PelriTecProgressDialog(context);
    }
}
