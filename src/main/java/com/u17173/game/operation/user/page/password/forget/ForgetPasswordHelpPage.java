/*
 * Lets a user who forgot the password either open page 9 to begin recovery or launch customer
 * service with this page as host. Each button records an analytics event after it acts, and no
 * input is read or checked here.
 */
package com.u17173.game.operation.user.page.password.forget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.plugin.cs.CustomerServiceLauncher;
import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.user.page.base.PageHost;
import com.u17173.game.operation.user.page.base.PagePresenter;
import com.u17173.game.operation.util.ResUtil;

public class ForgetPasswordHelpPage extends BasePage implements PageHost {

    public ForgetPasswordHelpPage(@NonNull PageContainer container) {
        super(container);
    }


    @Override
    public void onCreateView(View rootView) {
        super.onCreateView(rootView);

        rootView.findViewById(ResUtil.getId(getActivity(), "btnFindPassword")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens before tracking, so the event follows a completed openPage
                // call.
                openPage(9);
                EventTracker.getInstance().track(getActivity(), "忘记密码_点击找回密码");
            }
        });

        rootView.findViewById(ResUtil.getId(getActivity(), "btnContactCustomerService")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page itself is handed to the launcher as its host.
                CustomerServiceLauncher.open(ForgetPasswordHelpPage.this);
                EventTracker.getInstance().track(getActivity(), "忘记密码_点击联系客服");
            }
        });

    }


    /**
     * No presenter is needed because both buttons act directly in their handlers.
     */
    @Nullable
    @Override
    protected PagePresenter createPresenter() {
        return null;
    }
}
