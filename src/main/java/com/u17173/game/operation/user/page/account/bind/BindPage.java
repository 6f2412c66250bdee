/*
 * Builds the account-binding form: it collects an account and password, plus a real name and ID
 * number when the presenter says ID info is required, and passes them to the presenter. Input is
 * checked by FieldChecker when the button is tapped; a bad field shows a failure toast and sends
 * nothing. An ID number judged underage opens a confirmation dialog, and binding starts only on
 * confirm. The presenter calls disableButton and enableButton around the request.
 */
package com.u17173.game.operation.user.page.account.bind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.user.page.idinfo.UnderageDialog;
import com.u17173.game.operation.util.EditorActionUtil;
import com.u17173.game.operation.util.FieldChecker;
import com.u17173.game.operation.util.IdInfoUtil;
import com.u17173.game.operation.util.InputBoxFactory;
import com.u17173.game.operation.util.InputBoxUtil;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;

public class BindPage extends BasePage<BindPresenter> implements BindView {

    /**
     * These inputs are created in onCreateView and stay null until then, so navigateBack,
     * disableButton and enableButton depend on onCreateView having run first.
     */
    private EditText accountInput;
    private EditText passwordInput;
    private EditText idNameInput;
    private EditText idNoInput;
    private Button bindButton;

    public BindPage(PageContainer pageContainer) {
        super(pageContainer);
    }

    @Override
    @Nullable
    protected BindPresenter createPresenter() {
        return new BindPresenterImpl(this, DataManager.getInstance().getUserService());
    }

    @Override
    public void navigateBack(Bundle bundle) {
        super.navigateBack(bundle);
        // Runs after base navigation and clears only the account and password, so stored
        // credentials are not shown on return; the ID name and number keep their text.
        accountInput.setText("");
        passwordInput.setText("");
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);

        // createInputAccount returns a holder whose editText is taken, while createInputPwd below
        // is assigned directly, so that factory returns the EditText itself.
        accountInput = InputBoxFactory.createInputAccount(
                view,
                ResUtil.getId(getActivity(), "vgInputAccount"),
                ResUtil.getStringId(getActivity(), "g17173_user_input_name_hint")
        ).editText;

        passwordInput = InputBoxFactory.createInputPwd(
                view,
                ResUtil.getId(getActivity(), "vgInputPassword"),
                ResUtil.getStringId(getActivity(), "g17173_user_input_password_hint")
        );

        idNameInput = InputBoxFactory.createInputName(
                view,
                ResUtil.getId(getActivity(), "vgInputIdName"),
                ResUtil.getStringId(getActivity(), "g17173_user_input_real_name_hint")
        ).editText;

        idNoInput = InputBoxFactory.createInputId(
                view,
                ResUtil.getId(getActivity(), "vgInputIdNo"),
                ResUtil.getStringId(getActivity(), "g17173_user_input_id_hint")
        ).editText;

        bindButton = (Button) view.findViewById(ResUtil.getId(getActivity(), "btnBindAccount"));

        // This choice sets which fields are shown and chained for the keyboard; the click handler
        // asks the presenter again rather than reusing this answer.
        if (getPresenter().shouldFillIdInfo()) {
            // The editor actions are chained across the listed inputs in this order, so with ID
            // info the chain runs through all four fields instead of stopping at the password.
            EditorActionUtil.setNextAndDone(accountInput, passwordInput, idNameInput, idNoInput);
            InputBoxUtil.showInput(idNoInput);
            InputBoxUtil.showInput(idNameInput);
        } else {
            EditorActionUtil.setNextAndDone(accountInput, passwordInput);
            InputBoxUtil.hideInput(idNameInput);
            InputBoxUtil.hideInput(idNoInput);
        }

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each FieldChecker getter throws IllegalArgumentException for invalid input;
                    // the account is checked first, so only the first failing field's message
                    // reaches the toast below and no request is made.
                    final String account = FieldChecker.getAccount(accountInput);
                    final String password = FieldChecker.getPassword(passwordInput);

                    if (getPresenter().shouldFillIdInfo()) {
                        final String idName = FieldChecker.getIdName(idNameInput);
                        final String idNo = FieldChecker.getId(idNoInput);

                        // For an underage ID the request is sent only from the dialog's confirm
                        // listener; closing the dialog any other way sends nothing.
                        if (IdInfoUtil.isUnderage(getActivity(), idNo)) {
                            UnderageDialog dialog = UnderageDialog.create(getActivity());
                            dialog.setConfirmListener(new UnderageDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    getPresenter().bindAccount(account, password, idName, idNo);
                                }
                            });
                            dialog.show();
                        } else {
                            getPresenter().bindAccount(account, password, idName, idNo);
                        }
                    } else {
                        // When ID info is not required, both ID arguments are passed as null.
                        getPresenter().bindAccount(account, password, null, null);
                    }
                } catch (IllegalArgumentException e) {
                    G17173Toast.getInstance().showFail(e.getMessage());
                }
            }
        });
    }

    @Override
    public void disableButton() {
        bindButton.setEnabled(false);
    }

    @Override
    public void enableButton() {
        bindButton.setEnabled(true);
    }
}
