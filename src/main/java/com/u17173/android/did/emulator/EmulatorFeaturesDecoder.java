/*
 * Encodes the three features the evaluation scores into a short versioned string for reporting;
 * x86Cache is not written.
 */
package com.u17173.android.did.emulator;

/**
 * 模拟器特征解码
 */

public class EmulatorFeaturesDecoder {

    /**
     * 解码
     * @param features 模拟器特征
     * @return 解码后的模拟器特征
     */
    public String decode(EmulatorFeatures features) {
        StringBuilder builder = new StringBuilder();
        builder.append("v1-");
        appendValue(features.pcCpu, builder);
        builder.append("-");
        appendValue(features.cpuCoresIncorrect, builder);
        builder.append("-");
        appendValue(features.stepSensorDisable, builder);
        return builder.toString();
    }

    /**
     * Each tri-state flag becomes one digit: null is 0, false is 1 and true is 2. So pcCpu true,
     * cpuCoresIncorrect false and stepSensorDisable null give "v1-2-1-0".
     */
    private void appendValue(Boolean value, StringBuilder builder) {
        if (value == null) {
            builder.append("0");
        } else {
            if (value) {
                builder.append("2");
            } else {
                builder.append("1");
            }
        }
    }
}
