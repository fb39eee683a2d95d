/*
 * Static helpers that query Android system services about network reachability, Wi-Fi state,
 * device identity and running tasks, together with MD5 hashing of strings and files. Many answers
 * depend on WorkConfig.isGateway: in gateway mode the Wi-Fi and mobile checks report reachable,
 * the local IP is the loopback address, the MAC is read from the eth0 interface first, and the
 * device id is left unhashed. getIMEIID builds a device id once and caches it. It uses the
 * telephony id or, when that id is missing or one of two rejected values, the MAC address.
 */
package com.dalravex.assistance.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.solrono.assistance.zyt;
import com.dalravex.assistance.entity.WorkConfig;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.List;

@SuppressLint("DefaultLocale") 
public class ContextDependentUtils
{
	/**
	 * Set by the first successful getIMEIID and kept for the life of the process; it is stored as
	 * computed and upper-cased only when returned.
	 */
	private static String mDeviceId;
	
	static final String MAC_NAME = "eth0";
	
	/**
	 * Codes returned by getNetWorkType; WAP means a mobile connection with a default proxy host
	 * set.
	 */
	public static final int NETWORKTYPE_INVALID = 0;

	public static final int NETWORKTYPE_WAP = 1;

	public static final int NETWORKTYPE_2G = 2;

	public static final int NETWORKTYPE_3G = 3;

	public static final int NETWORKTYPE_WIFI = 4;
	
	public static boolean wifiOn(Context ctx)
	{
		try
		{
			WifiManager wm = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();

			// result is true when Wi-Fi is unusable: Wi-Fi not enabled, no connection info,
			// supplicant not COMPLETED, or no IP address. The return value negates it, and any
			// exception counts as off.
			boolean result = wm.getWifiState() != WifiManager.WIFI_STATE_ENABLED
					|| wi == null
					|| wi.getSupplicantState() != SupplicantState.COMPLETED
					|| wi.getIpAddress() == 0;
			return result ? false : true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	public static boolean isNetWorkConnection(Context ctx)
	{
		boolean iswiresAccess = false;
		if (accessible_wifi(ctx) || accessible_3g(ctx))
		{
			iswiresAccess = true;
		}
		// A broadcast goes out only on failure, with type networkMessage and state false; success
		// sends nothing.
		if (!iswiresAccess){
			Intent intent=new Intent("dalravex.smarthome.messageState");
			intent.putExtra("type", "networkMessage");
			intent.putExtra("state", false);
			ctx.sendBroadcast(intent);
		}
		return iswiresAccess;
	}
	
	public static boolean accessible_wifi(Context ctx)
	{
		// Gateway mode returns before any system service is touched.
		if (WorkConfig.isGateway)
			return true;
		
		try
		{
			WifiManager wm = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();

			if (wi == null)
				return false;
			
			// An IP of 0 means no address is assigned yet, whatever the supplicant state.
			if (wi.getIpAddress() == 0)
				return false;
			
			if (WifiInfo.getDetailedStateOf(wi.getSupplicantState()) == NetworkInfo.DetailedState.FAILED
					|| WifiInfo.getDetailedStateOf(wi.getSupplicantState()) == NetworkInfo.DetailedState.DISCONNECTED
					|| WifiInfo.getDetailedStateOf(wi.getSupplicantState()) == NetworkInfo.DetailedState.DISCONNECTING)
				return false;
			
			// With a nonzero IP, OBTAINING_IPADDR and CONNECTED count as reachable. Every other
			// detailed state, for example SCANNING or AUTHENTICATING, falls through to false.
			if (WifiInfo.getDetailedStateOf(wi.getSupplicantState()) == NetworkInfo.DetailedState.OBTAINING_IPADDR)
				return true;
			
			if (WifiInfo.getDetailedStateOf(wi.getSupplicantState()) == NetworkInfo.DetailedState.CONNECTED)
				return true;
		}
		catch (Exception e)
		{
			return false;
		}
		
		return false;
	}


    /**
     * An instance method, unlike its neighbours, and it tests isAvailable rather than isConnected.
     */
    public boolean isConnectInternet(Context ctx)
    {
    	boolean netSataus = false;
		ConnectivityManager conManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo !=null) { // 注意，这个判断一定要的哦，要不然会出错
            netSataus = networkInfo.isAvailable();
        }
        return netSataus;

    }
	
	public static boolean accessible_3g(Context ctx)
	{
		if (WorkConfig.isGateway) 
			return true;
		
		ConnectivityManager conMan = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (info == null)
			return false;

		NetworkInfo.State mobile = info.getState();
		// Only CONNECTED counts, so a mobile network that is still CONNECTING reports false.
		if (mobile == NetworkInfo.State.CONNECTED)
			return true;

		return false;
	}
	

	@SuppressLint("DefaultLocale") 
	public static synchronized String getIMEIID(Context ctx) throws Exception
	{
		// Once cached, later calls ignore ctx and return the same upper-cased value.
		if(!TextUtils.isEmpty(mDeviceId)){

			return mDeviceId.toUpperCase();
		}

		String deviceId = "";
        TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
				
        // An exception from either telephony call leaves deviceId empty, which sends it down the
        // MAC path.
        try
        {
        	telephonyManager.getSubscriberId();
        	deviceId = telephonyManager.getDeviceId();
        }
        catch(Exception ex)
        {
        	Log.e("DalraVex", "获取手机设备串号错误！");
        	deviceId = "";
        }

		// An empty id or either fixed value falls back to the MAC. For example, a device reporting
		// 000000000000000 is identified by its MAC address.
		if (TextUtils.isEmpty(deviceId)
			|| deviceId.equalsIgnoreCase("000000000000000")
			|| deviceId.equalsIgnoreCase("012345678901234"))
		{
			String macAddress = getLocalMacAddress(ctx);
			if (TextUtils.isEmpty(macAddress))
			{
				Log.e("DalraVex", "获取设备网卡ID号错误，请检查设备！");
				// mDeviceId stays unset when this throws, so the next call tries again.
				throw new Exception("获取设备网卡ID号错误，请检查设备！");
			}
			
			// Gateway mode keeps the raw value; otherwise the stored id is the zyt.crc_64 result.
			if (WorkConfig.isGateway)
				mDeviceId = macAddress;
			else 
				mDeviceId = zyt.crc_64(macAddress);
		}
		else
		{
			if (WorkConfig.isGateway)
				mDeviceId = deviceId;
			else 
				mDeviceId = zyt.crc_64(deviceId);
		}
		
		Log.i("DalraVex", "设备ID号：" + mDeviceId);

		return mDeviceId.toUpperCase();
	}
	
	
	
	/**
	 * 获取网卡ID号
	 */
	@SuppressLint("DefaultLocale") 
	public static synchronized String getLocalMacAddress(Context ctx)
	{
		// Gateway mode looks for an interface named eth0, ignoring case, and prints each byte as
		// two hex digits. For example, byte 0x0A gives a, padded to 0a, and byte -1 masked with
		// 0xFF gives ff; the whole string is upper-cased. If no eth0 is found or a SocketException
		// occurs, the Wi-Fi path below is used.
		if(WorkConfig.isGateway) {
			try
			{
				Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();       
				while (en.hasMoreElements()) {       
					NetworkInterface intf = en.nextElement(); 
					if (intf.getName().equalsIgnoreCase(MAC_NAME)) {
						byte[] addresss = intf.getHardwareAddress();
						   
						//bytes to hex  
						StringBuilder sb = new StringBuilder("");
									            
						for ( int n=0; n<addresss.length; n++ ) 
						{
							String mac_temp = Integer.toHexString(addresss[n] & 0xFF);
							sb.append( mac_temp.length() == 1 ? "0" + mac_temp : mac_temp );
						}
						return sb.toString().toUpperCase().trim();
					}
				}
			}
			catch (SocketException e){
			}
		}

		WifiManager wifi = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Colons are stripped and case is kept as returned, so aa:bb:cc:dd:ee:ff becomes
		// aabbccddeeff. A null or empty address gives an empty string.
		String macAddress = info.getMacAddress();
		if (!TextUtils.isEmpty(macAddress))
			macAddress = macAddress.replaceAll(":", "").trim();
		else
			macAddress = "";
		return macAddress;
	}
	
	public synchronized static String getLocalIPAddress(Context ctx)
    {
		String ip = "";
	
		// Outside gateway mode an address is reported only when accessible_wifi holds; otherwise
		// the result is empty.
		if (!WorkConfig.isGateway)
		{
			if (!accessible_wifi(ctx))
			{
				return ip;
			}
			
			WifiManager wifi = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			
			ip = intToIp(info.getIpAddress());
		}
		else 
		{
			ip = "127.0.0.1";
		}
		
		return ip;
    }

	public static void chanageMulticastLock(Context ctx) {
		WifiManager manager = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
		WifiManager.MulticastLock multicastLock = manager.createMulticastLock("multicast.test");
		multicastLock.acquire();
	}

	private static String intToIp(int ipAddress)
    {
    	// The lowest byte comes first. For example, 0x0101A8C0 gives C0=192, A8=168, 01, 01, so
    	// 192.168.1.1. Masking after >> also handles negative ints.
    	return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
				+ ((ipAddress >> 16) & 0xFF) + "." + ((ipAddress >> 24) & 0xFF);
    }
	
	public String getPhone(Context ctx)
	{
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}
		

	public static WifiManager.MulticastLock allowMulticast(Context ctx)
    {
		WifiManager manager = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiManager.MulticastLock multicastLock = manager
				.createMulticastLock("lock name");
		// Reference counted, so each acquire needs a matching release on the returned lock.
		multicastLock.setReferenceCounted(true);
		multicastLock.acquire();

        return multicastLock;
    }
	
	public static Boolean isARMv7() {
		Boolean retval = false;
		try
		{
			// CPU_ABI is read through reflection, and any Throwable leaves the result false.
			Field field = Build.class.getField("CPU_ABI");
			String cpuABI = field.get(null).toString();
			if (cpuABI.startsWith("armeabi-v7"))
			{
				retval = true;
			}
		}
		catch (Throwable e)
		{
		}
		return retval;
	}
	
	public static boolean isTablet(Context context) {
        // True for large and xlarge screen layouts.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
	
	public static void enable_wifi(Context ctx, boolean enable)
	{
		boolean shouldnoton = false;
		WifiManager wm = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);

		// Do not automatically turn on WiFi if it is disabled by user.
		shouldnoton = (Settings.Secure.getInt(ctx.getContentResolver(),
				Settings.Secure.WIFI_ON, 0) == 0);
		// Enabling always proceeds. Disabling happens only when the WIFI_ON setting is nonzero,
		// and a missing setting reads as 0. So enable false with the setting at 0 does nothing.
		if (enable || !shouldnoton)
		{
			if (enable)
			{
				Intent intent = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION);
				// The broadcast carries the Wi-Fi state read before setWifiEnabled runs.
				intent.putExtra("newState", wm.getWifiState());
				try
				{
					ctx.sendBroadcast(intent);
				}
				catch (SecurityException e)
				{
					Log.e("DalraVex", "WIFI_STATE_CHANGED_ACTION broadcast not permitted", e);
				}
			}
			wm.setWifiEnabled(enable);
		}
	}
	
	public static String MD5(String input) 
	{ 
		java.security.MessageDigest md5;
		try
		{
			md5 = java.security.MessageDigest.getInstance("MD5");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
		
		char[] charArray = input.toCharArray(); 
		byte[] byteArray = new byte[charArray.length]; 

		for (int i = 0; i < charArray.length; i++) 
		{ 
			// Only the low 8 bits of each char are kept, so the digest equals that of the UTF-8
			// bytes only for ASCII input.
			byteArray[i] = (byte) charArray[i]; 
		} 

		byte[] md5Bytes = md5.digest(byteArray); 
		StringBuffer hexValue = new StringBuffer(); 

		for (int i = 0; i < md5Bytes.length; i++) 
		{ 
			int val = ((int) md5Bytes[i]) & 0xff; 
			// Values below 16 get a leading zero, so byte 5 gives 05 and the result is 32
			// lowercase hex digits.
			if (val < 16) 
				hexValue.append("0"); 

			hexValue.append(Integer.toHexString(val)); 
		} 

		return hexValue.toString(); 
	} 
	
	public static String getRunActivity(Context ctx)
	{
		if (ctx == null)
			return "";
		
		ActivityManager am = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads only the top task; an empty task list makes get(0) throw.
		ActivityManager.RunningTaskInfo cinfo = am.getRunningTasks(1).get(0);
		if (cinfo == null)
			return "";
		
		ComponentName component = cinfo.topActivity;
		return component.getClassName();
	}
	public static boolean getRunActivity(Context ctx, String baseActivity)
	{

		ActivityManager am = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Examines up to 100 tasks, compares base activity class names ignoring case, and logs
		// each name at error level.
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : runningTasks) {
			Log.e("getRunActivity",info.baseActivity.getClassName());
			if (info.baseActivity.getClassName().equalsIgnoreCase(baseActivity))
			return true;
		}
		return false;
	}
	 
	public static int getNetWorkType(Context context) {
		int mNetWorkType = NETWORKTYPE_INVALID;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		// No active network, or one not connected, gives INVALID; connected types other than WIFI
		// and MOBILE also stay INVALID.
		if (networkInfo != null && networkInfo.isConnected()) {
			String type = networkInfo.getTypeName();

			if (type.equalsIgnoreCase("WIFI")) {
				mNetWorkType = NETWORKTYPE_WIFI;
			} else if (type.equalsIgnoreCase("MOBILE")) {
				String proxyHost = Proxy.getDefaultHost();

				// A non-empty default proxy host marks mobile as WAP; otherwise it is 3G.
				mNetWorkType = TextUtils.isEmpty(proxyHost) ? NETWORKTYPE_3G
						: NETWORKTYPE_WAP;
			}
		} else {
			mNetWorkType = NETWORKTYPE_INVALID;
		}

		return mNetWorkType;
	}
	
	/*
	 * 计算文件的MD5值
	 */
	public static String getFileMD5(File file) {
		// A missing path or a directory returns null, as does any exception while the file is read
		// in 1024-byte chunks.
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Padded to 32 lowercase hex digits, as MD5() gives, since BigInteger drops leading zeros.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return String.format("%032x", bigInt);
	}
	
}
