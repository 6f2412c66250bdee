/*
 * Lazily creates one shared DefaultLogger behind the Logger interface. Double-checked locking on a
 * volatile field ensures concurrent first calls build only one instance.
 */
package com.u17173.game.operation.data.logger;

public class G17173Logger {

    private static volatile Logger instance;

    public static Logger getInstance() {
        if (instance == null) {
            synchronized (G17173Logger.class) {
                if (instance == null) {
                    instance = new DefaultLogger();
                }
            }
        }
        return instance;
    }

}
