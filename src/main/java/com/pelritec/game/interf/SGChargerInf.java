/*
 * Implemented per channel to take a payment described by SGPayParam; SGChargerCommon is the
 * do-nothing default.
 */
package com.pelritec.game.interf;

import android.content.Context;

import com.pelritec.game.model.SGPayParam;

/**
 * The channel's payment.
 */
public interface SGChargerInf {

    void payFixed(Context context, SGPayParam payParam);

    void payUnFixed(Context context, SGPayParam payParam);

    /**
     * The channel's own values for the order request, or null.
     */
    String getChannelPayParams(SGPayParam payParam);
}
