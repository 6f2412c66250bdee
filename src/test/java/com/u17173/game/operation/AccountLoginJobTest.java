/*
 * Drives the account login page through P17173Channel. A wrong password gets a toast and no login,
 * and the right one logs in and closes the page. After a logout, the next login's account field
 * holds the account used before.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginJobTest {

    @Test
    public void theServerRefusesAWrongPasswordAndTheAccountIsRemembered() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.login();
        channel.click("btnAccountLogin");

        channel.type("vgInputAccount", "player01");
        channel.type("vgInputPassword", "wrong1");
        channel.click("btnLogin");
        assertEquals("账号或密码错误", channel.toast());
        // received is still empty, so the login listener was not called for the refused attempt,
        // and the page stays open.
        assertTrue(channel.received.isEmpty());
        assertNotNull(channel.find("btnLogin"));

        channel.type("vgInputPassword", "secret1");
        channel.click("btnLogin");
        assertTrue(channel.lastLogin().getString("authorization").startsWith("Bearer "));
        // find returning null means the account page is gone from every window.
        assertEquals(null, channel.find("btnLogin"));

        // the next login's account page offers the account in its drop-down, filled in
        channel.logout();
        channel.login();
        channel.click("btnAccountLogin");
        // vgInputAccount is a container; its etInput child is the AutoCompleteTextView, whose
        // adapter lists the remembered accounts.
        AutoCompleteTextView account = channel.find("vgInputAccount").findViewById(
                channel.app.getResources().getIdentifier("etInput", "id", channel.app.getPackageName()));
        assertEquals("player01", account.getText().toString());
        assertEquals("player01", account.getAdapter().getItem(0));
    }
}
