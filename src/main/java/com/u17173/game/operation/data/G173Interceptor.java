/*
 * Rewrites each outgoing request. It merges in timestamp and app_id, signs the sorted parameters
 * together with the path through Lib, and adds an Authorization header and a signed User-Agent
 * header. DataManager sets and clears the token.
 */
package com.u17173.game.operation.data;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.util.StringUtil;
import com.u17173.game.operation.util.TimeUtil;
import com.u17173.game.operation.util.UserAgent;
import com.u17173.http.Interceptor;
import com.u17173.http.Request;

import java.util.Map;
import java.util.TreeMap;

/**
 * 拦截添加基本参数
 */
public class G173Interceptor implements Interceptor {

    private String authorization;
    private Lib lib;

    public G173Interceptor(Lib lib) {
        this.lib = lib;
    }

    void clearAuthorization() {
        authorization = null;
    }

    void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    @Override
    public synchronized Request intercept(Request request) {

        Request.Builder builder = new Request.Builder(request);

        // A TreeMap keeps keys in ascending order, which fixes the order of the string that gets
        // signed.
        Map<String, Object> params = new TreeMap<>();

        // 添加公共参数
        if (request.getParams() != null && request.getParams().size() > 0) {
            params.putAll(request.getParams());
        }
        // These are put after the caller's parameters, so they override any request values with
        // the same names.
        params.put("timestamp", TimeUtil.getCurrentTimeSecondValue());
        params.put("app_id", G17173.getInstance().getInitConfig().appId);
        builder.params(params);

        // 计算签名
        StringBuilder stringBuilderRaw = new StringBuilder();
        // Each key is followed directly by its value with no separators, so params {uid=7} give
        // app_id<id>timestamp<ts>uid7. sign is added only afterwards, so it is not part of its own
        // input.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            stringBuilderRaw.append(entry.getKey()).append(entry.getValue());
        }
        String sign = lib.sign(request.getPath(), stringBuilderRaw.toString());
        params.put("sign", sign);

        // 设置 Authorization
        String authorization = this.authorization;
        if (authorization != null) {
            builder.addHeader("Authorization", authorization);
        }

        // 设置 User-Agent
        String userAgent = UserAgent.getInstance().getValue();
        // The header takes the form ua+time+sign, where sign is signUa over ua and time joined
        // with nothing between; an empty agent means no header is set.
        if (StringUtil.isNotEmpty(userAgent)) {
            String timeSecond = TimeUtil.getTimeSecond();
            String signUserAgent = lib.signUa(userAgent + timeSecond);
            builder.addHeader("User-Agent", userAgent + "+" + timeSecond + "+" + signUserAgent);
        }

        return builder.Build();
    }
}
