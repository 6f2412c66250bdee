/*
 * Holds the Application in a process-wide singleton; the first init wins, later calls are ignored,
 * and getInstance returns null until init has run.
 */
package com.u17173.easy.common;

import android.app.Application;

public class EasyApp {
    private static EasyApp sEasyApp;

    private final Application mApp;

    public static synchronized void init(Application app) {
        if (sEasyApp == null) {
            sEasyApp = new EasyApp(app);
        }
    }

    public static EasyApp getInstance() {
        return sEasyApp;
    }

    private EasyApp(Application app) {
        this.mApp = app;
    }


    public Application getApp() {
        return mApp;
    }

}
