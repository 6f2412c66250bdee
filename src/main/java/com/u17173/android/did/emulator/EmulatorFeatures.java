package com.u17173.android.did.emulator;

/**
 * 模拟器特征
 */

public class EmulatorFeatures {

    /**
     * x86 缓存特征，当前检测与评估均未使用
     */
    public Boolean x86Cache;

    /**
     * 是否为 Pc CPU
     */
    public Boolean pcCpu;

    /**
     * CPU 核数是否有误
     */
    public Boolean cpuCoresIncorrect;

    /**
     * 是否不支持计步器传感器
     */
    public Boolean stepSensorDisable;
}
