/*
 * Contract for a scan-code plugin that ScanCodeLauncher starts and passes activity results to.
 */
package com.u17173.game.operation.plugin.scancode;

import android.app.Activity;
import android.content.Intent;

public interface ScanCodePlugin {
    void start(Activity activity);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
