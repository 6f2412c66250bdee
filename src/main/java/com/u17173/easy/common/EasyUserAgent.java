/*
 * Builds a User-Agent string of five fields, each followed by "||": the format tag, the SDK
 * version, the app's package, ID, version name and build time, the gamedev IDs as given, and the
 * device's OS release, manufacturer and model.
 */
package com.u17173.easy.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.UnsupportedEncodingException;

/**
 * User Agent 构造器.
 * ua02||!sdk!||!app!||!gamedev!||!dev!||
 */
public class EasyUserAgent {
  private static final String UA_VERSION = "ua02";

  /**
   * 创建 User Agent.
   *
   * @return User Agent
   */
  public static String createUserAgent(Application app, String sdkVersion, String gamedevIds, String appId, long buildTime) {
    StringBuilder builder = new StringBuilder();
    //版本号
    builder.append(UA_VERSION).append("||");
    //sdk信息
    builder.append(getSdkInfo(sdkVersion)).append("||");
    //app信息
    builder.append(getAppInfo(app, appId, buildTime)).append("||");
    //gamedevid信息
    builder.append(gamedevIds).append("||");
    //device信息
    builder.append(getDeviceInfo()).append("||");
    // The result keeps a trailing "||" after the device field, e.g.
    // "ua02||an_1.2||...||...||android-OS-9;...;...||".
    return builder.toString();
  }

  private static String getSdkInfo(String version) {
    return "an_" + version;
  }

  private static String getAppInfo(Application application, String appId, long buildTime) {
    // Fields are joined with "_", e.g. app ID "100", version "1.0" and build time 5 give
    // "<package>_100_1.0_5".
    return getPackageName(application) + "_" + appId + "_" + getVersionName(application, "unknown") + "_" + buildTime;
  }

  private static String getVersionName(Context context, String defVersionName) {
    // The default, "unknown" here, is kept when the package info lookup fails.
    String versionName = defVersionName;
    try {
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

  private static String getPackageName(Context context) {
    return context.getPackageName();
  }

  private static String getDeviceInfo() {
    //OS信息，手机型号信息，
    //例：android-OS-6.0.1;HUAWEI;HUAWEI CAZ-AL10
    StringBuilder builder = new StringBuilder();

    String android = "android-OS-" + Build.VERSION.RELEASE;
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    try {
      // Each part is encoded on its own, so a failure only turns that part into "encode-error".
      // The ";" separators are added afterwards and are never passed through the encoder.
      android = EasyUrlEncode.encode(android);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      android = "encode-error";
    }
    try {
      manufacturer = EasyUrlEncode.encode(manufacturer);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      manufacturer = "encode-error";
    }
    try {
      model = EasyUrlEncode.encode(model);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      model = "encode-error";
    }
    builder.append(android).append(";").append(manufacturer).append(";").append(model);
    return builder.toString();
  }
}
