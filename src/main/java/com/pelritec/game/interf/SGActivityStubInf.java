/*
 * Lifecycle hooks the host activity forwards to a channel, one per Activity callback plus
 * app-level init and destroy; SGActivityStubBase implements them all as no-ops.
 */
package com.pelritec.game.interf;

import android.app.Activity;
import android.content.Intent;

/**
 * The channel's part of the game activity's lifecycle.
 */
public interface SGActivityStubInf {

    void applicationInit(Activity activity);

    void applicationDestroy(Activity activity);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Only this hook lacks the activity argument.
     */
    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity);
}
