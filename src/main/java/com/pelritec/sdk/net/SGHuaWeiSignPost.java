/*
 * Posts a URL-encoded sign parameter to the sign URL from SGConfig on a new background thread and
 * passes the sign taken from the JSON reply to a callback. setCallBack stores the body and
 * callback and starts the request at once, so it is the only entry point. The callback runs on
 * that worker thread and gets null once every attempt has failed.
 */
package com.pelritec.sdk.net;

import com.pelritec.game.config.SGConfig;
import com.pelritec.sdk.interfaces.SGHuaWeiPostInterface;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SGHuaWeiSignPost {
    private SGHuaWeiPostInterface huaWeiPostInterface;
    private String bodyParam;
    /**
     * Static, so the last sign received is shared by every instance and written from worker
     * threads.
     */
    private static String result;


    /**
     * Each call starts a new thread. A second call on the same instance overwrites bodyParam and
     * the callback, and an earlier thread that is still running reads the new values on its next
     * attempt.
     */
    public void setCallBack(String _bodyParam, SGHuaWeiPostInterface _huaweiPostInterface) {
        bodyParam = _bodyParam;
        huaWeiPostInterface = _huaweiPostInterface;
        postSign();
    }

    private void postSign() {
        new Thread() {
            public void run() {
                int i = 0;
                int max = 5;// retry five times if post failed
                // Tries up to five times with no delay between attempts. A non-200 code, an
                // IOException, or an errno other than "1000" starts the next attempt. If all five
                // fail, the callback is called with null.
                while (i++ < max) {
                    try {
                        URL url = new URL(SGConfig.instance().getHuaWeiSignUrl());
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();

                        con.setDoOutput(true);
                        con.setDoInput(true);
                        con.setUseCaches(true);
                        con.setRequestMethod("POST");
                        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        con.setRequestProperty("Charset", "UTF-8");
                        con.connect();

                        DataOutputStream ds = new DataOutputStream(con.getOutputStream());
                        // The body is sign= followed by the value URL-encoded as UTF-8; writeBytes
                        // writes only the low byte of each char, which keeps the text intact
                        // because URLEncoder output is pure ASCII.
                        ds.writeBytes("sign=" + URLEncoder.encode(bodyParam, "UTF-8"));
                        ds.flush();
                        ds.close();
                        int reponseCode = con.getResponseCode();
                        if (200 == reponseCode) {
                            StringBuilder sb = new StringBuilder();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                            String line;
                            // A '\n' is appended after each line, so the text ends with a newline,
                            // which JSONObject parsing ignores.
                            do {
                                line = reader.readLine();
                                if (line != null) {
                                    sb.append(line);
                                    sb.append("\n");
                                }
                            } while (line != null);
                            reader.close();
                            String jsonString = sb.toString();

                            // "1000" in errno means the sign was accepted
                            if ("1000".equals(readErrno(jsonString))) {
                                result = readSign(jsonString);
                                huaWeiPostInterface.callBackinfo(result);
                                // The return already ends run, so the null callback below is
                                // reached only after all five attempts have failed.
                                i = max + 1;
                                return;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                huaWeiPostInterface.callBackinfo(null);
            }
        }.start();
    }

    // reads the errno field of the response, null if it cannot be parsed
    private static String readErrno(String data) {
        String errno = null;
        try {
            JSONObject all = new JSONObject(data);
            errno = all.getString("errno");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errno;
    }

    /**
     * The data field is read as a string and parsed again as an object holding sign. Any parse
     * failure or missing key returns null, and that null is then passed to the callback as the
     * result even though errno was 1000.
     */
    private static String readSign(String data) {
        String sign = null;
        try {
            JSONObject all = new JSONObject(data);
            String  item = all.getString("data");
            JSONObject jsonData = new JSONObject(item);
            sign=jsonData.getString("sign");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sign;
    }
}
