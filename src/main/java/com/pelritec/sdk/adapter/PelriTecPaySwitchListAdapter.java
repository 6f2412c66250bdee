/*
 * Adapter behind a list of pay channel names, where all rows share one rebate. The layout and view
 * ids are looked up by name at run time, so those resources must exist in the app.
 */
package com.pelritec.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecBaseViewHolder;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

/**
 * The pay channels of the switch screen by name, in the rows of the channel list. A rebate above
 * zero (the share of the price paid, in percent) is shown under each channel.
 */
public class PelriTecPaySwitchListAdapter extends BaseAdapter {

    private Context mContext;
    private String[] channels;
    private int rebate;

    public PelriTecPaySwitchListAdapter(Context context, String[] channels, int rebate) {
        this.mContext = context;
        this.channels = channels;
        this.rebate = rebate;
    }

    @Override
    public int getCount() {
        return channels.length;
    }

    @Override
    public Object getItem(int position) {
        return channels[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is handed on for reuse, which is why both branches below set the tips
        // visibility; skipping one would leave a recycled row in its old state.
        PelriTecBaseViewHolder viewHolder = PelriTecBaseViewHolder.get(mContext, convertView, parent,
                PelriTecResourceUtil.getLayout(mContext, "ly_pay_list_item"), position);
        ((TextView) viewHolder.getView(PelriTecResourceUtil.getId(mContext, "ly_pay_type"))).setText(channels[position]);
        TextView tips = (TextView) viewHolder.getView(PelriTecResourceUtil.getId(mContext, "ly_pay_tips"));
        if (rebate > 0) {
            tips.setVisibility(View.VISIBLE);
            // Example: a rebate of 5 shows "5%"; 0 or below hides the tips.
            tips.setText(rebate + "%");
        } else {
            tips.setVisibility(View.GONE);
        }
        return viewHolder.getConvertView();
    }
}
