/*
 * Hosts the user pages inside one dialog and moves between them like a stack. onCreate sets the
 * layout, registers a holder with its ViewStub for each page type from 0 to 18, then opens the
 * type given to create. openPage pushes the type on the history and shows it; goBack pops and
 * shows the page below, or closes the dialog. Showing a page creates and inflates it on first use,
 * then calls onShow on it and onHide on every other created page. Pages also use it through
 * PageContainer for the loading display, the cancel state and closing.
 */
package com.u17173.game.operation.user.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import com.u17173.game.operation.user.page.account.bind.BindPage;
import com.u17173.game.operation.user.page.account.manager.ManagerPage;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.user.page.customerservice.CustomerServicePage;
import com.u17173.game.operation.user.page.idinfo.IdInfoPage;
import com.u17173.game.operation.user.page.login.account.AccountLoginPage;
import com.u17173.game.operation.user.page.login.simple.SimpleLoginPage;
import com.u17173.game.operation.user.page.mobile.bind.MobileBindPage;
import com.u17173.game.operation.user.page.mobile.unbind.MobileUnbindPage;
import com.u17173.game.operation.user.page.password.forget.ForgetPasswordCaptchaPage;
import com.u17173.game.operation.user.page.password.forget.ForgetPasswordHelpPage;
import com.u17173.game.operation.user.page.password.forget.ResetPasswordPage;
import com.u17173.game.operation.user.page.password.modify.ModifyPasswordCaptchaPage;
import com.u17173.game.operation.user.page.password.modify.ModifyPasswordPage;
import com.u17173.game.operation.user.page.protocol.UserAgreementPage;
import com.u17173.game.operation.user.page.register.RegisterPage;
import com.u17173.game.operation.user.page.scancode.BindAccountPage;
import com.u17173.game.operation.user.page.scancode.FillIdPage;
import com.u17173.game.operation.user.page.scancode.RequestPermissionPage;
import com.u17173.game.operation.user.page.webview.WebViewPage;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.util.SystemUiUtil;
import com.u17173.game.operation.view.BaseDialog;
import com.u17173.game.operation.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class UserDialog extends BaseDialog implements PageContainer {

    /**
     * Page type opened first in onCreate; set by create.
     */
    private int pageId;
    
    // 页面集合
    @SuppressLint("UseSparseArrays")
    private Map<Integer, PageHolder> pages = new HashMap<>();
    
    // 页面历史，用于跳转历史
    private Stack<Integer> history = new Stack<>();

    // 返回等待弹窗事件
    private LoadingDialog loadingDialog;
    
    // 是否可取消
    private boolean cancelable = true;

    /**
     * 分配页面
     *
     * @param pageType 页面类型
     * @return 返回页面实例
     */
    private UserPage createPage(int pageType) {
        // Maps a page type to a new page bound to this container. The types match the keys in
        // initPages, and any other type gives null.
        BasePage page = null;
        switch (pageType) {
            case 0:
                page = new SimpleLoginPage(this);
                break;
            case 1:
                page = new AccountLoginPage(this);
                break;
            case 2:
                page = new RegisterPage(this);
                break;
            case 3:
                page = new ManagerPage(this);
                break;
            case 4:
                page = new BindPage(this);
                break;
            case 5:
                page = new MobileBindPage(this);
                break;
            case 6:
                page = new MobileUnbindPage(this);
                break;
            case 7:
                page = new ModifyPasswordCaptchaPage(this);
                break;
            case 8:
                page = new ModifyPasswordPage(this);
                break;
            case 9:
                page = new ForgetPasswordCaptchaPage(this);
                break;
            case 10:
                page = new ResetPasswordPage(this);
                break;
            case 11:
                page = new UserAgreementPage(this);
                break;
            case 12:
                page = new ForgetPasswordHelpPage(this);
                break;
            case 13:
                page = new CustomerServicePage(this);
                break;
            case 14:
                page = new IdInfoPage(this);
                break;
            case 15:
                page = new WebViewPage(this);
                break;
            case 16:
                page = new BindAccountPage(this);
                break;
            case 17:
                page = new RequestPermissionPage(this);
                break;
            case 18:
                page = new FillIdPage(this);
                break;
            default:
                break;
        }
        return page;
    }

    /**
     * 创建弹窗
     *
     * @param activity   发起页面宿主
     * @param pageId 页面 ID
     */
    public static UserDialog create(Activity activity, int pageId) {
        // The dialog theme is looked up by name. Touches outside the dialog do not cancel it, and
        // the window is centred and sized to its content.
        UserDialog dialog = new UserDialog(activity, ResUtil.getStyleId(activity, "G17173Dialog"));
        dialog.setOwnerActivity(activity);
        dialog.pageId = pageId;
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return dialog;
    }

    private UserDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public Activity getActivity() {
        return getOwnerActivity();
    }

    @Override
    public void openPage(int pageType, Bundle params) {
        // Pushed before showing, so getStackSize already counts the new page. Opening the same
        // type twice pushes it twice, and goBack then shows it again.
        history.push(pageType);
        showPage(pageType, params, null);
    }

    @Override
    public void goBack(Bundle params) {
        // Example: history [0, 3, 5] pops 5 and shows 3, passing params to its onUpdate. History
        // [0] pops to empty and closes the dialog, and an empty history also closes it.
        if (history.size() > 0) {
            history.pop();
            if (history.size() > 0) {
                int pageType = history.peek();
                showPage(pageType, null, params);
            } else {
                close();
            }
        } else {
            close();
        }
    }

    @Override
    public void showLoading(String msg) {
        // The loading dialog is built in initPages, so these calls need onCreate to have run.
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public boolean isCancelable() {
        // This class keeps its own copy of the flag, which setCancelable keeps up to date.
        return cancelable;
    }

    @Override
    public void close() {
        // Goes through the overridden dismiss so the game UI flags are restored.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        
        // 关闭弹窗后恢复游戏界面状态
        SystemUiUtil.setGameUiFlag(getActivity().getWindow());
    }

    @Override
    public int getStackSize() {
        return history.size();
    }

    /**
     * Returns the starting page type, not the page currently shown.
     */
    public int getPageId() {
        return pageId;
    }

    private void showPage(int pageType, Bundle modifyParams, Bundle updateParams) {
        // pageType must be a key added in initPages.
        PageHolder holder = pages.get(pageType);

        // 显示目标页面
        if (!holder.inflated) {
            // On first show the page is created and its stub inflated once. The stub reference is
            // dropped because a ViewStub cannot be inflated again. If createPage gives null,
            // nothing is inflated and the holder stays uninflated.
            holder.page = createPage(pageType);
            if (holder.page != null) {
                View view = holder.viewStub.inflate();
                holder.inflated = true;
                holder.viewStub = null;

                // 初始化值
                if (modifyParams != null) {
                    // Restore runs before onCreateView, so the page has its params when it builds
                    // its views.
                    holder.page.onRestore(modifyParams);
                }

                // 初始化视图
                holder.page.onCreateView(view);
            }
        } else {
            // An existing page only gets new params through onRestore; its views are not rebuilt.
            if (modifyParams != null) {
                holder.page.onRestore(modifyParams);
            }
        }

        // 显示/隐藏 页面
        for (Integer type : pages.keySet()) {
            // Only pages created so far receive callbacks. Every page other than the target gets
            // onHide, not just the one that was visible.
            PageHolder pageHolder = pages.get(type);
            if (pageHolder.page != null) {
                if (type == pageType) {
                    // onShow comes before onUpdate, so params from goBack are applied to a page
                    // that is already shown.
                    pageHolder.page.onShow();

                    if (updateParams != null) {
                        pageHolder.page.onUpdate(updateParams);
                    }
                } else {
                    pageHolder.page.onHide();
                }
            }
        }
    }

    /**
     * 初始化页面
     */
    private void initPages() {
        // Keys must match the cases in createPage. Each stub is found by resource name in the
        // dialog's content view.
        pages.put(0, createHolder(ResUtil.getId(getActivity(), "vsSimpleLogin")));
        pages.put(1, createHolder(ResUtil.getId(getActivity(), "vsLogin")));
        pages.put(2, createHolder(ResUtil.getId(getActivity(), "vsRegister")));
        pages.put(3, createHolder(ResUtil.getId(getActivity(), "vsManager")));
        pages.put(4, createHolder(ResUtil.getId(getActivity(), "vsBindAccount")));
        pages.put(5, createHolder(ResUtil.getId(getActivity(), "vsBindMobile")));
        pages.put(6, createHolder(ResUtil.getId(getActivity(), "vsUnbindMobile")));
        pages.put(7, createHolder(ResUtil.getId(getActivity(), "vsModifyPwdCaptcha")));
        pages.put(8, createHolder(ResUtil.getId(getActivity(), "vsModifyPwd")));
        pages.put(9, createHolder(ResUtil.getId(getActivity(), "vsForgetPwdCaptcha")));
        pages.put(10, createHolder(ResUtil.getId(getActivity(), "vsForgetPwd")));
        pages.put(11, createHolder(ResUtil.getId(getActivity(), "vsUserAgreement")));
        pages.put(12, createHolder(ResUtil.getId(getActivity(), "vsForgetPwdGuide")));
        pages.put(13, createHolder(ResUtil.getId(getActivity(), "vsContactCustomerService")));
        pages.put(14, createHolder(ResUtil.getId(getActivity(), "vsIdInfo")));
        pages.put(15, createHolder(ResUtil.getId(getActivity(), "vsWebView")));
        pages.put(16, createHolder(ResUtil.getId(getActivity(), "vsScanCodeBindAccount")));
        pages.put(17, createHolder(ResUtil.getId(getActivity(), "vsScanCodePermission")));
        pages.put(18, createHolder(ResUtil.getId(getActivity(), "vsScanCodeFillIdInfo")));
        loadingDialog = new LoadingDialog(getActivity());
    }

    private PageHolder createHolder(int viewStub) {
        PageHolder holder = new PageHolder();
        // Needs setContentView to have run, since the stub is looked up in the dialog's layout.
        holder.viewStub = (ViewStub) findViewById(viewStub);
        return holder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before the stubs are found, and the holders must
        // exist before the first page is shown.
        setContentView(ResUtil.getLayoutId(getActivity(), "g17173_user"));
        initPages();
        openPage(pageId, null);
    }

    @Override
    public void setCancelable(boolean flag) {
        // Stored before being passed on, so isCancelable reports the value that pages set.
        this.cancelable = flag;
        super.setCancelable(flag);
    }
}
