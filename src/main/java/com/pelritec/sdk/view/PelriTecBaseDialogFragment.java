/*
 * Base dialog fragment that makes its dialog non-cancelable, untitled, transparent and undimmed,
 * and guards show against a destroyed manager and double adding. onCreateView stores the dialog
 * that onStart later restyles, so onStart changes nothing if onCreateView found no dialog.
 */
package com.pelritec.sdk.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class PelriTecBaseDialogFragment extends DialogFragment {
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialog = getDialog();
        if (dialog != null){
            //防止窗口外部点击关闭
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = this.dialog.getWindow();
            if (window != null) {
                // Title removal must be requested before the dialog's content view is set, which
                // the platform does after onCreateView returns.
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        //去除背景
        if (dialog != null){
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // A fully transparent color replaces the default window background, and dimAmount 0
            // stops the screen behind from darkening.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing on a destroyed manager would throw, so the call is dropped.
        if (manager.isDestroyed() ){
            return;
        }

        //解决Fragment重复展示的问题
        try {
            // Removing this instance first keeps a repeated show from adding the same fragment
            // twice. Any exception, such as a commit after state was saved, is printed and the
            // dialog is not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
