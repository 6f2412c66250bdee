/*
 * Logs in, finds the float menu among the window manager's views and drives it with touch events
 * and the main looper's clock. The menu fades, follows a drag, docks back at the left edge, saves
 * its height, opens the account manager on a tap and goes away at logout.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.u17173.game.operation.view.FloatLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatWindowJobTest {

    /**
     * The float menu is a FloatLayout added straight to the window manager, so it is looked for
     * among all window views; null means it is not shown.
     */
    private static FloatLayout floatMenu() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof FloatLayout) {
                return (FloatLayout) view;
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same here; the last argument is the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void theFloatMenuDocksOpensTheAccountManagerAndGoesAtLogout() throws Exception {
        P17173Channel channel = P17173Channel.start();
        assertNull(floatMenu());
        channel.loginAs("player01", "secret1");
        FloatLayout menu = floatMenu();
        assertNotNull(menu);

        // after 3 s it hides at the edge, half seen; dragged away, it docks back at the left edge
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Half alpha on the first child is the hidden, half-seen state.
        assertEquals(0.5f, menu.getChildAt(0).getAlpha(), 0);
        touch(menu, MotionEvent.ACTION_DOWN, 20, 20);
        touch(menu, MotionEvent.ACTION_MOVE, 220, 320);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) menu.getLayoutParams();
        // A move from (20, 20) to (220, 320) shifts the window's x by 200 while the finger is
        // still down.
        assertEquals(200, params.x);
        touch(menu, MotionEvent.ACTION_UP, 220, 320);
        // One second of looper time lets the docking reach x = 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((WindowManager.LayoutParams) menu.getLayoutParams()).x);
        // The y where the menu docked is saved under float-menu-y in the SDK's config.
        assertEquals(params.y, G17173.getInstance().getConfig().readInt("float-menu-y", -1));

        // a tap opens the account manager
        touch(menu, MotionEvent.ACTION_DOWN, 20, 20);
        touch(menu, MotionEvent.ACTION_UP, 20, 20);
        channel.settle();
        assertNotNull(channel.find("tvAccount"));

        channel.logout();
        assertNull(floatMenu());
    }
}
