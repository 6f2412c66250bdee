/*
 * Shows a small account popup built from one inflated layout. initView must run first: it fills in
 * the user name and makes the image open the user centre, and every show method reuses that view.
 * Each show call builds a new PopupWindow through initPopupWindow and closes any window still
 * open. So dismiss and setCancelable act only on the latest window, and a show call must come
 * before them. showFromTop is a timed banner that closes itself.
 */
package com.pelritec.sdk.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecUser;
import com.pelritec.sdk.view.fragment.user.PelriTecUserCenterFragment;

public class PelriTecPopupWindowHelper {
    private View popupView;
    private PopupWindow mPopupWindow;
    private Activity mActivity;
    /**
     * Static, so every helper shares it: while one top banner is up, showFromTop on any instance
     * does nothing.
     */
    private static boolean canShowFromTop = true;

    private static final int TYPE_WRAP_CONTENT = 0;
    private static final int TYPE_MATCH_PARENT = 1;

    public PelriTecPopupWindowHelper(Activity activity) {
        this.mActivity = activity;
    }

    public void initView(PelriTecUser pelriTecUser) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        popupView = inflater.inflate(PelriTecResourceUtil.getLayout(mActivity, "ly_activity_dialog_layout"), null);
        TextView txt = popupView.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_btn_account_txt"));
        ImageView image = popupView.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_btn_account_img"));


        // The user name goes in front of the text the layout already holds, with two non-breaking
        // spaces between them and each part in its own colour.
        txt.setText(Html.fromHtml("<html><body><font color=\"#5FB335\">" + pelriTecUser.getUserName() + "</font>&nbsp;&nbsp;<font color=\"#F7DC2D\">" + txt.getText().toString().trim() + "</font></body></html>"));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelriTecUserCenterFragment.getInstance().show(mActivity.getFragmentManager(), "PelriTecUserCenterFragment");

            }
        });

    }

    public void showAsDropDown(View anchor) {
        initPopupWindow(TYPE_WRAP_CONTENT);
        mPopupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        initPopupWindow(TYPE_WRAP_CONTENT);
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        initPopupWindow(TYPE_WRAP_CONTENT);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        // Throws if no show method has run yet, because mPopupWindow is only created there.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showFromBottom(View anchor) {
        initPopupWindow(TYPE_MATCH_PARENT);
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.START, 0, 0);
    }

    /**
     * The flag is cleared again after 4000 ms, and the banner is dismissed then if it is still
     * open. Calls made in between are ignored.
     */
    public void showFromTop() {
        if (canShowFromTop) {
            canShowFromTop = false;
            initPopupWindow(TYPE_MATCH_PARENT);
            mPopupWindow.setAnimationStyle(PelriTecResourceUtil.getStyle(popupView.getContext(), "AnimationFromTop"));
            mPopupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.START, 0, getStatusBarHeight());
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    canShowFromTop = true;
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            }, 4000);
        }
    }

    /**
     * Both settings always change together: true lets a touch outside the popup close it, false
     * keeps it open until dismiss is called.
     */
    public void setCancelable(boolean cancelable) {
        if (cancelable) {
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
        } else {
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setFocusable(false);
        }
    }

    private void initPopupWindow(int type) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (type == TYPE_WRAP_CONTENT) {
            mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (type == TYPE_MATCH_PARENT) {
            mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Every new window gets a transparent background and starts non-cancelable. Call
        // setCancelable after a show method to change that.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCancelable(false);
    }

    private int getStatusBarHeight() {
        // A fixed estimate of 25 dp rather than the measured bar: at density 3.0 this gives 75 px.
        return Math.round(25 * Resources.getSystem().getDisplayMetrics().density);
    }
}
