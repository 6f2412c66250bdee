/*
 * Shows a small reused dialog with a fixed real-name title and an image button that opens a
 * binding dialog. The guest bind screen opens when PelriTecConfig.user is a trial account,
 * otherwise the regular bind screen. The back arrow dismisses the dialog, and onDestroyView drops
 * its activity and view references.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;

public class PelriTecApproveGuidebindFragment extends PelriTecBaseDialogFragment {

    /**
     * Set in onCreateView and used for resource lookups and for the FragmentManager that shows the
     * next dialog; cleared in onDestroyView.
     */
    private Activity mFragmentActivity;

    private ImageView mBackBtn;
    private TextView mTitle;
    private ImageView mGuideBindBtn;

    /**
     * 单例模式
     */
    public static PelriTecApproveGuidebindFragment getInstance() {
        return PelriTecApproveGuidebindFragmentHolder.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentActivity = getActivity();
        View loginView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_fragment_guide_bind"), container, false);
        initView(loginView);
        return loginView;
    }

    private void initView(View view) {
        mBackBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_guide_bind_back"));
        mTitle = (TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_guide_bind_type"));
        mGuideBindBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_guide_bind_img"));
        initEvent();
    }


    private void initEvent() {
        // Set in code here, so it replaces whatever text the layout gives this view.
        mTitle.setText("实名认证");
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mGuideBindBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trial check runs at click time, so it follows the user's state at that
                // moment. Both targets are singletons, shown with the activity's FragmentManager
                // and a tag named after their class.
                if (PelriTecConfig.user.isTrial()) {
                    PelriTecGuestBindFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecGuestBindFragment");
                } else {
                    PelriTecBindFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecBindFragment");
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these once the view is gone keeps the reused singleton from holding the old
        // activity and views until the next onCreateView sets them again.
        mFragmentActivity = null;
        mBackBtn = null;
        mTitle = null;
        mGuideBindBtn = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Loading this holder on the first getInstance call creates the single instance.
     */
    private static class PelriTecApproveGuidebindFragmentHolder {
        private static final PelriTecApproveGuidebindFragment instance = new PelriTecApproveGuidebindFragment();
    }
}
