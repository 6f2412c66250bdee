/*
 * Opens UnityPlayerActivity and checks both ways out of showSoftInput. Clicking dialog.c.a sends
 * _Keyboard.OnDone with the text and closes the dialog, while pressing back on a second dialog
 * sends _Keyboard.OnCanceled.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The engine's text input runs through Unity's soft-input dialog (U) and its back handling (D, C). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftInputTest {

    @Test
    public void okSendsTheTextAndBackCancels() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        // messages belongs to the class, so it is emptied after setup; indexes 0 and 1 then hold
        // only this test's messages.
        UnityPlayer.messages.clear();

        activity.mUnityPlayer.showSoftInput("hello", false, false);
        U dialog = (U) ShadowDialog.getLatestDialog();
        dialog.c.a.performClick();
        // Idling lets anything the click posted to the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("_Keyboard.OnDone: hello", UnityPlayer.messages.get(0));
        assertFalse(dialog.isShowing());

        activity.mUnityPlayer.showSoftInput("typed", false, true);
        ((U) ShadowDialog.getLatestDialog()).onBackPressed();
        assertEquals("_Keyboard.OnCanceled: typed", UnityPlayer.messages.get(1));
    }
}
