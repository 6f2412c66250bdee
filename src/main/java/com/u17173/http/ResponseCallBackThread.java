/*
 * Chooses whether a response callback runs on the main thread or a worker thread, as carried in
 * RequestOption.
 */
package com.u17173.http;

public enum ResponseCallBackThread {
    MAIN_THIREAD,
    WORK_THREAD
}
