/*
 * Contract for a customer-service plugin that is started for an activity with role info, game id
 * and extra parameters, and that receives permission results.
 */
package com.u17173.game.operation.plugin.cs;

import android.app.Activity;

import com.u17173.game.operation.data.model.RoleInfo;

import java.util.HashMap;

public interface CustomerServicePlugin {
    void start(Activity activity, RoleInfo roleInfo, int gameId, HashMap<String, String> param);
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
