/*
 * Keeps one shared instance. init must supply the activity first, and the host activity must pass
 * its results to onActivityResult. openPhoto and openCamera record the target file and crop
 * settings through prepare, then start the gallery or camera. onActivityResult copies a gallery
 * pick into the target, starts the crop step once when asked, and finally reports to the callback.
 * Each open overwrites the shared fields, so only one request can be in progress at a time.
 */
package com.lanreza.nemou3d;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The player's picture for the game: chosen from the gallery (openPhoto) or taken with the camera
 * (openCamera), then cropped when crop is "true" to aspectX:aspectY at outputX x outputY. The
 * picture is saved as photo_name in the app's pictures folder and the game hears its path, or
 * "cancel" or "fail".
 */
public class ImageCrop {

    /**
     * One request code per step; onActivityResult ignores all others, so the host can pass it
     * every result.
     */
    private static final int REQUEST_PHOTO = 3101;
    private static final int REQUEST_CAMERA = 3102;
    private static final int REQUEST_CROP = 3103;
    private static final ImageCrop INSTANCE = new ImageCrop();

    private Activity activity;
    private ImageCropCallbackListener callback;
    /**
     * The file written by the camera, by the gallery copy and by the crop step, and reported at
     * the end.
     */
    private File target;
    private boolean crop;
    private int aspectX, aspectY, outputX, outputY;

    public static ImageCrop getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setImageCropCallback(ImageCropCallbackListener callback) {
        this.callback = callback;
    }

    public void openPhoto(String photoName, String crop, int aspectX, int aspectY, int outputX, int outputY) {
        prepare(photoName, crop, aspectX, aspectY, outputX, outputY);
        start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO);
    }

    public void openCamera(String photoName, String crop, int aspectX, int aspectY, int outputX, int outputY) {
        prepare(photoName, crop, aspectX, aspectY, outputX, outputY);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight into the target through a FileProvider URI; the authority is
        // the package name plus ".fileProvider" and must be declared for the app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(target));
        // Lets the camera app write to the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    /**
     * Copying the chosen picture may fail with IOException, which the caller handles.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) throws IOException {
        if (requestCode != REQUEST_PHOTO && requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP) {
            return;
        }
        // Any result other than OK, including a cancelled crop step, reports "cancel"; after a
        // cancelled crop the target still holds the uncropped picture.
        if (resultCode != Activity.RESULT_OK) {
            report("cancel");
            return;
        }
        if (requestCode == REQUEST_PHOTO) {
            if (data == null || data.getData() == null) {
                report("fail");
                return;
            }
            // Copies the gallery picture into the target in 8 KB chunks; try-with-resources closes
            // both streams, and an IOException goes to the caller.
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, and the > 0 test stops the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        // The crop step runs at most once: when its result comes back with REQUEST_CROP, this test
        // fails and the path is reported.
        if (crop && requestCode != REQUEST_CROP) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri uri = uriOf(target);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            // The crop writes its output over the same target file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The crop app needs both to read the picture and to write the result.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            start(intent, REQUEST_CROP);
            return;
        }
        report(target.getAbsolutePath());
    }

    private void prepare(String photoName, String crop, int aspectX, int aspectY, int outputX, int outputY) {
        // App-specific pictures folder on external storage.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The folder may not exist yet; mkdirs creates it and its parents.
        dir.mkdirs();
        this.target = new File(dir, photoName);
        // "true" in any letter case turns cropping on; anything else, including null, turns it
        // off.
        this.crop = "true".equalsIgnoreCase(crop);
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    private Uri uriOf(File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
    }

    /**
     * When no app can handle the intent, the game hears "fail" instead of the call throwing.
     */
    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            report("fail");
        }
    }

    private void report(String msg) {
        // Without a callback, results are dropped.
        if (callback != null) {
            callback.onImageCropCallback(msg);
        }
    }
}
