/*
 * Launches the game through Start, accepts the policy screen, and calls Java entry points by name
 * through start.step, comparing each answer with what Robolectric's shadows were set to. The first
 * test changes device state between steps, such as brightness, phone permission and disk stats, so
 * each answer can be traced to its setting. The second follows one permission from check through
 * request and the settings page to grant.
 */
package com.lanreza.nemou3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Jobs: device facts, clipboard and media scan, permissions, Bugly and voice init. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobTest {

    @Test
    public void factsComeFromTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start start = Start.launch();
        start.step("click policyAffirmsFgAgree");
        // The expected height is read from the same Android dimen resource.
        int statusBar = app.getResources().getDimensionPixelSize(
                app.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(statusBar, start.step("GetStatusBarHeight"));
        assertEquals(0, start.step("GetNotchHeight"));
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        // 0.2 is 51 / 255, the system brightness scaled to the range 0 to 1.
        assertEquals(0.2f, (float) start.step("GetScreenBrightness"), 0.001f);
        // Without READ_PHONE_STATE the step answers null.
        assertNull(start.step("GetImei"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // from Android 10 the phone refuses its id to an ordinary app, permission or not
        phone.setReadPhoneStatePermission(false);
        assertEquals("", start.step("GetImei"));
        phone.setReadPhoneStatePermission(true);
        phone.setDeviceId("860000000000001");
        assertEquals("860000000000001", start.step("GetImei"));
        // Robolectric's StatFs counts 4096-byte blocks, so 1024 * 256 available blocks make 1 GiB,
        // which the step answers as 1024 MiB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2048 * 256, 1024 * 256, 1024 * 256);
        assertEquals(1024L, start.step("getFreeDiskSpace"));
        assertEquals(35, start.step("getAndroidSdkVersion"));
        assertEquals(33, start.step("getTargetSdkVersion"));
        assertEquals("pelritec", start.step("GetSDKTag"));
        assertEquals(true, start.step("SyncDitchIDFromSDK"));
        // The text after the step name, Chinese characters included, goes to the clipboard
        // unchanged.
        start.step("copyToClipboard 礼包码ABC");
        assertEquals("礼包码ABC", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        start.step("scanFile /sdcard/DCIM/shot.png");
        Intent scan = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        // The path becomes a file: uri in a media scanner broadcast.
        assertEquals("file:///sdcard/DCIM/shot.png", scan.getDataString());
        start.step("InitBugly 1234567890 false");
        // The InitBugly step also leaves the voice engine initialised.
        assertTrue(GCloudVoiceEngine.getInstance().isInitialised());
    }

    @Test
    public void permissionsAreAskedAndSettingsOpened() throws Exception {
        Start start = Start.launch();
        start.step("click policyAffirmsFgAgree");
        // Nothing has been granted yet, so the check answers false.
        assertEquals(false, start.step("checkPermission android.permission.CAMERA"));
        // The names are comma-separated, and both go out in one request, with request code 1.
        start.step("requestPermission android.permission.CAMERA,android.permission.RECORD_AUDIO");
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(start.game()).getLastRequestedPermission().requestedPermissions);
        assertEquals(1, shadowOf(start.game()).getLastRequestedPermission().requestCode);
        assertEquals(false, start.step("checkShowRequestPermissionRationale android.permission.CAMERA"));
        start.step("goToPermission");
        start.step("openDetailSettingView");
        // The two settings steps start one settings activity each; only the last two of the three
        // started intents are checked.
        assertEquals(3, start.started.size());
        for (Intent intent : start.started.subList(1, 3)) {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
            // Both intents point at this game's own details page.
            assertEquals("package:" + start.game().getPackageName(), intent.getDataString());
        }
        // Granting through the shadow turns the same check true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(true, start.step("checkPermission android.permission.CAMERA"));
    }
}
