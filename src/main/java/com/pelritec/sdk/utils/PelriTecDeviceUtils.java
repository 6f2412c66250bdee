/*
 * Gathers device facts for the SDK: a stable hashed identifier, model, OS version, carrier, screen
 * size, network type, time zone, ABI, battery level and user agent, plus heuristics that flag
 * emulators or PC hardware. All methods are static. The only cached state is s_openUDID, which is
 * filled by the first getOpenUDID call that has a context and is reused after that. The identifier
 * comes from android_id, then the OAID from PelriTecApplication, then a UUID saved in the app's
 * files directory. MAC, IP and Wi-Fi names are never read; fixed strings are returned instead.
 */
package com.pelritec.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.pelritec.sdk.PelriTecApplication;
import com.pelritec.sdk.model.PelriTecConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class PelriTecDeviceUtils {
    private static String value;
    private static final String[] emulator_Files = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/qemud"};

    //缓存的设备唯一标识
    private static String s_openUDID = "";
    private static String locations = null;

    //获取设备唯一标识：优先android_id，无效时用oaid，再否则用本地保存的UUID，结果取md5
    public static String getOpenUDID(Context context) {
        // The cache is a process-wide static. Once it is non-empty, later calls return it even
        // with a null context. A first call with a null context returns "" and leaves the cache
        // unset.
        if (!PelriTecUtils.isNullOrEmpty(s_openUDID)) {
            return s_openUDID;
        }
        if (context != null) {
            String id = getLocalAndroidId(context);
            String oaid = PelriTecApplication.getOaid();
            // An android_id counts as unusable when it is null, empty, or contains "0000"
            // anywhere.
            if (PelriTecUtils.isNullOrEmpty(id) || id.contains("0000")) {
                if (!PelriTecUtils.isNullOrEmpty(oaid)) {
                    id = oaid;
                } else {
                    id = getLocalUUID(context);
                }
            }
            // The cached value is the lowercase md5 of whichever source won. If the source
            // changes, for example when the OAID becomes available on a later launch, the
            // identifier changes too.
            s_openUDID = PelriTecUtils.md5(id).toLowerCase();
        }
        return s_openUDID;
    }

    public static String getLocalAndroidId(Context context) {
        // May return null or empty; getOpenUDID treats both as missing.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //uuid
    public static String getLocalUUID(Context context) {
        // A new candidate is made on every call. It is used only when the file is missing or
        // cannot be read, and the "CX-" prefix marks it as generated here.
        String pelritec_openudid = "CX-" + UUID.randomUUID().toString();
        File file = new File(context.getFilesDir(), "uuid.txt");
        // If the file exists, its lines are joined with no separator and returned as the id, so
        // the same value survives restarts until the app's data is cleared.
        if (file.exists()) {
            FileInputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(file);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                fileInputStream.close();
                return stringBuilder.toString();
            } catch (IOException e) {
                e.printStackTrace();
                // On a read failure, a new random id is returned without being saved, so the
                // identifier can differ from one run to the next.
                return pelritec_openudid;
            }
        } else {
            try {
                // createNewFile returns false if the file already appeared. In that case nothing
                // is written, but the new candidate is still returned.
                if (file.createNewFile()) {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(pelritec_openudid.getBytes());
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return pelritec_openudid;
        }
    }


    //获取设备型号
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    //设备当前系统版本
    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    //判断是否模拟器
    public static boolean isEmulators(Context context) {
        // If no installed app can handle a dial intent, that alone counts as an emulator sign.
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:" + "123456"));
        intent.setAction(Intent.ACTION_DIAL);
        boolean canPhone = intent.resolveActivity(context.getPackageManager()) != null;
        // A single match on any condition marks the device as an emulator. The checks cover
        // substrings of build properties, a network operator name of "android", and the absence of
        // a dialer.
        return (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().equalsIgnoreCase("android"))
                || !canPhone);
    }

    //是否没有光感
    public static Boolean notHasLightSensorManager(Context context) {
        // Returns true when there is no sensor service or no light sensor; the result is a boxed
        // Boolean.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        return sensor == null;
    }

    //判断是否电脑主板
    public static boolean isPcKernel(Context context) {
        // getCpuName returns "" on any failure. Then every contains check is false, and the ABI
        // check below decides.
        String cpuName = getCpuName();
        boolean kernel = cpuName.contains("Genuine Intel(R)") ||
                cpuName.contains("Intel(R) Core(TM)") ||
                cpuName.contains("Intel(R) Pentium(R)") ||
                cpuName.contains("Intel(R) Xeon(R)") ||
                cpuName.contains("AMD") ||
                cpuName.contains("placeholder");
        // Falls back to the primary ABI; "x86_64" also matches, because it contains "x86".
        if (!kernel) kernel = getCPUTypes().contains("x86");
        return kernel;
    }

    private static String getCpuName() {
        String cpuName = "";
        try {
            String cpuInfoPath = "/proc/cpuinfo";
            FileReader localFileReader = new FileReader(cpuInfoPath);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader);
            String line;
            while ((line = localBufferedReader.readLine()) != null) {
                // Keeps the whole first line that mentions "model name" or "Hardware", label
                // included, and stops reading there. If neither appears, the result is "".
                if (line.contains("model name") || line.contains("Hardware")) {
                    cpuName = line;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuName;
    }

    /**
     * 获取设备品牌
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    //获取sim卡运营商isp
    public static String getSimType(Context context) {
        // Returns "other" for an unrecognized operator code, including the empty code reported
        // without a SIM. It returns "Other" (capitalized) only when there is no telephony service,
        // so callers comparing strings must handle both spellings.
        String simType = "other";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // 中国移动的运营商代码是46000，46002，46004，46007。中国联通的是46001，46006，46009。中国电信的是46003，46005，46011
            String operator = telephonyManager.getNetworkOperator();
            switch (operator) {
                case "46001":
                case "46009":
                case "46006":
                    simType = "中国联通";
                    break;
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                    simType = "中国移动";
                    break;
                case "46003":
                case "46011":
                case "46005":
                    simType = "中国电信";
                    break;
            }
        } else {
            simType = "Other";
        }
        return simType;
    }

    public static String getSimTypeNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The raw operator code from the telephony service, which can be empty when no SIM is
            // registered.
            return telephonyManager.getNetworkOperator();
        } else {
            return "Other";
        }
    }

    public static String getDevicePixels(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes first, so a portrait 1080×2400 screen gives "2400*1080"; rotating the
        // device swaps the two numbers.
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    //获取连接方式，wifi还是移动网络，调用前先检查网络权限
    public static String getConnectTypes(Context context) {
        // Returned when nothing is connected or the network is not available.
        String result = "无网络";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On API 23 and above, the active network's transports decide. Wi-Fi is tested before
        // cellular, so a network with both is reported as "wifi". With no active network, the code
        // falls through to the legacy NetworkInfo path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                    return "wifi";
                else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                    return "mobile";
                else return "other";
            }
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.isConnected()) {
                // The legacy path returns the platform's type name, whose casing can differ from
                // the lowercase "wifi"/"mobile" returned above.
                result = networkInfo.getTypeName();
            }
        }
        return result;
    }

    //设备时区
    public static String getTimeZone() {
        // Takes the short standard-time name. For "GMT+08:00" the colon is at index 6, which is
        // more than 3, so substring(3, 6) returns "+08". Names with no colon, or with the colon at
        // index 3 or less, are returned whole.
        String time = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        int start = time.indexOf(":");
        return (start) > 3 ? time.substring(start - 3, start) : time;
    }


    //CPU型号
    public static String getCPUTypes() {
        // The first entry is the device's preferred ABI.
        String[] SUPPORTED_ABIS = Build.SUPPORTED_ABIS;
        return SUPPORTED_ABIS[0];
    }


    //获取电池电量
    public static String getBattery(Context context) {
        // Stays 0 when there is no battery service; otherwise the capacity percent is formatted
        // like "87%".
        int battery = 0;
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null) {
            battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        return battery + "%";
    }

    //判断今天是否首次打开，是则记录今天的日期
    public static boolean isTodayFirstLogin(Context context) {
        // Marks a day as seen as soon as it is checked. The first call on a given local date
        // stores that date and returns true; later calls that day return false.
        boolean isFirst = false;
        SharedPreferences appSharedPref = context.getSharedPreferences("lastOpenTime", Context.MODE_PRIVATE);
        String lastLoginDate = appSharedPref.getString("openTime", "2020-05-05");
        String currentLoginDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!lastLoginDate.equals(currentLoginDate)) {
            SharedPreferences.Editor editor = appSharedPref.edit();
            editor.putString("openTime", currentLoginDate);
            editor.apply();
            isFirst = true;
        }
        return isFirst;
    }

    public static String getUserAgent() {

        String userAgent = null;
        try {
            // Needs PelriTecConfig.s_Activity to be set. Any exception, including one from a
            // missing activity, falls back to the system "http.agent" property.
            userAgent = WebSettings.getDefaultUserAgent(PelriTecConfig.s_Activity.getApplicationContext());
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= 0x1f || c >= 0x7f) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Mac地址，不再获取，固定返回refuse
     *
     * @param context 上下文
     * @return refuse
     */
    @SuppressLint("HardwareIds")
    public static String getMACAddress(Context context) {
        return "refuse";
    }

    //ip地址，不再获取，固定返回127.0.0.1
    public static String getIPAddress(boolean useIPv4) {
        return "127.0.0.1";
    }


    /**
     * wifi ssid，不再获取，固定返回refuse
     */
    @SuppressLint("MissingPermission")
    public static String getWifiSSID(Context context) {
        return "refuse";
    }

    /**
     * wifi bssid，不再获取，固定返回refuse
     */
    @SuppressLint("MissingPermission")
    public static String getWifiBSSID(Context context) {
        return "refuse";
    }

}
