/*
 * Helpers for EditText behaviour: one switches whether a field takes focus and long-press, and one
 * chains a form's fields so the keyboard's action key moves to the next field and shows Done on
 * the last.
 */
package com.u17173.game.operation.util;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class EditorActionUtil {

  public static void setEditTextEnable(EditText editText, boolean enabled) {
    editText.setFocusable(enabled);
    editText.setFocusableInTouchMode(enabled);
    editText.setLongClickable(enabled);
  }

  public static void setNextAndDone(EditText... editTexts) {
    for (int i = 0; i < editTexts.length; i++) {
      // With three fields, the first two get Next and the third gets Done. IME_FLAG_NO_FULLSCREEN
      // stops the keyboard from taking the whole screen in landscape.
      if (i < editTexts.length - 1) {
        editTexts[i].setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_FULLSCREEN);
      } else {
        editTexts[i].setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_FULLSCREEN);
      }
    }
  }
}
