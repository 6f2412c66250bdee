/*
 * Sets U17173Api.packageUpgrade before the SDK starts and checks that the upgrade dialog shows its
 * text at once. It also checks that login opens no login page, and that the update button fires an
 * ACTION_VIEW intent for the download link while the dialog stays open.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.standin.U17173Api;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateJobTest {

    /**
     * packageUpgrade is static. Resetting it to null keeps later tests free of the upgrade.
     */
    @After
    public void serverAsBefore() {
        U17173Api.packageUpgrade = null;
    }

    @Test
    public void aNewerPackageIsOfferedAndBlocksTheLogin() throws Exception {
        U17173Api.packageUpgrade = new String[]{"发现新版本，请更新", "https://game.example/download/game.apk"};
        P17173Channel channel = P17173Channel.start();
        assertEquals("发现新版本，请更新", ((TextView) channel.find("tvContent")).getText().toString());

        channel.login();
        // The login page never appears while the upgrade is pending.
        assertNull(channel.find("btnQuickStart"));
        channel.click("btnUpdate");
        Intent download = shadowOf(channel.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://game.example/download/game.apk", download.getDataString());
        // The dialog is still there after the download is started.
        assertNotNull(channel.find("btnUpdate"));
    }
}
