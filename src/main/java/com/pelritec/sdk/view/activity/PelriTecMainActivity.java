package com.pelritec.sdk.view.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.view.PelriTecBaseActivity;
import com.pelritec.sdk.view.fragment.user.PelriTecAccountLoginFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecFastJoinFragment1;
import com.pelritec.sdk.view.fragment.user.PelriTecForgetPwdFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecSignInFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecUserCenterFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecWelcomeFragment;

/**
 * The account screens in an activity of their own (fast join, account login, welcome), and the
 * login hook that every login screen calls: updateUser.
 */
public class PelriTecMainActivity extends PelriTecBaseActivity {

    /**
     * The game's login callback, set by PelriTecGameSDK.login.
     */
    public static IPelriTecCallBack callBack;

    // values handed from one login screen to the next
    public static String cid = "";
    /**
     * The static fields outlive this activity and are shared by every screen; the instance fields
     * last only as long as this activity does.
     */
    public static String mLastLoginAccount;
    public static String mLastVerPhone;
    public static String mLastVerCode;
    public String mLastAccount;
    public String mLastPwd;
    public PelriTecWelcomeFragment.GOTO_GAME_TYPE mType;

    /**
     * A successful login: PelriTecConfig.user already holds the user from the answer. It is
     * logged in, its token is kept for the next start, and the game gets code 2 with the user.
     */
    public static void updateUser(Activity activity, PelriTecResult result, Bundle extras) {
        // A failed result returns without changing login state or calling the game.
        if (!result.isOK()) {
            return;
        }
        PelriTecConfig.isLogin = true;
        // PelriTecConfig.user must already hold the new user before this runs; its token is saved
        // under "token" for the next start.
        PelriTecSharedPUtils.putString(activity, "token", PelriTecConfig.user.getToken());
        // The game is told nothing when no login callback has been set.
        if (callBack != null) {
            callBack.callBack(2, PelriTecConfig.user);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No back stack entry is added, so back leaves the activity instead of returning to an
        // empty screen.
        switchContent(new PelriTecFastJoinFragment1(), false);
    }

    public void updateUser(PelriTecResult result, Bundle extras) {
        updateUser(this, result, extras);
    }

    public void goToAccountLoginFragment(boolean addToBackStack) {
        switchContent(new PelriTecAccountLoginFragment(), addToBackStack);
    }

    public void goToWelcomeFragment(PelriTecWelcomeFragment.GOTO_GAME_TYPE type) {
        // The type is set before the switch so the welcome screen can read it from this activity.
        mType = type;
        switchContent(new PelriTecWelcomeFragment(), false);
    }

    public void goToForGetPwdFragment() {
        // Each of these shows the shared instance from getInstance under a fixed tag.
        PelriTecForgetPwdFragment.getInstance().show(getFragmentManager(), "PelriTecForgetPwdFragment");
    }

    public void goToSignInFragment() {
        PelriTecSignInFragment.getInstance().show(getFragmentManager(), "PelriTecSignInFragment");
    }

    public void goToUserCenterFragment() {
        PelriTecUserCenterFragment.getInstance().show(getFragmentManager(), "PelriTecUserCenterFragment");
    }

    private void switchContent(Fragment fragment, boolean addToBackStack) {
        // replace removes whatever screen is in the content view; with addToBackStack, back brings
        // the earlier screen back.
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
