/*
 * Shows a dialog with support text and one button that closes it: onCreateView inflates the layout
 * by name, initView binds the message view and button, and initEvent fills the message and wires
 * the button.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelritec.sdk.utils.PelriTecKeFuMessages;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;

public class PelriTecServicesFragment extends PelriTecBaseDialogFragment {

    private Activity mFragmentActivity;
    private TextView mServicesMsg;
    private Button mAgree;

    /**
     * Returns one lazily created shared instance from the holder class, so every show reuses the
     * same fragment object.
     */
    public static PelriTecServicesFragment getInstance(){
        return PelriTecServicesFragmentHolder.instance;
    }

    private static class PelriTecServicesFragmentHolder{
        private static final PelriTecServicesFragment instance = new PelriTecServicesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container,savedInstanceState);
        View content = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(),"cx_fragment_services"),container,false);
        initView(content,getActivity());
        return content;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The parameter shadows the field and is stored into it first so that initEvent can use the
     * activity.
     */
    private void initView(View view,Activity mFragmentActivity){
        this.mFragmentActivity = mFragmentActivity;
        mServicesMsg = (TextView)view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity,"cx_fragment_services_msg"));
        mAgree = (Button)view.findViewById(PelriTecResourceUtil.getId(this.mFragmentActivity,"cx_services_agree"));
        initEvent();
    }

    private void initEvent(){
        // Built with the activity and the "supportMsg" key, and given mServicesMsg to set the text
        // the dialog shows.
        new PelriTecKeFuMessages(mFragmentActivity,"supportMsg").setKeFuMessages(mServicesMsg);

        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing only closes the dialog; nothing is recorded here.
                dismiss();
            }
        });
    }
}
