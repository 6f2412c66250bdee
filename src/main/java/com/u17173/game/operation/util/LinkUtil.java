/*
 * Fills a TextView from the optional link in the server config: the link's title, an icon on the
 * left and/or right, and a click that opens page 15 in the PageContainer with the link's url in
 * the bundle. When the config has no link, the TextView's parent container is hidden instead.
 */
package com.u17173.game.operation.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.model.ServerConfig;
import com.u17173.game.operation.user.page.PageContainer;

public class LinkUtil {

    private static Drawable getLinkIcon(Context context, String icon) {
        // link 对象返回的 icon 值是资源名
        if (StringUtil.isEmpty(icon)) {
            return null;
        }
        // 资源名加 "g17173_" 前缀
        return ResUtil.getDrawable(context, "g17173_" + icon);
    }

    public static void setLink(TextView textView, final PageContainer pageContainer) {
        // 无 link 则隐藏包含的容器
        final ServerConfig.Link link = G17173.getInstance().getServerConfig().link;
        if (link == null) {
            ViewGroup group = (ViewGroup) textView.getParent();
            group.setVisibility(View.GONE);
            return;
        }

        textView.setVisibility(View.VISIBLE);
        // 文本
        textView.setText(link.title);
        // position[0] 为 1 时显示左侧图标，position[1] 为 1 时显示右侧图标
        if (link.position != null && link.position.length == 2) {
            Drawable leftTopDrawable = null;
            Drawable rightBottomDrawable = null;
            // 左侧
            if (link.position[0] == 1) {
                leftTopDrawable = getLinkIcon(textView.getContext(), link.icon);
            }
            // 右侧
            if (link.position[1] == 1) {
                rightBottomDrawable = getLinkIcon(textView.getContext(), link.icon);
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(leftTopDrawable, null, rightBottomDrawable, null);
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // link is captured when setLink runs, so a later change to the server config does
                // not change where the click leads.
                bundle.putString("url", link.url);
                pageContainer.openPage(15, bundle);
            }
        });
    }
}
