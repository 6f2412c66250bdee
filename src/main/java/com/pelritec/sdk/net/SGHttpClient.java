/*
 * Sends HTTP GET and POST requests and turns every outcome, including network failures, into an
 * SGResponse holding a status code and a byte body. The public get and post methods build the
 * query string or multipart body with encodeUrl and encodePostBody, then make a blocking okhttp
 * call through getOrOkhttp or getOrOkHttpPost, with withHeaders adding the caller's headers. The
 * async variants run those same blocking calls on a PelriTecThreadUtils worker and pass the result
 * to a delegate. getOrPost is a second path over HttpURLConnection that works from the GET and
 * POST request holders with a fixed timeout.
 */
package com.pelritec.sdk.net;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.engine.okhttp.PelriTecOkHttpClient;
import com.pelritec.sdk.engine.okhttp.request.PelriTecRequest;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.SGUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class SGHttpClient {
    // seconds
    private static int HTTP_TIME_OUT = 20;

    public SGHttpClient() {
        // Build.VERSION.SDK is the API level as a string; below level 8 this sets the process-wide
        // http.keepAlive property, which reaches every HttpURLConnection in the process and not
        // just this client.
        if (Integer.parseInt(Build.VERSION.SDK) < 8)
            System.setProperty("http.keepAlive", "false");
    }

    /**
     * Makes a blocking okhttp GET. Any status other than 200 yields an SGResponse whose body is a
     * JSON error built by PelriTecResult.jsonFormat from the code and message, while 200 yields
     * the raw body bytes. Exceptions become negative codes, and headers stay null except in the
     * UnknownHostException case.
     */
    private SGResponse getOrOkhttp(String url, Map<String, List<String>> headers) {
        SGResponse response = null;
        okhttp3.Request request = null;
        Response respOkhttp = null;
        try {
            request = withHeaders(PelriTecRequest.createGetRequest(url), headers);
            respOkhttp = PelriTecOkHttpClient.getOkHttpClient().newCall(request).execute();
            int nResponseCode = respOkhttp.code();
            // Only exactly 200 counts as success, so 201 or 204 take the error branch and their
            // body is never read.
            if (200 != nResponseCode) {
                response = new SGResponse(nResponseCode, null, PelriTecResult.jsonFormat(nResponseCode, respOkhttp.message(),null).getBytes());
            }
            if (null == response) {
                BufferedInputStream in = new BufferedInputStream(respOkhttp.body().byteStream());
                byte[] data = readStream(in);
                response = new SGResponse(nResponseCode, null, data);
            }
        } catch (UnknownHostException e) {
            // The catch order matters because UnknownHostException and SocketTimeoutException are
            // both IOException subclasses; they must come before the IOException clause to get
            // their own codes -990003 and -990006 instead of -990004.
            e.printStackTrace(System.err);
            response = new SGResponse(-990003,
                    new Hashtable<String, List<String>>(), SGResult.jsonFormat(-990003, null, null).getBytes());
        } catch (SocketTimeoutException ex) {
            ex.printStackTrace(System.err);
            response = new SGResponse(-990006, null, SGResult.jsonFormat(-990006).getBytes());
        } catch (IOException e) {
            e.printStackTrace(System.err);
            response = new SGResponse(-990004, null, SGResult.jsonFormat(-990004).getBytes());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            response = new SGResponse(-990005, null, SGResult.jsonFormat(-990005).getBytes());
        } finally {
            // Closing the Response releases its body and connection to okhttp; on success it runs
            // after readStream has already copied the body into memory.
            if (respOkhttp != null)
                respOkhttp.close();
        }
        return response;
    }

    /**
     * Follows the same flow as getOrOkhttp for a POST built by createPostRequest, except that the
     * non-200 error body comes from SGResult.jsonFormat.
     */
    private SGResponse getOrOkHttpPost(String url, Map<String, List<String>> headers, byte[] body) {
        SGResponse response = null;
        okhttp3.Request request = null;
        Response respOkHttp = null;
        try {
            request = withHeaders(PelriTecRequest.createPostRequest(url, body), headers);
            respOkHttp = PelriTecOkHttpClient.getOkHttpClient().newCall(request).execute();
            int nResponseCode = respOkHttp.code();
            if (200 != nResponseCode) {
                response = new SGResponse(nResponseCode, null, SGResult.jsonFormat(nResponseCode, respOkHttp.message(), null).getBytes());
            }
            if (null == response) {
                BufferedInputStream in = new BufferedInputStream(respOkHttp.body().byteStream());
                byte[] data = readStream(in);
                response = new SGResponse(nResponseCode, null, data);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace(System.err);
            response = new SGResponse(-990003,
                    new Hashtable<String, List<String>>(), SGResult.jsonFormat(-990003, null, null).getBytes());
        } catch (SocketTimeoutException ex) {
            ex.printStackTrace(System.err);
            response = new SGResponse(-990006, null, SGResult.jsonFormat(-990006).getBytes());
        } catch (IOException e) {
            e.printStackTrace(System.err);
            response = new SGResponse(-990004, null, SGResult.jsonFormat(-990004).getBytes());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            response = new SGResponse(-990005, null, SGResult.jsonFormat(-990005).getBytes());
        } finally {
            if (respOkHttp != null)
                respOkHttp.close();
        }
        return response;
    }

    /**
     * Adds the Request headers, then replaces User-Agent with the http.agent property plus a
     * suffix. For a POST the body is written in fixed-length mode and any non-2xx code becomes a
     * JSON error response; a GET skips that check and reads getInputStream directly, so a status
     * of 400 or above surfaces as an IOException and maps to -990004.
     */
    private SGResponse getOrPost(Request request) {
        SGResponse response = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(HTTP_TIME_OUT * 1000);
            conn.setReadTimeout(HTTP_TIME_OUT * 1000);
            if (request.headers != null) {
                for (String key : request.headers.keySet()) {
                    for (String str : request.headers.get(key)) {
                        conn.addRequestProperty(key, str);
                    }
                }
            }
            conn.setRequestProperty("User-Agent", System.getProperties().getProperty("http.agent") + "QWHttpClient");
            if (request instanceof POST) {
                conn.setRequestProperty("Connection", "Keep-Alive");

                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + m_strBoundary);
                byte[] body = ((POST) request).body;
                conn.setDoOutput(true);
                conn.setDoInput(true);
                // Fixed-length mode sends the Content-Length up front instead of buffering the
                // body; a null body throws here and lands in the -990005 branch.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                int nResponseCode = conn.getResponseCode();
                if (nResponseCode / 100 != 2) {
                    response = new SGResponse(nResponseCode, null, SGResult.jsonFormat(nResponseCode, conn.getResponseMessage(),null).getBytes());
                }
            }
            if (null == response) {
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                byte[] data = readStream(in);
                // Only this branch passes real response headers into SGResponse, since the okhttp
                // paths pass null or an empty table.
                response = new SGResponse(conn.getResponseCode(), conn.getHeaderFields(), data);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace(System.err);
            response = new SGResponse(-990003,
                    new Hashtable<String, List<String>>(), SGResult.jsonFormat(-990003, null, null).getBytes());
        } catch (SocketTimeoutException ex) {
            ex.printStackTrace(System.err);
            response = new SGResponse(-990006, null, SGResult.jsonFormat(-990006).getBytes());
        } catch (IOException e) {
            e.printStackTrace(System.err);
            response = new SGResponse(-990004, null, SGResult.jsonFormat(-990004).getBytes());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            response = new SGResponse(-990005, null, SGResult.jsonFormat(-990005).getBytes());
        } finally {
            // disconnect runs whether or not an exception occurred, as long as openConnection
            // returned a connection.
            if (conn != null)
                conn.disconnect();
        }
        return response;
    }


    public SGResponse get(String baseurl, Map<String, List<String>> headers, Bundle params) {
        // The '?' is appended unconditionally, so a base of /p with null or empty params becomes
        // /p?, and with a=1 it becomes /p?a=1.
        String url = baseurl + "?" + encodeUrl(params);
        return getOrOkhttp(url, headers);
    }

    public SGResponse get(String baseurl, Bundle params) {
        return get(baseurl, null, params);
    }

    public void getAsync(String url, Bundle params, SGHttpRequestDelegate delegate) {
        getAsync(url, null, params, delegate);
    }

    /**
     * The request and the delegate callback both run on the worker from PelriTecThreadUtils, not on
     * the caller's thread. A null delegate just discards the response.
     */
    public void getAsync(final String url, final Map<String, List<String>> headers, final Bundle parameters, final SGHttpRequestDelegate _delegate) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                SGResponse resp = get(url, headers, parameters);
                if (_delegate != null)
                    _delegate.response(resp);
            }
        };
        PelriTecThreadUtils.INSTANCE.fixedThreadPool(task);
    }

    public SGResponse post(String url, Map<String, List<String>> headers, byte[] body) {
        return getOrOkHttpPost(url, headers, body);
    }

    public SGResponse post(String baseurl, Bundle params) {
        // Encodes the Bundle as multipart form data with no field prefix; getBytes uses the
        // platform default charset, and no headers are passed to okhttp.
        String body = encodePostBody(params, m_strBoundary, "");
        return getOrOkHttpPost(baseurl, null, body.getBytes());
    }

    public void postAsync(String url, Bundle params, SGHttpRequestDelegate delegate) {
        postAsync(url, null, params, delegate);
    }

    public void postAsync(String url, Map<String, List<String>> headers, Bundle params, SGHttpRequestDelegate delegate) {
        String body = encodePostBody(params, m_strBoundary, "");
        postAsync(url, headers, body.getBytes(), delegate);
    }

    /**
     * Runs post on the PelriTecThreadUtils worker, then hands the result to the delegate on that
     * same thread.
     */
    public void postAsync(final String url, final Map<String, List<String>> headers, final byte[] body, final SGHttpRequestDelegate _delegate) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                SGResponse resp = post(url, headers, body);
                if (_delegate != null)
                    _delegate.response(resp);
            }
        };
        PelriTecThreadUtils.INSTANCE.fixedThreadPool(task);
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, so the whole body
     * is held in one array. The stream is not closed here; callers release it through
     * Response.close or disconnect.
     */
    private static byte[] readStream(BufferedInputStream stream) throws IOException {
        byte[] oData = new byte[1024];
        int n = 0;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
        while ((n = stream.read(oData)) != -1) {
            bytes.write(oData, 0, n);
        }
        return bytes.toByteArray();
    }

    /**
     * Only String values are included, so ints, nested Bundles and other types are skipped, and
     * the first flag puts '&' only between included pairs. The one-argument URLEncoder.encode uses
     * the default charset and turns spaces into '+'. For example, {a='x y', n=5} yields a=x+y.
     */
    public static String encodeUrl(Bundle parameters) {
        if (parameters == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            Object objValue = parameters.get(key);
            if (objValue instanceof String) {
                String strValue = (String) objValue;
                if (first)
                    first = false;
                else
                    sb.append("&");
                sb.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(strValue));
            }
        }
        return sb.toString();
    }

    /**
     * Writes an opening boundary line, then for each key a Content-Disposition line, a blank line,
     * the value and another boundary line, and finally one more boundary line. A non-empty prefix
     * names a field prefix[key]. With boundary B, an empty prefix and {a='1'}, this gives
     * --B\r\nContent-Disposition: form-data; name="a"\r\n\r\n1\r\n--B\r\n\r\n--B\r\n, and a null
     * Bundle gives an empty string.
     */
    public static String encodePostBody(Bundle parameters, String boundary, String prefix) {
        StringBuilder sb = new StringBuilder();
        if (parameters == null) {
            return sb.toString();
        }
        sb.append("--" + boundary + "\r\n");
        for (String key : parameters.keySet()) {
            Object objValue = parameters.get(key);
            String strKey = key;
            if (!SGUtils.isNullOrEmpty(prefix))
                strKey = prefix + "[" + key + "]";
            String strValue = "";
            if (objValue instanceof Bundle) {
                Bundle bl = (Bundle) objValue;
                // A nested Bundle is encoded recursively with the bare key as prefix, so child c
                // under key k is named k[c]. strValue stays empty here, so the part written next
                // for k itself carries an empty value.
                sb.append(encodePostBody(bl, boundary, key));
            } else if (objValue instanceof String) {
                strValue = (String) objValue;
            } else if (objValue instanceof Integer || objValue instanceof Float || objValue instanceof Double || objValue instanceof Boolean) {
                strValue = "" + objValue;
            } else if (objValue != null) {
                strValue = objValue.toString();
            }
            sb.append("Content-Disposition: form-data; name=\"" + strKey + "\"\r\n\r\n" + strValue);
            sb.append("\r\n" + "--" + boundary + "\r\n");
        }
        sb.append("\r\n" + "--" + boundary + "\r\n");
        return sb.toString();
    }

    private static String getUserAgent() {
        String userAgent = "";
        try {
            userAgent = WebSettings.getDefaultUserAgent(PelriTecConfig.s_Activity);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        final int length = userAgent.length();
        for (int i = 0; i < length; ++i) {
            char c = userAgent.charAt(i);
            if (c > '\u001f' && c < '\u007f') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * A null map returns the request unchanged. Otherwise the request is copied and each value of
     * each key is added with addHeader, so a key with two values becomes two header lines rather
     * than the second replacing the first.
     */
    private static okhttp3.Request withHeaders(okhttp3.Request request, Map<String, List<String>> headers) {
        if (headers == null)
            return request;
        okhttp3.Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addHeader(entry.getKey(), value);
            }
        }
        return builder.build();
    }

    /**
     * The request holder that getOrPost works from; whether the object is a POST decides whether a
     * body is written and the status checked.
     */
    private class Request {
        public String url;
        public Map<String, List<String>> headers;

        public Request(String _url, Map<String, List<String>> _headers) {
            url = _url;
            headers = _headers;
        }
    }

    private class GET extends Request {
        public GET(String url, Map<String, List<String>> headers, Bundle params) {
            super(url, headers);
            // Unlike get(), the GET holder leaves the URL without a '?' when params is null.
            super.url = params != null ? url + "?" + encodeUrl(params) : url;
        }
    }

    private class POST extends Request {
        public byte[] body;

        public POST(String url, Map<String, List<String>> headers, byte[] _body) {
            super(url, headers);
            body = _body;
        }
    }

    /**
     * The multipart boundary used by the post methods; encodePostBody output and the Content-Type
     * that getOrPost sets must share this value for the server to split the parts.
     */
    private static String m_strBoundary = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
}
