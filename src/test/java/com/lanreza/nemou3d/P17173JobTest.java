/*
 * Runs the game on the p17173 channel and follows each game call through GameMainActivity into the
 * 17173 SDK and back. The tests drive the SDK's own pages with a Start and check four things: the
 * game's messages in UnityPlayer.messages, the SDK's UserManager, the window views, and what
 * U17173Api and PelriTecServicesApi recorded. The SDK keeps users, dialogs and trackers in
 * singletons that outlive one test, so startTheGame clears them before each launch and close
 * clears the trackers after it. login spaces logins more than a second apart, because the SDK
 * ignores one that comes sooner after the last.
 */
package com.lanreza.nemou3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.view.WindowManagerGlobal;

import com.pelritec.game.P17173Charger;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.model.SGResult;
import com.sobot.chat.activity.SobotChatActivity;
import com.standin.PelriTecServicesApi;
import com.standin.U17173Api;
import com.u17173.game.operation.DialogManager;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.model.LoginResult;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.util.UserAgent;
import com.u17173.game.operation.view.FloatLayout;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The game's calls on the p17173 channel (the -Pp17173 build: its properties name the channel), from
 * the start through GameMainActivity to the 17173 SDK and back.
 */
@RunWith(RobolectricTestRunner.class)
public class P17173JobTest {

    private Start start;
    /**
     * Start time of the previous login in milliseconds. It is 0 before the first login, so the
     * first login does not wait.
     */
    private long lastLogin;

    @Before
    public void startTheGame() throws Exception {
        // a fresh phone: no user or dialogs left in the SDK's memory by an earlier test
        UserManager.getInstance().cleanUser();
        // Dialogs left by an earlier test would stay in the SDK's dialog manager.
        DialogManager.getInstance().clear();
        UnityPlayer.messages.clear();
        start = Start.launch();
        // Unlike LoginJobTest, the messages are not cleared after the policy, so init's
        // SyncDitchID stays first.
        start.step("click policyAffirmsFgAgree");
    }

    @After
    public void close() {
        start.close();
        // the next test's application adds its own trackers
        EventTracker.getInstance().getPlatforms().clear();
    }

    /** Logs player01 in on the 17173 account page; the SDK drops a login within a second of the last. */
    private void login() throws Exception {
        // Waits until 1100 ms have passed since the last login, leaving a margin over the SDK's
        // one second. Example: a login 300 ms ago means an 800 ms sleep. Math.max turns a wait
        // below zero into no wait.
        Thread.sleep(Math.max(0, lastLogin + 1100 - System.currentTimeMillis()));
        lastLogin = System.currentTimeMillis();
        start.step("CallSDKLogin");
        start.step("click btnAccountLogin");
        start.step("type vgInputAccount player01");
        start.step("type vgInputPassword secret1");
        start.step("click btnLogin");
    }

    private static FloatLayout floatMenu() {
        // Looks through every window view for a FloatLayout that is shown; it returns null when
        // the menu is hidden or absent.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof FloatLayout && view.isShown()) {
                return (FloatLayout) view;
            }
        }
        return null;
    }

    private String last() {
        // The newest message the game received.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void initSendsTheChannelOnce() {
        // Init sends the channel name exactly once.
        assertEquals("[_AppRoot.OnNativeMessage: SyncDitchID#p17173]", UnityPlayer.messages.toString());
    }

    @Test
    public void loginOnThe17173PagesAuthenticatesTheGame() throws Exception {
        login();
        // The auth JSON follows the first '#'. Its channelParam is a JSON string that holds the
        // SDK user's token as authorization, the SDK's user agent and the app id.
        String auth = last().substring(last().indexOf('#') + 1);
        assertTrue(last(), last().startsWith("_AppRoot.OnNativeMessage: AuthSuccess#"));
        JSONObject channel = new JSONObject(new JSONObject(auth).getString("channelParam"));
        assertEquals(UserManager.getInstance().getUser().token, channel.getString("authorization"));
        assertEquals(UserAgent.getInstance().getValue(), channel.getString("userAgent"));
        assertEquals("YOUR_APP_ID", channel.getString("app_id"));
    }

    @Test
    public void aLoginResultWithoutItsFieldsFailsTheGamesLogin() throws Exception {
        login();
        // Reports a login result whose JSON has only an authorization field; settle runs the
        // posted callback, and the game gets AuthFail.
        G17173.getInstance().notifyLoginSuccess(new LoginResult("{\"authorization\":\"t\"}"));
        start.settle();
        assertEquals("_AppRoot.OnNativeMessage: AuthFail", last());
    }

    @Test
    public void switchAccountAndLogoutLogTheGameOut() throws Exception {
        login();
        start.step("CallSDKSwitchLogin");
        assertEquals("_AppRoot.OnNativeMessage: LogoutSuccess", last());
        // Switching also clears the SDK's user, so a new login is needed.
        assertNull(UserManager.getInstance().getUser());
        login();
        start.step("CallSDKLogout");
        assertEquals("_AppRoot.OnNativeMessage: LogoutSuccess", last());
        // Logging out also removes the float menu.
        assertNull(floatMenu());
    }

    @Test
    public void theMenuIsThe17173FloatWindowWhichOpensTheAccountCenter() throws Exception {
        login();
        assertNotNull(floatMenu());
        start.step("CallSDKHideMenu");
        assertNull(floatMenu());
        start.step("CallSDKShowMenu");
        // the channel has no account center of its own: the game's call shows nothing, the float opens the SDK's
        start.step("CallSDKShowAccountCenter");
        // The float opens the SDK's account page, which shows the logged-in account.
        start.step("click FloatLayout");
        assertEquals("player01", start.<TextView>view("tvAccount").getText().toString());
    }

    @Test
    public void roleDataGoesToThe17173RoleServerAndItsEvents() throws Exception {
        login();
        // The SDK user's id starts every role report, so it is read after the login.
        String uid = UserManager.getInstance().getUser().id;
        // Clears the reports from the login, so only role data is counted.
        U17173Api.REPORTS.clear();
        start.step("CallSetRoleInfo 3 三区 r77 勇者 12 1700000000");
        // Sends data types 2 to 5 for role r77 on server 3. Types 2 and 3 carry level 1; types 4
        // and 5 carry level 2.
        for (int type = 2; type <= 5; type++) {
            start.step("CallSDKSendData " + type + " r77 勇者 " + (type < 4 ? 1 : 2) + " 1700000000 3 三区");
        }
        // entering the game, a new role (level 1), a level up; the game's 3 and 5 are no events here
        assertEquals(Arrays.asList("role " + uid + " 3 r77 12", "role " + uid + " 3 r77 1", "role " + uid + " 3 r77 2"),
                reports("role "));
        // The official role events carry the user id and an event code, in the order 2, 1, 3.
        assertEquals(Arrays.asList("official/role " + uid + " 2", "official/role " + uid + " 1", "official/role " + uid + " 3"),
                reports("official/role "));
    }

    private static List<String> reports(String kind) {
        // Keeps the recorded reports that start with the prefix, in order. "role " does not match
        // the start of "official/role ", so the two lists stay apart.
        return U17173Api.REPORTS.stream().filter(report -> report.startsWith(kind)).collect(Collectors.toList());
    }

    @Test
    public void payMakesTheGamesOrderThenThe17173PayDialogLeavesItUnpaid() throws Exception {
        login();
        start.step("CallSetUID 100001");
        start.step("CallSetRoleInfo 3 三区 r77 勇者 12 1700000000");
        // The amount is in cents: 600 creates an unpaid game order for gem60, and the SDK's pay
        // button shows ¥6.00, that is 600 / 100.
        start.step("CallSDKPay gem60 60钻石 600 1 extra");
        assertEquals(1, PelriTecServicesApi.ORDERS.values().stream().filter(order -> "gem60".equals(order.optString("goodsId"))
                && order.optInt("amount") == 600 && !order.optBoolean("paid")).count());
        assertEquals("确认支付 ¥6.00", start.<TextView>view("btnPay").getText().toString());

        List<SGResult> results = new ArrayList<>();
        // Wraps the game's pay callback so that each result is recorded and still passed on to the
        // game.
        SGPayCallBackInf game = P17173Charger.payCallBack;
        P17173Charger.payCallBack = result -> {
            results.add(result);
            game.onPay(result);
        };
        start.step("click btnPay");
        // Settles up to 20 times, stopping as soon as a result has come in.
        for (int i = 0; i < 20 && results.isEmpty(); i++) {
            start.settle();
        }
        assertEquals(1, results.size());
        // Exactly one result, with an unknown code, since the order is still unpaid.
        assertEquals(SGResult.CODE_UNKNOWN, results.get(0).getCode());
    }

    @Test
    public void theProhibitNoticeIsFetchedButTheChannelShowsNone() throws Exception {
        start.step("CallSdkShowProhibit");
        // The notice text is fetched and saved under "prohibit" in the "userinfo" preferences, but
        // no dialog or fragment shows it.
        assertEquals("您的账号因违规已被封禁\n如有疑问请联系客服", start.activity()
                .getSharedPreferences("userinfo", android.content.Context.MODE_PRIVATE).getString("prohibit", ""));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(start.activity().getFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void customerServiceOpensTheChat() throws Exception {
        start.step("CallOpenCustomerService");
        // The chat screen becomes the current activity, and the game is told there are no unread
        // messages.
        assertTrue(start.activity() instanceof SobotChatActivity);
        assertEquals("_AppRoot.OnNativeMessage: CustomerServiceUnread_False", last());
    }

    @Test
    public void exitHasNo17173ScreenSoTheGameAsksThenQuits() throws Exception {
        start.step("CallSDKExit");
        // With no exit screen in the channel, the game's own dialog asks; tapping button3 quits.
        start.step("click button3");
        assertEquals("_AppRoot.OnNativeMessage: QuitGame", last());
    }
}
