/*
 * Collects the SDK's shared constants: version text, server endpoint URLs built by joining a base
 * URL with a path name, request and response key names, numeric result codes, and methods that
 * pick agreement page URLs. Endpoint strings are joined once, during class initialization, in
 * declaration order. Later changes to a base field therefore leave the derived endpoints
 * unchanged. The agreement methods instead read the mutable isAD and NEW_TIME fields on every
 * call, so their result follows the current values of those fields.
 */
package com.pelritec.sdk;

public class PelriTecConstant {

    public static final String CX_SDK_UPDATE_FLAG = "HB";
    //版本号
    public static final String SDK_VERSIOND = "2.3.20";
    /**
     * Not final. The *_FIRST methods read it on each call, so with isAD true the value "202401"
     * yields an agreement URL under /agreements/202401/, and assigning a new value switches that
     * path segment.
     */
    public static String NEW_TIME = "202401";
    /**
     * Used in SDK_VERSION_DES, which joins version, date and author as "V" + version + " @" + date
     * + " by " + author. Because all three parts are compile-time constants, the combined string
     * is a constant as well.
     */
    public static final String SDK_AUTHOR = "sdkvendor";
    //发行时间
    public static final String SDK_DATE = "2025-8-7 17:27:56";
    //SDK版本号＋发行日期＋发行人
    public static final String SDK_VERSION_DES = "V" + SDK_VERSIOND+" @"+ SDK_DATE +" by " + SDK_AUTHOR;

    /**
     * These base URLs are private and non-final. The public endpoints below copy the joined string
     * when the class initializes, so reassigning a base afterwards would not change, for example,
     * CX_HB_GETROLE.
     */
    private static String CX_API_BASE_URL = "https://g.sdk-vendor.example/api/";
    private static String CX_STAT_BASE_URL ="http://user.stat.sdk-vendor.example/user/";
    //角色信息
    public static String CX_API_GETROLE = CX_STAT_BASE_URL + "getRoleByUid";
    public static String CX_HB_GETROLE = CX_API_BASE_URL + "getinfo";
    public static String CX_HB_GETAPKURL = CX_API_BASE_URL + "getpack";
    /**
     * Written out in full rather than built from LY_USER_BASE_URL, although the two share the same
     * path prefix.
     */
    public static String CX_HB_GETTOKEN = "https://user.sdk-vendor.example/Ucapi/getToken";

    private static String CX_DASS_BASE_URL ="http://dass.bee.sdk-vendor.example/v1/";
    public static String CX_API_RECHARGE_VIP = CX_DASS_BASE_URL + "dass/vip/get";

    //user base url
    private static final String LY_USER_BASE_URL= "https://user.sdk-vendor.example/Ucapi/";
    //pay base url
    private static final String LY_PAY_BASE_URL = "https://pay.sdk-vendor.example/Pay/";
    /**
     * LY_USER_BASE_URL and LY_PAY_BASE_URL are final, but every public endpoint derived from them
     * is non-final, so other code can overwrite a single endpoint without affecting the rest.
     */
    public static String LY_REGLIMIT_URL = LY_USER_BASE_URL+"getUserLimit";

    //注册地址
    public static String LY_REGIST_URL = LY_USER_BASE_URL+"userReg";

    //发送绑定短信验证
    public static String LY_SENDAUTHCODE_URL = LY_USER_BASE_URL+"sendBindSms";

    //游客接口
    public static String LY_TRY_URL = LY_USER_BASE_URL+"visitor";

    //游客短信验证
    public static String LY_CHECKVISITORSMS_URL = LY_USER_BASE_URL+"checkVisitorSms";

    //登录接口
    public static String LY_LOGIN_URL = LY_USER_BASE_URL+"login";

    //验证短信码
    public static String LY_CHECKAUTHCODE_URL = LY_USER_BASE_URL+"checkPhoneSms";

    //绑定手机号
    public static String LY_MOBILEBIND_URL = LY_USER_BASE_URL+"bindPhone";

    //检查登录
    public static String LY_USERINFO_URL = LY_USER_BASE_URL+"checkLogin";

    //退出帐号
    public static String LY_LOGOUT_URL = LY_USER_BASE_URL+"logout";

    //解绑
    public static String LY_SENUNBINDCODE_URL = LY_USER_BASE_URL+"sendUnbindSms";
    public static String LY_MOBILEUNBIND_URL = LY_USER_BASE_URL+"unbindPhone";

    //验证实名制
    public static String LY_SETIDENTIFYCARD_URL = LY_USER_BASE_URL+"setIdentifyCard";

    //发送重置密码短信
    public static String LY_SENDRESTPWDSMS_URL = LY_USER_BASE_URL+"sendRestPwdSms";

    //重置密码
    public static String LY_RESETPWDBYCODE_URL = LY_USER_BASE_URL+"gameForgetPwd";
    //修改密码
    public static String LY_RESETPWDBYOLD_URL = LY_USER_BASE_URL+"updatePwdByOld";

    //获取账户余额
    public static String LY_ACCOUNTINFO_URL = LY_PAY_BASE_URL+"getAccount";

    //充值下单接口
    public static String LY_GETORDER_URL = LY_PAY_BASE_URL+"createOrder";

    //获取充值渠道
    public static String LY_PAYCHANNELS_URL = LY_PAY_BASE_URL+"payChannels";

    //获取充值渠道
    public static String LY_NEW_PAYCHANNELS_URL = LY_PAY_BASE_URL+"newPayChannels";

    //初始化充值
    public static String LY_PAYINIT_URL = LY_PAY_BASE_URL+"payInit";

    //创建支付宝二维码
    public static String LY_ZFB_QR_URL = LY_PAY_BASE_URL+"createQr";

    /**
     * These CX_ endpoints also join onto LY_USER_BASE_URL, so they sit under the same user path as
     * the LY_ group above.
     */
    public static String CX_REGIST_INDENITFY_URL = LY_USER_BASE_URL+"userRegister";
    public static String CX_PHONE_LOGIN_CODE= LY_USER_BASE_URL+"sendSms";
    public static String CX_PHONE_LOGIN = LY_USER_BASE_URL+"phonelogin";
    public static String CX_CHANGE_PHONE_URL= LY_USER_BASE_URL+"changeBind";
    public static String CX_CHANGE_PHONE_CODE_URL = LY_USER_BASE_URL+"sendChangeBindSms";
    public static String CX_CHECK_PHONE_CODE_URL = LY_USER_BASE_URL+"sendChangeUnbindSms";
    public static String CX_CHECK_PHONE_URL = LY_USER_BASE_URL+"checkUnBindSms";
    public static String CX_GET_INDENTIFY_OLD= LY_USER_BASE_URL+"getIndentify";
    public static String CX_EDIT_INDENTIFY = LY_USER_BASE_URL+"editIndentify";
    public static String CX_ISINDENTIFY = LY_USER_BASE_URL+"isindentify";
    /**
     * The path "sendrestpwdsms" differs from LY_SENDRESTPWDSMS_URL's "sendRestPwdSms" only in
     * letter case. The two remain separate strings.
     */
    public static String CX_SENDCHANGEPWDCODE_URL = LY_USER_BASE_URL+"sendrestpwdsms";
    public static String CX_CHANGENEWPWD_URL = LY_USER_BASE_URL+"resetPwdByPhone";
    public static String CX_CHECK_REGISTER = LY_USER_BASE_URL+"checkRegister";


    //返回码
    public static final int CODE_SUCC = 1000;
    /**
     * Response keys here are capitalized ("Code", "Msg", "Data"). S_MSG and S_DATA further down
     * hold lowercase "msg" and "data", so the two sets name different keys and are not
     * interchangeable.
     */
    public static final String S_CODE = "Code";
    public static final String S_CODEMSG = "Msg";
    public static final String S_CODEDATA = "Data";

    //登录相关
    public static final String S_USER_ID = "uid";
    public static final String S_USER_NAME = "uname";
    public static final String S_V_TOKEN = "vtoken";
    public static final String S_BIND_MOBILE = "phone";
    public static final String S_MOBILE = "mobile";

    //重置密码
    public static final String S_USER_OLD_PASS = "oldpwd";
    public static final String S_USER_NEW_PASS = "newpwd";
    /**
     * Holds the same text as S_PASSWORD, so either constant produces the key "password".
     */
    public static final String S_USER_PASS = "password";

    //上报参数
    public final static String S_ORDER_ID = "orderId";
    public final static String S_GOODS_ID = "goodsId";
    public final static String S_GAME  = "game";
    public final static String S_PLATFORM  = "platform";
    public final static String S_DEVICE_ID  = "deviceId";
    public final static String S_DEVICE_MODEL  = "deviceModel";
    public final static String S_DEVICE_TYPE  = "deviceType";
    public final static String S_WIFI_SSID  = "wifiSsid";
    public final static String S_SDK_VERSION  = "sdkVersion";
    public final static String S_GAME_VERSION  = "gameVersion";
    public final static String S_SDK_PLATFORM  = "sdk_platform";




    //is trial
    public static final String S_IS_TRIAL = "is_trial";

    public static final String S_EMPTY = "";
    public static final String S_FLAG = "flag";

    /**
     * Local failure codes start at -990000 and step down by one for each case, to -990010. This
     * keeps them apart from the success code 1000.
     */
    public static final int CODE_UNKNOWN_ERR = -990000;
    public static final int CODE_DATA_NOT_JSON = -990001;
    public static final int CODE_DATA_LOST_INFO = -990002;
    public static final int CODE_UNKNOWN_HOST = -990003;
    public static final int CODE_NET_IO_ERR = -990004;
    public static final int CODE_NET_UNKNOWN_ERR = -990005;
    public static final int CODE_NET_TIMEOUT = -990006;
    public static final int CODE_SDK_NOT_INIT = -990007;
    public static final int CODE_SERVER_INIT_FAIL = -990008;
    public static final int CODE_NO_VALID_USER_LOGIN = -990009;
    public static final int CODE_ACCOUNT_PAGE_CLOSE = -990010;



    /**
     * A bare number; the code that reads it decides the time unit.
     */
    public static final int N_HTTP_TIME_OUT = 20;
    public static final String S_LENGTH = "length";
    public static final String S_ERRON = "errno";
    public static final String S_ERRMSG = "errmsg";
    //http post
    public static final String S_HTTP_POST_BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";

    //商店错误码
    private static final int _CODE_STORE_ = -991000;
    /**
     * Each store code is the base plus an offset, for example -991000 + 1 = -990999 and -991000 +
     * 19 = -990981. The whole range stays below the -990000 to -990010 block, so the two groups
     * cannot collide.
     */
    public static final int CODE_STORE_GET_ORDER_ERR = _CODE_STORE_+1;
    public static final int CODE_STORE_PAGE_CLOSE = _CODE_STORE_+2;
    public static final int CODE_STORE_USER_CANCEL = _CODE_STORE_+3;
    public static final int CODE_STORE_OTHER_IN_ACTION = _CODE_STORE_+4;
    public static final int CODE_STORE_RECEIPT_UP_FAILED = _CODE_STORE_+5;
    public static final int CODE_STORE_GOOGLEPLAY_IN_INIT = _CODE_STORE_+6;
    public static final int CODE_STORE_GOOGLEPLAY_NO_SERVICE = _CODE_STORE_+7;
    public static final int CODE_STORE_GOOGLEPLAY_KEY_EMPTY = _CODE_STORE_+8;
    public static final int CODE_STORE_GOOGLEPLAY_SKU_INVALID = _CODE_STORE_+9;
    public static final int CODE_STORE_GOOGLEPLAY_INTERUPT = _CODE_STORE_+10;
    public static final int CODE_STORE_GOOGLEPLAY_INTERUPT_LOCAL = _CODE_STORE_+11;
    public static final int CODE_STORE_MOL_ERR = _CODE_STORE_+12;
    public static final int CODE_STORE_GASH_URL_DATA_EMPTY = _CODE_STORE_+13;
    public static final int CODE_STORE_KX_TOKEN_ERROR = _CODE_STORE_+14;
    public static final int CODE_STORE_PAYPAL_ERROR = _CODE_STORE_+15;
    public static final int CODE_STORE_MOL_PAYOUT_URL_EMPTY = _CODE_STORE_+16;
    public static final int CODE_STORE_QIHOO_TOKEN_EXPIRED = _CODE_STORE_+17;
    public static final int CODE_STORE_FAIL = _CODE_STORE_+18 ;
    public static final int CODE_STORE_IN_PROCESS = _CODE_STORE_+19 ;

    //协议
    public static  boolean isAD = false;
    /**
     * When isAD is true, returns the dated agreement page built from NEW_TIME. Otherwise returns
     * the fixed USER_PROTOCOL_CX. That constant is declared further down, which is allowed inside
     * a method body.
     */
    public static String USER_PROTOCOL_FIRST(){
        if(isAD){
            return "https://www.sdk-vendor.example/agreements/"+ NEW_TIME +"/protocol.html";
        }else {
            return USER_PROTOCOL_CX;
        }
    };
    /**
     * Same switch as USER_PROTOCOL_FIRST, choosing between the dated privacy page and
     * POLICY_PROTOCOL_CX.
     */
    public static String POLICY_PROTOCOL_FIRST(){
        if(isAD){
            return "https://www.sdk-vendor.example/agreements/"+ NEW_TIME +"/privacy.html";
        }else {
            return POLICY_PROTOCOL_CX;
        }
    };

    /**
     * Same switch, falling back to OTHER_PROTOCOL when isAD is false.
     */
    public static String OTHER_PROTOCOL_FIRST(){
        if(isAD){
            return "https://www.sdk-vendor.example/agreements/"+ NEW_TIME +"/3rd-sdk.html";
        }else {
            return OTHER_PROTOCOL;
        }
    }

    /**
     * Unlike the other three methods, the fallback here is an inline literal rather than a named
     * constant, so changing it means editing this method.
     */
    public static String KIDS_PROTOCOL_FIRST(){
        if(isAD){
            return "https://www.sdk-vendor.example/agreements/"+ NEW_TIME +"/privacy-kids.html";
        }else {
            return "https://www.sdk-vendor.example/sdk/privacy-kids.html";
        }
    }

    /**
     * Fixed fallbacks returned by the *_FIRST methods while isAD is false.
     */
    public static final String USER_PROTOCOL_CX = "https://www.sdk-vendor.example/sdk/protocol.html";
    public static final String POLICY_PROTOCOL_CX = "https://www.sdk-vendor.example/sdk/privacy.html";
    public static final String OTHER_PROTOCOL = "https://www.sdk-vendor.example/sdk/3rd-sdk.html";

    public static final String S_MSG = "msg";
    public static final String S_DATA = "data";
    public static final String S_ORIGINAL_DATA="_original_data_";
    public static final String S_RETURN = "return";
    public static final String S_STATUS = "status";
    public static final String S_SMSCODE= "smscode";
    public static final String S_GENDER= "gender";
    public static final String S_EMAIL= "email";

    public static final String S_USERNAME= "username";
    public static final String S_PASSWORD = "password";
    public static final String S_SERVER_ID = "serverId";
    public static final String S_ORDER_TYPE = "orderType";
    public static final String S_AMOUNT = "amount";
    public static final String S_PAY_PARAM = "payParam";
    public static final String S_BALANCE = "balance";
    public static final String S_TYPE = "type";
    public static final String S_TOKEN = "token";
    public static final String S_NOTIFY = "notify";
    public static final String S_TIMESTAMP = "timestamp";


    /**
     * Key names for registration and channel attribution values sent with requests.
     */
    public static final String S_REG_IP = "regip";
    public static final String S_AD_CHANNEL_ID = "adChannelId";
    public static final String S_AD_CHANNEL_CHILD_ID = "adChannelChildId";
    public static final String S_SRC = "src";

    //pintai
    public static final String PT_REGIST_SRC_NAME = "Android";
    public static final String PT_REGIST_ANDROID = "1";

    //ui handle flag

    public static final String GOODS_ID = "goods_id";
    /**
     * The stored key text is "goods_anmount". Any code reading the value must use this constant or
     * that exact spelling to match.
     */
    public static final String GOODS_AMOUNT = "goods_anmount";
    public static final String TOUCHUAN  = "goods_touchuan";
    public static final String GOODS_INFO = "goods_info";
    public static final String GOODS_DESC = "goods_desc";
    public static final String LY_USER_LIMIT = "ly_user_limit";
    public static final String CHARGER_NUM = "charger_num";

    /**
     * Orientation is passed as an int code: 1 for landscape, 2 for portrait.
     */
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_PORTRAIT = 2;


    /**
     * Storage key names. Several stored strings differ from their field names, for example
     * CX_SP_USERINFO_TRIAL_TIME is stored as "OnLineTime" and CX_SP_USERINFO_ISSHOWNOTICE_KEY as
     * "display".
     */
    public static final String CX_SP_USERINFO= "userinfo";
    public static final String CX_SP_USERINFO_TRIAL_TIME= "OnLineTime";
    public static final String CX_SP_USERINFO_NOTICE_KEY= "announcement";
    public static final String CX_SP_USERINFO_EXT1_KEY= "ext1";
    public static final String CX_SP_USERINFO_EXT2_KEY= "ext2";
    public static final String CX_SP_USERINFO_EXT3_KEY= "ext3";
    public static final String CX_SP_USERINFO_PROHIBIT_KEY= "prohibit";
    public static final String CX_SP_USERINFO_ISSHOWNOTICE_KEY= "display";
    public static final String CX_SP_USERINFO_MSG_KEY = "wechatMsg";
    public static final String CX_SP_USERINFO_SERVICES_KEY = "supportMsg";


    /**
     * A separate version string from SDK_VERSIOND, so each can change without the other.
     */
    public static final String NOW_PAY_VERSION= "2.1.29";
    public static final String IS_GO_TO_USER_CENTER= "is_go_to_user_center";
}
