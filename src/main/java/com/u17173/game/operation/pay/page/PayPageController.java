/*
 * Drives a payment from the pay page: submitPay checks the network, tracks the chosen method and
 * builds a request that purchase sends to PayService to create the order. When the order is
 * created, the server response goes to a PayStrategyRouter on a single worker thread, which runs
 * the Alipay or WeChat strategy for the current payType. Strategy results and failures are posted
 * back through the Handler, where handlePayResult and handlePayError update the PayPageView and
 * fire tracking events. The payType field is shared by submission, strategy selection and cancel
 * handling, so setPayType must be called before submitPay.
 */
package com.u17173.game.operation.pay.page;

import android.app.Activity;
import android.os.Handler;

import com.u17173.game.operation.ActivityHolder;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.PayService;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.exception.G17173MonitorException;
import com.u17173.game.operation.data.model.CreateOrderParams;
import com.u17173.game.operation.data.model.PayRequestParams;
import com.u17173.game.operation.data.model.PayResponse;
import com.u17173.game.operation.data.model.PayResult;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.pay.paystrategy.PayResultListener;
import com.u17173.game.operation.pay.paystrategy.PayStrategyRouter;
import com.u17173.game.operation.user.page.UserDialog;
import com.u17173.game.operation.util.LoginScheduler;
import com.u17173.game.operation.util.MathUtil;
import com.u17173.game.operation.util.NetworkUtil;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.util.StringUtil;
import com.u17173.game.operation.util.TimeUtil;
import com.u17173.game.operation.view.G17173Toast;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ResponseException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.u17173.game.operation.data.enumtype.PayResultCodeTypeEnum;
import com.u17173.game.operation.data.enumtype.PayTypeEnum;

/**
 * 充值流程控制器
 */
public class PayPageController {

    /**
     * Created in the constructor with no Looper argument, so it posts to the thread that built the
     * controller; the controller must be constructed on the main thread for view updates to run
     * there.
     */
    private Handler handler;

    private PayPageView payView;
    private PayService payService;

    private PayStrategyRouter strategyRouter;
    // 1：支付宝，2：微信
    private int payType = PayTypeEnum.ALI_PAY;

    /**
     * One worker thread: strategy calls such as the Alipay payV2, whose result comes back
     * synchronously, run off the main thread, and payments queue one after another rather than in
     * parallel.
     */
    private ExecutorService executor;

    PayPageController(PayPageView payView, PayService payService) {
        this.payView = payView;
        this.payService = payService;
        executor = Executors.newFixedThreadPool(1);
        handler = new Handler(); // 运行到主线程
    }

    /**
     * Fills the fields shared by both methods; pay type is not set here, so callers set it
     * afterwards, as submitPay does.
     */
    private PayRequestParams buildPayRequest(CreateOrderParams order) {
        PayRequestParams request = new PayRequestParams();
        request.setDevice(G17173.getInstance().getDeviceId());
        request.setOrder(order);
        request.setIp(NetworkUtil.getIpAddress(payView.getActivity()));
        request.setTimestamp(TimeUtil.getTimeSecond());
        return request;
    }

    /**
     * Built lazily on the first payment, on the executor thread, with the view's activity at that
     * moment; later payments reuse it and its cached strategies.
     */
    private PayStrategyRouter getStrategyRouter() {
        if (strategyRouter == null) {
            strategyRouter = new PayStrategyRouter(payView.getActivity());
        }
        return strategyRouter;
    }

    /**
     * Any payType other than ALI_PAY is tracked as a WeChat order, and the generic order event is
     * tracked after the method-specific one.
     */
    private void trackOrderCreated(int payType, String tradeNo, CreateOrderParams orderInfo) {
        EventTracker.getInstance().trackPayOrder(payType, tradeNo, orderInfo);
        if (payType == PayTypeEnum.ALI_PAY) {
            EventTracker.getInstance().track(payView.getActivity(), "支付_完成支付宝支付订单获取");
        } else {
            EventTracker.getInstance().track(payView.getActivity(), "支付_完成微信支付订单获取");
        }
        EventTracker.getInstance().track(payView.getActivity(), "支付_完成订单获取");
    }

    /**
     * Shows loading before the network call; both callbacks check isDismissing, so a page that is
     * closing is neither updated nor starts a payment.
     */
    private void purchase(final PayRequestParams request) {
        payView.showLoading();

        payService.purchase(request, new ResponseCallback<Result<PayResponse>>() {
            @Override
            public void onFail(Throwable throwable) {
                if (!payView.isDismissing()) {
                    handlePayError(throwable);
                    payView.close();

                    G17173MonitorException.uploadHttpConnectionException("Pay order fail!", throwable);
                }
            }

            @Override
            public void onSuccess(Response<Result<PayResponse>> response) {
                if (payView.isDismissing()) {
                    return;
                }

                Result<PayResponse> result = response.getModel();
                launchPayStrategy(request, result.data);
                // The payment is launched whatever the code; result code 35000 additionally sets
                // the bind-mobile-after-payment flag on G17173.
                if (result.code == 35000) {
                    G17173.getInstance().setOnPaySuccessBindMobile(true);
                }
            }
        });
    }

    /**
     * Tracks the created order on the calling thread, then runs the router on the worker thread.
     * The strategy is chosen from the payType field at run time, not from request.getPayType(), so
     * the two match only while payType is left unchanged after submitPay.
     */
    private void launchPayStrategy(PayRequestParams request, final PayResponse response) {
        trackOrderCreated(request.getPayType(), response.orderInfo.getTradeNo(), request.getOrder());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                getStrategyRouter().pay(response, payType, new PayResultListener() {
                    @Override
                    public void onResult(final PayResult result) {
                        // 支付结果切回主线程处理
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handlePayResult(result);
                            }
                        }, 100);
                    }

                    @Override
                    public void onFail(final Throwable throwable) {
                        // Failures are posted at once, whereas results wait 100 ms; both end on
                        // the Handler's thread.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                handlePayError(throwable);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Maps a strategy result to view updates; codes other than the four handled cases fall through
     * the switch and change nothing, leaving the loading indicator shown.
     */
    private void handlePayResult(PayResult result) {
        switch (result.getCode()) {
            case PayResultCodeTypeEnum.SUCCESS: { // 支付成功
                payView.hideLoading();
                payView.onPaySuccess();

                // 记录支付成功事件
                trackPaySuccess();
                break;
            }
            case PayResultCodeTypeEnum.FAIL: { // 支付失败
                payView.hideLoading();
                payView.showError(new Throwable(result.getMsg()), true);
                break;
            }
            case PayResultCodeTypeEnum.CANCEL: { // 用户取消支付
                payView.hideLoading();
                // The cancel key follows the current payType field: WEI_XIN_PAY gives
                // "weixin_pay", any other value "ali_pay".
                if (payType == PayTypeEnum.WEI_XIN_PAY) {
                    payView.cancelPay("weixin_pay");
                } else {
                    payView.cancelPay("ali_pay");
                }
                break;
            }
            case PayResultCodeTypeEnum.WEI_XIN: { // 已调起微信支付
                // The WeChat strategy reports WEI_XIN as soon as the request is sent, so the page
                // is dismissed here and no final success or failure reaches this controller from
                // that strategy.
                payView.dismissPage();
                break;
            }
        }
    }

    /**
     * For a ResponseException the server Result decides the handling: 401 logs the user out, 422
     * with code 30000 opens the account binding dialog when an activity is held, and then the
     * server message is toasted and shown. Other throwables are shown directly.
     */
    private void handlePayError(Throwable throwable) {
        if (throwable instanceof ResponseException) {
            Result result = DataServiceExceptionHandler.getResult((ResponseException) throwable);
            if (result == null) {
                payView.showError(new IllegalAccessException("result is null"), true);
                return;
            }
            switch (result.statusCode) {
                case 401: {
                    // token过期
                    LoginScheduler.logout();
                    break;
                }
                case 422: {
                    // 游客充值时需要绑定账号
                    if (result.code == 30000) {
                        Activity activity = ActivityHolder.getInstance().getActivity();
                        if (activity != null) {
                            UserDialog userDialog = UserDialog.create(activity, 4);
                            userDialog.setCancelable(true);
                            userDialog.show();

                            // 记录事件
                            EventTracker.getInstance().track(activity, "支付_游客充值时显示绑定账号弹窗");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            String message = result.message;
            // With no message, a placeholder error is shown with the flag true instead of a toast,
            // and the method returns here.
            if (StringUtil.isEmpty(message)) {
                payView.showError(new IllegalAccessException("message is null"), true);
                return;
            }
            G17173Toast.getInstance().showFail(result.message);
            // With a message, the toast has already shown it, and the view gets it with the flag
            // false.
            payView.showError(new IllegalAccessException(message), false);
        } else {
            payView.showError(throwable, true);
        }
        payView.hideLoading();
    }

    /**
     * Tracks the success event, then the Alipay-named payment event, then the generic payment
     * event.
     */
    private void trackPaySuccess() {
        // 记录支付成功事件
        EventTracker.getInstance().trackPaySuccess();
        EventTracker.getInstance().track(payView.getActivity(), "支付_完成支付宝付款");
        EventTracker.getInstance().track(payView.getActivity(), "支付_完成付款");
    }

    /**
     * Read later by submitPay, by strategy selection on the worker thread and by cancel handling.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * 格式化显示价格
     * 2397.00格式化成2397.00
     */
    public String formatGoodsAmount(CreateOrderParams request) {
        if (request != null) {
            // CreateOrderParams.INVALID_MONEY marks an unset amount; then price times count is used, e.g. 6.00 *
            // 3 gives "18.00".
            if (request.getGoodsAmount() != CreateOrderParams.INVALID_MONEY) {
                return MathUtil.formatFloatTwoDecimals(request.getGoodsAmount());
            } else if (request.getGoodsPrice() != CreateOrderParams.INVALID_MONEY) {
                return MathUtil.formatFloatTwoDecimals(request.getGoodsPrice() * request.getGoodsCount());
            }
        }
        // Reached for a null request or when both amount and price are unset.
        return "0.00";
    }

    /**
     * Releases only the strategy of the last payment, if one was chosen; before any payment the
     * router is null and nothing happens.
     */
    public void cancelPay() {
        if (strategyRouter != null && strategyRouter.getCurrentStrategy() != null) {
            strategyRouter.getCurrentStrategy().release();
        }
    }

    /**
     * Without a connection only a toast is shown, and no loading or order request starts.
     * Otherwise the click and method-selection events are tracked, then the request is built and
     * stamped with payType before purchase.
     */
    public void submitPay(CreateOrderParams orderInfo) {
        if (!NetworkUtil.isNetworkConnected(payView.getActivity())) {
            G17173Toast.getInstance().showFail(ResUtil.getString(payView.getActivity(), "g17173_pay_network_error"));
        } else {

            if (payType == PayTypeEnum.ALI_PAY) {
                EventTracker.getInstance().track(payView.getActivity(), "支付_点击支付宝付款");
            } else {
                EventTracker.getInstance().track(payView.getActivity(), "支付_点击微信付款");
            }
            EventTracker.getInstance().track(payView.getActivity(), "支付_完成付款方式选择");

            PayRequestParams request = buildPayRequest(orderInfo);
            request.setPayType(payType);
            purchase(request);
        }
    }

}
