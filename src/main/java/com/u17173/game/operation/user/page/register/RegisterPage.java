/*
 * Registration form that reads account and password, plus real name and ID number when the
 * presenter reports identity info is required, and passes them to RegisterPresenter. The presenter
 * is built in createPresenter with the user service. It calls back through RegisterView to toggle
 * the button and through navigateBack, which here also empties the inputs. A tap checks the
 * agreement first, then each field, and any IllegalArgumentException stops the tap and shows its
 * message in a failure toast.
 */
package com.u17173.game.operation.user.page.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.user.page.idinfo.UnderageDialog;
import com.u17173.game.operation.util.AgreementUtil;
import com.u17173.game.operation.util.EditorActionUtil;
import com.u17173.game.operation.util.FieldChecker;
import com.u17173.game.operation.util.IdInfoUtil;
import com.u17173.game.operation.util.InputBoxFactory;
import com.u17173.game.operation.util.InputBoxUtil;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;

public class RegisterPage extends BasePage<RegisterPresenter> implements RegisterView {

    private EditText accountInput;
    private EditText passwordInput;
    /**
     * Name and ID boxes are always created, but they are only shown and validated when
     * needIdInfo() is true.
     */
    private EditText nameInput;
    private EditText idInput;
    private View registerButton;

    public RegisterPage(PageContainer container) {
        super(container);
    }

    @Nullable
    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenterImpl(this, DataManager.getInstance().getUserService());
    }

    @Override
    public void navigateBack(Bundle args) {
        // Inputs are cleared after the base navigation, so the form is empty if this page appears
        // again; this relies on onCreateView having assigned the fields.
        super.navigateBack(args);
        // 清空输入框
        accountInput.setText("");
        passwordInput.setText("");
        idInput.setText("");
        nameInput.setText("");
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        // 初始化输入框
        accountInput = InputBoxFactory.createInputAccount(view, ResUtil.getId(getActivity(), "vgInputAccount"),
                ResUtil.getStringId(getActivity(), "g17173_user_input_account_hint")).editText;
        // createInputPwd yields the EditText directly, while the other factory calls return a
        // holder whose editText is taken.
        passwordInput = InputBoxFactory.createInputPwd(view, ResUtil.getId(getActivity(), "vgInputPassword"),
                ResUtil.getStringId(getActivity(), "g17173_user_input_password_hint"));
        nameInput = InputBoxFactory.createInputName(view, ResUtil.getId(getActivity(), "vgInputIdName"),
                ResUtil.getStringId(getActivity(), "g17173_user_input_real_name_hint")).editText;
        idInput = InputBoxFactory.createInputId(view, ResUtil.getId(getActivity(), "vgInputIdNo"),
                ResUtil.getStringId(getActivity(), "g17173_user_input_id_hint")).editText;
        // 注册按钮
        registerButton = view.findViewById(ResUtil.getId(getActivity(), "btnRegister"));
        // 协议
        AgreementUtil.initAgreement(view);
        // 输入框渲染
        if (getPresenter().needIdInfo()) {
            // Only the visible inputs are passed to setNextAndDone, in form order, so the hidden
            // name and ID boxes stay out of the chain.
            EditorActionUtil.setNextAndDone(accountInput, passwordInput, nameInput, idInput);
            InputBoxUtil.showInput(idInput);
            InputBoxUtil.showInput(nameInput);
        } else {
            EditorActionUtil.setNextAndDone(accountInput, passwordInput);
            InputBoxUtil.hideInput(nameInput);
            InputBoxUtil.hideInput(idInput);
        }
        // 点击注册按钮
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is checked before any field is read, so it is reported even when
                // the fields are also invalid.
                try {
                    // 检查协议同意状态
                    AgreementUtil.checkAgreeState();

                    // 注册信息检查
                    final String account = FieldChecker.getAccount(accountInput);
                    final String password = FieldChecker.getPassword(passwordInput);
                    if (getPresenter().needIdInfo()) {
                        final String name = FieldChecker.getIdName(nameInput);
                        final String id = FieldChecker.getId(idInput);

                        // 未成年检查
                        if (IdInfoUtil.isUnderage(getActivity(), id)) {
                            UnderageDialog dialog = UnderageDialog.create(getActivity());
                            dialog.setConfirmListener(new UnderageDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    getPresenter().register(account, password, name, id);
                                }
                            });
                            dialog.show();
                        } else {
                            getPresenter().register(account, password, name, id);
                        }
                    } else {
                        // Without identity info, name and ID go to the presenter as null.
                        getPresenter().register(account, password, null, null);
                    }
                    // Tracked once the checks pass, even while the underage dialog still awaits
                    // confirmation; a failed check jumps to the catch and skips it.
                    EventTracker.getInstance().track(getActivity(), "注册_点击注册");
                } catch (IllegalArgumentException e) {
                    // The exception message is shown as is, so checks must throw with text fit for
                    // the user.
                    G17173Toast.getInstance().showFail(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onUpdate(Bundle args) {
        super.onUpdate(args);
    }

    @Override
    public void enableRegisterButton() {
        // The presenter disables the button when a request starts and re-enables it on either
        // outcome, so it cannot be tapped twice mid-request.
        registerButton.setEnabled(true);
    }

    @Override
    public void disableRegisterButton() {
        registerButton.setEnabled(false);
    }
}
