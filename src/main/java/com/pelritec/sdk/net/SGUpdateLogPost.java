/*
 * Sends hot-update log events to a configured log URL. logUpdateStart and logUpdateEnd each build
 * a form-style body through addBody, tagged with the event name, and pass it to postUpdateLog.
 * postUpdateLog queues connectPost on a fixed thread pool, so the caller never waits on the
 * network. connectPost POSTs the body as a single URL-encoded "data" field, up to five times, and
 * uses readErrno on each 200 reply to decide whether to stop. Every attempt and task shares one
 * static connection field, and the single instance is created lazily through a holder class.
 */
package com.pelritec.sdk.net;

import android.content.Context;

import com.pelritec.game.config.SGConfig;
import com.pelritec.game.model.SGUser;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.SGDeviceUtils;
import com.pelritec.sdk.utils.SGUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/****************热更新日志******************/
public class SGUpdateLogPost {

	/**
	 * Shared static field: two tasks that the fixed pool runs at once would overwrite each other's
	 * connection.
	 */
	private static HttpURLConnection httpURLConnection;
	
	//单例构造
    private static SGUpdateLogPost uniqueInstance = null;  
    /**
     * Private, so the holder's instance is the only one.
     */
    private  SGUpdateLogPost() {}  
    /**
     * The JVM initializes this nested class, and so creates the instance, only on the first call
     * to instance(). Class initialization runs once even when threads race.
     */
    private static class SGUpdateLogPostHolder {  
        private static final SGUpdateLogPost instance = new SGUpdateLogPost();  
    }  
    public static SGUpdateLogPost instance() { 
    	
        return SGUpdateLogPostHolder.instance;  
    } 
    
	/**
	 * Builds the body with the "logUpdateStart" tag and posts it in the background; it returns
	 * before the request is sent.
	 */
	public void logUpdateStart(Context context) {
        String str = addBody(context, "logUpdateStart");
        postUpdateLog(context, str);
    }
	
	/**
	 * Same as logUpdateStart, but tagged "logUpdateEnd"; the two events differ only in the func
	 * value.
	 */
	public void logUpdateEnd(Context context) {
        String str = addBody(context, "logUpdateEnd");
        postUpdateLog(context, str);
    }
	
	/**
     * 日志发送
     * 
     * @param context
     * @param bodyParam
     */
    private static void postUpdateLog(final Context context,
            final String bodyParam) {
        // The body string is built on the caller's thread before this task is queued, so the pool
        // thread only sends it.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                connectPost(bodyParam);
            }
        };
        PelriTecThreadUtils.INSTANCE.fixedThreadPool(task);
    }

    /**
     * 发送服务器请求
     */
    private static void connectPost(final String body) {
    	
    	// Up to five attempts, each on a new connection (a used one can't be written again); the
    	// loop stops early only when a 200 reply carries errno "1000".
    	for (int i = 1; i <= 5; i++) {
	    	try {
    		
				// The URL is read from SGConfig on every attempt, so a value changed between
				// retries is used by the next one.
				URL url = new URL(SGConfig.instance().getLogUpdateURL());
				httpURLConnection = (HttpURLConnection) url.openConnection();
				httpURLConnection.setDoOutput(true); // 设置是否向httpUrlConnection输出，post请求参数要放在http正文内，因此需要设位true，默认是false
				httpURLConnection.setDoInput(true); // 设置是否从httpUrlConnection读入，默认是true
				httpURLConnection.setUseCaches(false); // Post请求不能使用缓存
				// 设定请求的方法为"POST"
				httpURLConnection.setRequestMethod("POST");
	            // 设定传送的内容类型--是表单请求
	            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	            httpURLConnection.setRequestProperty("Connection","Keep-Alive");
	            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            
			} catch (IOException e) {
				// The exception is only printed, so a malformed URL or failed openConnection leaves
				// the field null or at the previous try's connection, and this try then works on that.
				e.printStackTrace();
			}

	        try {
	            
	            httpURLConnection.connect();

	            // 发送请求 
	            DataOutputStream out = new DataOutputStream(httpURLConnection.getOutputStream());
	            //参数一定要URL编码，不然会被400
	            out.writeBytes("data="+URLEncoder.encode(body, "UTF-8"));
	            // Closing the output stream ends the request body; getResponseCode below then
	            // sends it and waits for the reply status.
	            out.flush();
	            out.close();
	            
	            //取得输入流，并使用Reader读取
	            if(HttpURLConnection.HTTP_OK == httpURLConnection.getResponseCode()) {
		            // Only a 200 reply is read; any other status falls through to the next
		            // attempt.
		            StringBuilder sb = new StringBuilder();  
		            BufferedReader reader = new BufferedReader(
		            		new InputStreamReader(httpURLConnection.getInputStream(),"UTF-8"));  
		            String lines;  
		            // readLine drops line endings, so each line gets a "\n" back; the JSON parser
		            // ignores that whitespace.
		            while ((lines = reader.readLine()) != null) {   
		                sb.append(lines);  
		                sb.append("\n");   
		            }   
		            reader.close();
		            
		            //判断返回内容是否成功发送
		            String errno = readErrno(sb.toString());
		            // Any other errno, including null from an unparsable reply, lets the loop try
		            // again until five attempts are used. For example, a reply of {"errno":"1001"}
		            // on every try sends the same body five times.
		            if("1000".equals(errno)) {
		            	break;
		            }
	            }
	            
	        } catch (IOException e) {
	        	// A failed write or read ends only this attempt; the loop goes on with the next
	        	// one.
	        	e.printStackTrace();
	        }
	        
    	}
        
    }
    
    /**
     * 解析字符串中json数据
     */
    private static String readErrno(String result) {

    	// Stays null when the reply is not a JSON object or has no "errno" key, because both make
    	// JSONObject throw before the assignment.
    	String errno = null;
    	
    	try {
			
			JSONObject mJsonObject = new JSONObject(result);
			// getString also returns a numeric errno as text, so {"errno":1000} yields "1000" and
			// still stops the retries.
			errno = mJsonObject.getString("errno");
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
    	
    	
    	
    	return errno;
    }
    
    /**
     * Produces key=value pairs joined by "&" and wrapped in [" and "], for example
     * ["func=logUpdateEnd&adChannelChildId=3&...&bundleId=com.example.game"]. Values are appended
     * raw; the whole string is URL-encoded once, in connectPost.
     */
    private static String addBody(Context context, String logUpdateTag) {
        StringBuilder body = new StringBuilder();
        // One timestamp is taken per body, when the event is logged, so all five retries carry the
        // same value.
        String timestamp = SGUtils.timestamp();
        body.append("[\"");
        //功能
        body.append("func=" + logUpdateTag + "&");
        //渠道子ID
        body.append("adChannelChildId=" + SGVar.adChannelChildId + "&");
        //渠道ID
        body.append("adChannelId=" + SGVar.advertiseId + "&");

        // 游戏ID
        body.append("game=" + SGVar.productId + "&");
        // 时间戳
        body.append("timestamp=" + timestamp + "&");
        // 平台
        String platform = "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH);
        // platform is SGVar.partner when the channel is exactly "mengbao". Any other channel is
        // lowercased with the English locale, so "ABC" becomes "abc" whatever the device language.
        body.append("platform=" +platform + "&");
        // 设备ID
        body.append("deviceId=" + SGDeviceUtils.getOpenUDID(context) + "&");
        // 设备型号
        body.append("deviceModel=" + SGDeviceUtils.getDeviceModel() + "&");
        // Android系统版本号
        body.append("osVersion=" + SGDeviceUtils.getDeviceVersion() + "&");
        // 游戏版本号
        body.append("gameVersion=" + SGUtils.getGameVersion(context) + "&");
        // 运行包名
        body.append("bundleId=" + SGUtils.getGamePkgName());

        // 格式化
        body.append("\"]");
        
        return body.toString();
        
    }
    
    /**
     * 添加公共信息--备用
     * 
     * @param context
     * @param body
     *            body
     */
    private static void addCommonInfo(final Context context,
            LinkedHashMap<String, Object> body) {
        // A null map is left as is, and nothing is read from SGVar.
        if (body == null) {
            return;
        }
        // meUser's getters are called below without a check, so it must be set before this method
        // runs.
        SGUser meUser = SGVar.meUser;
        String timestamp = SGUtils.timestamp();

        // 渠道子ID
        body.put("adChannelChildId", SGVar.adChannelChildId);
        // 渠道ID
        body.put("adChannelId", SGVar.advertiseId);

        // 游戏ID
        body.put("game", SGVar.productId);
        // 区服ID
        body.put("serverId", SGVar.serverId);
        // 时间戳
        body.put("timestamp", timestamp);
        // 用户ID
        body.put("uid", meUser.getUid());
        // 渠道账号ID
        body.put("uname", meUser.getThirdPartyUserName());
        // SDK平台
        body.put("sdk_platform", "Android");

        // 平台
        String platform = "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH);
        // Uses the same platform rule as addBody, so both bodies report the same value.
        body.put("platform", platform);
        // IP
        body.put("ip", SGDeviceUtils.getIPAddress(true));
        // 设备ID
        body.put("deviceId", SGDeviceUtils.getOpenUDID(context));
        // 设备类型--Android
        body.put("deviceType", "1");
        // 设备型号
        body.put("deviceModel", SGDeviceUtils.getDeviceModel());
        // mac地址
        body.put("macAddress", SGDeviceUtils.getMACAddress(context));
        // Android系统版本号
        body.put("osVersion", SGDeviceUtils.getDeviceVersion());
        // SDK版本号
        body.put("sdkVersion", "2.3.24");
        // 游戏版本号
        body.put("gameVersion", SGUtils.getGameVersion(context));
        // WIFI-SSID
        body.put("wifiSsid", SGDeviceUtils.getWifiSSID(context));
        // 运行包名
        body.put("bundleId", SGUtils.getGamePkgName());
        // WIFI-BSSID
        body.put("wifiBssid", SGDeviceUtils.getWifiBSSID(context));
        // IMEI
        body.put("imei", SGDeviceUtils.getOpenUDID(context));

        // 角色ID
        body.put("roleId", meUser.getRoleGameUid());
        // 角色名称
        body.put("roleName", meUser.getRoleGameName());
        // 区服名称
        body.put("serverName", SGVar.serverName);
        // 角色等级
        body.put("level", meUser.getRoleGameLevel());

        // 腾讯支付
        body.put("pay_tencent", SGDeviceUtils.isAppInstall(context, "com.tencent.unipay"));

    }


}
