/*
 * Opens the rampage page the way the game does and checks the signed portal url in the intent. It
 * then builds WebViewActivity from that intent to check the load, back navigation and the
 * rpchannel bridge. The page's parts are reached through page.state, which holds its web view and
 * close button.
 */
package com.ixraro.mgp.sdk.rampage;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixraro.mgp.sdk.rampage.config.RampageUserInfo;
import com.ixraro.mgp.sdk.rampage.ui.WebViewActivity;
import com.ixraro.mgp.sdk.rampage.ui.bridge.RPProxyBridge;
import com.ixraro.mgp.sdk.rampage.utils.MD5Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The rampage page as GameMainActivity.openStrawberry opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RampageSDKTest {

    @Test
    public void openStartsThePageWithTheSignedPortalUrl() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> extendInfo = new HashMap<>();
        extendInfo.put("roleID", "r1");
        // A non-ASCII server name and an account with a space check that the url's values survive
        // encoding.
        extendInfo.put("serverName", "一区");
        RampageSDK.getInstance().open(game, new RampageUserInfo.Builder()
                .setAccount("acc 1").setVipLevel(3).setExtendInfo(extendInfo).build());

        Intent intent = shadowOf(game).getNextStartedActivity();
        String url = intent.getStringExtra("rampageWebUrl");
        assertTrue(url, url.startsWith("https://portal.example/#/?platform=1&pushId=1234567890&os=2&deviceNo="));
        // The parameters sit after "#/?" in the fragment, where Uri cannot read them as a query,
        // so they are moved into the query of a plain url; getQueryParameter then decodes them,
        // e.g. the account reads back as "acc 1".
        Uri query = Uri.parse("https://portal.example/?" + url.substring(url.indexOf("#/?") + 3));
        assertEquals("YOUR_SERVICE_KEY", query.getQueryParameter("serviceKey"));
        assertEquals("acc 1", query.getQueryParameter("account"));
        assertEquals("3", query.getQueryParameter("vipLevel"));
        // extendInfo travels as JSON text.
        assertEquals("一区", new JSONObject(query.getQueryParameter("extendInfo")).getString("serverName"));
        // code is the MD5 of the secret key, the service key, 12, the device number and the
        // current time joined in that order, taking deviceNo and currentTime from the url itself.
        assertEquals(MD5Utils.getMd5Value("YOUR_SECRET_KEY" + "YOUR_SERVICE_KEY" + 12
                        + query.getQueryParameter("deviceNo") + query.getQueryParameter("currentTime")),
                query.getQueryParameter("code"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The page loads exactly the url it was given.
        assertEquals(url, shadowOf(page.state.webView).getLastLoadedUrl());

        // back from a second page goes back to the first and keeps the page open
        shadowOf(page.state.webView).pushEntryToHistory(url);
        // Two history entries make the portal page the previous one; back is sent as a full key
        // down and key up pair.
        shadowOf(page.state.webView).pushEntryToHistory("https://portal.example/#/gift");
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The web view went back instead of the activity finishing.
        assertEquals(url, page.state.webView.copyBackForwardList().getCurrentItem().getUrl());
        assertFalse(page.isFinishing());
    }

    @Test
    public void theBridgeAnswersAndAsksForPermissionsAndTheCloseButtonCloses() {
        Intent intent = new Intent().putExtra("rampageWebUrl", "https://portal.example/#/?platform=1");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The page exposes RPProxyBridge to JavaScript as rpchannel.
        RPProxyBridge bridge = (RPProxyBridge) shadowOf(page.state.webView).getJavascriptInterface("rpchannel");

        shadowOf(page.getApplication()).grantPermissions(RECORD_AUDIO);
        // The checks answer the strings "true" and "false", which is what JavaScript receives.
        assertEquals("true", bridge.hasRecordAudioPermission());
        assertEquals("false", bridge.hasCameraPermission());
        bridge.requestCameraPermission();
        // Idling lets the camera request reach the activity as a started-for-result activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{CAMERA}, shadowOf(page).getNextStartedActivityForResult().intent
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));

        // The close button finishes the page.
        page.state.closeButton.performClick();
        assertTrue(page.isFinishing());
    }
}
