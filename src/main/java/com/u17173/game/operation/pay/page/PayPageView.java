package com.u17173.game.operation.pay.page;

import android.app.Activity;

/**
 * View side of the pay page, driven by PayPageController.
 */
public interface PayPageView {
    /**
     * 显示错误信息
     *
     * @param throwable 异常对象
     * @param showToast 是否显示失败提示
     */
    void showError(Throwable throwable, boolean showToast);

    /**
     * 取消支付
     */
    void cancelPay(String from);

    /**
     * 关闭
     */
    void close();

    /**
     * 隐藏loading
     */
    void hideLoading();

    /**
     * 所在 Activity
     */
    Activity getActivity();

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 显示loading
     */
    void showLoading();

    /**
     * 是否正在执行销毁操作
     *
     * @return 是否销毁，true 是，false 否
     */
    boolean isDismissing();

    /**
     * 关闭支付窗口
     */
    void dismissPage();
}
