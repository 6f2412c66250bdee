/*
 * Checks the gate a payment passes before the pay screen opens. Accounts are made through
 * PelriTecUserApi, with or without a real name, to reach each branch, and logIn sets the flag
 * after login so that the following CallSDKPay runs the check. Static values the tests change are
 * set back in leave, so the next launch starts as a new game.
 */
package com.lanreza.nemou3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.pelritec.game.model.SGConst;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;
import com.pelritec.sdk.view.fragment.user.PelriTecApproveFragment;
import com.standin.PelriTecApi;
import com.standin.PelriTecServicesApi;
import com.standin.PelriTecUserApi;
import com.standin.PelriTecUserCenterApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules a payment passes before the pay screen: the under-age gate, which runs where the
 * build leaves its check on and the server answers that the game's under-age rule holds (the
 * manifest's application turns the check off), and the game's order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    private Start start;

    @Before
    public void startGame() throws Exception {
        // Set before Start.launch and set back in leave, so it holds for this test only.
        PelriTecApi.underage = "true";
        start = Start.launch();
        start.step("click policyAffirmsFgAgree");
    }

    @After
    public void leave() {
        // Static fields outlive one launch, so each is put back here.
        SGConst.CHEK_SKIP_CHANNEL_ACCOUNT_INFO = false;
        PelriTecApi.underage = "false";
        // the SDK only ever sets it, within one run of the game; the next test's game starts without it
        PelriTecConfig.isunderAge = false;
        start.close();
    }

    private void logIn(String name, String password) throws Exception {
        start.step("CallSDKLogin");
        start.step("click cx_phone_account_login_tv");
        start.step("type cx_fragment_login_edit_phone " + name);
        start.step("type cx_fragment_login_edit_pwd " + password);
        // Clicked only when unchecked, because a click on a checked box would clear it.
        if (!start.<android.widget.CheckBox>view("loginFgAgreementCheck").isChecked()) {
            start.step("click loginFgAgreementCheck");
        }
        start.step("click cx_fragment_login_button_login");
        start.step("CallSetUID 7081");
        start.step("CallSetRoleInfo 3 三区 r9 青云 12 1700000000");
        // a build whose application leaves the check on (the manifest's turns it off)
        SGConst.CHEK_SKIP_CHANNEL_ACCOUNT_INFO = true;
    }

    @Test
    public void gateSendsAUserWithoutRealNameToTheRealNameForm() throws Exception {
        // The account has a phone number but no real name.
        PelriTecUserApi.account("rules81", "pass8181", "13800000081");
        logIn("rules81", "pass8181");
        start.step("CallSDKPay gem60 60钻石 600 1 ext");
        assertEquals("未实名用户不可进行充值，请前往实名", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // button1, the alert's positive button, opens the real-name form in place of the pay
        // screen.
        start.step("click button1");
        assertTrue(PelriTecApproveFragment.getInstance().isAdded());
        assertFalse(start.activity() instanceof PelriTecPayActivity);
    }

    @Test
    public void gateSendsAMinorToChangeTheRealName() throws Exception {
        // The account gets a real name that the gate treats as a minor, as the dialog below shows.
        PelriTecUserCenterApi.realName(PelriTecUserApi.account("rules82", "pass8282", ""), "王五", "110101201201012345");
        logIn("rules82", "pass8282");
        start.step("CallSDKPay gem60 60钻石 600 1 ext");
        assertEquals("未成年用户不可进行充值，是否修改信息？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // button2, the negative button, leads to the form for changing the real name, which shows
        // the old name and number.
        start.step("click button2");
        assertEquals("王五 110101201201012345", start.<TextView>view("cx_approve_old_name").getText() + " "
                + start.<TextView>view("cx_approve_old_num").getText());
        start.step("type cx_approve_inputpwd_cardName 王五");
        start.step("type cx_approve_inputpwd_cardNum 110101201201012345");
        start.step("type cx_approve_inputpwd_cardNum_New 110101199001012345");
        // The new number submitted here is one the gate lets pay, as the second CallSDKPay shows.
        start.step("click cx_approve_button_submit");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(start.activity() instanceof PelriTecPayActivity);
        start.step("CallSDKPay gem60 60钻石 600 1 ext");
        ServicesJobTest.awaitHttp(start, () -> start.activity() instanceof PelriTecPayActivity);
        assertTrue(start.activity() instanceof PelriTecPayActivity);
    }

    @Test
    public void gateLetsAnAdultPay() throws Exception {
        // player01 passes the gate, so the awaited pay activity opens.
        logIn("player01", "pass1234");
        start.step("CallSDKPay gem60 60钻石 600 1 ext");
        ServicesJobTest.awaitHttp(start, () -> start.activity() instanceof PelriTecPayActivity);
        assertTrue(start.activity() instanceof PelriTecPayActivity);
    }

    @Test
    public void failedOrderOpensNoPayScreen() throws Exception {
        logIn("player01", "pass1234");
        // Emptied so that the final check proves the failed call made no order.
        PelriTecServicesApi.ORDERS.clear();
        start.step("CallSDKPay gem0 0钻石 0 1 ext");
        // Waits until the latest dialog is gone, which marks the failed order's answer as handled.
        ServicesJobTest.awaitHttp(start, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(start.activity() instanceof PelriTecPayActivity);
        assertTrue(PelriTecServicesApi.ORDERS.isEmpty());
    }
}
