/*
 * Shows a dialog listing accounts for a phone login and lets the user go back to phone login.
 * Callers fill it through setData on the shared instance. onCreateView then builds the adapter
 * from that list and from the timestamp and phone strings, so setData has to run before the view
 * is created for those strings to reach the adapter. The hardware back key is swallowed, which
 * leaves the back image as the only way out.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.adapter.PelriTecHBAccountListAdapter;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.model.PelriTecHBAccountModel;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class PelriTecHBAccountListFragment extends PelriTecBaseDialogFragment {

    public static PelriTecHBAccountListFragment getInstance() {
        return PelriTecHBAccountListFragmentHolder.instance;
    }

    private static class PelriTecHBAccountListFragmentHolder {
        private static final PelriTecHBAccountListFragment instance = new PelriTecHBAccountListFragment();
    }

    private Activity mFragmentActivity;
    private ImageView mBackImage;
    private RecyclerView accountListRv;
    /**
     * Created once and only cleared and refilled by setData, so the adapter always holds this same
     * list object.
     */
    private List<PelriTecHBAccountModel> accountList = new ArrayList<>();
    private PelriTecHBAccountListAdapter accountListAdapter;
    private String timesTamp;
    private String phoneNum;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        super.onCreateView(inflater, container, savedViewState);
        View mView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_hb_fragment_account_list_layout"), container, false);
        initView(mView,getActivity());
        initData();

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the dialog stays open; other keys fall
                // through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return mView;
    }

    private void initView(View view, Activity activity){
        mFragmentActivity = activity;

        accountListRv = view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity,"cx_account_list_rv"));

        mBackImage = view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_bind_back"));
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing a fragment that is already added throws an exception, so an open phone
                // login dialog is dismissed before it is shown again.
                if (PelriTecHBPhoneLoginFragment.getInstance().isAdded()) {//先移除
                    PelriTecHBPhoneLoginFragment.getInstance().dismiss();
                }
                PelriTecHBPhoneLoginFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecHBPhoneLoginFragment");
                dismiss();
            }
        });
    }

    private void initData() {
        // The timestamp and phone values are handed over here as they stand, so a later setData
        // changes these fields but not the references this adapter already received.
        accountListAdapter = new PelriTecHBAccountListAdapter(PelriTecResourceUtil.getLayout(mFragmentActivity, "cx_hb_accountlist_item"),
                accountList,mFragmentActivity,this,timesTamp,phoneNum);
        accountListRv.setAdapter(accountListAdapter);
    }

    public void setData(List<PelriTecHBAccountModel> hbAccountList,String timesTamp,String phoneNum){
        this.timesTamp = timesTamp;
        this.phoneNum = phoneNum;
        // Replaces rather than appends, so a repeated call with the same list leaves no
        // duplicates.
        accountList.clear();
        accountList.addAll(hbAccountList);
    }

    public interface PelriTecDataJsonListener {
        void onCallBack(PelriTecResult result, PelriTecDataJson data);
    }

}
