/*
 * Logs in once, restarts the SDK and logs in again. The cached user logs in with its stored token
 * and no login page, and the game receives the same authorization both times.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyTokenJobTest {

    @Test
    public void aCachedUsersTokenIsVerifiedAtTheNextStartsLogin() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("player01", "secret1");
        // Saved before the restart, to compare with the second login's authorization.
        String authorization = channel.lastLogin().getString("authorization");

        // the next start: the user cached on the phone logs in with its token, no login page
        channel.restart();
        channel.login();

        // One login was received per start.
        assertEquals(2, channel.received.size());
        assertEquals(authorization, channel.lastLogin().getString("authorization"));
        assertNull(channel.find("btnQuickStart"));
    }
}
