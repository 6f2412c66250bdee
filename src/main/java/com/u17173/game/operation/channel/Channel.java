/*
 * Works out the distribution channel name once and keeps it in a singleton; getInstance returns
 * null before either init. The config-based init picks a reader by packType. An unknown or missing
 * packType falls back to packId, then to the Walle reader. Any empty result becomes "default". The
 * String-based init stores the given name as is.
 */
package com.u17173.game.operation.channel;

import android.app.Application;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.u17173.easy.common.EasyString;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.config.InitConfig;
import com.u17173.game.operation.config.PackTypeEnum;
import com.u17173.game.operation.data.logger.G17173Logger;

/**
 * 渠道工具类.
 */
public class Channel {

    private static Channel instance;

    private String channelName;

    public static Channel getInstance() {
        return instance;
    }

    public static void init(Application application, InitConfig initConfig) {
        instance = new Channel(application, initConfig);
    }

    public static void init(String channelName) {
        // No "default" substitution here, so a null or empty name is kept as given.
        instance = new Channel(channelName);
    }

    private Channel(Application application, InitConfig initConfig) {
        channelName = resolveChannel(application, initConfig);
        // Catches null or empty results from any reader, including a CONFIG packId left unset.
        if (EasyString.isEmpty(channelName)) {
            channelName = "default";
        }
    }

    private Channel(String channelName) {
        this.channelName = channelName;
    }

    public String getName() {
        return channelName;
    }

    /**
     * Example: "abc-01" gives "abc", and a name with no dash is returned whole. "-" splits to an
     * empty array, so the name itself is returned.
     */
    public String getParentName() {
        // 子渠道名格式为"parent-child"，取前半部分作为父渠道名
        String[] split = channelName.split("-");
        if (split.length > 0) {
            return split[0];
        } else {
            return channelName;
        }
    }

    private String resolveChannel(Application application, InitConfig initConfig) {
        String packType = initConfig.packType;

        // A null check is needed because switching on a null String throws NullPointerException.
        // Values matching no case fall through to the fallback below.
        if (packType != null) {
            switch (packType) {
                case PackTypeEnum.KUAISHOU:
                    G17173Logger.getInstance().d(G17173.logTag, "read kuaishou cahnnel");
                    return readKuaishouChannel(application);
                case PackTypeEnum.TENCENT:
                    G17173Logger.getInstance().d(G17173.logTag, "read tencent cahnnel");
                    return readTencentChannel(application);
                case PackTypeEnum.TOUTIAO:
                    G17173Logger.getInstance().d(G17173.logTag, "read toutiao cahnnel");
                    return readToutiaoChannel(application);
                case PackTypeEnum.WALLE:
                    G17173Logger.getInstance().d(G17173.logTag, "read walle cahnnel");
                    return readWalleChannel(application);
                case PackTypeEnum.CONFIG:
                    G17173Logger.getInstance().d(G17173.logTag, "read config cahnnel");
                    // May be null or empty; the constructor then replaces it with "default".
                    return initConfig.packId;
            }
        }

        // 回退逻辑
        return EasyString.isNotEmpty(initConfig.packId)
        ? initConfig.packId
        : readWalleChannel(application);
    }

    private String readWalleChannel(Application application) {
        // Returns "default" when the APK carries no Walle channel info.
        return ChannelUtil.getChannelOrDefault(application, "default");
    }

    private String readToutiaoChannel(Application application) {
        return HumeSDK.getChannel(application);
    }

    private String readTencentChannel(Application application) {
        return ChannelReaderUtil.getChannel(application);
    }

    private String readKuaishouChannel(Application application) {
        return TurboHelper.getChannel(application);
    }
}
