/*
 * Static entry points for a scan-code plugin that is looked up by class name at run time. Each
 * call to start or onActivityResult obtains the plugin afresh through getPlugin and does nothing
 * when no plugin can be obtained, so callers need no check of their own.
 */
package com.u17173.game.operation.plugin.scancode;

import android.app.Activity;
import android.content.Intent;

import com.u17173.game.operation.util.InstanceUtil;

public class ScanCodeLauncher {
    public static void start(Activity activity) {
        ScanCodePlugin plugin = getPlugin();
        if (plugin != null) {
            plugin.start(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ScanCodePlugin plugin = getPlugin();
        if (plugin != null) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Only tests whether the class can be loaded by name, without creating an instance; a missing
     * class prints a trace and gives false.
     */
    public static boolean isAvailable() {
        boolean available;
        try {
            Class.forName("com.u17173.game.operation.sacncode.ScanCodePluginImpl");
            available = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            available = false;
        }
        return available;
    }

    /**
     * Returns null when InstanceUtil throws InstanceException, after printing the trace.
     */
    public static ScanCodePlugin getPlugin() {
        ScanCodePlugin plugin = null;

        try {
            plugin = (ScanCodePlugin) InstanceUtil.getInstance("com.u17173.game.operation.sacncode.ScanCodePluginImpl");
        } catch (InstanceUtil.InstanceException e) {
            e.printStackTrace();
        }

        return plugin;
    }
}
