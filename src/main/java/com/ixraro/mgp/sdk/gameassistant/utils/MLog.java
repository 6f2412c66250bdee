/*
 * Static logging helpers that write to android.util.Log only while the public isDebug flag is
 * true. The flag starts false, so nothing is logged until some code sets it. Each level (i, d, e,
 * v) has one version with the fixed tag GS_SDK and one with a caller-supplied tag. Messages longer
 * than 4000 characters are split into 4000-character pieces, and each piece is logged under the
 * tag with its start offset appended.
 */
package com.ixraro.mgp.sdk.gameassistant.utils;

import android.util.Log;

/**
 * 日志类,Debug状态的时候，打印日志
 */
public class MLog {

    private MLog() {
        // Throwing here also blocks instances made through reflection, so the class can be used
        // only through its static methods.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 是否需要打印日志
     */
    public static boolean isDebug = false;
    /**
     * The default tag; chunked output appends the offset to it, giving tags such as GS_SDK0 and
     * GS_SDK4000.
     */
    private static final String TAG = "GS_SDK";


    // 下面四个是默认tag的函数
    public static void i(String msg) {
        if (isDebug) {
            // A null msg throws NullPointerException here, but only when isDebug is true, since
            // the flag is read first.
            if (msg.length() > 4000) {
                // Example: a 9000-character message is logged as characters 0–3999 under GS_SDK0,
                // 4000–7999 under GS_SDK4000 and 8000–8999 under GS_SDK8000; a message of exactly
                // 4000 characters stays one call under GS_SDK.
                for (int i = 0; i < msg.length(); i += 4000) {
                    // When 4000 or fewer characters remain, the last piece runs to the end of the
                    // string rather than past it.
                    if (i + 4000 < msg.length()) {
                        Log.i(TAG + i, msg.substring(i, i + 4000));
                    } else {
                        Log.i(TAG + i, msg.substring(i, msg.length()));
                    }
                }
            } else {
                Log.i(TAG, msg);
            }
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            if (msg.length() > 4000) {
                for (int i = 0; i < msg.length(); i += 4000) {
                    if (i + 4000 < msg.length()) {
                        Log.d(TAG + i, msg.substring(i, i + 4000));
                    } else {
                        Log.d(TAG + i, msg.substring(i, msg.length()));
                    }
                }
            } else {
                Log.d(TAG, msg);
            }
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            if (msg.length() > 4000) {
                for (int i = 0; i < msg.length(); i += 4000) {
                    if (i + 4000 < msg.length()) {
                        Log.e(TAG + i, msg.substring(i, i + 4000));
                    } else {
                        Log.e(TAG + i, msg.substring(i, msg.length()));
                    }
                }
            } else {
                Log.e(TAG, msg);
            }
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            if (msg.length() > 4000) {
                for (int i = 0; i < msg.length(); i += 4000) {
                    if (i + 4000 < msg.length()) {
                        Log.v(TAG + i, msg.substring(i, i + 4000));
                    } else {
                        Log.v(TAG + i, msg.substring(i, msg.length()));
                    }
                }
            } else {
                Log.v(TAG, msg);
            }
        }
    }

    // 下面四个是自定义tag的函数
    public static void i(String tag, String msg) {
        // Same gating and chunking as the default-tag versions, except that the caller's tag plus
        // the offset forms each piece's tag, such as NET0 and NET4000 for tag NET.
        if (isDebug) {
            if (msg.length() > 4000) {
                for (int i = 0; i < msg.length(); i += 4000) {
                    if (i + 4000 < msg.length()) {
                        Log.i(tag + i, msg.substring(i, i + 4000));
                    } else {
                        Log.i(tag + i, msg.substring(i, msg.length()));
                    }
                }
            } else {
                Log.i(tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            if (msg.length() > 4000) {
                for (int i = 0; i < msg.length(); i += 4000) {
                    if (i + 4000 < msg.length()) {
                        Log.d(tag + i, msg.substring(i, i + 4000));
                    } else {
                        Log.d(tag + i, msg.substring(i, msg.length()));
                    }
                }
            } else {
                Log.d(tag, msg);
            }
        }
    }


    /**
     * GSProxyBridge.sign uses this to log its digest under the tag md5.
     */
    public static void e(String tag, String msg) {
        if (isDebug) {
            if (msg.length() > 4000) {
                for (int i = 0; i < msg.length(); i += 4000) {
                    if (i + 4000 < msg.length()) {
                        Log.e(tag + i, msg.substring(i, i + 4000));
                    } else {
                        Log.e(tag + i, msg.substring(i, msg.length()));
                    }
                }
            } else {
                Log.e(tag, msg);
            }
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            if (msg.length() > 4000) {
                for (int i = 0; i < msg.length(); i += 4000) {
                    if (i + 4000 < msg.length()) {
                        Log.v(tag + i, msg.substring(i, i + 4000));
                    } else {
                        Log.v(tag + i, msg.substring(i, msg.length()));
                    }
                }
            } else {
                Log.v(tag, msg);
            }
        }
    }


}
