package com.ixraro.mgp.sdk.gameassistant.utils.toast.config;

import android.content.Context;
import android.view.View;

/**
 * Toast 样式接口
 *
 */
public interface IToastStyle<V extends View> {

    /**
     * 创建样式
     */
    V createView(Context context);

    /**
     * Toast 显示重心
     */
    int getGravity();

    /**
     * Toast 纵轴偏移
     */
    int getYOffset();

    /**
     * Toast 水平偏移
     */
    int getXOffset();

    /**
     * Toast 水平差值
     */
    float getHorizontalMargin();

    /**
     * Toast 垂直差值
     */
    float getVerticalMargin();
}
