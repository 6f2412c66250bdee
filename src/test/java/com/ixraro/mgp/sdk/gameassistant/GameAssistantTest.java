/*
 * Drives the GameAssistant singleton through init, registerSDK, open and unRegisterSDK against
 * StandInServer, recording each OnRegisterListener callback as a short string in events so whole
 * sequences can be compared at once. Android never starts MessagePushService here: startPush
 * builds it from the next intent the code asked to start, and the controller is kept in push.
 * Asynchronous answers are waited for with await, which polls a condition while running the main
 * looper. tearDown clears the singleton and destroys the service, so no test sees the previous
 * one's socket or listener.
 */
package com.ixraro.mgp.sdk.gameassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraro.mgp.sdk.gameassistant.config.Constants;
import com.ixraro.mgp.sdk.gameassistant.config.GsParam;
import com.ixraro.mgp.sdk.gameassistant.gs.R;
import com.ixraro.mgp.sdk.gameassistant.listener.OnRegisterListener;
import com.ixraro.mgp.sdk.gameassistant.net.UploadHelper;
import com.ixraro.mgp.sdk.gameassistant.receiver.MsgReceiver;
import com.ixraro.mgp.sdk.gameassistant.service.MessagePushService;
import com.ixraro.mgp.sdk.gameassistant.ui.WebViewActivity;
import com.ixraro.mgp.sdk.gameassistant.ui.bridge.GSProxyBridge;
import com.ixraro.mgp.sdk.gameassistant.utils.Md5Util;
import com.standin.GameAssistantApi;
import com.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game-assistant customer service as GameMainActivity drives it, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameAssistantTest {
    /**
     * The app key that StandInServer accepts; register with NO_SUCH_APP shows how any other key is
     * refused.
     */
    private static final String APP = "YOUR_APP_KEY";

    /**
     * Each callback appends one entry, e.g. "success true 1", so toString shows the order and
     * arguments of every call.
     */
    private final List<String> events = new ArrayList<>();
    private final OnRegisterListener listener = new OnRegisterListener() {
        @Override
        public void registerSuccess(boolean hasCustomerService, int newMessageNum) {
            events.add("success " + hasCustomerService + " " + newMessageNum);
        }

        @Override
        public void registerError(String errorMessage) {
            events.add("error " + errorMessage);
        }

        @Override
        public void onRemoveServiceIconMessage() {
            events.add("remove");
        }

        @Override
        public void onNewMessage(int newMessageNum) {
            events.add("new " + newMessageNum);
        }
    };
    private Activity activity;
    private ServiceController<MessagePushService> push;

    @Before
    public void setUp() throws Exception {
        // The server runs before each test; the activity is fully set up so the SDK can start
        // services and activities from it.
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // GameAssistant is a singleton, so without this its state would outlive the test.
        GameAssistant.getInstance().onDestroy();
        // push is null when a test never started the service or has already destroyed it itself.
        if (push != null) {
            push.destroy();
        }
    }

    @Test
    public void registerAnswersWithTheUnreadCountAndConnectsThePush() throws Exception {
        // A chat pushed before registering is what register reports as unread, 1 here.
        GameAssistantApi.push(APP, "role-r", "chat");
        register(APP, "role-r", false, false);
        assertEquals("[success true 1]", events.toString());
        startPush();
        // Waiting for UploadHelper.isRegistered ensures the push connection is in place before the
        // hosts are read; with both flags false the host is push-secure.example.
        await(() -> UploadHelper.isRegistered);
        assertEquals("[push-secure.example]", GameAssistantApi.connectedHosts(APP, "role-r").toString());
    }

    @Test
    public void registerRefusedByTheServerReportsTheError() throws Exception {
        register("NO_SUCH_APP", "role-e", false, false);
        assertEquals("[error unknown appKey]", events.toString());
        // A refused register must leave no service start pending.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void pushedChatAndRemoveReachTheListener() throws Exception {
        register(APP, "role-old", false, false);
        startPush();
        await(() -> UploadHelper.isRegistered);
        // a switch of account registers the new role: the service's next start drops the old role's socket
        register(APP, "role-p", false, false);
        // Delivers the second start to the running service with start id 2, as Android does for a
        // service that already exists, instead of creating a new one.
        push.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        await(() -> GameAssistantApi.connectedHosts(APP, "role-old").isEmpty()
                && GameAssistantApi.connectedHosts(APP, "role-p").size() == 1);

        // Each push answers an id that acked later confirms; waiting on the chat's ack before
        // pushing remove keeps the two in order.
        String chat = GameAssistantApi.push(APP, "role-p", "chat");
        await(() -> GameAssistantApi.acked(chat));
        String remove = GameAssistantApi.push(APP, "role-p", "remove");
        await(() -> GameAssistantApi.acked(remove));
        // Idling runs the listener callbacks posted to the main looper before events is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Neither register found an unread message, hence "success true 0" twice; the chat gives
        // "new 1" and the remove gives "remove".
        assertEquals("[success true 0, success true 0, new 1, remove]", events.toString());
    }

    @Test
    public void openShowsThePageOfTheRegisteredLayoutWithItsBridge() throws Exception {
        register(APP, "role-o", false, false);
        GameAssistant.getInstance().open();
        // open starts WebViewActivity from the registered activity; the test takes that intent and
        // builds the page from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // gameLayout "0": the landscape panel
        ViewGroup.LayoutParams panel = page.findViewById(R.id.plugin_gs_root).getLayoutParams();
        assertTrue(panel.width > panel.height);
        assertEquals("客服中心", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView web = shadowOf(page.webView);
        // The index page gets the app key, role, service key and tenant from GsParam, plus
        // newFlag.
        assertEquals("https://api.example/cs/index.html?appkey=YOUR_APP_KEY&roleId=role-o"
                + "&serviceKey=YOUR_SERVICE_KEY&tenantId=YOUR_TENANT_ID&newFlag=true", web.getLastLoadedUrl());

        // The page exposes the bridge to JavaScript under the name gachannel.
        GSProxyBridge bridge = (GSProxyBridge) web.getJavascriptInterface("gachannel");
        // sign uses the service secret that GsParam set, appended after the query pairs.
        assertEquals(Md5Util.getMd5Value("id=7&serviceSecret=YOUR_SERVICE_SECRET"), bridge.sign("https://api.example/x?id=7"));
        bridge.getDeviceInfo();
        // getDeviceInfo answers by evaluating a deviceinfo(...) call whose argument is JSON text
        // with brand, model, system and connection.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().matches(
                "javascript:deviceinfo\\('\\{\"brand\":.*\"model\":.*\"system\":.*\"connection\":.*\\}'\\)"));
        bridge.closeDirectly();
        assertTrue(page.isFinishing());

        // an index answer without a layout section: the portrait page opens all the same
        com.ixraro.mgp.sdk.gameassistant.config.Config bare = intent.getParcelableExtra(Constants.LAYOUT_INFO);
        bare.setGameLayout(null);
        page = Robolectric.buildActivity(WebViewActivity.class, new Intent(intent).putExtra(Constants.LAYOUT_INFO, bare)).setup().get();
        // The missing layout section must not change the url the page loads.
        assertEquals(web.getLastLoadedUrl(), shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void unregisterStopsThePushAndDropsTheReceiver() throws Exception {
        register(APP, "role-u", false, false);
        startPush();
        await(() -> UploadHelper.isRegistered);
        GameAssistant.getInstance().unRegisterSDK(activity);

        Application app = RuntimeEnvironment.getApplication();
        // The shadow records the stop request; destroying the service is left to the test, as
        // Android would do it.
        assertEquals(MessagePushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        push.destroy();
        // Cleared so that tearDown does not destroy the service a second time.
        push = null;
        await(() -> GameAssistantApi.connectedHosts(APP, "role-u").isEmpty());
        assertFalse(UploadHelper.isRegistered);
        // No MsgReceiver may remain among the application's receivers.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver instanceof MsgReceiver));
    }

    @Test
    public void theFlagsChooseTheIndexAndPushHosts() throws Exception {
        // Each row holds the international flag, the debug flag, the expected index url and the
        // expected push host; e.g. international alone gives the intl https index and
        // push-secure-intl.example.
        String[][] cases = {
                {"false", "false", "https://api.example/api/v1/index", "push-secure.example"},
                {"true", "false", "https://intl.example/api/v1/index", "push-secure-intl.example"},
                {"false", "true", "http://staging.example/api/v1/index", "push-cn.example"},
                {"true", "true", "http://staging-intl.example/api/v1/index", "push-intl.example"},
        };
        for (String[] c : cases) {
            GsParam param = param(APP, "role-f", Boolean.parseBoolean(c[0]), Boolean.parseBoolean(c[1]));
            // init alone sets the index url; no register is needed for it.
            GameAssistant.getInstance().init(activity.getApplication(), param);
            assertEquals(c[2], UploadHelper.getIndexUrl());
            // Starting the service directly with this param, role included, takes the place of the
            // start that registerSDK would request.
            MessagePushService.start(activity, param);
            startPush();
            await(() -> GameAssistantApi.connectedHosts(APP, "role-f").contains(c[3]));
            push.destroy();
            // Waiting for the socket to close keeps the next case from seeing this case's host.
            await(() -> GameAssistantApi.connectedHosts(APP, "role-f").isEmpty());
        }
    }

    /**
     * Inits with no role in GsParam and passes the role to registerSDK instead. It returns only
     * once the listener has answered one more time, with either success or error, so callers can
     * read events right away.
     */
    private void register(String appKey, String role, boolean international, boolean debug) throws Exception {
        GameAssistant.getInstance().init(activity.getApplication(), param(appKey, null, international, debug));
        int answers = events.size();
        GameAssistant.getInstance().registerSDK(activity, role, listener);
        await(() -> events.size() > answers);
    }

    /** The keys that GameMainActivity sets. */
    private static GsParam param(String appKey, String role, boolean international, boolean debug) {
        GsParam param = new GsParam();
        param.setAppKey(appKey);
        param.setServiceKey("YOUR_SERVICE_KEY");
        param.setServiceSecret("YOUR_SERVICE_SECRET");
        param.setTenantId("YOUR_TENANT_ID");
        param.setRoleId(role);
        param.setInternational(international);
        param.setDebug(debug);
        return param;
    }

    /** Android starting the service that the code asked for. */
    private void startPush() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Needs a pending service start from registerSDK or MessagePushService.start, or the
        // intent is null; the start is delivered with flags 0 and start id 1.
        push = Robolectric.buildService(MessagePushService.class, intent).create().startCommand(0, 1);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 tries 25 ms apart, about 5 seconds; each try idles the main looper so
        // callbacks posted there can run during the wait.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more, so a timeout fails the test instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }
}
