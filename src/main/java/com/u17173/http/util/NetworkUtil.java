/*
 * Reports whether the device has a usable network, answering false when the context, the
 * connectivity service or the active network info is missing.
 */
package com.u17173.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        // The result rests on isAvailable of the active network, not on whether it is connected.
        return info.isAvailable();
    }
}
