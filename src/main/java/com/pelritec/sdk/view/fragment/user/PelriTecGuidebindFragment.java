/*
 * Shows a dialog that asks the current user to bind their account and sends the bind button to one
 * of two bind dialogs, depending on account type. One shared instance is reused on every show.
 * onCreateView stores the host activity before wiring the views. The click handlers read the
 * global user config when clicked.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;

public class PelriTecGuidebindFragment extends PelriTecBaseDialogFragment {

    /**
     * Returns the one lazily created instance held by the nested holder class; the views and
     * fields are rebuilt on each onCreateView, but the object itself is shared.
     */
    public static PelriTecGuidebindFragment getInstance() {
        return PelriTecGuidebindFragmentHolder.instance;
    }

    private static class PelriTecGuidebindFragmentHolder {
        private static final PelriTecGuidebindFragment instance = new PelriTecGuidebindFragment();
    }
    private Activity mFragmentActivity;
    private ImageView mBackBtn;
    private ImageView mGuideBindBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        super.onCreateView(inflater, container, savedViewState);
        // Must be stored before initView, which resolves view ids through this field.
        mFragmentActivity = getActivity();
        View mView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_fragment_guide_bind"), container, false);
        initView(mView, getActivity());
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initView(View view, Activity activity){
        mBackBtn = view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_guide_bind_back"));
        mGuideBindBtn = view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_guide_bind_img"));

        initEvent();
    }

    private void initEvent(){
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mGuideBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked on each click, so a change of user between shows is picked up; trial
                // accounts go to the guest bind dialog, others to the regular bind dialog.
                if (PelriTecConfig.user.isTrial()){
                    PelriTecGuestBindFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecGuestBindFragment");
                } else {
                    PelriTecBindFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecBindFragment");
                }
            }
        });
    }

}
