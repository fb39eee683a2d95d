/*
 * Collects process-wide settings and SharedPreferences file and key names, plus two helpers that
 * read and write string values. Most fields are public, static and mutable, so flags such as
 * isPad, which ViewWorkConfig's sizing helpers read, are shared by every caller. A few identifier
 * strings are instance fields, built from zyt calls each time a WorkConfig is constructed.
 */
package com.dalravex.assistance.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrono.assistance.zyt;

/**
 * 相关常量配置
 * @ClassName: WorkConfig
 */
public class WorkConfig {
	//刷新设备状态任务的间隔时间
	public static int EquipmentTaskTime = 15000;
	//手机上报的轮询时间
	public static int EquipmentPollTime = 10000;
	//判断是否点击退出所有
	public static boolean isAllExit = false;
	public static boolean isGateway = false;
	public static final String FEEDBACK_WEB = "feedback";
	public static final String FUNCTION_WEB = "introduction";
	public static final String HELP_WEB = "help";
	//网络状态检测时间间隔
	public static int NetworkStateTime = 5000;
	/**
	 * This boxed Boolean is unboxed in ternaries elsewhere, so it must stay non-null or those
	 * calls throw NullPointerException.
	 */
	public static Boolean isPad = false;
	//安防界面日志里面用到的Intent数据Key
	public static String ALEAM_MSG_ID = "dalravex.aleam.msg.id";
	public static String ALEAM_MSG_TITLE = "dalravex.aleam.msg.title";
	public static String ALEAM_MSG_CONTENT = "dalravex.aleam.msg.content";
	public static String ALEAM_MSG_DATE = "dalravex.aleam.msg.date";
	//当前系统是不是安防
	public static boolean isShowControlStatus = false;
	//显示信息 菜单
	public static String SHOW_INFO_MENU = "dalravex.info.menu";
	//设备配置Intent值
	public static String SETTING_EQUIPMENT_OPERTYPE = "setting.equipment.operType";
	public static String SETTING_EQUIPMENT_EQNAME = "setting.equipment.eqName";
	public static String SETTING_EQUIPMENT_PARENT_CLASSNAME = "setting.equipment.parent.className";
	public static String SETTING_EQUIPMENT_PARAMSID = "setting.equipment.paramsid";
	// 本地缓存xml文件名
	public static String FIRST_ENTER_APP = "enter_app_first";
	public static String IsFirstIn = "is_first_in";
	public static String UPDATE_ZYT_APP = "update_zyt_app";
	public static String UpdateFlag = "update_flag";
	public static String DOOR_BELL = "door_bell";
	public static String BELL = "bell";
	// 用户登录信息保存在本地的数据,文件名。
	public static String LOGIN_INFO = "login_info";
	public static String USER = "user";
	public static String PASSWORED = "password";
	public static String GWID = "gwid";
	public static String GWNAME = "gwname";
	public static String ISREMEMBER = "isremember";
	public static String LAST_GW_IP = "last_local_ip";
	public static String LOGINING_DATE = "logining_date";
	// 用户更新版本本地保存的文件名
	public static String UPDATE_ZYT = "update_zyt";
	public static String UPDATEFLAGE = "updateflag";
	public static String EQUID = "equid";
	public static String NAME = "name";
	public static String PACKAGETYPE = "packagetype";
	public static String VERSION = "version";
	public static String CURRENTVERSION = "currentversion";
	public static String OPERATIONSYSTEM = "operationsystem";
	public static String OPERATIONSYSTEMVERSION = "operationsystemversion";
	public static String CURRENTGATEWAYVERSION = "currentgatewayversion";
	public static String GATEWAYVERSION = "gatewayversion";
	public static String MD5 = "md5";
	public static String URL = "url";
	public static String LOGINFLAG = "loginflag";
//	P2P设备交互
	public static  String P2P_controlequipmentname = "51";
	public static  String P2P_FILE = "p2pfile";
	public static  String THREE_NUM = "threenum";
	public static  String P2P_CODE1 = "p2pcode1";
	public static  String P2P_CODE2 = "p2pcode2";
	/**
	 * These are instance fields computed at construction; each one joins two id2str results
	 * directly, so the string is the profile part followed by the device part.
	 */
	public String MULTI_HAID = zyt.id2str(zyt.getHA_PROFILE_ID_ZIGBEE())
			+ zyt.id2str(zyt
					.getHA_DEVICEID_INFRAREDSEND());
	public String MULTI_GREE_CONDITIONING = zyt.id2str(zyt
			.getHA_PROFILE_ID_ZIGBEE())
			+ zyt.id2str(zyt.getHA_DEVICEID_GREE_HVAC());
	public String MULTI_MUSIC_HAID = zyt.id2str(zyt
			.getHA_PROFILE_ID_ZIGBEE())
			+ zyt.id2str(zyt.getHA_DEVICEID_MEDIA_AUDIO_DEVICE());
	public String CODE_HAID = zyt.id2str(zyt
			.getHA_PROFILE_ID_NEAT());
	public String SECURITY_HAID = zyt.id2str(zyt
			.getHA_PROFILE_ID_SECURITY());
	/**
	 * Unlike the neighbouring ids, this one separates its two parts with a comma.
	 */
	public String WIFI_HAID = zyt.id2str(zyt
			.getHA_PROFILE_ID_IP())+","+zyt.id2str(zyt
					.getHA_PROFILE_ID_NEAT());
	public String P2P_HAID= zyt.id2str(zyt
			.getHA_PROFILE_ID_IP())+zyt.id2str(zyt
					.getHA_DEVICEID_IAS_P2P_CAMERA_DEVICE());
	/**
	 * 获取本地缓存中的值，不存在时返回空字符串
	 * 
	 * @param context
	 * @param spName 本地Xml文件名
	 * @param key
	 * @return
	 */
	public static String getData(Context context, String spName, String key) {
		// MODE_PRIVATE keeps the file readable only by this app. A missing key returns an empty
		// string rather than null.
		SharedPreferences sp = context.getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	/**
	 * 存储
	 *
	 * @param context
	 * @param spName 本地Xml文件名
	 * @param key
	 * @param value
	 */
	public static void putData(Context context, String spName, String key,
			String value) {
		SharedPreferences sp = context.getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		// commit() writes to disk synchronously on the calling thread, and its boolean success
		// result is ignored. Passing a null value removes the key, which getData then reads back
		// as an empty string.
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(key, value).commit();
	}
}
