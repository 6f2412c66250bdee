/*
 * Shows a full-screen, titleless loading dialog with a spinning image and a message, styled from a
 * resource looked up by name. Views and the animator are created in onCreate, which runs during
 * the first show. A message set earlier is stored and applied there. show starts the spin after
 * the dialog is displayed, and dismiss stops it.
 */
package com.u17173.game.operation.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.u17173.game.operation.util.ResUtil;

public class LoadingDialog extends Dialog {

    private LoadingAnimator animator;
    private String message;
    private TextView messageView;

    public LoadingDialog(Activity ctx) {
        super(ctx, ResUtil.getStyleId(ctx, "G17173ProgressDialog"));
        setOwnerActivity(ctx);
    }

    /**
     * Before onCreate the text view does not exist yet, so the message is only stored and applied
     * later in onCreate.
     */
    public void setMessage(String msg) {
        this.message = msg;
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animator is set only in onCreate, so this expects the dialog to have been shown at
        // least once.
        animator.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(getOwnerActivity(), "g17173_loading"));
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Touching outside the content cancels the dialog, which also goes through dismiss and
        // stops the spin.
        setCanceledOnTouchOutside(true);

        animator = new LoadingAnimator(findViewById(ResUtil.getId(getOwnerActivity(), "ivLoading")));
        messageView = (TextView) findViewById(ResUtil.getId(getOwnerActivity(), "tvMsg"));
        messageView.setText(message);
    }

    @Override
    public void show() {
        // super.show triggers onCreate on first display, so the animator exists before start is
        // called.
        super.show();
        animator.start();
    }
}
