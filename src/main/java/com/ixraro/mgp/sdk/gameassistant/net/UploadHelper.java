/*
 * Static helpers for the assistant's screens. They turn Android permission names into localized,
 * deduplicated group labels and join them into one line, launch an image picker, pick the index
 * endpoint and hand JavaScript to a WebView on the UI thread. getPermissionDescriptions builds the
 * list that describePermissions can join, and both look up their text by resource name through
 * ResourcesUtil. Three public static flags are mutable state shared across the process;
 * getIndexUrl reads two of them on each call, so they must be set before the URL is built.
 */
package com.ixraro.mgp.sdk.gameassistant.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.ixraro.mgp.sdk.gameassistant.ui.bridge.JsEvaluateTask;
import com.ixraro.mgp.sdk.gameassistant.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.gameassistant.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadHelper {
    /**
     * Public and writable from anywhere; no method in this class reads or writes it.
     */
    public static boolean isRegistered;
    /**
     * When true, getIndexUrl picks the international host of the chosen environment.
     */
    public static boolean isOverseas;
    /**
     * When true, getIndexUrl returns a staging host over plain http instead of a production host
     * over https.
     */
    public static boolean isDebug;

    /**
     * Maps each permission to its readable group name, skipping duplicates.
     */
    public static List<String> getPermissionDescriptions(Context context, List<String> permissions) {
        // A new list is made on every call, and labels appear in the order their first matching
        // permission appears in the input.
        List<String> descriptions = new ArrayList<>();
        // A null context or a null list gives an empty list instead of an exception. The caller
        // then cannot tell this apart from input that had no recognized permission.
        if (context == null) {
            return descriptions;
        }
        if (permissions == null) {
            return descriptions;
        }
        // Each name is resolved on its own. Names that no case matches fall to default and add
        // nothing, and matching is exact and case-sensitive.
        for (String permission : permissions) {
            switch (permission) {
                case "android.permission.WRITE_SETTINGS": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_modify_system_settings"));
                    // The contains check, repeated in every branch, keeps each label once. For
                    // example, READ_SMS and SEND_SMS together give a single SMS entry. Because the
                    // comparison uses the resolved text, two resource names whose text is the same
                    // also merge.
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                // All five SMS and MMS permissions share one label.
                case "android.permission.READ_SMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.SEND_SMS": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_sms"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_calendar"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.POST_NOTIFICATIONS":
                    // This label is only added on API 33 and above. On older devices
                    // POST_NOTIFICATIONS is dropped without any entry.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String description = context.getString(ResourcesUtil.getString("gs_common_permission_post_notifications"));
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.PROCESS_OUTGOING_CALLS": {
                    // From API 29 the call-log permissions get their own label. Before that they
                    // use the phone label, which then merges with the phone group further down.
                    // For example, READ_CALL_LOG plus READ_PHONE_STATE gives one entry on API 28
                    // and two on API 30.
                    String description = context.getString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            ? ResourcesUtil.getString("gs_common_permission_call_logs")
                            : ResourcesUtil.getString("gs_common_permission_phone"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION": {
                    String description;
                    // The background-location label is chosen only on API 29 and above when
                    // neither fine nor coarse location is in the input. For example,
                    // [ACCESS_BACKGROUND_LOCATION] alone gives the background label, but
                    // [ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION] gives the general
                    // location label once, because both entries see fine location in the list.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && !permissions.contains("android.permission.ACCESS_FINE_LOCATION")
                            && !permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                        description = context.getString(ResourcesUtil.getString("gs_common_permission_location_background"));
                    } else {
                        description = context.getString(ResourcesUtil.getString("gs_common_permission_location"));
                    }
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.MANAGE_EXTERNAL_STORAGE":
                    // All-files access is only described on API 30 and above; below that it is
                    // skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        String description = context.getString(ResourcesUtil.getString("gs_common_permission_all_file_access"));
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;
                case "android.permission.ACCESS_NOTIFICATION_POLICY": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_do_not_disturb_access"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                // Six phone-related permissions, including the voicemail one under its own package
                // prefix, share the phone label.
                case "android.permission.ANSWER_PHONE_CALLS":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.CALL_PHONE":
                case "android.permission.USE_SIP":
                case "com.android.voicemail.permission.ADD_VOICEMAIL": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_phone"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                // This uses a different resource name from the POST_NOTIFICATIONS branch, so both
                // labels can appear when both permissions are requested.
                case "android.permission.NOTIFICATION_SERVICE": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_allow_notifications"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.SYSTEM_ALERT_WINDOW": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_display_over_other_apps"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "com.android.permission.GET_INSTALLED_APPS": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_get_installed_apps"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.BODY_SENSORS":
                case "android.permission.BODY_SENSORS_BACKGROUND": {
                    String description;
                    // The background label is used only on API 33 and above when BODY_SENSORS
                    // itself is not in the input. BODY_SENSORS always falls to the else branch
                    // because the list contains it, so [BODY_SENSORS, BODY_SENSORS_BACKGROUND]
                    // yields a single body-sensors label.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && !permissions.contains("android.permission.BODY_SENSORS")) {
                        description = context.getString(ResourcesUtil.getString("gs_common_permission_body_sensors_background"));
                    } else {
                        description = context.getString(ResourcesUtil.getString("gs_common_permission_body_sensors"));
                    }
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.READ_MEDIA_VISUAL_USER_SELECTED":
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.READ_MEDIA_VIDEO":
                    // The image and video media permissions are described only on API 33 and
                    // above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String description = context.getString(ResourcesUtil.getString("gs_common_permission_image_and_video"));
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;
                case "android.permission.NEARBY_WIFI_DEVICES":
                    // Wi-Fi and Bluetooth nearby permissions share one resource but are gated at
                    // different levels: API 33 here and API 31 below. On API 32,
                    // NEARBY_WIFI_DEVICES adds nothing while BLUETOOTH_SCAN adds the
                    // nearby-devices label.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String description = context.getString(ResourcesUtil.getString("gs_common_permission_nearby_devices"));
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;
                case "android.permission.BLUETOOTH_CONNECT":
                case "android.permission.BLUETOOTH_ADVERTISE":
                case "android.permission.BLUETOOTH_SCAN":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        String description = context.getString(ResourcesUtil.getString("gs_common_permission_nearby_devices"));
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;
                case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_ignore_battery_optimize"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.PICTURE_IN_PICTURE": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_picture_in_picture"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                // Read and write external storage collapse into one storage label, with no version
                // check.
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_storage"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.BIND_VPN_SERVICE": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_vpn"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.PACKAGE_USAGE_STATS": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_apps_with_usage_access"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_allow_notifications_access"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                // GET_ACCOUNTS is grouped with the two contacts permissions under the contacts
                // label.
                case "android.permission.WRITE_CONTACTS":
                case "android.permission.GET_ACCOUNTS":
                case "android.permission.READ_CONTACTS": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_contacts"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.CAMERA": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_camera"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.READ_MEDIA_AUDIO":
                    // Audio media is described only on API 33 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String description = context.getString(ResourcesUtil.getString("gs_common_permission_music_and_audio"));
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;
                case "android.permission.SCHEDULE_EXACT_ALARM": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_alarms_reminders"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.REQUEST_INSTALL_PACKAGES": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_install_unknown_apps"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.ACTIVITY_RECOGNITION": {
                    // The activity-recognition text comes from different resources on API 30 and
                    // above and on earlier versions.
                    String description = context.getString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                            ? ResourcesUtil.getString("gs_common_permission_activity_recognition_api30")
                            : ResourcesUtil.getString("gs_common_permission_activity_recognition_api29"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.RECORD_AUDIO": {
                    String description = context.getString(ResourcesUtil.getString("gs_common_permission_microphone"));
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                }
                case "android.permission.ACCESS_MEDIA_LOCATION":
                    // Media location is described only on API 29 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String description = context.getString(ResourcesUtil.getString("gs_common_permission_access_media_location"));
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;
                // Unrecognized names are ignored, so non-empty input can still return an empty
                // list. describePermissions turns that empty list into the unknown label.
                default:
                    break;
            }
        }
        return descriptions;
    }


    /**
     * 转换成字符串，以顿号分开
     *
     * @param permissions 权限数组
     * @return 字符串
     */
    public static String describePermissions(Context context, List<String> permissions) {
        // An empty list yields the localized unknown label. The context is used only in this
        // branch. A null list throws NullPointerException from isEmpty.
        if (permissions.isEmpty()) {
            return context.getString(ResourcesUtil.getString("gs_common_permission_unknown"));
        }

        StringBuilder result = new StringBuilder();
        for (String permission : permissions) {
            // The separator goes only between entries, so there is none at the start or end. For
            // example, [Camera, Storage, Phone] becomes Camera、Storage、Phone, and a single entry
            // comes back unchanged.
            if (result.length() == 0) {
                result.append(permission);
            } else {
                result.append("\u3001").append(permission);
            }
        }
        return result.toString();
    }


    public static void openImagePicker(Activity activity) {
        Intent intent = new Intent();
        intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image comes back through the activity's onActivityResult, whose handler must
        // check for this same request code.
        activity.startActivityForResult(intent, 1124);
    }

    public static String getIndexUrl() {
        String host;
        // The two flags choose one of four hosts. For example, isDebug false and isOverseas true
        // gives the international https production host. Both true gives the international staging
        // host over http.
        if (isDebug) {
            if (isOverseas) {
                host = "http://staging-intl.example";
            } else {
                host = "http://staging.example";
            }
        } else {
            if (isOverseas) {
                host = "https://intl.example";
            } else {
                host = "https://api.example";
            }
        }
        // Every host gets the same API path, so only the host changes between environments.
        return host + "/api/v1/index";
    }

    public static void evaluateJavascript(WebView webView, String callbackName, String payload) {
        // The task takes payload, callbackName and webView in that order, which differs from this
        // method's parameter order. WebView methods must run on the UI thread, so the work is
        // handed to ThreadUtil.executeUI, and this method may return before the script has run.
        ThreadUtil.executeUI(new JsEvaluateTask(payload, callbackName, webView));
    }
}
