/*
 * Sends HTTP POST requests through OkHttp, building a new client for every call with 20-second
 * connect, read and write timeouts and a User-Agent made of the device agent string plus a fixed
 * suffix. postClient hands a JSON body to the shared fixed thread pool and ignores the outcome.
 * postAsync runs the blocking form post on that pool and passes the result to the delegate on the
 * pool thread, while post runs it on the calling thread. On the form path, a non-200 status or any
 * exception becomes a PelriTecResponse whose body is a JSON string from PelriTecResult.jsonFormat.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecThreadUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Wraps OkHttp for fire-and-forget JSON posts and for form posts that always come back as a
 * PelriTecResponse, never as a thrown exception.
 */
public class PelriTecHttpClientGolang {

    /**
     * Returns at once; the request runs on the fixed thread pool.
     */
    public void postClient(final String url, final String param) {
        Runnable task = new Runnable() {
            @Override
            public void run() {

                getOrOkHttpPost(url, param);
            }
        };
        PelriTecThreadUtils.INSTANCE.fixedThreadPool(task);

    }

    /**
     * Any failure is only printed, and the response is closed unread, so the caller
     * learns nothing of the outcome.
     */
    private void getOrOkHttpPost(String url, String param) {

        try {
            // param is sent unchanged as the body; the media type sets a JSON content type, and
            // OkHttp encodes the string as UTF-8.
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // removeHeader before addHeader leaves the request with a single User-Agent value,
            // because addHeader appends rather than replaces.
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", PelriTecDeviceUtils.getUserAgent() + "CXOkHttp")
                    .post(RequestBody.create(mediaType, param))
                    .build();
            // A fresh builder gets its own connection pool and dispatcher, so no connections are
            // reused between calls.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
            Call call = client.newCall(request);
            // execute blocks until the response headers arrive; closing right away frees the
            // connection without reading the body.
            call.execute().close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns at once; the delegate, if given, runs on a pool thread, so a delegate that touches
     * views has to switch threads itself.
     */
    public void postAsync(final String url, final Map<String, String> parms,
                          final PelriTecDelegate.HttpRequestDelegate _delegate) {
        Runnable task = new Runnable() {
            @Override
            public void run() {

                PelriTecResponse resp = post(url, parms);
                if (_delegate != null) {
                    _delegate.response(resp);
                }
            }
        };
        PelriTecThreadUtils.INSTANCE.fixedThreadPool(task);

    }

    /**
     * Blocks the caller for up to the timeouts; on Android's main thread the platform refuses
     * network access, and that exception ends up as code -990005.
     */
    public PelriTecResponse post(String url, Map<String, String> params) {
        return getOrOkHttpPostWithDelegate(url, params);
    }


    /**
     * 使用OkHttp以表单方式提交参数
     */
    private PelriTecResponse getOrOkHttpPostWithDelegate(String url, Map<String, String> params) {
        // Stays null until a branch fills it; the null check further down decides whether the body
        // still needs to be read.
        PelriTecResponse pelritecResponse = null;

        try {
            MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // A null map sends an empty form, and entries with null values are left out, e.g.
            // {"a":"1","b":null} sends only a=1.
            if (params != null) {
                Set<String> set = params.keySet();
                for (String key : set) {
                    if (params.get(key) != null) {
                        requestBody.addFormDataPart(key, params.get(key));
                    }
                }
            }
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", PelriTecDeviceUtils.getUserAgent() + "CXOkHttp")
                    .post(requestBody.build())
                    .build();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
            Call call = client.newCall(request);
            Response response = call.execute();
            int status = response.code();

            // Any code other than 200, including other 2xx codes such as 201, gets a body built
            // from the status and reason phrase instead of the server's body.
            if (status != HttpURLConnection.HTTP_OK) {
                pelritecResponse = new PelriTecResponse(status,
                        null, PelriTecResult.jsonFormat(status, response.message(), null).getBytes());
                response.close();
            }

            if (pelritecResponse == null) {
                // The body stream is read and then closed with the response.
                byte[] bytes;
                try {
                    bytes = readStream(new BufferedInputStream(response.body().byteStream()));
                } finally {
                    response.close();
                }
                // A 200 with an empty body yields a zero-length byte array, not null.
                pelritecResponse = new PelriTecResponse(status, null, bytes);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace(System.err);
            // The catches go from most specific to least: UnknownHostException and
            // SocketTimeoutException are IOExceptions, so they must come before IOException to
            // keep their own codes.
            pelritecResponse = new PelriTecResponse(-990003, null, PelriTecResult
                    .jsonFormat(-990003, "网络连接失败,请检查网络", null).getBytes());
        } catch (SocketTimeoutException e) {
            e.printStackTrace(System.err);
            pelritecResponse = new PelriTecResponse(-990006, null,
                    PelriTecResult.jsonFormat(-990006, "请求超时,请重试", null)
                            .getBytes());
        } catch (IOException e) {
            e.printStackTrace(System.err);
            // Other I/O failures, such as a refused connection or a stream cut mid-read, get
            // -990004.
            pelritecResponse = new PelriTecResponse(-990004, null,
                    PelriTecResult.jsonFormat(-990004, "数据获取失败,请稍后重试", null)
                            .getBytes());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            // Non-I/O exceptions, such as the IllegalArgumentException Request.Builder throws for
            // a malformed URL, fall through to -990005.
            pelritecResponse = new PelriTecResponse(-990005, null,
                    PelriTecResult.jsonFormat(-990005, "未知错误,请稍后重试", null)
                            .getBytes());
        }
        return pelritecResponse;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, holding the whole
     * body at once with no size cap; the caller closes the stream.
     */
    private static byte[] readStream(BufferedInputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
        int len = -1;
        while ((len = inputStream.read(buffer)) != -1) {
            bo.write(buffer, 0, len);
        }
        byte[] data = bo.toByteArray();
        return data;
    }
}
