/*
 * Drives the default channel's login screens through a Start, one step at a time, and checks three
 * things: the messages the game receives in UnityPlayer.messages, the latest toast, and which
 * login fragments are added. Each test calls begin, which launches the game, accepts the policy
 * and clears the messages, so index 0 is the first message after init. The helpers build the
 * flows: sendCodeAndLogIn fills the phone screen, phoneLogin also reads the token of the first
 * AuthSuccess, and accountLogin opens the account screen that logInOnTheShownAccountScreen fills.
 * The tests share static state in UnityPlayer.messages, PelriTecConfig and PelriTecUserApi, so
 * clear and reset restore the parts they change.
 */
package com.lanreza.nemou3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecUser;
import com.pelritec.sdk.view.fragment.user.PelriTecApproveFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecHBPhoneLoginFragment;
import com.standin.PelriTecApi;
import com.standin.PelriTecUserApi;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs: login with each screen of the default channel, switch account and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Assigned by begin; every test here calls begin, so reset always has a Start to close.
     */
    private Start start;

    @Before
    public void clear() {
        // The message list is static and outlives one test, so it is emptied before each one.
        UnityPlayer.messages.clear();
    }

    @After
    public void reset() {
        start.close();
        // registeringAsksForTheRealNameWhenTheServerSaysSo turns real-name checking on, and both
        // static switches go back to false so later tests see no real-name screen.
        PelriTecApi.indentify = "false";
        PelriTecConfig.isIndentify = false;
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        begin();
        String token = phoneLogin("13800000011");
        // authToken(0) reads the token from channelParam inside the first AuthSuccess, and a phone
        // login's token is 32 characters long.
        assertEquals(32, token.length());
        // A successful login removes the phone login screen.
        assertFalse(PelriTecHBPhoneLoginFragment.getInstance().isAdded());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
        begin();
        start.step("CallSDKLogin");
        start.step("type cx_phonelogin_edit 13800000012");
        start.step("click cx_phone_getmsg_tv");
        // Types a code that cannot be the issued one: if the server issued 000000, it types
        // 111111; otherwise it types 000000.
        start.step("type cx_phone_msgcode_edit " + (PelriTecUserApi.code("13800000012").equals("000000") ? "111111" : "000000"));
        agree("phoneLoginFgAgreementCheck");
        start.step("click cx_phone_login_tv");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(PelriTecHBPhoneLoginFragment.getInstance().isAdded());
        // A refused code sends the game nothing, not even a failure message.
        assertEquals("[]", UnityPlayer.messages.toString());
    }

    @Test
    public void severalAccountsOnAPhoneShowTheAccountAndUserLists() throws Exception {
        begin();
        // SAMPLE_PHONE has several accounts on the server, so the login ends on an account list,
        // not in the game.
        sendCodeAndLogIn(PelriTecUserApi.SAMPLE_PHONE);
        assertEquals(List.of("账号：player01", "账号：player02"), texts("cx_account_item_account_tv"));
        start.step("click cx_account_item_details_tv");
        // The details of the first account, player01, open on the user list, whose rows are the
        // roles of that account.
        assertEquals("账号：player01", start.<TextView>view("cx_userlist_account_tv").getText().toString());
        assertEquals(List.of("角色名：火云", "角色名：寒霜"), texts("cx_user_item_username"));
        start.step("click cx_userlist_go_tv");
        assertEquals("player01", PelriTecConfig.user.getUserName());
        // Choosing a role from the list completes the login, so AuthSuccess is the first message
        // after begin.
        assertTrue(UnityPlayer.messages.get(0).startsWith("_AppRoot.OnNativeMessage: AuthSuccess#"));
    }

    @Test
    public void accountAndPasswordLogIn() throws Exception {
        begin();
        // Puts tester21 on the server with an empty phone before the login screen is used.
        PelriTecUserApi.account("tester21", "secret21", "");
        accountLogin("tester21", "secret21");
        assertEquals("tester21", PelriTecConfig.user.getUserName());
        assertTrue(UnityPlayer.messages.get(0).startsWith("_AppRoot.OnNativeMessage: AuthSuccess#"));
    }

    @Test
    public void guestLogsIn() throws Exception {
        begin();
        start.step("CallSDKLogin");
        agree("phoneLoginFgAgreementCheck");
        start.step("click cx_phone_visitoer_login_tv");
        // The guest button logs in a trial user without any typed data.
        assertTrue(PelriTecConfig.user.isTrial());
        assertTrue(UnityPlayer.messages.get(0).startsWith("_AppRoot.OnNativeMessage: AuthSuccess#"));
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        begin();
        start.step("CallSDKLogin");
        start.step("click cx_phone_account_login_tv");
        // The account screen's name field is reused: after typing a name, the quick link opens
        // registration with it.
        start.step("type cx_fragment_login_edit_phone newbie31");
        start.step("click cx_fragment_login_text_quick");
        start.step("type cx_regist_pwd pass3131");
        agree("cx_regist_agreement_check_box");
        start.step("click cx_regist_sign");
        // Registering leaves a user logged in, so the logout comes before the new account's own
        // login.
        start.step("CallSDKLogout");
        accountLogin("newbie31", "pass3131");
        assertEquals("newbie31", PelriTecConfig.user.getUserName());
        // Three messages in all, and the last one is the new account's AuthSuccess.
        assertEquals(3, UnityPlayer.messages.size());
        assertTrue(UnityPlayer.messages.get(2).startsWith("_AppRoot.OnNativeMessage: AuthSuccess#"));
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
        begin();
        newPassword("tester41", "13800000041", "newpass41");
        // Finishing the reset returns to the account screen, so the login types there without
        // calling CallSDKLogin again.
        start.step("click cx_forget_inputpwd_finish");
        logInOnTheShownAccountScreen("tester41", "newpass41");
        assertEquals("tester41", PelriTecConfig.user.getUserName());
        assertTrue(UnityPlayer.messages.get(0).startsWith("_AppRoot.OnNativeMessage: AuthSuccess#"));
    }

    @Test
    public void leavingTheNewPasswordScreenBeforeTheAnswerStillResetsIt() throws Exception {
        begin();
        newPassword("tester42", "13800000042", "newpass42");
        // the person taps finish, then closes the screen before the server answers
        start.find("cx_forget_inputpwd_finish").performClick();
        start.find("cx_forget_inputpwd_back").performClick();
        // settle lets the pending reset answer arrive after the screen has closed; the toast shows
        // the reset still went through.
        start.settle();
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        logInOnTheShownAccountScreen("tester42", "newpass42");
        assertEquals("tester42", PelriTecConfig.user.getUserName());
    }

    @Test
    public void unverifiedAccountGivesItsRealName() throws Exception {
        begin();
        // Two accounts on one phone make the phone login show the account list, where going to the
        // game with an unverified account opens the approve screen.
        PelriTecUserApi.account("tester51", "pass5151", "13800000051");
        PelriTecUserApi.account("tester52", "pass5252", "13800000051");
        sendCodeAndLogIn("13800000051");
        start.step("click cx_account_item_goto_game_tv");
        assertTrue(PelriTecApproveFragment.getInstance().isAdded());
        realName();
        assertFalse(PelriTecApproveFragment.getInstance().isAdded());
        // After the real name is submitted, the user's identify value is "1".
        assertEquals("1", PelriTecConfig.user.getIdentify());
    }

    @Test
    public void registeringAsksForTheRealNameWhenTheServerSaysSo() throws Exception {
        // Set before begin so that it is already in force when the new account is registered;
        // reset sets it back.
        PelriTecApi.indentify = "true";
        begin();
        start.step("CallSDKLogin");
        start.step("click cx_phone_account_login_tv");
        start.step("click cx_fragment_login_text_quick");
        start.step("type cx_regist_phone newbie61");
        start.step("type cx_regist_pwd pass6161");
        agree("cx_regist_agreement_check_box");
        start.step("click cx_regist_sign");
        realName();
        assertEquals("newbie61", PelriTecConfig.user.getUserName());
        assertEquals("1", PelriTecConfig.user.getIdentify());
    }

    @Test
    public void savedTokenLogsInThroughTheTokenScreen() throws Exception {
        begin();
        String token = phoneLogin("13800000071");
        // A second CallSDKLogin with the saved login skips the phone screen.
        start.step("CallSDKLogin");
        assertFalse(PelriTecHBPhoneLoginFragment.getInstance().isAdded());
        // The token screen logs in with the saved token, so message 1 carries the same token as
        // message 0.
        assertEquals(token, authToken(1));
    }

    @Test
    public void switchLogsOutThenInAsAnotherUser() throws Exception {
        begin();
        String first = phoneLogin("13800000081");
        // Counts the toasts so far, to show that switching adds none.
        int toasts = ShadowToast.shownToastCount();
        start.step("CallSDKSwitchLogin");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("_AppRoot.OnNativeMessage: LogoutSuccess", UnityPlayer.messages.get(1));
        assertTrue(PelriTecHBPhoneLoginFragment.getInstance().isAdded());
        start.step("click cx_phone_visitoer_login_tv");
        // Gives the guest login time to be answered before the messages are counted.
        start.step("wait 1");
        // Three messages: the first AuthSuccess, LogoutSuccess and the guest's AuthSuccess. The
        // guest's token differs from the first one.
        assertEquals(3, UnityPlayer.messages.size());
        assertNotEquals(first, authToken(2));
        assertTrue(PelriTecConfig.isLogin && PelriTecConfig.user.isTrial());
    }

    @Test
    public void logoutThenTheNextLoginAsksAgain() throws Exception {
        begin();
        phoneLogin("13800000091");
        start.step("CallSDKLogout");
        assertEquals("_AppRoot.OnNativeMessage: LogoutSuccess", UnityPlayer.messages.get(1));
        start.step("CallSDKLogin");
        assertTrue(PelriTecHBPhoneLoginFragment.getInstance().isAdded());
        // After a logout, CallSDKLogin only shows the phone screen and sends no new message, so
        // the count stays at 2.
        assertEquals(2, UnityPlayer.messages.size());
    }

    /** Rule: user names and passwords are 6 to 20 long; a longer one cannot be typed. */
    @Test
    public void registerChecksTheLengthsOfNameAndPassword() throws Exception {
        // Trace: "abcde" has 5 characters and fails the name check. "limit1" has 6 and passes,
        // then "abcde" fails the password check. The 21-character password is cut to 20 as it is
        // typed, so registration goes through.
        begin();
        start.step("CallSDKLogin");
        start.step("click cx_phone_account_login_tv");
        start.step("click cx_fragment_login_text_quick");
        agree("cx_regist_agreement_check_box");
        start.step("type cx_regist_phone abcde");
        start.step("type cx_regist_pwd abcdef");
        start.step("click cx_regist_sign");
        assertEquals("请输入6—20位用户名", ShadowToast.getTextOfLatestToast());
        start.step("type cx_regist_phone limit1");
        start.step("type cx_regist_pwd abcde");
        start.step("click cx_regist_sign");
        assertEquals("请输入6—20位密码", ShadowToast.getTextOfLatestToast());
        start.step("type cx_regist_pwd abcdefghij0123456789X");
        // The field drops the 21st character, the X, and keeps the first 20.
        assertEquals("abcdefghij0123456789", start.<TextView>view("cx_regist_pwd").getText().toString());
        start.step("click cx_regist_sign");
        assertEquals("limit1", PelriTecConfig.user.getUserName());
    }

    /** Starts the game from the launcher's policy screen. */
    private void begin() throws Exception {
        // Each test gets a fresh launch. Clearing the messages after the policy step removes
        // init's SyncDitchID, so login messages start at index 0.
        start = Start.launch();
        start.step("click policyAffirmsFgAgree");
        UnityPlayer.messages.clear();
    }

    /** Logs in by phone and SMS code; answers the token the game received. */
    private String phoneLogin(String phone) throws Exception {
        sendCodeAndLogIn(phone);
        // Strips the AuthSuccess prefix so that the rest parses as JSON; its game field must be
        // the configured product id.
        JSONObject auth = new JSONObject(UnityPlayer.messages.get(0).replace("_AppRoot.OnNativeMessage: AuthSuccess#", ""));
        assertEquals("YOUR_PRODUCT_ID", auth.getString("game"));
        return authToken(0);
    }

    private void sendCodeAndLogIn(String phone) throws Exception {
        start.step("CallSDKLogin");
        start.step("type cx_phonelogin_edit " + phone);
        start.step("click cx_phone_getmsg_tv");
        // Types the code the server issued to this phone, read from PelriTecUserApi after the
        // get-code click.
        start.step("type cx_phone_msgcode_edit " + PelriTecUserApi.code(phone));
        agree("phoneLoginFgAgreementCheck");
        start.step("click cx_phone_login_tv");
    }

    /** Opens forgot password from the account login, verifies the phone and types the new password twice. */
    private void newPassword(String name, String phone, String password) throws Exception {
        // no one logged in before, as in a new process
        PelriTecConfig.user = new PelriTecUser();
        // The old password is the new one with "old" in front, for example "oldnewpass41", so the
        // reset really changes it.
        PelriTecUserApi.account(name, "old" + password, phone);
        start.step("CallSDKLogin");
        start.step("click cx_phone_account_login_tv");
        start.step("click cx_fragment_login_text_forget_pwd");
        // The forgot-password screen takes the user name in its phone field; the code is then sent
        // to the phone stored for that account.
        start.step("type cx_forget_pwd_phone " + name);
        start.step("click cx_obtain_ver_code_btn");
        start.step("type cx_ver_phone " + PelriTecUserApi.code(phone));
        start.step("click cx_ver_next_step");
        start.step("type cx_forget_inputpwd_pwd " + password);
        // The new password is typed twice, into both fields; the caller taps finish.
        start.step("type cx_forget_inputpwd_pwd2 " + password);
    }

    private void accountLogin(String name, String password) throws Exception {
        start.step("CallSDKLogin");
        start.step("click cx_phone_account_login_tv");
        logInOnTheShownAccountScreen(name, password);
    }

    private void logInOnTheShownAccountScreen(String name, String password) throws Exception {
        start.step("type cx_fragment_login_edit_phone " + name);
        start.step("type cx_fragment_login_edit_pwd " + password);
        // The account screen has its own agreement box, apart from the phone screen's.
        agree("loginFgAgreementCheck");
        start.step("click cx_fragment_login_button_login");
    }

    /** Ticks the agreement; the login screens are kept and shown again with what was ticked before. */
    private void agree(String idName) throws Exception {
        // Clicking a ticked box would untick it, and the screens keep their ticks between shows,
        // so it clicks only when the box is unticked.
        if (!start.<android.widget.CheckBox>view(idName).isChecked()) {
            start.step("click " + idName);
        }
    }

    /**
     * Fills the approve screen's name and card number and submits it; callers check that the
     * screen closes.
     */
    private void realName() throws Exception {
        start.step("type cx_approve_inputpwd_cardName 张三");
        start.step("type cx_approve_inputpwd_cardNum 110101199001011234");
        start.step("click cx_approve_button_submit");
    }

    /** The token in the n-th message, an AuthSuccess. */
    private String authToken(int n) throws Exception {
        String message = UnityPlayer.messages.get(n);
        // The message is the failure text, so a wrong message shows up in the report.
        assertTrue(message, message.startsWith("_AppRoot.OnNativeMessage: AuthSuccess#"));
        // Everything after the first '#' is JSON. Its channelParam is a JSON string nested inside
        // it, so it is parsed a second time to reach the token.
        JSONObject auth = new JSONObject(message.substring(message.indexOf('#') + 1));
        return new JSONObject(auth.getString("channelParam")).getString("token");
    }

    private List<String> texts(String idName) {
        List<String> texts = new ArrayList<>();
        // Goes up two parents from the first view with this id to reach the list, which holds one
        // child per row.
        android.view.ViewGroup list = (android.view.ViewGroup) start.find(idName).getParent().getParent();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Looks up the view with the same id in each row and collects its text in row order.
            texts.add(((TextView) list.getChildAt(i).findViewById(start.find(idName).getId())).getText().toString());
        }
        return texts;
    }
}
