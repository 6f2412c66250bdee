/*
 * Page where the user enters a real name and ID number for identity verification. The submit
 * handler validates both fields through FieldChecker, which reports bad input as an
 * IllegalArgumentException shown as a toast, and then asks the presenter to verify; when the ID
 * marks the user as underage, a confirmation dialog must be accepted first. On each show, a user
 * who already has ID info gets both fields filled, locked and greyed and the submit button
 * disabled, and with no logged-in user the page closes.
 */
package com.u17173.game.operation.user.page.idinfo;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.util.EditorActionUtil;
import com.u17173.game.operation.util.FieldChecker;
import com.u17173.game.operation.util.IdInfoUtil;
import com.u17173.game.operation.util.InputBoxFactory;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;

public class IdInfoPage extends BasePage<IdInfoPresenter> implements IdInfoView {

    /**
     * Input boxes built by InputBoxFactory; their editText, watcher and actionView are used in
     * onShow to lock them once ID info exists.
     */
    private InputBoxFactory.InputBox nameInput;
    private InputBoxFactory.InputBox idInput;
    private Button submitBtn;
    private TextView tvHint;

    public IdInfoPage(@NonNull PageContainer pm) {
        super(pm);
    }

    @Nullable
    @Override
    protected IdInfoPresenter createPresenter() {
        return new IdInfoPresenterImpl(this, DataManager.getInstance().getUserService());
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);

        tvHint = view.findViewById(ResUtil.getId(getActivity(), "tvHint"));
        nameInput = InputBoxFactory.createInputName(view, ResUtil.getId(getActivity(), "vgInputIdName"), ResUtil.getStringId(getActivity(), "g17173_user_input_real_name_hint"));
        idInput = InputBoxFactory.createInputId(view, ResUtil.getId(getActivity(), "vgInputIdNo"), ResUtil.getStringId(getActivity(), "g17173_user_input_id_hint"));

        submitBtn = view.findViewById(ResUtil.getId(getActivity(), "submit"));
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // check input
                    final String name = FieldChecker.getIdName(nameInput.editText);
                    final String id = FieldChecker.getId(idInput.editText);

                    // For underage IDs the presenter call is deferred to the dialog's confirm
                    // button, so cancelling sends nothing.
                    if (IdInfoUtil.isUnderage(getActivity(), id)) {
                        UnderageDialog underageDialog = UnderageDialog.create(getActivity());
                        underageDialog.setConfirmListener(new UnderageDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                getPresenter().verifyIdInfo(name, id);
                            }
                        });
                        underageDialog.show();
                    } else {
                        getPresenter().verifyIdInfo(name, id);
                    }
                    // Tracked after any valid submit whether or not the dialog is later confirmed,
                    // but skipped when validation throws.
                    EventTracker.getInstance().track(getActivity(), "身份信息_提交身份信息");
                } catch (IllegalArgumentException e) {
                    G17173Toast.getInstance().showFail(e.getMessage());
                }
            }
        });

        EditorActionUtil.setNextAndDone(nameInput.editText, idInput.editText);
    }

    @Override
    public void onShow() {
        super.onShow();

        User user = UserManager.getInstance().getUser();
        // Without a logged-in user there is nothing to show, so the whole container is closed.
        if (user == null) {
            close();
            return;
        }

        // The locking is one-way: nothing in this page re-enables the fields or the button if a
        // later show finds no ID info.
        if (user.hasIdInfo()) {
            tvHint.setVisibility(View.GONE);

            // id
            idInput.editText.setText(user.idNo);
            EditorActionUtil.setEditTextEnable(idInput.editText, false);
            // The input box's own watcher is detached and its action view hidden, leaving only the
            // read-only text.
            idInput.editText.removeTextChangedListener(idInput.watcher);
            idInput.editText.setTextColor(Color.parseColor("#c4c4c4"));
            idInput.actionView.setVisibility(View.GONE);

            // name
            nameInput.editText.setText(user.idName);
            EditorActionUtil.setEditTextEnable(nameInput.editText, false);
            nameInput.editText.removeTextChangedListener(nameInput.watcher);
            nameInput.editText.setTextColor(Color.parseColor("#c4c4c4"));
            nameInput.actionView.setVisibility(View.GONE);

            // button
            submitBtn.setText(ResUtil.getString(getActivity(), "g17173_already_submit"));
            submitBtn.setBackground(ResUtil.getDrawable(getActivity(), "g17173_disable_btn_bg"));
            submitBtn.setEnabled(false);
        }
    }
}
