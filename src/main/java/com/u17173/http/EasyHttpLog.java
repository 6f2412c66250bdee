package com.u17173.http;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EasyHttpLog {
    private static final String TAG = "EasyHttp";

    static void print(Request request, URL url, HttpURLConnection connection, String responseBody) {
        Log.d(TAG, "*********************EasyHttp Log Start*********************");
        Log.d(TAG, "-------------------Request------------------>");
        Log.d(TAG, request.getMethod() + " " + url.toString());

        // Build always supplies a header map, so the header section is skipped only when the map
        // is empty.
        if (request.getHeaders().size() > 0) {
            Log.d(TAG, "-->Header:");
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                Log.d(TAG, entry.getKey() + ": " + entry.getValue());
            }
        }

        // Other methods, and requests with no params, print no body section.
        if ((request.getMethod().equals(HttpMethod.POST) || request.getMethod().equals(HttpMethod.PUT) || request.getMethod().equals(HttpMethod.PATCH)) && request.getParams() != null && request.getParams().size() > 0) {
            Log.d(TAG, "-->Body:");
            // String.valueOf turns a null content type into "null", which reaches default instead
            // of throwing in the switch. Cases need the whole header text to match, so
            // "application/json; charset=utf-8" also lands in default.
            switch (String.valueOf(connection.getContentType())) {
                case Headers.CONTENT_TYPE_APPLICATION_JSON:
                // Both types print the JSON text from PayloadParamConverter, whose
                // IllegalArgumentException for an unsupported value is not caught here.
                case Headers.CONTENT_TYPE_APPLICATION_OCTET_STREAM:
                    Log.d(TAG, new PayloadParamConverter().convert(request.getParams()));
                    break;
                case Headers.CONTENT_TYPE_X_WWW_FORM_URLENCODE:
                    Log.d(TAG, new FormParamConverter().convert(request.getParams()));
                    break;
                default:
                    Log.d(TAG, "不支持" + connection.getContentType() + "日志打印");
                    break;
            }
        }

        // If getResponseCode throws, the rest of the response section is skipped, the trace goes
        // to standard error, and the end banner is still logged.
        try {
            Log.d(TAG, "<------------------Response------------------");
            Log.d(TAG, connection.getResponseCode() + "");
            Log.d(TAG, "<--Header");
            printHeader(connection.getHeaderFields());
            Log.d(TAG, "<--Body");

            // responseBody must be non-null, since Pattern.matcher throws NullPointerException on
            // null.
            Log.d(TAG, unicodeToString(responseBody));
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "*********************EasyHttp Log End*********************");
    }

    /**
     * Prints one line per header; HttpURLConnection reports the status line under a null key, so
     * it appears as "null: ...".
     */
    private static void printHeader(Map<String, List<String>> stringListMap) {
        for (Map.Entry<String, List<String>> entry : stringListMap.entrySet()) {
            Log.d(TAG, entry.getKey() + ": " + getValues(entry.getValue()));
        }
    }

    /**
     * Joins with ";" and no spaces, e.g. ["a","b"] gives "a;b"; an empty list gives "".
     */
    private static String getValues(List<String> stringList) {
        StringBuilder value = new StringBuilder();

        for (int i = 0; i < stringList.size(); i++) {
            value.append(stringList.get(i));

            if (i < stringList.size() - 1) {
                value.append(";");
            }
        }

        return value.toString();
    }


    /**
     * 将Unicode的String转换成中文
     *
     * @param unicodeStr Unicode的String
     * @return 转换后的中文String
     */
    public static String unicodeToString(String unicodeStr) {
        Pattern p = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher m = p.matcher(unicodeStr);
        char ch;

        while (m.find()) {
            ch = (char) Integer.parseInt(m.group(2), 16);
            unicodeStr = unicodeStr.replace(m.group(1), ch + "");
        }

        return unicodeStr;
    }
}
