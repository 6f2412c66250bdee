/*
 * Copies a fixed set of profile fields from a freshly loaded User onto an existing one in place.
 * Holders of the original reference see the update, and any field not listed here keeps its old
 * value.
 */
package com.u17173.game.operation.util;

import com.u17173.game.operation.data.model.User;

public class UserUtil {

    public static void updateUser(User origin, User newUser) {
        origin.name = newUser.name;
        origin.group = newUser.group;
        origin.mobile = newUser.mobile;
        origin.isRealName = newUser.isRealName;
        origin.age = newUser.age;
        origin.idName = newUser.idName;
        origin.idNo = newUser.idNo;
        origin.timeLimitSwitch = newUser.timeLimitSwitch;
        origin.timeRangeLimitSwitch = newUser.timeRangeLimitSwitch;
    }
}
