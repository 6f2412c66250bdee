/*
 * Lazily created singleton that must be initialized before the framework reads its context; init
 * stores the context, then reports success.
 */
package com.pelritec.game;

import android.content.Context;

import com.pelritec.game.config.SGConfig;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.utils.SGUtils;

/**
 * Holds the application context of the framework. init points the framework's URLs at the game's
 * location and caches the game's static facts.
 */
public class SGCore {

    private Context mContext;

    private SGCore() {
    }

    /**
     * Holder idiom: the instance is built on the first instance() call, made thread-safe by class
     * loading.
     */
    private static class SGCoreHolder {
        private static final SGCore instance = new SGCore();
    }

    public static SGCore instance() {
        return SGCoreHolder.instance;
    }

    public void init(Context context, SGCommonResult result) {
        mContext = context;
        // Reads SGVar.location, so that value must be set before init runs.
        SGConfig.instance().updateProductLocation(SGVar.location);
        SGUtils.initStaticInfo(context);
        if (result != null) {
            result.onComplete(SGResult.succ);
        }
    }

    /**
     * Returns null until init.
     */
    public Context getmContext() {
        return mContext;
    }
}
