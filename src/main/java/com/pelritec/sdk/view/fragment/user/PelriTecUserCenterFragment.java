/*
 * Shows the signed-in user's account details in a dialog, with buttons that open phone binding,
 * password reset, customer-service chat, identity verification and logout. onCreateView only looks
 * up the views. onResume then fills the labels and attaches the click handlers from the shared
 * static user in PelriTecConfig, so they are refreshed every time the dialog comes back to the
 * front. Each button chooses which other dialog fragment to show from the user's state: bound
 * mobile, trial account or phone-login mode. Logout asks for confirmation and calls the core
 * logout. It then clears local session data, tells the host callback and replaces this dialog with
 * the phone-login dialog.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.Locale;

/**
 * 功能:个人中心入口
 */
public class PelriTecUserCenterFragment extends PelriTecBaseDialogFragment {
	private ImageView mCloseBtn;
	private TextView mUserName;
	private ImageView mGuestIcon;
	private TextView mPhoneID, mUserID, mDevicesID;
	private ImageView mBindPhone, mResetPwd, mServices, mIdCard, mLogout;

	private AlertDialog.Builder mBuilder;
	private AlertDialog mAlertDialog;

	public PelriTecUserCenterFragment() {
	}

	/**
	 * Every caller gets the same instance, which the holder class builds on its first access.
	 */
	public static PelriTecUserCenterFragment getInstance() {
		return PelriTecUserCenterFragmentHolder.instance;
	}

	private static class PelriTecUserCenterFragmentHolder {
		private static final PelriTecUserCenterFragment instance = new PelriTecUserCenterFragment();
	}

	public void dismiss() {
		super.dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout, like every view id below, is looked up by resource name at runtime, so these
		// names must match the packaged resources.
		View mView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_fragment_user_center_layout"),
				container, false);

		// initView must run before the visibility check, because mLogout stays null until it is
		// assigned there.
		initView(mView,getActivity());

		if (PelriTecConfig.isSupportLogout){
			mLogout.setVisibility(View.VISIBLE);
		}else{
			mLogout.setVisibility(View.GONE);
		}

		return mView;

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Only binds view references; text and listeners are set later in initEvent, once the fragment
	 * resumes.
	 */
	private void initView(View view, final Activity activity) {
		mCloseBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(activity, "cx_usercenter_close"));
		mUserName = (TextView) view.findViewById(PelriTecResourceUtil.getId(activity, "cx_usercenter_textView_userName"));
		mGuestIcon = (ImageView) view.findViewById(PelriTecResourceUtil.getId(activity, "cx_usercenter_img_visitor"));
		mPhoneID = (TextView) view.findViewById(PelriTecResourceUtil.getId(activity, "cx_usercenter_textView_phone"));
		mUserID = (TextView) view.findViewById(PelriTecResourceUtil.getId(activity, "cx_usercenter_textView_userID"));
		mDevicesID = (TextView) view
				.findViewById(PelriTecResourceUtil.getId(activity, "cx_usercenter_textView_devicesID"));
		mBindPhone = (ImageView) view
				.findViewById(PelriTecResourceUtil.getId(activity, "cx_usercenter_imageView_bindPhoe"));
		mResetPwd = (ImageView) view
				.findViewById(PelriTecResourceUtil.getId(activity, "cx_usercenter_imageView_resetPwd"));
		mServices = (ImageView) view
				.findViewById(PelriTecResourceUtil.getId(activity, "cx_usercenter_imageView_services"));
		mIdCard = (ImageView) view.findViewById(PelriTecResourceUtil.getId(activity, "cx_usercenter_imageView_idcard"));
		mLogout = (ImageView) view.findViewById(PelriTecResourceUtil.getId(activity, "cx_usercenter_imageView_logout"));

	}

	/**
	 * Sets listeners with setOnClickListener, which replaces any earlier one, so calling this on
	 * each resume does not stack handlers.
	 */
	private void initEvent(final Activity activity) {
		String mName;
		if (PelriTecConfig.isPhoneLogin) {
			mName = "手机号登录模式";
		} else {
			mName = PelriTecConfig.user.getUserName().trim();
		}

		String mPhone = PelriTecConfig.user.getPhone();
		String mUID = PelriTecConfig.user.getIndexUid().trim();
		// Lower-casing with an English locale keeps the device id the same whatever the device's
		// language is.
		String mDevices = PelriTecDeviceUtils.getOpenUDID(activity).toLowerCase(Locale.ENGLISH);

		mUserName.setText(mName);
		// A phone of "0" shows the not-bound text, null or empty shows the loading text, and any
		// other value is shown as it is.
		if ("0".equals(mPhone)) {
			mPhone = "未绑定";
		} else if (TextUtils.isEmpty(mPhone)) {
			mPhone = "获取中";
		}
		mPhoneID.setText(mPhone);
		mUserID.setText(mUID);
		mDevicesID.setText(mDevices);

		// Uses the same condition as the bind button's handler, so the icon matches the flow that
		// a tap opens.
		if (PelriTecConfig.user.hasBindMobile() || PelriTecConfig.user.getFlag() == 1) {
			mBindPhone
					.setImageResource(PelriTecResourceUtil.getDrawable(activity, "cx_center_change_bind"));
		}

		// INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift between
		// trial and full accounts.
		mGuestIcon.setVisibility(PelriTecConfig.user.isTrial() ? View.VISIBLE : View.INVISIBLE);

		mCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		mBindPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The bound check comes first, so a trial user whose mobile is bound gets the
				// check-bind flow, not the guest-bind flow.
				if (PelriTecConfig.user.hasBindMobile() || PelriTecConfig.user.getFlag() == 1) {
					PelriTecCheckBindFragment.getInstance().show(activity.getFragmentManager(), "PelriTecCheckBindFragment");
				} else if (PelriTecConfig.user.isTrial()) {
					PelriTecGuestBindFragment.getInstance().show(activity.getFragmentManager(), "PelriTecGuestBindFragment");
				} else {
					PelriTecBindFragment.getInstance().show(activity.getFragmentManager(), "PelriTecBindFragment");
				}
			}
		});

		mResetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In phone-login mode only a toast is shown; otherwise trial users get the
				// guide-to-bind dialog and full accounts get password reset.
				if (PelriTecConfig.isPhoneLogin) {
					PelriTecToast.showMessage(activity, "手机号登录模式，不可修改密码");
				} else {

					if (PelriTecConfig.user.isTrial()) {
						PelriTecGuidebindFragment.getInstance().show(activity.getFragmentManager(),
								"PelriTecGuidebindFragment");
					} else {
						PelriTecResetPwdFragment.getInstance().show(activity.getFragmentManager(),
								"PelriTecResetPwdFragment");
					}

				}
			}
		});

		mServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PelriTecGameSDK.getInstance().openZcChat(getActivity());
			}
		});

		mIdCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (PelriTecConfig.user.isTrial()) {
					PelriTecApproveGuidebindFragment.getInstance().show(activity.getFragmentManager(),
							"PelriTecApproveGuidebindFragment");
				} else {
					// An identify value of "1" shows the already-verified toast instead of opening
					// the verification dialog.
					if (PelriTecConfig.user.getIdentify().equals("1")) {
						PelriTecToast.showMessage(activity, "该账号已实名认证");
					} else {
						// The flag is set on the shared instance before show, so the dialog can
						// read it when it starts.
						PelriTecApproveFragment.getInstance().isTrialIndentify = true;
						PelriTecApproveFragment.getInstance().show(activity.getFragmentManager(),
								"PelriTecApproveFragment");
					}
				}
			}
		});

		mLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is not cancelable, so it can only be closed through the confirm or
				// cancel button.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setCancelable(false);
				builder.setTitle("退出登录");
				builder.setMessage("确定退出当前账号？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The progress dialog cannot be cancelled, which blocks input until the
						// logout callback dismisses it.
						final PelriTecProgressDialog progressDialog = PelriTecProgressDialog.createDialog(activity);
						progressDialog.setCancelable(false);
						progressDialog.show();
						PelriTecCore.instance().logout(new PelriTecDelegate.CommonResult() {

							@Override
							public void onComplete(final PelriTecResult result, Bundle obj) {
								progressDialog.dismiss();
								logoutSucc(activity);
							}
						});
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

	}

	@Override
	public void onResume() {
		// Fills the data before calling the superclass, so the view already shows current user
		// state when it resumes.
		initEvent(getActivity());
		super.onResume();
	}

	/**
	 * 退出游戏sdk,显示登录fragment
	 */
	private void logoutSucc(final Activity activity) {
		// Removes the stored token and resets the in-memory user, so later reads of
		// PelriTecConfig.user see a logged-out state.
		PelriTecSharedPUtils.remove(activity, "token");
		PelriTecConfig.user.logout();

		// runOnUiThread runs at once when already on the UI thread and otherwise posts the block,
		// so the view changes below always happen on the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// 隐藏出浮标按钮
				PelriTecGameSDK.getInstance().hideFloat(activity);

				if (PelriTecMainActivity.callBack != null) {
					// Sends event code 3 with no data to the host callback, if one is set.
					PelriTecMainActivity.callBack.callBack(3, null);
				}

				// 显示登录界面
				PelriTecHBPhoneLoginFragment.getInstance().show(activity.getFragmentManager(),
						"PelriTecHBPhoneLoginFragment");
				// Dismisses while allowing state loss, so the dismissal goes through even after
				// the activity has saved its state.
				dismissAllowingStateLoss();
			}
		});

	}

}
