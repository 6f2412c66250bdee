/*
 * Holds the game framework's server endpoints as process-wide static strings and builds a few more
 * on demand. updateProductLocation records the location on the single SGConfig instance and fills
 * thirteen of the static URL fields from one of three branches, so those fields stay null until it
 * has run at least once. The getter methods instead choose between a release and a debug base URL
 * by reading SGVar.location at each call, which updateProductLocation does not change. Two getters
 * ignore location and always use the release base.
 */
package com.pelritec.game.config;

import com.pelritec.game.model.SGVar;

import java.util.HashMap;
import java.util.Locale;

public class SGConfig {

    /**
     * Base for location-dependent URLs whenever SGVar.location is anything other than "cn",
     * including null.
     */
    private static final String SG_BASE_URL_DEBUG = "https://g-demo.gameplatform.example";
    /**
     * Base used when SGVar.location is "cn", and always used by the sign and log-update getters.
     */
    private static final String SG_BASE_URL_RELEASE = "https://g.gameplatform.example";

    /**
     * Starts empty and is replaced on every updateProductLocation call, even by null; it has no
     * effect on which base the getters pick.
     */
    private String productLocation = "";
    public static String langKey = "cn";
    public static String getLoginMsg;// 获取登录提示信息接口
    public static String getForbiddenMsg;//被封禁时拉取的信息
    public static String frameLoginUrl;

    /**
     * These fields are static and shared by every caller. Only the ones assigned in
     * updateProductLocation get values in this class; the rest keep Java's default null until
     * other code assigns them.
     */
    public static String reportornot;
    public static String orderInfoUrl;
    public static String checkGameVersionURL;
    public static String checkGameVersionURL_NEW;
    public static String initServerURL;
    public static String cancelOrderURL;
    public static String otherBindUrl;
    public static String loginURL;
    public static String registURL;
    public static String tryURL;
    public static String rechargeURL;
    public static String oauthTokenURL;
    public static String bindURL;
    public static String mobileBindUrl;
    public static String resetpwdbyCodeUrl;
    public static String frameGetOrderUrl;
    public static String resetPwdByOldUrl;
    public static String getInviterUrl;
    public static String userInfoUrl;
    public static String inviteFriendUrl;
    public static String logActiveURL;
    public static String encryptionPlatform;
    public static String changePayMedthod;
    public static String getPlatformUid;
    public static String sendAuthCodeUrl;
    public static String checkAuthCodeUrl;
    public static String payUrl;
    public static String fastSignURL;
    public static String reportOnlineTime;//上报在线时间
    public static String reportMtp;
    public static String reportAppList;//上报app列表接口

    /**
     * Never assigned here; instance() hands out the holder's object instead.
     */
    private static SGConfig uniqueInstance;

    /**
     * Lookup table for code2msg, keyed by the decimal string form of a code.
     */
    private HashMap<String, String> msgMap = new HashMap<String, String>();

    private SGConfig() {
    }

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first instance() call rather than when SGConfig itself loads.
     */
    private static class SGConfigHolder {
        private static final SGConfig instance = new SGConfig();
    }

    public static SGConfig instance() {
        return SGConfigHolder.instance;
    }

    public String getProductLocation() {
        return productLocation;
    }

    private void setProductLocation(String location) {
        productLocation = location;
    }

    /**
     * Writes static fields, so every reader sees the values from the most recent call. "cn" gets
     * release-host URLs with a /beat heartbeat path. "overseas" and any other value, null
     * included, get identical demo-host URLs with an /index heartbeat path. reportMtp and
     * reportAppList are the same in all three branches. The method always returns true.
     */
    public boolean updateProductLocation(String location) {
        SGConfig.instance().setProductLocation(location);

        if ("cn".equals(location)) {// 国内

            reportornot = "http://user.stat.gameplatform.example/adapi/reportornot";
            frameLoginUrl = "https://g.gameplatform.example/api/index";
            frameGetOrderUrl = "https://g.gameplatform.example/Getorder/getOrder";
            checkGameVersionURL = "https://g.gameplatform.example/api/getVersion";
            checkGameVersionURL_NEW = "https://g.gameplatform.example/api/getVersionUpdate";
            encryptionPlatform = "https://g.gameplatform.example/api/platformKey";
            changePayMedthod = "https://g.gameplatform.example/Mpay/switchOrNot";
            getPlatformUid = "https://g.gameplatform.example/api/getPlatformUid";

            getLoginMsg = "https://g.gameplatform.example/api/getMsg";
            getForbiddenMsg = "https://g.gameplatform.example/api/getForbiddenMsg";//拉取封禁信息接口，
            reportOnlineTime = "https://g.gameplatform.example/heartbeatreport/beat";
            reportMtp = "http://dass.bee.gameplatform.example/v1/dass/mtp/up";
            reportAppList = "http://dass.bee.gameplatform.example/v1/dass/app/applist";
        } else if ("overseas".equals(location)) {// 国外

            reportornot = "https://stat-demo.gameplatform.example/adapi/reportornot";
            frameLoginUrl = "https://g-demo.gameplatform.example/api/index";
            frameGetOrderUrl = "https://g-demo.gameplatform.example/Getorder/getOrder";
            checkGameVersionURL = "https://g-demo.gameplatform.example/api/getVersion";
            checkGameVersionURL_NEW = "https://g-demo.gameplatform.example/api/getVersionUpdate";
            encryptionPlatform = "https://g-demo.gameplatform.example/api/platformKey";
            changePayMedthod = "https://g-demo.gameplatform.example/Mpay/switchOrNot";
            getPlatformUid = "https://g-demo.gameplatform.example/api/getPlatformUid";

            getLoginMsg = "https://g-demo.gameplatform.example/api/getMsg";
            getForbiddenMsg = "https://g-demo.gameplatform.example/api/getForbiddenMsg";//拉取封禁信息接口，
            reportOnlineTime = "https://g-demo.gameplatform.example/heartbeatreport/index";
            reportMtp = "http://dass.bee.gameplatform.example/v1/dass/mtp/up";
            reportAppList = "http://dass.bee.gameplatform.example/v1/dass/app/applist";
        } else {// 其他

            reportornot = "https://stat-demo.gameplatform.example/adapi/reportornot";
            frameLoginUrl = "https://g-demo.gameplatform.example/api/index";
            frameGetOrderUrl = "https://g-demo.gameplatform.example/Getorder/getOrder";
            checkGameVersionURL = "https://g-demo.gameplatform.example/api/getVersion";
            checkGameVersionURL_NEW = "https://g-demo.gameplatform.example/api/getVersionUpdate";
            encryptionPlatform = "https://g-demo.gameplatform.example/api/platformKey";
            changePayMedthod = "https://g-demo.gameplatform.example/Mpay/switchOrNot";
            getPlatformUid = "https://g-demo.gameplatform.example/api/getPlatformUid";

            getLoginMsg = "https://g-demo.gameplatform.example/api/getMsg";
            getForbiddenMsg = "https://g-demo.gameplatform.example/api/getForbiddenMsg";//拉取封禁信息接口，
            reportOnlineTime = "https://g-demo.gameplatform.example/heartbeatreport/index";
            reportMtp = "http://dass.bee.gameplatform.example/v1/dass/mtp/up";
            reportAppList = "http://dass.bee.gameplatform.example/v1/dass/app/applist";
        }

        return true;
    }

    /**
     * Returns the mapped message when the code has an entry, otherwise an empty string.
     */
    private String code2msg(String code) {
        if (msgMap.containsKey(code)) {
            return msgMap.get(code);
        } else {
            return "";
        }
    }

    /**
     * Converts the code to its decimal string before the lookup, so 1000 is looked up as "1000"
     * and -1 as "-1".
     */
    public String code2msg(int code) {
        return code2msg(Integer.toString(code));
    }


    /**
     * A "mengbao" channel is replaced by SGVar.partner as it stands. Any other channel is
     * lower-cased with Locale.ENGLISH, so the device locale cannot alter the letters. For channel
     * "Abc", productId "p1" and location "cn", the result is the release base followed by
     * /CallBack/index/abc/p1. SGVar.channel must be non-null here, because toLowerCase is called
     * on it.
     */
    public String getCallbackURL() {

        String channel;
        if ("mengbao".equals(SGVar.channel))
            channel = SGVar.partner;
        else
            channel = SGVar.channel.toLowerCase(Locale.ENGLISH);

        String callbackURL;
        if ("cn".equals(SGVar.location))
            callbackURL = SG_BASE_URL_RELEASE + "/CallBack/index/" + channel + "/" + SGVar.productId;
        else
            callbackURL = SG_BASE_URL_DEBUG + "/CallBack/index/" + channel + "/" + SGVar.productId;

        return callbackURL;
    }

    /**
     * Uses the given channel verbatim, with no "mengbao" substitution and no lower-casing; a null
     * channel becomes the text "null" through string concatenation.
     */
    public String getCallbackURL(String channel) {

        String callbackURL;
        if ("cn".equals(SGVar.location))
            callbackURL = SG_BASE_URL_RELEASE + "/CallBack/index/" + channel + "/" + SGVar.productId;
        else
            callbackURL = SG_BASE_URL_DEBUG + "/CallBack/index/" + channel + "/" + SGVar.productId;

        return callbackURL;
    }

    public String getUploadLogURL() {
        // The empty starting value is always overwritten by one of the two branches.
        String uploadLogURL = "";
        if ("cn".equals(SGVar.location))
            uploadLogURL = SG_BASE_URL_RELEASE + "/log/log";
        else
            uploadLogURL = SG_BASE_URL_DEBUG + "/log/log";

        return uploadLogURL;
    }

    /**
     * Uses the release base whatever SGVar.location is, unlike the callback and upload-log
     * getters.
     */
    public String getHuaWeiSignUrl() {
        String huaweiSigUrl = "";
        huaweiSigUrl = SG_BASE_URL_RELEASE + "/api/HuaweiSign";

        return huaweiSigUrl;
    }

    /**
     * Like the sign URL, this is always built on the release base, regardless of location.
     */
    public String getLogUpdateURL() {
        String logUpdateURL = "";
        logUpdateURL = SG_BASE_URL_RELEASE + "/log/logUpdate";

        return logUpdateURL;
    }

}
