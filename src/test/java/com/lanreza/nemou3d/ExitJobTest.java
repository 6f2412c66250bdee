/*
 * Clears the Unity messages after the policy step, then checks that the exit confirm sends none
 * and that the quit alert sends QuitGame to _AppRoot.
 */
package com.lanreza.nemou3d;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: exit. The default channel has no exit screen, so the game's confirm dialog asks. */
@RunWith(RobolectricTestRunner.class)
public class ExitJobTest {

    @Test
    public void exitAndQuitAlertConfirmThenQuit() throws Exception {
        Start start = Start.launch();
        start.step("click policyAffirmsFgAgree");
        UnityPlayer.messages.clear();
        start.step("CallSDKExit");
        start.step("click button1");
        // button1 on the exit confirm leaves the list empty, while button3 on the quit alert below
        // sends QuitGame.
        assertEquals("[]", UnityPlayer.messages.toString());
        start.step("ShowQuitAlert");
        start.step("click button3");
        assertEquals("[_AppRoot.OnNativeMessage: QuitGame]", UnityPlayer.messages.toString());
    }
}
