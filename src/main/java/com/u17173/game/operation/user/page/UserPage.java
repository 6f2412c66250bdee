package com.u17173.game.operation.user.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 个人中心页面
 */
public interface UserPage {

    /**
     * 创建视图
     */
    void onCreateView(View container);

    /**
     * 恢复数据
     */
    void onRestore(Bundle params);

    /**
     * 更新数据
     */
    void onUpdate(@Nullable Bundle params);

    /**
     * 显示
     */
    void onShow();

    /**
     * 隐藏
     */
    void onHide();
}
