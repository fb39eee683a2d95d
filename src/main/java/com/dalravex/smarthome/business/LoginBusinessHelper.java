/*
 * Static helpers between the login UI and the user module reached through ServiceUtil's ZytCore;
 * they turn network state, cached preferences and module results into a UIErrorEntity whose code
 * is taken from UILoginCode. The full login first reads the network type, then either logs in over
 * the internet, or checks the offline cache and tries a LAN login to the last gateway, falling
 * back to the internet when a check fails. Internet results go through handlerLoginInternet, which
 * maps each server result number to a UILoginCode. LAN login goes through loginInside, which uses
 * wifiLogin's SSDP search only when the cached gateway IP or ID is empty.
 */
package com.dalravex.smarthome.business;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.dalravex.assistance.entity.BindGatewayEntity;
import com.dalravex.assistance.entity.GatewayInfoEntity;
import com.dalravex.assistance.entity.RegisterUserEntity;
import com.dalravex.assistance.entity.ResetLoginPasswordEntity;
import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.assistance.entity.UserLoginEntity;
import com.dalravex.assistance.entity.VerifyCodeEntity;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ContextDependentUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.modules.UserModule;

import java.util.HashMap;

/**
 * Holds no state of its own: every method fetches ZytCore and UserModule afresh, so all shared
 * state lives in those modules and the stored login preferences.
 */
public class LoginBusinessHelper {
	/**
	 * Result codes placed in UIErrorEntity. They are mutable static ints rather than constants,
	 * and callers test success by comparing with code1.
	 */
	public static class UILoginCode {
		/**
		 * 成功
		 */
		public static int code1 = 1;
		/**
		 * 当前用户手机WIFI功能没有打开！
		 */
		public static int code2 = 2;
		public static int code3 = 3;
		/**
		 * App版本过低
		 */
		public static int code4 = 4;
		/**
		 * 本地SSDP搜索，没有找到网关
		 */
		public static int code5 = 5;
		/**
		 * 首次登录!
		 */
		public static int code6 = 6;
		/**
		 * 未绑定硬件!
		 */
		public static int code7 = 7;
		/**
		 * APP登陆成功，但网关当前不在线!
		 */
		public static int code8 = 8;
		/**
		 * 内网登陆网关过程发生连接失败!
		 */
		public static int code9 = 9;
		/**
		 * 远程服务器出现故障，请联系服务人员！
		 */
		public static int code10 = 10;
		/**
		 * 用户信息匹配失败,请输入正确的用户信息!
		 */
		public static int code11 = 11;
		/**
		 * App与Gway编译类型不匹配!
		 */
		public static int code12 = 12;
		/**
		 * 不执行自动登录!
		 */
		public static int code13 = 13;
		/**
		 * 用户或密码校验失败!
		 */
		public static int code14 = 14;
		/**
		 * 当前APP连接消息服务失败，请重试!
		 */
		public static int code15 = 15;
	}

	/**
	 * UI层调用设置界面初始信息
	 */
	public static void setInitUserInfo(EditText mEditUser,
			EditText mEditPassword, ToggleButton sb_IsSavePassword) {
		// Fills the login form from stored preferences: user name, password and the remember flag.
		ZytCore mCore = ServiceUtil.getService().getZytCore();
		UserModule mUser = mCore.getModuleManager()
				.getUserModule();

		String str_User = mUser
				.getLoginInternetPreferences(WorkConfig.USER);
		mEditUser.setText(str_User);

		String str_pw = mUser
				.getLoginInternetPreferences(WorkConfig.PASSWORED);
		mEditPassword.setText(str_pw);

		// Read as a Boolean and unboxed by setChecked.
		Boolean isRemember = mUser
				.getLoginInternetPreferences2(WorkConfig.ISREMEMBER);
		sb_IsSavePassword.setChecked(isRemember);
	}

	/**
	 * UI层在程序启动时调用，用于自动自动登录根据返回的UILoginCode是否等于UILoginCode.code1来判断自动登录成功还是失败
	 * 
	 * @param context
	 * @return UIErrorEntity
	 */
	public static UIErrorEntity login(Context context) {
		// Auto-login entry point. It only proceeds when both stored credentials are non-empty and
		// the remember flag is set.
		ZytCore mCore = ServiceUtil.getService().getZytCore();
		UserModule mUser = mCore.getModuleManager()
				.getUserModule();

		String str_User = mUser
				.getLoginInternetPreferences(WorkConfig.USER);
		String str_pw = mUser
				.getLoginInternetPreferences(WorkConfig.PASSWORED);

		UIErrorEntity iRet;
		// An empty user or password yields code6; a stored pair without the remember flag yields
		// code13. Only the remembered case attempts a network login, through the four-argument
		// login.
		if (str_User.length() > 0 && str_pw.length() > 0) {

			Boolean isRemember = mUser
					.getLoginInternetPreferences2(WorkConfig.ISREMEMBER);
			if (!isRemember) {
				iRet = UIErrorEntity
						.getUIErrorEntity(UILoginCode.code13);
				iRet.setError("不执行自动登录");
			} else {
				iRet = login(context, str_User, str_pw,
						isRemember);
			}
		} else {
			Log.d("LoginBusinessHelper", "首次进行远程登录");
			iRet = UIErrorEntity
					.getUIErrorEntity(UILoginCode.code6);
			iRet.setError("首次进行远程登录");
		}

		return iRet;
	}

	/**
	 * 以本机IP和本地ID进行内网登录网关
	 */
	public static UIErrorEntity loginGWUI(Context context) {
		// The entity starts with code 0, and both branches below overwrite it.
		UIErrorEntity iRet = UIErrorEntity.getUIErrorEntity(0);
		ZytCore mCore = ServiceUtil.getService().getZytCore();
		String localID = mCore.getAppInfo().getLocalID();
		UserModule mUser = mCore.getModuleManager()
				.getUserModule();
		// Records the local ID as gateway UI info before logging in.
		mUser.saveGWUIInfo(localID, "");

		String IP = ContextDependentUtils.getLocalIPAddress(context);
		// The local IP is passed as both the phone and the gateway address, and the local ID as
		// both the user and the gateway ID.
		boolean ret = mUser.userLoginInside(IP, IP, localID, localID);
		if (ret) {
			iRet.setCode(UILoginCode.code1);
			iRet.setError("内网登录网关成功！");
		} else {
			iRet.setCode(UILoginCode.code9);
			iRet.setError("在登陆内网网关时发生连接失败,请稍后重试！");
		}

		return iRet;
	}

	/**
	 * UI层调用 指定网关登录，先确保有网络环境
	 * 
	 * @param context
	 * @return UIErrorEntity
	 */
	public static UIErrorEntity login(Context context, String gwIp, String gwid) {
		// Code 0 stays only if a later branch fails to set one. Every branch here does set one.
		UIErrorEntity iRet = UIErrorEntity.getUIErrorEntity(0);

		// A network type of 0 means no connection. Any other value goes on to query the gateway at
		// gwIp.
		int networkState = ContextDependentUtils.getNetWorkType(context);
		if (networkState == 0) {// 无网络
			iRet.setCode(UILoginCode.code2);
			iRet.setError("网络连接未打开,请打开局域网连接!");
		} else {
			String phoneIp = ContextDependentUtils
					.getLocalIPAddress(context);
			SystemAction mSystemAction = SystemAction.Instance;
			HashMap<String, Object> systemSetting = mSystemAction
					.getSystemSetting(gwIp);
			// The gateway's reported gwid must match the caller's gwid before any login happens.
			String NewGwid = (String) systemSetting.get("gwid");
			if (NewGwid == null || NewGwid.isEmpty()) {
				// Integer.MIN_VALUE matches no UILoginCode, so callers that check for code1 treat
				// it as failure. The same message covers an unreachable gateway, a wrong ID and a
				// failed login.
				iRet.setCode(Integer.MIN_VALUE);
				iRet.setError("请检查输入信息是否正确、局域网内网关是否在线");
			} else if (!NewGwid.equals(gwid)) {
				iRet.setCode(Integer.MIN_VALUE);
				iRet.setError("请检查输入信息是否正确、局域网内网关是否在线");
			} else {
				ZytCore mCore = ServiceUtil.getService().getZytCore();
				UserModule mUser = mCore.getModuleManager()
						.getUserModule();
				// No user name is passed for this gateway-addressed login.
				boolean ret = mUser.userLoginInside(phoneIp, gwIp, null,
						gwid);
				if (!ret) {
					iRet.setCode(Integer.MIN_VALUE);
					iRet.setError("请检查输入信息是否正确、局域网内网关是否在线");
				} else {
					
					// UILoginCode.code1 is the value callers check for success.
					iRet.setCode(UILoginCode.code1);
				}
			}
		}
		return iRet;
	}

	/**
	 * UI层调用 用户登陆
	 * 
	 * @param user
	 *            用户名 手机号或邮箱
	 * @param userPassword
	 *            用户密码
	 * @param isSaveUserPW
	 *            是否缓存用户名和密码，true为缓存，则程序启动后可自动进行登录判断
	 * @return UIErrorEntity
	 */
	public static UIErrorEntity login(Context context, String user,
			String userPassword, boolean isSaveUserPW) {
		// These asserts only fire when assertions are enabled. Otherwise empty input reaches the
		// module calls.
		assert !TextUtils.isEmpty(user);
		assert !TextUtils.isEmpty(userPassword);

		UIErrorEntity iRet = UIErrorEntity.getUIErrorEntity(0);
		// Network types 1, 2 and 3 go straight to the internet login. Any value other than 0 to 3
		// tries the cached LAN path first.
		int networkState = ContextDependentUtils.getNetWorkType(context);
		if (networkState == 0) {// 无网络
			iRet.setCode(UILoginCode.code2);
			iRet.setError("网络连接未打开,请打开WIFI和3G连接!");
		} else if (networkState == 1 || networkState == 2 || networkState == 3)
		{
			iRet = loginInternet(context, user, userPassword, isSaveUserPW);
		} else
		{
			ZytCore mCore = ServiceUtil.getService().getZytCore();
			UserModule mUser = mCore.getModuleManager()
					.getUserModule();
			// The last gateway ID and IP are stored per user, under keys that append the user name
			// to the WorkConfig prefixes.
			String LoginGWID = mUser.getLoginInternetPreferences(WorkConfig.GWID
					+ user);
			String IP = ContextDependentUtils.getLocalIPAddress(context);
			String LoginGWIP = mUser
					.getLoginInternetPreferences(WorkConfig.LAST_GW_IP
							+ user);
			// Offline login checks the credentials against the local cache. The LAN path needs it
			// to succeed, plus a cached gateway ID and a non-blank local IP.
			boolean bRet = mUser.userLoginOffline(user, userPassword,
					isSaveUserPW);
			if (!bRet || TextUtils.isEmpty(LoginGWID) || IP == null
					|| IP.trim().length() == 0) {
				iRet = loginInternet(context, user, userPassword, isSaveUserPW);
				// Auto-login is started after code1, code15 or code8. The later fallbacks start it
				// only on code1.
				if (iRet.getCode() == UILoginCode.code1
						|| iRet.getCode() == UILoginCode.code15
						|| iRet.getCode() == UILoginCode.code8) {
					mUser.startAutoLogin(true);
				}
			} else {
				Log.d("LoginBusinessHelper", "本地缓存配置校验成功后，选择尝试登录内网。");
				int dotIndex = IP.lastIndexOf(".");
				String subnetPrefix = dotIndex >= 0 ? IP.substring(0, dotIndex) : IP;
				boolean isIPRange = false;
				// A substring test, not an exact subnet comparison. A loopback local address also
				// counts as in range.
				if (LoginGWIP.contains(subnetPrefix))
					isIPRange = true;
				else if (IP.contains("127.0.0.1")
						|| IP.contains("localhost")
						|| IP.contains("127.0.1.1"))
					isIPRange = true;

				// Falls back to the internet when the gateway looks off-subnet or when
				// mUser.loginDate(user) returns false.
				if (!isIPRange || !mUser.loginDate(user)) {
					iRet = loginInternet(context, user, userPassword, isSaveUserPW);
					if (iRet.getCode() == UILoginCode.code1) {
						mUser.startAutoLogin(true);
					}
				} else {
					SystemAction mSystemAction = SystemAction.Instance;
					HashMap<String, Object> systemSetting = mSystemAction
							.getSystemSetting(LoginGWIP);
					// The gateway is queried at the cached IP. Only a non-empty gwid that differs
					// from the cached one forces the internet route; a null or empty reply still
					// attempts the LAN login.
					String NewGwid = (String) systemSetting.get("gwid");
					Log.e("NewGwid:" + NewGwid, "lastLoginGWID:" + LoginGWID);
					if (NewGwid != null && !NewGwid.isEmpty()
							&& !NewGwid.equals(LoginGWID)) {
						// 网关返回的gwid与上次登录的不一致，改用外网登录
						iRet = loginInternet(context, user, userPassword, isSaveUserPW);
					} else {
						// 使用上次登录的网关IP和gwid进行内网登录
						iRet = loginInside(context, user, LoginGWIP,
								LoginGWID);
						// On LAN success the internet login still runs later on the task handler.
						// Its result is discarded, so the code returned here reflects only the LAN
						// login.
						if (iRet.getCode() == UILoginCode.code1) {
							// 内网登录成功后，在后台再进行一次外网登录
							mCore.getTaskHandler().post(new Runnable() {
								@Override
								public void run() {
									loginInternet(context, user, userPassword, isSaveUserPW);
								}
							});
							iRet.setCode(UILoginCode.code1);
							iRet.setError("判断离线内网登录网关成功！");
							// The app info is filled in here because this branch bypasses the
							// internet login that would otherwise run first. Auto-login starts
							// with false, unlike the true used after internet logins.
							mCore.getAppInfo().setGwid(LoginGWID);
							mCore.getAppInfo().setUser(user);
							mCore.getAppInfo().setPassword(userPassword);
							mUser.startAutoLogin(false);
						} else {
							// After a LAN failure the internet result is returned. When that also
							// fails, its failure code is what the caller sees.
							iRet = loginInternet(context, user, userPassword, isSaveUserPW);
							if (iRet.getCode() == UILoginCode.code1) {
								iRet.setCode(UILoginCode.code1);
								iRet.setError("判断离线外网登录网关成功！");
								mUser.startAutoLogin(true);
							} else {
								Log.e("LoginBusinessHelper",
										"内外网两种方式登录均失败！");
							}
						}
					}
				}
			}
		}
		return iRet;
	}

	/**
	 * Result 1 maps to code1. Any other result leaves code 0 with the server message as the error.
	 * The same pattern is used for binding and activation below.
	 */
	public static UIErrorEntity userRegister(String user, String pw) {
		UIErrorEntity iRet = null;
		ZytCore mCore = ServiceUtil.getService().getZytCore();
		UserModule mUser = mCore.getModuleManager()
				.getUserModule();
		RegisterUserEntity res = mUser
				.userRegister(user, pw);

		iRet = UIErrorEntity.getUIErrorEntity(0);
		if (res.getResult() == 1) {
			iRet.setCode(UILoginCode.code1);
		} else
			iRet.setError(res.getMsg());
		return iRet;
	}

	public static UIErrorEntity userBindGateway(String user, String pw,
			String gwID) {
		UIErrorEntity iRet = null;
		ZytCore mCore = ServiceUtil.getService().getZytCore();
		UserModule mUser = mCore.getModuleManager()
				.getUserModule();
		BindGatewayEntity res = mUser
				.userBindGateway(user, pw, gwID);

		iRet = UIErrorEntity.getUIErrorEntity(0);
		if (res.getResult() == 1) {
			iRet.setCode(UILoginCode.code1);
		} else
			iRet.setError(res.getMsg());
		return iRet;
	}

	public static UIErrorEntity activateUser(String user, String pw,
			String veritycode) {
		UIErrorEntity iRet = null;
		ZytCore mCore = ServiceUtil.getService().getZytCore();
		UserModule mUser = mCore.getModuleManager()
				.getUserModule();
		VerifyCodeEntity res = mUser
				.activateUser(user, pw, veritycode);

		iRet = UIErrorEntity.getUIErrorEntity(0);
		if (res.getResult() == 1) {
			iRet.setCode(UILoginCode.code1);
		} else
			iRet.setError(res.getMsg());
		return iRet;
	}

	/**
	 * WIFI环境下通过SSDP查找上次登录的网关并进行内网登录
	 * 
	 * @param user
	 * @param LoginGWID
	 * @return
	 */
	static boolean wifiLogin(Context context, String user, String LoginGWID) {
		// Returns false when no gateway is found or when the LAN login fails.
		boolean bRet = false;
		assert !TextUtils.isEmpty(user);
		assert !TextUtils.isEmpty(LoginGWID);

		GatewayInfoEntity info = null;
		ZytCore mCore = ServiceUtil.getService().getZytCore();
		// The IP broadcast runs only during the polling loop and is stopped afterwards, whether or
		// not a gateway answered.
		mCore.getNetworkManager().startIPBroadCast();
		/**
		 * SSDP查询次数以及查询间隔时间
		 */
		for (int i = 1; i <= 20; i++) {
			try {
				info = mCore
						.getNetworkManager().getOnLineGateway(LoginGWID);
				if (info != null) {
					break;
				}
				Thread.sleep(100);// 查询间隔
			} catch (InterruptedException e) {
				continue;
			}
		}
		mCore.getNetworkManager().stopIPBroadCast();
		if (info == null)
			Log.d("LoginBusinessHelper", "SSDP组播没有找到上一次登录网关");
		else {
			String IP = ContextDependentUtils.getLocalIPAddress(context);
			UserModule mUser = mCore.getModuleManager()
					.getUserModule();
			// Logs in to the address the discovered gateway reported, not to any cached IP.
			bRet = mUser
					.userLoginInside(IP, info.getIP(), user, LoginGWID);
		}

		return bRet;
	}

	/**
	 * 内网登录处理
	 * 
	 * @param User
	 * @param LoginGWIP
	 * @param LoginGWID
	 * @return
	 */
	static UIErrorEntity loginInside(Context context, String User,
			String LoginGWIP, String LoginGWID) {
		UIErrorEntity iRet = UIErrorEntity.getUIErrorEntity(0);
		ZytCore mCore = ServiceUtil.getService().getZytCore();
		UserModule mUser = mCore.getModuleManager()
				.getUserModule();
		// 网关IP或网关ID缺失时通过SSDP查找网关，否则直接进行内网登录
		if (TextUtils.isEmpty(LoginGWID) || TextUtils.isEmpty(LoginGWIP)) {
			boolean result = wifiLogin(context, User, LoginGWID);
			if (result) {
				iRet.setCode(UILoginCode.code1);
				iRet.setError("内网登录网关成功！");
			} else {
				iRet.setCode(UILoginCode.code5);
				iRet.setError("SSDP方式登录网关失败！");
			}
		} else {
			String IP = ContextDependentUtils.getLocalIPAddress(context);

			boolean ret = mUser.userLoginInside(IP, LoginGWIP, User,
					LoginGWID);
			if (ret) {
				iRet.setCode(UILoginCode.code1);
				iRet.setError("内网登录网关成功！");
			} else {
				iRet.setCode(UILoginCode.code9);
				iRet.setError("在登陆内网网关时发生连接失败,请稍后重试！");
			}
		}
		return iRet;
	}

	/**
	 * 外网登录处理
	 * 
	 * @param user
	 * @param userPassword
	 * @param isSaveServerRet
	 * @return
	 */
	static UIErrorEntity loginInternet(Context context, String user, String userPassword, boolean isSaveServerRet) {
		ZytCore mCore = ServiceUtil.getService().getZytCore();
		UserModule mUser = mCore.getModuleManager().getUserModule();
		// The app's version name goes with every internet login.
		String currVersion = mCore.getModuleManager().getVersionModule().getVersionName();
		UserLoginEntity res;
		// The fourth argument is "4" when WorkConfig.isPad is set and "5" otherwise.
		if (WorkConfig.isPad) {
			res = mUser.userLoginInternet(user,
					userPassword, isSaveServerRet, "4", currVersion);
		} else {
			res = mUser.userLoginInternet(user,
					userPassword, isSaveServerRet, "5", currVersion);
		}
		return handlerLoginInternet(res);
	}

	/**
	 * Maps server result numbers 0 to 7 to UILoginCode values. An unlisted number gives code 0,
	 * and a null response gives code10.
	 */
	private static UIErrorEntity handlerLoginInternet(UserLoginEntity res) {
		UIErrorEntity iRet = UIErrorEntity.getUIErrorEntity(0);
		if (res != null) {
			switch (res.getResult()) {
			// Result 0 passes the server's own message through. The other cases use fixed texts.
			case 0:
				iRet.setCode(UILoginCode.code11);
				iRet.setError(res.getMsg());
				break;
			case 1:// 登录远程服务器成功
				iRet.setCode(UILoginCode.code1);
				iRet.setError("登录成功");
				break;
			case 2:
				iRet.setCode(UILoginCode.code4);
				iRet.setError("APP版本过低!");
				break;
			case 3:// 对不起！未找到远程用户和密码，请联系服务人员！
				iRet.setCode(UILoginCode.code14);
				iRet.setError("用户和密码校验失败!");
				break;
			case 4:// 登陆远程服务器成功，但没有绑定网关
				iRet.setCode(UILoginCode.code7);
				iRet.setError("当前用户未绑定网关！");
				break;
			case 5:// 登陆远程服务器成功，但当前网关离线
				iRet.setCode(UILoginCode.code8);
				iRet.setError("APP登录成功，但控制网关当前不在线!");
				break;
			case 6:// 远程登录成功，但是APP连接消息服务器失败！用户应该重新登录
				iRet.setCode(UILoginCode.code15);
				iRet.setError("当前APP连接消息服务器失败，请重试！");
				break;
			case 7:// App与Gway编译类型不匹配!
				iRet.setCode(UILoginCode.code12);
				iRet.setError("App与网关编译类型不匹配!");
				break;
			default:
				iRet.setCode(0);
				iRet.setError("未知错误，请联系服务人员!");
				break;
			}
		} else {
			iRet.setCode(UILoginCode.code10);
			iRet.setError("远程服务器出现故障，请联系服务人员！");
		}
		return iRet;
	}

	/**
	 * 获取手机验证码
	 * 
	 * @param phonenum
	 * @return
	 */
	public static UIErrorEntity getPhoneVerifyCode(String phonenum) {
		// Returns null when the module returns null, so callers must check for null before reading
		// the code. On failure the code stays 0 with the server message.
		ZytCore mCore = ServiceUtil.getService().getZytCore();
		UserModule mUser = mCore.getModuleManager()
				.getUserModule();
		ResetLoginPasswordEntity resetPwd = mUser
				.getPhoneVerifyCode(phonenum);

		UIErrorEntity iRet = UIErrorEntity.getUIErrorEntity(0);
		if (resetPwd != null) {
			if (resetPwd.getResult() == 1) {
				iRet.setCode(UILoginCode.code1);
			} else
				iRet.setError(resetPwd.getMsg());
		} else {
			iRet = null;
		}
		return iRet;
	}

	public static UIErrorEntity verifyPhoneCode(String phonenum,
			String verifyCode) {
		// Same handling as getPhoneVerifyCode: null when the module returns null, code1 on result
		// 1, otherwise code 0 plus the message.
		ZytCore mCore = ServiceUtil.getService().getZytCore();
		UserModule mUser = mCore.getModuleManager()
				.getUserModule();
		ResetLoginPasswordEntity resetPwd = mUser.verifyPhoneCode(
				phonenum, verifyCode);
		UIErrorEntity iRet = UIErrorEntity.getUIErrorEntity(0);
		if (resetPwd != null) {
			if (resetPwd.getResult() == 1) {
				iRet.setCode(UILoginCode.code1);
			} else
				iRet.setError(resetPwd.getMsg());
		} else {
			iRet = null;
		}
		return iRet;
	}

	/**
	 * 重新设置密码
	 * 
	 * @param user
	 * @param pwd
	 * @return
	 */
	public static UIErrorEntity resetPassword(String user, String pwd) {
		ZytCore mCore = ServiceUtil.getService().getZytCore();
		UserModule mUser = mCore.getModuleManager()
				.getUserModule();
		// Uses the same result mapping and null return as the two verification-code helpers.
		ResetLoginPasswordEntity resetPwd = mUser.resetPassword(user, pwd);
		UIErrorEntity iRet = UIErrorEntity.getUIErrorEntity(0);
		if (resetPwd != null) {
			if (resetPwd.getResult() == 1) {
				iRet.setCode(UILoginCode.code1);
			} else
				iRet.setError(resetPwd.getMsg());
		} else {
			iRet = null;
		}
		return iRet;
	}

}
