/*
 * Runs an Alipay payment. It requests an order from the server, then pays in-app through the
 * Alipay PayTask, or shows a QR page for the "zfb_qr" sub-channel. pay stores the activity,
 * callback and sub-channel and shows a progress dialog. The order callback posts a message to a
 * main-thread handler, which dismisses the dialog and finishes the chosen route. The order text
 * comes from the "poststr" field of the order's payParam JSON.
 */
package com.pelritec.sdk.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPayment;
import com.pelritec.sdk.model.PelriTecAlipayResult;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.ScancodeH5Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class PelriTecZFB implements IPelriTecPayment {
	
    private Activity act;
    private IPelriTecCallBack callBack;
    private ProgressDialog dialog;
    
    //支付平台
    private String childChannel;

	@Override
	public void pay(Activity act, PelriTecPayInfo info, Bundle type, IPelriTecCallBack callBack) {
		this.act = act;
		this.callBack = callBack;
		this.childChannel = type.getString("payChannelType");
		
		dialog = ProgressDialog.show(act, null, "订单生成中,请稍后...");
	    PelriTecCore.instance().getOrder(type.getString("payChannel"), childChannel
	    		, type.getString("orderType"), info, new PelriTecDelegate.CommonResult() {
				
				@Override
				public void onComplete(PelriTecResult result, Bundle orderInfo) {
					// Message 0 matches neither branch, so it only dismisses the progress dialog.
					handler.sendEmptyMessage(0);
					if (result.isOK()) {
						
						String aliOrder = getAliOrder(orderInfo);
			    	    
			    	    Message msg = Message.obtain();
						// Only the exact sub-channel "zfb_qr" takes the QR route; every other
						// value pays in-app.
						if("zfb_qr".equals(childChannel)) {
							msg.obj = aliOrder;
							msg.what = 2;
						} else {
							PayTask alipay = new PayTask(PelriTecZFB.this.act);
				    	    // PayTask.pay blocks until the Alipay flow returns its result string,
				    	    // which the handler then parses.
				    	    String payResult = alipay.pay(aliOrder, false);
				    	    
				    	    msg.obj = payResult;
				    	    msg.what = 1;
						}
			    	    
			    	    handler.sendMessage(msg);
					} else {
						if(PelriTecZFB.this.callBack != null)
							PelriTecZFB.this.callBack.callBack(-4
									, PelriTecZFB.this.act.getString(PelriTecResourceUtil.getString(
											PelriTecZFB.this.act, "ly_code_order_err")));
					}
				}
			});
	}
	
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
        	if(dialog != null && dialog.isShowing())
        		dialog.dismiss();
        	
        	if(1 == msg.what) {
                PelriTecAlipayResult payResult = new PelriTecAlipayResult((String) msg.obj);
                // PelriTecAlipayResult parses the result string and reports to the callback.
                payResult.parseResult(callBack);
                
        	} else if(2 == msg.what) {
    	    	String order = (String) msg.obj;
    			if(!TextUtils.isEmpty(order)) {//支付宝二维码支付
    				
    		    	try {
    					
    		    		String payUrl = PelriTecConstant.LY_ZFB_QR_URL;
    						// The order is URL-encoded into the codeUrl query parameter, so "a
    						// b&c" becomes codeUrl=a+b%26c appended to LY_ZFB_QR_URL. The
    						// resulting URL becomes the img src.
    						String codeUrl = URLEncoder.encode(order, "utf-8");
							String orderUrl = payUrl + "?codeUrl=" + codeUrl;
							Intent intent = new Intent(act, ScancodeH5Activity.class);
							intent.putExtra("title", "支付宝扫码支付");
							intent.putExtra("payInfo", "<html lang=\"zh-CN\"><body><center>" +
									"<img width=\"200\" height=\"200\" src=\"" + orderUrl +
									"\"/><h4>请使用支付宝扫码支付</h4></center></body></html>");
							intent.putExtra("type", 1);
							act.startActivityForResult(intent, ScancodeH5Activity.REQUESTCODE);
						} catch (UnsupportedEncodingException e) {
	
							if(callBack != null)
	                        	callBack.callBack(-4, act.getString(
	                        			PelriTecResourceUtil.getString(act, "ly_code_order_err")));
	
						}
    			} else {
	
					// An empty order, including the "" that getAliOrder returns for a bad
					// payParam, reports -4 with the order-error text.
					if(callBack != null)
	                	callBack.callBack(-4, act.getString(
	            			PelriTecResourceUtil.getString(act, "ly_code_order_err")));
    			}
        		
        	}
        };
    };
    
    /**
     * Returns "" when payParam is missing, is not JSON or has no "poststr".
     */
    private static String getAliOrder(Bundle order){
    	String result = "";
        try {
        	JSONObject json = new JSONObject(order.getString("payParam"));
        	result = json.getString("poststr");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
