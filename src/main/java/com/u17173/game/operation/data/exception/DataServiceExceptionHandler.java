/*
 * Turns failures from data-service calls into feedback for the user. Connection, request and
 * model-conversion errors each show a fixed failure toast. HTTP response errors are parsed into a
 * Result body and routed by status code and business code. Some codes open dialogs or pages, log
 * the user out, or close the current page host before the generic toast, and a few return early so
 * no toast appears. The static helpers getResult, getResponseExceptionMessage and
 * getDeleteAccountKey read the raw error body that handle and showResponseExceptionError rely on.
 * Dialogs need the activity from ActivityHolder and are silently skipped when there is none.
 */
package com.u17173.game.operation.data.exception;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.u17173.game.operation.ActivityHolder;
import com.u17173.game.operation.data.logger.G17173Logger;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.user.ResultDialogFactory;
import com.u17173.game.operation.user.page.UserDialog;
import com.u17173.game.operation.user.page.account.delete.DeleteAccountLimitDialog;
import com.u17173.game.operation.user.page.base.PageHost;
import com.u17173.game.operation.util.LoginScheduler;
import com.u17173.game.operation.util.StringUtil;
import com.u17173.game.operation.view.G17173Toast;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import org.json.JSONException;
import org.json.JSONObject;

public class DataServiceExceptionHandler {

    /**
     * Reads errors.key from a JSON error body, so {"errors":{"key":"k1"}} returns "k1". Malformed
     * JSON returns null, and so does a body with no errors object. A missing key inside errors
     * yields the empty string that optString gives.
     */
    public static String getDeleteAccountKey(String error) {
        G17173Logger.getInstance().d("Fuck", error);
        String key = null;
        try {
            JSONObject jsonObject = new JSONObject(error);
            final JSONObject errors = jsonObject.optJSONObject("errors");
            if (errors != null) {
                key = errors.optString("key");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Uses the body's message first. If conversion succeeds but the message is empty, it falls
     * back to getResult, which converts the same body again. It returns null unless a non-empty
     * message turns up, and conversion failures are printed, not rethrown.
     */
    public static String getResponseExceptionMessage(ResponseException e) {
        try {
            Result result = EasyJson.toModel(e.getError(), Result.class);
            if (StringUtil.isNotEmpty(result.message)) {
                return result.message;
            }
        } catch (ModelConvertException ex) {
            ex.printStackTrace();
        }
        Result result = getResult(e);
        if (result == null) {
            return null;
        }
        return StringUtil.isEmpty(result.message) ? null : result.message;
    }

    /**
     * Converts the raw error body into a Result and returns null instead of throwing when the body
     * can't be mapped. Callers must null-check before reading code or message.
     */
    public static Result getResult(ResponseException e) {
        try {
            return EasyJson.toModel(e.getError(), Result.class);
        } catch (ModelConvertException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static void handle(Throwable throwable) {
        handle(throwable, null);
    }

    /**
     * host may be null; then a 401 logout closes no page and a 430 opens nothing. The instanceof
     * checks run in this order, so a throwable that matches several is handled by the first.
     */
    public static void handle(Throwable throwable, PageHost host) {
        if (throwable instanceof HttpConnectionException) {
            G17173Toast.getInstance().showFail("网络连接异常，请重试");

        } else if (throwable instanceof RequestException) {
            RequestException e = (RequestException) throwable;
            G17173Toast.getInstance().showFail("请求格式错误: " + e.getMessage());

        } else if (throwable instanceof com.u17173.http.exception.ModelConvertException) {
            G17173Toast.getInstance().showFail("数据格式错误");

        } else if (throwable instanceof ResponseException) {
            ResponseException e = (ResponseException) throwable;
            Result result = getResult(e);
            // Every ResponseException code ends at showResponseExceptionError except the early
            // returns below, so a 401 still shows a toast after logging out.
            switch (e.getCode()) {
                case 401:
                    onTokenInvalid(host);
                    break;
                case 403:
                    // Without a parsed body the business code can't be read, so only the generic
                    // toast follows.
                    if (result == null) {
                        break;
                    }
                    switch (result.code) {
                        case 11000:
                        case 11001:
                        case 11002:
                            Activity activity = ActivityHolder.getInstance().getActivity();
                            if (activity != null) {
                                ResultDialogFactory.create(activity, result.message).show();
                            }
                            // Returns even when no activity is available, so these three codes
                            // never show a toast.
                            return;
                    }
                    break;
                case 422:
                    if (result == null) {
                        break;
                    }

                    // This dialog is shown in addition to the toast, because this branch doesn't
                    // return.
                    if (result.code == 30000) {
                        Activity activity = ActivityHolder.getInstance().getActivity();
                        if (activity != null) {
                            UserDialog userDialog = UserDialog.create(activity, 4);
                            userDialog.setCancelable(true);
                            userDialog.show();
                        }
                    }

                    // The toast is skipped only when there is a live activity and a non-empty
                    // delete key. Otherwise the error falls through to the generic message.
                    if (result.code == -42286) {
                        Activity activity = ActivityHolder.getInstance().getActivity();
                        if (activity != null) {
                            final String deleteKey = getDeleteAccountKey(e.getError());
                            G17173Logger.getInstance().d("Fuck", deleteKey);
                            if (StringUtil.isNotEmpty(deleteKey)) {
                                DeleteAccountLimitDialog.create(activity, deleteKey).show();
                                return;
                            }
                        }
                    }
                    break;
                case 430:
                    if (host != null) {
                        host.openPage(1);
                    }
                    break;
            }
            showResponseExceptionError(e);

        } else {
            G17173Toast.getInstance().showFail("未知错误");
        }
    }

    /**
     * Logs out first, then closes the host page if one was given.
     */
    private static void onTokenInvalid(@Nullable PageHost host) {
        LoginScheduler.logout();
        if (host != null) {
            host.close();
        }
    }

    /**
     * Falls back to "错误码: " plus the HTTP code, e.g. "错误码: 500", when the body is empty or yields
     * no message.
     */
    public static void showResponseExceptionError(ResponseException e) {
        G17173Logger.getInstance().d(
                "17173",
                "showResponseExceptionError(); code = " + e.getCode() + ", error = " + e.getError()
        );
        if (StringUtil.isEmpty(e.getError())) {
            G17173Toast.getInstance().showFail("错误码: " + e.getCode());
        } else {
            String errorMessage = getResponseExceptionMessage(e);
            if (StringUtil.isEmpty(errorMessage)) {
                G17173Toast.getInstance().showFail("错误码: " + e.getCode());
            } else {
                G17173Toast.getInstance().showFail(errorMessage);
            }
        }
    }

}
