/*
 * Wraps a native library behind the G173Lib signing interface as a process-wide singleton. init
 * stores the Application once. Each sign call is serialized by synchronized and first runs the
 * native initialization lazily. It then returns an empty string instead of a signature while a
 * debugger is attached and debug mode is off.
 */
package com.u17173.game.solib;

import android.app.Application;
import android.content.Context;
import android.os.Debug;

public class G173LibNative implements G173Lib {

    public static G173LibNative instance;

    public Application application;
    public boolean initialized;
    public boolean debug;

    static {
        // A load failure is only printed, so the class still loads, but each native call then
        // throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("g173lib");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until init has run.
     */
    public static G173LibNative getInstance() {
        return instance;
    }

    public synchronized static void init(Application application) {
        if (instance != null) {
            return;
        }

        instance = new G173LibNative();
        instance.application = application;
    }

    public final void ensureNativeInit() {
        if (initialized) {
            return;
        }

        // The flag is set before the native call, so an initNative that throws is not attempted
        // again.
        initialized = true;
        initNative(application);
    }

    public final boolean isDebuggerBlocked() {
        if (!debug) {
            return Debug.isDebuggerConnected();
        }

        return false;
    }

    public final native void initNative(Context context);

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public synchronized String sign(int type, String path, String content, String secret) {
        ensureNativeInit();

        if (isDebuggerBlocked()) {
            return "";
        }

        return signNative(type, path, content, secret);
    }

    public final native String signNative(int type, String path, String content, String secret);

    @Override
    public synchronized String signUa(int type, String params) {
        ensureNativeInit();

        if (isDebuggerBlocked()) {
            return "";
        }

        return signUaNative(type, params);
    }

    public final native String signUaNative(int type, String params);
}
