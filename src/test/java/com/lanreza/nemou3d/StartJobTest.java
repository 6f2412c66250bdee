/*
 * Launches the game from the policy screen and checks the start-up paths: agreeing, refusing, init
 * failing, a notice, an update notice and the update log's retries. The tests change the server's
 * answers through static PelriTecApi fields and StandInServer routes, and check the game's
 * messages in UnityPlayer.messages and the shown views. reset puts the notice and version fields
 * back and starts the server again, since one test stops it.
 */
package com.lanreza.nemou3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelritec.sdk.net.SGUpdateLogPost;
import com.pelritec.sdk.view.fragment.PelriTecNoticeFragment;
import com.pelritec.sdk.view.fragment.splash.PelriTecReminderFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecUpdateNoticeFragment;
import com.standin.PelriTecApi;
import com.standin.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** Job: start and init, from the launcher's policy screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void clear() {
        UnityPlayer.messages.clear();
    }

    @After
    public void reset() throws Exception {
        PelriTecApi.display = "0";
        PelriTecApi.newestVersion = null;
        // failedInitShowsTheNetworkDialogWhichQuits stops the server, and each later test needs it
        // running.
        StandInServer.start();
    }

    @Test
    public void agreedPolicyStartsTheGame() throws Exception {
        Start start = Start.launch();
        start.step("click policyAffirmsFgAgree");
        assertTrue(start.activity() instanceof GameMainActivity);
        // Init sends the default channel name, pelritec.
        assertEquals("[_AppRoot.OnNativeMessage: SyncDitchID#pelritec]", UnityPlayer.messages.toString());
    }

    @Test
    public void refusedPolicyShowsTheReminder() throws Exception {
        Start start = Start.launch();
        start.step("click policyAffirmsFgCancel");
        assertTrue(start.find("reminderFgTips").isShown());
        assertTrue(((androidx.fragment.app.FragmentActivity) start.activity()).getSupportFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof PelriTecReminderFragment));
    }

    @Test
    public void failedInitShowsTheNetworkDialogWhichQuits() throws Exception {
        Start start = Start.launch();
        // Stopped after the launch and before agreeing, so the init request fails.
        StandInServer.stop();
        start.step("click policyAffirmsFgAgree");
        // Gives the failed init time to show the network dialog.
        start.step("wait 10");
        start.step("click button1");
        assertEquals("[_AppRoot.OnNativeMessage: QuitGame]", UnityPlayer.messages.toString());
    }

    @Test
    public void noticeIsShown() throws Exception {
        PelriTecApi.display = "1";
        PelriTecApi.announcement = "今晚22点维护<br>请提前下线";
        Start start = Start.launch();
        start.step("click policyAffirmsFgAgree");
        // The notice's <br> is shown as a line break.
        assertEquals("今晚22点维护\n请提前下线", start.<android.widget.TextView>view("cx_dialog_notice_msg").getText().toString());
        start.step("click cx_dialog_notice_agree");
        assertTrue(!PelriTecNoticeFragment.getInstance("").isAdded());
    }

    @Test
    public void newerVersionShowsTheUpdateNotice() throws Exception {
        // The server reports 1.1 as the newest version, and the update notice opens with the
        // server's update message.
        PelriTecApi.newestVersion = "1.1";
        Start start = Start.launch();
        start.step("click policyAffirmsFgAgree");
        assertTrue(PelriTecUpdateNoticeFragment.getInstance().isAdded());
        assertEquals(PelriTecApi.updateMsg, start.<android.widget.TextView>view("cx_approve_msg").getText().toString());
    }

    @Test
    public void theUpdateLogIsSentAgainUntilTheServerTakesIt() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        // The first two posts get errno 1001 and the third gets 1000: posts 1 and 2 get 1001, post
        // 3 gets 1000. The sender tries again until it gets 1000.
        StandInServer.route(PelriTecApi.G, "/log/logUpdate", call ->
                StandInServer.Reply.json(200, "{\"errno\":\"" + (posts.incrementAndGet() < 3 ? "1001" : "1000") + "\"}"));
        Start start = Start.launch();
        start.step("click policyAffirmsFgAgree");
        SGUpdateLogPost.instance().logUpdateStart(start.activity());
        // Waits up to 50 × 100 ms = 5 s for the third post. An extra post after it would make the
        // count 4 and fail.
        for (int i = 0; i < 50 && posts.get() < 3; i++) {
            Thread.sleep(100);
        }
        assertEquals(3, posts.get());
    }
}
