/*
 * Turns each account into a list row and handles that row's two buttons. The "go to game" button
 * asks PelriTecCore for a token using the phone number, the timestamp and the row's user id. On
 * success it records phone login, updates the current user and decides whether the account list is
 * dismissed. On failure it shows the error, opens phone login and dismisses the list. The details
 * button opens the role list fragment for the row's account.
 */
package com.pelritec.sdk.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecHBAccountModel;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.view.fragment.user.PelriTecApproveFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecHBAccountListFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecHBPhoneLoginFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecHBUserListFragment;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.List;

public class PelriTecHBAccountListAdapter extends BaseQuickAdapter<PelriTecHBAccountModel, BaseViewHolder> {

    /**
     * The activity hosts every fragment this adapter shows, and it is the context for toasts and
     * the UI-thread post.
     */
    private Activity activity;
    /**
     * The timestamp and phone number are passed unchanged to each token request and to the role
     * list fragment.
     */
    private String timesTamp;
    private String phoneNum;
    /**
     * The fragment is dismissed once the token callback has run, unless the new user is a trial
     * user.
     */
    private PelriTecHBAccountListFragment accountListFragment;

    public PelriTecHBAccountListAdapter(int layoutResId, List<PelriTecHBAccountModel> data,
                                      Activity activity, PelriTecHBAccountListFragment accountListFragment,
                                      String timesTamp, String phoneNum) {
        super(layoutResId, data);
        this.activity = activity;
        this.timesTamp = timesTamp;
        this.phoneNum = phoneNum;
        this.accountListFragment = accountListFragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, PelriTecHBAccountModel item) {
        helper.setText(PelriTecResourceUtil.getId(mContext, "cx_account_item_account_tv"),
                "账号：" + item.getUserName());
        // The row's last-login label shows the item's create time.
        helper.setText(PelriTecResourceUtil.getId(mContext, "cx_account_item_lastlogin_time_tv"),
                "最后登录时间：" + item.getCreateTime());
        TextView goToGameView = (TextView) helper.getView(PelriTecResourceUtil.getId(mContext, "cx_account_item_goto_game_tv"));
        TextView detailsView = (TextView) helper.getView(PelriTecResourceUtil.getId(mContext, "cx_account_item_details_tv"));
        goToGameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token callback decides between the success and failure paths from
                // result.isOK().
                PelriTecCore.instance().getToken(phoneNum, timesTamp,
                        item.getUserId(), new PelriTecHBAccountListFragment.PelriTecDataJsonListener() {
                            @Override
                            public void onCallBack(PelriTecResult result, PelriTecDataJson djson) {
                                if (result.isOK()) {
                                    PelriTecConfig.isPhoneLogin = true;
                                    // Stores the same flag under the key "isPhoneLogin", using
                                    // PelriTecConfig.s_Activity as the context, so it is kept
                                    // beyond the in-memory field.
                                    PelriTecSharedPUtils.putBoolean(PelriTecConfig.s_Activity, "isPhoneLogin", PelriTecConfig.isPhoneLogin);
                                    Bundle data = new Bundle();
                                    // Updates the current user from the result before any of the
                                    // checks below read PelriTecConfig.user.
                                    PelriTecMainActivity.updateUser(activity, result, data);
                                    // Returning here skips the dismiss below.
                                    if (PelriTecConfig.user.isTrial()) {
                                        // trial users keep the account list open
                                        return;
                                    } else {
                                        // A non-trial user whose identify value is "0" gets the
                                        // approve dialog with back blocked. The list is still
                                        // dismissed right after.
                                        if ("0".equals(PelriTecConfig.user.getIdentify())) {
                                            // Only the approve dialog is posted to the UI thread.
                                            // The dismiss below runs directly in the callback, so
                                            // it may happen before the dialog appears.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    PelriTecApproveFragment.getInstance().isTrialIndentify = true;
                                                    PelriTecApproveFragment.getInstance().blockBack = true;
                                                    PelriTecApproveFragment.getInstance().show(activity.getFragmentManager(), "PelriTecApproveFragment");
                                                }
                                            });

                                        }
                                    }
                                    // Reached for every non-trial user, whether or not the approve
                                    // dialog was posted.
                                    accountListFragment.dismiss();
                                } else {
                                    PelriTecToast.showMessage(activity, result.getMsg());
                                    // On failure the user is sent back to phone login, and the
                                    // list closes after the error toast.
                                    PelriTecHBPhoneLoginFragment.getInstance().show(activity.getFragmentManager(), "PelriTecHBPhoneLoginFragment");
                                    accountListFragment.dismiss();
                                }
                            }
                        });
            }
        });
        detailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelriTecHBUserListFragment fragment = PelriTecHBUserListFragment.getInstance();
                // Data is set on the shared getInstance() fragment before show, so it displays
                // this row's account with the same timestamp and phone number.
                fragment.setData(item, timesTamp, phoneNum);
                fragment.show(activity.getFragmentManager(), null);
            }
        });
    }
}
