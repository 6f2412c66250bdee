/*
 * Scans a code as a quick-start guest who has passed the real-name page. scanCode first requires
 * the guest to bind an account; once bound, the scan moves on to the camera permission prompt, and
 * Robolectric records which permission the activity requested.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanCodeJobTest {

    @Test
    public void aGuestBindsAnAccountBeforeScanningThenIsAskedForTheCamera() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.login();
        channel.click("btnQuickStart");
        channel.type("vgInputIdName", "李四");
        channel.type("vgInputIdNo", "110101199001011237");
        channel.click("submit");

        // For a guest, scanning leads to a bind prompt before anything else.
        G17173.getInstance().scanCode(channel.activity);
        channel.settle();
        // The first click on btnBindAccount opens the bind form. The second click, after typing,
        // submits it.
        channel.click("btnBindAccount");
        channel.type("vgInputAccount", "scan01");
        channel.type("vgInputPassword", "secret1");
        channel.click("btnBindAccount");

        // bound: the scan goes on, to the camera's permission
        assertNotNull(channel.find("bntRequestPermission"));
        channel.click("bntRequestPermission");
        // Only the camera permission is requested, as a one-element array.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(channel.activity).getLastRequestedPermission().requestedPermissions);
    }
}
