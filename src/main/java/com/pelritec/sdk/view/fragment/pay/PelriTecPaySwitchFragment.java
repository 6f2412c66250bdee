/*
 * Lets the user pick a payment channel for an order passed in the fragment arguments, then starts
 * the payment. It reads a PelriTecPayInfo and an optional rebate percentage from the arguments,
 * shows the goods name, count and total, and fills a grid from a string-array resource. A tap
 * applies the rebate to the order amount and builds a channel Bundle. It then loads the payment
 * class by name through reflection and calls its pay method, forwarding the result to the host
 * PelriTecPayActivity's payCallBack. Any exception on that path shows a toast and reports status
 * -4.
 */
package com.pelritec.sdk.view.fragment.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.pelritec.sdk.adapter.PelriTecPaySwitchListAdapter;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPayment;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;

/**
 * 支付渠道切换Fragment
 *
 */
public class PelriTecPaySwitchFragment extends PelriTecBaseFragment {

    /**
     * Host activity. The payment and error callbacks cast it to PelriTecPayActivity, so this
     * fragment must be hosted there.
     */
    private FragmentActivity mFragmentActivity;

    private ImageView mCloseBtn;
    private TextView mBillInfo;
    private TextView mSumMoneyText;

    private GridView mGridView;

    /**
     * Required: initViews reads it without a null check, so the arguments must carry a
     * PelriTecPayInfo under "info".
     */
    private PelriTecPayInfo payInfo;
    /**
     * Discount given as a percentage of the price. It is -1 when the argument is absent, and only
     * values above 0 change the amount.
     */
    private int rebate;
    /**
     * Set on the first grid tap and never cleared in this class. Later taps are ignored, so a
     * payment is started at most once per fragment instance.
     */
    private boolean isClick = false;

    public PelriTecPaySwitchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(PelriTecResourceUtil.getLayout(getActivity(),
                "ly_fragment_pay_switch_layout"), viewGroup, false);
        initView(rootView, getActivity());
        return rootView;
    }

    private void initView(View rootView, FragmentActivity activity) {

        mFragmentActivity = activity;

        Bundle bundle = getArguments();
        if (bundle != null) {
            payInfo = (PelriTecPayInfo) bundle.getSerializable("info");
            rebate = bundle.getInt("rebate", -1);
        }

        mCloseBtn = rootView.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_pay_close"));
        mBillInfo = rootView.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_pay_bill_text"));
        mSumMoneyText = rootView.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_pay_sum_money"));
        mGridView = rootView.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_pay_cp_list"));

        initViews();
    }

    private void initViews() {

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragmentActivity.onBackPressed();
            }
        });

        // Amounts are divided by 100 for display, so a money value of 1999 shows as "¥ 19.99" and
        // 1000 shows as "¥ 10.0".
        int sum = payInfo.getMoney();

        mBillInfo.setText(payInfo.getGoodsName() + " × " + payInfo.getCount());
        mSumMoneyText.setText("¥ " + sum/100f);

        // The adapter receives the channel labels and the rebate. Grid positions map to the switch
        // cases below, so the order of the string array must match them.
        PelriTecPaySwitchListAdapter payChannelAdapter = new PelriTecPaySwitchListAdapter(mFragmentActivity,
                getResources().getStringArray(PelriTecResourceUtil.getArray(mFragmentActivity, "ly_pay_switch_cp_list")), rebate);
        mGridView.setAdapter(payChannelAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isClick) return;

                isClick = true;
                if (rebate > 0) {
                    // Integer arithmetic truncates: 999 at rebate 80 gives 79920 / 100 = 799. The
                    // result is written back into payInfo, so the pay call below sees the
                    // discounted amount.
                    int money = payInfo.getMoney() * rebate / 100;
                    payInfo.setMoney(money);
                }

                try {
                    Class cls = null;

                    String sdkpayClassName = null;
                    Bundle bundle = new Bundle();

                    // All four channels use the same payment class and differ only in
                    // payChannelType. A position outside 0–3 leaves the class name null and starts
                    // nothing.
                    switch (position) {
                        case 0: //支付渠道 微信
                            sdkpayClassName = "com.pelritec.sdk.payment.PelriTecNOWPAY";
                            bundle.putString("payChannel", "nowPay");
                            bundle.putString("orderType", "2");
                            bundle.putString("payChannelType", "weixin");
                            break;
                        case 1: //支付渠道 QQ
                            sdkpayClassName = "com.pelritec.sdk.payment.PelriTecNOWPAY";
                            bundle.putString("payChannel", "nowPay");
                            bundle.putString("orderType", "2");
                            bundle.putString("payChannelType", "qqwallet");
                            break;
                        case 2: //支付渠道 支付宝
                            sdkpayClassName = "com.pelritec.sdk.payment.PelriTecNOWPAY";
                            bundle.putString("payChannel", "nowPay");
                            bundle.putString("orderType", "2");
                            bundle.putString("payChannelType", "zfb");
                            break;
                        case 3: //支付渠道 网银
                            sdkpayClassName = "com.pelritec.sdk.payment.PelriTecNOWPAY";
                            bundle.putString("payChannel", "nowPay");
                            bundle.putString("orderType", "2");
                            bundle.putString("payChannelType", "bankonline");
                            break;
                    }

                    if (!TextUtils.isEmpty(sdkpayClassName)) {
                        // The payment class is resolved by name only when the user taps. A missing
                        // class throws ClassNotFoundException into the catch below.
                        cls = Class.forName(sdkpayClassName);
                    }

                    if (cls != null) {
                        // newInstance needs an accessible no-argument constructor, and the cast
                        // needs the class to implement IPelriTecPayment. Either failure lands in
                        // the catch.
                        IPelriTecPayment pay = (IPelriTecPayment)cls.newInstance();
                        pay.pay(mFragmentActivity, payInfo, bundle, new IPelriTecCallBack() {
                            @Override
                            public void callBack(int status, Object data) {
                                (((PelriTecPayActivity)mFragmentActivity)).payCallBack(status, data);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Errors from loading, instantiating or calling pay all end here, with a toast
                    // and a -4 status reported to the host.
                    e.printStackTrace();
                    Toast.makeText(mFragmentActivity, "支付异常", Toast.LENGTH_SHORT).show();
                    ((PelriTecPayActivity)mFragmentActivity).payCallBack(-4, "支付异常");
                }
            }
        });
    }

    /**
     * Animates a view's layout height linearly from the start value to the end value. With start 0
     * and end 200, an interpolated time of 0.5 sets the height to 100. setFillAfter keeps the
     * final state, and willChangeBounds returns true because the view's bounds change while it
     * runs.
     */
    protected class ExpandCollapseAnimation extends Animation {
        private final View mTargetView;
        private final int mStartHeight;
        private final int mEndHeight;

        public ExpandCollapseAnimation(View view, int duration, int startHeight, int endHeight) {
            this.mTargetView = view;
            this.mStartHeight = startHeight;
            this.mEndHeight = endHeight;
            this.setDuration((long)duration);
            this.setFillAfter(true);
        }

        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight = (int)((float)this.mStartHeight + (float)(this.mEndHeight - this.mStartHeight) * interpolatedTime);
            this.mTargetView.getLayoutParams().height = newHeight;
            // Changing LayoutParams alone does not resize the view; requestLayout triggers a new
            // layout pass on each frame.
            this.mTargetView.requestLayout();
        }

        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        public boolean willChangeBounds() {
            return true;
        }
    }
}
