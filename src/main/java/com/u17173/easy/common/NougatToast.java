/*
 * Uses reflection to replace a Toast's internal handler with one that drops exceptions thrown
 * while its messages are dispatched. The static block looks up both fields once. If that lookup
 * fails, the fields stay null, and hook then does nothing because the resulting
 * NullPointerException is caught.
 */
package com.u17173.easy.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class NougatToast {

    private static Field tnField;
    private static Field handlerField;

    static {
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception ignored) {}
    }

    public static void hook(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler originHandler = (Handler) handlerField.get(tn);
            // Wraps the Toast's internal handler so exceptions thrown during show are swallowed.
            handlerField.set(tn, new ToastHandler(originHandler));
        } catch (Exception ignored) {}
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread calling hook. On a
     * thread without a Looper, that constructor throws inside hook's try, and the toast is left
     * unchanged.
     */
    private static class ToastHandler extends Handler {

        private Handler delegate;

        public ToastHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Any exception thrown while dispatching a Toast message is dropped.
            try {
                super.dispatchMessage(msg);
            } catch (Exception ignored) {}
        }

        @Override
        public void handleMessage(Message msg) {
            // Handling is passed to the original handler; only exceptions are intercepted.
            delegate.handleMessage(msg);
        }
    }
}
