/*
 * Loads a JSON file from the app's assets and converts it into a model of the given class with
 * EasyJson. The whole asset is read into memory in 4 KB chunks, decoded as text and parsed; any
 * read or conversion failure is printed and rethrown as a Resources.NotFoundException naming the
 * path. Both streams are closed in the finally block whether parsing succeeds or not.
 */
package com.u17173.easy.common;

import android.app.Application;
import android.content.res.Resources;

import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 初始化配置加载工具
 */
public class EasyInitConfig {

    public static <T> T loadInitConfig(Application application, String path, Class<T> type) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = application.getAssets().open(path);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

            // Decodes with the platform default charset, which is UTF-8 on Android.
            String config = new String(outputStream.toByteArray());
            return EasyJson.toModel(config, type);
        } catch (IOException | ModelConvertException e) {
            e.printStackTrace();
            throw new Resources.NotFoundException("init config load fail: " + path);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
