/*
 * Shows a welcome line containing the signed-in name, then finishes the hosting
 * PelriTecMainActivity after three seconds unless the user opens the user center first. The
 * activity's mType chooses between the welcome-back and join-game strings. A main-looper Handler
 * carries the delayed finish message, which is removed when the view is destroyed or the
 * user-center button is tapped.
 */
package com.pelritec.sdk.view.fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;

public class PelriTecWelcomeFragment extends PelriTecBaseFragment {
	private static final int MSG_HIDE_WELCOME = 1;
	/**
	 * Delay in milliseconds before the hide message finishes the activity.
	 */
	private static final int TIME_BEFORE_HIDE = 3000;

	private TextView mWelcomeText;
	private View mUserCenterBtn;

	private Handler mHandler;

	/**
	 * Compared against PelriTecMainActivity.mType: LOGIN_USER selects the welcome-back text, and
	 * any other value selects the join text.
	 */
	public enum GOTO_GAME_TYPE { REGIESTE_USER, LOGIN_USER }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_welcome"), container, false);
		mWelcomeText = (TextView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_welcome_welcome_text"));
		mUserCenterBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_welcome_user_center"));
		initViews();
		// The handler runs on the main looper, so finish() is called on the UI thread; it acts
		// only on MSG_HIDE_WELCOME.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (MSG_HIDE_WELCOME == msg.what) {
					((PelriTecMainActivity) getActivity()).finish();
				}
			}
		};
		mHandler.sendEmptyMessageDelayed(MSG_HIDE_WELCOME, TIME_BEFORE_HIDE);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Removing the pending message stops a finish from firing after the view is gone.
		if (mHandler != null) {
			mHandler.removeMessages(MSG_HIDE_WELCOME);
		}
		super.onDestroyView();
	}

	private void initViews() {
		String userName = PelriTecConfig.user.getUserName();
		// Names longer than 11 characters become the first 5 characters, "...", then the last 5.
		// For example, "abcdefghijklmn" (14) becomes "abcde...jklmn" (13).
		if (userName.length() > 11) {
			userName = userName.substring(0, 5) + "..." + userName.substring(userName.length() - 5, userName.length());
		}
		String wordsOnWelcome;
		if (((PelriTecMainActivity)(getActivity())).mType == GOTO_GAME_TYPE.LOGIN_USER) {
			wordsOnWelcome = String.format(getString(PelriTecResourceUtil.getString(getActivity(), "ly_welcome_back_to_game")), userName);
		} else {
			wordsOnWelcome = String.format(getString(PelriTecResourceUtil.getString(getActivity(), "ly_welcome_join_game")), userName);
		}
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(wordsOnWelcome);
		// Colours the first userName.length() characters with ly_color_ff5a00 and the rest white.
		// This lines up with the name only when the format string starts with it.
		spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(PelriTecResourceUtil.getColor(getActivity(), "ly_color_ff5a00"))), 0, userName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), userName.length(), wordsOnWelcome.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mWelcomeText.setText(spanBuilder);
		mUserCenterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the auto-finish before switching, so the activity stays open for the
				// user center.
				mHandler.removeMessages(MSG_HIDE_WELCOME);
				((PelriTecMainActivity) getActivity()).goToUserCenterFragment();
			}
		});
	}
}
