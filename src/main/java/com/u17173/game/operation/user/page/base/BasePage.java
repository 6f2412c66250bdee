/*
 * Shared base for user-flow pages: it keeps the PageContainer that hosts the page stack and this
 * page's presenter, and forwards navigation, loading and close calls to that container. When the
 * view is created it looks up optional widgets by resource name and wires the link text, the age
 * notice and the back, close and switch-account buttons, showing or hiding them by stack depth and
 * cancelability. onShow and onHide toggle the container view found at that point, so onCreateView
 * must run before either of them.
 */
package com.u17173.game.operation.user.page.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.UserPage;
import com.u17173.game.operation.util.CheckQuickClickListener;
import com.u17173.game.operation.util.LinkUtil;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.util.SuitableAgeUtil;

/**
 * 基页面，包含公共组件基本事件及初始化处理。
 *
 * @param <T> 展示该页面的 Presenter。
 */
public abstract class BasePage<T extends PagePresenter> implements UserPage {

    @NonNull
    private PageContainer pm;
    /**
     * Built once in the constructor and may be null, since createPresenter is marked Nullable.
     */
    private T presenter;
    private ViewGroup container;

    /**
     * createPresenter runs here, before any subclass field initializers, so implementations must
     * not read subclass fields.
     */
    public BasePage(@NonNull PageContainer pm) {
        this.pm = pm;
        presenter = createPresenter();
    }

    @Nullable
    protected abstract T createPresenter();

    public T getPresenter() {
        return presenter;
    }

    protected ViewGroup getContainer() {
        return container;
    }

    public Activity getActivity() {
        return pm.getActivity();
    }

    /**
     * Passes null extras; openPageWithExtras is the way to hand data to the new page.
     */
    public void openPage(int pageType) {
        pm.openPage(pageType, null);
    }

    public void openPageWithExtras(int pageType, Bundle extras) {
        pm.openPage(pageType, extras);
    }

    public void navigateBack(Bundle extras) {
        pm.goBack(extras);
    }

    @Override
    public void onCreateView(View view) {
        // The layout must contain flContainer, because onShow and onHide call setVisibility on it
        // without a null check.
        this.container = view.findViewById(ResUtil.getId(getActivity(), "flContainer"));
        bindButtons(view);

        // 显示链接
        TextView textView = view.findViewById(ResUtil.getId(getActivity(), "tvLink"));

        // Each widget from here on is optional: when findViewById returns null its setup is
        // skipped, so layouts without that widget still work.
        if (textView != null) {
            LinkUtil.setLink(textView, pm);
        }

        // 显示适龄提示
        TextView textSuitableAge = view.findViewById(ResUtil.getId(getActivity(), "tvSuitableAge"));

        if (textSuitableAge != null) {
            SuitableAgeUtil.setTextView(textSuitableAge);
        }

        Button btnSwitchAccount = view.findViewById(ResUtil.getId(getActivity(), "btnSwitchAccount"));

        if (btnSwitchAccount != null) {
            // 仅在栈底页面显示切换账号按钮
            if (getStackDepth() == 1) {
                btnSwitchAccount.setVisibility(View.VISIBLE);
                btnSwitchAccount.setOnClickListener(CheckQuickClickListener.newInstance(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The account-login flag is set before logout, and then the whole
                        // container closes rather than going back one page.
                        G17173.getInstance().setAccountLogin(true);
                        G17173.getInstance().logout(getActivity());
                        close();
                    }
                }));
            } else {
                btnSwitchAccount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRestore(Bundle extras) {

    }

    @Override
    public void onUpdate(Bundle extras) {

    }

    public void showLoading(String msg) {
        pm.showLoading(msg);
    }

    public void hideLoading() {
        pm.hideLoading();
    }

    public void close() {
        pm.close();
    }

    /**
     * Same as navigateBack with null extras.
     */
    public void goBack() {
        this.navigateBack(null);
    }

    @Override
    public void onShow() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        container.setVisibility(View.GONE);
    }

    /**
     * The current stack depth; it is read when the view is created, so it reflects the depth at
     * that moment.
     */
    public int getStackDepth() {
        return pm.getStackSize();
    }

    /**
     * 绑定界面按钮点击事件
     * 该方法会在 onCreateView 中被调用。
     *
     * @param rootView 该界面的 rootView。
     */
    private void bindButtons(View rootView) {
        bindBackButton(rootView);
        bindCloseButton(rootView);
    }

    private void bindBackButton(View rootView) {
        View back = rootView.findViewById(ResUtil.getId(getActivity(), "btnBack"));

        if (back != null) {
            // With one page on the stack there is nothing to go back to, so the button is hidden
            // and gets no listener.
            if (getStackDepth() == 1) {
                back.setVisibility(View.GONE);
            } else {
                back.setVisibility(View.VISIBLE);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
            }
        }
    }

    private void bindCloseButton(View rootView) {
        View close = rootView.findViewById(ResUtil.getId(getActivity(), "btnClose"));

        if (close != null) {
            // The close button is shown and wired only when the container reports itself
            // cancelable; otherwise this page offers no way to dismiss the flow from it.
            if (!pm.isCancelable()) {
                close.setVisibility(View.GONE);
            } else {
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
            }
        }
    }
}
