/*
 * Binds each role model into a row showing a numbered title, server, career, level and role name.
 * Every label is a fixed Chinese prefix followed by the model's value.
 */
package com.pelritec.sdk.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelritec.sdk.model.PelritecHBUserModel;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.util.List;

public class PelritecHBUserListAdapter extends BaseQuickAdapter<PelritecHBUserModel, BaseViewHolder> {

    public PelritecHBUserListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PelritecHBUserModel item) {
        // The title number is the adapter position plus one, so the first row reads "角色1" and the
        // third reads "角色3".
        helper.setText(PelriTecResourceUtil.getId(mContext, "cx_user_item_title"), "角色" + (helper.getAdapterPosition() + 1));
        helper.setText(PelriTecResourceUtil.getId(mContext, "cx_user_item_service"),
                "区服：" + item.getServiceName());
        helper.setText(PelriTecResourceUtil.getId(mContext, "cx_user_item_career"),
                "职业：" + item.getCareer());
        helper.setText(PelriTecResourceUtil.getId(mContext, "cx_user_item_level"),
                "等级：" + item.getLevel());
        helper.setText(PelriTecResourceUtil.getId(mContext, "cx_user_item_username"),
                "角色名：" + item.getUserName());
    }
}
