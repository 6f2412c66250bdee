/*
 * Walks from the login page to registration and submits the same form twice. The first try, with
 * the agreement unchecked, is refused with a toast and stays on the form. The second try succeeds
 * and returns to the account login page with the new account name already typed in.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterJobTest {

    @Test
    public void registeringNeedsTheAgreementAndLeadsBackToTheLoginPage() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.login();
        channel.click("btnAccountLogin");
        channel.click("btnRegister");

        channel.type("vgInputAccount", "newplayer");
        channel.type("vgInputPassword", "secret3");
        channel.type("vgInputIdName", "王五");
        channel.type("vgInputIdNo", "110101198805051230");
        // The agreement box is still unchecked, so this submit is refused.
        channel.click("btnRegister");
        assertEquals("请先阅读并同意用户协议与隐私政策", channel.toast());
        assertNotNull(channel.find("cbUserAgreement"));

        ((CheckBox) channel.find("cbUserAgreement")).setChecked(true);
        channel.click("btnRegister");
        assertEquals("注册成功", channel.toast());
        // back on the account page, with the new account filled in
        assertNotNull(channel.find("btnLogin"));
        // vgInputAccount is a container, so the text is read from its inner view, looked up by the
        // resource name etInput in the app's package.
        EditText account = channel.find("vgInputAccount").findViewById(
                channel.app.getResources().getIdentifier("etInput", "id", channel.app.getPackageName()));
        assertEquals("newplayer", account.getText().toString());
    }
}
