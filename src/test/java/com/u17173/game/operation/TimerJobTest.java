/*
 * Runs a minor's account past the daily play time and checks that the timer's dialog ends in a
 * logout. The test sets U17173Api.onlineLimitSwitch, seeds the saved play time, forces one timer
 * check and then switches account, which sends "logout" to the game and brings back the login
 * page.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.standin.U17173Api;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.user.timer.GameTimer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerJobTest {

    /**
     * onlineLimitSwitch is static, so it is reset after each test to keep it from leaking into
     * later ones.
     */
    @After
    public void serverAsBefore() {
        U17173Api.onlineLimitSwitch = 0;
    }

    @Test
    public void aMinorOverTheDaysTimeIsSentToSwitchAccount() throws Exception {
        U17173Api.onlineLimitSwitch = 2;
        U17173Api.addMember("minor01", "secret1", "赵六", "110101201501011238", null);
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("minor01", "secret1");
        // One entry so far: the login.
        assertEquals(1, channel.received.size());

        // 91 minutes played today, as the timer saved them; its next tick
        String uid = UserManager.getInstance().getUser().id;
        // The key is user_time_duration_ plus the user id. 91 minutes is saved as 5,460,000 ms.
        G17173.getInstance().getConfig().saveLong("user_time_duration_" + uid, 91 * 60 * 1000);
        GameTimer.getInstance().check(true, true);
        channel.settle();

        channel.click("btnSwitchAccount");
        // Index 1 is the entry after the login.
        assertEquals("logout", channel.received.get(1));
        channel.login();
        assertNotNull(channel.find("btnLogin"));
    }
}
