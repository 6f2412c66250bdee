/*
 * Modal dialog for choosing a pay method and paying. create() applies the G17173Dialog style, sets
 * the owner activity and stores the order parameters; the constructor wires a PayPageController
 * presenter to the pay service. onCreate sets the layout and then builds PayDialogViews, which
 * adds one row per server-configured pay mode. initViews then preselects the first mode and binds
 * the clicks. The presenter drives the dialog through the PayPageView methods. Success, error and
 * cancel each call G17173.notifyPayFinish with a PayResult, may show a toast, and end in
 * dismissDialog. onStop asks the presenter to cancel its pay.
 */
package com.u17173.game.operation.pay.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.data.PayService;
import com.u17173.game.operation.data.model.CreateOrderParams;
import com.u17173.game.operation.data.model.PayResult;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.BaseDialog;
import com.u17173.game.operation.view.G17173Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.u17173.game.operation.data.enumtype.PayResultCodeTypeEnum;
import com.u17173.game.operation.data.enumtype.PayTypeEnum;

public class PayDialog extends BaseDialog implements PayPageView {
    /**
     * Created in the constructor, before onCreate, so it exists whenever a view or lifecycle
     * callback uses it.
     */
    private PayPageController presenter;
    private PayDialogViews views;
    private CreateOrderParams orderParams;
    /**
     * Set to true by dismissDialog and never reset. isDismissing exposes it to the presenter.
     */
    private boolean dismissing;

    /**
     * orderParams is assigned only here. A dialog built directly with the constructor has none,
     * and its pay button click does nothing.
     */
    public static PayDialog create(Activity activity, CreateOrderParams orderParams) {
        PayDialog dialog = new PayDialog(activity, ResUtil.getStyleId(activity, "G17173Dialog"));
        dialog.setOwnerActivity(activity);
        // Tapping outside does not close the dialog. Leaving goes through the back button, which
        // reports a cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.orderParams = orderParams;
        return dialog;
    }

    public PayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        PayService payService = DataManager.getInstance().getPayService();
        presenter = new PayPageController(this, payService);
    }

    private void showFailToast(PayResult payResult) {
        // This one exact message is always toasted, even when showPayResultToast is off.
        if (payResult.getMsg().equals("微信未安装或者未运行")){
            G17173Toast.getInstance().showFail(payResult.getMsg());
            return;
        }
        if (G17173.getInstance().getInitConfig().showPayResultToast) {
            G17173Toast.getInstance().showFail(payResult.getMsg());
        }
    }

    private void showSuccessToast(PayResult payResult) {
        if (G17173.getInstance().getInitConfig().showPayResultToast) {
            G17173Toast.getInstance().showSuccess(payResult.getMsg());
        }
    }

    private void dismissDialog(){
        // Set before dismiss() so that anything dismiss triggers, such as onStop calling
        // presenter.cancelPay, already sees isDismissing() as true.
        dismissing = true;
        // Any exception from dismiss is printed and swallowed. The dismissing flag stays true
        // either way.
        try{
            dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(getContext(), "g17173_dialog_pay2"));
        // Must come after setContentView, because the PayDialogViews field initializers call
        // findViewById as soon as the object is constructed.
        views = new PayDialogViews();
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This calls the presenter's cancelPay, not this class's cancelPay(String), so on its own
        // it sends no PayResult or tracking event. It runs on every stop, including the one caused
        // by dismissDialog.
        presenter.cancelPay();
    }

    private void initViews() {
        // The order of payModes matters: the first entry becomes the default. Mode strings other
        // than wxpay and alipay are ignored. A null or empty list leaves no default selection and
        // no row listeners.
        List<String> payModes = G17173.getInstance().getServerConfig().payModes;
        if (payModes != null && !payModes.isEmpty()) {
            String defaultPayMode = payModes.get(0);
            // For example, ["alipay", "wxpay"] checks the Alipay radio and sets the presenter's
            // type to ALI_PAY.
            switch (defaultPayMode) {
                case "wxpay":
                    selectWxpay();
                    break;
                case "alipay":
                    selectAlipay();
                    break;
            }

            // A container is only looked up for modes in the list, so listeners are only attached
            // to rows that exist.
            for (String payMode : payModes) {
                switch (payMode) {
                    case "wxpay":
                        views.wxpayContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectWxpay();
                            }
                        });
                        break;
                    case "alipay":
                        views.alipayContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectAlipay();
                            }
                        });
                        break;
                }
            }
        }

        views.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelPay also calls dismissDialog, so dismissDialog runs twice on this path.
                dismissDialog();
                cancelPay("pay_dialog");
            }
        });

        views.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null && orderParams != null) {
                    presenter.submitPay(orderParams);
                }
            }
        });

        // The presenter's formatted amount fills the placeholder in the g17173_select_to_pay_name
        // string.
        views.payButton.setText(String.format(ResUtil.getString(getContext(), "g17173_select_to_pay_name"), presenter.formatGoodsAmount(orderParams)));

        // 固定弹窗高度
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms, the root's measured height is copied into its layout params. Later
                // layout passes keep that height, for example when showLoading hides payContainer.
                ViewGroup.LayoutParams layoutParams = views.dialogRoot.getLayoutParams();
                layoutParams.height = views.dialogRoot.getHeight();
            }
        },500);
    }

    private void selectAlipay() {
        // Acts only when this radio is not already checked, so repeated taps do not call
        // setPayType again. The other radio is unchecked by hand.
        if (views.alipayRadio != null && !views.alipayRadio.isChecked()) {
            views.alipayRadio.setChecked(true);
            if (views.wxpayRadio != null) {
                views.wxpayRadio.setChecked(false);
            }
            if (presenter != null) {
                // 支付宝
                presenter.setPayType(PayTypeEnum.ALI_PAY);
            }
        }
    }

    private void selectWxpay() {
        // Mirrors selectAlipay for WeChat Pay, with the same guard against repeated taps.
        if (views.wxpayRadio != null && !views.wxpayRadio.isChecked()) {
            views.wxpayRadio.setChecked(true);
            if (views.alipayRadio != null) {
                views.alipayRadio.setChecked(false);
            }
            if (presenter != null) {
                // 微信支付
                presenter.setPayType(PayTypeEnum.WEI_XIN_PAY);
            }
        }
    }

    @Override
    public void showError(Throwable throwable, boolean showToast) {
        String message = throwable.getMessage();
        // A null message becomes an empty string, so the PayResult passed to showFailToast's
        // equals check holds a string.
        if (message == null) {
            message = "";
        }
        PayResult ret = new PayResult(message, PayResultCodeTypeEnum.FAIL);
        G17173.getInstance().notifyPayFinish(ret);
        // When showToast is false, the pay is still reported and the dialog is still dismissed.
        if (showToast) {
            showFailToast(ret);
        }
        dismissDialog();
    }

    @Override
    public void cancelPay(String from) {
        // The cancel toast goes through showFailToast, so it only appears when showPayResultToast
        // is on.
        PayResult ret = new PayResult(ResUtil.getString(getContext(), "g17173_pay_cancel"), PayResultCodeTypeEnum.CANCEL);
        G17173.getInstance().notifyPayFinish(ret);
        showFailToast(ret);

        Map<String, String> eventParams = new HashMap<>(1);
        eventParams.put("goodsId", orderParams.getGoodsId());
        // from identifies where the cancel started, for example "pay_dialog" from the back button.
        eventParams.put("step", from);
        EventTracker.getInstance().track(getContext(), "\u652f\u4ed8_\u53d6\u6d88\u652f\u4ed8", eventParams);
        dismissDialog();
    }

    @Override
    public void close() {
        // Only dismisses. Unlike the outcome methods, it sends no PayResult.
        dismissDialog();
    }

    @Override
    public void hideLoading() {
        // showLoading and hideLoading swap the progress bar and the pay content in opposite
        // directions.
        views.loadingBar.setVisibility(View.GONE);
        views.payContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public Activity getActivity() {
        // This is the activity set in create(); a dialog not built through create() has no owner
        // activity set.
        return getOwnerActivity();
    }

    @Override
    public void onPaySuccess() {
        PayResult ret = new PayResult(ResUtil.getString(getContext(), "g17173_pay_succeed"), PayResultCodeTypeEnum.SUCCESS);
        G17173.getInstance().notifyPayFinish(ret);
        showSuccessToast(ret);
        dismissDialog();
    }

    @Override
    public void showLoading() {
        views.loadingBar.setVisibility(View.VISIBLE);
        views.payContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean isDismissing() {
        return dismissing;
    }

    @Override
    public void dismissPage() {
        dismissDialog();
    }

    class PayDialogViews {
        /**
         * Field initializers run in declaration order before the constructor body.
         * payTypeContainer is therefore ready when addPayItem uses it.
         */
        private ViewGroup dialogRoot = findViewById(ResUtil.getId(getContext(), "vgPayDialog"));
        private ViewGroup payContainer = findViewById(ResUtil.getId(getContext(), "vgPay"));
        private ViewGroup payTypeContainer = findViewById(ResUtil.getId(getContext(), "vgPayType"));
        private Button payButton = findViewById(ResUtil.getId(getContext(), "btnPay"));
        private View backButton = findViewById(ResUtil.getId(getContext(), "btnBack"));
        private ProgressBar loadingBar = findViewById(ResUtil.getId(getContext(), "pbPayLoading"));

        // 微信支付
        private ViewGroup wxpayContainer;
        /**
         * The WeChat Pay container and radio stay null unless "wxpay" is listed. The select
         * methods and initViews' listener binding depend on that.
         */
        private RadioButton wxpayRadio;

        // 支付宝
        private ViewGroup alipayContainer;
        private RadioButton alipayRadio;

        /**
         * Adds one row per listed mode, in list order. A duplicate entry inflates another row, and
         * the fields are looked up again.
         */
        PayDialogViews() {
            List<String> payModes = G17173.getInstance().getServerConfig().payModes;
            if (payModes != null && !payModes.isEmpty()) {
                for (String payMode : payModes) {
                    switch (payMode) {
                        case "wxpay":
                            addPayItem("g17173_pay_item_wxpay");
                            // Looked up only after addPayItem, because these ids exist only inside
                            // the row layout that was just inflated.
                            wxpayContainer = findViewById(ResUtil.getId(getContext(), "vgWxpayType"));
                            wxpayRadio = findViewById(ResUtil.getId(getContext(), "rbWxpayType"));
                            break;
                        case "alipay":
                            addPayItem("g17173_pay_item_alipay");
                            alipayContainer = findViewById(ResUtil.getId(getContext(), "vgAliPayType"));
                            alipayRadio = findViewById(ResUtil.getId(getContext(), "rbAlipayType"));
                            break;
                    }
                }
            }
        }

        private void addPayItem(String payItemLayoutName) {
            // The row is inflated with no parent, so the params passed to addView set its size:
            // full width and the g17173_pay_pay_type_item height.
            View payTypeItem = LayoutInflater.from(getContext()).inflate(
                    ResUtil.getLayoutId(getContext(), payItemLayoutName), null);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ResUtil.getDimen(getContext(), "g17173_pay_pay_type_item"));
            payTypeContainer.addView(payTypeItem, lparams);
        }
    }
}
