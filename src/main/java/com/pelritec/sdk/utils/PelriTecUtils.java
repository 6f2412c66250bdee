/*
 * Assorted helpers: time and hashing, cached app details, pixel and touch-area helpers for views,
 * a name check, launchers for the agreement pages in PelriTecWebActivity, and a string ordering.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import com.pelritec.sdk.view.activity.PelriTecWebActivity;

import java.security.MessageDigest;
import java.util.Comparator;
import java.util.Locale;

public class PelriTecUtils {

    private static String s_gameVersion = "";

    public static String timestamp() {
        // Whole seconds since the epoch: 1700000000123 ms becomes "1700000000".
        Long timestamp = System.currentTimeMillis() / 1000;
        return timestamp.toString();
    }

    public static boolean isNullOrEmpty(final String s) {
        if (s == null) {
            return true;
        }
        // Only null and "" count as empty; a string of spaces does not.
        return s.equalsIgnoreCase("");
    }

    public static String md5(String input, boolean upper_case) {
        StringBuilder hexString = new StringBuilder(32);
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(input.getBytes("utf-8"));
            // Adding 0x100 forces three hex digits, so substring(1, 3) keeps a leading zero. Byte
            // 0x0A gives "10a" and then "0a", which means always two digits per byte.
            for (int i = 0; i < hash.length; i++) {
                if (upper_case)
                    hexString.append(Integer.toHexString(0x0100 + (hash[i] & 0x00FF)).toUpperCase(Locale.ENGLISH)
                            .substring(1, 3));
                else
                    hexString.append(Integer.toHexString(0x0100 + (hash[i] & 0x00FF)).toLowerCase(Locale.ENGLISH)
                            .substring(1, 3));
            }
        } catch (Exception e) {
            // Any exception, including one from a null input, yields null instead of a hash.
            return null;
        }

        // The final toLowerCase makes the returned hash lowercase whichever upper_case value was
        // passed.
        return hexString.toString().toLowerCase(Locale.ENGLISH);
    }

    public static String md5(String input) {
        return md5(input, true);
    }

    public static String getGameVersion(Context context) {
        // Cached in a static field. While the cached value is null or empty, the package manager
        // is asked again on the next call.
        if (isNullOrEmpty(s_gameVersion)) {
            try {
                s_gameVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s_gameVersion;
    }

    private static String s_packageName = "";

    public static String getGamePkgName(Context context) {
        if (isNullOrEmpty(s_packageName)) {
            try {
                s_packageName = context.getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s_packageName;
    }

    /**
     * Adds fixed SDK version and platform keys to the caller's bundle, replacing any values
     * already under those keys.
     */
    public static void addVerisonInfo(Bundle bundle) {
        bundle.putString("sdkVersion", "2.3.20");
        bundle.putString("sdk_platform", "Android");
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 11 dp at
        // density 1.5 is 16.5, plus 0.5 is 17.0, so 17 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getRealTextViewHeight(TextView textView) {
        // Needs a TextView that has been laid out, since getLayout() is null before layout. The
        // height is the top of the line just past the last one, plus the compound padding.
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    // Expands the clickable area of a view by the given pixel amounts on each side
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {

        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                // A parent holds only one TouchDelegate. Expanding a second child of the same
                // parent replaces the first child's enlarged area.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    public static boolean isNmaeVaild(String name) {
        boolean bl = false;
        if (!TextUtils.isEmpty(name)) {
            // Accepts 2 to 10 characters, each either '.' or a CJK ideograph from U+4E00 to
            // U+9FA5. Latin letters, digits and spaces fail, and null or empty gives false.
            bl = name.matches("[.\\u4e00-\\u9fa5]{2,10}");
        }
        return bl;
    }

    public static void openProtocolAgreeActivity(android.content.Context context) {
        // Opens the agreement page in PelriTecWebActivity, passing its address and title as the
        // openUrl and webTitle extras.
        Intent intent = new Intent(context, PelriTecWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("openUrl", "https://www.sdk-vendor.example/docs/protocol.html");
        bundle.putString("webTitle", "用户协议");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openPrivacyAgreeActivity(Context context) {
        Intent intent = new Intent(context, PelriTecWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("openUrl", "https://www.sdk-vendor.example/docs/privacy.html");
        bundle.putString("webTitle", "隐私政策");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static Comparator<String> alphabeticalOrder = new Comparator<String>() {
        @Override
        public int compare(String str1, String str2) {
            // Compares without case first, then breaks ties with the case-sensitive compareTo so
            // that no two distinct strings compare equal. So "apple" sorts before "Banana", and
            // "Apple" before "apple".
            int flag = String.CASE_INSENSITIVE_ORDER.compare(str1, str2);
            if (flag == 0) {
                return str1.compareTo(str2);
            } else {
                return flag;
            }
        }
    };

}
