/*
 * Converts dp to px with the system display density.
 */
package com.u17173.game.operation.util;

import android.content.res.Resources;

import com.u17173.easy.common.EasyResources;

/**
 * 资源助手：按名称查找资源（见 {@link EasyResources}），另加 dp 转 px。
 */
public class ResUtil extends EasyResources {

    /**
     * For example, 10 dp at density 2.75 is 27.5, which rounds to 28 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
