/*
 * Retry hook for the shared HTTP client. When a failed response carries the message that checkFail
 * looks for, it fetches the server time synchronously, stores the offset from local time in G17173
 * and asks for a retry. Successful responses never trigger one.
 */
package com.u17173.game.operation.data;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.data.model.ServerTime;
import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.Response;
import com.u17173.http.RetryController;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;

/**
 * 自动将本地时间与服务时间误差的获取与处理
 */
public class ServerTimeRetryController implements RetryController {

    private EasyHttp easyHttp;

    public ServerTimeRetryController(EasyHttp easyHttp) {
        this.easyHttp = easyHttp;
    }

    // 同步服务器时间
    private void syncServerTime() {
        Request request = new Request.Builder()
                .path("/v3/time")
                .method("GET")
                .Build();
        AutoModelConverter<Result<ServerTime>> modelConverter = new AutoModelConverter<>(Result.class, ServerTime.class);
        try {
            Response<Result<ServerTime>> response = easyHttp.<Result<ServerTime>>request(request, modelConverter);
            Result<ServerTime> result = response.getModel();
            ServerTime serverTime = result.data;
            // The offset is server seconds minus local seconds: a server timestamp of 1000 with a
            // local clock of 998500 ms gives 1000 - 998 = 2. Any request or parsing failure is
            // only printed, and the previous offset stays.
            int offset = (int)(serverTime.timestamp - (System.currentTimeMillis() / 1000));
            G17173.getInstance().setServerTimeOffset(offset);
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (HttpConnectionException e) {
            e.printStackTrace();
        } catch (ModelConvertException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkFail(Request request, Throwable error) {
        // 检查错误与错误状态响应, 进行重试下次请求或同步服务端时间
        if (error instanceof ResponseException) {
            Result result = DataServiceExceptionHandler.getResult((ResponseException) error);
            // Without a parsed Result there is nothing to match, so no retry is requested.
            if (result == null) {
                return false;
            }
            if (result.message.equals("")) {
                // The sync runs on the calling thread, so the new offset is already stored when
                // true is returned.
                syncServerTime();
                return true;
            }
        }
        return false;
    }

    @Override
    public <T> boolean checkSuccess(Request request, Response<T> response) {
        return false;
    }
}
