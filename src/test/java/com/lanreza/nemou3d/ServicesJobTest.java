/*
 * Exercises the game's services that run without a login: the prohibit notice, the uid file, role
 * events and the chat. Also holds awaitHttp, which the other test classes use to wait for answers
 * to real HTTP requests by settling the program again and again. Setup launches the game, agrees
 * to the policy and empties Unity's message log.
 */
package com.lanreza.nemou3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.pelritec.sdk.utils.SGUtils;
import com.pelritec.sdk.view.fragment.user.PelriTecProhibitFragment;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.activity.SobotChatActivity;
import com.standin.PelriTecServicesApi;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Jobs of the game's services that need no login: prohibit notice, uid, role data, chat. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobTest {

    private Start start;

    @Before
    public void startGame() throws Exception {
        start = Start.launch();
        start.step("click policyAffirmsFgAgree");
        UnityPlayer.messages.clear();
    }

    @After
    public void leave() {
        start.close();
    }

    /** Lets the program settle until what the answer of a real HTTP request does is done (a few seconds at most). */
    static void awaitHttp(Start start, java.util.function.BooleanSupplier done) throws Exception {
        // Checks done before each settle, with at most 10 settles; when done never holds it
        // returns quietly, and the caller's next assertion fails instead.
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            start.settle();
        }
    }

    @Test
    public void prohibitShowsTheServersNotice() throws Exception {
        start.step("CallSdkShowProhibit");
        assertEquals("您的账号因违规已被封禁\n如有疑问请联系客服", start.<TextView>view("ly_prohibit_body").getText().toString());
        start.step("click ly_prohibit_agree");
        // Agreeing removes the notice fragment.
        assertTrue(!PelriTecProhibitFragment.getInstance().isAdded());
    }

    @Test
    public void uidIsMappedToThePlatformIdInTheCidFile() throws Exception {
        start.step("CallSetUID 7001");
        // The file's name is the md5 of "cid" plus ".txt", in the documents directory.
        File cid = new File(start.game().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), SGUtils.md5("cid") + ".txt");
        // PIDS is keyed by channel and uid and gives the platform id handed out for uid 7001.
        String pid = PelriTecServicesApi.PIDS.get("pelritec/7001");
        awaitHttp(start, cid::exists);
        // The file holds the md5 of the platform id followed by "_pelritec", then a newline.
        assertEquals(SGUtils.md5(pid + "_pelritec") + "\n", Files.readString(cid.toPath()));
    }

    @Test
    public void roleDataReachesTheEventLog() throws Exception {
        PelriTecServicesApi.EVENTS.clear();
        start.step("CallSetUID 7001");
        start.step("CallSetRoleInfo 3 三区 r9 青云 12 1700000000");
        start.step("CallSDKSendData 2 r9 青云 1 1700000000 3 三区");
        start.step("CallSDKSendData 3 r9 青云 1 1700000000 3 三区");
        start.step("CallSDKSendData 4 r9 青云 13 1700000000 3 三区");
        start.step("CallSDKSendData 5 r9 青云 13 1700000000 3 三区");
        start.step("CallSDKReportOther 1 月卡 m1 13 1700000000 3");
        // Five calls lead to only three events, so the wait stops at three.
        awaitHttp(start, () -> PelriTecServicesApi.EVENTS.size() >= 3);
        StringBuilder events = new StringBuilder();
        for (JSONObject event : PelriTecServicesApi.EVENTS) {
            // optString gives "" for a missing field: initServer's entry therefore ends in a bare
            // space, and roleUpgrade's has no role id.
            events.append(event.getString("func")).append(' ').append(event.getString("uid")).append(' ')
                    .append(event.getString("serverId")).append(' ').append(event.optString("roleId"))
                    .append(event.optString("roleName")).append(event.optString("roleLevel")).append(';');
        }
        assertEquals("initServer 7001 3 ;roleCreate 7001 3 r9青云1;roleUpgrade 7001 3 青云13;", events.toString());
        // None of these calls answers Unity.
        assertEquals("[]", UnityPlayer.messages.toString());
    }

    @Test
    public void chatOpensWithTheUsersVipAndTellsTheUnreadCount() throws Exception {
        // VIP level 2 is stored for uid 7003 before the uid is set.
        PelriTecServicesApi.VIP.put("7003", 2);
        start.step("CallSetUID 7003");
        // Queues one message for partner 7003, so the first count is True.
        ZCSobotApi.receive(start.game(), "7003", "您好，请问有什么可以帮您？");
        start.step("GetCustomerServiceMsgNum");
        start.step("CallOpenCustomerService");
        awaitHttp(start, () -> start.activity() instanceof SobotChatActivity);
        assertEquals("7003", start.activity().getIntent().getStringExtra(SobotChatActivity.EXTRA_PARTNER));
        // The True message comes from the first GetCustomerServiceMsgNum, which ran before the
        // chat was opened.
        assertEquals("_AppRoot.OnNativeMessage: CustomerServiceUnread_True", UnityPlayer.messages.get(0));
        UnityPlayer.messages.clear();
        start.step("GetCustomerServiceMsgNum");
        // Once the chat has been opened the message counts as read, and this one step sends the
        // False answer twice.
        assertEquals("[_AppRoot.OnNativeMessage: CustomerServiceUnread_False, _AppRoot.OnNativeMessage: CustomerServiceUnread_False]",
                UnityPlayer.messages.toString());
    }
}
