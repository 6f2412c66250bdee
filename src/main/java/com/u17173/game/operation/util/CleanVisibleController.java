/*
 * Tapping the clear button empties the field, and the button shows only while the field holds
 * text. Build it only through newInstance, which runs init after construction so that the
 * listeners are registered once.
 */
package com.u17173.game.operation.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 用 CleanVisibleController 创建对象后，会在 editText 上添加 listener，
 * 并控制 cleanView 的显隐
 */
public class CleanVisibleController implements TextWatcher {

  private EditText editText;
  private View cleanView;

  private CleanVisibleController(EditText editText, View cleanView) {
    CleanVisibleController.this.editText = editText;
    CleanVisibleController.this.cleanView = cleanView;
  }

  private void init() {
    // Starts hidden even if the field already holds text, and updates only on the next text
    // change.
    cleanView.setVisibility(View.INVISIBLE);
    editText.addTextChangedListener(this);
    cleanView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        editText.setText("");
        cleanView.setVisibility(View.INVISIBLE);
      }
    });
  }

  public static CleanVisibleController newInstance(EditText editText, View cleanView) {
    CleanVisibleController controller = new CleanVisibleController(editText, cleanView);
    controller.init();
    return controller;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(final Editable editable) {
    // INVISIBLE rather than GONE keeps the button's space in the layout, so the field's width does
    // not jump as text appears or disappears.
    if (editable.length() > 0) {
      cleanView.setVisibility(View.VISIBLE);
    } else {
      cleanView.setVisibility(View.INVISIBLE);
    }
  }
}
