/*
 * Each test makes the same microphone request through GSProxyBridge, then answers Android's
 * permission dialog with a denial and checks what the user is shown. Robolectric records the
 * permission request as an activity started for result, so denyOnce takes that request and feeds
 * back a result carrying the names and results extras that Android uses. Only the rationale flag
 * decides whether the denial ends in a toast or in a dialog.
 */
package com.ixraro.mgp.sdk.gameassistant;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.gameassistant.gs.R;
import com.ixraro.mgp.sdk.gameassistant.ui.bridge.GSProxyBridge;
import com.ixraro.mgp.sdk.gameassistant.utils.ResourcesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The page's microphone request (gachannel's requestRecordAudioPermission), answered "deny" by Android. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionInterceptorTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourcesUtil.init(activity);
        new GSProxyBridge(activity, new WebView(activity), "S").requestRecordAudioPermission();
        // Idling lets the request reach the activity, so it is waiting as a started-for-result
        // activity when each test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deniedShowsAToastNamingThePermission() {
        // With the rationale on, Android would still ask again, so a toast is enough and no dialog
        // appears.
        denyOnce(true);
        assertEquals("授权失败，请正确授予麦克风权限", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedForGoodLeadsToTheSettingsPageAndBackToTheDialog() {
        // With the rationale off the denial is for good, and the dialog offers Android's app
        // details settings instead.
        denyOnce(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("获取权限失败，请手动授予麦克风权限",
                ((TextView) dialog.findViewById(R.id.gs_permission_sdk_message)).getText().toString());
        dialog.findViewById(R.id.gs_permission_sdk_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings page is started for result; that result, handled below, is what brings the
        // dialog back.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());

        // back from the settings page, still not granted: the dialog again
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A new dialog, not the first one, must be showing.
        assertEquals(true, ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Android's permission dialog answering "deny"; rationale: whether Android would still ask again. */
    private void denyOnce(boolean rationale) {
        // Set before the answer arrives, because the denial handling reads it.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, rationale);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{RECORD_AUDIO})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        // RESULT_OK carrying a DENIED result is how a user's deny returns; idling runs whatever
        // the handling posts.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
