/*
 * Implements SpConfig with a private SharedPreferences file plus an in-memory Bundle of values
 * written through this instance. Reads check the Bundle first and fall back to the file. Writes go
 * to both, so a read right after a save sees the new value even though the file is written
 * asynchronously by apply. Objects and lists are stored as JSON strings through EasyJson. Every
 * file access needs G17173's application to be set.
 */
package com.u17173.game.operation.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.u17173.game.operation.G17173;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.util.List;

public class SpConfigImpl implements SpConfig {

    private String spName;
    /**
     * Holds only the keys saved through this instance since it was created. Keys written earlier,
     * or through another instance with the same name, are read from the file.
     */
    private Bundle mSaveBundle;

    public SpConfigImpl(@NonNull String spName) {
        this.spName = spName;
        this.mSaveBundle = new Bundle();
    }

    private SharedPreferences getSp() {
        // Fetched on each call, so G17173 must already hold the application whenever the file is
        // touched.
        return G17173.getInstance().getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    @Override
    public boolean readBoolean(String key, boolean defaultValue) {
        // A cached key with a different type returns Bundle's own default, not the caller's.
        // Example: saveInt("k", 1) then readBoolean("k", true) gives false.
        return mSaveBundle.containsKey(key) ? mSaveBundle.getBoolean(key) : getSp().getBoolean(key, defaultValue);
    }

    @Override
    public float readFloat(String key, float defaultValue) {
        return mSaveBundle.containsKey(key) ? mSaveBundle.getFloat(key) : getSp().getFloat(key, defaultValue);
    }

    @Override
    public int readInt(String key, int defaultValue) {
        return mSaveBundle.containsKey(key) ? mSaveBundle.getInt(key) : getSp().getInt(key, defaultValue);
    }

    @Override
    public long readLong(String key, long defaultValue) {
        return mSaveBundle.containsKey(key) ? mSaveBundle.getLong(key) : getSp().getLong(key, defaultValue);
    }

    @Override
    public <T> T readObject(String key, Class<T> clazz) {
        T t = null;
        // Goes through readString, so cached strings are used and a missing key gives null.
        String result = readString(key, null);
        if (result != null) {
            try {
                t = EasyJson.toModel(result, clazz);
            } catch (ModelConvertException e) {
                // A parse failure is only printed, and null is returned as for a missing key.
                e.printStackTrace();
            }
        }
        return t;
    }

    @Override
    public <T> List<T> readObjects(String key, Class<T> clazz) {
        List<T> list = null;
        String result = readString(key, null);
        if (result != null) {
            try {
                list = EasyJson.toModelList(result, clazz);
            } catch (ModelConvertException e) {
                // As with readObject, a parse failure is printed and null is returned.
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public String readString(String key, @Nullable String defaultValue) {
        // A null string saved through this instance stays cached, so null is returned instead of
        // defaultValue.
        return mSaveBundle.containsKey(key) ? mSaveBundle.getString(key) : getSp().getString(key, defaultValue);
    }

    @Override
    public void remove(String key) {
        // The key is removed from both places, so the file value cannot show through once the
        // cache entry is gone.
        mSaveBundle.remove(key);
        SharedPreferences.Editor editor = getSp().edit();
        editor.remove(key);
        editor.apply();
    }

    @Override
    public void saveBoolean(String key, boolean data) {
        mSaveBundle.putBoolean(key, data);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    @Override
    public void saveFloat(String key, float data) {
        mSaveBundle.putFloat(key, data);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putFloat(key, data);
        editor.apply();
    }

    @Override
    public void saveInt(String key, int data) {
        mSaveBundle.putInt(key, data);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(key, data);
        editor.apply();
    }

    @Override
    public void saveLong(String key, long data) {
        mSaveBundle.putLong(key, data);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putLong(key, data);
        editor.apply();
    }

    @Override
    public void saveObject(String key, Object data) {
        try {
            // If conversion fails, nothing is written and the old stored value stays.
            String value = EasyJson.toJson(data);
            saveString(key, value);
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveObjects(String key, List data) {
        try {
            String value = EasyJson.toJsonArray(data);
            saveString(key, value);
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveString(String key, String data) {
        // The cache is updated before the file, which apply writes asynchronously.
        mSaveBundle.putString(key, data);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(key, data);
        editor.apply();
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void clean() {
        // Both the Bundle and the file are cleared.
        mSaveBundle.clear();
        SharedPreferences.Editor editor = getSp().edit();
        editor.clear();
        // commit writes synchronously, so the file is already empty when clean returns.
        editor.commit();
    }
}
