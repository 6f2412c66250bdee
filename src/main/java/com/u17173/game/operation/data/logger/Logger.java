/*
 * Logging contract with a debug switch, per-level methods taking a tag and a message, and
 * throwable variants for warnings and errors.
 */
package com.u17173.game.operation.data.logger;

public interface Logger {

    void setDebug(boolean enable);

    boolean isDebug();

    void v(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void w(Throwable t);

    void i(String tag, String msg);

    void e(String tag, String msg);

    void e(Throwable t);

}
