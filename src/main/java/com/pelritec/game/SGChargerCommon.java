/*
 * Default charger that any channel can extend; its pay methods return at once without calling the
 * payment's callback.
 */
package com.pelritec.game;

import android.content.Context;

import com.pelritec.game.interf.SGChargerInf;
import com.pelritec.game.model.SGPayParam;

/**
 * A channel's charger that does nothing and adds no values to the order; channels override what
 * they need.
 */
public class SGChargerCommon implements SGChargerInf {

    /**
     * A subclass must override both pay methods to take payments; otherwise a pay request has no
     * effect.
     */
    @Override
    public void payFixed(Context context, SGPayParam payParam) {
    }

    @Override
    public void payUnFixed(Context context, SGPayParam payParam) {
    }

    @Override
    public String getChannelPayParams(SGPayParam payParam) {
        return null;
    }
}
