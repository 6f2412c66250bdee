/*
 * Adds an account with a phone number and walks the forgotten-password pages, using the captcha
 * that U17173Api recorded for that number. It sets a new password and checks that it logs in from
 * the account page the reset returns to.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.standin.U17173Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForgetPasswordJobTest {

    @Test
    public void aForgottenPasswordIsResetByPhoneAndTheNewOneLogsIn() throws Exception {
        U17173Api.addMember("forget01", "secret1", "张三", "110101199003071234", "13800000102");
        P17173Channel channel = P17173Channel.start();
        channel.login();
        channel.click("btnAccountLogin");
        channel.click("btnForgetPwd");
        channel.click("btnFindPassword");
        channel.type("vgInputAccount", "forget01");
        channel.type("vgInputMobile", "13800000102");
        channel.click("tvFetchCaptcha");
        // lastCode reads the captcha sent to that number, so the fetch click above must come
        // first.
        channel.type("etCaptcha", U17173Api.lastCode("13800000102"));
        channel.click("btnNext");

        channel.type("vgInputNewPwd1", "newpass1");
        channel.type("vgInputNewPwd2", "newpass1");
        channel.click("btnResetPassword");
        assertEquals("密码重置成功", channel.toast());

        // back on the account page: the new password logs in
        assertNotNull(channel.find("btnLogin"));
        channel.type("vgInputAccount", "forget01");
        channel.type("vgInputPassword", "newpass1");
        channel.click("btnLogin");
        // Exactly one login result arrived, so the reset itself did not log in.
        assertEquals(1, channel.received.size());
    }
}
