/*
 * One instance is one run of the app on a phone. start boots the SDK against StandInServer, and
 * every action afterwards goes through settle, which runs posted main-looper work until 300 ms
 * pass without any and gives network replies time to land. Views are searched from the topmost
 * window down, so tests act on whatever page is in front. The listener records logins and logouts
 * in received, which tests count and read.
 */
package com.u17173.game.operation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanreza.nemou3d.Start;
import com.standin.StandInServer;
import com.u17173.game.operation.data.model.CreateOrderParams;
import com.u17173.game.operation.data.model.LoginResult;
import com.u17173.game.operation.data.model.PayResult;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.LoginStateListener;
import com.u17173.game.operation.user.UserManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives G17173 as the p17173 channel does: SGApplication's init, then the game activity's
 * P17173ActivityStubImpl.onCreate and P17173Wrapper.init (afterPermissionResultInit and the login
 * listener, which shows the float menu after a login and hides it after a logout), and the game's
 * login, logout and pay. Screens are used by their views' id names.
 */
public final class P17173Channel {

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt on every boot, so a restart hands the SDK a new activity.
     */
    public Activity activity;
    /** What the login listener received: the login results' JSON, and "logout". */
    public final List<String> received = new ArrayList<>();
    /**
     * Wall-clock milliseconds of the last login call; it is 0 at first, so the first login never
     * waits.
     */
    private long lastLogin;
    /**
     * Kept for pay and waited out the same way.
     */
    private long lastPay;

    /**
     * The server is started before booting because init already sends requests to it.
     */
    public static P17173Channel start() throws Exception {
        StandInServer.start();
        P17173Channel channel = new P17173Channel();
        channel.boot(true);
        return channel;
    }

    /** The next start of the app on the same phone: what the SDK saved stays. */
    public void restart() throws Exception {
        boot(false);
    }

    private void boot(boolean freshPhone) throws Exception {
        // EventTracker is a shared instance; its platform list is emptied before each boot's init.
        EventTracker.getInstance().getPlatforms().clear();
        // SGApplication.onCreate
        G17173.onApplicationInit(app);
        G17173.getInstance().setPayResultToastEnable(true);
        if (freshPhone) {
            // no user or dialogs left in memory by an earlier test
            UserManager.getInstance().cleanUser();
            DialogManager.getInstance().clear();
        }
        // setup takes the activity through create, start and resume before the SDK sees it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // P17173ActivityStubImpl.onCreate and P17173Wrapper.init
        G17173.getInstance().onCreate(activity);
        // The calls follow the channel's own start: onCreate with the activity, then the
        // post-permission init, then the listener.
        G17173.getInstance().afterPermissionResultInit(app);
        G17173.getInstance().setLoginStateListener(new LoginStateListener() {
            @Override
            public void onLogin(LoginResult result) {
                received.add(result.getResult());
                G17173.getInstance().showFloatMenu(activity);
            }

            @Override
            public void onLogout() {
                received.add("logout");
                G17173.getInstance().hideFloatMenu(activity);
            }
        });
        // settle lets init's requests get their replies before the boot returns.
        settle();
    }

    /**
     * The game's login (P17173Wrapper.login). The SDK drops a login within a second of the last one
     * (by the phone's real clock), so a repeat waits out the rest of that second.
     */
    public void login() throws Exception {
        // The guard uses the previous login time, so it must run before lastLogin is updated.
        pastLoginGuard();
        lastLogin = System.currentTimeMillis();
        G17173.getInstance().login(activity);
        settle();
    }

    /** Waits until a login would no longer count as a repeat of the last one. */
    public void pastLoginGuard() throws InterruptedException {
        pastRepeatGuard(lastLogin);
    }

    private static void pastRepeatGuard(long last) throws InterruptedException {
        // Example: a login at 5000 ms and another at 5400 ms waits 5000 + 1100 - 5400 = 700 ms;
        // the extra 100 ms over the SDK's second is margin.
        long wait = last + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
    }

    /** The order as P17173Charger.payFixed makes it. */
    public static CreateOrderParams order() {
        CreateOrderParams order = new CreateOrderParams();
        order.setGoodsAmount(6f);
        order.setGoodsCount(1);
        order.setGoodsId("gem60");
        order.setGoodsName("60钻石");
        order.setOutTradeNo("G20260001");
        order.setPassBackParams("G20260001");
        order.setGameId(1001L);
        order.setPlayerId("role1");
        order.setZoneId("1");
        order.setZoneName("一区");
        return order;
    }

    /** The game's pay (P17173Charger.payFixed); the list gets the results the callback receives. */
    public List<PayResult> pay(CreateOrderParams order) throws Exception {
        pastRepeatGuard(lastPay);
        lastPay = System.currentTimeMillis();
        // The callback adds to this list, which holds only the results that came before settle
        // ended.
        List<PayResult> results = new ArrayList<>();
        G17173.getInstance().pay(activity, order, results::add);
        settle();
        return results;
    }

    /** Logs in with an account on the account login page. */
    public void loginAs(String account, String password) throws Exception {
        // click settles after each press while type only sets text, so the fields are filled on
        // the page that the click left in front.
        login();
        click("btnAccountLogin");
        type("vgInputAccount", account);
        type("vgInputPassword", password);
        click("btnLogin");
    }

    public void logout() throws Exception {
        G17173.getInstance().logout(activity);
        settle();
    }

    public JSONObject lastLogin() throws Exception {
        // Throws if the listener has received nothing, or if the last entry is logout, which is
        // not JSON.
        return new JSONObject(received.get(received.size() - 1));
    }

    /** Runs what is due on the main thread until it stays quiet, waiting for the network. */
    public void settle() throws Exception {
        long quietSince = System.nanoTime();
        // Example: work found at 0 ms is run and resets the clock; if nothing more is posted, the
        // loop ends about 300 ms later after sleeps of 10 ms, which also let network threads post
        // their replies to the main looper.
        while (System.nanoTime() - quietSince < 300_000_000L) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.nanoTime();
            }
            Thread.sleep(10);
        }
    }

    /** Lets the phone's clock run on: what is due by then runs, then the network settles. */
    public void idleFor(Duration duration) throws Exception {
        // The looper's clock moves on by the duration and runs what falls due; settle alone never
        // moves the clock.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    /** A shown view by its id name, topmost window first (pages hidden under it share the ids). */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The window list is in the order the windows were added, so walking it backward reaches
        // the topmost page first.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = Start.find(windows.get(i), id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }

    public void click(String idName) throws Exception {
        // An id name that is not on screen gives null here, and the click then throws.
        find(idName).performClick();
        settle();
    }

    /** Types into an input box of the user pages (vgInput...) or into a text field. */
    public void type(String idName, String text) {
        View view = find(idName);
        // vgInput views are containers, and their etInput child is the text field.
        EditText field = view instanceof EditText ? (EditText) view
                : view.findViewById(app.getResources().getIdentifier("etInput", "id", app.getPackageName()));
        field.setText(text);
    }

    /** The text of the latest SDK toast. */
    public String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // A toast view that is not a TextView is searched for tvStateDesc; with no toast, or a
        // toast without a view, this returns null.
        return view == null ? null : ((TextView) view.findViewById(
                app.getResources().getIdentifier("tvStateDesc", "id", app.getPackageName()))).getText().toString();
    }
}
