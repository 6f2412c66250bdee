/*
 * Puts a user straight into UserManager with a saved play time, then forces one GameTimer check
 * and looks for the dialog it may open. A guest is asked to bind an account above 60 minutes. A
 * minor is sent to switch account above 90 minutes on workdays and above 180 on holidays, and at
 * 23:00 only when the time-range switch is on. Holiday and clock offset come from U17173Api and
 * reach the SDK only through syncServerTimeAndConfig; both are reset and the timer cancelled after
 * each test.
 */
package com.u17173.game.operation.user.timer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.standin.U17173Api;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.P17173Channel;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameTimerTest {

    private P17173Channel channel;

    @Before
    public void start() throws Exception {
        channel = P17173Channel.start();
    }

    @After
    public void serverAsBefore() {
        U17173Api.isHoliday = 0;
        U17173Api.clockOffsetSeconds = 0;
        // Stops the timer so it cannot tick into the next test.
        GameTimer.getInstance().cancelTimer(false);
    }

    /** A user the SDK has cached, who has played that long today. */
    private static void played(User user, long minutes) {
        UserManager.getInstance().saveUser(user);
        String key = (user.isRealName ? "user_time_duration_" : "guest_time_duration_") + user.id;
        G17173.getInstance().getConfig().saveLong(key, minutes * 60 * 1000);
    }

    /**
     * A real-named 15-year-old member with timeLimitSwitch 2. The argument sets
     * timeRangeLimitSwitch, which is 0 or 1 in the tests below.
     */
    private static User minor(int timeRangeLimitSwitch) {
        User user = new User();
        user.id = "200001";
        user.group = "member";
        user.isRealName = true;
        user.age = 15;
        user.timeLimitSwitch = 2;
        user.timeRangeLimitSwitch = timeRangeLimitSwitch;
        return user;
    }

    /**
     * One forced timer check, then the main looper is run so any dialog it opens is shown.
     */
    private void tick() throws Exception {
        GameTimer.getInstance().check(true, true);
        channel.settle();
    }

    @Test
    public void aGuestWithoutRealNamePlaysAnHourThenIsAskedToBindAnAccount() throws Exception {
        // isRealName stays false, so the guest_ key is used.
        User guest = new User();
        guest.id = "200002";
        guest.group = "guest";
        guest.timeLimitSwitch = 1;
        played(guest, 59);
        tick();
        // At 59 minutes no dialog opens.
        assertNull(channel.find("btnContinue"));

        played(guest, 61);
        tick();
        // At 61 minutes the dialog opens, and continuing from it leads to the bind page.
        channel.click("btnContinue");
        assertNotNull(channel.find("btnBindAccount"));
    }

    @Test
    public void aMinorPlays90MinutesOnWorkdaysAnd3HoursOnHolidays() throws Exception {
        played(minor(0), 91);
        tick();
        assertNotNull(channel.find("btnSwitchAccount"));
        // Closes the workday dialog before the holiday round.
        channel.click("btnSwitchAccount");

        U17173Api.isHoliday = 1;
        // The holiday flag only takes effect after this sync is run.
        G17173.getInstance().syncServerTimeAndConfig();
        channel.settle();
        played(minor(0), 179);
        tick();
        // 179 minutes is within the holiday allowance, while 181 is past it.
        assertNull(channel.find("btnSwitchAccount"));
        played(minor(0), 181);
        tick();
        assertNotNull(channel.find("btnSwitchAccount"));
    }

    @Test
    public void aMinorCannotPlayFrom22To8WhenTheCurfewIsOn() throws Exception {
        // the server's clock says 23:00 today
        long at23 = LocalDate.now().atTime(23, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        // The offset moves the server clock to 23:00. For example, at 20:00 it is +10,800 seconds,
        // and at 23:30 it is negative.
        U17173Api.clockOffsetSeconds = at23 - System.currentTimeMillis() / 1000;
        G17173.getInstance().syncServerTimeAndConfig();
        channel.settle();

        played(minor(0), 0);
        tick();
        // With timeRangeLimitSwitch 0, 23:00 and no play time give no dialog.
        assertNull(channel.find("btnSwitchAccount"));
        played(minor(1), 0);
        tick();
        // The same time with the switch set to 1 does open the switch-account dialog.
        assertNotNull(channel.find("btnSwitchAccount"));
    }
}
