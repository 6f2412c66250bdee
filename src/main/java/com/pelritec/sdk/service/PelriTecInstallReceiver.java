package com.pelritec.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelritec.sdk.utils.PelriTecDownloadUtils;

/**
 * Watches packages being installed or replaced: once the game itself has been installed again from
 * the downloaded APK, the APK is deleted.
 */
public class PelriTecInstallReceiver extends BroadcastReceiver {

    private static class PelriTecInstallReceiverHolder {
        /**
         * Created once, lazily, on the first getInstance call; the private constructor keeps every
         * registration on this one object.
         */
        private static final PelriTecInstallReceiver instance = new PelriTecInstallReceiver();
    }

    public static PelriTecInstallReceiver getInstance() {
        return PelriTecInstallReceiverHolder.instance;
    }

    private PelriTecInstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        boolean installed = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                || Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction());
        // The intent data has the form package:name, so the scheme-specific part is the package
        // name; broadcasts about other packages, or with no data, are ignored.
        if (installed && data != null && context.getPackageName().equals(data.getSchemeSpecificPart())) {
            PelriTecDownloadUtils.getInstance().deleteFileApk();
        }
    }
}
