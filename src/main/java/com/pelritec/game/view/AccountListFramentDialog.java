/*
 * Shows a list of channel accounts in a grid. When one is tapped, it fetches that account's game
 * roles from the server and opens AccountDetailsFragmentDialog with them. The dialog is a
 * process-wide singleton, and its account list and listener live in static fields. So setData must
 * run before the view is created, and each later call replaces what any open instance shows. On
 * opening it closes the fast-join dialog after a short delay, it ignores the back key, and the
 * login button defers to the listener's onAccountClick.
 */
package com.pelritec.game.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pelritec.game.interf.OnOptionListener;
import com.pelritec.game.model.ChannelGameUserInfo;
import com.pelritec.game.model.ChannelUserInfo;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecFastJoinFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountListFramentDialog extends PelriTecBaseDialogFragment {
	private Activity mActivity;
	private GridView mGridView;
	private CustomAdapter adapter;
	private Button mButton;
	/**
	 * Static, so it is shared by the singleton and any other instance; getCount throws if it is
	 * still null when the grid lays out.
	 */
	private static List<ChannelUserInfo> userInfos;
	private static OnOptionListener mListener;

	/**
	 * The holder class loads on the first call, so the instance is created lazily and only once,
	 * with class loading giving thread safety.
	 */
	public static AccountListFramentDialog getInstance() {
		return AccountListFramentDialogHolder.instance;
	}

	public void setData(List<ChannelUserInfo> tmpUserInfos, OnOptionListener onOptionListener) {
		userInfos = tmpUserInfos;
		mListener = onOptionListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivity = getActivity();
		View view = inflater.inflate(PelriTecResourceUtil.getLayout(mActivity, "cx_fragment_account_layout"), container, false);
		initView(view);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming the back key, on both press and release, means the back key never
				// closes this dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;

			}
		});
		return view;
	}

	private void initView(View view) {
		mGridView = (GridView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_account_list"));
		mButton = (Button) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_account_login"));
		initEvent();
	}

	private void initEvent() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (PelriTecFastJoinFragment.getInstance().isAdded()) {
					PelriTecFastJoinFragment.getInstance().dismiss();
				}
			}
		};
		// 延迟200毫秒后关闭快速登录弹窗
		PelriTecThreadUtils.INSTANCE.scheduledExecutorService().schedule(task, 200, TimeUnit.MILLISECONDS);
		adapter = new CustomAdapter();
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onAccountClick();
				}
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				// position indexes userInfos directly, which holds because the adapter shows that
				// list in order.
				ChannelUserInfo info = userInfos.get(position);
				String uid = info.getUid();

				// This bundle is not sent to the server. It travels with the details dialog to the
				// listener, carrying the account id, its timestamp and the fixed flag switch.
				final Bundle bundle = new Bundle();
				bundle.putString("uid",uid);
				bundle.putString("ts", info.getTimestamp());
				bundle.putString("flag", "switch");

				Bundle bundleHttp = new Bundle();
				bundleHttp.putString("uid", uid);

				String gameId = PelriTecConfig.gameId;
				bundleHttp.putString("game", gameId);

				String channel = PelriTecConfig.channel;
				bundleHttp.putString("platform", channel);

				String t = PelriTecUtils.timestamp();
				bundleHttp.putString("t", t);

				// For uid u, game g, channel c and time t, the signature is md5(u + g + c + t +
				// md5(t)). The fields must be joined in exactly this order.
				String sign = PelriTecUtils.md5(uid + gameId + channel + t + PelriTecUtils.md5(t));
				bundleHttp.putString("sign", sign);


				// Final so that the callback can fill it; it starts empty and stays empty when the
				// request fails.
				final List<ChannelGameUserInfo> channelGameUserInfoList = new ArrayList<>();

				PelriTecHttpClient httpClient = new PelriTecHttpClient();
				httpClient.getAsync(PelriTecConstant.CX_API_GETROLE, bundleHttp, new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson responseJson) {
						// The body is parsed twice: once by PelriTecDataJson to check the result,
						// then as a JSONObject to read the data array.
						if (new PelriTecDataJson().init(responseJson.bodyString()).getResult().isOK()) {
							try {
								JSONObject obj = new JSONObject(responseJson.bodyString());
								JSONArray data = obj.getJSONArray("data");

								for (int i = 0; i < data.length(); i++) {
									JSONObject jsonObject = data.getJSONObject(i);
									String roleName = jsonObject.getString("roleName");
									String zoneName = jsonObject.getString("serverName");
									channelGameUserInfoList.add(new ChannelGameUserInfo(roleName, zoneName));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // The details dialog opens whether or not the request succeeded, so a
                        // failed lookup shows an empty role list rather than an error.
                        AccountDetailsFragmentDialog fragmentDialog = new AccountDetailsFragmentDialog();
                        fragmentDialog.setGameData(channelGameUserInfoList, bundle, mListener);
                        fragmentDialog.show(mActivity.getFragmentManager(), null);
                    }
                });

            }
        });
        mGridView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return userInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(PelriTecResourceUtil.getLayout(mActivity, "ly_list_item"), null);
                viewHolder.mAccountText = (TextView) convertView.findViewById(PelriTecResourceUtil.getId(mActivity, "tv_account"));
                viewHolder.mCreateTimeText = (TextView) convertView.findViewById(PelriTecResourceUtil.getId(mActivity, "tv_content"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ChannelUserInfo info = userInfos.get(position);
            // Account rows are numbered from 1 and show the account uid.
            viewHolder.mAccountText.setText(String.valueOf("账号" + (position + 1) + "：" + info.getUid()));
            viewHolder.mCreateTimeText.setText(String.valueOf("创建时间：" + formatTime(info.getTimestamp())));
            return convertView;
        }

        /**
         * The timestamp string is taken as seconds: appending 000 turns 60 into 60000
         * milliseconds, one minute after the epoch, which is then formatted in the device's
         * default time zone. A non-numeric string throws NumberFormatException.
         */
        private String formatTime(String s) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(Long.valueOf(s + "000"));
            return time;
        }

        private class ViewHolder {
            private TextView mAccountText;
            private TextView mCreateTimeText;
        }
    }

    private static class AccountListFramentDialogHolder {
        private static final AccountListFramentDialog instance = new AccountListFramentDialog();
    }
}
