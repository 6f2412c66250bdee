/*
 * Singleton front end that a game calls for SDK startup, login, logout, real-name checks, payment
 * and forwarding of Activity lifecycle events. onApplicationInit builds the instance from a
 * bundled JSON config and registers event tracking platforms. afterPermissionResultInit then sets
 * up the data service and an optional third-party operation platform, and fetches device ids. When
 * the ids arrive, it syncs server time and then server config on the main thread. Login, logout,
 * switchAccount, pay and most lifecycle calls go to the third-party platform when one was created,
 * and otherwise use the built-in dialogs. All of these share the serverConfig, the current
 * Activity held by ActivityHolder, and the loggedIn, logoutInProgress and accountLogin flags.
 */
package com.u17173.game.operation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.u17173.android.did.DeviceIdFetcher;
import com.u17173.android.did.DeviceIdInfo;
import com.u17173.android.did.FetchDeviceInfoCallback;
import com.u17173.easy.common.EasyApp;
import com.u17173.easy.common.EasyAppLifecycle;
import com.u17173.easy.common.EasyLocale;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.game.operation.channel.Channel;
import com.u17173.game.operation.config.InitConfig;
import com.u17173.game.operation.config.SpConfig;
import com.u17173.game.operation.config.SpConfigImpl;
import com.u17173.game.operation.config.ThirdEventTrackPlatform;
import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.data.Env;
import com.u17173.game.operation.data.Lib;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.exception.G17173MonitorException;
import com.u17173.game.operation.data.logger.G17173Logger;
import com.u17173.game.operation.data.model.CreateOrderParams;
import com.u17173.game.operation.data.model.LoginResult;
import com.u17173.game.operation.data.model.PayResult;
import com.u17173.game.operation.data.model.RealNameInfo;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.data.model.RoleInfo;
import com.u17173.game.operation.data.model.ServerConfig;
import com.u17173.game.operation.data.model.ServerTime;
import com.u17173.game.operation.data.model.Update;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.event.ReYunPlatform;
import com.u17173.game.operation.event.TalkingDataPlatform;
import com.u17173.game.operation.event.TrackPlatform;
import com.u17173.game.operation.pay.PayResultCallback;
import com.u17173.game.operation.pay.page.PayDialog;
import com.u17173.game.operation.plugin.cs.CustomerServiceLauncher;
import com.u17173.game.operation.plugin.scancode.ScanCodeLauncher;
import com.u17173.game.operation.update.UpdateDialog;
import com.u17173.game.operation.user.AgreementDialog;
import com.u17173.game.operation.user.AgreementListener;
import com.u17173.game.operation.user.LoginStateListener;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.user.page.UserDialog;
import com.u17173.game.operation.user.timer.GameTimer;
import com.u17173.game.operation.util.AgreementUtil;
import com.u17173.game.operation.util.DeviceIdUtil;
import com.u17173.game.operation.util.LoginDialogShowingChecker;
import com.u17173.game.operation.util.LoginScheduler;
import com.u17173.game.operation.util.PayOrderParamsChecker;
import com.u17173.easy.common.EasyQuickClickChecker;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.util.ScanCodeStartController;
import com.u17173.game.operation.util.StringUtil;
import com.u17173.game.operation.util.TimeUtil;
import com.u17173.game.operation.util.UserAgent;
import com.u17173.game.operation.util.UserUtil;
import com.u17173.game.operation.view.FloatWindowHelper;
import com.u17173.game.operation.view.G17173Toast;
import com.u17173.game.operation.view.LoadingDialog;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ResponseException;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.u17173.game.operation.data.enumtype.PayResultCodeTypeEnum;

/**
 * <p>
 * 1 .初始化 {@link G17173#onApplicationInit(Application)}, {@link G17173#afterPermissionResultInit(Application)}
 * <p>
 * 2.调用 根据实际情况调用 {@link #login(Activity)}, {@link #switchAccount(Activity)}, {@link #logout(Activity)}, {@link #logoutG17173(Activity, boolean)} 方法
 * <p>
 * 3.充值接口 {@link G17173#pay(Activity, CreateOrderParams, PayResultCallback)}, {@link #getOrderInfo()},
 * <p>
 * 4.回调设置 {@link G17173#setLoginStateListener(LoginStateListener)} , {@link #notifyLoginSuccess(LoginResult)},
 */
public class G17173 {
    /**
     * Tag passed to G17173Logger by this class and by the device-info callback.
     */
    public static String logTag = G17173.class.getSimpleName();

    /**
     * Assigned only in onApplicationInit, so getInstance returns null before that call.
     */
    private volatile static G17173 instance;

    private Application app;
    private InitConfig initConfig;
    /**
     * Key-value store opened under a fixed name; authenticateRealName keeps its first-call marker
     * here.
     */
    private SpConfig config;
    /**
     * Built from the config's environment and app key, then handed to DataManager.init and to the
     * third-party platform's init.
     */
    private Lib lib;
    private String deviceId;
    private DeviceIdInfo deviceIdInfo;
    private @Nullable LoginStateListener loginStateListener;
    /**
     * Non-null only when the configured platform class loaded. While set, login, logout, pay,
     * switchAccount and lifecycle calls are routed to it, and the built-in float menu is not
     * shown.
     */
    private ThirdGameOperationPlatform gameOperationPlatform;
    /**
     * Set only on the built-in pay path, and cleared after the first notifyPayFinish, so each
     * payment reports to its callback at most once.
     */
    private @Nullable PayResultCallback payResultCallback;
    private RoleInfo roleInfo;
    /**
     * Last order passed to pay, saved after its game id has been filled in.
     */
    private CreateOrderParams orderInfo;
    /**
     * Created lazily on first login so rapid repeated login calls can be dropped; payClickChecker
     * does the same for pay.
     */
    private EasyQuickClickChecker loginClickChecker;
    private EasyQuickClickChecker payClickChecker;
    /**
     * Reset to null in onCreate and onDestroy, so the next show or hide builds a helper for the
     * new Activity.
     */
    private @Nullable FloatWindowHelper floatMenu;

    // 默认为 60
    private int captchaRefreshTime = 60;

    // 服务器时间偏移值（单位：秒）
    private int serverTimeOffset = 0;

    /**
     * Holds the defaults from createDefaultServerConfig until fetchServerConfig replaces the whole
     * object.
     */
    private ServerConfig serverConfig;

    // 登录的标志
    private boolean loggedIn;
    // 登出的标志
    private boolean logoutInProgress;
    // 是否切换账号
    private boolean accountLogin;
    
    private boolean bindMobileAfterPay = false;

    /**
     * Guards afterPermissionResultInit and is checked by login, which refuses to run until it is
     * true.
     */
    private boolean initialized;

    /**
     * The init config must load first because the logger's debug flag, the signature lib and
     * Channel.init all read it. A missing or malformed asset throws here, so onApplicationInit
     * never assigns the instance.
     */
    private G17173(Application app) {
        this.app = app;
        this.initConfig = loadInitConfig(app);
        G17173Logger.getInstance().setDebug(initConfig.debug);

        config = new SpConfigImpl("G17173");
        lib = new SignatureLib(app, initConfig.getEnvValue(), initConfig.appKey);

        Channel.init(app, initConfig);

        this.serverConfig = createDefaultServerConfig();

        ForegroundMonitor.install(this.app);

        // 客服
        CustomerServiceLauncher.init(app);
    }

    /**
     * Reads the whole asset in 4 KB chunks into memory, decodes the bytes with the platform
     * default charset and maps the JSON onto InitConfig. IO and parse errors are rethrown as
     * Resources.NotFoundException. Both streams are closed in finally, and a failure to close is
     * only printed.
     */
    private InitConfig loadInitConfig(Application app) {
        InputStream in = null;
        ByteArrayOutputStream out = null;

        try {
            in = app.getAssets().open("g17173_init_config.json");
            out = new ByteArrayOutputStream();

            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            return EasyJson.toModel(new String(out.toByteArray()), InitConfig.class);
        } catch (IOException | ModelConvertException e) {
            e.printStackTrace();
            throw new Resources.NotFoundException("not found or load fail g17173_init_config.json");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 创建事件跟踪平台
     */
    @Nullable
    private TrackPlatform createEventTrackPlatform(ThirdEventTrackPlatform thirdEventTrackPlatform) {
        // Picks a reflective class name from the configured type string. Any other type throws
        // UnsupportedOperationException, which propagates out of onApplicationInit, and a null
        // type fails in the string switch.
        switch (thirdEventTrackPlatform.type) {
            case "gdt":
                return loadEventTrackPlatform("com.u17173.game.operation.event.gdt.GdtEventTracker");
            case "toutiao":
                return loadEventTrackPlatform("com.u17173.game.operation.event.toutiao.ToutiaoEventTracker");
            case "kuaishou":
                return loadEventTrackPlatform("com.u17173.game.operation.event.kuaishou.KuaishouEvenTracker");
            default:
                throw new UnsupportedOperationException("不支持" + thirdEventTrackPlatform + "平台");
        }
    }

    @Nullable
    private TrackPlatform loadEventTrackPlatform(String className) {
        try {
            Class cls = Class.forName(className);
            TrackPlatform platform = (TrackPlatform) cls.newInstance();
            EventTracker.getInstance().addPlatform(platform);
            return platform;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            G17173MonitorException.upload("createEventTrackPlatform", e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            G17173MonitorException.upload("createEventTrackPlatform", e);
        } catch (InstantiationException e) {
            e.printStackTrace();
            G17173MonitorException.upload("createEventTrackPlatform", e);
        }
        return null;
    }

    /**
     * Third-party platform first. Otherwise a cached user whose isValid passes is logged in
     * silently through verifyToken. Failing both, a non-cancelable login dialog opens. The
     * accountLogin flag is consumed here, so only the first dialog after switchAccount uses mode
     * 1.
     */
    private void doLogin(Activity activity) {
        User localUser = UserManager.getInstance().getUser();

        if (gameOperationPlatform != null) {
            gameOperationPlatform.login(activity);
        } else if (localUser != null && localUser.isValid()) {
            // 如果本地存在该用户Token，自动登录
            verifyToken(activity, localUser, null);
        } else {
            UserDialog loginDialog;

            // 如果是切换账号，优先展示登录界面
            if (accountLogin) {
                accountLogin = false;
                loginDialog = UserDialog.create(activity, 1);
            } else {
                loginDialog = UserDialog.create(activity, 0);
            }

            loginDialog.setCancelable(false);
            loginDialog.show();
        }
    }

    @SuppressLint("CheckResult")
    private void logoutUser(final Activity activity, final boolean relogin) {
        DataManager.getInstance().getUserService().logout(new ResponseCallback<Result>() {
            @Override
            public void onSuccess(Response<Result> response) {
                logoutInProgress = false;
                LoginScheduler.logout();

                EventTracker.getInstance().track(activity, "外部触发_完成退出登录");

                if (relogin) {
                    login(activity);
                }
            }

            @Override
            public void onFail(Throwable e) {
                logoutInProgress = false;
                LoginScheduler.logout();

                DataServiceExceptionHandler.handle(e);

                if (relogin) {
                    login(activity);
                }
            }
        });
    }

    /**
     * Stores the reflectively created platform in gameOperationPlatform. On any load error the
     * field stays null and every routed call falls back to the built-in flows.
     */
    private void createThirdGameOperationPlatform(Application app, String className) {
        try {
            Class cls = Class.forName(className);
            gameOperationPlatform = (ThirdGameOperationPlatform) cls.newInstance();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            G17173MonitorException.upload("createThirdGameOperationPlatform", e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            G17173MonitorException.upload("createThirdGameOperationPlatform", e);
        } catch (InstantiationException e) {
            e.printStackTrace();
            G17173MonitorException.upload("createThirdGameOperationPlatform", e);
        }
    }

    private void createBiPlatform() {
        // Reached through getInstance() right after the instance is assigned, so instance is this
        // object here; the same holds for the other create methods.
        if (instance.initConfig.biEnable) {
            loadEventTrackPlatform("com.u17173.game.operation.event.bi.BIEtp");
        }
    }

    @SuppressLint("CheckResult")
    private void logoutGuest(final Activity activity, final boolean relogin) {
        DataManager.getInstance().getUserService().logoutByGuest(new ResponseCallback<Result>() {
            @Override
            public void onSuccess(Response<Result> response) {
                logoutInProgress = false;
                LoginScheduler.logout();

                EventTracker.getInstance().track(activity, "外部触发_完成退出登录");

                if (relogin) {
                    login(activity);
                }
            }

            @Override
            public void onFail(Throwable e) {
                logoutInProgress = false;
                LoginScheduler.logout();

                DataServiceExceptionHandler.handle(e);

                if (relogin) {
                    login(activity);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void fetchDeviceInfo(final Application application) {
        DeviceIdFetcher.getInstance().getDeviceIdInfo(application, new FetchDeviceInfoCallback() {
            @Override
            public void onComplete(DeviceIdInfo deviceIdInfo) {
                G17173Logger.getInstance().d(G17173.logTag, "onFetchDeviceInfo=" + deviceIdInfo.toString());
                G17173Logger.getInstance().d(G17173.logTag, "oaidErrorCode=" + deviceIdInfo.oaidErrorCode);
                G17173.this.deviceIdInfo = deviceIdInfo;
                G17173.this.deviceId = DeviceIdUtil.getSuitableId(application,deviceIdInfo);

		        EasyMainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        EventTracker.getInstance().onPermissionInitExcludeBI(application);

                        UserAgent.getInstance().init(application, Channel.getInstance().getName(), deviceIdInfo);

                        if (G17173.getInstance().getInitConfig().getEnv() != Env.UNIT_TEST) {
                            G17173.this.syncServerTimeAndConfig();
                        }

                        EventTracker.getInstance().onPermissionInitOnlyBI(application);
                    }
                });
            }
        });
    }

    /**
     * Only one platform name maps to a class; any other non-empty name throws
     * UnsupportedOperationException from afterPermissionResultInit.
     */
    private void initThirdGameOperationPlatform(Application application, @NonNull String name) {
        switch (name) {
            case "yyb":
                createThirdGameOperationPlatform(application, "com.u17173.game.operation.yyb.YybPlatform");
                break;
            default:
                throw new UnsupportedOperationException("不支持" + name + "平台");
        }
    }

    /**
     * Each of these create methods adds its tracker only when the matching init-config flag is on;
     * tdga and BI are loaded by reflection and may be skipped if absent.
     */
    private void createReYunPlatform() {
        if (instance.initConfig.reYunEnable) {
            ReYunPlatform reYunPlatform = new ReYunPlatform();
            EventTracker.getInstance().addPlatform(reYunPlatform);
        }
    }

    private void createTalkingDataPlatform() {
        if (instance.initConfig.talkingDataEnable) {
            TalkingDataPlatform talkingDataPlatform = new TalkingDataPlatform();
            EventTracker.getInstance().addPlatform(talkingDataPlatform);
        }
    }

    private void createTdgaPlatform() {
        if (instance.initConfig.tdgaEnable) {
            loadEventTrackPlatform("com.u17173.game.operation.event.tdga.TdgaEtp");
        }
    }

    /**
     * Needs a current Activity and an upgrade entry in the server config; if either is missing it
     * does nothing. Because login returns early while packageUpgrade is set, this dialog blocks
     * any login.
     */
    private void checkPackageUpgrade() {
        Activity currAct = ActivityHolder.getInstance().getActivity();

        if (currAct == null || serverConfig.packageUpgrade == null) {
            return;
        }

        Update update = new Update();
        update.content = serverConfig.packageUpgrade.message;
        update.downloadUrl = serverConfig.packageUpgrade.url;

        UpdateDialog.create(currAct, update).show();
    }

    /**
     * 加载默认服务器配置
     */
    private ServerConfig createDefaultServerConfig() {
        ServerConfig serverConfig = new ServerConfig();
        serverConfig.reportLevel = new ServerConfig.ReportLevel();
        serverConfig.reportLevel.levelsGreaterThan = 30;
        serverConfig.reportLevel.levelsIn = new ArrayList<>();
        for (int i = 5; i <= 30; i += 5) {
            serverConfig.reportLevel.levelsIn.add(i);
        }

        serverConfig.idSwitch = 1;
        serverConfig.suitableAge = "18";
        serverConfig.payModes = new ArrayList<>(2);
        serverConfig.payModes.add("alipay");
        serverConfig.payModes.add("wxpay");

        serverConfig.deleteAccountMode = 0;

        return serverConfig;
    }

    public static G17173 getInstance() {
        return instance;
    }

    private FloatWindowHelper obtainFloatMenu() {
        if (floatMenu == null) {
            floatMenu = new FloatWindowHelper();
        }

        return floatMenu;
    }

    /**
     * {@link Application#onCreate()}
     */
    public static void onApplicationInit(final Application app) {

        EasyApp.init(app);
        EasyAppLifecycle.init(app);
        EasyMainThread.init();
        EasyLocale.init(app, null, null);
        DeviceIdFetcher.init();

	    instance = new G17173(app);

        getInstance().createReYunPlatform();
        getInstance().createTalkingDataPlatform();
        getInstance().createTdgaPlatform();
        getInstance().createBiPlatform();
        
        // 初始化事件统计
        EventTracker.getInstance().init(app);
        if (getInstance().getInitConfig().thirdEventTrackPlatform != null) {
            TrackPlatform thirdEventTrackPlatform = getInstance().createEventTrackPlatform(getInstance().getInitConfig().thirdEventTrackPlatform);
            if (thirdEventTrackPlatform != null) {
                thirdEventTrackPlatform.init(app);
            }
        }
    }

    /**
     * 权限申请结果返回后初始化
     */
    public synchronized void afterPermissionResultInit(final Application app) {
        if (initialized) {
            return;
        }
        initialized = true;

        // 初始化数据服务
        DataManager.init(app, getInstance().getInitConfig().getEnv(), getInstance().getLib());

        // 初始化各个平台
        if (StringUtil.isNotEmpty(getInstance().getInitConfig().thirdGameOperationPlatform)) {
            getInstance().initThirdGameOperationPlatform(app, getInstance().getInitConfig().thirdGameOperationPlatform);

            if (getInstance().getGameOperationPlatform() != null) {
                getInstance().getGameOperationPlatform().init(app, getInstance().getInitConfig().getEnv(), getInstance().getLib());
            }
        }
        getInstance().fetchDeviceInfo(app);
    }

    /**
     * 认证实名
     *
     * @param activity
     * @param callback
     */
    public void authenticateRealName(final Activity activity, final RealNameInfoCallback callback) {
        // With no cached user the callback is never called. Otherwise the branches are checked in
        // order: already real-named, a guest with timeLimitSwitch 1, or timeLimitSwitch 3 each
        // call back at once with the cached values. On the first call, unless the config asks for
        // a dialog, the stored marker defaulting to true is flipped to false and the callback
        // fires at once. Every later call shows the real-name dialog (mode 14).
        User user = UserManager.getInstance().getUser();

        if (user == null) {
            return;
        }

        //用户类型取缓存值
        RealNameInfo realNameInfo = new RealNameInfo();
        realNameInfo.group = user.group;
        realNameInfo.isRealName = user.isRealName;
        realNameInfo.age = user.age;

        if (user.isRealName) {
            // 已实名不触发
            callback.onComplete(realNameInfo);

        }else if (user.timeLimitSwitch == 1 && user.isGuest()){
            callback.onComplete(realNameInfo);

        } else if(user.timeLimitSwitch == 3){
            callback.onComplete(realNameInfo);

        } else if (!initConfig.firstRealNameAuthShowDialog && getConfig().readBoolean("first_authenticate_real_name", true)) {
            // 第一次调用不弹窗，直接回调
            getConfig().saveBoolean("first_authenticate_real_name", false);
            callback.onComplete(realNameInfo);

        } else {
            // 展示防沉迷弹窗
            UserDialog userDialog = UserDialog.create(activity, 14);
            userDialog.setCancelable(initConfig.authenticateRealNameCancelable);
            userDialog.show();
            // On dismiss the callback reads the user again from cache, so the result reflects what
            // the dialog saved. It is skipped during a switchAccount, or if the user was cleared.
            userDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!accountLogin) {
                        // 从缓存中读取信息
                        User cacheUser = UserManager.getInstance().getUser();

                        if (cacheUser != null) {
                            RealNameInfo realNameInfo = new RealNameInfo();
                            realNameInfo.group = cacheUser.group;
                            realNameInfo.isRealName = cacheUser.isRealName;
                            realNameInfo.age = cacheUser.age;
                            callback.onComplete(realNameInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取服务器配置
     */
    @SuppressLint("CheckResult")
    public void fetchServerConfig() {
        // A failure is only printed, leaving the defaults or the last fetched config in place. A
        // success replaces the whole object, fills in default pay modes if the list is null or
        // empty, then checks for a package upgrade.
        DataManager.getInstance().getUserService().getServerConfig(new ResponseCallback<Result<ServerConfig>>() {
            @Override
            public void onFail(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(Response<Result<ServerConfig>> response) {
                serverConfig = response.getModel().data;
                if (serverConfig.payModes == null || serverConfig.payModes.isEmpty()) {
                    serverConfig.payModes = new ArrayList<>(2);
                    serverConfig.payModes.add("alipay");
                    serverConfig.payModes.add("wxpay");
                }

                checkPackageUpgrade();
            }
        });
    }

    public Application getApp() {
        return app;
    }

    public int getCaptchaRefreshTime() {
        return captchaRefreshTime;
    }

    public SpConfig getConfig() {
        return config;
    }

    /**
     * Null until the device-info fetch started by afterPermissionResultInit has completed.
     */
    public String getDeviceId() {
	    return deviceId;
    }

    public DeviceIdInfo getDeviceIdInfo() {
        return deviceIdInfo;
    }

    public ThirdGameOperationPlatform getGameOperationPlatform() {
        return gameOperationPlatform;
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    public Lib getLib() {
        return lib;
    }

    public CreateOrderParams getOrderInfo() {
        return orderInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    /**
     * Seconds to add to local time to get server time, as computed in syncServerTimeAndConfig;
     * zero until that call succeeds.
     */
    public int getServerTimeOffset() {
        return serverTimeOffset;
    }

    /**
     * 隐藏悬浮窗菜单
     */
    public void hideFloatMenu(Activity activity) {
        // Creates a helper just to hide it if none exists yet; does nothing while a third-party
        // platform is active.
        if (gameOperationPlatform == null) {
            obtainFloatMenu().hide(activity);
        }
    }

    public boolean isLogin() {
        // Reflects only the last value passed to setLogin; no method in this class changes it by
        // itself.
        return loggedIn;
    }

    /**
     * 打开登录对话框
     */
    public void login(Activity activity) {
        // The gates run in order: initialized, no pending package upgrade, the quick-click check,
        // the agreement version, then no login dialog already showing. The agreement check works
        // like this: a cached version of 0 stores the server version and login continues. With
        // cached 2 and server 3, the agreement dialog opens and this call returns. Agreeing stores
        // 3 and calls login again, which now passes the check. A cached version at or above the
        // server's just continues.
        if (!initialized) {
            G17173Toast.getInstance().showFail("未完成初始化，无法登录");
            return;
        }

        if (serverConfig.packageUpgrade != null) {
            return;
        }

        if (loginClickChecker == null) {
            loginClickChecker = EasyQuickClickChecker.newInstance();
        }

        if (!loginClickChecker.check()) {
            return;
        }

        int cacheAgreementVersion = AgreementUtil.readAgreementVersion();
        int serverAgreementVersion = serverConfig.agreementVersion;
        if (G17173Logger.getInstance().isDebug()) {
            G17173Logger.getInstance().d(logTag, "cache agreement version:" + cacheAgreementVersion);
            G17173Logger.getInstance().d(logTag, "server agreement version:" + serverAgreementVersion);
        }

        if (cacheAgreementVersion == 0) {
            // 首次登录，保存当前版本
            AgreementUtil.saveAgreementVersion(serverAgreementVersion);
        } else if (cacheAgreementVersion < serverAgreementVersion) {
            AgreementDialog.create(activity, new AgreementListener() {
                @Override
                public void onReject() {
                    // Rejecting finishes the current Activity and exits the process, but only when
                    // a current Activity is held.
                    Activity currAct = ActivityHolder.getInstance().getActivity();
                    if (currAct != null) {
                        currAct.finish();
                        System.exit(0);
                    }
                }

                @Override
                public void onAgree() {
                    AgreementUtil.saveAgreementVersion(serverConfig.agreementVersion);
                    if (ActivityHolder.getInstance().getActivity() != null) {
                        login(activity);
                    }
                }
            }).show();
            return;
        }

        if (LoginDialogShowingChecker.isLoginDialogShowing()) {
            G17173Logger.getInstance().w(logTag, "已存在登录框，放弃这次登录");
        } else {
            doLogin(activity);
        }
    }

    /**
     * 注销
     */
    public void logout(Activity activity) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.logout(activity);
        } else {
            logoutG17173(activity, false);
        }
    }

    /**
     * A user is logged out only when no logout is already running, through the guest or the
     * regular endpoint. With no cached user, relogin jumps straight to login, and without relogin
     * nothing happens. This method never calls notifyLogoutSuccess itself.
     */
    public void logoutG17173(Activity activity, boolean relogin) {
        User user = UserManager.getInstance().getUser();

        if (user != null) {
            // 防止重复登出
            if (!logoutInProgress) {
                logoutInProgress = true;

                if (user.isGuest()) {
                    logoutGuest(activity, relogin);
                } else {
                    logoutUser(activity, relogin);
                }
            }
        } else if (relogin) {
            // 本地无用户
            login(activity);
        }
    }

    /**
     * 通知登录成功
     */
    public void notifyLoginSuccess(LoginResult loginResult) {
        // Returns silently without a cached user or a current Activity. A real-named user gets the
        // listener callback at once. In that branch the timer block sits inside the listener
        // check, so it runs only when a listener is set. Otherwise a non-cancelable real-name
        // dialog is forced, and the listener and timer wait for its dismissal.
        final User user = UserManager.getInstance().getUser();

        if (user == null) {
            return;
        }

        final Activity activity = ActivityHolder.getInstance().getActivity();

        if (activity == null) {
            return;
        }

        if (user.isRealName) {
            //已实名认证，直接调用回调
            if (loginStateListener != null) {
                loginStateListener.onLogin(loginResult);

                // When time limits apply, the play timer is reset and started, and a start event
                // carrying age, time and uid is tracked, with a different event name for guests.
                if (GameTimer.getInstance().isTimeLimitApplicable()) {
                    // 重置并开始计时
                    GameTimer.getInstance().updateUserTime();
                    GameTimer.getInstance().startTimer();
                    Map<String, String> map = new HashMap<>();
                    map.put("age", user.age + "");
                    map.put("time", TimeUtil.getTime());
                    map.put("uid", user.id);
                    //统计埋点
                    if(user.isGuest()){
                        EventTracker.getInstance().track(activity,"游客计时启动",map);
                    }else{
                        EventTracker.getInstance().track(activity,"未成年计时启动",map);
                    }
                }
            }
        } else {
            //未实名打开防沉迷弹窗
            UserDialog realNameDialog = UserDialog.create(activity, 14);
            realNameDialog.setCancelable(false);
            realNameDialog.show();
            EventTracker.getInstance().track(activity, "正式用户登录强制实名");
            realNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Skipped while a switchAccount is in progress, so the login being replaced
                    // never reports onLogin.
                    if (!accountLogin) {
                        // 实名完成后调用
                        if (loginStateListener != null) {
                            loginStateListener.onLogin(loginResult);
                        }

                        if (GameTimer.getInstance().isTimeLimitApplicable()) {
                            // 重置并开始计时
                            GameTimer.getInstance().updateUserTime();
                            GameTimer.getInstance().startTimer();
                            Map<String, String> map = new HashMap<>();
                            map.put("age", user.age + "");
                            map.put("time", TimeUtil.getTime());
                            map.put("uid", user.id);
                            //统计埋点
                            if(user.isGuest()){
                                EventTracker.getInstance().track(activity,"游客计时启动",map);
                            }else{
                                EventTracker.getInstance().track(activity,"未成年计时启动",map);
                            }
                        }
                    }
                }
            });
        }
        
    }

    public void notifyLogoutSuccess() {

        if (loginStateListener != null) {
            loginStateListener.onLogout();
        }
    }

    /**
     * 通知支付完成
     */
    public void notifyPayFinish(PayResult payResult) {
        // The callback gets the result once and is then dropped. Only a success can offer phone
        // binding, and only when a user is cached, not yet bound, the option is on, and an
        // Activity is current.
        if (payResultCallback != null) {
            payResultCallback.onPayFinish(payResult);
            payResultCallback = null;
        }

        if (payResult.getCode() == PayResultCodeTypeEnum.SUCCESS) {
            User user = UserManager.getInstance().getUser();
            if (user == null || user.isBindMobile() || !bindMobileAfterPay) {
                return;
            }

            Activity act = ActivityHolder.getInstance().getActivity();
            if (act != null) {
                Dialog bindMobileDialog = UserDialog.create(act, 5);
                // Dismissing turns the option off, so the bind prompt appears after at most one
                // successful payment until setOnPaySuccessBindMobile enables it again.
                bindMobileDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //关闭后一直不显示
                        bindMobileAfterPay = false;
                    }
                });
                bindMobileDialog.show();
                Map<String, String> extra = new HashMap<>();
                extra.put("isBindMobile", user.isBindMobile() + "");
                extra.put("uid", user.id);
                EventTracker.getInstance().track(act, "支付_手机绑定弹窗", extra);
            }
        }
        
    }

    /**
     * 处理 {@link Activity#onActivityResult(int, int, Intent)}
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the third-party platform and to the scan-code launcher; the latter uses
        // the held current Activity, not a parameter.
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onActivityResult(requestCode, resultCode, data);
        }

        final Activity act = ActivityHolder.getInstance().getActivity();
        if (act != null) {
            ScanCodeLauncher.onActivityResult(act, requestCode, resultCode, data);
        }
    }

    /**
     * 处理 {@link Activity#onCreate(Bundle)}
     *
     * @return 第三方平台不为空，返回第三方平台的返回值；否则返回 false
     */
    public boolean onCreate(Activity activity) {
        // Records the Activity as current, which many other methods read. The float menu is reset
        // so it is rebuilt against this Activity.
        ActivityHolder.getInstance().setActivity(activity);
        floatMenu = null;
        EventTracker.getInstance().onCreate(activity);

        if (gameOperationPlatform != null) {
            return gameOperationPlatform.onCreate(activity);
        } else {
            return false;
        }
    }

    /**
     * 处理 {@link Activity#onDestroy()}
     */
    public void onDestroy(Activity activity) {
        // Clears the held Activity whichever Activity is being destroyed, so methods that need a
        // current Activity do nothing until the next onCreate.
        floatMenu = null;
        ActivityHolder.getInstance().clear();

        if (gameOperationPlatform != null) {
            gameOperationPlatform.onDestroy(activity);
        }

        EventTracker.getInstance().onDestroy(activity);
    }

    /**
     * 处理 {@link Activity#onNewIntent(Intent)}
     */
    public void onNewIntent(Intent intent) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onNewIntent(intent);
        }
    }

    /**
     * 处理 {@link Activity#onPause()}
     */
    public void onPause(Activity activity) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onPause(activity);
        }

        EventTracker.getInstance().onPause(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Both the customer-service and scan-code handlers receive every result, and only when an
        // Activity is given.
        if (activity != null) {
            CustomerServiceLauncher.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);

            ScanCodeStartController.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * 处理 {@link Activity#onRestart()}
     */
    public void onRestart(Activity activity) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onRestart(activity);
        }
    }

    /**
     * 处理 {@link Activity#onResume()}
     */
    public void onResume(Activity activity) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onResume(activity);
        }

        EventTracker.getInstance().onResume(activity);
    }

    /**
     * 处理 {@link Activity#onStop()}
     */
    public void onStop(Activity activity) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onStop(activity);
        }

        EventTracker.getInstance().onStop(activity);
    }

    /**
     * 打开支付对话框
     */
    public void pay(Activity activity, CreateOrderParams payParams, PayResultCallback payResultCallback) {
        // A game id of 0 falls back to the config's id: with params 0 and config 1001, the order
        // is sent with 1001. If both are 0, IllegalArgumentException is thrown after the click
        // check but before anything else. The order is saved before routing.
        if (payClickChecker == null) {
            payClickChecker = EasyQuickClickChecker.newInstance();
        }

        if (!payClickChecker.check()) {
            return;
        }

        if (payParams.getGameId() == 0) {
            if (G17173.getInstance().getInitConfig().gameId == 0) {
                throw new IllegalArgumentException("请先设置GameID");
            } else {
                payParams.setGameId(G17173.getInstance().getInitConfig().gameId);
            }
        }

        // 保存订单
        this.orderInfo = payParams;
        EventTracker.getInstance().track(activity, "支付_调用支付接口");

        if (gameOperationPlatform != null) {
            // The third-party platform receives the callback directly, so notifyPayFinish finds no
            // stored callback for these payments.
            gameOperationPlatform.pay(activity, payParams, payResultCallback);
        } else {
            //提前校验订单参数
            PayOrderParamsChecker.getInstance().check(activity, payParams);
            PayDialog payDialog = PayDialog.create(activity, payParams);
            payDialog.show();
            this.payResultCallback = payResultCallback;
        }
    }

    /**
     * 扫码登录
     *
     * @param activity 用于启动扫码
     */
    public void scanCode(Activity activity) {
        ScanCodeStartController.getInstance().start(activity);
    }

    /**
     * 设置是否使用的账号登录
     *
     * @param accountLogin
     */
    public void setAccountLogin(boolean accountLogin) {
        this.accountLogin = accountLogin;
    }

    public void setCaptchaRefreshTime(int captchaRefreshTime) {
        this.captchaRefreshTime = captchaRefreshTime;
    }

    public void setLogin(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * 设置登录状态监听器
     *
     * @param loginStateListener
     */
    public void setLoginStateListener(@Nullable LoginStateListener loginStateListener) {
        this.loginStateListener = loginStateListener;
    }

    //支付成功后是否弹出手机绑定框，关闭后不再弹出
    public void setOnPaySuccessBindMobile(boolean enable){
        bindMobileAfterPay = enable;
    }

    public void setPayResultToastEnable(boolean enable) {
        // Changes the loaded config in memory only; the bundled asset is untouched and the value
        // resets on the next launch.
        initConfig.showPayResultToast = enable;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void setServerTimeOffset(int serverTimeOffset) {
        this.serverTimeOffset = serverTimeOffset;
    }

    /**
     * 展示账号管理悬浮框
     */
    public void showAccountManage(Activity activity) {
        // Does nothing without a cached user. A runtime error while building or showing the dialog
        // is uploaded instead of crashing the caller.
        if (UserManager.getInstance().getUser() == null) {
            return;
        }

        try {
            UserDialog.create(activity, 3).show();
        } catch (RuntimeException e) {
            G17173MonitorException.upload("showAccountManage", e);
        }
    }

    /**
     * 展示悬浮窗菜单
     */
    public void showFloatMenu(Activity activity) {
        if (gameOperationPlatform == null) {
            FloatWindowHelper floatWindowHelper = obtainFloatMenu();
            floatWindowHelper.show(activity);
            // The click handler looks up the current Activity at click time instead of holding the
            // one passed in.
            floatWindowHelper.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Activity act = ActivityHolder.getInstance().getActivity();

                    if (act != null) {
                        try {
                            UserDialog.create(act, 3).show();
                        } catch (RuntimeException e) {
                            G17173MonitorException.upload("floatMenuClick", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * 切换账号
     */
    public void switchAccount(Activity activity) {
        // The flag is set before routing, so the next doLogin opens dialog mode 1 and the pending
        // real-name dismiss callbacks are suppressed. The built-in path logs out with relogin,
        // which reopens login afterwards.
        setAccountLogin(true);
        if (gameOperationPlatform != null) {
            gameOperationPlatform.switchAccount(activity);
        } else {
            logoutG17173(activity, true);
        }
    }

    @SuppressLint("CheckResult")
    public void syncServerTimeAndConfig() {
        // The server config is always fetched after the time request finishes, whether it succeeds
        // or fails, so the two calls never overlap.
        DataManager.getInstance().getUserService().getServerTime(new ResponseCallback<Result<ServerTime>>() {
            @Override
            public void onFail(Throwable e) {
                fetchServerConfig();
            }

            @Override
            public void onSuccess(Response<Result<ServerTime>> response) {
                // Local milliseconds are divided by 1000 and compared with the server timestamp.
                // For example, a server value of 1000 and a local time of 995500 ms (995 s) give
                // an offset of 5.
                int timeOffset = (int) (response.getModel().data.timestamp - System.currentTimeMillis() / 1000);
                setServerTimeOffset(timeOffset);

                fetchServerConfig();
            }
        });
    }

    /**
     * 校验Token
     */
    @SuppressLint("CheckResult")
    public void verifyToken(final Activity activity, final User user, @Nullable final VerifyTokenCallback verifyTokenCallback) {
        // A loading dialog covers the request. On success the server data is merged into the
        // passed cached user, which is saved before the scheduler and the optional callback run.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(ResUtil.getString(activity, "g17173_user_loading_verify_token"));
        loadingDialog.show();
        EventTracker.getInstance().track(activity, "自动登录_开始");

        DataManager.getInstance().getUserService().verifyToken(new ResponseCallback<Result<User>>() {
            @Override
            public void onSuccess(Response<Result<User>> response) {
                final User data = response.getModel().data;

                // 更新用户信息
                UserUtil.updateUser(user, data);
                UserManager.getInstance().saveUser(user);
                EventTracker.getInstance().track(activity, "自动登录_完成");
                loadingDialog.dismiss();
                LoginScheduler.login(user);

                if (verifyTokenCallback != null) {
                    verifyTokenCallback.onSuccess(user);
                }
            }

            @Override
            public void onFail(Throwable e) {
                loadingDialog.dismiss();

                // A 401 means the cached token was rejected: the login-failure hook runs, the
                // login flow restarts and the error is shown. Any other failure is only handled
                // and uploaded, with no login UI, and the callback is never called on failure.
                if (e instanceof ResponseException && ((ResponseException) e).getCode() == 401) {
                    LoginScheduler.loginFail();
                    doLogin(activity);
                    DataServiceExceptionHandler.showResponseExceptionError((ResponseException) e);

                    Map<String, String> extra = new HashMap<>();
                    extra.put("uid", user.id);
                    //统计埋点
                    EventTracker.getInstance().track(activity, "自动登录_Token过期", extra);
                } else {
                    DataServiceExceptionHandler.handle(e);
                    G17173MonitorException.uploadHttpConnectionException("Verify token fail!", e);
                }
            }
        });
    }
}
