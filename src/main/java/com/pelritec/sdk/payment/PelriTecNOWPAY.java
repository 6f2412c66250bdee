/*
 * Runs an Ipaynow plugin payment. It first fetches an order from the server, then, depending on
 * the sub-channel, pays through the plugin, shows a QR image page or opens a web payment page. pay
 * stores the activity, callback and sub-channel in fields, shows a loading dialog and requests the
 * order; the order callback posts a message whose code picks the route. The main-thread handler
 * dismisses the dialog and acts on the route, reading values from the order's "payParam" JSON
 * through the get* helpers. Plugin results come back through mReceivePayResult, which maps the
 * response code to the status passed to the callback.
 */
package com.pelritec.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPayment;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.ScancodeH5Activity;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecNOWPAY implements IPelriTecPayment{
	
    private Activity act;
    private IPelriTecCallBack callBack;
    
    //支付平台
    private String childChannel;
    
    private IpaynowPlugin mIpaynowplugin;
    private IpaynowLoading mLoadingDialog;
    
    
	/**
	 * Each call replaces act, callBack and childChannel. The handler and the receiver read these
	 * fields when they run, not when the order was requested.
	 */
	@Override
	public void pay(Activity act, PelriTecPayInfo info, Bundle type, IPelriTecCallBack callBack) {
		this.act = act;
		this.callBack = callBack;
		this.childChannel = type.getString("payChannelType");
		
	    //初始化支付插件
	    mIpaynowplugin = IpaynowPlugin.getInstance().init(act);
	    
	    //loading框
	    mLoadingDialog = mIpaynowplugin.getDefaultLoading();
	    mLoadingDialog.setLoadingMsg("正在生成订单");
	    mLoadingDialog.show();
	    
	    //获取订单
	    PelriTecCore.instance().getOrder(type.getString("payChannel"), childChannel,
	    		type.getString("orderType"), info, new PelriTecDelegate.CommonResult() {
				
				@Override
				public void onComplete(PelriTecResult result, Bundle orderInfo) {
					// Message 0 matches no case, so it only dismisses the loading dialog; casting
					// its null obj to Bundle is allowed.
					handler.sendEmptyMessage(0);
					
					if (result.isOK()) {
						Message msg = Message.obtain();
						msg.obj = orderInfo;
						// The "_qr" test runs first, so a sub-channel like "x_qr_v2" takes the QR
						// route (2), "x_v2" takes the web route (4) and anything else takes the
						// plugin route (1). "qrcode_pay" contains no "_qr", so it needs its own
						// equals check.
						if("weixin_qr".equals(childChannel)
								|| "qrcode_pay".equals(childChannel)
								|| childChannel.contains("_qr")) {
							msg.what = 2;
						} else if (childChannel.contains("v2")){
							msg.what = 4;
						} else {
							
							msg.what = 1;
						}
						
						handler.sendMessage(msg);
						
					} else {
						// An order failure reports -4 with the order-error string and posts
						// nothing more, so for this request the handler only sees message 0.
						if(PelriTecNOWPAY.this.callBack != null)
							PelriTecNOWPAY.this.callBack.callBack(-4, 
									PelriTecNOWPAY.this.act.getString(PelriTecResourceUtil.getString(
											PelriTecNOWPAY.this.act, "ly_code_order_err")));
					}
				}
			});
	}
	
    /**
     * Bound to the main looper, so dialogs and activity starts run on the UI thread whatever
     * thread delivers the order result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
        	if(mLoadingDialog != null && mLoadingDialog.isShowing())
        		mLoadingDialog.dismiss();
        	
        	Bundle orderBundle = (Bundle) msg.obj;
        	
        	switch (msg.what) {
        	case 1://插件支付
        		 // Gets "" when payParam or its "poststr" is missing, and that empty string is
        		 // still passed to the plugin.
        		 String weixinOrder = getWeixinOrder(orderBundle);

        		 // mReceivePayResult is registered before pay, so the plugin's result for this
        		 // order goes to it.
        		 mIpaynowplugin.setCustomLoading(mIpaynowplugin.getDefaultLoading())
        		    .setCallResultReceiver(mReceivePayResult).pay(weixinOrder);
        		 
        		 break;
        	case 2://二维码支付
        		 
        		String img_src = getImgSrc(orderBundle);
         		// The error callback is sent only when img_src is empty and a callback exists.
         		if (TextUtils.isEmpty(img_src) && callBack != null) {
                        callBack.callBack(-4
                        		, act.getString(PelriTecResourceUtil.getString(act, "ly_code_order_err")));
         		} else {

         			 // Every space in img_src becomes "+" before the value goes into the img src
         			 // attribute of the page that ScancodeH5Activity shows.
         			 String mWebViewUrl = "<html lang=\"zh-CN\"><body><center><img width=\"200\" " +
         			 		"height=\"200\" src=\"" + img_src.replace(" ", "+") +
         			 		"\"/></center></body>";
         			 Intent intent = new Intent(act, ScancodeH5Activity.class);
         			 Bundle bundle = new Bundle();
         			 bundle.putString("title", "扫码支付");
         			 bundle.putString("payInfo", mWebViewUrl);
         			 bundle.putInt("type", 1);
         			 intent.putExtras(bundle);
         			 act.startActivityForResult(intent, ScancodeH5Activity.REQUESTCODE);
         		}
        		 
        		 break;
        	case 4:
        		
        		// tn is passed as the URL for the page to open; referer falls back to "" when
        		// payParam lacks it.
        		String tn = getTn(orderBundle);
        		
        		String referer = getReferer(orderBundle);
        		
        		Intent intent = new Intent(act, ScancodeH5Activity.class);
        		Bundle bundle = new Bundle();
        		bundle.putString("title", "App支付");
        		bundle.putString("openUrl", tn);
        		bundle.putString("referer", referer);
        		bundle.putInt("type", 4);
        		intent.putExtras(bundle);
        		act.startActivityForResult(intent, ScancodeH5Activity.REQUESTCODE);
        		break;
        	default:
        		 break;
        	}
        };
    };
    
    /**
     * Maps the plugin's respCode to a status. "00" gives 4 and a success message. "01", "02", "03"
     * and any other code give -4, with text built from errorCode and respMsg as shown.
     */
    private final ReceivePayResult mReceivePayResult = new ReceivePayResult() {

     @Override
     public void onIpaynowTransResult(ResponseParams responseParams) {
    	//交易状态
  	    int status = 0;
  	    
  	    //交易返回码
  	    String respCode = responseParams.respCode;
  	    //错误代码
  	    String errorCode = responseParams.errorCode;
  	    //交易返回信息
  	    String respMsg = responseParams.respMsg;
  	   
  	    StringBuilder sb = new StringBuilder();
  	    
  	    switch (respCode) {
        
             case ("00") : 
            	 status = 4;
                 sb.append("交易状态:").append("成功");
                 break;
              
             case("02") :
            	 status = -4;
                 sb.append("交易状态:").append("取消");
                 break;
              
             case("03") :
            	 status = -4;
   	             sb.append("交易状态:").append("未知")
   	                   .append("\n").append("原因:").append(respMsg);
   	             break;
             case("01") : 
            	 status = -4;
                 sb.append("交易状态:").append("失败")
                   .append("\n").append("错误码:").append(errorCode)
                   .append("原因:").append(respMsg);
                 break;
             default : 
            	 status = -4;
                 sb.append("respCode=").append(respCode)
                   .append("\n").append("respMsg=").append(respMsg);
     }
  	    
     	// The plugin is released only when a callback exists, and it is released before the
     	// callback runs.
     	if(callBack != null) {
     		if(mIpaynowplugin != null)
     			mIpaynowplugin.onActivityDestroy();
     		
     		callBack.callBack(status, sb.toString());
     	}
     }

     @Override
     public void onPluginError(Throwable errMsg) {
          // Here the callback runs first, and the plugin is released whether or not a callback
          // exists.
          if(callBack != null)
         	 callBack.callBack(-4, errMsg.getMessage());
          
          if(mIpaynowplugin != null)
        	  mIpaynowplugin.onActivityDestroy();
     }
     
 };
 
  /**
   * Returns "" when payParam is absent, is not JSON or has no "poststr"; any exception is caught.
   */
  private String getWeixinOrder(Bundle order){
  	String result = "";
      try {
      	JSONObject json = new JSONObject(order.getString("payParam"));
      	result = json.getString("poststr");
      } catch (Exception e) {
          e.printStackTrace();
      }
      return result;
  }
  
  private String getImgSrc(Bundle order) {
  	String result = "";
  	
      try {
      	JSONObject json = new JSONObject(order.getString("payParam"));
      	result = json.getString("img_src");
      } catch (Exception e) {
          e.printStackTrace();
      }
      return result;
  }
  
  private String getTn(Bundle order) {
  	String result = "";
  	
      try {
      	JSONObject json = new JSONObject(order.getString("payParam"));
      	result = json.getString("tn");
      } catch (Exception e) {
          e.printStackTrace();
      }
      return result;
  }
  
  /**
   * Uses optString, so a missing "referer" gives "" without throwing. Only JSONException is
   * caught, unlike the other helpers.
   */
  private String getReferer(Bundle order) {
  	String result = "";
  	
      try {
      	JSONObject json = new JSONObject(order.getString("payParam"));
      	result = json.optString("referer");
      } catch (JSONException e) {
          e.printStackTrace();
      }
      return result;
  }
}
