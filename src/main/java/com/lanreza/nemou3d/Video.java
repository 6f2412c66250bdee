/*
 * Singleton bridge that hands a game video to an external player and reports the outcome. init
 * must supply the activity before openVideo runs; openVideo turns the path into a content URI and
 * starts the player for a result. The host activity must forward its onActivityResult here, or the
 * player's return goes unseen. Both outcomes go through report to whichever callback was set last.
 */
package com.lanreza.nemou3d;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Plays a video file of the game in the phone's video player. The game hears "finish" when the
 * player returns, "fail" when the file or a player is missing.
 */
public class Video {

    private static final int REQUEST_VIDEO = 3001;
    private static final Video INSTANCE = new Video();

    private Activity activity;
    private VideoCallbackListener callback;

    public static Video getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setVideoCallback(VideoCallbackListener callback) {
        this.callback = callback;
    }

    public void openVideo(String path) {
        File file = new File(path);
        if (!file.exists()) {
            report("fail");
            return;
        }
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_VIDEO);
        } catch (ActivityNotFoundException e) {
            report("fail");
        }
    }

    /**
     * Any result code counts as "finish"; only request code 3001 is checked, so a cancelled and a
     * completed playback look the same.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VIDEO) {
            report("finish");
        }
    }

    private void report(String msg) {
        if (callback != null) {
            callback.onVideoCallback(msg);
        }
    }
}
