/*
 * Runs the app's account flows: online and offline login, registration, activation, gateway
 * binding, LAN login, password reset and automatic re-login. Each flow calls a remote request
 * helper and then records the outcome in the LOGIN_INFO shared preferences and in the core's app
 * info. Online login sends the credentials to the server, saves the result, identifies itself to
 * the push service, and then makes sure the gateway's XML config file under the files directory
 * exists and is current. LAN login fetches settings and the config straight from the gateway
 * address and opens the local connection instead. Per-user keys are a WorkConfig prefix with the
 * username appended, while USER, PASSWORED and ISREMEMBER hold the last account, which
 * startAutoLogin reads back.
 */
package com.dalravex.smarthome.modules;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.SystemConfig;
import com.dalravex.assistance.entity.BindGatewayEntity;
import com.dalravex.assistance.entity.RegisterUserEntity;
import com.dalravex.assistance.entity.ResetLoginPasswordEntity;
import com.dalravex.assistance.entity.UserLoginEntity;
import com.dalravex.assistance.entity.VerifyCodeEntity;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytAppInfo;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.service.ILocalService;
import com.dalravex.assistance.service.IPushService;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.assistance.utils.ZipUtil;
import com.dalravex.smarthome.business.AutoLoginTask;
import com.dalravex.smarthome.client.HttpServer;
import com.dalravex.smarthome.client.RequestManager;
import com.dalravex.smarthome.client.SystemAction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

public class UserModule {

	/**
	 * Used for every shared-preferences lookup and to locate the files directory that holds
	 * per-gateway config files.
	 */
	private Context mContext;
	
	/**
	 * The running auto-login task, or null when none runs; only the synchronized startAutoLogin
	 * and stopAutoLogin replace it.
	 */
	private AutoLoginTask mAutoLoginTask;
	
	/**
	 * Supplies the app info, message manager and config manager that every flow updates.
	 */
	private ZytCore mZytCore;
	
	public UserModule(Context mContext,ZytCore zytCore) {
		this.mContext = mContext;
		mZytCore = zytCore;
	}

	/**
	 * 
	 * 描述： 用户登录成功后，保存记住登录的有效数据.  
	 * @param username
	 * @param password
	 * @param isSavePwd
	 * @param userObject
	 * @return
	 * @see
	 */
	private boolean userLoginSaveData(String username, String password, boolean isSavePwd, UserLoginEntity userObject){
		// Any non-null response stamps the login time under LOGINING_DATE+username, even a failed
		// one, and loginDate later reads that stamp. Only result codes 1, 5 or 6 return true.
		// Result 4 returns false and clears the stored gateway data; null and other codes write
		// nothing.
		SharedPreferences sharedPreferences;
		SharedPreferences.Editor editor;
		boolean isLoginOK = false; 
		//登录最后登录日期
		if(userObject != null){
			sharedPreferences = mContext.getSharedPreferences(WorkConfig.LOGIN_INFO, Activity.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			// Committed on its own, so the timestamp is saved whichever branch follows.
			editor.putLong(WorkConfig.LOGINING_DATE + username, System.currentTimeMillis());
			editor.commit();
		}

		if((userObject != null)
			&& ((userObject.getResult() == 1) || (userObject.getResult() == 6)||(userObject.getResult() == 5)))
		{
			ZytAppInfo appInfo = mZytCore.getAppInfo();
			
			appInfo.setUser(username);
			appInfo.setPassword(password);

			sharedPreferences = mContext.getSharedPreferences(WorkConfig.LOGIN_INFO, Activity.MODE_PRIVATE);
			editor = sharedPreferences.edit();	
			editor.putString(WorkConfig.USER, username);
			
			if(isSavePwd)
				editor.putString(WorkConfig.PASSWORED, password);
			else
				editor.putString(WorkConfig.PASSWORED, "");
			editor.putBoolean(WorkConfig.ISREMEMBER, isSavePwd);

			// On success the response must carry extdata with a non-null gateway ID; the ID is
			// upper-cased before it goes into app info and preferences.
			String loginGWID = userObject.getExtdata().getGwId().toUpperCase();
			String loginGWName = userObject.getExtdata().getGwName();
			
			// 更改当前设置信息
			appInfo.setGwid(loginGWID);
			appInfo.setGwName(loginGWName);
			
			// 存储预设信息
			editor.putString(WorkConfig.USER + username, username);
			editor.putString(WorkConfig.PASSWORED + username, password);
			editor.putString(WorkConfig.GWID + username, loginGWID);
			editor.putString(WorkConfig.GWNAME + username, loginGWName);
		
			isLoginOK = true;
			editor.commit();
		}else if((userObject != null) && (userObject.getResult() == 4)){
			
			//未绑定
			sharedPreferences = mContext.getSharedPreferences(WorkConfig.LOGIN_INFO, Activity.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			
			// 存储预设信息
			editor.putString(WorkConfig.GWID + username, "");
			editor.putString(WorkConfig.GWNAME + username, "");
			editor.putString(WorkConfig.LAST_GW_IP + username, "");
			editor.commit();
		}
		return isLoginOK;
	}
	
	/**
	 * 
	 * 描述： 远程登录推送服务，并发送消息描述身份.  
	 * @param username
	 * @param password
	 * @param loginGWID
	 * @see
	 */
	private void loginPush(String username,String password,String loginGWID){
		// The identity and device query are sent after the polling loop whether or not the
		// connection was reached; if start() returns false, nothing is sent. The loop polls 20
		// times at 100 ms, about 2 s in all, and a caught interrupt only moves on to the next try.
		IPushService pushService = mZytCore.getMessageManager().getIPushService();
		try {
			if(pushService != null){
				if (pushService.start()) {
					// 等待建立连接操作
					for (int trys = 1; trys <= 20; trys++) {
						try {   
							Thread.sleep(100);
							if (mZytCore.getMessageManager().isConnected(false)) 
								break;
						} catch (InterruptedException e) {
						}
					}
					// The gateway ID may be empty: userLoginInternet first calls this with ""
					// before the server has named a gateway.
					pushService.sendDescribe(username,password,loginGWID,"","");
					pushService.queryDevices(loginGWID);
				}
			}else{
				Log.e("UserModule", "远程服务为启动完成");
			}
			
		} catch (RemoteException e) {
			Log.e("UserModule", "调用远程发送消息失败");
		}
	}
	/**
	 * 描述： 用户绑定网关成功后保存数据.  
	 * @param username
	 * @param bingGatewayObject
	 * @return
	 * @see
	 */
	private boolean userBindGatewaySaveData(String username, BindGatewayEntity bingGatewayObject){
		// Only result 1 writes the per-user gateway ID (upper-cased) and name and returns true; a
		// null response or any other code returns false and writes nothing.
		if((bingGatewayObject != null)
				&& (bingGatewayObject.getResult() == 1))
		{
			String loginGWID = bingGatewayObject.getExtdata().getGwId().toUpperCase();
			String loginGWName = bingGatewayObject.getExtdata().getGwName();
			boolean isLoginBindOK= false;

			SharedPreferences sharedPreferences = mContext.getSharedPreferences(WorkConfig.LOGIN_INFO, Activity.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			// 存储预设信息
			editor.putString(WorkConfig.GWID + username, loginGWID);
			editor.putString(WorkConfig.GWNAME + username, loginGWName);
			editor.commit();

			isLoginBindOK = true;
			return isLoginBindOK;
		}

		return false;
	}

	private boolean isInFilesDir(String strFile)
	{
		try
		{
			// Canonical paths resolve ".." and symbolic links, so a file name that climbs out of
			// the directory fails the prefix test. The appended separator stops a sibling such as
			// "files2" from matching "files". Example: files/../x.xml becomes a path beside files,
			// so the result is false. An I/O error also gives false.
			String base = mContext.getFilesDir().getCanonicalPath();
			String target = new File(strFile).getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private boolean fileIsExists(String strFile)
	{
		try
		{
			// Any exception is treated as the file being absent.
			File f=new File(strFile);
			if(f.exists())
				return true;
		}
		catch (Exception e) 
		{

		}
		return false;
	}

	/**
	 * 描述：用户激活成功之后保存数据.  
	 * @param username
	 * @param password
	 * @param verifyCodeBean
	 * @return
	 * @see
	 */
	private boolean userActivateSaveData(String username, String password, VerifyCodeEntity verifyCodeBean){
		// On result 1, stores the account as the last login, with the password and remember set to
		// true, and returns true. Per-user keys are not written, so activation alone does not make
		// userLoginOffline succeed.
		boolean isUserActivateOK = false;

		if (verifyCodeBean != null && verifyCodeBean.getResult() == 1) {
			
			ZytAppInfo appInfo = mZytCore.getAppInfo();
			appInfo.setUser(username);
			appInfo.setPassword(password);

			SharedPreferences sharedPreferences = mContext.getSharedPreferences(WorkConfig.LOGIN_INFO, Activity.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(WorkConfig.USER, username);
			editor.putString(WorkConfig.PASSWORED, password); 

			editor.putBoolean(WorkConfig.ISREMEMBER, true);
			editor.commit();
			isUserActivateOK = true;
		}

		return isUserActivateOK;
	}

	/**
	 * 
	 * 描述： 用户离线登录，校验本地保存的账号密码并保存登录信息.  
	 * @param username
	 * @param password
	 * @param isRemember
	 * @return
	 * @see
	 */
	public boolean userLoginOffline(String username, String password, boolean isRemember){
		// Compares the password with the per-user copy saved by a successful online login or by
		// saveGWUIInfo. Both stored values must be non-empty, so an account never logged in online
		// fails. Success updates only the last-account keys; app info and the login timestamp are
		// left as they were.
		boolean isLoginOK = false;
		SharedPreferences sharedPreferences;
		SharedPreferences.Editor editor;

		String offlineUsername = getLoginInternetPreferences(WorkConfig.USER+username);
		String offlinePassword = getLoginInternetPreferences(WorkConfig.PASSWORED+username);


		if (!TextUtils.isEmpty(offlineUsername) 
				&& !TextUtils.isEmpty(offlinePassword) 
				&& (offlinePassword.equals(password))) {
			sharedPreferences = mContext.getSharedPreferences(WorkConfig.LOGIN_INFO, Activity.MODE_PRIVATE);
			editor = sharedPreferences.edit();

			editor.putBoolean(WorkConfig.ISREMEMBER, isRemember);
			editor.putString(WorkConfig.USER, username);
			if(isRemember) {
				editor.putString(WorkConfig.PASSWORED, password);
			}
			else {
				editor.putString(WorkConfig.PASSWORED, "");
			}
			editor.commit();
			isLoginOK = true;
		}

		return isLoginOK;
	}

	/**
	 * 描述：以用户名填充登录及网关信息并保存  
	 * @param username
	 * @param loginGWName
	 * @see
	 */
	public void saveGWUIInfo(String username, String loginGWName){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(WorkConfig.LOGIN_INFO, Activity.MODE_PRIVATE);
		
		// 存储预设信息
		Editor editor = sharedPreferences.edit();
		editor.putString(WorkConfig.USER, username);
		editor.putString(WorkConfig.PASSWORED, username);
		editor.putBoolean(WorkConfig.ISREMEMBER, true);
		editor.putString(WorkConfig.USER+username, username);
		editor.putString(WorkConfig.PASSWORED + username, username);
		editor.putString(WorkConfig.GWID + username, username);
		editor.putString(WorkConfig.GWNAME + username, loginGWName);
		
		ZytAppInfo appInfo = mZytCore.getAppInfo();
		
		// 更改当前设置信息
		appInfo.setUser(username);
		appInfo.setPassword(username);
		appInfo.setGwid(username);
		appInfo.setGwName(loginGWName);
		appInfo.setGwLocalhostIP("127.0.0.1");
		appInfo.setGwLocalhostPort(GlobalEntity.getTCP_SRV_PORT());
		
		// Committed after the app-info updates; the editor holds only the preference writes.
		editor.commit();
	}

	/**
	 * 
	 * 描述： 获得网络登录的缓存值.  
	 * @param key
	 * @return
	 * @see
	 */
	public String getLoginInternetPreferences(String key) {
		// Returns "" for a missing key, so callers can use TextUtils.isEmpty or equals without a
		// null check.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(WorkConfig.LOGIN_INFO, Activity.MODE_PRIVATE);

		return sharedPreferences.getString(key, "");
	}

	/**
	 * 
	 * 描述： 获得网络登录的布尔型缓存值.  
	 * @param key
	 * @return
	 * @see
	 */
	public Boolean getLoginInternetPreferences2(String key) {
		// Returns false for a missing key.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(WorkConfig.LOGIN_INFO, Activity.MODE_PRIVATE);

		return sharedPreferences.getBoolean(key, false);
	}

	/**
	 * 描述： 用户网络登录.  
	 * @param username
	 * @param password
	 * @param isRemember
	 * @param packageType
	 * @param version
	 * @return
	 * @see
	 */
	public UserLoginEntity userLoginInternet(String username, String password, boolean isRemember, String packageType, String version){
		// The push service is started, and a 1 s sleep follows, before the credentials are
		// checked, so a connection is attempted even when the password is wrong. The connection
		// check goes through ServiceUtil's core rather than mZytCore.
		MessageManager messageManager = mZytCore.getMessageManager();
		if(messageManager != null){
			IPushService pushService = messageManager
					.getIPushService();
			if (pushService != null) {
				try {
					pushService.start();
					Thread.sleep(1000);
					 if(ServiceUtil.getService().getZytCore().getMessageManager().isConnected(false)){
						 loginPush(username, password, "");
					 }
				} catch (RemoteException e) {
					Log.e("UserModule", "调用远程开始失败", e);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}

		//校验账号密码，是否绑定网关
		UserLoginEntity userObject;

		userObject = RequestManager.userLogin(username, password, packageType, version,mZytCore.getAppInfo().getLocalID());

		// Config sync runs only when the save step reports success; any other response is returned
		// unchanged, null included.
		boolean isLoginOK = userLoginSaveData(username, password, isRemember, userObject);
		if(isLoginOK){
			// The raw server ID, not the upper-cased copy stored by userLoginSaveData, names the
			// config file.
			String loginGWID = userObject.getExtdata().getGwId();
			loginPush(username, password, loginGWID);
			// The path is filesDir/<gateway ID>.xml. An ID that makes it resolve outside the files
			// directory turns the login into result 0 with the retry message.
			String configFile = mContext.getFilesDir().getAbsolutePath() + "/"
					+ loginGWID + ".xml";
			if(!isInFilesDir(configFile)){
				userObject.setResult(0);
				userObject.setMsg("用户验证成功，但同步配置文件发送错误，请重试！");
				return userObject;
			}

			boolean isExistsConfig = false;
			boolean configFileExists = fileIsExists(configFile);
			// An existing file is selected, its defaults are reset and it is parsed, so its
			// version can be compared with the server's getXmlVersion.
			if (configFileExists){
				SystemConfig config = mZytCore.getConfigManager().getSysConfig();
				config.changeSelectDevices(loginGWID);

				//重置设备设置
				mZytCore.getConfigManager().resetDefDevice(loginGWID);
				//解析配置文件
				mZytCore.getConfigManager().getDeviceConfig(loginGWID);

				String xmlVersion = mZytCore.getConfigManager().getDeviceConfig().getVersion();
				mZytCore.getConfigManager().getDeviceConfig().getClockEquipments();

				//本地xml数据库版本小于当前后台最新版本，重新下载最新的配置文件
				if(!xmlVersion.isEmpty() && !xmlVersion.equalsIgnoreCase("0")){
					int xmlVersionInt = Integer.parseInt(xmlVersion);

					if(xmlVersionInt < userObject.getExtdata().getXmlVersion())
					{	
						isExistsConfig = userDownloadConfig(configFile, loginGWID, username, password, 0);
						if(!isExistsConfig){
							userObject.setResult(0);
							userObject.setMsg("用户验证成功，但同步配置文件发送错误，请重试！");
						}
					}
				}
			}else{
				// A missing file is always downloaded with version 0. On failure the result
				// becomes 0 and the message is replaced; the other response fields are kept.
				isExistsConfig = userDownloadConfig(configFile, loginGWID, username, password, 0);
				if(!isExistsConfig){
					userObject.setResult(0);
					userObject.setMsg("用户验证成功，但同步配置文件发送错误，请重试！");
				}
			}			
		}

		return userObject;
	}

	/**
	 * 描述： 用户绑定网关，并保存网关绑定成功的数据.  
	 * @param username
	 * @param password
	 * @param gwID
	 * @return
	 * @see
	 */
	public BindGatewayEntity userBindGateway(String username, String password, String gwID){
		// The server response is returned whatever the save outcome; data is saved only for result
		// 1.
		BindGatewayEntity bingGatewayObject = RequestManager.bindGateway(username, gwID);
		userBindGatewaySaveData(username, bingGatewayObject);

		return bingGatewayObject;
	}

	/**
	 * 描述： 下载配置文件.  
	 * @param filePath
	 * @param loginGWID
	 * @param username
	 * @param password
	 * @param version
	 * @return
	 * @see
	 */
	public boolean userDownloadConfig(String filePath, String loginGWID, String username, String password, int version){
		//下载并写入配置文件
		InputStream configStream = HttpServer.Instance.downloadConfigEx2(loginGWID, username, password, version);
		// Despite its name, isError ends up true only on success: the stream must be non-null and
		// writeDecompressionFile must report true. A null stream returns false without touching
		// the file.
		boolean isError = false;
		if (configStream != null) {
			try {
				// Creates or truncates the file at filePath before any data arrives.
				FileOutputStream fileOutputStream = new FileOutputStream(filePath);
				isError = ZipUtil.writeDecompressionFile(fileOutputStream, configStream);

				// A false report deletes the partly written file, so a later login sees no file
				// and downloads again.
				if (!isError) {
					File f = new File(filePath);
					f.delete();
					isError = false;
					Log.w("UserModule", "远程下载配置文件出现错误，请检查数据格式");
				}
			} catch (FileNotFoundException e) {
				isError = false;
				Log.e("UserModule", "创建配置文件失败");
			}
		}

		// On success the new file is selected, its defaults are reset and it is parsed, the same
		// steps online login takes for an existing file.
		if(isError){
			SystemConfig config = mZytCore.getConfigManager().getSysConfig();
			config.changeSelectDevices(loginGWID);

			mZytCore.getConfigManager().resetDefDevice(loginGWID);
			mZytCore.getConfigManager().getDeviceConfig(loginGWID);
		}

		return isError;
	}

	/**
	 * 描述： 用户注册，并保存登录名和密码.  
	 * @param username
	 * @param password
	 * @return
	 * @see
	 */
	public RegisterUserEntity userRegister(String username, String password){

		//注册用户
		RegisterUserEntity userBean = RequestManager.registerUser(username, password);

		// The response is dereferenced here, so RequestManager must not return null. On result 1
		// the account becomes the last login, with remember set to false.
		if(userBean.getResult() == 1){

			SharedPreferences sharedPreferences = mContext.getSharedPreferences(WorkConfig.LOGIN_INFO, Activity.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(WorkConfig.USER, username);
			editor.putString(WorkConfig.PASSWORED, password);
			editor.putBoolean(WorkConfig.ISREMEMBER, false);
			editor.commit();
		}

		return userBean;
	}

	/**
	 * 描述： 用户激活，并保存登录名和密码.  
	 * @param username
	 * @param password
	 * @param code
	 * @return
	 * @see
	 */
	public VerifyCodeEntity activateUser(String username, String password, String code){

		// The response is returned as received; the boolean from the save step is ignored.
		VerifyCodeEntity verifyCodeObject= RequestManager.verifyCode(username, code);
		userActivateSaveData(username, password, verifyCodeObject);
		return verifyCodeObject;
	}

	/**
	 * 描述： 判断该用户上次登录是否在一天之内.  
	 * @param username
	 * @return
	 * @see
	 */
	public boolean loginDate(String username){
		// Counts elapsed whole days with integer division, so anything under 48 h counts as
		// recent. Example: 47 h gives 1 day and true; 48 h gives 2 days and false. A missing or
		// zero stamp gives false, and a stamp in the future gives negative days and true.
		boolean isRecent = false;
		long loginDate = 0;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(WorkConfig.LOGIN_INFO, Activity.MODE_PRIVATE);
	
		if (sharedPreferences.contains(WorkConfig.LOGINING_DATE+username))
			loginDate = sharedPreferences.getLong(WorkConfig.LOGINING_DATE + username, 0 );
		if (loginDate > 0){
			Date curDate =new Date(System.currentTimeMillis());
			Date oldDate =new Date(loginDate);

			long day =(curDate.getTime()-oldDate.getTime())/(24*60*60*1000);
			if(day <= 1){
				isRecent = true;
			}	
		}

		return isRecent;
	}

	/**
	 * 
	 * 描述： 用户内网登录.  
	 * @param localIP
	 * @param serverIP
	 * @param username
	 * @param loginGWID
	 * @return
	 * @see
	 */
	public boolean userLoginInside(String localIP, String serverIP, String username, String loginGWID){
		// The username may be empty, but an empty local IP, server IP or gateway ID logs an error
		// and returns false.
		boolean result = false;
		if(TextUtils.isEmpty(localIP) || TextUtils.isEmpty(serverIP) || TextUtils.isEmpty(loginGWID)){
			Log.e("UserModule", "执行内网登录时参数传递错误");
		}else{
			Log.i("UserModule", "执行内网登录本地IP：" + localIP +
					" 服务器IP：" + serverIP +
					" 用户名：" + username + 
					" 登录网关ID:" + loginGWID);

			//获取网关系统设置
			HashMap<String, Object> userConfig = null;
			// The gateway settings are fetched first; null ends the call with false before any
			// file or connection work.
			userConfig = SystemAction.Instance.getSystemSetting(serverIP);					

			//未取到远程配置
			if(userConfig == null){				
				return result;
			}

			ZytAppInfo appInfo = mZytCore.getAppInfo();
			String mLocalDeviceID = appInfo.getLocalID();
			String configFile = mContext.getFilesDir().getAbsolutePath() + "/"
					+ loginGWID + ".xml";
			// Same containment check as online login; the gateway ID must not make the path escape
			// the files directory.
			if(!isInFilesDir(configFile)){
				Log.e("UserModule", "执行内网登录时参数传递错误");
				return result;
			}
			boolean isOK = SystemAction.Instance.downloadConfigEx(mLocalDeviceID, 
					loginGWID, 
					serverIP, 
					configFile,
					mZytCore);

			// After the download, defaults are reset and the gateway is selected before the local
			// service starts. Polling lasts up to 20 × 100 ms, and an interrupt returns false at
			// once.
			if(isOK){
				mZytCore.getConfigManager().resetDefDevice(loginGWID);
				mZytCore.getConfigManager().getSysConfig().changeSelectDevices(loginGWID);

				ILocalService localService = mZytCore.getMessageManager().getLocalService();
				try {
					if(localService.start(serverIP)){
						// 等待建立连接操作
						for (int trys = 1; trys <= 20; trys++) {
							try {   
								Thread.sleep(100);
								if (mZytCore.getMessageManager().isConnected(true)) 
									break;
							} catch (InterruptedException e) {
								return false;
							}
						}
						Log.d("UserModule", "执行【内网】登录循环检查已经完成,状态：" + mZytCore.getMessageManager().isConnected(true));
						
						// The gateway is recorded only when the local connection is confirmed
						// after polling; otherwise the result stays false.
						if(mZytCore.getMessageManager().isConnected(true)){
							SystemConfig sc = mZytCore.getConfigManager().getSysConfig();

							String userAlias = "智能网关";
							// A missing "useralias" makes toString throw; the exception is caught
							// and the default label is kept. A blank alias is replaced the same
							// way.
							try{
								userAlias = userConfig.get("useralias").toString();
							}catch(Exception e){
								e.printStackTrace();
							}
							if(userAlias == null  || userAlias.isEmpty() || userAlias.trim().length() == 0){
								userAlias = "智能网关";								
							}

							// 添加网关数据
							String device = "<device name='" + loginGWID + "' label='" + TextUtils.htmlEncode(String.valueOf(userAlias)) + "' />";
							sc.writeSingleRelationDevice(loginGWID, device);

							// 选择当前的配置数据
							sc.changeSelectDevices(loginGWID);

							// 更改当前设置信息
							appInfo.setGwid(loginGWID);
							appInfo.setGwLocalhostIP(serverIP);
							appInfo.setGwLocalhostPort(GlobalEntity.getTCP_SRV_PORT());
							appInfo.setGwName(userAlias);

							// 存储预设信息
							if(username != null && !username.isEmpty()){
								SharedPreferences sharedPreferences = mContext.getSharedPreferences(WorkConfig.LOGIN_INFO, Activity.MODE_PRIVATE);
								Editor editor = sharedPreferences.edit();
								editor.putString(WorkConfig.LAST_GW_IP + username, serverIP);
								editor.putString(WorkConfig.GWID + username, loginGWID);
								editor.commit();
							}else{
								SharedPreferences sharedPreferences = mContext.getSharedPreferences("login_lan",Activity.MODE_PRIVATE);
								Editor editor = sharedPreferences.edit();
								editor.putString(loginGWID, serverIP);
								editor.putString("last", serverIP + "-" + loginGWID);
								editor.apply();
							}

							result = true;
						}

					}
				} catch (RemoteException e) {
					Log.e("UserModule", "调用内网连接服务失败");
				}
			}else{
				Log.e("UserModule", "内网下载配置文件出错出错，请检查");
			}
		}

		return result;
	}

	/**
	 * 
	 * 描述：用于创建启动自动登录服务时，获取系统参数，调动内部方法.  
	 * @param isLocal	true：请求内网登录	false：	请求外网登录
	 * @see
	 */
	public synchronized void startAutoLogin(boolean isLocal) {
		//重新启动自动登录服务
		if(mAutoLoginTask != null){
			// Any running task is stopped before the connection check, so after this call at most
			// one task exists, and none if the link is already up.
			stopAutoLogin();
		}

		// 检查当前连接状态
		if (isLocal) {
			// 客户端内网已经连接，服务不需启用
			if (mZytCore.getMessageManager().isConnected(true)) {
				Log.d("UserModule","开启【本地】延时自动登录服务不执行，当前内网已经连接成功。");
				return;
			}
		} else { 
			if (mZytCore.getMessageManager().isConnected(false)) {
				Log.d("UserModule", "开启【外网】延时自动登录服务不执行，当前外网已经连接成功。");
				return;
			}
		}
		//每次取最新值(用户名、密码、页面勾选的内容)
		String username = getLoginInternetPreferences(WorkConfig.USER);
		String password = getLoginInternetPreferences(WorkConfig.PASSWORED);
		Boolean isRemember = getLoginInternetPreferences2(WorkConfig.ISREMEMBER);
		String gwID = mZytCore.getAppInfo().getGwid();

		mAutoLoginTask = new AutoLoginTask(
				mContext, 				
				username,
				password,
				isRemember,
				gwID, 
				15);//启动自动登录服务

		mAutoLoginTask.start(isLocal);
	}

	/**
	 * 
	 * 描述：停止自动登录服务.  
	 * @see
	 */
	public synchronized void stopAutoLogin() {
		// Cleared after stopping so the next startAutoLogin builds a new task; synchronized with
		// startAutoLogin to keep the field consistent.
		if (mAutoLoginTask != null) {

			mAutoLoginTask.stop();
			mAutoLoginTask = null;
		} 
	}
	
	/**
	 *
	 * 描述： 获取手机验证码.
	 * @param username
	 * @return
	 * @see
	 */
	public ResetLoginPasswordEntity getPhoneVerifyCode(String username){
		// Asks the server, through resetPassword, to send a verification code for this username.
		return RequestManager.resetPassword(username);
	}

	/**
	 *
	 * 描述： 重置登录密码时，验证手机验证码是否正确.
	 * @param username
	 * @param code
	 * @return
	 * @see
	 */
	public ResetLoginPasswordEntity verifyPhoneCode(String username, String code){
		// Check-only call: the new password is null and the flag is true.
		return RequestManager.resetPasswordChecked(
				username,
				null,
				code,
				true);
	}

	/**
	 *
	 * 描述： 验证手机验证码正确之后，登录密码修改为新密码.
	 * @param username
	 * @param password
	 * @return
	 * @see
	 */
	public ResetLoginPasswordEntity resetPassword(String username, String password){
		// Sets the new password: the code is null and the flag is false, unlike verifyPhoneCode.
		return RequestManager.resetPasswordChecked(username, password, null, false);
	}
}
