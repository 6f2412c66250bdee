/*
 * The debug flag starts false, so nothing below warning level is written until setDebug(true). The
 * Throwable overloads have no tag parameter and always log under "G17173".
 */
package com.u17173.game.operation.data.logger;

import android.util.Log;

/**
 * Writes to logcat. v, d and i are written only in debug mode; w and e always.
 */
public class DefaultLogger implements Logger {

    private boolean debug;

    @Override
    public void setDebug(boolean enable) {
        debug = enable;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public void v(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void w(Throwable t) {
        Log.w("G17173", t);
    }

    @Override
    public void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void e(Throwable t) {
        // The message is empty, so logcat shows only the stack trace.
        Log.e("G17173", "", t);
    }
}
