/*
 * Shows, as a dialog, the game roles found for one account in a grid, each with its role name and
 * server name, and lets the user log in with that account. setGameData must supply the list, the
 * bundle and the listener before the dialog is shown. The adapter reads the list as soon as the
 * grid asks for its count, and the login button passes the bundle to the listener. Pressing login
 * hands the bundle on, then closes the account list singleton, if it is attached, and then this
 * dialog. The back image closes only this dialog.
 */
package com.pelritec.game.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.game.interf.OnOptionListener;
import com.pelritec.game.model.ChannelGameUserInfo;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;

import java.util.List;

public class AccountDetailsFragmentDialog extends PelriTecBaseDialogFragment {

    private Activity mActivity;
    private GridView mGridView;
    private ImageView mImageView_back;
    private List<ChannelGameUserInfo> mChannelGameUserInfos;
    private GameUserAdapter mGameUserAdapter;
    private Button mButton;
    private OnOptionListener mOnOptionListener;
    private Bundle mBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivity = getActivity();
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(mActivity, "cx_fragment_details_layout"), container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mImageView_back = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_fragment_details_back"));
        mGridView = (GridView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_fragment_details_list"));
        mButton = (Button) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_fragment_details_login"));
        initEvent();
    }

    private void initEvent() {
        mImageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mGameUserAdapter = new GameUserAdapter();
        mGridView.setAdapter(mGameUserAdapter);
        // A transparent selector keeps the grid from highlighting a pressed cell; no item click
        // listener is set, so cells are display only.
        mGridView.setSelector(new ColorDrawable(0));

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before either dismissal, while both dialogs are still
                // attached. A null listener here throws NullPointerException.
                mOnOptionListener.onItemClick(mBundle);

                // Dismisses the list dialog only while it is attached to an activity.
                if(AccountListFramentDialog.getInstance().isAdded()){
                    AccountListFramentDialog.getInstance().dismiss();
                }
                AccountDetailsFragmentDialog.this.dismiss();

            }
        });
    }

    /**
     * Stores the references as given, without copying, so the adapter reads the caller's own list.
     */
    public void setGameData(List<ChannelGameUserInfo> channelGameUserInfos, Bundle bundle,
							OnOptionListener onOptionListener) {
        this.mChannelGameUserInfos = channelGameUserInfos;
        this.mBundle = bundle;
        this.mOnOptionListener = onOptionListener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private class GameUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list, left by showing the dialog before setGameData, makes this throw.
            return mChannelGameUserInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mChannelGameUserInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the ViewHolder kept in its tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(PelriTecResourceUtil.getLayout(mActivity, "cx_list_details"), null);
                viewHolder.roleName = (TextView) convertView.findViewById(PelriTecResourceUtil.getId(mActivity, "tv_roleName"));
                viewHolder.zoneName = (TextView) convertView.findViewById(PelriTecResourceUtil.getId(mActivity, "tv_zoneName"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ChannelGameUserInfo info = mChannelGameUserInfos.get(position);
            // Numbering is one-based: position 0 is labelled 角色1.
            viewHolder.roleName.setText(String.valueOf("角色" + (position + 1) + "：" + info.getRoleName()));
            viewHolder.zoneName.setText(String.valueOf("区服：" + info.getZoneName()));
            return convertView;
        }

        private class ViewHolder {
            private TextView roleName;
            private TextView zoneName;
        }
    }
}
