/*
 * Sets up input boxes built from a shared layout. Each box is a ViewGroup with the given id,
 * holding an EditText named etInput and an ImageView named btnAction. The factory sets the input
 * type and hint, then gives the image one of three roles. It can be a clear button run by
 * CleanVisibleController, or a password eye run by PasswordVisibleController. For account fields
 * it can also be a combined clear and drop-down button over a list of saved accounts.
 */
package com.u17173.game.operation.util;

import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

public class InputBoxFactory {

  /**
   * Holds the views of one configured box. watcher is set only by the methods that return an
   * InputBox with a CleanVisibleController attached.
   */
  public static class InputBox {
    public EditText editText;
    public ImageView actionView;
    public TextWatcher watcher;
  }

  /**
   * Finds the child views by resource name through ResUtil. If the container or a child is not
   * found, the result is null and the caller's first setter throws.
   */
  private static InputBox buildInputBox(View view, @IdRes int id) {
    InputBox inputBox = new InputBox();
    ViewGroup group = view.findViewById(id);
    EditText editText = group.findViewById(ResUtil.getId(view.getContext(), "etInput"));
    ImageView actionView = group.findViewById(ResUtil.getId(view.getContext(), "btnAction"));
    inputBox.editText = editText;
    inputBox.actionView = actionView;
    return inputBox;
  }

  /**
   * Name fields reuse the account setup exactly: plain text with a clear button.
   */
  public static InputBox createInputName(View view, @IdRes int id, @StringRes int hintId) {
    return createInputAccount(view, id, hintId);
  }

  public static InputBox createInputAccount(View view, @IdRes int id, @StringRes int hintId) {
    InputBox inputBox = buildInputBox(view, id);
    inputBox.editText.setInputType(InputType.TYPE_CLASS_TEXT);
    inputBox.editText.setHint(hintId);
    inputBox.actionView.setImageResource(ResUtil.getDrawableId(view.getContext(), "g17173_input_clean"));
    inputBox.watcher = CleanVisibleController.newInstance(inputBox.editText, inputBox.actionView);
    return inputBox;
  }

  /**
   * Returns the AutoCompleteTextView itself, not an InputBox, and accounts must not be null. With
   * saved accounts, the button switches between drop-down and clear icons, and focusing or tapping
   * an empty field opens the list. Without accounts, the button is only a clear button and stays
   * hidden until text appears.
   */
  public static AutoCompleteTextView createAutoCompleteInputAccount(final View view, @IdRes int id, @StringRes int hintId, final String[] accounts) {
    ViewGroup group = view.findViewById(id);
    final AutoCompleteTextView editText = group.findViewById(ResUtil.getId(view.getContext(), "etInput"));
    final ImageView actionView = group.findViewById(ResUtil.getId(view.getContext(), "btnAction"));
    editText.setHint(hintId);
    editText.setInputType(InputType.TYPE_CLASS_TEXT);
    editText.setDropDownBackgroundDrawable(ResUtil.getDrawable(view.getContext(), "g17173_dropdown_bg"));

    // 判断是否有账号来设置 adapter
    if (accounts.length > 0) {
      int layoutResId = ResUtil.getLayoutId(view.getContext(), "g17173_user_account_dropdown_item");
      ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(), layoutResId, accounts);
      editText.setAdapter(adapter);
    } else {
      // The button starts hidden because the field is empty. The clean icon is set now because, in
      // this branch, the watcher below only changes visibility.
      actionView.setVisibility(View.GONE);
      actionView.setImageResource(ResUtil.getDrawableId(view.getContext(), "g17173_input_clean"));
    }

    // 输入文本变化处理
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Reads the captured accounts array, so the branch taken is fixed when the box is created.
        if (accounts.length > 0) {
          // 有帐号时，未输入显示下拉按钮
          if (editable.length() == 0) {
            actionView.setImageResource(ResUtil.getDrawableId(view.getContext(), "g17173_input_drop_down"));
          } else {
            // 输入时，显示删除按钮
            actionView.setImageResource(ResUtil.getDrawableId(view.getContext(), "g17173_input_clean"));
          }
        } else {
          // 无帐号时，有输入才显示删除按钮
          if (editable.length() == 0) {
            actionView.setVisibility(View.GONE);
          } else {
            actionView.setVisibility(View.VISIBLE);
          }
        }
      }
    });

    // 有输入时清空，否则展开下拉菜单
    actionView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Without accounts the button is gone while the field is empty, so showDropDown is reached
        // here only when accounts exist.
        if (editText.getText().length() > 0) {
          editText.setText("");
        } else {
          editText.showDropDown();
        }
      }
    });

    // 聚焦，展开下拉菜单
    if (accounts.length > 0) {
      editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
          // Opens the list only when focus is gained, not when it is lost.
          if (view == editText && b == true) {
            editText.showDropDown();
          }
        }
      });
    }

    // 点击时若有帐号且未输入，则展开下拉菜单
    editText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (accounts.length > 0 && editText.getText().length() == 0) {
          editText.showDropDown();
        }
      }
    });

    return editText;
  }

  public static InputBox createInputId(View view, @IdRes int id, @StringRes int hintId) {
    InputBox inputBox = buildInputBox(view, id);
    // Asks the keyboard for capital letters, which fits the X that FieldChecker.getId accepts.
    inputBox.editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
    inputBox.editText.setHint(hintId);
    inputBox.actionView.setImageResource(ResUtil.getDrawableId(view.getContext(), "g17173_input_clean"));
    inputBox.watcher = CleanVisibleController.newInstance(inputBox.editText, inputBox.actionView);
    return inputBox;
  }

  /**
   * 手机输入框，带清除按钮
   */
  public static EditText createInputMobile(View view, @IdRes int id, @StringRes int hintId) {
    InputBox inputBox = buildInputBox(view, id);
    inputBox.editText.setInputType(InputType.TYPE_CLASS_PHONE);
    inputBox.editText.setHint(hintId);
    inputBox.actionView.setImageResource(ResUtil.getDrawableId(view.getContext(), "g17173_input_clean"));
    // The watcher is not kept because only the EditText is returned. The clear button still works
    // through the listeners registered in init.
    CleanVisibleController.newInstance(inputBox.editText, inputBox.actionView);
    return inputBox.editText;
  }

  /**
   * 密码输入框，此处有一个眼睛，与一般的输入框不大一样
   */
  public static EditText createInputPwd(View view, @IdRes int id, @StringRes int hintId) {
    InputBox inputBox = buildInputBox(view, id);
    inputBox.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    inputBox.editText.setHint(hintId);
    inputBox.actionView.setImageResource(ResUtil.getDrawableId(view.getContext(), "g17173_invisible_pwd"));
    // The controller is not kept in a variable. It receives the hidden and visible icons, and the
    // hidden one matches the image set just above.
    new PasswordVisibleController(
        inputBox.editText,
        inputBox.actionView,
        ResUtil.getDrawableId(view.getContext(), "g17173_invisible_pwd"),
        ResUtil.getDrawableId(view.getContext(), "g17173_visible_pwd"));
    return inputBox.editText;
  }
}
