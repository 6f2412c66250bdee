/*
 * Runs HTTP requests over HttpURLConnection on an executor and reports the results to callbacks.
 * The synchronous request applies interceptors, merges per-request options with the defaults and
 * builds the URL from the currently selected base URL. It writes a body for POST, PUT and PATCH
 * and converts the response text into a model. The asynchronous request wraps it, sorts failures
 * by exception type, and either resubmits the same request or notifies the response listener and
 * callback. Connection failures on a connected network advance a shared index through the primary
 * and backup base URLs, and a RetryController can ask for further resubmissions.
 */
package com.u17173.http;

import android.app.Application;
import android.os.Handler;

import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.http.exception.UnknownException;
import com.u17173.http.util.NetworkUtil;
import com.u17173.http.util.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class EasyHttp {
    private List<BaseUrl> mBaseUrls;
    private RequestOption mOption;
    private List<Interceptor> mRequestInterceptors;
    private ParamConvertFactory mParamConvertFactory;
    private ExecutorService mExecutorService;
    private Application mApplication;
    private boolean debug;
    private ResponseListener mResponseListener;
    private RetryController mRetryController;
    private HostnameVerifier mHostnameVerifier;
    private SSLSocketFactory mSSLSocketFactory;
    /**
     * Handler() binds to the looper of the constructing thread, so main-thread callbacks reach the
     * main thread only when this object is built there.
     */
    private Handler mHandler = new Handler();

    // 系数,用于baseUrl
    private int mBaseUrlIndexDividend = 2;

    // baseUrl Index, 计算方法 index/mBaseUrlIndexDividend
    // 1.初始 由于有初始的url,所以 为0
    // 2.每当出现连接错误, 则mBaseUrlIndex++
    // 最大值是count*mBaseUrlIndexDividend-1
    private volatile int mBaseUrlIndex;

    /**
     * @param application Android系统的Application， 用于检查网络是否连接
     * @param baseUrl     api接口地址
     * @param option      参数
     */
    public EasyHttp(Application application, String baseUrl, RequestOption option, ThreadPoolExecutor threadPool) {
        // A null option gives 10-second connect and read timeouts with main-thread callbacks, and
        // a null pool gives a fixed pool of three threads. The list starts with only the primary
        // URL, which is selected at index 0.
        mApplication = application;
        mBaseUrls = new ArrayList<>(3);
        mBaseUrls.add(new BaseUrl(baseUrl));

        if (option == null) {
            mOption = createDefaultRequestOption();
        } else {
            mOption = option;
        }

        mRequestInterceptors = new ArrayList<>();

        if (threadPool == null) {
            mExecutorService = Executors.newFixedThreadPool(3);
        } else {
            mExecutorService = threadPool;
        }

        mParamConvertFactory = new ParamConvertFactory();
    }

    public EasyHttp(Application application, String baseUrl) {
        this(application, baseUrl, null, null);
    }

    private RequestOption createDefaultRequestOption() {
        return new RequestOption.Builder()
                .connectTimeout(10 * 1000)
                .readTimeout(10 * 1000)
                .callBackThread(ResponseCallBackThread.MAIN_THIREAD)
                .build();
    }

    /**
     * Interceptors run in the order added, each one receiving the request returned by the previous
     * one.
     */
    public void addInterceptor(Interceptor interceptor) {
        mRequestInterceptors.add(interceptor);
    }

    /**
     * Each retry calls this method again, so it goes back onto the executor as a new task with the
     * request as originally passed in, and the interceptors run again on every attempt.
     */
    public <T> void request(final Request request, final ModelConverter<T> modelConverter, final ResponseCallback<T> callback) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<T> response = EasyHttp.this.request(request, modelConverter);
                    // A RetryController can treat even a successful response as worth repeating;
                    // in that case neither the listener nor the callback hears about this attempt.
                    if (mRetryController != null && mRetryController.checkSuccess(request, response)) {
                        EasyHttp.this.request(request, modelConverter, callback);
                        return;
                    }
                    if (mResponseListener != null) {
                        mResponseListener.onSuccess(request, response);
                    }
                    onSuccessCallback(callback, response);
                } catch (RequestException e) {
                    if (mRetryController != null && mRetryController.checkFail(request, e)) {
                        EasyHttp.this.request(request, modelConverter, callback);
                        return;
                    }
                    if (mResponseListener != null) {
                        mResponseListener.onError(e);
                    }
                    onFailCallback(callback, e);
                } catch (HttpConnectionException e) {
                    // 网络请求异常
                    if (e.getCause() != null && NetworkUtil.isNetworkConnected(mApplication) &&
                            checkHostUnavailable(e.getCause()) && mBaseUrlIndex < mBaseUrls.size() * mBaseUrlIndexDividend - 1) {
                        // Only an UnknownHost, Connect or SocketTimeout cause on a connected
                        // network moves to the next slot, and only while below the last slot, so
                        // an offline device does not advance the index.
                        increaseBaseUrlIndex();
                        EasyHttp.this.request(request, modelConverter, callback);
                        return;
                    }
                    if (mRetryController != null && mRetryController.checkFail(request, e)) {
                        EasyHttp.this.request(request, modelConverter, callback);
                        return;
                    }
                    if (mResponseListener != null) {
                        mResponseListener.onError(e);
                    }
                    onFailCallback(callback, e);

                    // 模型转换异常
                } catch (ModelConvertException e) {
                    if (mRetryController != null && mRetryController.checkFail(request, e)) {
                        EasyHttp.this.request(request, modelConverter, callback);
                        return;
                    }
                    if (mResponseListener != null) {
                        mResponseListener.onError(e);
                    }
                    onFailCallback(callback, e);

                    // 响应码异常
                } catch (ResponseException e) {
                    if (mRetryController != null && mRetryController.checkFail(request, e)) {
                        EasyHttp.this.request(request, modelConverter, callback);
                        return;
                    }
                    if (mResponseListener != null) {
                        mResponseListener.onError(e);
                    }
                    onFailCallback(callback, e);

                    // 其他异常
                } catch (Exception e) {
                    if (mRetryController != null && mRetryController.checkFail(request, e)) {
                        EasyHttp.this.request(request, modelConverter, callback);
                        return;
                    }
                    if (mResponseListener != null) {
                        mResponseListener.onError(e);
                    }
                    // The listener receives the real exception, but the callback only gets a fresh
                    // UnknownException. An unsupported Content-Type rejected by toBody ends up
                    // here.
                    e.printStackTrace();
                    onFailCallback(callback, new UnknownException());
                }

            }
        });
    }

    /**
     * The delivery thread comes from the client-wide option only; a per-request option cannot
     * change it.
     */
    private <T> void onSuccessCallback(final ResponseCallback<T> callback, final Response<T> response) {
        if (mOption.getCallBackThread() == ResponseCallBackThread.MAIN_THIREAD) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(response);
                }
            });
        } else {
            callback.onSuccess(response);
        }
    }

    private <T> void onFailCallback(final ResponseCallback<T> callback, final Throwable throwable) {
        if (mOption.getCallBackThread() == ResponseCallBackThread.MAIN_THIREAD) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(throwable);
                }
            });
        } else {
            callback.onFail(throwable);
        }
    }

    /**
     * 线程不安全, 加上{@code synchronized} 修饰
     */
    private synchronized void increaseBaseUrlIndex() {
        // Example with three URLs and a divisor of 2: slots 0 and 1 use the first URL, 2 and 3 the
        // second, and 4 and 5 the third. Each URL therefore gets two attempts before the next one
        // is used. The slot is clamped at 5, and nothing in this class resets it.
        mBaseUrlIndex = ++mBaseUrlIndex;
        if (mBaseUrlIndex >= mBaseUrls.size() * mBaseUrlIndexDividend) {
            mBaseUrlIndex = mBaseUrls.size() * mBaseUrlIndexDividend - 1;
        }
    }

    /**
     * Maps the slot to a list position by integer division; for example, slot 3 divided by 2 gives
     * position 1, the second entry.
     */
    private int getBaseUrlIndex() {
        return mBaseUrlIndex / mBaseUrlIndexDividend;
    }

    /**
     * 判断主机是否不可以访问
     */
    private boolean checkHostUnavailable(Throwable e) {
        if (e instanceof UnknownHostException) {
            return true;
        }
        if (e instanceof ConnectException) {
            return true;
        }
        if (e instanceof SocketTimeoutException) {
            return true;
        }
        return false;
    }

    /**
     * 发送请求
     */
    public <T> Response<T> request(Request request, ModelConverter<T> modelConverter) throws RequestException, HttpConnectionException, ModelConvertException, ResponseException {

        // 请求拦截器
        if (mRequestInterceptors != null && mRequestInterceptors.size() > 0) {
            // The local request is replaced here, so the headers and params added by interceptors
            // are what the rest of this method sees.
            for (Interceptor interceptor : mRequestInterceptors) {
                request = interceptor.intercept(request);
            }
        }

        // 连接参数
        RequestOption option = getOption(request.getOption());

        // 请求
        URL requestUrl;
        // A malformed URL becomes a RequestException, which the async path reports without
        // rotating base URLs.
        try {
            String urlString = toUrl(request, option);
            requestUrl = new URL(urlString);
        } catch (MalformedURLException e) {
            throw new RequestException("\u8bf7\u6c42URL\u683c\u5f0f\u4e0d\u6b63\u786e");
        }

        HttpURLConnection conn = null;

        // 响应内容
        Response<T> response;

        try {
            // 创建连接
            conn = (HttpURLConnection) requestUrl.openConnection();

            // 配置HTTPS密钥
            if (conn instanceof HttpsURLConnection) {
                // The custom SSL factory and hostname verifier apply only to HTTPS connections and
                // only when set; otherwise the connection keeps its defaults.
                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) conn;
                if (mSSLSocketFactory != null) {
                    httpsUrlConnection.setSSLSocketFactory(mSSLSocketFactory);
                }
                if (mHostnameVerifier != null) {
                    httpsUrlConnection.setHostnameVerifier(mHostnameVerifier);
                }
            }

            // 配置连接参数
            conn.setConnectTimeout(option.getConnectTimeout());
            conn.setReadTimeout(option.getReadTimeout());

            // 设置request header
            if (request.getHeaders() != null && request.getHeaders().size() > 0) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    conn.addRequestProperty(header.getKey(), header.getValue());
                }
            }

            // 添加Host
            if (mBaseUrls.get(getBaseUrlIndex()) instanceof BaseIP) {
                // When the selected entry is a BaseIP, its host value is sent as the Host header.
                // The URL itself still comes from that entry's baseUrl unless the request option
                // overrides it.
                conn.addRequestProperty("Host", ((BaseIP) mBaseUrls.get(getBaseUrlIndex())).host);
            }

            // 请求方法
            conn.setRequestMethod(request.getMethod());

            // 请求参数
            switch (request.getMethod()) {
                // Body methods need a Content-Type header. GET and DELETE skip this block because
                // toUrl already put their params into the query string.
                case "POST":
                case "PUT":
                case "PATCH":
                    if (request.getHeaders() == null || request.getHeaders().size() == 0) {
                        throw new RequestException(request.getMethod() + "\u8bf7\u6c42\u5934\u90e8\u4e0d\u80fd\u4e3a\u7a7a");
                    }
                    if (request.getHeaders().get("Content-Type") == null) {
                        throw new RequestException(request.getMethod() + "\u8bf7\u6c42Content-Type\u4e0d\u80fd\u4e3a\u7a7a");
                    }
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream outputStream = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    // Flushing matters because BufferedWriter holds the body until then, and
                    // getInputStream below sends the request.
                    writer.write(toBody(request.getHeaders().get("Content-Type"), request.getParams()));
                    writer.flush();
                    writer.close();
                    outputStream.close();
            }

            // 读取响应
            InputStream inputStream = conn.getInputStream();

            if (inputStream == null) {
                throw new HttpConnectionException();
            }

            String responseText = readInputSteam(inputStream);
            T model = null;

            // A null converter leaves the model null; the raw text is still returned in the
            // Response.
            if (modelConverter != null) {
                model = modelConverter.toModel(responseText);
            }

            // 打印日志
            if (debug) {
                EasyHttpLog.print(request, requestUrl, conn, responseText);
            }

            // 创建响应对象
            response = new Response<>(conn.getResponseCode(), conn.getHeaderFields(), responseText, model);

        } catch (IOException e) {

            // An IOException with an error stream means the server sent an error body; it becomes
            // a ResponseException carrying the code and the body. Without an error stream it is
            // treated as a connection problem and wrapped, so the async path can inspect the
            // cause.
            e.printStackTrace();

            // 响应码异常
            if (conn != null) {
                InputStream errorStream = conn.getErrorStream();
                if (errorStream != null) {
                    try {
                        int code = conn.getResponseCode();
                        String body = readInputSteam(errorStream);

                        // 打印日志
                        if (debug) {
                            EasyHttpLog.print(request, requestUrl, conn, body);
                        }

                        // 抛出异常
                        throw new ResponseException(code, body);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }

            // If reading the error stream itself fails, the original IOException is wrapped
            // instead.
            throw new HttpConnectionException(e);
        } finally {
            if (conn != null) {
                // Disconnect runs after the response code and headers have been read into the
                // Response, on success and on failure alike.
                conn.disconnect();
            }
        }

        return response;
    }

    /**
     * 读取输入流中的数据
     */
    private String readInputSteam(InputStream inputStream) throws IOException {
        // readLine drops line breaks, so a multi-line body comes back as one joined line; the
        // reader uses the platform default charset.
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder responseBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            responseBuilder.append(line);
        }
        reader.close();
        inputStreamReader.close();
        return responseBuilder.toString();
    }

    /**
     * 转换URL
     */
    private String toUrl(Request request, RequestOption option) {
        String baseUrl;

        // A non-empty baseUrl in the request option overrides the rotating list. GET and DELETE
        // get their params appended through toQuery; other methods send them in the body.
        if (StringUtil.isNotEmpty(option.getBaseUrl())) {
            baseUrl = option.getBaseUrl();
        } else {
            baseUrl = mBaseUrls.get(getBaseUrlIndex()).baseUrl;
        }

        String url;

        String requestMethod = request.getMethod();

        switch (requestMethod) {
            case "GET":
            case "DELETE":
                url = baseUrl + request.getPath() + mParamConvertFactory.toQuery(request.getParams());
                break;

            default:
                url = baseUrl + request.getPath();
                break;
        }

        return url;
    }

    /**
     * 获取请求参数
     *
     * @param option 请求单独参数的选项。
     */
    private RequestOption getOption(RequestOption option) {

        // The merged option keeps only the base URL and the timeouts. A null per-request timeout
        // falls back to the client default, and an empty base URL is dropped so toUrl uses the
        // list.
        if (option == null) {
            return mOption;
        }

        RequestOption.Builder builder = new RequestOption.Builder();

        if (option.getBaseUrl() != null && !option.getBaseUrl().equals("")) {
            builder.baseUrl(option.getBaseUrl());
        }
        if (option.getConnectTimeout() != null) {
            builder.connectTimeout(option.getConnectTimeout());
        } else {
            builder.connectTimeout(mOption.getConnectTimeout());
        }
        if (option.getReadTimeout() != null) {
            builder.readTimeout(option.getReadTimeout());
        } else {
            builder.readTimeout(mOption.getReadTimeout());
        }

        return builder.build();
    }

    /**
     * 把参数转换为请求主体
     */
    private String toBody(String contentType, Map<String, Object> params) {
        if (contentType == null) {
            throw new IllegalArgumentException("Content-Type not allow null");
        }

        String body;

        // Content-Type is matched exactly, so a value with a suffix such as application/json;
        // charset=utf-8 reaches the default branch and throws.
        switch (contentType) {
            case "application/json":
                body = mParamConvertFactory.toPayload(params);
                break;

            case "x-www-form-urlencoded":
                body = mParamConvertFactory.toForm(params);
                break;

            default:
                throw new IllegalArgumentException("not support Content-Type:" + contentType);
        }

        return body;
    }

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        mSSLSocketFactory = sslSocketFactory;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        mHostnameVerifier = hostnameVerifier;
    }

    /**
     * Turns on EasyHttpLog output for each response body and error body.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * The listener sees each outcome before the callback does, on the executor thread, and is
     * skipped for attempts that are resubmitted.
     */
    public void setResponseListener(ResponseListener listener) {
        mResponseListener = listener;
    }

    /**
     * 添加备用的URL
     */
    public void addBackupBaseUrl(String baseUrl) {
        // Backups are tried in the order added, after the primary, and each addition raises the
        // slot limit by two.
        mBaseUrls.add(new BaseUrl(baseUrl));
    }

    /**
     * 添加备用的URL
     */
    public void addBackupBaseUrls(List<String> baseUrls) {
        for (String baseUrl : baseUrls) {
            mBaseUrls.add(new BaseUrl(baseUrl));
        }
    }

    /**
     * 添加备用的主机IP
     */
    public void addBackupBaseIP(String baseUrl, String host) {
        // Adds an entry whose host is sent as the Host header while that entry is selected.
        mBaseUrls.add(new BaseIP(baseUrl, host));
    }

    /**
     * Consulted after every attempt: returning true from checkSuccess or checkFail resubmits the
     * request. No attempt count is kept here, so the controller must decide when to stop.
     */
    public void setRetryController(RetryController retryController) {
        mRetryController = retryController;
    }
}
