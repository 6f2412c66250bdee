/*
 * Global static switches for the update flow: requestState starts at REQUEST and
 * advanceRequestLogin at false, and any caller can change them.
 */
package com.pelritec.sdk.utils;

public class UpdateUtils {
    /***
     * 更新请求状态
     * REQUEST：等待下一次更新请求
     * UNWANTED：不需要更新
     * UPDATE：开始更新，或进入更新流程
     */
    public static UpdateRequestState requestState = UpdateRequestState.REQUEST;
    /***
     * 是否需要在游戏启动页提前初始化登录相关接口
     */
    public static boolean advanceRequestLogin = false;
}
