/*
 * Tracks dialogs through weak references in a shared list, so dismissAll can close each one that
 * is still alive and showing.
 */
package com.u17173.game.operation;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理 Dialog.
 */
public class DialogManager {
    private static DialogManager instance;
    private List<WeakReference<Dialog>> dialogRefs;

    private DialogManager() {
        dialogRefs = new LinkedList<>();
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void clear() {
        dialogRefs.clear();
    }

    public void addDialog(Dialog dialog) {
        WeakReference<Dialog> ref = new WeakReference<>(dialog);
        dialogRefs.add(ref);
    }

    public void dismissAll() {
        // Collected or dismissed entries are not removed here; the list only shrinks on clear.
        for (WeakReference<Dialog> ref : dialogRefs) {
            Dialog dialog = ref.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public List<WeakReference<Dialog>> getDialogs() {
        // Returns the manager's own list, so changes made by callers change what dismissAll walks.
        return dialogRefs;
    }
}
