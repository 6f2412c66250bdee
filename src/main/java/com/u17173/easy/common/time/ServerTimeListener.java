/*
 * A callback with one no-argument completion notice.
 */
package com.u17173.easy.common.time;

public interface ServerTimeListener {

    void onComplete();
}
