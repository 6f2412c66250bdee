/*
 * Logs in with an account, registers a role with the game-assistant service and follows what
 * reaches Unity: the register answer, the unread notification, and one notification per pushed
 * chat. It then opens the service page, leaves it, and unregisters, waiting for GameAssistantApi
 * to show no connection.
 */
package com.lanreza.nemou3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixraro.mgp.sdk.gameassistant.ui.WebViewActivity;
import com.standin.GameAssistantApi;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the game-assistant customer service as the game uses it after login. */
@RunWith(RobolectricTestRunner.class)
public class GameAssistantJobTest {

    private static final String APP = "YOUR_APP_KEY";
    private Start start;

    @After
    public void leave() {
        start.close();
    }

    @Test
    public void registerTellsUnreadAndPushedMessagesThenOpensAndUnregisters() throws Exception {
        start = Start.launch();
        start.step("click policyAffirmsFgAgree");
        start.step("CallSDKLogin");
        start.step("click cx_phone_account_login_tv");
        start.step("type cx_fragment_login_edit_phone player02");
        start.step("type cx_fragment_login_edit_pwd pass5678");
        // The box keeps its state between screens, so it is only clicked while unticked; a click
        // on a ticked box would untick it.
        if (!start.<android.widget.CheckBox>view("loginFgAgreementCheck").isChecked()) {
            start.step("click loginFgAgreementCheck");
        }
        start.step("click cx_fragment_login_button_login");
        // One chat pushed before registering leaves an unread message to report.
        GameAssistantApi.push(APP, "r71", "chat");
        UnityPlayer.messages.clear();

        start.step("registerGameAssistantCustomerService r71");
        // Both the register answer and the notification must arrive, and the push connection must
        // be up before the next chat is pushed.
        ServicesJobTest.awaitHttp(start, () -> UnityPlayer.messages.size() >= 2 && !GameAssistantApi.connectedHosts(APP, "r71").isEmpty());
        assertEquals("[_AppRoot.OnNativeMessage: RegisterCustomerService#True, _AppRoot.OnNativeMessage: GameAssistantNotification#100]",
                UnityPlayer.messages.toString());
        // A chat pushed while connected brings a third message, a notification like the first one.
        GameAssistantApi.push(APP, "r71", "chat");
        ServicesJobTest.awaitHttp(start, () -> UnityPlayer.messages.size() >= 3);
        assertEquals("_AppRoot.OnNativeMessage: GameAssistantNotification#100", UnityPlayer.messages.get(2));

        start.step("openGameAssistantCustomerService");
        assertTrue(start.activity() instanceof WebViewActivity);
        // back leaves the page before unregistering.
        start.step("back");
        start.step("unRegisterGameAssistantCustomerService");
        ServicesJobTest.awaitHttp(start, () -> GameAssistantApi.connectedHosts(APP, "r71").isEmpty());
        assertTrue(GameAssistantApi.connectedHosts(APP, "r71").isEmpty());
    }
}
