/*
 * Logs in an account and changes its password from the account manager after a captcha sent to its
 * phone. It checks that the change logs out and that the next login takes the new password.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.standin.U17173Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModifyPasswordJobTest {

    @Test
    public void aNewPasswordLogsOutAndTheNextLoginUsesIt() throws Exception {
        U17173Api.addMember("modify01", "secret1", "张三", "110101199003071234", "13800000103");
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("modify01", "secret1");
        G17173.getInstance().showAccountManage(channel.activity);
        channel.settle();

        channel.click("btnModifyPwd");
        channel.type("vgInputMobile", "13800000103");
        channel.click("tvFetchCaptcha");
        channel.type("etCaptcha", U17173Api.lastCode("13800000103"));
        channel.click("btnNext");
        channel.type("vgInputNewPwd1", "newpass2");
        channel.type("vgInputNewPwd2", "newpass2");
        // The confirm button on the new-password page has the same id name as the manager's button
        // that opened the flow; find takes the topmost one.
        channel.click("btnModifyPwd");

        assertEquals("logout", channel.received.get(channel.received.size() - 1));
        assertNull(channel.find("tvAccount"));
        // the next login opens on the account page, where the new password logs in
        channel.login();
        channel.type("vgInputAccount", "modify01");
        channel.type("vgInputPassword", "newpass2");
        channel.click("btnLogin");
        // Three entries: the first login, the logout and the login with the new password.
        assertEquals(3, channel.received.size());
    }
}
