/*
 * Hosts the Unity game on Android and connects it to a channel SDK proxy, two customer-service
 * SDKs, a voice engine, crash reporting, and native video and photo pickers. onCreate sets the
 * cutout layout, then initializes the SDK proxy and the video and image-crop singletons, and a
 * successful login through the user listener sets up the customer-service assistant. Public
 * methods are entry points the game calls, and many of them post their work to the UI thread.
 * Results travel back asynchronously as strings sent to the Unity object "_AppRoot" through
 * "OnNativeMessage", either as a bare tag such as "QuitGame" or as "Tag#value". Activity lifecycle
 * and result callbacks are forwarded to the SDK proxy, and the remaining helpers report device
 * facts such as permissions, brightness, free space, status bar height and notch height.
 */
package com.lanreza.nemou3d;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixraro.mgp.sdk.gameassistant.GameAssistant;
import com.ixraro.mgp.sdk.gameassistant.config.GsParam;
import com.ixraro.mgp.sdk.gameassistant.listener.OnRegisterListener;
import com.ixraro.mgp.sdk.rampage.RampageSDK;
import com.ixraro.mgp.sdk.rampage.config.RampageUserInfo;
import com.pelritec.game.SGGameProxy;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.interf.SGReportDataBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.model.SGGameConfig;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.game.utils.SGReportType;
import com.pelritec.sdk.zhichi.ZCReceiver;
import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Extends the Unity player activity, so the Unity view and its lifecycle come from the superclass;
 * each override here calls super and adds SDK forwarding around that call.
 */
public class GameMainActivity extends UnityPlayerActivity {

    // vivo FtFeature flag: device has a notch
    public static final int VIVO_NOTCH = 32;

    private Context mContext = null;
    private String lastInfo = "";
    private int netCount = 0;
    private int seqCount = 0;

    /**
     * Receives login and logout outcomes from the SDK proxy once setUserListener in InitSdk has
     * registered it. A successful login forwards the SDK message to Unity as "AuthSuccess#<msg>"
     * and then calls initCustomerSdk, so each successful login, including a repeated one,
     * initializes the assistant again.
     */
    private SGUserListenerInf mSDKListener = new SGUserListenerInf() {
        @Override
        public void onLogin(SGResult sgResult) {
            if(sgResult.isOK()){
                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "AuthSuccess#" + sgResult.getMsg());
                initCustomerSdk();
            }else{
                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "AuthFail");
            }
        }
        @Override
        public void onLogout(SGResult sgResult) {
            if(sgResult.isOK()) {
                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "LogoutSuccess");
            } else {
                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "LogoutFail");
            }
        }
    };

    /**
     * Configures the assistant with international mode, debug and logging all off, and initializes
     * it with the Application object rather than this activity as its context.
     */
    private void initCustomerSdk() {
        GsParam gsParam = new GsParam();
        gsParam.setAppKey("YOUR_APP_KEY");
        gsParam.setServiceKey("YOUR_SERVICE_KEY");
        gsParam.setServiceSecret("YOUR_SERVICE_SECRET");
        gsParam.setTenantId("YOUR_TENANT_ID");
        gsParam.setInternational(false);
        gsParam.setDebug(false);
        gsParam.setLog(false);
        GameAssistant.getInstance().init(getApplication(), gsParam);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 28 and later, SHORT_EDGES lets the window draw into the cutout area along the
        // short edges, so game content can sit under a notch; GetNotchHeight reports the cutout
        // height the game can use to inset such content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            getWindow().setAttributes(lp);
        }

        // mContext is read later by GetStatusBarHeight and GetNotchHeight. It must be set before
        // any Unity call can reach those methods.
        mContext = this;
        // The SDK proxy starts first, then the video and image-crop singletons whose callbacks
        // send Video# and ImageCrop# messages, and the VM policy is set last.
        InitSdk();
        InitVideo();
        InitImageCrop();
        initPhotoError();
    }

    /**
     * Shown when proxy initialization fails. Its single button sends QuitGame to Unity, so
     * quitting is left to the game side; the dialog itself never finishes the activity.
     */
    private void ShowInitSdkFailDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GameMainActivity.this);
                alertDialogBuilder.setTitle("网络异常");
                alertDialogBuilder.setMessage("请检查网络，再重新打开游戏。");

                alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QuitGame");
                    }
                });

                alertDialogBuilder.show();
            }
        });
    }

    /**
     * Initializes the channel SDK proxy asynchronously: the init callback either reports the
     * channel id to Unity as "SyncDitchID#<channel>" or shows the network-failure dialog. The user
     * listener and the unread-message listener are registered right after initWithConfig returns,
     * not inside the callback, so they are in place whether or not the init later succeeds.
     */
    private void InitSdk(){
        // 初始化渠道
        SGGameConfig gameConfig = new SGGameConfig();
        // 设置是否是debug模式，如果是测试版本，这里就需要设置成true，如果是正式版本就设置成false（主要影响用户日志输出与log信息显示等相关的输出内容）
        gameConfig.setDebugState(false);
        gameConfig.setLocation("cn");
        gameConfig.setorientation(2);
        gameConfig.setProductId("YOUR_PRODUCT_ID");
        gameConfig.setSignKey("YOUR_SIGN_KEY");
        SGGameProxy.instance().initWithConfig(this, gameConfig, new SGCommonResult() {
            @Override
            public void onComplete(SGResult sgResult, Bundle bundle) {

                if (sgResult != null && sgResult.isOK()) {
		    String value = SGVar.channel;
		    UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "SyncDitchID#" + value.toLowerCase(Locale.ENGLISH)); 
                } else {
                    ShowInitSdkFailDialog();
                }
            }
        });
        SGGameProxy.instance().setUserListener(this, mSDKListener);
        // Unread state is sent only as a boolean tag: any count above zero, for example 3, becomes
        // CustomerServiceUnread_True, and zero or a negative count becomes
        // CustomerServiceUnread_False.
        ZCReceiver.setNewMsgListener(new ZCReceiver.newMsgListener() {
            @Override
            public void newMsg(int count) {
                if(count>0) {
                    UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "CustomerServiceUnread_True");
                }
                else {
                    UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "CustomerServiceUnread_False");
                }
            }
        });
        // The proxy's application and activity creation hooks run after both listeners are set, so
        // any login or message event raised during these calls already has a listener to receive
        // it.
        SGGameProxy.instance().applicationInit(this);
        SGGameProxy.instance().onCreate(this);

        // The voice engine receives both the application context and this activity.
        GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
    }

    @Override
    protected void onResume() {
        // Each lifecycle override forwards to the SDK proxy before calling super. onResume and
        // onDestroy also notify the customer-service assistant, after super returns.
        SGGameProxy.instance().onResume(this);
        super.onResume();
        GameAssistant.getInstance().onResume();
    }

    @Override
    protected void onRestart() {
        SGGameProxy.instance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        SGGameProxy.instance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onPause() {
        SGGameProxy.instance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SGGameProxy.instance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SGGameProxy.instance().onDestroy(this);
        super.onDestroy();
        GameAssistant.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result, whatever its request code, is passed to the proxy, then to the video
        // singleton, then to the image-crop singleton. The IOException caught below is the checked
        // exception the two singleton handlers can throw; it is only printed.
        SGGameProxy.instance().onActivityResult(this, requestCode, resultCode, intent);
        try {
            Video.getInstance().onActivityResult(requestCode, resultCode, intent);
            ImageCrop.getInstance().onActivityResult(requestCode, resultCode, intent);


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SGGameProxy.instance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    //--------------------------------------------------------SDK相关------------------------------------------------------------
    public void CallSDKLogin(){
        // Posted to the UI thread so the proxy's login UI is started from the main thread whatever
        // thread the caller is on. The outcome arrives later through mSDKListener, not as a return
        // value.
        runOnUiThread(new Runnable() {
            public void run() {
               SGGameProxy.instance().login(GameMainActivity.this, null);
            }
        });
   }

   public void CallSDKSwitchLogin(){
       runOnUiThread(new Runnable() {
           public void run() {
                // When account switching is unsupported, this falls back to logout. CallSDKLogout
                // posts a further runnable, so the logout runs on a later pass of the UI thread,
                // and its result reaches Unity as LogoutSuccess or LogoutFail through
                // mSDKListener.
                if(SGGameProxy.instance().isSupportChangeAccount(GameMainActivity.this, null)) {
                    SGGameProxy.instance().changeAccount(GameMainActivity.this, null);
                }
                else {
                    CallSDKLogout();
                }
           }
       });
   }

   public void CallSDKLogout(){
       runOnUiThread(new Runnable() {
           public void run() {
               SGGameProxy.instance().logout(GameMainActivity.this, null);
           }
       });
   }
     
   public void CallSDKShowAccountCenter(){
      runOnUiThread(new Runnable() {
           public void run() {
              // Does nothing when the channel has no user center.
              if(SGGameProxy.instance().isHasUserCenter()){
                 SGGameProxy.instance().userCenter(GameMainActivity.this);
              }
           }
       });
   }

   public void CallSDKShowMenu() {
        runOnUiThread(new Runnable() {
            public void run() {
                SGGameProxy.instance().showFloatMenu(GameMainActivity.this);
            }
        });
    }

    public void CallSDKHideMenu() {
        runOnUiThread(new Runnable() {
            public void run() {
                SGGameProxy.instance().hideFloatMenu(GameMainActivity.this);
            }
        });
    }

   public void CallSetUID(String userId){
     // Runs on the caller's thread, unlike the SDK calls that are posted to the UI thread.
     SGGameProxy.instance().setUid(userId);
   }

   //提交额外数据
   public void CallSetRoleInfo(String zoneId, String zoneName, String roleId,  String roleName, String roleLevel, String roleCreateTime) throws JSONException {
        // Runs synchronously on the caller's thread and passes all six values through unchanged,
        // so a null argument is stored in the map as null.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("roleId", roleId);
        param.put("roleName", roleName);
        param.put("roleLevel", roleLevel);
        param.put("zoneId", zoneId);
        param.put("zoneName", zoneName);
        param.put("roleCreateTime", roleCreateTime);
        // 提交角色数据到第三方
        SGGameProxy.instance().submitExtendData(this, param);
   }

    /**
     * Maps the game's event type to proxy calls: 2 creates the role and reports operation "4", 3
     * reports "1", 4 upgrades the role and reports "3", and 5 reports "2"; any other type does
     * nothing. The runnable can capture type without a final modifier because the parameter is
     * never reassigned, which makes it effectively final.
     */
    public void CallSDKSendData(int type,final String roleID,final String roleName,final String roleLevel,final String roleCreateTime , final String serverID,final String serverName) {
         runOnUiThread(new Runnable() {
            public void run() {
                switch (type){
                    case 2:
                        // createRole and upgradeRole receive the same eight keys, with desc and
                        // extendStr always empty and the server fields taken from serverID and
                        // serverName.
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("roleId", roleID);
                        param.put("roleName", roleName);
                        param.put("roleLevel", roleLevel);
                        param.put("roleCreateTime", roleCreateTime);
                        param.put("desc", "");
                        param.put("extendStr", "");
                        param.put("serverId", serverID);
                        param.put("serverName", serverName);
                        SGGameProxy.instance().createRole(GameMainActivity.this,param,new SGRoleOptCallBackInf() {
                            @Override
                            public void onCreate(SGResult result) {
                                if (result.isOK()) {
                                    // SDK创建角色成功
                                } else {
                                    // SDK创建角色失败
                                }

                            }
                            @Override
                            public void onUpgrade(SGResult result) {

                            }
                        });
                        //上报数据接口
                        SGGameProxy.instance().reportOptData(GameMainActivity.this, roleName, roleID, roleLevel,
                                "4", "", "", new SGReportDataBackInf() {
                                    @Override
                                    public void onCallBack(SGResult result) {
                                        if (result.isOK()) {
                                            // 上报成功
                                        } else {
                                            // 上报失败
                                        }
                                    }
                                });
                        break;
                    case 3:
                        // 开始游戏，进入主城
                        SGGameProxy.instance().reportOptData(GameMainActivity.this, roleName, roleID, roleLevel,
                                "1", "", "", new SGReportDataBackInf() {
                                    @Override
                                    public void onCallBack(SGResult result) {
                                        if (result.isOK()) {
                                            // 上报成功
                                        } else {
                                            // 上报失败
                                        }
                                    }
                                });
                        break;
                    case 4:
                        HashMap<String, String> param1 = new HashMap<String, String>();
                        param1.put("roleId", roleID);
                        param1.put("roleName", roleName);
                        param1.put("roleLevel", roleLevel);
                        param1.put("roleCreateTime", roleCreateTime);
                        param1.put("desc", "");
                        param1.put("extendStr", "");
                        param1.put("serverId", serverID);
                        param1.put("serverName", serverName);
                        SGGameProxy.instance().upgradeRole(GameMainActivity.this,param1,new SGRoleOptCallBackInf() {

                            @Override
                            public void onCreate(SGResult result) {
                                if (result.isOK()) {
                                    // 成功
                                } else {
                                    // 失败
                                }
                            }

                            @Override
                            public void onUpgrade(SGResult result) {

                            }
                        });
                        //上报数据接口，游戏升级
                        SGGameProxy.instance().reportOptData(GameMainActivity.this, roleName, roleID, roleLevel,
                                "3", "", "", new SGReportDataBackInf() {
                                    @Override
                                    public void onCallBack(SGResult result) {
                                        if (result.isOK()) {
                                            // 上报成功
                                        } else {
                                            // 上报失败
                                        }
                                    }
                                });
                        break;
                    case 5:
		    	//我要退出游戏，返回选择服务器列表界面
                        SGGameProxy.instance().reportOptData(GameMainActivity.this, roleName, roleID, roleLevel,
                                "2", "", "", new SGReportDataBackInf() {
                                    @Override
                                    public void onCallBack(SGResult result) {
                                        if (result.isOK()) {
                                            // 上报成功
                                        } else {
                                            // 上报失败
                                        }
                                    }
                                });
                        break;
               }
            }
        });
    }

    /**
     * Reports content views or tutorial completion by type: 1 sends a view name and id under the
     * mall keys, 2 sends them under the activity keys, and 3 reports completion with null params;
     * any other type does nothing.
     */
    public void CallSDKReportOther(final int type,final String contentName,final String contentId,final String roleLevel,final String roleCreateTime,final String serverID) {
        runOnUiThread(new Runnable() {
            public void run() {
                switch (type){
                    case 1:
                         // 其他上报
                         HashMap<String, Object> otherParams = new HashMap<String, Object>(16);
                         otherParams.put("view_content_mail_name", contentName);
                         otherParams.put("view_content_mail_id", contentId);
                         SGGameProxy.instance().reportOther(GameMainActivity.this, otherParams, SGReportType.VIEW_CONTENT_MALL);
                        break;
                    case 2:
                            HashMap<String, Object> activityParams = new HashMap<String, Object>(16);
                            activityParams.put("view_content_activity_name", contentName);
                            activityParams.put("view_content_activity_id", contentId);
                            SGGameProxy.instance().reportOther(GameMainActivity.this, activityParams,
                                SGReportType.VIEW_CONTENT_ACTIVITY);
                        break;
                    case 3:
                        SGGameProxy.instance().reportOther(GameMainActivity.this, null, SGReportType.COMPLETE_TUTORIAL);
                        break;

                }

            }
        });
    }


    /**
     * Lets the proxy choose the exit flow. If the channel provides no exit UI, the game's own
     * confirm dialog is shown. Otherwise, on onExit, this hides the float menu, tears down the
     * proxy and finishes the activity.
     */
    public void CallSDKExit() {
        runOnUiThread(new Runnable() {
            public void run() {
                SGGameProxy.instance().exit(GameMainActivity.this,new SGExitCallbackInf(){
                    //无SDK 退出回调
                    @Override
                    public void onNo3rdExiterProvide() {
                        ShowQuitAlert();
                    }

                    //有SDK 退出回调
                    @Override
                    public void onExit() {
                        SGGameProxy.instance().hideFloatMenu(GameMainActivity.this);
                        SGGameProxy.instance().onDestroy(GameMainActivity.this);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * The parameter order differs from payFixed: this method takes productid before subject, while
     * payFixed receives subject first. money and num are forwarded unconverted, so they must
     * already be in the units payFixed takes.
     */
    public void CallSDKPay(final String productid, final String subject,final int money,final int num , final String owninfo) {
        runOnUiThread(new Runnable() {
            public void run() {
                SGGameProxy.instance().payFixed(GameMainActivity.this, subject, productid, money, num, owninfo, new SGPayCallBackInf() {
                    @Override
                    public void onPay(SGResult sgResult) {
                        if (sgResult.isOK()) {
                            // 支付成功or支付中
                        } else {
                            // 支付失败
                        }
                    }
                });

            }
        });
    }


    public void CallSdkShowProhibit(){
        runOnUiThread(new Runnable() {
            public void run() {
                SGGameProxy.instance().showProhibit(GameMainActivity.this);
            }
        });
    }

    //--------------------------------------------------------------------------------------------------------
    public void InitBugly(String appId, boolean isDebug) {
        // Uses the application context; the appId and debug flag both come from the caller.
        CrashReport.initCrashReport(getApplicationContext(), appId, isDebug);
    }

    /**
     * Cancelable, so back or an outside tap dismisses it just like the positive button, whose
     * empty handler only closes the dialog. The neutral button sends QuitGame to Unity instead of
     * finishing the activity here.
     */
    public void ShowQuitAlert() {
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GameMainActivity.this);
                alertDialogBuilder.setTitle("退出确认");
                alertDialogBuilder.setMessage("确定要退出游戏吗？");
                alertDialogBuilder.setCancelable(true);

                alertDialogBuilder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                alertDialogBuilder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QuitGame");
                    }
                });
                alertDialogBuilder.show();
            }
        });
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted. It returns an empty string when the
     * permission check passes but getDeviceId throws SecurityException or returns null, so callers
     * can tell the two cases apart.
     */
    public String GetImei() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        String result = "";
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            result = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            result = "";
        }
        if (result == null)
            result = "";

        return result;
    }

    /**
     * The system brightness setting runs from 0 to 255 and is scaled to 0 to 1; for example, 128
     * gives 128 / 255 ≈ 0.502. Any failure, such as a missing setting, leaves the 0.5 default.
     */
    public float GetScreenBrightness() {
        float brightness = 0.5f;
        try {
            int result = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            brightness = result / 255.0f;
        } catch (Exception e) {}
        return brightness;
    }

    /**
     * Takes a comma-separated list such as
     * "android.permission.CAMERA,android.permission.RECORD_AUDIO". If at least one entry is not
     * granted, the whole list is requested with request code 1, including entries already granted;
     * when all are granted, no request is made.
     */
    public void requestPermission(String permissions) {
        String[] permissionList = permissions.split(",");
        boolean anyMissing = false;
        for (String s : permissionList) {
            int state = ContextCompat.checkSelfPermission(getApplicationContext(), s);
            if (state != PackageManager.PERMISSION_GRANTED) {
                anyMissing = true;
            }
        }
        if (anyMissing) {
            ActivityCompat.requestPermissions(this, permissionList, 1);
        }
    }

    public void goToPermission() {
		PermissionUtil.gotoPermission(getApplicationContext());
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    //如果没有询问就不会提示,选择拒绝后会提示true.
    public boolean checkShowRequestPermissionRationale(String permission) {
        // Rationale is queried only while the permission is denied; a granted permission always
        // yields false.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED) {
            return shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    public int getAndroidSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Reports the manifest's target SDK, whereas getAndroidSdkVersion reports the API level of the
     * running device.
     */
    public int getTargetSdkVersion() {
        ApplicationInfo info = getApplicationInfo();
        return info.targetSdkVersion;
    }


    /**
     * Looks up the framework dimen status_bar_height by name and returns its size in pixels.
     * getIdentifier returns 0 when the dimen is absent, and this method then returns 0 rather than
     * throwing.
     */
    public int GetStatusBarHeight() {
        int result = 0;
        int rid = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(rid > 0) {
            result = mContext.getResources().getDimensionPixelSize(rid);
        }

        return result;
    }

    /**
     * On API 28 and later the height comes from the window's cutout insets; earlier releases use
     * NotchSupport. getRootWindowInsets is null until the decor view is attached, so a call made
     * too early returns 0.
     */
    public int GetNotchHeight() {
        int result = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();

            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {
                        // The loop overwrites result on each pass, so the height of the last
                        // bounding rect wins: rects of heights 80 and 40 give 40.
                        for (Rect rect : rects) {
                            result = rect.height();
                        }
                    }
                }	
            }
        } else {
            result = NotchSupport(mContext);
        }

        return result;
    }
    
    /**
     * Notch lookup for releases before API 28. It picks a vendor probe by matching a substring of
     * the lowercased Build.MANUFACTURER and returns a height in pixels, or 0 when no height is
     * found.
     */
    public int NotchSupport(Context context) {
        int result = 0;
       String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("huawei")) {
            hasNotchInScreenEMUI(context);
            int notch = Settings.Secure.getInt(getContentResolver() ,"display_notch_status",0);
        } else if (manufacturer.contains("xiaomi")) {
            // The height is read only when getNotchMIUI reports the flag as 1. A force_black
            // global setting of 1 keeps the result at 0, and so does a missing notch_height dimen
            // (identifier 0).
            if((getNotchMIUI(context))) {
                int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                int forceBlack = Settings.Global.getInt(context.getContentResolver(), "force_black", 0);

                if (resourceId > 0 && forceBlack != 1) {
                    result = context.getResources().getDimensionPixelSize(resourceId);
                }
            }
        } else if (manufacturer.contains("vivo")) {
               hasNotchAtVivo(context);
        } else if (manufacturer.contains("oppo")) {
               context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            }
        
        return result;
    }

    // EMUI标记是否有刘海屏
    public boolean hasNotchInScreenEMUI(Context context) {
        // Calls the static hasNotchInScreen through reflection, passing the Class object as the
        // receiver, which invoke ignores for a static method. Any failure, such as the class being
        // absent on the device, logs a message and returns false, and the final Throwable catch
        // also swallows errors.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
                Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
            
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } catch (Throwable e) {

        }
        return ret;
    }

    public int[] getNotchSizeEMUI(Context context) {
            // Uses the same reflective pattern for getNotchSize; on any failure the result stays
            // the two-element array {0, 0}.
            int[] ret = new int[] { 0, 0 };
            try {
                ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } catch (Throwable e) {

        }
        return ret;
    }


    //通过反射进行对MIUI系统刘海属性进行判断
    public boolean getNotchMIUI(Context context) {
        // Reads a system property through the hidden android.os.SystemProperties.getInt by
        // reflection, with a default of 0. It returns true only when the flag is exactly 1, so 0,
        // a missing property or any caught failure all give false.
        int miuiNotchFlag = 0;
        try {
            Class systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method method = systemProperties.getMethod("getInt", String.class, int.class);
            miuiNotchFlag = (int) method.invoke(systemProperties, "ro.miui.notch",0);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return miuiNotchFlag == 1;
    }

    //通过反射进行对vivo系统刘海属性是否支持
    public boolean hasNotchAtVivo(Context context) {
        // Calls FtFeature.isFeatureSupport with the VIVO_NOTCH flag through reflection and unboxes
        // the Boolean result. Any failure logs under the Notch tag and returns false.
        boolean ret = false;

        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (Boolean) method.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } catch (Throwable e) {

        }
        return ret;
    }
    
    private void InitVideo() {
        // Connects the video singleton to Unity, so each callback string reaches the game as
        // "Video#<msg>".
        Video.getInstance().init(this);
        Video.getInstance().setVideoCallback(new VideoCallbackListener() {
            @Override
            public void onVideoCallback(String msg) {
                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "Video#" + msg);
            }
        });

    }
	
   /**
    * Posted to the UI thread; any callback from the singleton reaches Unity through the listener
    * set in InitVideo, not as a return value.
    */
   public void openVideo(final String path) {
        runOnUiThread(new Runnable() {
            public void run() {
                Video.getInstance().openVideo(path);
            }
        });
    }

    /**
     * Free space on the data partition in MiB, integer-divided by 1048576 (1024 × 1024):
     * 5,368,709,120 available bytes give 5120. Any Throwable returns 1024 instead, so callers
     * cannot tell a failure from exactly 1024 MiB free.
     */
    public long getFreeDiskSpace() {
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            return fs.getAvailableBytes() / 1048576;

        } catch (Throwable e) {
            e.printStackTrace();
            return 1024;
        }
    }
	
    private void InitImageCrop() {
        // Connects the image-crop singleton to Unity, so each callback string reaches the game as
        // "ImageCrop#<msg>".
        ImageCrop.getInstance().init(this);
        ImageCrop.getInstance().setImageCropCallback(new ImageCropCallbackListener() {
            @Override
            public void onImageCropCallback(String msg) {
                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "ImageCrop#" + msg);
            }
        });

    }

    /**
     * Takes the same parameters as openCamera; both post to the UI thread and differ only in which
     * ImageCrop entry point they call.
     */
    public void openPhoto(final String photo_name, final String crop,final int aspectX, final int aspectY,final int outputX, final int outputY) {
        runOnUiThread(new Runnable() {
            public void run() {
                ImageCrop.getInstance().openPhoto(photo_name, crop, aspectX, aspectY ,outputX, outputY);
            }
        });
    }

    public void openCamera(final String photo_name, final String crop,final int aspectX, final int aspectY,final int outputX, final int outputY) {
        runOnUiThread(new Runnable() {
            public void run() {
                ImageCrop.getInstance().openCamera(photo_name, crop, aspectX, aspectY , outputX, outputY);
            }
        });
    }
	
    public  void scanFile(String filePath){
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        GameMainActivity.this.sendBroadcast(scanIntent);
    }


    private void initPhotoError(){
        // Replaces the process-wide StrictMode VM policy with one built from a fresh builder.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public void copyToClipboard(String text)
    {
        // Uses a null label; if the clipboard service is unavailable, the call does nothing.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            cmb.setPrimaryClip(ClipData.newPlainText(null, text));
        }  
    }
    
    
    //-------------------------------------------------------------调用客服SDK-------------------------------------------------
    public void CallOpenCustomerService(){
        runOnUiThread(new Runnable() {
            public void run() {
                SGGameProxy.instance().openZCChat(GameMainActivity.this);
            }
        });
    }

    /**
     * The return value is always 0. The real unread state is sent to Unity as
     * CustomerServiceUnread_True or CustomerServiceUnread_False once the posted runnable runs,
     * using the same tags as the unread listener set in InitSdk.
     */
    public int GetCustomerServiceMsgNum(){
        runOnUiThread(new Runnable() {
            public void run() {
                int msgNum = SGGameProxy.instance().postZCUnReadMessage(GameMainActivity.this);
                if(msgNum>0) {
                    UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "CustomerServiceUnread_True");
                }
                else {
                    UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "CustomerServiceUnread_False");
                }
            }
        });
        return 0;
    }
    
    
    public  void downloadApk(){
        // Runs on the caller's thread and passes null as the second argument.
        SGGameProxy.instance().downloadApk(this,null);
    }
     
     
    public boolean SyncDitchIDFromSDK() {
        // Always true; the channel id itself is pushed to Unity by the init callback in InitSdk as
        // SyncDitchID#<channel>.
        return true;
    }
    

    public void openStrawberry(final String roleAccount, final int vipLevel, final String roleID, final String roleName,final String roleLevel ,final String serverID, final String serverName,final String ext,final String ext2){
        // Builds the extend-info map from the role fields, two caller-supplied extras stored under
        // fixed keys, and one fixed game entry, then opens RampageSDK with the account and VIP
        // level. It runs on the caller's thread, unlike the posted SDK calls.
        HashMap<String,String> extendsInfo= new HashMap<>();
        extendsInfo.put("roleID", roleID);
        extendsInfo.put("roleName",roleName);
        extendsInfo.put("roleLevel", roleLevel);
        extendsInfo.put("serverID", serverID);
        extendsInfo.put("serverName", serverName);
        extendsInfo.put("渠道", ext);
        extendsInfo.put("ip", ext2);
        extendsInfo.put("游戏", "天龙荣耀");
        RampageUserInfo  userInfo=  new RampageUserInfo.Builder()
                .setAccount(roleAccount)
                .setVipLevel(vipLevel)
                .setExtendInfo(extendsInfo)
                .build();

        RampageSDK.getInstance().open(this,userInfo);
    }

    public void openGameAssistantCustomerService() {
        // Opens the assistant that initCustomerSdk set up after a successful login.
        GameAssistant.getInstance().open();
    }

    public void registerGameAssistantCustomerService(String uid) {
        // On successful registration, reports RegisterCustomerService#True or #False. New
        // messages, whether present at registration or arriving later, are signalled with the
        // fixed payload GameAssistantNotification#100 whatever the count, so 1 and 7 unread both
        // send "#100". Registration errors and icon-removal events send nothing.
        GameAssistant.getInstance().registerSDK(this, uid, new OnRegisterListener() {
            @Override
            public void registerSuccess(boolean hasCustomerService, int newMessageNum) {
                if (hasCustomerService) {
                    UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "RegisterCustomerService#True");
                    if (newMessageNum > 0) {
                        UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "GameAssistantNotification#100");
                    }
                } else {
                    UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "RegisterCustomerService#False");
                }
            }

            @Override
            public void onNewMessage(int newMessageNum) {
                if(newMessageNum > 0) {
                    UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "GameAssistantNotification#100");
                }
            }

            @Override
            public void onRemoveServiceIconMessage() {
            }

            @Override
            public void registerError(String s) {
            }
        });
    }

    public void unRegisterGameAssistantCustomerService() {
        GameAssistant.getInstance().unRegisterSDK(this);
    }

    public void openDetailSettingView() {
        // Opens this app's details page in system settings through a package: URI, with
        // FLAG_ACTIVITY_NEW_TASK set on the intent.
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        mIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
        startActivity(mIntent);
    }
    
    public boolean isSdkDownloadApk() {
        // Always true in this activity; GetSDKTag below likewise returns a constant tag.
        return true;
    }
    
    public String GetSDKTag() {
        return "pelritec";
    }
}
