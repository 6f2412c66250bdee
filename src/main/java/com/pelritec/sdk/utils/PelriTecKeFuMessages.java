/*
 * Reads a message stored under the given id in the "userinfo" preferences once, at construction,
 * and shows it in a TextView if it is non-empty. An empty or absent entry leaves the view's text
 * untouched.
 */
package com.pelritec.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

public class PelriTecKeFuMessages{
	private String messages;

	public PelriTecKeFuMessages(Activity mActivity, String cxKefuID) {
		SharedPreferences shared = mActivity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// A snapshot: preference changes made after construction are not seen by this instance.
		messages = shared.getString(cxKefuID,"");
	}

	public void setKeFuMessages(TextView title) {
		if (!messages.equals("")) title.setText(messages);
	}
}
