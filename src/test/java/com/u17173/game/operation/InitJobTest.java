/*
 * Starting the channel runs the SDK's init against the server; afterwards the server's config, a
 * device id and the user agent must all be in place.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.u17173.game.operation.util.UserAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitJobTest {

    @Test
    public void initFetchesTheServerTimeAndConfig() throws Exception {
        P17173Channel channel = P17173Channel.start();

        G17173 sdk = G17173.getInstance();
        // the server's config replaced the defaults
        assertEquals("16", sdk.getServerConfig().suitableAge);
        assertEquals(1, sdk.getServerConfig().agreementVersion);
        assertTrue(sdk.getDeviceId().length() > 0);
        // The value is also the failure message, so a wrong prefix shows the whole user agent.
        assertTrue(UserAgent.getInstance().getValue(),
                UserAgent.getInstance().getValue().startsWith("ua02||an_2.8.00||com.lanreza.nemou3d_p17173_"));
    }
}
