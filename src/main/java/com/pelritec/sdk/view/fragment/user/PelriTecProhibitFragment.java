/*
 * Shows customer-service contact text to a user whose account is banned. The body text comes from
 * PelriTecKeFuMessages under the "prohibit" key. The back key is swallowed, so the agree button is
 * the only control that closes it. getInstance always returns one shared instance.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelritec.sdk.utils.PelriTecKeFuMessages;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;

/**
 * 账号被封禁时显示客服信息
 */
public class PelriTecProhibitFragment extends PelriTecBaseDialogFragment {
    public static boolean isVisibility = false;
    private Button mAgreeBtn;
    private Activity mFragmentActivity;


    public static PelriTecProhibitFragment getInstance() {
        return PelriTecProhibitFragmentHolder.instance;
    }

    private static class PelriTecProhibitFragmentHolder {
        private static final PelriTecProhibitFragment instance = new PelriTecProhibitFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentActivity = getActivity();
        View rootView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_prohibit"), container, false);
        initView(rootView, getActivity());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initView(View rootView, final Activity activity) {
        mFragmentActivity = activity;
        final TextView bodyTv = (TextView) rootView.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_prohibit_body"));
        // The body TextView is filled from the "prohibit" message set for the current activity.
        new PelriTecKeFuMessages(mFragmentActivity, "prohibit").setKeFuMessages(bodyTv);
        mAgreeBtn = (Button) rootView.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_prohibit_agree"));
        initEvent();
    }

    private void initEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //屏蔽返回按钮
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        //退出
        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is the only way to close the dialog, since the back key is consumed
                // above.
                dismiss();
            }
        });
    }
}
