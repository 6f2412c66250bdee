/*
 * Downloads an APK into a fixed file, "1.apk", inside a directory chosen once when the singleton
 * is built. Results go to an OnDownloadListener. downloadApk enqueues an OkHttp call, and a
 * successful response is handed to startWriteApk on OkHttp's callback thread. That method reuses
 * an existing file whose size matches the content length, or rewrites it with progress updates.
 * PelriTecConfig.s_Activity must be set before the first getInstance call. Listener methods run on
 * a background thread, not the main thread.
 */
package com.pelritec.sdk.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.pelritec.sdk.model.PelriTecConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PelriTecDownloadUtils {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class PelriTecDownloadUtilsHolder {
        private static final PelriTecDownloadUtils INSTANCE = new PelriTecDownloadUtils();
    }

    private PelriTecDownloadUtils() {
        // These values are used as path segments only below API 29, giving <external
        // storage>/cxuser/apk. On API 29 and above, the app's own Downloads directory is used
        // instead.
        LinkedHashMap<String, String> option = new LinkedHashMap<>(2);
        option.put("DIR", "cxuser");
        option.put("DIRS", "apk");
        path = new PelriTecGetStorageUtils().getFileStoragePath(PelriTecConfig.s_Activity, Environment.DIRECTORY_DOWNLOADS, option);
        File dir = new File(path);
        // When external storage is not mounted, path is "", and the write and delete methods then
        // skip their work.
        if (!dir.exists()) dir.mkdirs();
    }

    public static PelriTecDownloadUtils getInstance() {
        return PelriTecDownloadUtilsHolder.INSTANCE;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    //下载路径
    private String path;

    //下载链接
    public void downloadApk(String apkUrl, final OnDownloadListener listener) {
        // Replaces any User-Agent header with the escaped device user agent plus the suffix
        // "CXOkHttp".
        Request request = new Request.Builder()
                .url(apkUrl)
                .removeHeader("User-Agent")//移除旧的
                .addHeader("User-Agent", PelriTecDeviceUtils.getUserAgent() + "CXOkHttp")//添加真正的头部
                .build();
        // A new client is built for every call, with 20-second connect, read and write timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status is reported as a failure carrying the code, for example "HTTP
                // 404", and the response is closed before returning.
                if (!response.isSuccessful()) {
                    listener.onDownloadFailed(new IOException("HTTP " + response.code()));
                    response.close();
                    return;
                }
                startWriteApk(response, listener);
                response.close();
            }
        });
    }

    /**
     * Synchronized on the singleton so that two finished downloads cannot write 1.apk at the same
     * time.
     */
    private synchronized void startWriteApk(Response response, final OnDownloadListener listener) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path, "1.apk");
            if (file.exists() && response.body() != null) {
                long contentLength = response.body().contentLength();
                // A file whose size equals the reported length counts as already complete.
                // contentLength is -1 when the length is unknown, so in that case an existing file
                // never matches and is deleted.
                if (contentLength == file.length()) {
                    listener.onDownloadSuccess(file);
                    return;
                } else
                    deleteFileApk();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path, "1.apk");
            InputStream is = null;
            byte[] buf = new byte[2048];
            int len = 0;
            FileOutputStream fos = null;
            try {
                is = response.body().byteStream();
                long total = response.body().contentLength();
                fos = new FileOutputStream(file);
                long sum = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    // Progress is reported after every chunk of up to 2048 bytes; for example,
                    // 1024 of 4096 bytes gives 25.
                    int progress = (int) (sum * 1.0f / total * 100);
                    listener.onDownloading(progress);
                }
                fos.flush();
                // 下载完成
                listener.onDownloadSuccess(file);
            } catch (Exception e) {
                listener.onDownloadFailed(e);
            } finally {
                try {
                    if (is != null) is.close();
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the shared 1.apk if it exists; any caller-held File from onDownloadSuccess then
     * points to nothing.
     */
    public void deleteFileApk() {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path, "1.apk");
            if (file.exists())
                file.delete();
        }
    }

}
