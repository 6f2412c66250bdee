/*
 * Stand-in for the MSA OAID / device-identifier SDK (com.bun.miitmdid), which Maven Central does not
 * serve. Only the members that com.u17173.android.did.oaid.OaidFetcherImpl and
 * com.pelritec.sdk.utils.MiitHelper call (two generations of the SDK's API). It answers as a device
 * without the identifier service: the certificate is taken, and InitSdk reports that the device is not
 * supported (1008612) without calling the listener.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** InitSdk's answer when the device has no OAID service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static boolean InitCert(Context context, String cert) {
        // Any non-empty certificate is taken in this stub. The MSA SDK checks the certificate's
        // contents, so a wrong certificate fails there but not here.
        return cert != null && !cert.isEmpty();
    }

    public static void setGlobalTimeout(long timeout) {
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
