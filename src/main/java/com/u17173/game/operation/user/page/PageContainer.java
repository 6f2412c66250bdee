package com.u17173.game.operation.user.page;

import android.app.Activity;
import android.os.Bundle;

/**
 * 个人中心页面容器【宿主】
 */
public interface PageContainer {

    /**
     * 获取 Activity
     */
    Activity getActivity();

    /**
     * 打开页面
     *
     * @param params 传递参数
     */
    void openPage(int pageType, Bundle params);

    /**
     * 返回上一页
     *
     * @param params 传递参数
     */
    void goBack(Bundle params);

    /**
     * 显示加载框
     *
     * @param msg 消息，空则不显示文字
     */
    void showLoading(String msg);

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 是否可以取消
     *
     * @return 返回 true 表示可以取消
     */
    boolean isCancelable();

    /**
     * 关闭
     */
    void close();

    /**
     * 返回页面页面栈大小
     */
    int getStackSize();
}
