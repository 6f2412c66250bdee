/*
 * Shows a screen with two buttons, one for quick start and one for account login. A quick-start
 * tap passes the device id to the presenter, which runs a guest login, and then records a tracking
 * event. An account tap opens another page by index and records its own event. While a login is
 * under way, the presenter enables or disables the quick-start button through the view interface.
 */
package com.u17173.game.operation.user.page.login.simple;

import android.support.annotation.Nullable;
import android.view.View;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.util.ResUtil;

public class SimpleLoginPage extends BasePage<SimpleLoginPresenter> implements SimpleLoginView {
    /**
     * Kept as a field because enableButtons and disableButtons toggle it later. It is only set in
     * onCreateView, so those calls must come after the view is built.
     */
    private View quickStartButton;

    public SimpleLoginPage(PageContainer container) {
        super(container);
    }

    @Nullable
    @Override
    protected SimpleLoginPresenter createPresenter() {
        return new SimpleLoginPresenterImpl(this, DataManager.getInstance().getUserService());
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        quickStartButton = view.findViewById(ResUtil.getId(getActivity(), "btnQuickStart"));
        quickStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking event is recorded after quickLogin returns, not after the login
                // outcome is known.
                getPresenter().quickLogin(G17173.getInstance().getDeviceId());
                EventTracker.getInstance().track(getActivity(), "快速登录_点击快速登录");
            }
        });
        view.findViewById(ResUtil.getId(getActivity(), "btnAccountLogin"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // switch to the account login page
                        openPage(1);
                        EventTracker.getInstance().track(getActivity(), "快速登录_点击账号登录");
                    }
                });
    }

    @Override
    public void enableButtons() {
        quickStartButton.setEnabled(true);
    }

    @Override
    public void disableButtons() {
        quickStartButton.setEnabled(false);
    }
}
