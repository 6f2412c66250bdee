/*
 * Clears every WebView cookie, then flushes so the removal is written to persistent storage now
 * rather than later.
 */
package com.u17173.game.operation.util;

import android.webkit.CookieManager;

public class CookieUtil {

    /**
     * 清除 WebView 的全部 cookie
     */
    public static void cleanCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
