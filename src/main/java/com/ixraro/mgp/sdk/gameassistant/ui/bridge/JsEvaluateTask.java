/*
 * A Runnable that calls one page function in a WebView with a single quoted string argument and
 * logs the value the script returns.
 */
package com.ixraro.mgp.sdk.gameassistant.ui.bridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.ixraro.mgp.sdk.gameassistant.utils.MLog;

public class JsEvaluateTask implements Runnable {
    public final String message;
    public final String functionName;
    public final WebView webView;

    public JsEvaluateTask(String message, String functionName, WebView webView) {
        this.message = message;
        this.functionName = functionName;
        this.webView = webView;
    }

    @Override
    public void run() {
        String msg = message;
        // A null message is sent as an empty string.
        if(msg == null) {
            msg = "";
        }

        MLog.d("chang you web view evaluate javascript = " + functionName + "(" + msg + ");");

        // 转义后放入单引号字符串参数
        String escaped = msg.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, so the backslash added to a quote is
        // not doubled again; for example, it's becomes it\'s and a\b becomes a\\b.
        webView.evaluateJavascript("javascript:" + functionName + "('" + escaped + "')", new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                MLog.d("android to js result: " + (String) o);
            }
        });
    }
}
