/*
 * Stand-in for Unity's UnityPlayer (the engine is not rebuilt): a plain view that stands for the game's
 * screen. UnitySendMessage prints and records what the game (Unity's C# side) would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing of the game is drawn here because no engine runs, while Unity's player renders the game
 * into this view.
 */
public class UnityPlayer extends FrameLayout {

    /** Every message sent to the game, as "object.method: payload". */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    protected Activity mActivity;
    private U softInput;

    public UnityPlayer(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(gameObject + "." + method + ": " + message);
        System.out.println("[game] " + gameObject + "." + method + ": " + message);
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** The engine's text input: opens the soft-input dialog with the text, or hides it. */
    public void showSoftInput(String text, boolean hideInput, boolean isPassword) {
        EditText editText = new EditText(mActivity);
        editText.setText(text);
        softInput = new U(mActivity, this);
        softInput.a(new S(this, editText), hideInput, isPassword);
        softInput.show();
    }

    public void hideSoftInput() {
        if (softInput != null) {
            softInput.dismiss();
            softInput = null;
        }
    }

    /** The engine's activity indicator, shown on the UI thread. */
    public void startActivityIndicator(int style) {
        mActivity.runOnUiThread(new G0(this, style));
    }

    protected void reportSoftInputIsVisible(boolean visible) {
        z.Log(3, "soft input visible: " + visible);
    }

    /** What the typed text reports to the game. */
    void onSoftInputDone(String text, boolean canceled) {
        UnitySendMessage("_Keyboard", canceled ? "OnCanceled" : "OnDone", text);
        hideSoftInput();
    }
}
