/*
 * Logs in an account that has phone and ID details, opens the account manager and clicks each of
 * its buttons in turn. Each step checks a view of the page that opens and returns with back. Web
 * pages are checked by the URL their WebView loaded, and logout must reach the listener.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.standin.U17173Api;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManagerJobTest {

    /**
     * deleteUserMode is static on U17173Api, so it goes back to 0 after each test.
     */
    @After
    public void serverAsBefore() {
        U17173Api.deleteUserMode = 0;
    }

    /**
     * Every page returns to the manager, which is recognised by its tvAccount view.
     */
    private static void back(P17173Channel channel) throws Exception {
        channel.click("btnBack");
        assertNotNull(channel.find("tvAccount"));
    }

    @Test
    public void eachButtonOfTheAccountManagerReachesItsPage() throws Exception {
        U17173Api.addMember("manager01", "secret1", "张三", "110101199003071234", "13800000105");
        U17173Api.deleteUserMode = 1;
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("manager01", "secret1");
        G17173.getInstance().showAccountManage(channel.activity);
        channel.settle();
        assertEquals("manager01", ((TextView) channel.find("tvAccount")).getText().toString());

        channel.click("btnModifyPwd");
        assertNotNull(channel.find("btnNext"));
        back(channel);
        channel.click("btnAccount");
        assertNotNull(channel.find("btnUnbindMobile"));
        back(channel);
        channel.click("btnIdInfo");
        Button submit = channel.find("submit");
        // This member's ID details were given when it was added, so the page shows its submit
        // button disabled.
        assertEquals("已提交", submit.getText().toString());
        assertFalse(submit.isEnabled());
        back(channel);
        channel.click("btnContactCustomerService");
        assertEquals(U17173Api.customerService, ((TextView) channel.find("tvContent")).getText().toString());
        back(channel);

        channel.click("btnPrivacy");
        assertEquals("https://game.example/agreement/privacy", shadowOf((WebView) channel.find("webView")).getLastLoadedUrl());
        // btnClose shuts the web page so the manager is in front again.
        channel.click("btnClose");
        channel.click("btnDeleteAccount");
        assertEquals("https://game.example/test/zt/test-prod/off", shadowOf((WebView) channel.find("webView")).getLastLoadedUrl());
        channel.click("btnClose");

        channel.click("btnLogout");
        // The last thing the listener received must be the logout.
        assertEquals("logout", channel.received.get(channel.received.size() - 1));
    }
}
