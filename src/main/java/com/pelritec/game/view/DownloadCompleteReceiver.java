/*
 * One receiver instance both starts downloads and reacts to their completion. downApk registers it
 * on the application context, so it keeps listening after the activity ends, and then queues the
 * file. The system later sends ACTION_DOWNLOAD_COMPLETE, and onReceive turns the finished download
 * into an install intent.
 */
package com.pelritec.game.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * Downloads an advertised APK through the system's DownloadManager and opens the installer when the
 * download completes.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    private static class DownloadCompleteReceiverHolder {
        private static final DownloadCompleteReceiver instance = new DownloadCompleteReceiver();
    }

    public static DownloadCompleteReceiver getInstance() {
        return DownloadCompleteReceiverHolder.instance;
    }

    private DownloadCompleteReceiver() {
    }

    public void downApk(Activity activity, String url) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Takes the text after the last slash: ".../files/game.apk" gives "game.apk"; with no
        // slash, lastIndexOf gives -1 and the whole url is used.
        String name = url.substring(url.lastIndexOf("/") + 1);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 registerReceiver takes an export flag; earlier platforms have only the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.getApplicationContext().registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.getApplicationContext().registerReceiver(this, filter);
        }
        manager.enqueue(request);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id is -1 when the extra is missing; a failed or unknown download gives a null uri,
        // and no installer opens.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri apk = manager.getUriForDownloadedFile(id);
        if (apk != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, manager.getMimeTypeForDownloadedFile(id));
            // NEW_TASK is needed because the context here is not an activity; the read grant lets
            // the installer open the file.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    }
}
