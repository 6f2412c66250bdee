/*
 * Builds and sends the account, verification and payment requests, with one public method per
 * server action. Each method posts a fresh Bundle of form fields and turns the reply into a
 * PelriTecDataJson whose result goes to a delegate. Most methods add the shared device and session
 * fields through addCommonInfo, which reads the Context stored by init, so init must run first.
 * Several reply handlers also write into the global PelriTecConfig.user, such as the session after
 * login or registration and the vToken after a code check. That shared state links calls:
 * verVerCode must have completed before forgetResetPwd or bindPhoneGuest can send the vToken it
 * stored.
 */
package com.pelritec.sdk.engine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecLog;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;
import com.pelritec.sdk.view.fragment.user.PelriTecHBAccountListFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecHBPhoneLoginFragment;

public class PelriTecCore {

	/**
	 * Application context set by init. addCommonInfo passes it to the device and package lookups,
	 * so it stays null until init runs.
	 */
	private Context context;

	private static PelriTecCore instance;

	private PelriTecCore() {
	}

	/**
	 * Returns the shared instance. The holder class loads on the first call, so creation is lazy,
	 * and JVM class initialization runs that creation once even with concurrent callers.
	 */
	public static PelriTecCore instance() {
		return PelriTecCoreHolder.instance;
	}

	private static class PelriTecCoreHolder {

		private static final PelriTecCore instance = new PelriTecCore();
	}

	/**
	 * Must be called before any method that reaches addCommonInfo. Calling it again replaces the
	 * context used by all later requests.
	 */
	public void init(Context context) {
		this.context = context;

	}

	/**
	 * Each request starts from a new empty Bundle, so no fields carry over between calls made in
	 * parallel.
	 */
	private static Bundle getBundle() {
		Bundle bundle = new Bundle();
		return bundle;
	}

	/**
	 * Adds the fields that every session-aware request carries: game id as src, a fresh timestamp,
	 * advertising channel, IP address, device identifiers, model, OS and game version, package
	 * name and Wi-Fi SSID. Bundle.putString replaces an existing key, so a caller that overrides
	 * one of these, as trialAccount does with deviceId, must put its value after this call.
	 */
	private void addCommonInfo(Bundle bundle) {
		bundle.putString("src", PelriTecConfig.gameId);
		bundle.putString("timestamp", PelriTecUtils.timestamp());

		bundle.putString("adChannelId", PelriTecConfig.advertiseId);
		bundle.putString("ip", PelriTecDeviceUtils.getIPAddress(true));
		bundle.putString("deviceId", PelriTecDeviceUtils.getOpenUDID(context));
		// deviceType is always "1" here; both trialAccount overloads write the same value again
		// after this call.
		bundle.putString("deviceType", "1");
		bundle.putString("deviceModel", PelriTecDeviceUtils.getDeviceModel());
		bundle.putString("macAdress", PelriTecDeviceUtils.getMACAddress(context));
		bundle.putString("osVersion", PelriTecDeviceUtils.getDeviceVersion());
		bundle.putString("gameVersion",
				PelriTecUtils.getGameVersion(context));
		bundle.putString("bundleId", PelriTecUtils.getGamePkgName(context));
		bundle.putString("wifiSsid", PelriTecDeviceUtils.getWifiSSID(context));
		// The token is sent only when the cached user has a non-empty one, so before login the
		// request has no token field at all.
		if (!PelriTecUtils.isNullOrEmpty(PelriTecConfig.user.getToken())) {
			bundle.putString("token", PelriTecConfig.user.getToken());
		}

	}

	/**
	 * Asks the server for the username and password limits and stores them on PelriTecConfig.user.
	 * The callback receives the result whether or not it is OK.
	 */
	public void userLimit(final PelriTecDelegate.CommonResult callback) {

		Bundle b = getBundle();
		addCommonInfo(b);

		PelriTecHttpClient client = new PelriTecHttpClient();
		client.postAsync(PelriTecConstant.LY_REGLIMIT_URL, b,
				new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecLog.i(resp.bodyString());
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						// Limits are overwritten only on success, so a failed request keeps the
						// limits stored before.
						if (data.getResult().isOK()) {
							PelriTecConfig.user.getUserLimit().setNameLimit(
									data.getString("username"));
							PelriTecConfig.user.getUserLimit().setPwdLimit(
									data.getString("password"));
						}
						if (callback != null) {
							callback.onComplete(data.getResult());
						}
					}
				});
	}

	/**
	 * Every reply that describes the user is merged into the cached user here: login,
	 * registration, trial, account info, phone login and getToken all route through it.
	 */
	private void updateUserEntity(PelriTecDataJson data) {
		PelriTecConfig.user.update(data);
	}

	/**
	 * Shared reply handler for requests whose answer describes the user. It calls update for every
	 * reply, successful or not, and only then notifies the callback, so the callback already sees
	 * the updated cached user.
	 */
	private PelriTecDelegate.HttpRequestDelegate updateUserEntityDelegate(
			final PelriTecDelegate.CommonResult callback) {
		return new PelriTecDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(PelriTecResponseJson resp) {
				PelriTecDataJson data = new PelriTecDataJson().init(resp
						.bodyString());
				updateUserEntity(data);
				if (callback != null) {
					callback.onComplete(data.getResult());
				}
			}
		};
	}

	/**
	 * Works like updateUserEntityDelegate except that update receives the extra true flag; only
	 * logout uses it.
	 */
	private PelriTecDelegate.HttpRequestDelegate logoutUserEntityDelegate(
			final PelriTecDelegate.CommonResult callback) {
		return new PelriTecDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(PelriTecResponseJson resp) {
				PelriTecDataJson data = new PelriTecDataJson().init(resp
						.bodyString());
				PelriTecConfig.user.update(data, true);
				if (callback != null) {
					callback.onComplete(data.getResult());
				}
			}
		};
	}

	/**
	 * Fetches account details with the common and version fields. The reply replaces the cached
	 * user through updateUserEntityDelegate.
	 */
	public void getAccountInfo(PelriTecDelegate.CommonResult callback) {
		Bundle b = getBundle();
		addCommonInfo(b);
		PelriTecUtils.addVerisonInfo(b);
		new PelriTecHttpClient().postAsync(PelriTecConstant.LY_USERINFO_URL, b,
				updateUserEntityDelegate(callback));
	}

	/**
	 *
	 * @param context
	 * @param delegate
	 * @description 无手机号的试玩，使用本机设备号
	 */
	public void trialAccount(Context context,
			final PelriTecDelegate.CommonResult delegate) {

		// Trial account keyed on the deviceId that addCommonInfo derives from the stored context.
		// The reply becomes the cached user.
		Bundle b = getBundle();
		addCommonInfo(b);
		b.putString("deviceType", "1");

		new PelriTecHttpClient().postAsync(PelriTecConstant.LY_TRY_URL, b,
				updateUserEntityDelegate(delegate));
	}

	/**
	 *
	 * @param context
	 * @param mobile
	 *            非空时作为设备号提交
	 * @param delegate
	 * @description 试玩
	 */
	public void trialAccount(Context context, String mobile,
			final PelriTecDelegate.CommonResult delegate) {

		Bundle b = getBundle();
		addCommonInfo(b);

		// Putting mobile after addCommonInfo overwrites the device-derived deviceId. When mobile
		// is null or empty, the device-derived id is kept.
		if (!TextUtils.isEmpty(mobile)) {
			b.putString("deviceId", mobile);
		}
		b.putString("deviceType", "1");

		new PelriTecHttpClient().postAsync(PelriTecConstant.LY_TRY_URL, b,
				updateUserEntityDelegate(delegate));
	}

	/**
	 *
	 * @param cnName
	 * @param cardNum
	 * @param delegate
	 * @description 实名信息认证
	 */
	public void setIdentifyCard(String cnName, String cardNum,
			final PelriTecDelegate.CommonResult delegate) {
		// Real-name check for the logged-in user. The token comes from the cached user through
		// addCommonInfo, and the reply goes only to the delegate without touching cached state.
		Bundle b = getBundle();
		b.putString("cnname", cnName);
		b.putString("cardnum", cardNum);
		addCommonInfo(b);

		new PelriTecHttpClient().postAsync(PelriTecConstant.LY_SETIDENTIFYCARD_URL,
				b, new PelriTecDelegate.HttpRequestDelegate() {

					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						if (delegate != null) {
							delegate.onComplete(data.getResult());
						}
					}
				});

	}

	/**
	 * Variant for a caller-held token. No common fields are added, so only token, cnname and
	 * cardnum are posted.
	 */
	public void setIdentifyCard(String ltoken, String cnName, String cardNum,
			final PelriTecDelegate.CommonResult delegate) {
		Bundle b = getBundle();
		b.putString("token", ltoken);
		b.putString("cnname", cnName);
		b.putString("cardnum", cardNum);

		new PelriTecHttpClient().postAsync(PelriTecConstant.LY_SETIDENTIFYCARD_URL,
				b, new PelriTecDelegate.HttpRequestDelegate() {

					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						if (delegate != null) {
							delegate.onComplete(data.getResult());
						}
					}
				});

	}

	/**
	 * 
	 * @description 修改实名信息
	 */
	public void editIdentifyCard(String ltoken, String new_cnName, String old_identifyCard, String new_identifyCard,
			final PelriTecDelegate.CommonResult delegate) {
		// Posts only the given token and the old and new name and card values, with no common
		// fields. The reply goes straight to the delegate.
		Bundle bundle = getBundle();
		bundle.putString("token", ltoken);
		bundle.putString("n_cnname", new_cnName);
		bundle.putString("o_cardnum", old_identifyCard);
		bundle.putString("n_cardnum", new_identifyCard);

		new PelriTecHttpClient().postAsync(PelriTecConstant.CX_EDIT_INDENTIFY,
				bundle, new PelriTecDelegate.HttpRequestDelegate() {

					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp.bodyString());
						if (delegate != null) {
							delegate.onComplete(data.getResult());
						}
					}
				});
	}

	/**
	 *
	 * @param username
	 * @param password
	 * @param delegate
	 * @description 普通注册
	 */
	public void mobileRegist(String username, String password,
			PelriTecDelegate.CommonResult delegate) {
		// Hashes the plain password with md5 before passing it on, and sends an empty mobile.
		registWithPasswordEncrypted(username, "", PelriTecUtils.md5(password),
				delegate);
	}

	/**
	 *
	 * @param username
	 * @param password
	 * @param identifyCard
	 * @param identifyName
	 * @param delegate
	 * @description 注册有实名信息
	 */
	public void mobileIndentifyRegist(String username, String password,
			String identifyCard, String identifyName,
			PelriTecDelegate.CommonResult delegate) {
		// The password is hashed here; the private method posts it as given.
		registWithPasswordEncrypted_Indentify(username,
				PelriTecUtils.md5(password), identifyCard, identifyName, delegate);
	}

	/**
	 *
	 * @param username
	 * @param password
	 * @param identifyCard
	 * @param identifyName
	 * @param delegate
	 * @description 注册有实名信息
	 */
	private void registWithPasswordEncrypted_Indentify(String username,
			String password, String identifyCard, String identifyName,
			final PelriTecDelegate.CommonResult delegate) {
		// Fields are built by hand rather than through addCommonInfo, so no device fields,
		// timestamp or token are sent. The reply still becomes the cached user.
		Bundle b = getBundle();
		b.putString("uname", username);
		b.putString("password", password);
		b.putString("src", PelriTecConfig.gameId);
		b.putString("adChannelld", PelriTecConfig.advertiseId);
		b.putString("cardNum", identifyCard);
		b.putString("name", identifyName);

		new PelriTecHttpClient().postAsync(PelriTecConstant.CX_REGIST_INDENITFY_URL,
				b, updateUserEntityDelegate(delegate));
	}

	/**
	 *
	 * @param username
	 * @param mobile
	 * @param password
	 * @param delegate
	 * @description 加密码密的注册
	 */
	private void registWithPasswordEncrypted(String username, String mobile,
			String password, PelriTecDelegate.CommonResult delegate) {

		// Expects an already hashed password. Email and gender are sent empty, and regip repeats
		// the address that addCommonInfo also puts under ip.
		String regip = PelriTecDeviceUtils.getIPAddress(true);

		Bundle b = getBundle();
		b.putString("uname", username);
		b.putString("password", password);
		b.putString("email", "");
		b.putString("mobile", mobile);
		b.putString("gender", "");
		b.putString("regip", regip);
		addCommonInfo(b);
		PelriTecUtils.addVerisonInfo(b);

		new PelriTecHttpClient().postAsync(PelriTecConstant.LY_REGIST_URL, b,
				updateUserEntityDelegate(delegate));

	}

	/**
	 *
	 * @param username
	 * @param password
	 * @param delegate
	 * @description 普通登录
	 */
	public void login(String username, String password,
			PelriTecDelegate.CommonResult delegate) {
		// The password is hashed once here, and the hash is what the server receives.
		loginWithPasswordEncrypted(username, PelriTecUtils.md5(password), delegate);
	}

	/**
	 * Clears the phone-login flag in memory and in shared preferences before the request is sent,
	 * so the flag is cleared even if the logout request fails.
	 */
	public void logout(final PelriTecDelegate.CommonResult delegate) {
		PelriTecConfig.isPhoneLogin = false;
		PelriTecSharedPUtils.remove(PelriTecConfig.s_Activity,
				"isPhoneLogin");

		Bundle b = getBundle();
		addCommonInfo(b);
		PelriTecUtils.addVerisonInfo(b);
		new PelriTecHttpClient().postAsync(PelriTecConstant.LY_LOGOUT_URL, b,
				logoutUserEntityDelegate(delegate));
	}

	/**
	 * Receives the hashed password and posts the username and hash with the common fields. The
	 * reply becomes the cached user.
	 */
	private void loginWithPasswordEncrypted(String username, String password,
			PelriTecDelegate.CommonResult delegate) {
		Bundle b = getBundle();
		b.putString("uname", username);
		b.putString("password", password);
		addCommonInfo(b);

		new PelriTecHttpClient().postAsync(PelriTecConstant.LY_LOGIN_URL, b,
				updateUserEntityDelegate(delegate));

	}

	/**
	 *
	 * @param context
	 * @param username
	 * @param smsCode
	 * @param type
	 *            1=mobile 2 = username
	 * @param delegate
	 * @description 校验验证码
	 */
	public void verVerCode(final Context context, String username,
			String smsCode, int type, final PelriTecDelegate.CommonResult delegate) {

		// Any type other than 1 or 2 returns at once. No request is sent and the delegate is never
		// called, so a caller waiting on it gets no reply.
		if (type != 1 && type != 2) {
			return;
		}

		Bundle b = getBundle();
		b.putString("smscode", smsCode);
		String url = PelriTecConstant.LY_CHECKAUTHCODE_URL;
		// Type 1 checks a phone code for the current visitor on a separate endpoint, sending the
		// cached token as vtoken and the number as phone. Type 2 checks a code by username on the
		// default endpoint.
		if (type == 1) {
			b.putString("vtoken", PelriTecConfig.user.getToken());
			b.putString("phone", username);
			url = PelriTecConstant.LY_CHECKVISITORSMS_URL;
		} else {
			b.putString("uname", username);
		}
		addCommonInfo(b);

		new PelriTecHttpClient().postAsync(url, b, new PelriTecDelegate.HttpRequestDelegate() {

			@Override
			public void onComplete(PelriTecResponseJson resp) {
				PelriTecDataJson data = new PelriTecDataJson().init(resp.bodyString());

				// The reply's token is stored as the vToken for every reply, before the delegate
				// sees the result. forgetResetPwd and bindPhone later send this stored value.
				PelriTecConfig.user.setvToken(data.getString("token"));

				if (delegate != null) {
					delegate.onComplete(data.getResult());
				}
			}
		});

	}

	/**
	 *
	 * @param context
	 * @param username
	 * @param type
	 *            1-5，决定提交的参数和接口
	 * @param delegate
	 * @description 发验证码
	 */
	public void sendAuthCode(Context context, String username, int type,
			final PelriTecDelegate.CommonResult delegate) {
		Bundle b = getBundle();
		String url = PelriTecConstant.LY_SENDAUTHCODE_URL;
		// The switch picks both the fields and the endpoint. Cases 1, 3, 4 and 5 send mobile plus
		// the cached uid, and case 2 sends uname. A type outside 1 to 5 matches no case, so only
		// the common fields go to the default send-code endpoint. For example, type 3 posts mobile
		// and uid to LY_SENUNBINDCODE_URL.
		switch (type) {
		case 1:
			b.putString("mobile", username);
			b.putString("uid", PelriTecConfig.user.getUid());
			break;
		case 2: // 忘记密码的验证码
			b.putString("uname", username);
			url = PelriTecConstant.LY_SENDRESTPWDSMS_URL;
			break;
		case 3: // 解绑验证码
			b.putString("mobile", username);
			b.putString("uid", PelriTecConfig.user.getUid());
			url = PelriTecConstant.LY_SENUNBINDCODE_URL;
			break;
		case 4: // 验证原绑定手机
			b.putString("mobile", username);
			b.putString("uid", PelriTecConfig.user.getUid());
			url = PelriTecConstant.CX_CHECK_PHONE_CODE_URL;
			break;
		case 5: // 发送新手机验证码
			b.putString("mobile", username);
			b.putString("uid", PelriTecConfig.user.getUid());
			url = PelriTecConstant.CX_CHANGE_PHONE_CODE_URL;
			break;
		}

		addCommonInfo(b);

		new PelriTecHttpClient().postAsync(url, b, new PelriTecDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(PelriTecResponseJson resp) {
				PelriTecDataJson data = new PelriTecDataJson().init(resp.bodyString());
				if (delegate != null) {
					delegate.onComplete(data.getResult());
				}
			}
		});

	}

	/**
	 * 
	 * @param smsCode
	 *            验证码
	 * @param delegate
	 * @description 验证原绑定手机的验证码是否正确
	 */
	public void checkOldPhoneCode(String smsCode,
			final PelriTecDelegate.CommonResult delegate) {
		Bundle b = getBundle();
		b.putString("smscode", smsCode);
		// The fixed value "default" is sent as mobile; only the code comes from the caller.
		b.putString("mobile", "default");
		addCommonInfo(b);
		new PelriTecHttpClient().postAsync(PelriTecConstant.CX_CHECK_PHONE_URL,
				b, new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						if (delegate != null) {
							delegate.onComplete(data.getResult());
						}
					}
				});
	}

	/**
	 * 
	 * @param newMobile
	 *            新手机号
	 * @param newSmsCode
	 *            新手机的验证码
	 * @param oldSmsCode
	 *            原绑定手机的验证码
	 * @param delegate
	 * @description 更换绑定
	 */
	public void changeBindPhone(String newMobile, String newSmsCode,
			String oldSmsCode, final PelriTecDelegate.CommonResult delegate) {
		Bundle b = getBundle();
		// The old number is sent as the fixed value "default"; the new number and both codes come
		// from the caller.
		b.putString("oldMobile", "default");
		b.putString("newMobile", newMobile);
		b.putString("newSmscode", newSmsCode);
		b.putString("oldSmscode", oldSmsCode);
		addCommonInfo(b);
		new PelriTecHttpClient().postAsync(PelriTecConstant.CX_CHANGE_PHONE_URL,
				b, new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						if (delegate != null) {
							delegate.onComplete(data.getResult());
						}
					}
				});
	}

	/**
	 * @param context
	 * @param username
	 * @param type
	 *            未使用
	 * @param delegate
	 * @description 发送修改密码的验证码
	 */
	public void sendChangePwdCode(Context context, String username, int type,
			final PelriTecDelegate.CommonResult delegate) {
		Bundle b = getBundle();
		String url = PelriTecConstant.CX_SENDCHANGEPWDCODE_URL;
		// Only uname is posted; no common fields are added.
		b.putString("uname", username);

		new PelriTecHttpClient().postAsync(url, b, new PelriTecDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(PelriTecResponseJson resp) {
				PelriTecDataJson data = new PelriTecDataJson().init(resp
						.bodyString());
				if (delegate != null) {
					delegate.onComplete(data.getResult());
				}
			}
		});
	}

	/**
	 *
	 * @param username
	 * @param delegate
	 * @description 手机登录界面下 ， 获取验证码
	 */
	public void sendPhoneLoginCode(String username,
			final PelriTecDelegate.CommonResult delegate) {
		Bundle b = getBundle();
		b.putString("uname", username);

		PelriTecHttpClient client = new PelriTecHttpClient();
		// Uses getAsync rather than postAsync and sends only uname.
		client.getAsync(PelriTecConstant.CX_PHONE_LOGIN_CODE, b,
				new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						if (delegate != null) {
							delegate.onComplete(data.getResult());
						}
					}
				});
	}

	/**
	 * Phone-code login that sends only the code, phone, game id and advertising channel, with no
	 * common fields. The reply is merged into the cached user and then passed to the listener with
	 * the parsed data, so the listener can read extra fields.
	 */
	public void phoneLogin(String phone, String authCode,
			final PelriTecHBPhoneLoginFragment.PelriTecDataJsonListener l) {
		Bundle b = getBundle();
		b.putString("smscode", authCode);
		b.putString("phone", phone);
		b.putString("src", PelriTecConfig.gameId);
		b.putString("adChannelId", PelriTecConfig.advertiseId);

		PelriTecHttpClient client = new PelriTecHttpClient();
		client.postAsync(PelriTecConstant.CX_PHONE_LOGIN, b,
				new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						updateUserEntity(data);
						if (l != null) {
							l.onCallBack(data.getResult(), data);
						}
					}
				});
	}

	/**
	 * Posts the given phone, timestamp and userId as they are; the timestamp is the caller's, not
	 * one from PelriTecUtils.timestamp(). The reply becomes the cached user and reaches the
	 * listener with the parsed data.
	 */
	public void getToken(String phone, String timestamp, String userId,
			final PelriTecHBAccountListFragment.PelriTecDataJsonListener l) {
		Bundle bundle = getBundle();
		bundle.putString("phone", phone);
		bundle.putString("timestamp", timestamp);
		bundle.putString("userId", userId);
		PelriTecHttpClient client = new PelriTecHttpClient();
		client.postAsync(PelriTecConstant.CX_HB_GETTOKEN, bundle,
				new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp.bodyString());
						updateUserEntity(data);
						if (l != null) {
							l.onCallBack(data.getResult(), data);
						}
					}
				});
	}

	/**
	 *
	 * @param context
	 * @param username
	 * @param smscode
	 * @param newpwd
	 * @param delegate
	 * @description 用校验验证码后得到的 vToken 重设密码
	 */
	public void forgetResetPwd(Context context, String username,
			String smscode, String newpwd,
			final PelriTecDelegate.CommonResult delegate) {
		// Sends the md5 of the new password, with the vToken stored by verVerCode as token. That
		// key is put before addCommonInfo, which overwrites token whenever the cached user has a
		// session token, so the vToken is sent only while no session token is cached.
		Bundle b = getBundle();
		b.putString("password", PelriTecUtils.md5(newpwd));
		b.putString("token", PelriTecConfig.user.getvToken());
		addCommonInfo(b);

		PelriTecHttpClient client = new PelriTecHttpClient();
		client.postAsync(PelriTecConstant.LY_RESETPWDBYCODE_URL, b,
				new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						if (delegate != null) {
							delegate.onComplete(data.getResult());
						}
					}
				});
	}

	/**
	 *
	 * @param context
	 * @param mobile
	 * @param smsCode
	 * @param password
	 * @param delegate
	 * @description 绑定手机
	 */
	public void bindPhoneGuest(Context context, String mobile, String smsCode,
			String password, final PelriTecDelegate.CommonResult delegate) {
		bindPhone(context, null, mobile, smsCode, password, delegate);
	}

	/**
	 *
	 * @param context
	 * @param phone
	 *            新手机号
	 * @param username
	 * @param smsCode
	 *            验证码
	 * @param password
	 * @param delegate
	 * @description 手机校验
	 */
	private void bindPhone(Context context, String phone, String username,
			String smsCode, String password,
			final PelriTecDelegate.CommonResult delegate) {
		Bundle b = getBundle();

		// vtoken, uname, password and phone are each sent only when non-empty, so one endpoint
		// serves two cases. bindPhoneGuest sends uname and no phone. bindPhoneSigner sends phone,
		// clears the vToken beforehand and passes an empty uname, so both of those are left out.
		if (!PelriTecUtils.isNullOrEmpty(PelriTecConfig.user.getvToken())) {
			b.putString("vtoken", PelriTecConfig.user.getvToken());
		}
		if (!PelriTecUtils.isNullOrEmpty(username)) {
			b.putString("uname", username);
		}
		b.putString("smscode", smsCode);
		if (!PelriTecUtils.isNullOrEmpty(password)) {
			// The password arrives in plain text and is hashed here before posting.
			b.putString("password", PelriTecUtils.md5(password));
		}
		if (!PelriTecUtils.isNullOrEmpty(phone)) {
			b.putString("phone", phone);
		}

		addCommonInfo(b);

		new PelriTecHttpClient().postAsync(PelriTecConstant.LY_MOBILEBIND_URL, b,
				new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						if (delegate != null) {
							delegate.onComplete(data.getResult());
						}
					}
				});
	}

	/**
	 *
	 * @param context
	 * @param mobile
	 * @param smsCode
	 * @param delegate
	 * @description 解绑手机
	 */
	public void unBindPhone(Context context, String mobile, String smsCode,
			final PelriTecDelegate.CommonResult delegate) {
		// Posts the number and code with the common fields; the reply only reaches the delegate.
		Bundle b = getBundle();
		b.putString("mobile", mobile);
		b.putString("smscode", smsCode);
		addCommonInfo(b);

		new PelriTecHttpClient().postAsync(PelriTecConstant.LY_MOBILEUNBIND_URL,
				b, new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						if (delegate != null) {
							delegate.onComplete(data.getResult());
						}
					}
				});

	}

	/**
	 *
	 * @param context
	 * @param mobile
	 *            新手机号
	 * @param smsCode
	 *            验证码
	 * @param delegate
	 * @description 签名绑定
	 */
	public void bindPhoneSigner(Context context, String mobile, String smsCode,
			final PelriTecDelegate.CommonResult delegate) {
		// Clears the stored vToken first, so bindPhone leaves vtoken out. Only the session token
		// from addCommonInfo, if one is cached, goes with the request.
		PelriTecConfig.user.setvToken("");

		bindPhone(context, mobile, "", smsCode, null, delegate);
	}

	/**
	 *
	 * @param context
	 * @param oldpwd
	 * @param newpwd
	 * @param delegate
	 * @description 通过原密码修改密码
	 */
	public void reSetPwd(Context context, String oldpwd, String newpwd,
			final PelriTecDelegate.CommonResult delegate) {
		// Both the old and new passwords are hashed. The common fields go first, and the two
		// password keys do not clash with them.
		Bundle b = getBundle();
		addCommonInfo(b);
		b.putString("oldpwd", PelriTecUtils.md5(oldpwd));
		b.putString("newpwd", PelriTecUtils.md5(newpwd));

		PelriTecHttpClient client = new PelriTecHttpClient();
		client.postAsync(PelriTecConstant.LY_RESETPWDBYOLD_URL, b,
				new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						if (delegate != null) {
							delegate.onComplete(data.getResult());
						}
					}
				});
	}

	/**
	 *
	 * @param context
	 * @param smsCode
	 * @param password
	 * @param delegate
	 * @description 通过验证码重设密码
	 */
	public void reNewSetPwd(Context context, String smsCode, String password,
			final PelriTecDelegate.CommonResult delegate) {
		Bundle b = getBundle();
		// Sends the session token only when one is cached, then the code and the hashed new
		// password, with no other common fields.
		if (!PelriTecUtils.isNullOrEmpty(PelriTecConfig.user.getToken())) {
			b.putString("token", PelriTecConfig.user.getToken());
		}
		b.putString("smscode", smsCode);
		b.putString("newpwd", PelriTecUtils.md5(password));

		PelriTecHttpClient client = new PelriTecHttpClient();
		client.postAsync(PelriTecConstant.CX_CHANGENEWPWD_URL, b,
				new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						if (delegate != null) {
							delegate.onComplete(data.getResult());
						}
					}
				});
	}

	/**
	 *
	 * @param delegate
	 * @description 获取账户余额
	 */
	public void userInfo(
			final PelriTecDelegate.CommonResult delegate) {
		// Token and uid are put first, and addCommonInfo then rewrites token with the same cached
		// value when it is non-empty. When that value is empty, the token key keeps whatever
		// getToken returned here.
		Bundle b = getBundle();
		b.putString("token", PelriTecConfig.user.getToken());
		b.putString("uid", PelriTecConfig.user.getUid());
		addCommonInfo(b);

		PelriTecHttpClient client = new PelriTecHttpClient();
		client.postAsync(PelriTecConstant.LY_ACCOUNTINFO_URL, b,
				new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecLog.i(resp.bodyString());
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						// The delegate gets a new Bundle holding only balance, read from the reply
						// whether or not the result is OK.
						Bundle d = new Bundle();
						d.putString("balance", data.getString("balance"));
						if (delegate != null) {
							delegate.onComplete(data.getResult(), d);
						}
					}
				});

	}

	/**
	 *
	 * @param paychannel
	 * @param cid
	 * @param orderType
	 * @param info
	 * @param delegate
	 * @description 获取订单
	 */
	public void getOrder(String paychannel, String cid,
			String orderType, PelriTecPayInfo info,
			final PelriTecDelegate.CommonResult delegate) {

		// Order request fields: amount and quantity both carry info.getMoney(), coinPay is 0,
		// currency is the fixed "11", and product is "game_" plus the game id. A game id of 1001
		// would give "game_1001".
		Bundle b = getBundle();
		b.putString("partner", PelriTecConfig.partner);
		b.putString("orderType", orderType);
		b.putString("payChannel", paychannel);
		b.putString("channelId", cid);
		b.putString("ext", info.getCallbackInfo());
		b.putString("currency", "11");
		b.putString("product", "game_" + PelriTecConfig.gameId);
		b.putString("orderId", info.getOrderId());
		b.putInt("amount", info.getMoney());
		b.putInt("coinPay", 0);
		b.putInt("quantity", info.getMoney());
		b.putString("serverId", PelriTecConfig.serverId);
		b.putString("notify", info.getCallbackUrl());
		b.putString("return", info.getReturnUrl());

		// The previous order id kept on PelriTecPayActivity is sent again when present; it is set
		// from the last successful order reply below.
		if (!PelriTecUtils.isNullOrEmpty(PelriTecPayActivity.mLastLyOrderId)) {
			b.putString("lyOrderId", PelriTecPayActivity.mLastLyOrderId);
		}

		if (!PelriTecUtils.isNullOrEmpty(info.getGoodsId())) {
			b.putString("goodsId", info.getGoodsId());
		}

		b.putString("goodsName", info.getGoodsName());
		addCommonInfo(b);
		// platform is not one of the keys addCommonInfo writes, so putting it after that call does
		// not change what is sent.
		b.putString("platform", PelriTecConfig.channel);

		PelriTecHttpClient client = new PelriTecHttpClient();
		client.postAsync(PelriTecConstant.LY_GETORDER_URL, b,
				new PelriTecDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(PelriTecResponseJson resp) {
						PelriTecDataJson data = new PelriTecDataJson().init(resp
								.bodyString());
						// On failure the delegate still gets a Bundle, but an empty one. Only a
						// successful reply fills orderId and payParam and updates mLastLyOrderId,
						// so a failed order leaves the remembered id unchanged.
						Bundle b = new Bundle();
						if (data.getResult().isOK()) {

							PelriTecPayActivity.mLastLyOrderId = data
									.getString("orderId");

							b.putString("orderId", data.getString("orderId"));
							b.putString("payParam", data.getString("payParam"));
						}
						if (delegate != null) {
							delegate.onComplete(data.getResult(), b);
						}
					}
				});
	}
}
