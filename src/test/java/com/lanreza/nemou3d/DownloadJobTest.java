/*
 * Launches the game, turns on the SDK's APK download for a user id, accepts the dialog and then
 * the permission prompt. It then waits until the last started activity is an ACTION_VIEW of the
 * downloaded package.
 */
package com.lanreza.nemou3d;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the game's newest APK downloaded by the SDK and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Test
    public void downloadApkFetchesThePackAndOpensTheInstaller() throws Exception {
        Start start = Start.launch();
        start.step("click policyAffirmsFgAgree");
        UnityPlayer.messages.clear();
        assertEquals(true, start.step("isSdkDownloadApk"));
        start.step("CallSetUID 7001");
        start.step("downloadApk");
        start.step("click button1");
        start.step("answer allow");
        // The download goes over HTTP, so the wait polls until the installer intent has been
        // started.
        ServicesJobTest.awaitHttp(start, () -> !start.started.isEmpty()
                && Intent.ACTION_VIEW.equals(start.started.get(start.started.size() - 1).getAction()));
        Intent install = start.started.get(start.started.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed out as a content uri of the app's FileProvider, typed as an Android
        // package.
        assertEquals("content://com.lanreza.nemou3d.fileProvider/download/Download/1.apk", install.getData().toString());
        start.close();
    }
}
