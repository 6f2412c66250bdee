/*
 * Logs in once under agreement version 1, then raises U17173Api.privacyVersion to 2 and restarts
 * the app on the same phone. The next login must then show the newer agreement before the quick
 * start page.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.standin.U17173Api;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgreementJobTest {

    /**
     * privacyVersion is static, so it is set back to 1 after each test; otherwise later tests
     * would see the newer agreement.
     */
    @After
    public void serverAsBefore() {
        U17173Api.privacyVersion = 1;
    }

    @Test
    public void aNewerAgreementIsAskedForBeforeTheLogin() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("player01", "secret1");
        channel.logout();

        U17173Api.privacyVersion = 2;
        channel.restart();
        channel.login();
        // There is no quick start button yet because the agreement page is in front.
        assertNull(channel.find("btnQuickStart"));

        // rejecting asks again; back returns to the agreement, which is accepted
        channel.click("btnReject");
        assertNotNull(channel.find("btnExit"));
        channel.click("btnBack");
        // accepting logs in again, a while after the first try
        channel.pastLoginGuard();
        channel.click("btnAgree");
        assertNotNull(channel.find("btnQuickStart"));
    }
}
