package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.u17173.game.operation.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoutJobTest {

    @Test
    public void logoutCallsBackAndTheNextLoginShowsTheLoginPages() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("player01", "secret1");

        channel.logout();
        assertEquals("logout", channel.received.get(channel.received.size() - 1));
        assertNull(UserManager.getInstance().getUser());

        channel.login();
        assertNotNull(channel.find("btnQuickStart"));
        assertNotNull(channel.find("btnAccountLogin"));
    }
}
