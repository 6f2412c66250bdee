/*
 * Shows the game roles of one chosen account and lets the player enter the game with that account.
 * setData must be called before the dialog is shown, because onCreateView runs initData, and
 * initData reads accountModel right away. initData sends a signed request for the roles, turns the
 * "data" array into models in the shared list, and refreshes the adapter on the UI thread. The go
 * button asks the core for a token. On success it stores the phone-login state, updates the user
 * and closes the dialogs, and on failure it falls back to the phone-login dialog. getInstance
 * always hands out one instance, so field values carry over from one showing to the next.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.adapter.PelritecHBUserListAdapter;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecHttpClientGolang;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecHBAccountModel;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.model.PelritecHBUserModel;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecHBUserListFragment extends PelriTecBaseDialogFragment {
    private TextView backTv;
    private TextView accountTv;
    private TextView gotoGameTv;

    private RecyclerView userListRv;
    /**
     * The same list object is given to the adapter and is filled in place by initData, so the
     * adapter is told to refresh instead of being given a new list.
     */
    private List<PelritecHBUserModel> userList = new ArrayList<>();
    /**
     * Set only by setData. It is null until then, and initData and the go button both call methods
     * on it.
     */
    private PelriTecHBAccountModel accountModel;
    private PelritecHBUserListAdapter userListAdapter;
    private Activity mFragmentActivity;
    /**
     * Both this and timesTamp are kept only so they can be passed unchanged to getToken.
     */
    private String phoneNum;
    private String timesTamp;

    /**
     * The holder class is first loaded on the first call, which creates the single instance then.
     * Later calls return that same object.
     */
    public static PelriTecHBUserListFragment getInstance() {
        return PelritecHBUserListFragmentHolder.instance;
    }

    private static class PelritecHBUserListFragmentHolder {
        private static final PelriTecHBUserListFragment instance = new PelriTecHBUserListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData uses accountTv, userListRv and
        // mFragmentActivity, which initView assigns.
        super.onCreateView(inflater, container, savedInstanceState);
        // 1. 获取view
        View rootView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_hb_fragment_userlist_layout"), container, false);
        // 2.初始化view
        initView(rootView, getActivity());
        // 3.初始化数据
        initData();
        return rootView;
    }

    private void initView(View rootView, final Activity activity) {
        // The activity is cached so the network callbacks below can post to its UI thread and
        // reach its fragment manager.
        mFragmentActivity = activity;
        backTv = (TextView) rootView.findViewById(PelriTecResourceUtil.getId(activity, "cx_user_list_back"));

        accountTv = (TextView) rootView.findViewById(PelriTecResourceUtil.getId(activity, "cx_userlist_account_tv"));
        gotoGameTv = (TextView) rootView.findViewById(PelriTecResourceUtil.getId(activity, "cx_userlist_go_tv"));
        //角色列表
        userListRv = (RecyclerView) rootView.findViewById(PelriTecResourceUtil.getId(activity, "cx_user_list_rv"));
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gotoGameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument order is phone number, timestamp, user id, which is not the order
                // setData takes them in.
                PelriTecCore.instance().getToken(phoneNum, timesTamp,
                        accountModel.getUserId(), new PelriTecHBAccountListFragment.PelriTecDataJsonListener() {
                            @Override
                            public void onCallBack(PelriTecResult result, PelriTecDataJson dataJson) {
                                if (result.isOK()) {
                                    // The flag is set both in memory and in shared preferences, so
                                    // the phone-login state also survives a restart.
                                    PelriTecConfig.isPhoneLogin = true;

                                    //保存登录状态
                                    PelriTecSharedPUtils.putBoolean(PelriTecConfig.s_Activity, "isPhoneLogin", true);

                                    // An empty Bundle is passed, so updateUser gets no extras from
                                    // this path.
                                    PelriTecMainActivity.updateUser(mFragmentActivity, result, new Bundle());
                                    // A trial user returns here. That skips the identity prompt
                                    // and leaves this dialog and the account list still open.
                                    if (PelriTecConfig.user.isTrial()) return;
                                    //未认证时弹出认证
                                    if ("0".equals(PelriTecConfig.user.getIdentify())) {
                                        mFragmentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PelriTecApproveFragment.getInstance().isTrialIndentify = true;
                                                PelriTecApproveFragment.getInstance().blockBack = true;
                                                PelriTecApproveFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecApproveFragment");
                                            }
                                        });
                                    }
                                    // The isAdded check avoids dismissing the account list dialog
                                    // when it is not attached.
                                    if (PelriTecHBAccountListFragment.getInstance().isAdded())
                                        PelriTecHBAccountListFragment.getInstance().dismissAllowingStateLoss();
                                    dismissAllowingStateLoss();
                                } else {
                                    // On failure the message is shown, both list dialogs are
                                    // closed, and the user is sent back to phone login.
                                    PelriTecToast.showMessage(mFragmentActivity, result.getMsg());
                                    if (PelriTecHBAccountListFragment.getInstance().isAdded())
                                        PelriTecHBAccountListFragment.getInstance().dismissAllowingStateLoss();
                                    PelriTecHBPhoneLoginFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecHBPhoneLoginFragment");
                                    dismissAllowingStateLoss();
                                }
                            }
                        });
            }
        });
    }

    private void initData() {
        // The instance is reused, and initData runs each time the view is created. Without this
        // clear, the roles of an earlier account would pile up in front of the new ones.
        userList.clear();
        accountTv.setText(String.valueOf("账号：" + accountModel.getUserName()));
        userListAdapter = new PelritecHBUserListAdapter(PelriTecResourceUtil.getLayout(mFragmentActivity, "cx_hb_userlist_item"), userList);
        userListRv.setAdapter(userListAdapter);
        //得到用户角色
        Map roleParas = new HashMap<>();
        roleParas.put("game", PelriTecConfig.gameId);
        roleParas.put("platform", PelriTecConfig.channel);
        roleParas.put("userId", accountModel.getUserId());
        // The sign is the md5 of gameId, channel, userId and signKey joined with no separators, in
        // that order.
        roleParas.put("sign", PelriTecUtils.md5(PelriTecConfig.gameId + PelriTecConfig.channel
                + accountModel.getUserId() + PelriTecConfig.signKey));
        new PelriTecHttpClientGolang().postAsync(PelriTecConstant.CX_HB_GETROLE, roleParas, new PelriTecDelegate.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson data) {
                // The body is parsed twice: once by PelriTecDataJson to check the result, then as
                // a raw JSONObject to read the "data" array.
                if (new PelriTecDataJson().init(data.bodyString()).getResult().isOK()) {
                    try {
                        // A missing key or a non-array value throws JSONException, which is caught
                        // below. Any models added before the throw stay in the list, but the
                        // adapter is not told.
                        JSONArray jsonArray = new JSONObject(data.bodyString()).getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) jsonArray.get(i);
                            PelritecHBUserModel userModel = new PelritecHBUserModel();
                            userModel.setUid(obj.getString("uid") != null ? obj.getString("uid") : "");
                            userModel.setServiceId(obj.getString("sid") != null ? obj.getString("sid") : "");
                            userModel.setUserName(obj.getString("rname") != null ? obj.getString("rname") : "");
                            userModel.setLevel(obj.getString("level") != null ? obj.getString("level") : "");
                            userModel.setCareer(obj.getString("profession") != null ? obj.getString("profession") : "");
                            userModel.setServiceName(obj.getString("sname") != null ? obj.getString("sname") : "");
                            userList.add(userModel);
                        }
                        //再返回主线程
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                userListAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The parameter order is account, timestamp, phone. This is the order the fields are assigned
     * in and not the order getToken takes them in.
     */
    public void setData(PelriTecHBAccountModel accountModel, String timesTamp, String phoneNum) {
        this.timesTamp = timesTamp;
        this.accountModel = accountModel;
        this.phoneNum = phoneNum;
    }
}
