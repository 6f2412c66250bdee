/*
 * Used by GameTimer after a day change: it syncs server time and config, then fetches the user
 * again, passing null.
 */
package com.u17173.game.operation.user.timer;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.user.UserManager;

class TimeSyncHelper {
    /**
     * 同步服务器时间和配置，并重新获取用户信息
     */
    static void syncTimeAndUser() {
        G17173.getInstance().syncServerTimeAndConfig();
        UserManager.getInstance().fetchUser(null);
    }
}
