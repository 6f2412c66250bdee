/*
 * Shows a permission prompt with a title, a message, a settings button and a cancel button, all
 * found in a layout looked up by name. Callers assign the text and listener fields before show(),
 * and onCreate copies the non-null texts into the views. Clicks reach the listeners through
 * SettingsClickListener, CancelClickListener and DialogKeyListener, which read the listener fields
 * when the event happens.
 */
package com.ixraro.mgp.sdk.rampage.permissions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.mgp.sdk.rampage.utils.ResourcesUtil;

/**
 * 权限申请拦截对话框
 */
public class PermissionDialog extends Dialog {

    public PermissionDialog(Context context) {
        super(context, ResourcesUtil.getStyle( "rp_permission_custom_dialog_tran"));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourcesUtil.getLayout( "rp_permission_custom_dialog"));
        // Touches outside the dialog do not close it; the back key is left to DialogKeyListener
        // and to the dialog's default handling.
        setCanceledOnTouchOutside(false);
        settingsButton = findViewById(ResourcesUtil.getId( "rp_permission_sdk_settings"));
        cancelButton = findViewById(ResourcesUtil.getId( "rp_permission_sdk_cancel"));
        titleView = findViewById(ResourcesUtil.getId( "rp_permission_sdk_title"));
        messageView = findViewById(ResourcesUtil.getId( "rp_permission_sdk_message"));

        // A null text keeps whatever the layout shows, and texts changed after onCreate are not
        // copied into the views again.
        if (title != null) {
            titleView.setText(title);
        }
        if (message != null) {
            messageView.setText(message);
        }
        if (settingsText != null) {
            settingsButton.setText(settingsText);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }

        settingsButton.setOnClickListener(new SettingsClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        setOnKeyListener(new DialogKeyListener(this));
    }

    /**
     * 标题
     */
    public TextView titleView;
    public String title;

    /**
     * 内容
     */
    public TextView messageView;
    public String message;

    /**
     * 确认按钮
     */
    public Button settingsButton;
    public String settingsText;
    public OnSettingsListener settingsListener;

    /**
     * 取消按钮
     */
    public TextView cancelButton;
    public String cancelText;
    public OnCancelListener cancelListener;

    public interface OnSettingsListener {

        void onClick(View view);
    }

    public interface OnCancelListener {

        void onClick(View view);
    }
}
