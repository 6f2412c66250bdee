/*
 * Static fields shared by the whole process; each value stays until it is overwritten.
 */
package com.pelritec.game.model;

import android.os.Bundle;

/**
 * Process-wide values of the framework, filled by SGGameProxy.initWithConfig from the game's config
 * and the channel's properties file.
 */
public class SGVar {
    public static SGGameConfig gameConfig;
    /**
     * location, productId and signKey are null until set; SGCore.init reads location.
     */
    public static String location;
    public static String productId;
    public static String signKey;
    public static int orientation;
    public static boolean enableDebug = false;
    public static String dataAnaChannel;
    public static String snsChannelParameter;
    public static boolean isSupportLogout = true;

    public static String advertiseId = "";
    public static String adChannelChildId = "";
    public static String version = "";
    /**
     * Defaults to "pelritec" when no channel value replaces it.
     */
    public static String channel = "pelritec";
    public static String partner = "";

    public static String serverId = "";
    public static String serverName = "";
    public static boolean platformHasInit = false;

    // extra order fields, copied into every order request
    public static Bundle extBundle = new Bundle();

    /**
     * All readers see the same SGUser object.
     */
    public static SGUser meUser = new SGUser();
}
