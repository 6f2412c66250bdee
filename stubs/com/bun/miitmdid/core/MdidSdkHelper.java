/*
 * Stand-in for the MSA device-identifier SDK (a device service, not on Maven Central). The phone
 * that Robolectric stands for has no identifier service, so InitSdk answers 1008612 (device not
 * supported) and the listener is not called.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLog, IIdentifierListener listener) {
        return 1008612;
    }
}
