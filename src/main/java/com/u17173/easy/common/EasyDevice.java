/*
 * Reads device identifiers and hardware figures: the Android ID, which is kept in a static field
 * after the first lookup, validity checks for Android ID and OAID strings, CPU and memory text got
 * by running cat on files under /proc, and total and free space for external storage and the
 * system partition. Exceptions are caught and printed, and each method then falls back to an empty
 * string, "unknown" or null.
 */
package com.u17173.easy.common;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class EasyDevice {
    private static String sAndroidId;

    public static String getAndroidId(Context context) {
        // An empty lookup result is stored too but fails this check, so the next call queries
        // Settings again.
        if (EasyString.isNotEmpty(sAndroidId)) {
            return sAndroidId;
        }

        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sAndroidId = androidId;
        return androidId;
    }

    /**
     * Rejects empty input and any string made only of '0' characters.
     */
    public static boolean checkAndroidIdValid(String androidId) {
        return !EasyString.isEmpty(androidId)
                && !androidId.matches("[0]*");
    }

    /**
     * Oaid 有效性校验
     */
    public static boolean checkOaidValid(String oaid) {
        // Rejects empty input and any string made only of '0' and '-' characters.
        return !EasyString.isEmpty(oaid)
                && !oaid.matches("[0-]*");
    }

    //=============================================================
    // 硬件信息读取
    //=============================================================

    /**
     * @return 成功调用后不会返回 null
     */
    public static String readCpuModel() {
        // Returns the value of the first /proc/cpuinfo line that starts with "Hardware" or "model
        // name", whichever appears first; "unknown" when neither appears or when starting or
        // reading the process throws.
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            String str = "";
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(),
                            StandardCharsets.UTF_8));
            while ((str = responseReader.readLine()) != null) {
                if (str.startsWith("Hardware")) {
                    // parseVale uses only the key's length, so the lowercase "hardware" still
                    // strips the "Hardware" prefix.
                    return parseVale(str, "hardware");
                } else if (str.startsWith("model name")) {
                    return parseVale(str, "model name");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "unknown";
    }

    /**
     * Cuts key.length() characters off the front, then keeps what follows the first colon,
     * trimmed, so info must be at least as long as key. Example: "model name\t: ARMv7" leaves "\t:
     * ARMv7", the colon is at index 1, and the result is "ARMv7". Without a colon the trimmed
     * remainder is returned.
     */
    public static String parseVale(String info, String key) {
        String value = info.substring(key.length());
        int index = value.indexOf(":");
        if (index == -1) {
            return value.trim();
        }
        try {
            return value.substring(index + 1).trim();
        } catch (IndexOutOfBoundsException e) {
            return value.substring(index).trim();
        }
    }

    /**
     * @return 成功调用后不会返回 null
     */
    public static String readCpuInfo() {
        // Lines are appended with no separator, so the result is the whole of /proc/cpuinfo run
        // together on one line; it stays an empty string if the command throws.
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuilder sb = new StringBuilder();
            String readLine;
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(),
                            StandardCharsets.UTF_8));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @return 成功调用后不会返回 null
     */
    public static String readMemoryInfo() {
        // Works like readCpuInfo but on /proc/meminfo, also joining lines without breaks.
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/meminfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuilder sb = new StringBuilder();
            String readLine;
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(),
                            StandardCharsets.UTF_8));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @return 成功调用后不会返回 null
     */
    public static MemoryInfo parseMemoryInfo() {
        try {
            String[] args = {"/system/bin/cat", "/proc/meminfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            String readLine;
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(),
                            StandardCharsets.UTF_8));

            MemoryInfo memoryInfo = new MemoryInfo();

            // Every line is logged at debug level under the tag "EasyDevice"; lines other than
            // MemTotal and MemAvailable are skipped, and a field whose line never appears stays
            // null.
            while ((readLine = responseReader.readLine()) != null) {
                Log.d("EasyDevice", readLine);
                if (readLine.startsWith("MemTotal")) {
                    // Example: "MemTotal:         472316 kB" gives "472316 kB" from parseVale, and
                    // removing spaces gives "472316kB".
                    memoryInfo.total = parseVale(readLine, "MemTotal");
                    memoryInfo.total = memoryInfo.total.replace(" ", "");
                    continue;
                }

                if (readLine.startsWith("MemAvailable")) {
                    memoryInfo.available = parseVale(readLine, "MemAvailable");
                    memoryInfo.available = memoryInfo.available.replace(" ", "");
                }
            }

            responseReader.close();
            return memoryInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 读取SDCard的存储
     *
     * @return 未挂载或读取失败时返回 null
     */
    public static StorageInfo readSDCardStorage() {
        try {
            String state = Environment.getExternalStorageState();
            // Any state other than mounted, including mounted read-only, returns null.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                long blockSize = sf.getBlockSizeLong();
                long blockCount = sf.getBlockCountLong();
                long availableCount = sf.getAvailableBlocksLong();

                StorageInfo info = new StorageInfo();
                // Block count times block size gives bytes and dividing by 1024 gives kB, with
                // integer division dropping any remainder; e.g. 1,000,000 blocks of 4096 bytes
                // give "4000000kB".
                info.total = blockCount * blockSize / 1024 + "kB";
                info.available = availableCount * blockSize / 1024 + "kB";
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 读取系统存储
     *
     * @return 成功调用后不会返回 null
     */
    public static StorageInfo readSystemStorage() {
        StorageInfo info = null;
        try {
            // Measures the partition holding the system root directory, with sizes worked out the
            // same way as for the SD card.
            File rootDir = Environment.getRootDirectory();
            StatFs sf = new StatFs(rootDir.getPath());

            long blockSize = sf.getBlockSizeLong();
            long blockCount = sf.getBlockCountLong();
            long availableCount = sf.getAvailableBlocksLong();

            info = new StorageInfo();
            info.total = blockCount * blockSize / 1024 + "kB";
            info.available = availableCount * blockSize / 1024 + "kB";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public static class MemoryInfo {
        /**
         * Both fields hold number and unit with the spaces removed, e.g. "472316kB".
         */
        public String total; // MemTotal:         472316 kB
        public String available; // MemAvailable:     215920 kB
    }

    public static class StorageInfo {
        /**
         * Sizes in whole kB with a "kB" suffix, as built by the two storage readers.
         */
        public String total;
        public String available;
    }
}
