/*
 * Reads SDK configuration from the app's assets and uses "-1" as the not-found value.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PelriTecReadConfigUtils {
    public static String readAssetsTxt(Context context,String fileName){
        String result;
        try {
            InputStream is = context.getAssets().open(fileName+".txt");
            // Reads the whole asset in one go, taking available() as its size, then decodes it as
            // UTF-8. An IOException gives "-1".
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "-1";
        }
        return result;
    }

    static public String readProperties(Context context, String key){
        Properties p = new Properties();
            try {
                // Opens and parses the properties file again on every call. A missing or empty key
                // gives "-1", while failing to open the file gives null.
                p.load(context.getAssets().open("PelriTecConfig.properties"));
                return TextUtils.isEmpty(p.getProperty(key))?"-1":p.getProperty(key);
            } catch (IOException e) {
                e.printStackTrace();
            }
        return null;
    }
}
