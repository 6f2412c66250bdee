/*
 * Reports a role for a logged-in player through EventTracker.trackRoleInfo and checks what
 * U17173Api.REPORTS recorded afterwards. It expects a role report, an official role report
 * carrying the type argument 2, and an official login event. The role's level also sets a finish
 * flag in the SDK config, keyed by zone and role.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.standin.U17173Api;
import com.u17173.game.operation.data.model.RoleInfo;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoleReportJobTest {

    @Test
    public void theRoleGoesToTheServerAndTheBi() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("player01", "secret1");
        String uid = UserManager.getInstance().getUser().id;

        // as P17173UserManagerImpl.submitExtendData reports the role entering the game
        RoleInfo role = new RoleInfo();
        role.roleId = "r77";
        role.roleName = "勇者";
        role.roleLevel = 12;
        role.zoneId = "3";
        role.zoneName = "三区";
        // The trailing 2 shows up as the last field of the official/role report below.
        EventTracker.getInstance().trackRoleInfo(channel.activity, role, 2);
        channel.settle();

        // The entries are plain strings. For example, the role report for user 5 would read "role
        // 5 3 r77 12": user id, zone id, role id and level.
        assertTrue(U17173Api.REPORTS.toString(), U17173Api.REPORTS.contains("role " + uid + " 3 r77 12"));
        assertTrue(U17173Api.REPORTS.contains("official/role " + uid + " 2"));
        assertTrue(U17173Api.REPORTS.contains("official/event " + uid + " 账号登录_完成账号登录"));
        // level 12 reaches the config's upload level: recorded once per zone and role
        assertTrue(G17173.getInstance().getConfig().readBoolean("3_r77_finish_level", false));
    }
}
