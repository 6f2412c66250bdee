/*
 * Drives a P17173Channel through a login whose cached user holds a token the server rejects, then
 * checks the outcome. The cached user must be gone, the view named btnQuickStart must be found,
 * and the toast must say the login has expired. The channel's received list must stay empty.
 */
package com.u17173.game.operation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.u17173.game.operation.P17173Channel;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSchedulerTest {

    @Test
    public void anExpiredTokenDropsTheCachedUserAndShowsTheLoginPageOnce() throws Exception {
        P17173Channel channel = P17173Channel.start();
        // a user cached by an earlier run, whose token the server no longer accepts
        User user = new User();
        user.id = "100001";
        user.name = "player01";
        user.group = "member";
        user.token = "Bearer 0123456789abcdef";
        UserManager.getInstance().saveUser(user);
        // restart follows saveUser, so the channel comes up again with this user already cached,
        // as after an earlier run.
        channel.restart();

        channel.login();

        assertNull(UserManager.getInstance().getUser());
        assertNotNull(channel.find("btnQuickStart"));
        assertEquals("登录已过期，请重新登录", channel.toast());
        assertTrue(channel.received.isEmpty());
    }
}
