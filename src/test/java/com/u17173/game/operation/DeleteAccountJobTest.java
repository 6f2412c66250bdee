/*
 * Adds an account whose deletion has been requested and logs in with it. No login reaches the
 * listener until the deletion is cancelled on the page that appears; after that the login button
 * gets through.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.standin.U17173Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeleteAccountJobTest {

    @Test
    public void anAccountBeingDeletedIsRefusedUntilTheDeletionIsCancelled() throws Exception {
        U17173Api.addMember("delete01", "secret1", "张三", "110101199003071234", null);
        U17173Api.deleteRequested("delete01");
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("delete01", "secret1");
        // The pending deletion stopped the login before the listener was called.
        assertTrue(channel.received.isEmpty());

        channel.click("btnCancel");
        assertEquals("已撤销注销", channel.toast());
        assertNull(channel.find("btnCancel"));
        channel.click("btnLogin");
        assertEquals(1, channel.received.size());
    }
}
