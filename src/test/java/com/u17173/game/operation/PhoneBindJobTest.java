/*
 * Binds and then unbinds a mobile number through the account manager page, for a member seeded
 * without one. Both rounds use the same steps: open the form from btnAccount, type the number,
 * fetch a code, then type the code that U17173Api.lastCode reports for that number. The user
 * cached in UserManager and the label of btnAccount show which state the account is in.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.Button;

import com.standin.U17173Api;
import com.u17173.game.operation.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneBindJobTest {

    @Test
    public void aPhoneIsBoundAndUnboundFromTheAccountManager() throws Exception {
        // The last argument is null, so the member starts with no mobile and btnAccount offers
        // binding.
        U17173Api.addMember("phone01", "secret1", "张三", "110101199003071234", null);
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("phone01", "secret1");
        G17173.getInstance().showAccountManage(channel.activity);
        channel.settle();

        channel.click("btnAccount");
        channel.type("vgInputMobile", "13800000104");
        channel.click("tvFetchCaptcha");
        // lastCode is read only after tvFetchCaptcha was clicked, since that click is what sends a
        // code.
        channel.type("etCaptcha", U17173Api.lastCode("13800000104"));
        channel.click("btnBindMobile");
        assertEquals("13800000104", UserManager.getInstance().getUser().mobile);
        assertEquals("解绑手机", ((Button) channel.find("btnAccount")).getText().toString());

        channel.click("btnAccount");
        channel.type("vgInputMobile", "13800000104");
        channel.click("tvFetchCaptcha");
        channel.type("etCaptcha", U17173Api.lastCode("13800000104"));
        channel.click("btnUnbindMobile");
        // After unbinding, the mobile is an empty string, not null.
        assertEquals("", UserManager.getInstance().getUser().mobile);
        assertEquals("绑定手机", ((Button) channel.find("btnAccount")).getText().toString());
    }
}
