/*
 * Process-wide mutable settings and session flags kept in public static fields, which any code
 * reads and writes without synchronization.
 */
package com.pelritec.sdk.model;

import android.app.Activity;

public class PelriTecConfig {
	// 联运游戏ID
	public static String partner = "";
	// 游戏标识符
    public static String gameId = "";
	// 签名密钥
	public static String signKey = "";
	// 游戏服务器ID
	public static String serverId = "";
	// 游戏渠道ID
	public static String channel = "pelritec";
	// 广告ID
	public static String advertiseId = "";

	public static String advertise_Child_Id = "";


	public static boolean isDebug = false;

	public static int orientation = 2;

	/**
	 * A single shared user; PelriTecUser.logout clears it and also sets isLogin below to false.
	 */
	public static PelriTecUser user = new PelriTecUser();

	public static boolean isInit = false;

	public static boolean isLogin = false;

	public static boolean isShowFloat = false;

	//true 支持切换账号  false 不支持切换账号
	public static boolean isSupportLogout = true;

	//实名认证
	public static boolean isIndentify = false;

	//是否未成年
	public static boolean isunderAge = false;

	//手机登录
	public static boolean isPhoneLogin = false;


	/**
	 * Keeps a static reference to an Activity until something sets it back to null.
	 */
	public static Activity s_Activity = null;


}
