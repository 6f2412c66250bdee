package com.u17173.game.operation.util;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.model.RoleInfo;
import com.u17173.game.operation.data.model.User;

/**
 * 上报失败的角色信息缓存，按用户、区服与角色各存一份，上报成功后删除。
 */
public class RoleInfoUtil {

    /**
     * Joins the user id, zone id and role id, so user 7, zone 3, role 42 gives role_info_7_3_42.
     * Caching again for the same trio overwrites the earlier entry.
     */
    private static String key(User user, RoleInfo roleInfo) {
        return "role_info_" + user.id + "_" + roleInfo.zoneId + "_" + roleInfo.roleId;
    }

    public static void cacheRoleInfo(User user, RoleInfo roleInfo) {
        G17173.getInstance().getConfig().saveObject(key(user, roleInfo), roleInfo);
    }

    public static void removeRoleInfoCacheIfExit(User user, RoleInfo roleInfo) {
        // Reads the entry first and removes it only if it reads back as a RoleInfo; otherwise
        // nothing is removed.
        if (G17173.getInstance().getConfig().readObject(key(user, roleInfo), RoleInfo.class) != null) {
            G17173.getInstance().getConfig().remove(key(user, roleInfo));
        }
    }
}
