/*
 * Two int modes, 0 and 1, for the permission adaptation range.
 */
package com.u17173.game.operation.data.enumtype;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 权限适配模式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PermissionVersionRange {

    int BELOW_Q = 0;
    int ALL = 1;
}
