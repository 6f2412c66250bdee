package com.ixraro.mgp.sdk.gameassistant.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.mgp.sdk.gameassistant.utils.ResourcesUtil;

/**
 * 权限请求弹窗
 */
public class PermissionDialog extends Dialog {
    public String title;
    public String message;
    public String settingsText;
    public String cancelText;
    public Button settingsButton;
    public TextView cancelButton;
    public TextView titleView;
    public TextView messageView;

    public OnSettingsListener settingsListener;
    public OnCancelListener cancelListener;

    public PermissionDialog(Context context) {
        super(context, ResourcesUtil.getStyle("gs_permission_custom_dialog_tran"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayout("gs_permission_custom_dialog"));
        setCanceledOnTouchOutside(false);
        this.settingsButton = findViewById(ResourcesUtil.getId("gs_permission_sdk_settings"));
        this.cancelButton = findViewById(ResourcesUtil.getId("gs_permission_sdk_cancel"));
        this.titleView = findViewById(ResourcesUtil.getId("gs_permission_sdk_title"));
        this.messageView = findViewById(ResourcesUtil.getId("gs_permission_sdk_message"));
        if (this.title != null) {
            this.titleView.setText(this.title);
        }
        if (this.message != null) {
            this.messageView.setText(this.message);
        }
        if (this.settingsText != null) {
            this.settingsButton.setText(this.settingsText);
        }
        if (this.cancelText != null) {
            this.cancelButton.setText(this.cancelText);
        }
        this.settingsButton.setOnClickListener(new SettingsClickListener(PermissionDialog.this));
        this.cancelButton.setOnClickListener(new CancelClickListener(PermissionDialog.this));
        setOnKeyListener(new DismissKeyListener(PermissionDialog.this));
    }

   public interface OnSettingsListener {
        void gotoSettings();
    }

    public interface OnCancelListener {
        void cancle();
    }

}
