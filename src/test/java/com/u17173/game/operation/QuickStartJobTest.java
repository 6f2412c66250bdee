/*
 * Covers a quick-start guest whose account has no real name. The real-name page appears before any
 * login result reaches the game, and once it is submitted, the recorded login carries a Bearer
 * authorization, the SDK's user agent and the app id.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.u17173.game.operation.util.UserAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickStartJobTest {

    @Test
    public void aGuestStartsAndGivesTheRealNameTheServerLacks() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.login();

        channel.click("btnQuickStart");
        // the new guest has no real name: page 14 comes first, and no login result yet
        assertNotNull(channel.find("vgInputIdName"));
        // Nothing reaches channel.received until the real name is submitted.
        assertTrue(channel.received.isEmpty());
        channel.type("vgInputIdName", "李四");
        channel.type("vgInputIdNo", "110101199001011237");
        channel.click("submit");

        // The JSON of the last login the game received. These three fields are what the game side
        // gets.
        JSONObject login = channel.lastLogin();
        assertTrue(login.getString("authorization"), login.getString("authorization").startsWith("Bearer "));
        assertEquals(UserAgent.getInstance().getValue(), login.getString("user_agent"));
        assertEquals("YOUR_APP_ID", login.getString("app_id"));
    }
}
