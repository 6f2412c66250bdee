/*
 * Lists payment options, one row per PelriTecPayment. Each row shows the payment name plus a
 * daily-limit tip: no limit for Alipay, 9000 yuan for WeChat Pay, and the tip is hidden for any
 * other type. Row views come from PelriTecBaseViewHolder, built on the "ly_pay_list_item" layout.
 */
package com.pelritec.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecBaseViewHolder;
import com.pelritec.sdk.model.PelriTecPayment;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.util.List;

public class PelriTecPayListAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mList;

    private List<PelriTecPayment> payments;

    public PelriTecPayListAdapter(Context mContext, List<PelriTecPayment> payments) {
        this.mContext = mContext;
        this.payments = payments;
    }
    public PelriTecPayListAdapter(Context mContext, String[] mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PelriTecBaseViewHolder viewHolder = PelriTecBaseViewHolder.get(mContext, convertView, parent,
                PelriTecResourceUtil.getLayout(mContext, "ly_pay_list_item"), position);
        PelriTecPayment payment = payments.get(position);
        TextView tv = (TextView) viewHolder.getView(PelriTecResourceUtil.getId(mContext, "ly_pay_type"));
        tv.setText(payment.getName());
        tv = (TextView) viewHolder.getView(PelriTecResourceUtil.getId(mContext, "ly_pay_tips"));
        // Every branch sets the tip's visibility explicitly, because a row view passed back in as
        // convertView may still hold the state of another payment type.
        if (payment.isAliPay()) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("单日无限额");
        }
        else if (payment.isWeChatPay()) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("单日限额9000元");
        }
        else {
            tv.setVisibility(View.GONE);
        }
        return viewHolder.getConvertView();
    }
}
