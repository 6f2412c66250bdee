/*
 * Shows the server-configured age rating followed by a plus sign, so "12" shows as "12+". The view
 * is hidden when no rating is set.
 */
package com.u17173.game.operation.util;

import android.view.View;
import android.widget.TextView;

import com.u17173.game.operation.G17173;

public class SuitableAgeUtil {

    /**
     * 显示服务端配置的适龄提示，如 "18+"；未配置时隐藏
     */
    public static void setTextView(TextView textView) {
        String suitableAge = G17173.getInstance().getServerConfig().suitableAge;
        if (StringUtil.isEmpty(suitableAge)) {
            // GONE rather than INVISIBLE, so the view takes no layout space.
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(suitableAge + "+");
        }
    }
}
