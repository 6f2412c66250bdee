package com.ixraro.mgp.sdk.rampage.utils.toast.config;

import android.content.Context;
import android.view.View;

/**
 * desc   :吐司样式接口
 */

public interface IToastStyle<V extends View> {

    /**
     * 创建View
     */
    V createView(Context context);

    /**
     * Toast的重心
     */
    int getGravity();

    /**
     * 水平偏移
     */
    int getXOffset();

    /**
     * 垂直偏移
     */
    int getYOffset();

    /**
     * 水平间距
     */
    float getHorizontalMargin();

    /**
     * 垂直间距
     */
    float getVerticalMargin();
}
