/*
 * Tests the user center reached from the game's float menu. Each test launches past the policy
 * screen, registers an account through PelriTecUserApi, and logs in and opens the center with
 * center. It then plays clicks and typing through Start and checks the account record,
 * PelriTecConfig's user, toasts and the messages sent to UnityPlayer. Because find returns only
 * shown views in the topmost window, ids reused across pages, such as cx_obtain_ver_code_btn,
 * resolve to the page on screen at each step.
 */
package com.lanreza.nemou3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.view.fragment.user.PelriTecHBLoginFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecHBPhoneLoginFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecUserCenterFragment;
import com.sobot.chat.activity.SobotChatActivity;
import com.standin.PelriTecUserApi;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs: the float menu, the user center it opens, and what the user center does. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobTest {

    /**
     * A fresh launch per test, closed in leave so its activities and services end before the next
     * launch.
     */
    private Start start;

    @Before
    public void startGame() throws Exception {
        start = Start.launch();
        // Every test starts in the game, past the policy screen.
        start.step("click policyAffirmsFgAgree");
        // the float of an earlier test's game is gone with it (Robolectric keeps the SDK's statics)
        start.step("CallSDKHideMenu");
    }

    @After
    public void leave() {
        // Destroys the services and finishes the activities this test opened.
        start.close();
    }

    /** Logs in with an account and opens the user center through the float menu. */
    private void center(String name, String password) throws Exception {
        // Login opens on another page; the phone-account link switches to the name and password
        // form, whose agreement box is ticked before the login button is clicked.
        start.step("CallSDKLogin");
        start.step("click cx_phone_account_login_tv");
        start.step("type cx_fragment_login_edit_phone " + name);
        start.step("type cx_fragment_login_edit_pwd " + password);
        agree("loginFgAgreementCheck");
        start.step("click cx_fragment_login_button_login");
        // The game's UID is set to 7061, which the center then shows as the user id.
        start.step("CallSetUID 7061");
        start.step("CallSDKShowMenu");
        start.step("click FloatView");
        // Messages sent during login are dropped, so tests assert only on what the center's
        // actions send.
        UnityPlayer.messages.clear();
    }

    private void agree(String idName) throws Exception {
        // A click toggles a check box, so it is clicked only when unchecked; clicking a checked
        // one would clear it.
        if (!start.<android.widget.CheckBox>view(idName).isChecked()) {
            start.step("click " + idName);
        }
    }

    private String text(String idName) {
        return start.<TextView>view(idName).getText().toString();
    }

    @Test
    public void floatMenuOpensTheUserCenterWithTheUser() throws Exception {
        // The account is registered before login so the name and password typed in center are
        // accepted.
        PelriTecUserApi.account("center61", "pass6161", "13800000061");
        center("center61", "pass6161");
        assertEquals("center61 13800000061 7061", text("cx_usercenter_textView_userName") + " "
                + text("cx_usercenter_textView_phone") + " " + text("cx_usercenter_textView_userID"));
        // The device id shown is the lower-cased getOpenUDID value for the game activity.
        assertEquals(PelriTecDeviceUtils.getOpenUDID(start.game()).toLowerCase(), text("cx_usercenter_textView_devicesID"));
        start.step("click cx_usercenter_close");
        // Once the menu is hidden, asking the game for the account center does not add the center,
        // and showing the menu brings the float window back.
        start.step("CallSDKHideMenu");
        assertFalse(PelriTecConfig.isShowFloat);
        start.step("CallSDKShowAccountCenter");
        assertFalse(PelriTecUserCenterFragment.getInstance().isAdded());
        start.step("CallSDKShowMenu");
        assertTrue(start.find("FloatView").isShown());
    }

    @Test
    public void bindPhoneThenLogInAgain() throws Exception {
        // The account starts with no phone, so the bind page asks for a number; the code typed is
        // the one PelriTecUserApi.code returns for that number.
        PelriTecUserApi.Account account = PelriTecUserApi.account("center62", "pass6262", "");
        center("center62", "pass6262");
        start.step("click cx_usercenter_imageView_bindPhoe");
        start.step("type cx_forget_pwd_phone 13800000062");
        start.step("click cx_obtain_ver_code_btn");
        start.step("type cx_ver_phone " + PelriTecUserApi.code("13800000062"));
        start.step("click cx_ver_next_step");
        // Binding writes the phone to the account record and logs the user out: the login page is
        // shown and LogoutSuccess is the only message since center.
        assertEquals("13800000062", account.phone);
        assertTrue(PelriTecHBLoginFragment.getInstance().isAdded());
        assertEquals("[_AppRoot.OnNativeMessage: LogoutSuccess]", UnityPlayer.messages.toString());
    }

    @Test
    public void changeBindAsksTheOldPhoneThenTheNew() throws Exception {
        // The account already has a phone, so the first code is requested without typing a number,
        // verifying the old phone; the same page ids then serve the new number.
        PelriTecUserApi.Account account = PelriTecUserApi.account("center63", "pass6363", "13800000063");
        center("center63", "pass6363");
        start.step("click cx_usercenter_imageView_bindPhoe");
        start.step("click cx_obtain_ver_code_btn");
        start.step("type cx_ver_phone " + PelriTecUserApi.code("13800000063"));
        start.step("click cx_ver_next_step");
        start.step("type cx_forget_pwd_phone 13800000064");
        start.step("click cx_obtain_ver_code_btn");
        start.step("type cx_ver_phone " + PelriTecUserApi.code("13800000064"));
        start.step("click cx_ver_next_step");
        assertEquals("13800000064", account.phone);
    }

    @Test
    public void guestBindsAPhoneAndGetsANameAndPassword() throws Exception {
        // A guest logs in through the visitor link with the phone-login agreement ticked, binds a
        // phone, then sets a name and password on the next page.
        start.step("CallSDKLogin");
        agree("phoneLoginFgAgreementCheck");
        start.step("click cx_phone_visitoer_login_tv");
        start.step("CallSDKShowMenu");
        start.step("click FloatView");
        start.step("click cx_usercenter_imageView_bindPhoe");
        start.step("type cx_forget_pwd_phone 13800000065");
        start.step("click cx_obtain_ver_code_btn");
        start.step("type cx_ver_phone " + PelriTecUserApi.code("13800000065"));
        start.step("click cx_ver_next_step");
        start.step("type cx_inputpwd_phone guest65");
        start.step("type cx_inputpwd_pwd pass6565");
        start.step("click cx_inputpwd_finish");
        // After the binding toast the login form is on screen, so the guest logs in with the name
        // and password just set and is then no longer a trial user.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        start.step("type cx_fragment_login_edit_phone guest65");
        start.step("type cx_fragment_login_edit_pwd pass6565");
        agree("loginFgAgreementCheck");
        start.step("click cx_fragment_login_button_login");
        assertEquals("13800000065", PelriTecConfig.user.getPhone());
        assertFalse(PelriTecConfig.user.isTrial());
    }

    @Test
    public void resetPasswordByThePhonesCode() throws Exception {
        PelriTecUserApi.account("center66", "pass6666", "13800000066");
        center("center66", "pass6666");
        start.step("click cx_usercenter_imageView_resetPwd");
        // The reset page fills in the account name; the code is requested for the account's phone.
        assertEquals("center66", text("cx_resetpwd_old"));
        start.step("click cx_resetpwd_ver_code_btn");
        start.step("type cx_resetpwd_ver " + PelriTecUserApi.code("13800000066"));
        start.step("type cx_resetpwd_new newpass66");
        start.step("click cx_resetpwd_finish");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The login form keeps the account name, so only the new password is typed; the last
        // message must carry AuthSuccess#.
        start.step("type cx_fragment_login_edit_pwd newpass66");
        agree("loginFgAgreementCheck");
        start.step("click cx_fragment_login_button_login");
        assertTrue(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1).contains("AuthSuccess#"));
    }

    @Test
    public void realNameChatAndLogout() throws Exception {
        PelriTecUserApi.account("center67", "pass6767", "13800000067");
        center("center67", "pass6767");
        start.step("click cx_usercenter_imageView_idcard");
        start.step("type cx_approve_inputpwd_cardName 李四");
        start.step("type cx_approve_inputpwd_cardNum 110101199202022345");
        start.step("click cx_approve_button_submit");
        // Submitting the name and id number marks the user identified with "1".
        assertEquals("1", PelriTecConfig.user.getIdentify());
        start.step("click cx_usercenter_imageView_services");
        // The services button opens the chat activity only after network work, so the test waits
        // through ServicesJobTest.awaitHttp until it is on top; back then returns to the center.
        ServicesJobTest.awaitHttp(start, () -> start.activity() instanceof SobotChatActivity);
        start.step("back");
        start.step("click cx_usercenter_imageView_logout");
        // button1 confirms the logout dialog; the last message is LogoutSuccess and the
        // phone-login fragment is shown.
        start.step("click button1");
        assertEquals("_AppRoot.OnNativeMessage: LogoutSuccess", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
        assertTrue(PelriTecHBPhoneLoginFragment.getInstance().isAdded());
    }
}
