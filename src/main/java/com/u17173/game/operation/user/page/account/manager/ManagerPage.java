/*
 * Account management screen that shows the current user and sends each button to another page by
 * number or to a helper. These cover password change, account or mobile binding, mobile unbinding,
 * ID info, customer service, privacy, account deletion and logout. showUser switches between a
 * guest layout and a bound-user layout, and also sets scan-code and delete-account visibility. The
 * presenter calls showUser after fetching a fresh user, and onUpdate calls it from the cached user
 * when a returning page passes refresh_user. Click handlers read the user from UserManager at
 * click time rather than using the one last drawn.
 */
package com.u17173.game.operation.user.page.account.manager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.plugin.cs.CustomerServiceLauncher;
import com.u17173.game.operation.plugin.scancode.ScanCodeLauncher;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.util.AgreementUtil;
import com.u17173.game.operation.util.CookieUtil;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.util.ScanCodeStartController;
import com.u17173.game.operation.view.G17173Toast;
import com.u17173.game.operation.view.WebDialog;

public class ManagerPage extends BasePage<ManagerPresenter> implements ManagerView {

    private TextView accountNameText;
    private View modifyPasswordView;
    private Button accountButton;
    private Button idInfoButton;
    private View logoutButton;
    private View scanCodeView;
    private View deleteAccountView;

    public ManagerPage(PageContainer pageContainer) {
        super(pageContainer);
    }

    /**
     * Converts dp to px and writes it into the view's existing params in place; the params must be
     * MarginLayoutParams, or the cast throws ClassCastException.
     */
    private void setTopMargin(View view, int dp) {
        int px = ResUtil.dpToPx(dp);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = px;
    }

    /**
     * Scanning is off when the launcher is unavailable, or when the user is real-name verified and
     * under 18. For example, age 17 with isRealName true gives false, while age 17 without
     * verification gives true.
     */
    private boolean canScanCode(User user) {
        if (!ScanCodeLauncher.isAvailable()) {
            return false;
        }
        if (user.isRealName && user.age < 18) {
            return false;
        }
        return true;
    }

    /**
     * For a guest, password change and ID info are hidden, the account button becomes a
     * bind-account action and it gets an 11dp top margin.
     */
    private void showGuestUser(User user) {
        accountNameText.setText(user.name);
        modifyPasswordView.setVisibility(View.GONE);

        accountButton.setText(ResUtil.getString(getActivity(), "g17173_user_bind_account"));
        setTopMargin(accountButton, 11);

        idInfoButton.setVisibility(View.GONE);
    }

    /**
     * For a bound user, the account button's label and background depend on whether a mobile is
     * bound, with a 1dp top margin, and ID info is shown.
     */
    private void showBoundUser(User user) {
        accountNameText.setText(user.name);
        modifyPasswordView.setVisibility(View.VISIBLE);

        if (user.isBindMobile()) {
            accountButton.setText(ResUtil.getString(getActivity(), "g17173_user_unbind_mobile"));
            accountButton.setBackgroundResource(ResUtil.getDrawableId(getActivity(), "g17173_neutral_btn_bg"));
        } else {
            accountButton.setText(ResUtil.getString(getActivity(), "g17173_user_bind_mobile"));
            accountButton.setBackgroundResource(ResUtil.getDrawableId(getActivity(), "g17173_positive_btn_bg"));
        }
        setTopMargin(accountButton, 1);

        idInfoButton.setVisibility(View.VISIBLE);
    }

    @Override
    @Nullable
    protected ManagerPresenter createPresenter() {
        return new ManagerPresenterImpl(
                this, DataManager.getInstance().getUserService()
        );
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);

        accountNameText = (TextView) view.findViewById(ResUtil.getId(getActivity(), "tvAccount"));
        modifyPasswordView = view.findViewById(ResUtil.getId(getActivity(), "btnModifyPwd"));
        accountButton = (Button) view.findViewById(ResUtil.getId(getActivity(), "btnAccount"));
        idInfoButton = (Button) view.findViewById(ResUtil.getId(getActivity(), "btnIdInfo"));
        logoutButton = view.findViewById(ResUtil.getId(getActivity(), "btnLogout"));
        scanCodeView = view.findViewById(ResUtil.getId(getActivity(), "ivScanCode"));
        deleteAccountView = view.findViewById(ResUtil.getId(getActivity(), "btnDeleteAccount"));

        // With no cached user nothing is drawn here; refreshUser at the end also does nothing in
        // that case, so the views keep their layout defaults.
        final User user = UserManager.getInstance().getUser();
        if (user != null) {
            showUser(user);
        }

        modifyPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final User user = UserManager.getInstance().getUser();
                // Guests and a missing user get no response; a bound user without a mobile gets a
                // toast instead of page 7.
                if (user != null && !user.isGuest()) {
                    if (!user.isBindMobile()) {
                        G17173Toast.getInstance().showFail(
                                ResUtil.getString(getActivity(), "g17173_user_no_bind_mobile")
                        );
                    } else {
                        openPage(7);
                        EventTracker.getInstance().track(getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u70b9\u51fb\u5bc6\u7801\u4fee\u6539");
                    }
                }
            }
        });

        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final User user = UserManager.getInstance().getUser();
                // Page chosen by state: guest goes to 4, bound user with a mobile to 6, bound user
                // without one to 5.
                if (user != null) {
                    if (user.isGuest()) {
                        openPage(4);
                        EventTracker.getInstance().track(getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u70b9\u51fb\u8d26\u53f7\u7ed1\u5b9a");
                    }
                    else {
                        if (user.isBindMobile()) {
                            openPage(6);
                            EventTracker.getInstance().track(getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u70b9\u51fb\u624b\u673a\u89e3\u7ed1");
                        } else {
                            openPage(5);
                            EventTracker.getInstance().track(getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u70b9\u51fb\u624b\u673a\u7ed1\u5b9a");
                        }
                    }
                }
            }
        });

        // The listener is set whatever the user type; showGuestUser hides this button for guests.
        view.findViewById(ResUtil.getId(getActivity(), "btnIdInfo")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(14);
                EventTracker.getInstance().track(getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u70b9\u51fb\u8eab\u4efd\u4fe1\u606f");
            }
        });

        view.findViewById(ResUtil.getId(getActivity(), "btnContactCustomerService")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceLauncher.open(ManagerPage.this);
                EventTracker.getInstance().track(getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u70b9\u51fb\u8054\u7cfb\u5ba2\u670d");
            }
        });

        // 注销账号
        deleteAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any nonzero mode opens the web page; showUser makes this view visible only for
                // modes above zero.
                if(G17173.getInstance().getServerConfig().deleteAccountMode != 0) {

                    Dialog dialog = WebDialog.create(getActivity(), new WebDialog.WebDialogConfig() {
                        @Override
                        public String getUrl() {
                            return G17173.getInstance().getInitConfig().getEnv().getDeleteAccountUrl();
                        }

                        @Override
                        public void configure(Dialog dialog, WebDialog.ViewHolder viewHolder) {
                            // 隐藏操作按钮
                            viewHolder.btnAction.setVisibility(View.GONE);
                        }
                    });
                    dialog.show();
                    // The dismiss listener is attached after show; on close it refreshes the user
                    // and clears cookies, since the web page may have changed the account.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getPresenter().refreshUser();
                            // 清理cookie
                            CookieUtil.cleanCookie();
                        }
                    });
                }
            }
        });

        view.findViewById(ResUtil.getId(getActivity(), "btnPrivacy"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AgreementUtil.openPrivacy();
                    }
                });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u70b9\u51fb\u9000\u51fa\u767b\u5f55");
                getPresenter().logout();
            }
        });

        // Runs last, after all views are bound, because the presenter's successful fetch calls
        // showUser, which uses every field.
        getPresenter().refreshUser();
    }

    @Override
    public void showUser(User user) {
        // Expects a non-null user; both callers check for null first.
        if (user.isGuest()) {
            showGuestUser(user);
        } else {
            showBoundUser(user);
        }

        // 二维码扫码登录
        if(canScanCode(user)) {
            scanCodeView.setVisibility(View.VISIBLE);
            // The listener is set again on each call and cleared when the view is hidden, so
            // scanning follows the user most recently drawn.
            scanCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScanCodeStartController.getInstance().start(getActivity());
                }
            });
        } else {
            scanCodeView.setVisibility(View.GONE);
            scanCodeView.setOnClickListener(null);
        }

        if (G17173.getInstance().getServerConfig().deleteAccountMode > 0){
            deleteAccountView.setVisibility(View.VISIBLE);
        } else {
            // 隐藏注销按钮，保留占位
            deleteAccountView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUpdate(Bundle bundle) {
        super.onUpdate(bundle);

        // Any other update, or a bundle without the flag, leaves the screen as drawn; the bundle
        // itself must be non-null.
        if (bundle.getBoolean("refresh_user", false)) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                showUser(user);
            }
        }
    }

    @Override
    public void enableLogoutButton() {
        // The presenter turns the logout button off while a logout request runs and back on in
        // either callback.
        logoutButton.setEnabled(true);
    }

    @Override
    public void disableLogoutButton() {
        logoutButton.setEnabled(false);
    }
}
