/*
 * Follows the forgot-password flow for a member seeded with a mobile number. Fetching a code
 * disables the fetch view and shows a countdown in seconds. The phone then refuses a wrong code
 * with a toast and accepts the code that U17173Api.lastCode reports, which opens the
 * reset-password page.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.standin.U17173Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsCaptchaJobTest {

    @Test
    public void theCodeIsSentCountedDownAndCheckedOnThePhone() throws Exception {
        // The member has no real name or id, only a mobile number, which the form must match.
        U17173Api.addMember("sms01", "secret1", null, null, "13800000101");
        P17173Channel channel = P17173Channel.start();
        channel.login();
        channel.click("btnAccountLogin");
        channel.click("btnForgetPwd");
        channel.click("btnFindPassword");

        channel.type("vgInputAccount", "sms01");
        channel.type("vgInputMobile", "13800000101");
        channel.click("tvFetchCaptcha");
        TextView fetch = channel.find("tvFetchCaptcha");
        // The countdown keeps the fetch view disabled, so a second code cannot be requested at
        // once.
        assertFalse(fetch.isEnabled());
        assertTrue(fetch.getText().toString(), fetch.getText().toString().matches("\\d+秒后重新获取"));

        // a wrong code is refused on the phone, against the code's hash the server sent
        String code = U17173Api.lastCode("13800000101");
        // Picks a code that surely differs from the real one: 000001 if the real code is 000000,
        // and 000000 otherwise.
        channel.type("etCaptcha", code.equals("000000") ? "000001" : "000000");
        channel.click("btnNext");
        assertEquals("验证码不正确", channel.toast());
        channel.type("etCaptcha", code);
        channel.click("btnNext");
        // The right code moves the flow to the reset-password page.
        assertNotNull(channel.find("btnResetPassword"));
    }
}
