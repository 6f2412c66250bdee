/*
 * Lets the user pick a payment channel and starts the payment through that channel's module.
 * initView shows the amount and description from the "info" argument, then getPay posts the game,
 * user and channel data to the server. The reply is turned into a message code for payHandler,
 * which runs on the main thread: code 1 fills the channel grid and the others report a blocking
 * condition. Tapping a channel loads its payment class by name through reflection and calls its
 * pay method. Results and failures both go to the host's payCallBack, so the host must be
 * PelriTecPayActivity.
 */
package com.pelritec.sdk.view.fragment.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.adapter.PelriTecPayListAdapter;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPayment;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.model.PelriTecPayment;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;
import com.pelritec.sdk.view.fragment.user.PelriTecAuthFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecBindFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecGuestBindFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PelriTecPayFragment extends PelriTecBaseFragment {

    /**
     * Class-name prefix; the upper-cased payChannel is appended, e.g. "wx" becomes
     * com.pelritec.sdk.payment.PelriTecWX.
     */
    private static final String PG_NAME = "com.pelritec.sdk.payment.PelriTec";

    /**
     * Set in initView, then used by the handler and the listeners, which cast it to
     * PelriTecPayActivity.
     */
    private FragmentActivity mFragmentActivity;

    private ImageView mMoreBtn;
    private TextView mDetailText;

    private GridView mGridView;
    private PelriTecPayListAdapter mAdapter;

    private PelriTecPayInfo payInfo;
    /**
     * Set on the first grid tap and never reset in this class, so only one channel can be chosen
     * while the fragment lives, even after a failure.
     */
    private boolean isClick = false;
    private List<PelriTecPayment> payments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_pay_layout"), container, false);
        initView(view, getActivity());

        return view;
    }

    private void initView(View v, FragmentActivity activity) {

        mFragmentActivity = activity;

        // The "info" argument is required: payInfo is read without a null check a few lines below.
        Bundle arg = getArguments();
        if (arg != null) {
            payInfo = (PelriTecPayInfo) arg.getSerializable("info");
        }

        ImageView mCloseImg = (ImageView) v.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_pay_close"));

        TextView mSumMoneyText = (TextView) v.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_pay_sum_money"));
        mMoreBtn = (ImageView) v.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_pay_more_btn"));
        mDetailText = (TextView) v.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_pay_more_text"));
        mGridView = (GridView) v.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_pay_cp_list"));
        // The toggle starts hidden; expandViewTouchDelegate widens its touch area by 10 on each
        // side.
        mMoreBtn.setVisibility(View.GONE);

        PelriTecUtils.expandViewTouchDelegate(mMoreBtn, 10, 10, 10, 10);

        mCloseImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing delegates to the host's back handling rather than removing the fragment
                // itself.
                mFragmentActivity.onBackPressed();

            }
        });

        // The amount is in hundredths and is divided as a float, so 650 shows as "6.5" and 100 as
        // "1.0".
        mSumMoneyText.setText(String.valueOf(payInfo.getMoney() / 100f));
        mDetailText.setText(payInfo.getDesc());

        // The detail starts collapsed at zero height; the toggle reads this height to choose its
        // direction.
        mDetailText.setHeight(0);

        mMoreBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Animation anim;
                Animation expandAnimation;
                // A nonzero height means it is open: collapse from the full text height to 0,
                // otherwise expand from 0 to full, each over 300 ms with a matching arrow
                // animation.
                if (mDetailText.getHeight() != 0) {
                    //收起
                    //箭头动画
                    anim = AnimationUtils.loadAnimation(mFragmentActivity,
                            PelriTecResourceUtil.getAnim(mFragmentActivity, "ly_more_arrow_retate_anim_close"));
                    expandAnimation = new ExpandCollapseAnimation(mDetailText,
                            300, PelriTecUtils.getRealTextViewHeight(mDetailText), 0);
                } else {
                    anim = AnimationUtils.loadAnimation(mFragmentActivity,
                            PelriTecResourceUtil.getAnim(mFragmentActivity, "ly_more_arrow_retate_anim_open"));
                    expandAnimation = new ExpandCollapseAnimation(mDetailText,
                            300, 0, PelriTecUtils.getRealTextViewHeight(mDetailText));
                }

                mMoreBtn.startAnimation(anim);
                mDetailText.startAnimation(expandAnimation);
            }

        });

        getPay();
    }

    /**
     * Animates a view's layout height rather than its drawing, so the views around it reflow each
     * frame; fillAfter keeps the final height once it ends.
     */
    private class ExpandCollapseAnimation
            extends
            Animation {
        private final View mTargetView;
        private final int mStartHeight;
        private final int mEndHeight;

        ExpandCollapseAnimation(View view, int duration, int startHeight, int endHeight) {
            mTargetView = view;
            mStartHeight = startHeight;
            mEndHeight = endHeight;
            this.setDuration(duration);
            this.setFillAfter(true);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear between the two heights: from 0 to 120 at interpolatedTime 0.25 gives 30.
            int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // True because the animation changes the view's bounds through the layout.
            return true;
        }
    }

    private void getPay() {

        // The request reads the global config and the current user's token, so a user must be
        // logged in before this fragment opens.
        Bundle b = new Bundle();
        b.putString("game", PelriTecConfig.gameId);
        b.putString("type", "android");
        b.putString("token", PelriTecConfig.user.getToken());
        b.putString("deviceId", PelriTecDeviceUtils.getOpenUDID(mFragmentActivity));
        b.putString("adChannelId", PelriTecConfig.advertiseId);
        b.putString("adChannelChildId", PelriTecConfig.advertise_Child_Id);
        b.putString("platform", PelriTecConfig.channel);

        // The callback only decides a message code and posts it, so all toasts and view changes
        // happen in payHandler on the main thread.
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_NEW_PAYCHANNELS_URL, b, new PelriTecDelegate.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson resp) {
                PelriTecDataJson ret = new PelriTecDataJson().init(resp.bodyString());
                if (!ret.getResult().isOK()) {
                    payHandler.sendEmptyMessage(0);
                    return;
                }
                String authStr = ret.getString("certification");
                // An empty "certification" skips both checks and goes straight to the channel
                // list; "0" stops with code 3 for trial users and 2 for others. Any other value is
                // checked against "payable": for example "1" with payable "0" sends code 4
                // carrying the minor text, and "2" with payable "0" sends code 4 with no text.
                if (TextUtils.isEmpty(authStr) || "0".equals(authStr)) {
                    if (("0".equals(authStr))) {
                        if (PelriTecConfig.user.isTrial()) {
                            payHandler.sendEmptyMessage(3);
                        } else {
                            payHandler.sendEmptyMessage(2);
                        }
                        return;
                    }
                } else if ("0".equals(ret.getString("payable"))) {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    if ("1".equals(authStr)) {
                        msg.obj = "未成年不能支付";
                    }
                    payHandler.sendMessage(msg);
                    return;
                }
                JSONArray array = ret.getJsonArray("payChannels");
                if (array != null) {
                    int len = array.length();
                    try {
                        // This local list shadows the field; it reaches the field only through
                        // msg.obj in the handler.
                        List<PelriTecPayment> payments = new ArrayList<PelriTecPayment>();
                        for (int i = 0; i < len; i++) {
                            JSONObject object = array.getJSONObject(i);
                            // getBoolean throws JSONException if "status" is missing or not
                            // boolean, and the catch turns any such error into code 0.
                            boolean status = object.getBoolean("status");
                            // Disabled channels are dropped, so only enabled ones reach the grid.
                            if (status) {
                                PelriTecPayment payment = new PelriTecPayment();
                                payment.setName(object.getString("name"));
                                payment.setPayChannel(object.getString("payChannel"));
                                payment.setChildChannel(object.getString("childChannel"));
                                payment.setStatus(status);
                                payments.add(payment);
                            }
                        }
                        Message msg = Message.obtain();
                        msg.obj = payments;
                        msg.what = 1;
                        payHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        payHandler.sendEmptyMessage(0);
                    }
                } else {
                    payHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Bound to the main looper so toasts and views are touched on the UI thread. Every failure
     * case reports code -4 to PelriTecPayActivity, so the host must be that activity.
     */
    private Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(mFragmentActivity, "支付列表获取失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    ((PelriTecPayActivity) mFragmentActivity).payCallBack(-4, "支付列表获取失败");
                    break;
                case 1:
                    // Unchecked cast; code 1 is only sent with the list built in getPay.
                    payments = (List<PelriTecPayment>) msg.obj;
                    initViews();
                    break;
                case 2:
                    Toast.makeText(mFragmentActivity, "请先实名认证", Toast.LENGTH_SHORT).show();
                    PelriTecAuthFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecAuthFragment");
                    ((PelriTecPayActivity) mFragmentActivity).payCallBack(-4, "未实名认证");
                    break;
                case 3:
                    Toast.makeText(mFragmentActivity, "请先绑定账户", Toast.LENGTH_SHORT).show();
                    if (PelriTecConfig.user.isTrial()) {
                        PelriTecGuestBindFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecGuestBindFragment");
                    } else {
                        PelriTecBindFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecBindFragment");
                    }

                    ((PelriTecPayActivity) mFragmentActivity).payCallBack(-4, "未绑定账户");
                    break;
                case 4:
                    String message = (String) msg.obj;
                    // The message is null when certification was not "1", so a generic text is
                    // used instead.
                    if (TextUtils.isEmpty(message)) {
                        message = "暂不能支付";
                    }
                    Toast.makeText(mFragmentActivity, message, Toast.LENGTH_SHORT).show();
                    ((PelriTecPayActivity) mFragmentActivity).payCallBack(-4, message);
                    break;
            }
        }
    };


    private void initViews() {
        mAdapter = new PelriTecPayListAdapter(mFragmentActivity, payments);
        // With zero or one channel the grid uses a single column.
        if (payments.size() < 2) {
            mGridView.setNumColumns(1);
        }
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(itemClickListener);

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int pos, long id) {

            // Stops repeated taps from starting more than one payment.
            if (isClick) {
                return;
            }
            isClick = true;

            PelriTecPayment payment = (PelriTecPayment) mAdapter.getItem(pos);

            try {

                String className;
                // "nowPayNew" maps to a fixed class name; any other channel is upper-cased onto
                // PG_NAME, so "alipay" becomes com.pelritec.sdk.payment.PelriTecALIPAY.
                if ("nowPayNew".equals(payment.getPayChannel())) {
                    className = "com.pelritec.sdk.payment.PelriTecNOWPAY";
                } else {
                    className = PG_NAME + payment.getPayChannel().toUpperCase(Locale.US);
                }

                //通过反射加载支付包
                Class<?> clazz = Class.forName(className);
                // The payment class must implement IPelriTecPayment and have a public no-argument
                // constructor; otherwise the failure is reported by the catch below.
                IPelriTecPayment iPayment = (IPelriTecPayment) clazz.newInstance();

                Bundle b = new Bundle();
                // orderType is always "2", and the child channel is passed as payChannelType.
                b.putString("payChannel", payment.getPayChannel());
                b.putString("orderType", "2");
                b.putString("payChannelType", payment.getChildChannel());
                // The payment module's code and result object are passed to the host unchanged.
                iPayment.pay(mFragmentActivity, payInfo, b, new IPelriTecCallBack() {

                    @Override
                    public void callBack(int code, Object obj) {

                        ((PelriTecPayActivity) mFragmentActivity).payCallBack(code, obj);
                    }
                });

            } catch (Exception e) {

                // Class lookup, cast or construction errors, or an exception thrown synchronously
                // by pay, end here and report -4 with the channel's name; isClick stays set.
                e.printStackTrace();
                Toast.makeText(mFragmentActivity, payment.getName() + "支付异常", Toast.LENGTH_SHORT).show();
                ((PelriTecPayActivity) mFragmentActivity).payCallBack(-4, payment.getName() + "支付异常");

            }
        }
    };


}
