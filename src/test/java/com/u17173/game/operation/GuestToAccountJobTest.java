/*
 * Starts as a guest through quick start and the real-name fields, then binds an account name and
 * password from the account manager. It checks that the user keeps the same id but is no longer a
 * guest, and that the manager's account button changes its label.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.Button;

import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuestToAccountJobTest {

    @Test
    public void aGuestBecomesAnAccountThatLogsIn() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.login();
        channel.click("btnQuickStart");
        channel.type("vgInputIdName", "李四");
        channel.type("vgInputIdNo", "110101199001011237");
        channel.click("submit");
        // The guest's id is kept to show that binding keeps the same user rather than making a new
        // one.
        String guestId = UserManager.getInstance().getUser().id;

        G17173.getInstance().showAccountManage(channel.activity);
        channel.settle();
        assertEquals("绑定账号", ((Button) channel.find("btnAccount")).getText().toString());
        channel.click("btnAccount");
        channel.type("vgInputAccount", "offer01");
        channel.type("vgInputPassword", "secret1");
        channel.click("btnBindAccount");

        User user = UserManager.getInstance().getUser();
        assertEquals(guestId, user.id);
        assertFalse(user.isGuest());
        assertEquals("offer01", user.name);
        assertEquals("绑定手机", ((Button) channel.find("btnAccount")).getText().toString());
    }
}
