/*
 * Strips the braces from a payment result string, reads the code between "resultStatus=" and
 * ";memo", maps it to a display message, and reports it through IPelriTecCallBack. Code 9000 is
 * reported as 4. Every other code, and any exception while parsing, is reported as -4.
 */
package com.pelritec.sdk.model;

import com.pelritec.sdk.interfaces.IPelriTecCallBack;

import java.util.HashMap;
import java.util.Map;

public class PelriTecAlipayResult {
    private String resultStatus;
    private String result;

    /**
     * Filled per instance with five known codes; codes not in the map get a generic fallback
     * message.
     */
    private Map<String, String> sResultStatus;

    public PelriTecAlipayResult(String result) {
        this.result = result;
        sResultStatus = new HashMap<String, String>();
        sResultStatus.put("9000", "支付成功");
        sResultStatus.put("4000", "系统异常");
        sResultStatus.put("4001", "订单参数错误");
        sResultStatus.put("6001", "用户取消支付");
        sResultStatus.put("6002", "网络连接异常");
    }

    public void parseResult(IPelriTecCallBack callBack) {
        try {
            // Removing braces first lets a wrapped value parse, e.g. "resultStatus={9000};memo={}"
            // becomes "resultStatus=9000;memo=" and the code read is 9000.
            String json = result.replace("{", "").replace("}", "");

            String retStatus = getContent(json, "resultStatus=", ";memo");

            if (sResultStatus.containsKey(retStatus)) { // 处理支付提示
                resultStatus = sResultStatus.get(retStatus);
            } else {
                resultStatus = "未知错误";
            }

            // 6001 and the default branch both report -4; only the message taken from the map
            // differs.
            switch (retStatus) {
                case "9000":// 支付结果
                    if (callBack != null) {
                        callBack.callBack(4, resultStatus);
                    }
                    break;
                case "6001":// 用户取消支付
                    if (callBack != null) {
                        callBack.callBack(-4, resultStatus);
                    }
                    break;
                default:
                    if (callBack != null) {
                        callBack.callBack(-4, resultStatus);
                    }
                    break;
            }
        } catch (Exception e) {
            // resultStatus can still be null here when the failure comes before it is set, e.g. a
            // null result string.
            e.printStackTrace();
            if (callBack != null) {
                callBack.callBack(-4, resultStatus);
            }
        }
    }

    /**
     * end is searched from the start of the string, not after start, so it must follow start; if
     * end is absent or comes first, substring throws and the input is returned unchanged.
     */
    private String getContent(String result, String start, String end) {
        int startIOf = result.indexOf(start) + start.length();
        try {
            if (end != null) {
                result = result.substring(startIOf, result.indexOf(end));
            } else {
                result = result.substring(startIOf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
