/*
 * Sets up the SDK layer from a game config. It reads a pelritec_<productId>.properties file, first
 * from META-INF inside the installed APK and then from assets, and copies the config and property
 * values into the static SGVar fields. With those fields set, it starts the core and fires two
 * asynchronous requests: one caches announcement and support texts in the userinfo preferences,
 * the other sets identity and age flags in PelriTecConfig. It may then replace the base class's
 * four implementations with channel classes loaded by reflection. initWithConfig must get an
 * Activity, because both it and the later notice cast the context to Activity.
 */
package com.pelritec.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelritec.game.config.SGConfig;
import com.pelritec.game.interf.SGActivityStubInf;
import com.pelritec.game.interf.SGChargerInf;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGExiterInf;
import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGGameConfig;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.net.SGHttpClient;
import com.pelritec.sdk.net.SGResponseJson;
import com.pelritec.sdk.utils.SGUtils;
import com.pelritec.sdk.view.fragment.PelriTecNoticeFragment;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class SGGameProxy extends SGGameProxyCommon {

    /**
     * The holder class is initialized on the first call to instance(). JVM class initialization
     * creates the single object once, even when calls run at the same time.
     */
    private static class SGGameProxyHolder {
        private static final SGGameProxy instance = new SGGameProxy();
    }

    /**
     * Package prefix for the reflected channel classes. The trailing dot joins it directly to the
     * class name.
     */
    private static final String PG_NAME = "com.pelritec.game.";

    /**
     * Filled by loadAssetProperties. It is null when neither source could be read, and
     * initWithConfig then uses built-in defaults.
     */
    public Properties mProperties;
    public Properties mAssetProperties;
    private AlertDialog mAlertDialog;
    private AlertDialog.Builder mBuilder;
    /**
     * Opened on the userinfo preferences by initgetLoginMsg and written from its network callback,
     * so both are set before the request is sent.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private static SGGameProxy uniqueInstance = null;
    public static SGGameProxy instance(){
        return SGGameProxyHolder.instance;
    }

    private SGGameProxy() {

    }

    private SGGameProxy(SGUserManagerInf um,SGChargerInf charger,
                        SGActivityStubInf ac,SGExiterInf exiter) {
        super(um,charger,ac,exiter);
    }

    /**
     * The order of steps matters. Properties load first because the SGVar block reads them. Every
     * SGVar field is set before initgetLoginMsg, whose body and sign use productId, channel,
     * partner and advertiseId. The method returns before either request completes.
     */
    public void initWithConfig(Context cxt, final SGGameConfig config , SGCommonResult result) {

        final Activity m = (Activity) cxt;
        /**
         * 读取配置文件
         */
        loadAssetProperties(cxt, config.getProductId());
        setInitCallBack(result);//回调

        SGVar.gameConfig = config;
        SGVar.location = config.getLocation();

        SGVar.productId = config.getProductId();//游戏ID
        SGVar.signKey = config.getSignKey();//签名
        SGVar.orientation = config.getorientation();//横竖屏
        SGVar.enableDebug = config.isDebugState();//调试
        SGVar.dataAnaChannel = config.getChannelAnaDataKey();//分析渠道
        SGVar.snsChannelParameter = config.getChannelParameter();//渠道标识。
        SGVar.isSupportLogout = config.isSupportLogout();//是否支持登出

        //控制日志打印
        SGUtils.enableDebug(SGVar.enableDebug);
        // adChannelId and adChannelChildId replace SGVar values only when present and non-empty,
        // so a blank entry leaves the earlier value. version and partner fall back to "", and
        // channel falls back to "pelritec".
        if (mProperties != null) {
            if (!SGUtils.isNullOrEmpty(mProperties.getProperty("adChannelId"))) {
                SGVar.advertiseId = mProperties.getProperty("adChannelId");//广告Id
            }
            if (!SGUtils.isNullOrEmpty(mProperties.getProperty("adChannelChildId"))) {
                SGVar.adChannelChildId = mProperties.getProperty("adChannelChildId");//广告二级Id
            }
            SGVar.version = mProperties.getProperty("version", "");//版本号
            SGVar.channel = mProperties.getProperty("channel", "pelritec");//渠道
            SGVar.partner = mProperties.getProperty("partner","");
        } else {
            // With no properties file, version and channel take these built-in values, while
            // partner, advertiseId and adChannelChildId stay as they were.
            SGVar.version = "2.3.24";
            SGVar.channel = "pelritec";
        }

        /**
         * core初始化
         */
        SGCore.instance().init(cxt.getApplicationContext(),null);
        initgetLoginMsg(cxt);
        initIsIndentigy();

        // An empty channel or "pelritec" keeps the implementations already in place. Any other
        // channel loads its own classes by reflection.
        if (SGUtils.isNullOrEmpty(SGVar.channel)) {
        } else if("pelritec".equals(SGVar.channel)) {

        }else {
            // The prefix before the first underscore names the implementation. For example
            // "xiaomi_v2" becomes "XIAOMI", which gives com.pelritec.game.XIAOMIActivityStubImpl and
            // so on.
            String tmpChanner = SGVar.channel.toUpperCase(Locale.ENGLISH);
            int index = tmpChanner.indexOf("_");
            if (index != -1) {
                tmpChanner = tmpChanner.substring(0, index);
            }
            Class acStub_C = SGUtils.classFrom(PG_NAME +tmpChanner+ "ActivityStubImpl");
            Class pay_C = SGUtils.classFrom(PG_NAME +tmpChanner+ "Charger");
            Class user_C = SGUtils.classFrom(PG_NAME +tmpChanner+ "UserManagerImpl");
            Class exit_C = SGUtils.classFrom(PG_NAME +tmpChanner+ "Exiter");
            // Each class is optional, and a missing one keeps the current implementation. An
            // exception while creating one stops the later setters.
            try {
                if (acStub_C != null){
                    // Class.newInstance needs an accessible no-argument constructor. Without one
                    // it throws, and the catch below is reached.
                    setActivityStub((SGActivityStubInf) acStub_C.newInstance());
                }
                if (pay_C != null){
                    setCharger((SGChargerInf) pay_C.newInstance());
                }
                if (user_C != null){
                    setUserManager((SGUserManagerInf) user_C.newInstance());
                }
                if (exit_C != null){
                    setExiter((SGExiterInf) exit_C.newInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the game, platform, OS type 0 and advertising channel as JSON along with an MD5 sign.
     * On an OK answer it caches the returned texts in the userinfo preferences. Only a
     * JSONException from building the body is caught here.
     */
    private void initgetLoginMsg(Context cxt){
        try {
            sp = cxt.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            editor = sp.edit();
            //请求
            final String game = SGVar.productId;
            // For the "mengbao" channel the partner property names the platform. Any other channel
            // is used in lower case, so "XIAOMI_v2" gives "xiaomi_v2".
            final String platform = "mengbao".equals(SGVar.channel)?SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH);
            JSONObject getLoginMsgJs = new JSONObject();
            getLoginMsgJs.put("game",game);
            getLoginMsgJs.put("platform",platform);
            getLoginMsgJs.put("osType",0);
            getLoginMsgJs.put("adChannelId",SGVar.advertiseId);
            String key = "SIGN_SALT_PLACEHOLDER";
            // The sign text lists the body's four fields in name order as key=value pairs joined
            // by &, then appends key, and only its MD5 is sent. For advertiseId "7", game "1001"
            // and platform "pelritec" it reads adChannelId=7&game=1001&osType=0&platform=pelritec
            // followed by key.
            String sign = "adChannelId="+SGVar.advertiseId+"&game="+game+"&osType="+"0"+"&platform="+platform+key;
            String data = getLoginMsgJs.toString();
            Bundle b = new Bundle();
            b.putString("data",data);
            b.putString("sign", SGUtils.md5(sign));
            new SGHttpClient().postAsync(SGConfig.getLoginMsg, b, new SGHttpRequestDelegate() {
                @Override
                public void onComplete(SGResponseJson response) {
                    SGFrameDataJson resp = new SGFrameDataJson().init(response.bodyString(), true);
                    if (resp.isOK()) {
                        final String  announcement = resp.getString("announcement"); //公告内容
                        String display = resp.getString("display"); //是否显示公告,1.显示；0.不显示
                        String supportMsg = resp.getString("supportMsg"); //公众号信息
                        String replyMessage = "";
                        // Each "<br>" in the support text becomes a line break before caching, so
                        // "a<br>b" is stored as "a\nb". The announcement is cached unchanged and
                        // converted only in showNotice.
                        if(supportMsg.contains("<br>")){
                            replyMessage = supportMsg.replace("<br>","\n");
                        } else {
                            replyMessage = supportMsg;
                        }
                        String wechatMsg = resp.getString("wechatMsg"); //微信公众号
                        String ext1 = resp.getString("ext1");
                        String ext2 = resp.getString("ext2");
                        String ext3 = resp.getString("ext3");
                        editor.putString("announcement",announcement);
                        editor.putString("display",display);
                        editor.putString("supportMsg",replyMessage);
                        editor.putString("wechatMsg",wechatMsg);
                        editor.putString("ext1",ext1);
                        editor.putString("ext2",ext2);
                        editor.putString("ext3",ext3);
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background.
                        editor.apply();
                        // Only the exact string "1" shows the notice. The notice is posted to the
                        // main looper so the fragment is shown on the UI thread, using the context
                        // passed to initWithConfig.
                        if("1".equals(display)){
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showNotice((Activity) cxt,null,announcement,"","",1,false);
                                }
                            });
                        }
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether identity checks and under-age handling apply. Each flag is only ever
     * set to true, so a false, missing or failed answer leaves PelriTecConfig unchanged.
     */
    private void initIsIndentigy(){
        new SGHttpClient().getAsync(PelriTecConstant.CX_ISINDENTIFY, null, new SGHttpRequestDelegate() {
            @Override
            public void onComplete(SGResponseJson response) {
                SGFrameDataJson resp = new SGFrameDataJson().init(response.bodyString(), true);
                if (resp.isOK()) {
                    String indentify = resp.getString("indentify");
                    String underage = resp.getString("underage");
                    if("true".equals(indentify)){
                        PelriTecConfig.isIndentify = true;
                    }
                    if("true".equals(underage)){
                        PelriTecConfig.isunderAge = true;
                    }
                }
            }
        });
    }


    /**
     * 显示公告
     */
    private void showNotice(Activity activity, String title, String announcement, String positive, String negative,
                            final int style, boolean isBackCancelable) {
        // announcement must not be null, because contains is called on it. Every "<br>" becomes a
        // newline, so "Hi<br>Bye" turns into "Hi\nBye" before the fragment is shown under the tag
        // "PelriTecNoticeFragment".
        if(announcement.contains("<br>")){
            announcement = announcement.replace("<br>","\n");
        }
        PelriTecNoticeFragment.getInstance(announcement).show(activity.getFragmentManager(), "PelriTecNoticeFragment");
    }



    /**
     * 读取配置: 先查 META-INF, 找不到再读 assets
     */
    private void loadAssetProperties(Context context, String productCode) {
        // META-INF takes priority, and assets are read only when the APK scan left mProperties
        // null. For productCode "1001" the asset name is pelritec_1001.properties. If that read
        // fails, mProperties goes back to null.
        loadMetaInf(context, productCode);
        if (mProperties == null) {
            mProperties = new Properties();
            try {
                mProperties.load(context.getAssets().open("pelritec_" + productCode + ".properties"));
            } catch (IOException e) {
                mProperties = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans the installed APK for an entry whose name starts with
     * META-INF/pelritec_<productCode>.properties and loads the first match. On any error mProperties
     * is reset to null.
     */
    private void loadMetaInf(Context context, String productCode) {
        ZipFile applicationFile = null;
        String metaName = "META-INF/pelritec_" + productCode + ".properties";
        try {
            try{
                applicationFile = new ZipFile(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        0).sourceDir);
                Enumeration entries = applicationFile.entries();
                while (entries.hasMoreElements()){
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    // This is a prefix match, so any entry whose name starts with the expected
                    // path counts, and the scan stops at the first hit in zip order. When nothing
                    // matches, mProperties keeps its earlier value.
                    if (entry.getName().startsWith(metaName)) {
                        mProperties = new Properties();
                        mProperties.load(applicationFile.getInputStream(entry));
                        break;
                    }
                }
            }catch (Exception e){
                mProperties = null;
                e.printStackTrace();
            }
        } finally {
            // The zip is closed on every path, including after a failed load, and a failure to
            // close is only printed.
            try {
                if (applicationFile != null) {
                    applicationFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the two IDs in the juwanwifi.config preferences, which apply() writes in the
     * background.
     */
    private void writeConfig(Context context, String channel, String childId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("juwanwifi.config", Context.MODE_PRIVATE).edit();
        editor.putString("channelId", channel);
        editor.putString("channelChildId", childId);
        editor.apply();
    }

}
