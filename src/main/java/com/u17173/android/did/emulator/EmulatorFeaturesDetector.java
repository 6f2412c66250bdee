/*
 * Gathers emulator hints into an EmulatorFeatures result, where each Boolean is true for a
 * suspicious device, false for a normal one, and null when the check could not be made.
 * /proc/cpuinfo is read once and the same lowercased text feeds both CPU checks, while the
 * step-sensor check queries the SensorManager.
 */
package com.u17173.android.did.emulator;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.u17173.android.did.util.StringUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class EmulatorFeaturesDetector {
    /**
     * 检测模拟器特征
     *
     * @param context Context
     * @return 模拟器特征
     */
    public static EmulatorFeatures detect(Context context) {
        EmulatorFeatures features = new EmulatorFeatures();
        // Lines are joined with no separator and lowercased, so the checks below match lowercase
        // keywords.
        String cpuInfo = readCpuInfo();
        features.pcCpu = checkPcCpu(cpuInfo);
        features.cpuCoresIncorrect = checkCpuCoresIncorrect(cpuInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Boolean unSupportStepCounter = unSupportSensor(context, Sensor.TYPE_STEP_COUNTER);
            Boolean unSupportStepDetector = unSupportSensor(context, Sensor.TYPE_STEP_DETECTOR);
            // Both results are null only when no Context or SensorManager is available.
            if (unSupportStepCounter == null && unSupportStepDetector == null) {
                features.stepSensorDisable = null;
            } else if (unSupportStepCounter == null) {
                features.stepSensorDisable = unSupportStepDetector;
            } else {
                // The step counter's answer wins; for example, counter false and detector true
                // gives false.
                features.stepSensorDisable = unSupportStepCounter;
            }
        }
        return features;
    }

    /**
     * 读取 CPU 信息
     *
     * @return CPU 信息
     */
    public static String readCpuInfo() {
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuilder sb = new StringBuilder();
            String readLine;
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                // Each line's content stays contiguous, so a key, its tab and its value still
                // match as one substring.
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure leaves the empty string, which checkPcCpu reports as unknown.
        return result;
    }

    /**
     * 检测 CPU 是否 PC CPU
     *
     * @param cpuInfo CPU 信息
     * @return 结果
     */
    public static Boolean checkPcCpu(String cpuInfo) {
        // 无法获取 CPU 信息，属于未知
        if (StringUtil.isEmpty(cpuInfo)) {
            return null;
        }

        // PC CPU
        if (cpuInfo.contains("intel") || cpuInfo.contains("amd")) {
            return true;
        }

        // 存在 placeholder 关键字
        return cpuInfo.contains("hardware\t: placeholder");
    }

    /**
     * 检测 cpu 核数是否有误
     *
     * @param cpuInfo CPU 信息
     * @return 检测结果，出现异常时为 null
     */
    public static Boolean checkCpuCoresIncorrect(String cpuInfo) {
        try {
            // Removing spaces and tabs turns "CPU architecture\t: 8" into "cpuarchitecture:8",
            // giving one fixed key to search for.
            String cpuInfoLower = cpuInfo.replace(" ", "").replace("\t", "").toLowerCase();
            byte[] cpuInfoBytes = cpuInfoLower.getBytes();

            // 缺少架构信息，属于错误
            int cpuArchitectureIndex = cpuInfoLower.indexOf("cpuarchitecture:");
            if (cpuArchitectureIndex == -1) {
                return true;
            }

            // 属于错误，即使遗漏一核也算
            byte tempByte = cpuInfoBytes[cpuArchitectureIndex + 16];
            // 49 to 57 are the ASCII codes of '1' to '9', so a value starting with '0' counts as
            // incorrect.
            if (tempByte >= 49 && tempByte <= 57) {
                // 核数（架构后的数字是架构版本，不是核数）
                int cpuCoresInt = Runtime.getRuntime().availableProcessors();

                // 核数是从 0 开始的，要减掉 1
                int processorIndex = cpuCoresInt - 1;

                // 属于错误
                return !cpuInfoLower.contains("processor:" + processorIndex);
            }
            // 架构不是有效数字，属于错误
            return true;
        } catch (Exception e) {
            // 属于未知
            return null;
        }
    }

    /**
     * 检测指定传感器类型是否不支持
     *
     * @param context    Context
     * @param sensorType 传感器类型
     * @return 是否不支持，无法检测时为 null
     */
    public static Boolean unSupportSensor(Context context, int sensorType) {
        if (context != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                Sensor sensor = sensorManager.getDefaultSensor(sensorType);
                // True means the device has no default sensor of this type.
                return sensor == null;
            }
        }
        return null;
    }
}
