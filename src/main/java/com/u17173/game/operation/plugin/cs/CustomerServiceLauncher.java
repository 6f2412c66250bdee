/*
 * init must run first: until it does, or if the implementation class is absent or cannot be
 * created, plugin stays null. In that state, open falls back to the page and permission results
 * are dropped. When the plugin exists, open and onRequestPermissionsResult forward to it.
 */
package com.u17173.game.operation.plugin.cs;

import android.app.Activity;
import android.app.Application;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.user.page.base.PageHost;
import com.u17173.game.operation.util.InstanceUtil;

import java.util.HashMap;

/**
 * Reaches the customer service module only by class name, like ScanCodeLauncher. Without the
 * module, open shows the customer service page (13) with the contact the server configures.
 */
public class CustomerServiceLauncher {

    private static CustomerServicePlugin plugin;

    public static void init(Application application) {
        try {
            plugin = (CustomerServicePlugin) InstanceUtil.getInstance("com.u17173.game.operation.cs.CustomerServicePluginImpl");
        } catch (InstanceUtil.InstanceException e) {
            // Any failure reported by InstanceUtil leaves the plugin null instead of propagating.
            plugin = null;
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (plugin != null) {
            plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public static void open(PageHost host) {
        if (plugin != null) {
            // The plugin gets the host's activity, the current role, the game id cast to int and
            // an empty map of extra parameters.
            plugin.start(host.getActivity(), G17173.getInstance().getRoleInfo(),
                    (int) G17173.getInstance().getInitConfig().gameId, new HashMap<String, String>());
        } else {
            host.openPage(13);
        }
    }
}
