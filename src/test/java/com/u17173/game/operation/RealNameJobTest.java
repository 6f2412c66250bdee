/*
 * Logs in a member who has no real name. The real-name page (tvHint) holds the login back from the
 * game until the form is submitted and, for an id under 18, the tip is confirmed as well. Only
 * then does one login reach channel.received, and the cached user holds the name and an age under
 * 18.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealNameJobTest {

    @Test
    public void aMemberWithoutRealNameGivesItOnPage14BeforeTheGameHearsOfTheLogin() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("player02", "secret2");

        // tvHint marks the real-name page as the one showing.
        assertNotNull(channel.find("tvHint"));
        assertTrue(channel.received.isEmpty());
        channel.type("vgInputIdName", "赵六");
        channel.type("vgInputIdNo", "110101201501011238");
        channel.click("submit");
        // an underage id: the tip asks to confirm first
        assertTrue(channel.received.isEmpty());
        // Confirming the tip is the step that releases the login to the game.
        channel.click("btnSubmit");

        assertEquals(1, channel.received.size());
        User user = UserManager.getInstance().getUser();
        assertTrue(user.isRealName);
        assertTrue(user.age < 18);
        assertEquals("赵六", user.idName);
        // The real-name page has closed.
        assertNull(channel.find("tvHint"));
    }
}
