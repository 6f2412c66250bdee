/*
 * Assembles a single user-agent string from four parts and keeps it on a lazily created singleton.
 * The parts are a fixed SDK version tag, an app descriptor, a list of device identifiers and a
 * device descriptor. init must run before getValue returns anything but null, and it rebuilds the
 * string on every call. Each part builder reads its own sources: the package manager, the init
 * config, Build fields, the DeviceIdInfo fields and the tracking library's device id. The builders
 * encode values so that the "||" separators stay unambiguous.
 */
package com.u17173.game.operation.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.reyun.tracking.sdk.Tracking;
import com.u17173.android.did.DeviceIdInfo;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.logger.G17173Logger;

import java.io.UnsupportedEncodingException;

/**
 * User Agent version 02
 *
 *  ua02||sdkVersion||appString||deviceIdString||deviceString||
 */
public class UserAgent {

    /**
     * Created on first getInstance call and shared afterwards.
     */
    private static UserAgent instance;

    /**
     * Holds the last string built by init; it stays null until init runs.
     */
    private String agent;

    private UserAgent() {}

    /**
     * Double-checked lock, so concurrent first calls create only one instance.
     */
    public static UserAgent getInstance() {
        if (instance == null) {
            synchronized (UserAgent.class) {
                if (instance == null) {
                    instance = new UserAgent();
                }
            }
        }
        return instance;
    }

    public String getValue() {
        return agent;
    }

    public void init(Application app, String channelName, DeviceIdInfo deviceIdInfo) {
        // Produces
        // ua02||version||pkg_channel_versionName_packTimestamp||did=...,tkio=...||os;manufacturer;model||,
        // with a trailing separator after the last part.
        agent = String.format("ua02||%s||%s||%s||%s||", getSdkVersion(),
                buildAppString(app, channelName), buildDeviceIdInfo(deviceIdInfo), buildDeviceString(app));
        if (G17173Logger.getInstance().isDebug()) {
            G17173Logger.getInstance().d("G17173", "ua=" + agent);
        }
    }

    /**
     * version: sdk version
     */
    private String getSdkVersion() {
        return "an_2.8.00";
    }

    /**
     * pkg: package_name
     * channel: channel_name
     * version: version_name
     * pack_timestamp: pack_timestamp
     */
    private String buildAppString(Application app, String channelName) {
        // Fields are joined with "_". channelName is inserted as given, and the version name falls
        // back to "unknown" when lookup fails.
        return getPackageName(app) + "_" + channelName + "_" + getVersionName(app, "unknown") + "_" +
                G17173.getInstance().getInitConfig().packTimestamp;
    }

    /**
     * os: android&os_version  非 Android 的必须加 前缀（标明操作系统名字）
     * manufacturer: device_manufacturer
     * model: model_name
     */
    private String buildDeviceString(Application app) {
        String os = "android-OS-" + Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String encodedOs;
        // Each field is encoded in its own try block. A failure in one becomes "encode-error"
        // while the other two are still encoded normally.
        try {
            encodedOs = UrlEncodeUtil.encode(os);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedOs = "encode-error";
        }
        String encodedManufacturer;
        try {
            encodedManufacturer = UrlEncodeUtil.encode(manufacturer);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedManufacturer = "encode-error";
        }
        String encodedModel;
        try {
            encodedModel = UrlEncodeUtil.encode(model);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedModel = "encode-error";
        }
        return encodedOs + ";" + encodedManufacturer + ";" + encodedModel;
    }

    /**
     * did: 内置 did
     * imei1: imei1
     * imei2：imei2
     * meid1：meid1
     * meid2：meid2
     * oaid：oaid
     * anid：android_id
     * mac: mac
     * tkio: Reyun did
     */
    private String buildDeviceIdInfo(DeviceIdInfo deviceIdInfo) {
        // Identifier values are inserted as given except the mac, which goes through encodeMac.
        // The tkio value is read from the tracking library each time this runs.
        return String.format("did=%s,imei1=%s,imei2=%s,meid1=%s,meid2=%s,oaid=%s,anid=%s,mac=%s,tkio=%s", deviceIdInfo.did,
                deviceIdInfo.imei1, deviceIdInfo.imei2, deviceIdInfo.meid1, deviceIdInfo.meid2, deviceIdInfo.oaid,
                deviceIdInfo.androidId, encodeMac(deviceIdInfo.mac), Tracking.getDeviceId());
    }

    private String encodeMac(String rowMac) {
        // Colons are stripped before encoding, so "AA:BB:CC" becomes "AABBCC".
        String macNoColon = rowMac.replace(":", "");
        if (StringUtil.isEmpty(macNoColon)) {
            macNoColon = "";
        }

        String macEncodeUrl = macNoColon;
        // If encoding fails, the colon-free value is returned unencoded.
        try {
            macEncodeUrl = UrlEncodeUtil.encode(macNoColon);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return macEncodeUrl;
    }

    private String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    private String getVersionName(Context ctx, String defaultVersionName) {
        String versionName = defaultVersionName;
        // Flags 0 asks for no extra package data, since only versionName is needed. A lookup
        // failure keeps the default passed in.
        try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
