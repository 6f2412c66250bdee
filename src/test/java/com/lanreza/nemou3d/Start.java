/*
 * Drives the app under Robolectric the way a person and the game would: launch builds a Start,
 * opens the launcher activity and settles, and each step then performs one action and settles
 * again. settle is the hub. It idles the main looper and turns intents the app started into
 * running activities and services, or records them in started. It also drops finished activities
 * and finally calls report, which prints only what changed on the screen. The activity stack, the
 * service map and the last screen line are state that open, settle, close and the lookups (top,
 * find, game, activity) all share, so steps come after launch and close comes last.
 */
package com.lanreza.nemou3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: launches the manifest's launcher activity under Robolectric with the stand-in servers
 * up, and plays a script (-Dscript=FILE), one step a line:
 * a game call (a public method of GameMainActivity with its arguments), click ID (or click ID LINK,
 * a link in a text, or the item of a list that shows LINK), type ID TEXT, answer allow|deny|ok [URI]|cancel (a screen started for a result),
 * back, wait [SECONDS of the phone's clock], shot FILE.png; # starts a comment. It prints what the
 * game receives and what a person sees. Tests drive the program through the same steps.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class Start {

    /**
     * The app's own activities in start order; the last is the top one that activity() and report
     * read. open appends, and settle removes finished ones but never the last one.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** The app's services that are running, by class name. */
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services =
            new java.util.HashMap<>();
    /** The activities started outside this app (settings, players, installers...). */
    public final List<Intent> started = new ArrayList<>();
    /**
     * Every address a WebView has loaded in this run; add returns false for one already seen, so
     * each is printed once.
     */
    private final Set<String> urls = new LinkedHashSet<>();
    /**
     * The last screen line printed; report compares against it so an unchanged screen prints
     * nothing.
     */
    private String lastScreen = "";
    /**
     * How many toasts report has already accounted for, compared with ShadowToast's running count.
     */
    private int toasts;

    /**
     * Plays the file named by the script system property, line by line, on a freshly launched
     * Start; step itself skips blank and # lines.
     */
    @Test
    public void start() throws Exception {
        Start start = launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            start.step(line);
        }
    }

    /** Starts the servers and the launcher activity, and lets the start settle. */
    public static Start launch() throws Exception {
        // The server comes up before anything is launched, so requests made while the app starts
        // already have it.
        StandInServer.start();
        // the phone's shared storage is there, as on a phone
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // a new process: the file provider learns this run's folders anew (Robolectric keeps classes between tests)
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Start start = new Start();
        // The launcher intent is resolved from the manifest through the package manager, and open
        // builds the activity it names.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start.open(intent);
        // Settling runs the start's posted work and follows any activity the launcher starts at
        // once, so the caller gets a screen at rest.
        start.settle();
        return start;
    }

    /** Closes the activities, newest first, as leaving the app does. */
    public void close() {
        // Running services are destroyed first, then activities from the top of the stack down.
        for (org.robolectric.android.controller.ServiceController<? extends android.app.Service> service : services.values()) {
            service.destroy();
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            // finish comes before close so isFinishing is already true while the activity is torn
            // down.
            activities.get(i).get().finish();
            activities.get(i).close();
        }
    }

    /** Plays one script line. */
    public Object step(String line) throws Exception {
        // Splitting on whitespace makes every argument one word, so a link or list item text
        // containing a space cannot be named, and game call arguments carry spaces as a literal \s
        // (see call).
        String[] words = line.trim().split("\\s+");
        // A blank line splits to a single empty word, so blank and # lines both return null
        // without settling.
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return null;
        }
        System.out.println("> " + line.trim());
        Object result = null;
        switch (words[0]) {
            case "click":
                View view = find(words[1]);
                // With a third word, a list or grid is searched by item text; any other view must
                // be a TextView whose text is Spanned, and the word names a link in it.
                if (words.length > 2 && view instanceof android.widget.AdapterView) {
                    // the item of a list or grid that shows TEXT
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
                    // Only rows that are laid out are children, so an item scrolled off cannot be
                    // found; every matching row is clicked, not only the first, at its adapter
                    // position (first visible position plus child index).
                    for (int i = 0; i < list.getChildCount(); i++) {
                        List<String> shown = new ArrayList<>();
                        texts(list.getChildAt(i), shown);
                        // The row's texts are matched through the list's string form, e.g.
                        // [name=Level 2] contains Level, so a word can match part of a text.
                        if (shown.toString().contains(words[2])) {
                            list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(i));
                        }
                    }
                } else if (words.length > 2) {
                    // The link's covered text must equal the word exactly; each link that matches
                    // gets its onClick with this view.
                    Spanned text = (Spanned) ((TextView) view).getText();
                    for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
                        if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals(words[2])) {
                            link.onClick(view);
                        }
                    }
                } else if (view.isClickable()) {
                    view.performClick();
                } else {
                    // a view that takes a tap by its touches (the 17173 float window): a finger's tap
                    long now = android.os.SystemClock.uptimeMillis();
                    // A down and an up at the same instant and the same point (1,1) in the view's
                    // coordinates, so there is no movement or duration between them.
                    view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
                    view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
                }
                break;
            case "type":
                // The split with a limit of 3 keeps the rest of the line whole: type x a b sets "a
                // b", and a line without text clears the field; field finds the first EditText
                // inside the view.
                field(find(words[1])).setText(line.trim().split("\\s+", 3).length > 2 ? line.trim().split("\\s+", 3)[2] : "");
                break;
            case "back":
                // The key goes to the topmost shown window, so an open dialog receives back before
                // the activity beneath it.
                View root = top();
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "answer":
                answer(words);
                break;
            case "wait":
                // Each second moves Robolectric's clock by one second and settles, so timers and
                // retries due in the span run in order; wait 10 runs ten rounds, and a bare wait
                // only gets the settle after the switch.
                for (int i = 0; i < (words.length > 1 ? Integer.parseInt(words[1]) : 0); i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    settle();
                }
                break;
            case "shot":
                View window = top();
                // Bitmap.createBitmap rejects a zero width or height, so a window that is not laid
                // out still gives a 1x1 image.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
                window.draw(new android.graphics.Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("[shot] " + words[1]);
                break;
            default:
                // Any other first word names a public method of GameMainActivity; its return value
                // becomes step's result.
                result = call(words);
        }
        // Every step, game calls included, ends by settling so its effects and the printed screen
        // are in place before the next line.
        settle();
        return result;
    }

    /**
     * The screen that the app started for a result answers, as the person leaves it: a permission
     * request "allow" or "deny"; another app "ok [URI]" (a picked or made file) or "cancel".
     */
    private void answer(String[] words) {
        // The first activity in stack order that has a pending start-for-result gets the answer;
        // taking the request consumes it, so each answer settles one request.
        for (ActivityController<? extends Activity> controller : activities) {
            ShadowActivity.IntentForResult asked = shadowOf(controller.get()).getNextStartedActivityForResult();
            if (asked == null) {
                continue;
            }
            Intent data = new Intent();
            // Only cancel gives RESULT_CANCELED; allow, deny and ok all report RESULT_OK.
            int code = "cancel".equals(words[1]) ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
            // A permission request is recognised by its action, and the reply carries the names
            // back with one result per name.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction())) {
                String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] results = new int[names.length];
                // PERMISSION_GRANTED is 0, so the zeroed array already means granted, and allow
                // also grants the names to the application so later permission checks pass; any
                // other word, cancel included, marks every name denied.
                if ("allow".equals(words[1])) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                } else {
                    java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            } else if (words.length > 2) {
                data.setData(android.net.Uri.parse(words[2]));
            }
            // receiveResult matches the request by its intent, so onActivityResult gets the
            // request code the activity used.
            shadowOf(controller.get()).receiveResult(asked.intent, code, data);
            return;
        }
        // Reached when no activity in the stack has an unanswered request, e.g. an answer line
        // when nothing was asked.
        throw new IllegalStateException("nothing waits for an answer");
    }

    /** The game calls a public method of GameMainActivity by name, as Unity does. */
    private Object call(String[] words) throws Exception {
        Activity game = game();
        // Methods are matched by name and argument count only; when overloads share a count, the
        // first in getMethods order, which Java leaves unspecified, is the one called.
        for (Method method : GameMainActivity.class.getMethods()) {
            if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    String word = words[i + 1];
                    // int, boolean and float words are parsed, e.g. CallSetUID 7061 gives an int
                    // parameter 7061, and Boolean.valueOf gives false for any word but true. Other
                    // parameters get the word as a String, or null for the word null, with each
                    // literal \s turned into a space so one word can carry spaces.
                    args[i] = type == int.class ? Integer.valueOf(word) : type == boolean.class ? Boolean.valueOf(word)
                            : type == float.class ? Float.valueOf(word) : "null".equals(word) ? null : word.replace("\\s", " ");
                }
                // An exception thrown by the method comes back wrapped in
                // InvocationTargetException and ends the step.
                Object result = method.invoke(game, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("[returns] " + result);
                }
                return result;
            }
        }
        throw new IllegalArgumentException("GameMainActivity has no " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    public GameMainActivity game() {
        // Searching from the bottom of the stack finds the game even while another activity is on
        // top of it.
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() instanceof GameMainActivity) {
                return (GameMainActivity) controller.get();
            }
        }
        throw new IllegalStateException("GameMainActivity is not running");
    }

    public Activity activity() {
        // settle never removes the last activity, so after launch this always returns one.
        return activities.get(activities.size() - 1).get();
    }

    /** The topmost window that is showing. */
    public View top() {
        // The list ends with the most recently added window, so scanning from the end finds the
        // newest; hidden windows and ones not laid out yet (width 0) are passed over.
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown() && views.get(i).getWidth() > 0) {
                return views.get(i);
            }
        }
        // With no window showing, the top activity's decor view stands in.
        return activity().getWindow().getDecorView();
    }

    /** A shown view by its id name (the app's, or android's such as button1), topmost window first; or a window by its class's name. */
    public View find(String idName) {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        // getIdentifier returns 0 for an unknown name, and only then is the android package tried,
        // e.g. button1, the positive button of a platform AlertDialog.
        int id = res.getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            id = res.getIdentifier(idName, "id", "android");
        }
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are searched newest first, so a dialog's view wins over one with the same id in
        // the activity beneath it.
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = find(views.get(i), id);
            if (view != null) {
                return view;
            }
            // a window of a view without an id, by its class's name (FloatView)
            if (views.get(i).getClass().getSimpleName().equals(idName) && views.get(i).isShown()) {
                return views.get(i);
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on the screen");
    }

    /** The first shown view with the id in a window (pages that a dialog holds share ids). */
    public static View find(View view, int id) {
        // Checking isShown first prunes whole hidden subtrees; the search is depth-first, a parent
        // before its children, and returns the first match in child order.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text field of a view: the view itself, or the first one in it (an input box of the 17173 pages). */
    private static EditText field(View view) {
        // Children are searched before the view itself, depth-first, and null comes back when the
        // subtree holds no EditText.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText field = field(((ViewGroup) view).getChildAt(i));
            if (field != null) {
                return field;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        // The cast is unchecked, so a wrong type shows up as a ClassCastException where the caller
        // uses the result.
        return (T) find(idName);
    }

    /** Runs what is due on the main thread, waits for the network, follows started activities. */
    public void settle() throws Exception {
        // Settling ends only after 400 ms of wall time in which the main looper had nothing due,
        // no service start arrived and no activity started another; the sleep lets the app's
        // background threads, such as network calls, post their results meanwhile.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 400) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            // An activity started through the application context is opened too, or recorded if it
            // lies outside the app.
            Intent fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (fromApp != null) {
                open(fromApp);
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                run(service);
                quietSince = System.currentTimeMillis();
            }
            Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            // A stop is acted on only for a service this Start runs; removing it from the map
            // makes a later start create it afresh.
            if (stopped != null && services.containsKey(stopped.getComponent().getClassName())) {
                services.remove(stopped.getComponent().getClassName()).destroy();
            }
            // Copies are iterated because open and the removal below change activities during the
            // loop.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
                Intent next = shadowOf(controller.get()).getNextStartedActivity();
                if (next != null) {
                    open(next);
                    quietSince = System.currentTimeMillis();
                }
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
                // A finishing activity is torn down and the one now on top resumed, as the phone
                // returns to the previous screen; the last remaining activity is kept so
                // activity() and report always have one.
                if (controller.get().isFinishing() && activities.size() > 1) {
                    activities.remove(controller);
                    controller.pause().stop().destroy();
                    activities.get(activities.size() - 1).resume();
                }
            }
            Thread.sleep(20);
        }
        // report runs once per settle, after the screen has stayed still for the whole quiet span.
        report();
    }

    /** Runs a service the app started, as the phone does: created once, then each start handed to it. */
    @SuppressWarnings("unchecked")
    private void run(Intent intent) throws Exception {
        // Services are keyed by class name, so a second start of the same class reuses the created
        // instance and only passes the new intent to startCommand.
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), intent).create());
        }
        services.get(name).withIntent(intent).startCommand(0, services.size());
    }

    private void open(Intent intent) throws Exception {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        Class<?> type = null;
        try {
            type = name == null ? null : Class.forName(name);
        } catch (ClassNotFoundException ignored) {
        }
        // An intent without a component, naming a class not in this process, or naming a
        // non-activity goes outside the app; it is printed and kept in started for tests to check.
        if (type == null || !Activity.class.isAssignableFrom(type)) {
            System.out.println("[started] " + intent);
            started.add(intent);
            return;
        }
        if (!activities.isEmpty()) {
            // The current top is paused before the new activity is set up, the order the phone
            // uses when one screen covers another.
            activities.get(activities.size() - 1).pause();
        }
        // setup takes the activity through create, start, post-create, resume and visible, so its
        // views are attached and shown for the next lookup.
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup();
        activities.add(controller);
    }

    /** Prints what changed on the screen: the top activity, its fragments, a dialog, the texts shown. */
    private void report() {
        // All toasts shown since the last report count at once: the counter jumps to the total and
        // only the latest toast is printed; a toast with its own view has no text, so its view's
        // texts are joined instead.
        while (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            System.out.println("[toast] " + (text != null ? text : texts(ShadowToast.getLatestToast().getView())));
        }
        // The line reads like GameMainActivity > dialog [cx_dialog_notice_msg=...], built from the
        // top activity, its shown fragments, a showing dialog and the top window's texts.
        StringBuilder screen = new StringBuilder(activity().getClass().getSimpleName());
        for (Object fragment : fragments()) {
            screen.append(" > ").append(fragment.getClass().getSimpleName());
        }
        // Only the most recently created dialog is considered, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append(" > dialog");
        }
        List<String> texts = new ArrayList<>();
        texts(top(), texts);
        screen.append(" ").append(texts);
        if (!screen.toString().equals(lastScreen)) {
            lastScreen = screen.toString();
            System.out.println("[screen] " + lastScreen);
        }
    }

    private List<Object> fragments() {
        List<Object> shown = new ArrayList<>();
        // Platform fragments count only when they have a view, support fragments whenever they are
        // added, so a support fragment without a view still appears in the line.
        for (android.app.Fragment fragment : activity().getFragmentManager().getFragments()) {
            if (fragment.isAdded() && fragment.getView() != null) {
                shown.add(fragment);
            }
        }
        if (activity() instanceof FragmentActivity) {
            for (androidx.fragment.app.Fragment fragment : ((FragmentActivity) activity()).getSupportFragmentManager().getFragments()) {
                if (fragment.isAdded()) {
                    shown.add(fragment);
                }
            }
        }
        return shown;
    }

    /** The texts in a view of its own that a toast shows. */
    private static String texts(View view) {
        // Visibility is not checked here, and texts are joined without separators, e.g. views
        // showing Title and Body give TitleBody.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private void texts(View view, List<String> texts) {
        // Hidden views and all they hold are skipped, so the line lists only what a person could
        // see.
        if (!view.isShown()) {
            return;
        }
        // A WebView contributes its last loaded address, printed once per run, in place of its
        // children.
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            if (url != null && urls.add(url)) {
                System.out.println("[web] " + url);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A text is tagged with its id's entry name when it has one, e.g. cx_approve_msg=...,
            // and line breaks become " / " so each entry stays on one line.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + "=" : "";
            texts.add(id + ((TextView) view).getText().toString().replace("\n", " / "));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
