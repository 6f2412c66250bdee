/*
 * String values for link icon labels, grouped in a source-retained annotation so fields or
 * parameters can be marked with it; nothing checks it at run time.
 */
package com.u17173.game.operation.data.enumtype;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LinkIconTypeEnum {

    /**
     * 热门（热）
     */
    String HOT1 = "hot1";

    /**
     * 热门（最热）
     */
    String HOT2 = "hot2";

    /**
     * 新
     */
    String NEW = "new";

    /**
     * 人气
     */
    String POPULAR = "popular";

    /**
     * 速打
     */
    String SPEED = "speed";
}
