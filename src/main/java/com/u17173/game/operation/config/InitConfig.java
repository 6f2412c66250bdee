package com.u17173.game.operation.config;

import com.u17173.game.operation.data.Env;

/**
 * Fields are public and read directly; defaults apply to any value the host leaves unset.
 */
public class InitConfig {

    /**
     * 应用编号.
     */
    public String appId;
    /**
     * 应用密钥.
     */
    public String appKey;
    /**
     * 应用环境 -1 unit test, 1 qa, 2 demo, 3 product, 其他 dev.
     */
    public int env;
    /**
     * 游戏ID.
     */
    public long gameId;
    /**
     * 买量渠道号.
     */
    public String code = "c17173";
    /**
     * TD游戏分析应用 id.
     */
    public String tdgaAppId;
    /**
     * TD游戏分析开关
     */
    public boolean tdgaEnable;
    /**
     * 显示支付结果时的 toast.
     */
    public boolean showPayResultToast = true;
    /**
     * reYun 开关.
     */
    public boolean reYunEnable = true;
    /**
     * reYun 应用id.
     */
    public String reYunAppId;
    /**
     * TalkingData 开关.
     */
    public boolean talkingDataEnable = true;
    /**
     * TalkingData 应用 id.
     */
    public String talkingDataAppId;
    /**
     * sdk渠道打包方式（walle | tencent | kuaishou | toutiao | config）.
     */
    public String packType = "walle";
    /**
     * sdk渠道打包的渠道号.
     */
    public String packId;
    /**
     * 第三方的运营渠道.
     */
    public String thirdGameOperationPlatform;
    /**
     * 第三方的埋点渠道.
     */
    public ThirdEventTrackPlatform thirdEventTrackPlatform;
    /**
     * 打包时间戳.
     */
    public long packTimestamp;
    /**
     * 测试配置.
     */
    public DebugConfig debugConfig;
    /**
     * 实名认证弹窗是否允许取消.
     */
    public boolean authenticateRealNameCancelable = false;
    /**
     * 首次启动需要实名认证时，是否弹起游戏内实名认证弹窗.
     */
    public boolean firstRealNameAuthShowDialog = true;
    /**
     * 微信支付AppId.
     */
    public String wxPayAppId;
    /**
     * 是否使用BI上报
     */
    public boolean biEnable = true;
    /**
     * 上传级别.
     */
    public int uploadLevel = 10;

    /**
     * 开启调试模式.
     */
    public boolean debug = false;

    /**
     * Any number not listed, including 0, maps to DEV.
     */
    public Env getEnv() {
        switch (env) {
            case -1:
                return Env.UNIT_TEST;
            case 1:
                return Env.QA;
            case 2:
                return Env.DEMO;
            case 3:
                return Env.PRODUCT;
            default:
                return Env.DEV;
        }
    }

    /**
     * Raw value, which may differ from getEnv for unlisted numbers that all map to DEV.
     */
    public int getEnvValue() {
        return env;
    }
}
