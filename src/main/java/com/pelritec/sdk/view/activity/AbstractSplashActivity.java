/*
 * Full-screen splash screen that sends the user either to policy pages or straight into the game.
 * onCreate reads the firstLogin preference. On a first launch it shows the agreement fragment.
 * Otherwise it starts the customer-service SDK and device-ID lookup, runs the subclass hook, and
 * opens the Activity named by the gameStartActivity manifest meta-data. The policy, reminder and
 * web pages are fragments swapped into one container and reused once created; determine, cancel
 * and actionsBeforeEnteringTheGamePage are empty here for subclasses to override.
 */
package com.pelritec.sdk.view.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelritec.sdk.PelriTecApplication;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.MiitHelper;
import com.pelritec.sdk.view.fragment.splash.PelriTecPolicyAffirmsFragment;
import com.pelritec.sdk.view.fragment.splash.PelriTecReminderFragment;
import com.pelritec.sdk.view.fragment.splash.PelriTecWebFragment;
import com.sobot.chat.ZCSobotApi;

public abstract class AbstractSplashActivity extends AppCompatActivity {

    /**
     * Each page fragment is created on first use and the same instance is reused on later visits,
     * so state set on it, such as the web page index, carries over.
     */
    private PelriTecPolicyAffirmsFragment policyAffirmsFragment;
    private PelriTecReminderFragment reminderFragment;
    private PelriTecWebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Layout and view ids are looked up by resource name at run time through
        // PelriTecResourceUtil.
        setContentView(PelriTecResourceUtil.getLayout(this, "activity_chu_xin_splash"));

        //检查是否为第一次登陆
        checkFirstLogin();
    }

    @Override
    public Resources getResources() {
        // Resets the configuration to defaults each time resources are fetched, so the font scale
        // stays at 1 whatever the system setting. The other fields of the configuration passed in
        // are also defaults.
        Resources res = super.getResources();
        //设置字体不随系统字体大小发生改变
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    //检查是否为第一次登录
    private void checkFirstLogin(){
        //检查是否为第一次打开APP(true为第一次，false不是第一次)
        boolean isFirst = PelriTecSharedPUtils.getBoolean(getApplicationContext(), "firstLogin", true);
        // A missing key reads as true, so a fresh install counts as a first launch.
        if (isFirst) {
            enterAgreementPage();
        }else {
            enterGamePage();
        }
    }

    /**
     * 同意
     */
    public void determine(){

    }

    /**
     * 不同意
     */
    public void cancel(){

    }

    public void enterAgreementPage() {
        if (policyAffirmsFragment == null) {
            policyAffirmsFragment = new PelriTecPolicyAffirmsFragment();
        }
        switchContent(policyAffirmsFragment);
    }

    public void enterReminderPage() {
        if (reminderFragment == null) {
            reminderFragment = new PelriTecReminderFragment();
        }
        switchContent(reminderFragment);
    }

    /**
     * The index is set before the swap, so the reused web fragment shows the requested content.
     */
    public void enterWebView(int index) {
        if (webFragment == null) {
            webFragment = new PelriTecWebFragment();
        }
        webFragment.setShowContent(index);
        switchContent(webFragment);
    }

    public void enterGamePage(){
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or an empty value ends in an exception that is caught
            // below, which leaves the user on the splash screen.
            String gameActivity = appInfo.metaData.getString("gameStartActivity");
            if (TextUtils.isEmpty(gameActivity)) {
                throw new NullPointerException("gameStartActivity in manifest is not configured");
            }
            // SDK setup and the subclass hook run before the game Activity starts; an exception in
            // either one skips the launch.
            initOtherSDK();
            actionsBeforeEnteringTheGamePage();
            enterGame(gameActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //进入游戏
    public void enterGame(String className) {
        try {
            // The class is loaded by name, so a wrong name only shows up here, where it is printed
            // and the splash stays open. finish removes the splash so Back doesn't return to it.
            Class<?> activity = Class.forName(className);
            Intent intent = new Intent(this, activity);
            startActivity(intent);
            finish();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 进入游戏页面前需要调用的SDK
     */

    private void initOtherSDK(){
        //初始化智齿客服
        //初始化显示调试开关
        ZCSobotApi.setShowDebug(false);
        //设置是否需要通知栏显示
        ZCSobotApi.setNotificationFlag(getApplicationContext(), true, PelriTecResourceUtil.getDrawable(this, "sobot_logo_small_icon"), PelriTecResourceUtil.getDrawable(this, "sobot_logo_icon"));
        //初始化
        ZCSobotApi.initSobotSDK(getApplicationContext(), getString(PelriTecResourceUtil.getString(this, "cx_zhichi_appkey")), "");
        //获取设备标识
        new MiitHelper(PelriTecApplication.APP_IDS_UPDATER).getDeviceIds(getApplicationContext());
    }

    //Fragment页面切换
    private void switchContent(Fragment to) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the splashAcContent container, and commit only
        // schedules the transaction to run later on the main thread.
        transaction.replace(PelriTecResourceUtil.getId(this, "splashAcContent"), to);
        transaction.commit();
    }

    /**
     * 进入游戏页面之前需要执行的操作
     */
    protected void actionsBeforeEnteringTheGamePage(){ }
}
