/*
 * String key for the one third-party operation platform listed.
 */
package com.u17173.game.operation.data.enumtype;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ThirdGameOperationPlatformEnum {
    /**
     * 应用宝
     */
    String YYB = "";

}
