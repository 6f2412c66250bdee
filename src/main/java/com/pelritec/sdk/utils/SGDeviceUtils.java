/*
 * isAppInstall always returns -1, whatever context and package name are passed.
 */
package com.pelritec.sdk.utils;

import android.content.Context;

public final class SGDeviceUtils extends PelriTecDeviceUtils {

	public static int isAppInstall(Context context, String packageName){
		return -1;
	}
}
