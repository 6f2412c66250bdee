/*
 * Implements every SGActivityStubInf callback as an empty body, so a channel stub can extend it
 * and override only the events it needs; anything left alone is ignored without error.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Intent;

import com.pelritec.game.interf.SGActivityStubInf;

/**
 * A channel's activity stub that does nothing; channels override what they need.
 */
public class SGActivityStubBase implements SGActivityStubInf {

    /**
     * applicationInit and applicationDestroy also receive the activity, not an Application.
     */
    @Override
    public void applicationInit(Activity activity) {
    }

    @Override
    public void applicationDestroy(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * onNewIntent gets no activity; an override that needs one must keep it from onCreate.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Activity activity) {
    }
}
