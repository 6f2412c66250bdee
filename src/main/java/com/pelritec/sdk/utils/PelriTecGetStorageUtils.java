/*
 * Builds the base directory path for saved files. On API 29 and above, it is the app-specific
 * external directory for the given type; below that, it is the public external storage root with
 * each option value appended as a path segment. It returns "" when storage is not mounted or the
 * app directory is unavailable.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.LinkedHashMap;

public class PelriTecGetStorageUtils {

    /*
     * 获取文件存储路径
     * 外部存储未挂载时返回空字符串
     */
    public String getFileStoragePath(Context context, String doctionary, LinkedHashMap<String, String> option) {
        StringBuilder storagePath = new StringBuilder();
        //判断SDCARD是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取 sdcard 的路径：外部存储路径sdcard
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The option map is ignored on this branch; only the directory type matters.
                File fileExternal = context.getExternalFilesDir(doctionary);
                if (fileExternal != null) {
                    storagePath.append(fileExternal.getPath());
                }
            } else {
                storagePath.append(Environment.getExternalStorageDirectory().getPath());
                // LinkedHashMap keeps insertion order, and only the values are used:
                // {"DIR":"cxuser","DIRS":"apk"} gives "<root>/cxuser/apk".
                for (String key : option.keySet()) {
                    storagePath.append(File.separator).append(option.get(key));
                }
            }
        }
        return storagePath.toString();
    }
}
