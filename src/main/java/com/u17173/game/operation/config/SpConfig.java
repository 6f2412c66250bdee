/*
 * A key-value store contract: typed reads with a caller default, object and list reads, typed
 * saves, removal of one key, and clearing everything.
 */
package com.u17173.game.operation.config;

import android.support.annotation.Nullable;

import java.util.List;

public interface SpConfig {

    boolean readBoolean(String key, boolean defaultValue);

    float readFloat(String key, float defaultValue);

    int readInt(String key, int defaultValue);

    long readLong(String key, long defaultValue);

    <T> T readObject(String key, Class<T> clazz);

    <T> List<T> readObjects(String key, Class<T> clazz);

    /**
     * The default may be null, which is how callers detect a missing key.
     */
    String readString(String key, @Nullable String defaultValue);

    void remove(String key);

    void saveBoolean(String key, boolean data);

    void saveFloat(String key, float data);

    void saveInt(String key, int data);

    void saveLong(String key, long data);

    void saveObject(String key, Object data);

    /**
     * Takes a raw List, so element types are not checked here.
     */
    void saveObjects(String key, List data);

    void saveString(String key, String data);

    void clean();
}
