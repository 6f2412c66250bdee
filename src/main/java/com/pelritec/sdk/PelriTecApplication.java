/*
 * Holds the device OAID in a static field, which MiitHelper writes through the APP_IDS_UPDATER
 * callback and getOaid reads. At startup it registers a Logger adapter whose isLoggable check
 * rejects every priority and tag.
 */
package com.pelritec.sdk;

import android.app.Application;
import android.content.Context;

import com.pelritec.sdk.utils.MiitHelper;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class PelriTecApplication extends Application {

    private static String oaid = "" ;
    /**
     * The lambda parameter shadows the static field, so the class-qualified name is needed for the
     * assignment. getOaid returns the empty initial value until this updater has run.
     */
    public static final MiitHelper.AppIdsUpdater APP_IDS_UPDATER = oaid -> PelriTecApplication.oaid = oaid;

    public static String getOaid() {
        return oaid;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .tag("AAAA")
                .build();

        // Logging is switched off entirely
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });



    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
