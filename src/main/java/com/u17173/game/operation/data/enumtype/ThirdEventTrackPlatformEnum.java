/*
 * String keys for the third-party event tracking platforms, held in a source-retained annotation.
 */
package com.u17173.game.operation.data.enumtype;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ThirdEventTrackPlatformEnum {

    /**
     * 广点通
     */
    String GDT = "";

    /**
     * 头条
     */
    String TOUTIAO = "toutiao";

    /**
     * 快手
     */
    String KUAISHOU = "kuaishou";

}
