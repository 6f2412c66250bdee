/*
 * Operations a page exposes to its presenter: the host activity, navigation, the loading indicator
 * and closing.
 */
package com.u17173.game.operation.user.page.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 页面视图根接口
 */
public interface PageHost {

    Activity getActivity();

    void openPage(int pageType);

    void navigateBack(Bundle extras);

    void showLoading(String msg);

    void hideLoading();

    void goBack();

    void close();
}
