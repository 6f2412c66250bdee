/*
 * Decides whether a device is an emulator by adding a fixed weight for each detected feature that
 * is true and comparing the total with a threshold.
 */
package com.u17173.android.did.emulator;

/**
 * 模拟器评估
 */

public class EmulatorEvaluation {

    /**
     * 是否为模拟器
     * @param features 模拟器特征
     * @return 是否模拟器，true - 是，false - 不是
     */
    public static boolean isEmulator(EmulatorFeatures features) {
        int value = 0;
        if (features.pcCpu != null && features.pcCpu) {
            value += 70;
        }
        if (features.cpuCoresIncorrect != null && features.cpuCoresIncorrect) {
            value += 30;
        }
        if (features.stepSensorDisable != null && features.stepSensorDisable) {
            value += 70;
        }
        // Null and false flags add nothing. With weights 70, 30 and 70, any two true flags reach
        // 100 (70+30, 30+70 or 70+70), but no single flag does.
        return value >= 100;
    }
}
