/*
 * Keeps the user's agreement consent and agreement version in the shared config store, wires a
 * consent checkbox and two links on a view, and opens the agreement or privacy page in a
 * WebDialog. The checkbox mirrors the stored agree_state in both directions: it starts from the
 * stored value, and every toggle writes straight back. checkAgreeState is the gate that other code
 * calls before acting. It throws an IllegalArgumentException with a localized message when consent
 * has not been given.
 */
package com.u17173.game.operation.util;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.u17173.game.operation.ActivityHolder;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.view.WebDialog;

public class AgreementUtil {

  /**
   * Returns 0 when no version has ever been saved.
   */
  public static int readAgreementVersion() {
    return G17173.getInstance().getConfig().readInt("agreement_version", 0);
  }

  public static void saveAgreementVersion(int agreementVersion) {
    G17173.getInstance().getConfig().saveInt("agreement_version", agreementVersion);
  }

  public static void saveAgreeState(boolean state) {
    G17173.getInstance().getConfig().saveBoolean("agree_state", state);
  }

  /**
   * Defaults to false, so a fresh install counts as not agreed.
   */
  public static boolean readAgreeState() {
    return G17173.getInstance().getConfig().readBoolean("agree_state", false);
  }

  /**
   * The view must contain views named cbUserAgreement, tvUserAgreement and tvPrivacy; if one is
   * missing, findViewById returns null and the setter that follows throws. The checkbox is
   * returned so the caller can read its state later.
   */
  public static CheckBox initAgreement(View view) {
    CheckBox cbUserAgreement = view.findViewById(ResUtil.getId(view.getContext(), "cbUserAgreement"));
    TextView tvUserAgreement = view.findViewById(ResUtil.getId(view.getContext(), "tvUserAgreement"));
    TextView tvPrivacy = view.findViewById(ResUtil.getId(view.getContext(), "tvPrivacy"));

    // The stored state is set before the listener is attached, so restoring it does not trigger a
    // save.
    cbUserAgreement.setChecked(readAgreeState());
    cbUserAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        saveAgreeState(b);
      }
    });
    tvUserAgreement.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openUserAgreement();
      }
    });
    tvPrivacy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openPrivacy();
      }
    });

    return cbUserAgreement;
  }

  public static void openPrivacy() {
    // Does nothing when no activity is held. The string resource holds the page address that the
    // dialog loads.
    Activity activity = ActivityHolder.getInstance().getActivity();
    if (activity == null) {
      return;
    }
    String url = ResUtil.getString(activity, "g17173_user_privacy_content");
    WebDialog.showUrl(activity, url);
  }

  public static void openUserAgreement() {
    Activity activity = ActivityHolder.getInstance().getActivity();
    if (activity == null) {
      return;
    }
    String url = ResUtil.getString(activity, "g17173_user_agreement_content");
    WebDialog.showUrl(activity, url);
  }

  public static void checkAgreeState() {
    Activity activity = ActivityHolder.getInstance().getActivity();
    // When no activity is held the method returns without throwing, so the check passes in that
    // case.
    if (activity == null) {
      return;
    }

    if (!readAgreeState()) {
      // The exception message is the localized text, so a caller can show e.getMessage() directly.
      String message = ResUtil.getString(activity, "g17173_user_not_read_user_agreement");
      throw new IllegalArgumentException(message);
    }
  }
}
