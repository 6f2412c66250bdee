/*
 * String values for packType, matched in Channel to choose a channel reader.
 */
package com.u17173.game.operation.config;

public interface PackTypeEnum {

    String WALLE = "walle";

    String TOUTIAO = "toutiao";

    String TENCENT = "tencent";

    String KUAISHOU = "kuaishou";

    String CONFIG = "config";
}
