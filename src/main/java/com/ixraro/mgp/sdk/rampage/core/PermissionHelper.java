/*
 * Starts system pickers for images, videos and image content, opens an in-app web page, and turns
 * runtime permission names into localized, deduplicated labels for user-facing hints. The picker
 * methods only launch an activity for result; the chosen item comes back through the calling
 * activity's onActivityResult under the request code each method passes. toPermissionLabels and
 * joinPermissionLabels are meant to be chained: the first maps permissions to labels, and the
 * second joins them into one string that the permission interceptor formats into its toast and
 * dialog messages.
 */
package com.ixraro.mgp.sdk.rampage.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import com.ixraro.mgp.sdk.rampage.ui.WebViewActivity;
import com.ixraro.mgp.sdk.rampage.utils.MLog;
import com.ixraro.mgp.sdk.rampage.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static boolean debug = false;

    /**
     * Fires an ACTION_PICK for images from external media. Any Throwable, such as no activity
     * being able to handle the pick, is logged and swallowed, so the caller gets neither a result
     * nor an error.
     */
    public static void openImagePicker(Activity context) {
        MLog.dd("request open image.");
        try {
            Intent intent = new Intent();
            MLog.d("request open image2.");


            intent.setAction(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
            // Request code 1124 identifies this result in onActivityResult. openContentPicker
            // reuses it, so both results arrive under the same code.
            context.startActivityForResult(intent, 1124);

        } catch (Throwable e) {
            MLog.d("hook open image error: " + e.getMessage());
        }
    }

    public static void openVideoPicker(Activity context) {
        MLog.dd("request open video.");
        try {
            Intent intent = new Intent();
            MLog.d("request open video 2.");

            intent.setAction(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,"video/*");
            // Videos come back under request code 1125, which is distinct from the image code.
            context.startActivityForResult(intent, 1125);

        } catch (Throwable e) {
            MLog.d("hook open video error: " + e.getMessage());
        }
    }

    /**
     * Uses ACTION_GET_CONTENT instead of ACTION_PICK. Unlike the two methods above, it has no try
     * block, so a failure to start the activity reaches the caller.
     */
    public static void openContentPicker(Activity context) {
        MLog.dd("request open content.");
        Intent intent = new Intent();
        MLog.d("request open content2.");
        intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets data and type together, because calling setType alone would clear
        // the data given to the constructor.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");

        context.startActivityForResult(intent, 1124);
    }

    public static void openWebPage(final Activity context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The URL travels as the string extra rampageWebUrl, so WebViewActivity has to read the
        // same key.
        intent.putExtra("rampageWebUrl", url);
        context.startActivity(intent);
    }

    /**
     * Returns an empty list, never null, when context or permissions is null. Each permission maps
     * to at most one label, and several permissions can share a label; the contains check keeps
     * each label once, in the order first met. Permissions with no case here add nothing. Example:
     * CAMERA, READ_PHONE_STATE, CALL_PHONE gives the camera label, then a single phone label.
     */
    public static List<String> toPermissionLabels(Context context, List<String> permissions) {
        List<String> permissionLabels = new ArrayList<>();
        if (context == null) {
            return permissionLabels;
        }
        if (permissions == null) {
            return permissionLabels;
        }

        for (String permission : permissions) {
            // A null entry in permissions makes the string switch throw NullPointerException.
            switch (permission) {
                // 相机
                case "android.permission.CAMERA": {
                    String permissionLabel = context.getString(ResourcesUtil.getString( "rp_common_permission_camera"));
                    if (!permissionLabels.contains(permissionLabel)) {
                        permissionLabels.add(permissionLabel);
                    }
                    break;
                }
                // 电话
                case "android.permission.CALL_PHONE":
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                case "android.permission.USE_SIP":
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.ANSWER_PHONE_CALLS":
                case "android.permission.READ_PHONE_NUMBERS": {
                    String permissionLabel = context.getString(ResourcesUtil.getString( "rp_common_permission_phone"));
                    if (!permissionLabels.contains(permissionLabel)) {
                        permissionLabels.add(permissionLabel);
                    }
                    break;
                }
                // 存储
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE": {
                    String permissionLabel = context.getString(ResourcesUtil.getString( "rp_common_permission_storage"));
                    if (!permissionLabels.contains(permissionLabel)) {
                        permissionLabels.add(permissionLabel);
                    }
                    break;
                }
                case "android.permission.MANAGE_EXTERNAL_STORAGE": {
                    // All-files access gets a label only on API 30 and later; on older devices
                    // this permission adds nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        String permissionLabel = context.getString(ResourcesUtil.getString( "rp_common_permission_all_file_access"));
                        if (!permissionLabels.contains(permissionLabel)) {
                            permissionLabels.add(permissionLabel);
                        }
                    }
                    break;
                }
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.READ_MEDIA_VIDEO":
                case "android.permission.READ_MEDIA_VISUAL_USER_SELECTED": {
                    // The media permissions get a label only on API 33 and later, and images,
                    // video and user-selected visual media share one label.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String permissionLabel = context.getString(ResourcesUtil.getString( "rp_common_permission_image_and_video"));
                        if (!permissionLabels.contains(permissionLabel)) {
                            permissionLabels.add(permissionLabel);
                        }
                    }
                    break;
                }
                case "android.permission.READ_MEDIA_AUDIO": {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String permissionLabel = context.getString(ResourcesUtil.getString( "rp_common_permission_music_and_audio"));
                        if (!permissionLabels.contains(permissionLabel)) {
                            permissionLabels.add(permissionLabel);
                        }
                    }
                    break;
                }
                // 麦克风
                case "android.permission.RECORD_AUDIO": {
                    String permissionLabel = context.getString(ResourcesUtil.getString( "rp_common_permission_microphone"));
                    if (!permissionLabels.contains(permissionLabel)) {
                        permissionLabels.add(permissionLabel);
                    }
                    break;
                }

            }

        }
        return permissionLabels;
    }

    /**
     * Falls back to the unknown-permission label on an empty list. Otherwise it puts the
     * ideographic comma between labels, so A, B, C become "A、B、C". A null list throws.
     */
    public static String joinPermissionLabels(Context context, List<String> permissionLabels) {
        if (permissionLabels.isEmpty()) {
            return context.getString(ResourcesUtil.getString( "rp_common_permission_unknown"));
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String item : permissionLabels) {
            // An empty builder marks the first item, which gets no leading separator.
            if (stringBuilder.length() == 0) {
                stringBuilder.append(item);
            } else {
                stringBuilder.append("、").append(item);
            }
        }
        return stringBuilder.toString();
    }

}
