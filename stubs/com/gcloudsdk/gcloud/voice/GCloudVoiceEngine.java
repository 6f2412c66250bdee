/*
 * Stand-in for the GCloud voice engine (a vendor SDK, not on Maven Central): a plain engine that
 * records that it was initialised and answers success (0).
 */
package com.gcloudsdk.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {

    private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();
    private boolean initialised;

    public static GCloudVoiceEngine getInstance() {
        return INSTANCE;
    }

    public int init(Context context, Activity activity) {
        initialised = true;
        return 0;
    }

    public boolean isInitialised() {
        return initialised;
    }
}
