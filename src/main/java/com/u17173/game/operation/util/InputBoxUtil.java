/*
 * Shows or hides a whole input box by setting the visibility of the EditText's direct parent,
 * which must be a ViewGroup. Its action button goes with it, and GONE frees the layout space.
 */
package com.u17173.game.operation.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class InputBoxUtil {

  public static void hideInput(EditText editText) {
    ViewGroup group = (ViewGroup) editText.getParent();
    group.setVisibility(View.GONE);
  }

  public static void showInput(EditText editText) {
    ViewGroup group = (ViewGroup) editText.getParent();
    group.setVisibility(View.VISIBLE);
  }
}
