/*
 * Reads form fields and validates them in one step. Each getter returns the field's text or throws
 * an IllegalArgumentException whose message is a localized resource string, so a caller can wrap a
 * whole form submission in one try block and show the message. The captcha methods need a
 * CaptchaSender that already holds an Sms, so the code must be sent before getCaptcha or
 * getCaptchaKey is called.
 */
package com.u17173.game.operation.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.model.Sms;
import com.u17173.game.operation.user.captcha.sender.CaptchaSender;

/**
 * 全局检查工具类。
 * 用于页面各个方法的重复工作。
 * 负责检查，取值，获取关联信息
 */
public class FieldChecker {

  public static String getAccount(EditText account) {
    String accountText = account.getText().toString();
    // Rejects only empty text; input made of spaces passes.
    if (TextUtils.isEmpty(accountText)) {
      String message = ResUtil.getString(account.getContext(), "g17173_user_account_not_allow_empty");
      throw new IllegalArgumentException(message);
    }
    return accountText;
  }

  public static String getId(EditText editText) {
    String id = editText.getText().toString();

    if (StringUtil.isEmpty(id)) {
      String message = ResUtil.getString(editText.getContext(), "g17173_user_id_not_allow_empty");
      throw new IllegalArgumentException(message);
    } else if (id.length() != 15 && id.length() != 18) {
      String message = ResUtil.getString(editText.getContext(), "g17173_user_id_incorrect");
      throw new IllegalArgumentException(message);
    } else if (!id.matches("[0-9Xx]+")) {
      String message = ResUtil.getString(editText.getContext(), "g17173_user_id_incorrect");
      throw new IllegalArgumentException(message);
    }
    return id;
  }

  public static String getMobile(EditText mobile) {
    String mobileText = mobile.getText().toString();
    if (TextUtils.isEmpty(mobileText)) {
      String message = ResUtil.getString(mobile.getContext(), "g17173_user_mobile_not_allow_empty");
      throw new IllegalArgumentException(message);
    } else if (mobileText.length() != 11) {
      String message = ResUtil.getString(mobile.getContext(), "g17173_user_mobile_incorrect");
      throw new IllegalArgumentException(message);
    }
    return mobileText;
  }

  public static String getIdName(EditText editText) {
    String userName = editText.getText().toString();

    if (StringUtil.isEmpty(userName)) {
      String message = ResUtil.getString(editText.getContext(), "g17173_user_id_name_not_allow_empty");
      throw new IllegalArgumentException(message);
    } else if (userName.length() == 1) {
      String message = ResUtil.getString(editText.getContext(), "g17173_user_id_name_incorrect");
      throw new IllegalArgumentException(message);
    } else if (!userName.matches("[\u4e00-\u9fa5][\u4e00-\u9fa5·]+")) {
      String message = ResUtil.getString(editText.getContext(), "g17173_user_id_name_incorrect");
      throw new IllegalArgumentException(message);
    }
    return userName;
  }

  public static String getCaptcha(EditText captcha, CaptchaSender captchaSender) {
    String captchaText = captcha.getText().toString();
    if (TextUtils.isEmpty(captchaText)) {
      String message = ResUtil.getString(captcha.getContext(), "g17173_user_captcha_not_allow_null");
      throw new IllegalArgumentException(message);
    }
    // The Sms is read before hashing, so a missing send is reported before a wrong code.
    Sms sms = getSms(captcha.getContext(), captchaSender);
    // The entered code is hashed with the library's sign call and compared with the Sms codeHash;
    // a mismatch throws the incorrect-captcha message.
    String captchaHash = G17173.getInstance().getLib().sign("", captchaText);
    if (!captchaHash.equals(sms.codeHash)) {
      String message = ResUtil.getString(captcha.getContext(), "g17173_user_captcha_incorrect");
      throw new IllegalArgumentException(message);
    }
    return captchaText;
  }

  public static void checkPasswordIsSame(Context context, final String password, final String passwordRepeat) {
    // Emptiness is tested first, so two empty strings report "empty" rather than counting as a
    // match.
    if (StringUtil.isEmpty(password) || StringUtil.isEmpty(passwordRepeat)) {
      String message = ResUtil.getString(context, "g17173_user_pwd_not_allow_empty");
      throw new IllegalArgumentException(message);
    } else if (!password.equals(passwordRepeat)) {
      String message = ResUtil.getString(context, "g17173_user_pwd_not_same");
      throw new IllegalArgumentException(message);
    }
  }

  public static String getPassword(EditText password) {
    String pwdText = password.getText().toString();
    // Both bounds are inclusive: 6 and 20 characters pass, 5 and 21 fail.
    int minLength = 6;
    int maxLength = 20;
    if (TextUtils.isEmpty(pwdText)) {
      String message = ResUtil.getString(password.getContext(), "g17173_user_pwd_not_allow_empty");
      throw new IllegalArgumentException(message);
    } else if (pwdText.length() < minLength) {
      String message = ResUtil.getString(password.getContext(), "g17173_user_pwd_not_allow_less_then");
      throw new IllegalArgumentException(message);
    } else if (pwdText.length() > maxLength) {
      String message = ResUtil.getString(password.getContext(), "g17173_user_pwd_not_allow_more_then");
      throw new IllegalArgumentException(message);
    }
    return pwdText;
  }

  public static Sms getSms(Context context, CaptchaSender sender) {
    // A null sender and a sender that has no Sms yet both produce the same prompt to send the
    // code.
    if (sender == null) {
      String message = ResUtil.getString(context, "g17173_user_please_send_sms_captcha");
      throw new IllegalArgumentException(message);
    }
    Sms sms = sender.getSms();
    if (sms == null) {
      String message = ResUtil.getString(context, "g17173_user_please_send_sms_captcha");
      throw new IllegalArgumentException(message);
    }
    return sms;
  }

  public static String getCaptchaKey(Context context, CaptchaSender sender) {
    return getSms(context, sender).key;
  }
}
