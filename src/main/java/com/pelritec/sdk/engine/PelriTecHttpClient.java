/*
 * Sends the SDK's GET and POST requests and always returns a PelriTecResponse rather than
 * throwing. The public get/post methods build a query string or body, then hand it to getOrOkhttp
 * or getOrOkHttpPost, which make a blocking call on the shared OkHttp client. The Async variants
 * wrap those same calls in a Runnable submitted to PelriTecThreadUtils and pass the result to the
 * callback. Query strings come from encodeUrl, and multipart bodies come from encodePostBody or
 * from signPostBody, which also appends an MD5 "sign" field. Transport failures become fixed
 * negative codes with a JSON message built by PelriTecResult.jsonFormat.
 */
package com.pelritec.sdk.engine;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.okhttp.PelriTecOkHttpClient;
import com.pelritec.sdk.engine.okhttp.request.PelriTecRequest;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.PelriTecUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

public class PelriTecHttpClient {
    private static String TAG = "QWHttpClient";
    /**
     * Every multipart body built here uses this boundary, and getOrPost puts the same value in its
     * Content-Type header, so body and header always agree.
     */
    private static String boundary = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";

    /**
     * Seconds. getOrPost multiplies it by 1000 for its connect and read timeouts. The OkHttp paths
     * do not read it.
     */
    private static int HTTP_TIME_OUT = 20;
    public PelriTecHttpClient() {
        // Build.VERSION.SDK is a string, so it is parsed before comparing. Below level 8 the
        // system property turns off keep-alive for the whole process, not just this client.
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            System.setProperty("http.keepAlive", "false"); // android2.2以下版本关闭http.keepAlive
        }
    }

    /**
     * get (headers 未使用)
     */
    public PelriTecResponse get(String url, Map<String, List<String>> headers, Bundle params) {
        // 拼接请求参数
        return getOrOkhttp(url + "?" + encodeUrl(params));
    }

    /**
     * get
     */
    public PelriTecResponse get(String url, Bundle params) {
        // The three-argument get ignores headers, so passing null loses nothing. With null params
        // encodeUrl returns "", so the URL ends in a bare "?".
        return get(url,null,params);
    }

    /**
     * GET(异步)
     */
    public void getAsync(String url, Bundle params,
                         final PelriTecDelegate.HttpRequestDelegate callback) {
        // Delegates with null headers, which the GET path ignores anyway.
        getAsync(url,null,params,callback);
    }

    /**
     * GET(异步)
     */
    public void getAsync(final String url, final Map<String, List<String>> headers, final Bundle params, final PelriTecDelegate.HttpRequestDelegate callback) {
        // The Runnable captures the final arguments and runs the blocking get on whatever thread
        // the pool gives it. The callback therefore runs on that thread as well.
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                PelriTecResponse ret = get(url, headers, params);

                // With a null callback the request still runs, but its result is discarded.
                if (callback != null) {
                    callback.response(ret);
                }

            }
        };
        PelriTecThreadUtils.INSTANCE.fixedThreadPool(r);
    }

    /**
     * Headers are ignored here too. The body bytes are passed unchanged to createPostRequest.
     */
    public PelriTecResponse post(String url, Map<String, List<String>> headers,
                               final byte[] body) {
        return getOrOkHttpPost(url,body);
    }

    public PelriTecResponse post(String url, Bundle params) {
        // This form sends an unsigned multipart body. String.getBytes() uses the platform default
        // charset.
        return getOrOkHttpPost(url,encodePostBody(params, boundary, "").getBytes());
    }

    /**
     * POST(异步)
     */
    public void postAsync(final String url, final Bundle params, final PelriTecDelegate.HttpRequestDelegate callback) {
        // Goes through the signing overload, so this call sends a "sign" field, unlike post(url,
        // params).
        postAsync(url,null,params,callback);
    }

    /**
     * POST(异步), 参数带签名
     */
    public void postAsync(final String url, Map<String, List<String>> headers, final Bundle params, final PelriTecDelegate.HttpRequestDelegate callback) {
        // Keys are sorted and signed by signPostBody. A null Bundle yields "", which is sent as a
        // zero-length body.
        postAsync(url,headers,signPostBody(params, boundary, "").getBytes(),callback);
    }

    /**
     * POST(异步)
     */
    public void postAsync(final String url, final Map<String, List<String>> headers, final byte[] body, final PelriTecDelegate.HttpRequestDelegate callback) {
        // Same pattern as getAsync: a synchronous post on a pool thread, with the result passed to
        // the callback if one is given.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                final PelriTecResponse ret = post(url, headers, body);
                if (callback != null) {
                    callback.response(ret);
                }
            }
        };
        PelriTecThreadUtils.INSTANCE.fixedThreadPool(r);
    }

    /**
     * Blocks the calling thread until the call finishes or fails. The async wrappers exist so this
     * never has to run on the caller's thread.
     */
    private PelriTecResponse getOrOkhttp(String url){
        Response response = null;
        try {
            okhttp3.Request request = PelriTecRequest.createGetRequest(url);
            response = PelriTecOkHttpClient.getOkHttpClient().newCall(request).execute();
            int responseCode = response.code();
            PelriTecResponse pelriTecResponse = null;
            // Only exactly 200 counts as success. Any other status, including other 2xx codes, is
            // returned as a JSON error and the body is never read. Example: 404 "Not Found"
            // becomes PelriTecResponse(404, null, bytes of jsonFormat(404, "Not Found", null)).
            if (responseCode != HttpURLConnection.HTTP_OK) {
                String retString = PelriTecResult.jsonFormat(responseCode, response.message(), null);
                pelriTecResponse = new PelriTecResponse(responseCode, null, retString.getBytes());
            }

            if (pelriTecResponse == null) {
                // The whole body is read into memory. Response headers are not kept (null).
                byte[] content = readStream(new BufferedInputStream(response.body().byteStream())); // 返回信息
                pelriTecResponse = new PelriTecResponse(responseCode, null, content);
            }
            return pelriTecResponse;
        }catch (UnknownHostException he) {// 连网失败
            he.printStackTrace(System.err);
            // The caller sees this code and a JSON body in place of the exception, so it has to
            // check the code rather than catch anything.
            int code = -990003;
            String retString = PelriTecResult.jsonFormat(code, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc", null);
            return new PelriTecResponse(code, null, retString.getBytes());
        } catch (SocketTimeoutException te) {// 超时
            te.printStackTrace(System.err);
            int code = -990006;
            String retString = PelriTecResult.jsonFormat(code, "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u91cd\u8bd5", null);
            return new PelriTecResponse(code, null, retString.getBytes());
        } catch (IOException e) {// 网络
            e.printStackTrace(System.err);// 打印错误原因
            int code = -990004;
            String retString = PelriTecResult.jsonFormat(code, "\u6570\u636e\u83b7\u53d6\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", null);
            return new PelriTecResponse(code, null, retString.getBytes());
        } catch (Exception e) {// 其它
            e.printStackTrace(System.err);// 打印错误原因
            int code = -990005;
            String retString = PelriTecResult.jsonFormat(code, "\u672a\u77e5\u9519\u8bef,\u8bf7\u7a0d\u540e\u91cd\u8bd5", null);
            return new PelriTecResponse(code, null, retString.getBytes());
        } finally {
            // Closing the response releases its connection back to OkHttp. It stays null when
            // execute() threw, and then nothing is closed.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * POST twin of getOrOkhttp with identical status handling and error codes. A change to either
     * one's mapping has to be made in both.
     */
    private PelriTecResponse getOrOkHttpPost(String url,byte[] body){
        Response response = null;
        try {
            okhttp3.Request request = PelriTecRequest.createPostRequest(url,body);
            response = PelriTecOkHttpClient.getOkHttpClient().newCall(request).execute();
            int responseCode = response.code();
            PelriTecResponse pelriTecResponse = null;
            if (responseCode != HttpURLConnection.HTTP_OK) {
                String retString = PelriTecResult.jsonFormat(responseCode, response.message(), null);
                pelriTecResponse = new PelriTecResponse(responseCode, null, retString.getBytes());
            }

            if (pelriTecResponse == null) {
                byte[] content = readStream(new BufferedInputStream(response.body().byteStream())); // 返回信息
                pelriTecResponse = new PelriTecResponse(responseCode, null, content);
            }
            return pelriTecResponse;
        }catch (UnknownHostException he) {// 连网失败
            he.printStackTrace(System.err);
            int code = -990003;
            String retString = PelriTecResult.jsonFormat(code, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc", null);
            return new PelriTecResponse(code, null, retString.getBytes());
        } catch (SocketTimeoutException te) {// 超时
            te.printStackTrace(System.err);
            int code = -990006;
            String retString = PelriTecResult.jsonFormat(code, "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u91cd\u8bd5", null);
            return new PelriTecResponse(code, null, retString.getBytes());
        } catch (IOException e) {// 网络
            e.printStackTrace(System.err);// 打印错误原因
            int code = -990004;
            String retString = PelriTecResult.jsonFormat(code, "\u6570\u636e\u83b7\u53d6\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", null);
            return new PelriTecResponse(code, null, retString.getBytes());
        } catch (Exception e) {// 其它
            e.printStackTrace(System.err);// 打印错误原因
            int code = -990005;
            String retString = PelriTecResult.jsonFormat(code, "\u672a\u77e5\u9519\u8bef,\u8bf7\u7a0d\u540e\u91cd\u8bd5", null);
            return new PelriTecResponse(code, null, retString.getBytes());
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Plain HttpURLConnection path driven by a Request object: a GET carries its encoded URL, and
     * a POST also carries its body.
     */
    private PelriTecResponse getOrPost(Request request) {
        HttpURLConnection connection = null;

        try {
            URL url = new URL(request.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(HTTP_TIME_OUT * 1000);
            connection.setReadTimeout(HTTP_TIME_OUT * 1000);
            if(request.headers != null) {
                for(String key : request.headers.keySet()) {
                    List<String> values = request.headers.get(key);
                    for(String value : values) {
                        connection.addRequestProperty(key, value);
                    }
                }
            }
            // Replaces any caller-supplied User-Agent. TAG is appended with no separator, and a
            // missing http.agent property becomes the text "null" by string concatenation.
            connection.setRequestProperty("User-Agent", System.getProperties().getProperty("http.agent") + TAG);

            PelriTecResponse response = null;

            // Only a POST writes a body and checks its status before reading. A GET goes straight
            // to getInputStream below.
            if (request instanceof POST) {
                connection.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
                connection
                        .setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                byte[] body = ((POST) request).body;
                connection.setDoOutput(true);
                connection.setDoInput(true);

                // Fixed-length streaming sends the exact byte count as Content-Length, so the
                // array must not change after this call. A null body throws here and is caught as
                // -990005.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);

                int responseCode = connection.getResponseCode();

                // Here any 2xx counts as success, unlike the OkHttp paths, which require exactly
                // 200.
                if (responseCode / 100 != 2) {// 请求失败
                    String retString = PelriTecResult.jsonFormat(responseCode, connection.getResponseMessage(), null);
                    response = new PelriTecResponse(responseCode, null, retString.getBytes());
                }
            }

            if (response == null) {
                // For a GET with a 4xx or 5xx status, getInputStream throws an IOException, so
                // such failures surface as -990004, not as the HTTP code.
                BufferedInputStream in = new BufferedInputStream(connection.getInputStream()); // 返回信息
                byte[] content = readStream(in);
                // Of all the paths, this is the only one that keeps the response header fields.
                response = new PelriTecResponse(connection.getResponseCode(), connection.getHeaderFields(), content);
            }


            return response;
        } catch (UnknownHostException he) {// 连网失败
            he.printStackTrace(System.err);
            int code = -990003;
            String retString = PelriTecResult.jsonFormat(code, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc", null);
            return new PelriTecResponse(code, null, retString.getBytes());
        } catch (SocketTimeoutException te) {// 超时
            te.printStackTrace(System.err);
            int code = -990006;
            String retString = PelriTecResult.jsonFormat(code, "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u91cd\u8bd5", null);
            return new PelriTecResponse(code, null, retString.getBytes());
        } catch (IOException e) {// 网络
            e.printStackTrace(System.err);// 打印错误原因
            int code = -990004;
            String retString = PelriTecResult.jsonFormat(code, "\u6570\u636e\u83b7\u53d6\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", null);
            return new PelriTecResponse(code, null, retString.getBytes());
        } catch (Exception e) {// 其它
            e.printStackTrace(System.err);// 打印错误原因
            int code = -990005;
            String retString = PelriTecResult.jsonFormat(code, "\u672a\u77e5\u9519\u8bef,\u8bf7\u7a0d\u540e\u91cd\u8bd5", null);
            return new PelriTecResponse(code, null, retString.getBytes());
        } finally {
            if (null != connection) {
                // Runs on every exit, including the error returns, so the connection is always
                // released.
                connection.disconnect();
            }
        }
    }

    /**
     * Copies 1 KB chunks until read returns -1 and returns the bytes. It does not close the
     * stream; the caller's close or disconnect handles that.
     */
    private static byte[] readStream(BufferedInputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream(1024);
        int ch;
        while ((ch = in.read(buffer)) != -1) {
            bytestream.write(buffer, 0, ch);
        }
        return bytestream.toByteArray();
    }

    /**
     * Holds the url and headers for getOrPost. Subclasses may replace url after calling super.
     */
    private class Request {
        public String url;
        public Map<String, List<String>> headers;

        public Request(String url, Map<String, List<String>> headers) {
            this.url = url;
            this.headers = headers;
        }
    }

    private class GET extends Request {

        public GET(String url, Map<String, List<String>> headers,Bundle params) {
            super(url,headers);
            // Unlike get(), a null Bundle here leaves the URL without a "?".
            if(params != null) {
                this.url = url + "?" + encodeUrl(params);
            } else {
                this.url = url;
            }
        }

    }

    private class POST extends Request {
        public byte[] body;

        public POST(String url, Map<String, List<String>> headers,byte[] body) {
            super(url,headers);
            this.body = body;
        }
    }


    /**
     * 获得userAgent信息
     *
     * @return userAgent
     */
    private static String getUserAgent() {
        // Prefers WebView's default user agent for PelriTecConfig.s_Activity. Any exception falls
        // back to the http.agent property.
        String userAgent = "";
        try {
            userAgent = WebSettings.getDefaultUserAgent(PelriTecConfig.s_Activity);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Only String values are included; Integer, Bundle and other types are skipped without notice.
     * Order follows the Bundle's unsorted keySet. Example: {a:"1 2", b:5} gives "a=1+2".
     */
    public static String encodeUrl(Bundle parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            if (parameters.get(key) instanceof String) {
                // The "&" goes before every included pair except the first, so skipped keys never
                // leave stray separators.
                if (first)
                    first = false;
                else
                    sb.append("&");
                sb.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(parameters.getString(key)));
            }
        }
        return sb.toString();
    }





    /**
     * 将Bundle转换成HTTP 协议的POST方法请求的BODY
     *
     * @param parameters 请求参数
     * @param boundary 分隔字符序列
     * @param prefix 上次迭代的属性前缀,用来描述一个多层属性的前缀
     * @return 通过HTTP POST 可以发送的字符串
     */
    public static String encodePostBody(Bundle parameters, String boundary, String prefix) {
        // A null Bundle returns "" instead of an empty multipart body.
        if (parameters == null)
            return "";
        StringBuilder sb = new StringBuilder();

        // 组装头分隔字符序列标志
        sb.append("--").append(boundary).append("\r\n");
        // 组装参数实体对象

        for (String key : parameters.keySet()) {

            Object value = parameters.get(key);
            // Top-level callers pass "" as prefix, so only the recursive call for a nested Bundle
            // builds a compound name from prefix and key.
            String name = PelriTecUtils.isNullOrEmpty(prefix) ? key : "\"" + prefix + "[" + key + "]";

            String mValue = "";
            // The nested call writes its own opening and closing delimiters inside this body. A
            // part named after the key itself is still emitted afterwards, with an empty value.
            if (value instanceof Bundle) {

                // 如果该属性是多层属性,那么需要递归迭代组装
                sb.append(encodePostBody((Bundle) value, boundary, key));
                // 对于多层属性,由于已经递归组装过了属性体,因此这里设置参数值为空
                mValue = "";

            } else if (value instanceof String) {
                mValue = (String) value;
            } else if (value instanceof Integer || value instanceof Float || value instanceof Double || value instanceof Boolean) {
                mValue = value.toString();
            } else if (value != null) {
                mValue = value.toString();
            }

            // 组装属性名称
            sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"");

            // 组装属性值
            sb.append("\r\n").append("\r\n").append(mValue);

            // 组装分隔字符序列
            sb.append("\r\n").append("--").append(boundary).append("\r\n");

        }
        // Example for {k:"v"}: "--B\r\n", then "Content-Disposition: form-data;
        // name=\"k\"\r\n\r\nv\r\n--B\r\n", then this closing "\r\n--B\r\n", where B is the
        // boundary.
        sb.append("\r\n").append("--").append(boundary).append("\r\n");
        return sb.toString();
    }

    /**
     * 将Bundle按键名排序转换成HTTP 协议的POST方法请求的BODY,并附加sign签名字段
     *
     * @param parameters 请求参数
     * @param boundary 分隔字符序列
     * @param prefix 上次迭代的属性前缀,用来描述一个多层属性的前缀
     * @return 通过HTTP POST 可以发送的字符串
     */
    private static String signPostBody(Bundle parameters, String boundary , String prefix) {
        if (parameters == null)
            return "";
        StringBuilder sb = new StringBuilder();

        StringBuilder sign = new StringBuilder();
        Set<String> stringSet =  parameters.keySet();
        List<String> method = new ArrayList<String>(stringSet);
        // Sorting with PelriTecUtils.alphabeticalOrder makes both the part order and the sign
        // string independent of the Bundle's iteration order.
        Collections.sort(method, PelriTecUtils.alphabeticalOrder);

        // 组装头分隔字符序列标志
        sb.append("--").append(boundary).append("\r\n");
        // 组装参数实体对象
        for (String key : method) {

            Object value = parameters.get(key);
            String name = PelriTecUtils.isNullOrEmpty(prefix) ? key : "\"" + prefix + "[" + key + "]";

            String mValue = "";
            if (value instanceof Bundle) {

                // 如果该属性是多层属性,那么需要递归迭代组装
                sb.append(encodePostBody((Bundle) value, boundary, key));
                // 对于多层属性,由于已经递归组装过了属性体,因此这里设置参数值为空
                mValue = "";

            } else if (value instanceof String) {
                mValue = (String) value;
            } else if (value instanceof Integer || value instanceof Float || value instanceof Double || value instanceof Boolean) {
                mValue = value.toString();
            } else if (value != null) {
                mValue = value.toString();
            }

            // 组装属性名称
            sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"");

            // 组装属性值
            sb.append("\r\n").append("\r\n").append(mValue);

            // 组装分隔字符序列
            sb.append("\r\n").append("--").append(boundary).append("\r\n");

            // Each signed pair uses the form field's name and its value URL-encoded as UTF-8. A
            // nested Bundle contributes only "key=", because its inner fields are encoded
            // unsigned. Example: {b:"x y", a:"1"} sorts to a, b and gives "a=1&b=x+y&".
            String mKey = name;
            try {
                sign.append(mKey + "=" + URLEncoder.encode(mValue,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                sign.append(mKey + "=" + mValue);
            }
            sign.append("&");
        }
        // The trailing "&" is trimmed, so the example becomes "a=1&b=x+y". An empty Bundle gives
        // an empty source.
        String tempSign = sign.toString();
        // 去掉末尾的 "&"
        String signSource = tempSign.isEmpty() ? "" : tempSign.substring(0, tempSign.length() - 1);
        sb.append("Content-Disposition: form-data; name=\"sign\"");

        // The sign is the MD5 of the source with PelriTecConfig.signKey appended. Anyone
        // recomputing it needs the same sorted order, UTF-8 encoding and appended key.
        sb.append("\r\n").append("\r\n").append(PelriTecUtils.md5(signSource + PelriTecConfig.signKey));
        sb.append("\r\n").append("--").append(boundary).append("\r\n");


        // Closes the body the same way encodePostBody does, after the "sign" part.
        sb.append("\r\n").append("--").append(boundary).append("\r\n");

        return sb.toString();
    }

}
