/*
 * Links an EditText to its eye ImageView. The constructor registers this controller as the icon's
 * click listener, and each click flips a visible flag that starts false. The constructor changes
 * neither the text nor the icon, so the caller must start the field hidden with the invisible
 * icon; the first click then reveals it.
 */
package com.u17173.game.operation.util;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 点击眼睛图标切换密码的显示与隐藏
 */
public class PasswordVisibleController implements View.OnClickListener {

    private EditText editText;
    private ImageView visibleView;
    private int invisibleResId;
    private int visibleResId;
    private boolean visible;

    public PasswordVisibleController(EditText editText, ImageView visibleView, int invisibleResId, int visibleResId) {
        this.editText = editText;
        this.visibleView = visibleView;
        this.invisibleResId = invisibleResId;
        this.visibleResId = visibleResId;
        visibleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        visible = !visible;
        if (visible) {
            // HideReturnsTransformationMethod shows the text as typed.
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            visibleView.setImageResource(visibleResId);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            visibleView.setImageResource(invisibleResId);
        }
        // 切换后光标保持在末尾
        editText.setSelection(editText.getText().length());
    }
}
