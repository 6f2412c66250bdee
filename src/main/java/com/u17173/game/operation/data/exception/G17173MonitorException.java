/*
 * Wraps a message and a cause into one exception and reports it through the event tracker, passing
 * null as the tracker's first argument. uploadHttpConnectionException reports only HTTP connection
 * failures that occur while the device shows a network connection, and drops every other
 * throwable.
 */
package com.u17173.game.operation.data.exception;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.util.NetworkUtil;
import com.u17173.http.exception.HttpConnectionException;

public class G17173MonitorException extends Exception {

    public G17173MonitorException(String message, Throwable cause) {
        super(message, cause);
    }

    public static void upload(String info, Throwable throwable) {
        G17173MonitorException exception = new G17173MonitorException(info, throwable);
        EventTracker.getInstance().trackException(null, exception);
    }

    public static void uploadHttpConnectionException(String message, Throwable throwable) {
        if (NetworkUtil.isNetworkConnected(G17173.getInstance().getApp())) {
            if (throwable instanceof HttpConnectionException) {
                G17173MonitorException exception = new G17173MonitorException(message, throwable);
                EventTracker.getInstance().trackException(null, exception);
            }
        }
    }

}
