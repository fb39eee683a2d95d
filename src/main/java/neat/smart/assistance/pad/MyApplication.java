/*
 * Serves as the process-wide application object. It holds shared session state for the app's
 * screens: credentials, gateway, area names, spatial groups, camera equipment and home fragments.
 * It maps a colour theme and a device type to on/off icons, and it runs the security-alarm flow.
 * On start-up it stores itself as the singleton, tracks the resumed activity, registers for alarm
 * broadcasts and for IAS reports through MessageManager, and initialises the camera SDK. An alarm
 * broadcast goes to mHandler, which shows a dialog. Cancelling opens the gesture lock, and its
 * success sends a request on a worker thread that waits for OnReportReceived or a timeout.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.hss01248.dialog.MyActyManager;
import com.hss01248.dialog.StyledDialog;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.videogo.openapi.EZOpenSDK;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.ys7.ezvizsdk.DataManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import neat.smart.assistance.collections.Utils.LogUtil;
import neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance.SpatialInfoListGroup;

/**
 * Implements IMessageSendListener so that OnReportReceived gets the reports subscribed to in
 * registerSecurityAlarm. It also implements the gesture-lock callbacks, whose success starts the
 * cancel request in action.
 */
public class MyApplication extends Application implements
		IMessageSendListener, GestureLockActivity.OnGestureLockListener {
	/**
	 * Assigned the framework-created object in onCreate; getInstance only constructs one itself
	 * when it is called before that assignment.
	 */
	private static MyApplication instance;
	/**
	 * Public mutable statics shared with other classes; as statics they live as long as the
	 * process, not as long as any one activity.
	 */
	public static Boolean isNeedRecord = true;
	public static Integer isNeedSearch = 0;
	public static Integer SearchPages =0;
	public static HashMap<String, String> SearchMap = new HashMap();
	public static HashMap<String, String>  SearchMap2 = new HashMap();
	/**
	 * What-codes for mHandler: FAILED and SUCCESS toast their String obj on the application
	 * context, START toasts over the current activity, and RECEIVED carries an alarm broadcast
	 * Intent.
	 */
	private static final int MSG_SEARCH_FAILED = 0x1005;
	private static final int MSG_SEARCH_SUCCESS = 0x1006;
	private static final int MSG_RECEIVED = 0x1012;
	private static final int MSG_SEARCH_START = 0x1020;
	private AreaDetailsDialog areaDetailsDialog;
	/**
	 * Set true by the worker thread in action once its wait has lasted at least EquipmentTaskTime;
	 * while it is true, OnReportReceived ignores cancel reports, so a late answer shows no toast.
	 * action resets it to false before each send.
	 */
	private Boolean IsTimeOut = false;

	/**
	 * Holds one AreaDetailsDialog reference that other screens set and read through this getter
	 * and setter pair.
	 */
	public AreaDetailsDialog getAreaDetailsDialog() {
		return areaDetailsDialog;
	}

	public void setAreaDetailsDialog(AreaDetailsDialog areaDetailsDialog) {
		this.areaDetailsDialog = areaDetailsDialog;
	}

	/**
	 * mLockedObject guards mReplied and is the monitor the sending thread waits on. mReplied
	 * records a reply that arrives before the sender starts waiting, which a bare wait/notify
	 * would miss and which would cost the full timeout.
	 */
	private Object mLockedObject = new Object();
	private boolean mReplied = false;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates the application object. Background threads and the broadcast receiver post here so
	 * that toasts and dialogs are made in handleMessage on that thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
            int what = msg.what;
			switch (what) {
			case MSG_SEARCH_FAILED:
				// msg.obj must be non-null; its toString is the text posted by action or
				// OnReportReceived.
				Toast.makeText(MyApplication.this.getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case MSG_SEARCH_SUCCESS:
				Toast.makeText(MyApplication.this.getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case MSG_SEARCH_START:
				// Shows the toast over the activity last recorded by onActivityResumed, not over
				// the application context.
				Activity curAcivity = MyActyManager.getInstance().getCurrentActivity();
				Toast.makeText(curAcivity, msg.obj.toString(),Toast.LENGTH_SHORT).show();
				break;
			case MSG_RECEIVED:
				// Only the alarm action is acted on, which matches the single action in the
				// receiver's filter; getAction must be non-null for equalsIgnoreCase to run.
				Intent receiveIntent = (Intent) msg.obj;
				if (receiveIntent.getAction().equalsIgnoreCase("dalravex.security.alerm.msg")) {
					// All four extras are read by WorkConfig keys, but only title and content,
					// joined by a newline, make up the dialog text.
					final String alamID = receiveIntent
							.getStringExtra(WorkConfig.ALEAM_MSG_ID);
					String title = receiveIntent
							.getStringExtra(WorkConfig.ALEAM_MSG_TITLE);
					String content = receiveIntent
							.getStringExtra(WorkConfig.ALEAM_MSG_CONTENT);
					String date = receiveIntent
							.getStringExtra(WorkConfig.ALEAM_MSG_DATE);
					Activity curAcivity2 = MyActyManager.getInstance()
							.getCurrentActivity();
					String msgShow = title + "\n" + content;

					// The builder uses the current activity because an AlertDialog needs an
					// activity window to attach to; an application context cannot host it.
					AlertDialog.Builder builder = new AlertDialog.Builder(curAcivity2);
					builder.setTitle("收到报警消息");
					builder.setMessage(msgShow);
					// The positive button does not cancel the alarm directly; it opens the gesture
					// lock, and only onGestureLockSuccess sends the cancel command.
					builder.setPositiveButton("消警", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showGestureLock();
						}
					});

					// The negative button just closes the dialog and sends nothing, so the alarm
					// stays active.
					builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					builder.create().show();
				}
			}

		}
	};

	/**
	 * Non-null exactly while alarm listening is registered; registerSecurityAlarm and
	 * unregisterSecurityAlarm use it as the guard against registering or unregistering twice.
	 */
	private BroadcastReceiver securityAlarmReciver = null;
	/**
	 * Shared map of home fragments keyed by string, filled and read by other classes through this
	 * public field.
	 */
	public HashMap<String, HomeViewpagetFragment> fragmentMap = new HashMap<String, HomeViewpagetFragment>();
	/**
	 * Maps spatial id to area name for getAreaShortName. setSpatialMap stores the caller's map
	 * itself, so later changes the caller makes to it show here.
	 */
	private HashMap<String, String> SpatialMap = new HashMap<String, String>();
	/**
	 * Kept as one list instance: setSpatialInfoListGroups clears and refills it rather than
	 * replacing it, so a list obtained from the getter sees the new content.
	 */
	private List<SpatialInfoListGroup> spatialInfoListGroups = new ArrayList<SpatialInfoListGroup>();
	/**
	 * AddCameraEqipment appends to this list, while AddCameraEqipments swaps in the caller's list.
	 * After that swap, appends go into the caller's list object.
	 */
	private List<DCEquipment> cameraEqipments = new ArrayList<DCEquipment>();
	/**
	 * Username and password are kept only in these fields; username, password and gateway start as
	 * empty strings, productModel starts as null.
	 */
	private String password = "";
	private String username = "";
	private String productModel = null;
	private String gateway = "";

	public List<DCEquipment> getCameraEqipments() {
		return cameraEqipments;
	}

	public void AddCameraEqipment(DCEquipment equipment) {

		// Appends the result of equipment.copy() rather than the argument itself; equipment must
		// be non-null.
		cameraEqipments.add(equipment.copy());
	}

	public void AddCameraEqipments(List<DCEquipment> cameraEqipment) {

		// Replaces the reference instead of copying the elements, unlike setSpatialInfoListGroups.
		cameraEqipments = cameraEqipment;
	}

	public List<SpatialInfoListGroup> getSpatialInfoListGroups() {
		return spatialInfoListGroups;
	}

	public void setSpatialInfoListGroups(List<SpatialInfoListGroup> groups) {
		// Clearing before addAll keeps the same list object, so holders of the old reference see
		// the new groups.
		spatialInfoListGroups.clear();
		spatialInfoListGroups.addAll(groups);
	}

	public HashMap<String, String> getSpatialMap() {
		return SpatialMap;
	}

	public void setSpatialMap(HashMap<String, String> spatialMap) {
		SpatialMap = spatialMap;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getProductModel() {
		return productModel;
	}

	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}

	public String getGateway() {
		return gateway;
	}

	/**
	 * A null argument is ignored, so gateway keeps its previous value and never becomes null
	 * through this setter.
	 */
	public void setGateway(String gateway) {
		if (gateway != null) {
			this.gateway = gateway;
		}
	}

	/**
	 * synchronized so that concurrent first callers get one object; once onCreate has run it
	 * returns the framework-created instance assigned there.
	 */
	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	/**
	 * Reads the file line by line and appends each line with no separator, so line breaks are
	 * lost: a file holding "a\nb" yields "ab". A missing file yields the empty string, and other
	 * IOExceptions reach the caller after the stream is closed.
	 */
	public String readSDFile(String fileName) throws IOException {
		String res = "";
		try {
			InputStream instream = new FileInputStream(fileName);
			if (instream != null) {
				try {
					InputStreamReader inputreader = new InputStreamReader(instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line = "";
					while ((line = buffreader.readLine()) != null) {
						res += line;
					}
				} finally {
					// Closing in finally releases the file handle even when readLine throws.
					instream.close();
				}
			}
		} catch (FileNotFoundException e) {

		}
		return res;
	}

	/**
	 * Activities added through addActivity, in order; exit walks this list to finish them.
	 */
	private List<Activity> mList = new LinkedList<Activity>();

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	/**
	 * Finishes every non-null tracked activity in insertion order; an exception stops the loop, is
	 * printed, and is not rethrown.
	 */
	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onLowMemory(){
		super.onLowMemory();
		// Requests a garbage collection after the framework's own low-memory handling.
		System.gc();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Publishes the framework-created instance first, so getInstance returns it and does not
		// build a second object.
		instance = MyApplication.this;
		LogUtil.getInstance().setEnableLog(false);// 本地日志控制

		// Initialises the dialog library with the application before any screen uses it.
		StyledDialog.init(this);
		// Only the resume and pause callbacks do anything. Resume logs and records the current
		// activity in MyActyManager, which handleMessage, showGestureLock and onGestureLockSuccess
		// read; pause only logs.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivityResumed(Activity activity) {
				Log.i("NEAT","onResumed: " + activity.getClass().getSimpleName());
				MyActyManager.getInstance().setCurrentActivity(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
				Log.i("NEAT","onPaused: " + activity.getClass().getSimpleName());
			}

			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		});

		registerSecurityAlarm();//注册警报监听

		//海康威视模块初始化设置
		{

			// 设置是否打印日志
			EZOpenSDK.showSDKLog(false);
			// 设置是否支持P2P取流
			EZOpenSDK.enableP2P(true);
			EZOpenSDK.initLib(this, "YOUR_EZVIZ_APP_KEY", "");
			DataManager.getManager().loadDeviceVerifyCode(
					getApplicationContext());
		}

	}

	/**
	 * Picks a drawable by colour theme (areaId 1 to 6) and device type, then the open or closed
	 * variant by isOnOrOff. Many ids share one icon: areaId 2, equipmentId 37, true gives
	 * lightblue_light_open. An unlisted equipmentId gets that theme's ketiao icon. An areaId
	 * outside 1..6 returns 0, which is not a drawable id. isOnOrOff is a Boolean that is unboxed,
	 * so null throws.
	 */
	public int getEquipmentResId(int areaId, int equipmentId,
			Boolean isOnOrOff) {
		int result = 0;
		// 深绿
		if (1 == areaId) {
			switch (equipmentId) {
			case -3:// 投影仪
				if (isOnOrOff)
					result = R.drawable.darkgreen_progector_open;
				else
					result = R.drawable.darkgreen_progector_close;
				break;
			case 1:
			case 2:
			case 17:// 灯
			case 37:// 棚灯
				if (isOnOrOff)
					result = R.drawable.darkgreen_light_open;
				else
					result = R.drawable.darkgreen_light_close;
				break;
			case 18:// 门口机
				if (isOnOrOff)
					result = R.drawable.darkgreen_menkouji_open;
				else
					result = R.drawable.darkgreen_menkouji_close;
				break;
			case -2:
			case 3:// 环境监测器
			case 20://室外温湿度
				if (isOnOrOff)
					result = R.drawable.darkgreen_lishikongtiao_open;
				else
					result = R.drawable.darkgreen_lishikongtiao_close;
				break;
			case -108:
			case -105:// 格力空调
            case -104:// 本地追月
			case -103:// 志高空调
            case -102:// 美的空调
			case 21:// 空调
			case 29:
			case 34:
			case 35:
			case 52:
			case 55:
				if (isOnOrOff)
					result = R.drawable.darkgreen_aircondition_open;
				else
					result = R.drawable.darkgreen_aircondition_close;
				break;
			case 4:// 窗帘
			case 22:
				if (isOnOrOff)
					result = R.drawable.darkgreen_chuanglian_open;
				else
					result = R.drawable.darkgreen_chuanglian_close;
				break;
			case 14:
				if (isOnOrOff)
					result = R.drawable.darkgreen_wenkongqi_open;
				else
					result = R.drawable.darkgreen_wenkongqi_close;
				break;//温控器
			case 19:
			case 33:// 摄像头
				if (isOnOrOff)
					result = R.drawable.darkgreen_camera_open;
				else
					result = R.drawable.darkgreen_camera_close;
				break;
			case -100:// 智能音箱
			case -107:// 本地音频
			case 24:// 智能音箱
			// Id 43 maps to the music icon only in this first theme; in themes 2 to 6 it has no
			// case and falls to the ketiao default.
			case 43:
			case 54:// 智能音箱
				if (isOnOrOff)
					result = R.drawable.darkgreen_music_open;
				else
					result = R.drawable.darkgreen_music_close;
				break;
			case 41:// 电视
			case -1:
			case -999:
				if (isOnOrOff)
					result = R.drawable.darkgreen_tv_open;
				else
					result = R.drawable.darkgreen_tv_close;
				break;
			case 36://智能插座
			case 12:// 插座
			case 23:// 智能排插
			case 11:
				if (isOnOrOff)
					result = R.drawable.darkgreen_dianqi_open;
				else
					result = R.drawable.darkgreen_dianqi_close;
				break;
			// Id 40 shares the curtain icons with ids 4 and 22 through its own case; the result is
			// the same.
			case 40:// 罗菲窗帘2代
				if (isOnOrOff)
					result = R.drawable.darkgreen_chuanglian_open;
				else
					result = R.drawable.darkgreen_chuanglian_close;
				break;
			case -101://本地锁
			case 30:// 智能门锁
				if (isOnOrOff)
					result = R.drawable.darkgreen_smartlock_open;
				else
					result = R.drawable.darkgreen_smartlock_close;
				break;
			case 49://节能卫士
				if (isOnOrOff)
					result = R.drawable.darkgreen_jiashiqi_open;
				else
					result = R.drawable.darkgreen_jiashiqi_close;
				break;
			case 31:// 新风系统
			case -111:// 本地新风系统
			case 47:// 罗菲新风系统
			case 56:// 小米新风系统
				if (isOnOrOff)
					result = R.drawable.darkgreen_xinfeng_open;
				else
					result = R.drawable.darkgreen_xinfeng_close;
				break;
			case -106:// 本地地暖
			case 32:// 地暖
			case 53:// 天一地暖系统
				if (isOnOrOff)
					result = R.drawable.darkgreen_dinuan_open;
				else
					result = R.drawable.darkgreen_dinuan_close;
				break;// 地暖
			default:
				if (isOnOrOff)
					result = R.drawable.darkgreen_ketiao_open;
				else
					result = R.drawable.darkgreen_ketiao_close;
				break;
			}
		}
		// 浅蓝
		else if (2 == areaId) {
			// Same grouping of ids as theme 1 except id 43, drawn from the lightblue icon set.
			switch (equipmentId) {
			case -3:// 投影仪
				if (isOnOrOff)
					result = R.drawable.lightblue_progector_open;
				else
					result = R.drawable.lightblue_progector_close;
				break;
			case 1:
			case 2:
			case 17:// 灯
			case 37://棚灯
				if (isOnOrOff)
					result = R.drawable.lightblue_light_open;
				else
					result = R.drawable.lightblue_light_close;
				break;
			case 18:
				if (isOnOrOff)
					result = R.drawable.lightblue_menkouji_open;
				else
					result = R.drawable.lightblue_menkouji_close;
				break;
			case -2:
			case 3:// 环境监测器
			case 20://室外温湿度
				if (isOnOrOff)
					result = R.drawable.lightblue_lishikongtiao_open;
				else
					result = R.drawable.lightblue_lishikongtiao_close;
				break;
			case -108:
			case -105:// 格力空调
            case -104://本地追月空调
			case -103:// 志高空调
            case -102:// 美的空调
			case 21:
			case 29:
			case 34:
			case 35:
			case 52:
			case 55:
				if (isOnOrOff)
					result = R.drawable.lightblue_aircondition_open;
				else
					result = R.drawable.lightblue_aircondition_close;
				break;// 空调
			case 4://窗帘
			case 22:
				if (isOnOrOff)
					result = R.drawable.lightblue_chuanglian_open;
				else
					result = R.drawable.lightblue_chuanglian_close;
				break;
			case 14:
				if (isOnOrOff)
					result = R.drawable.lightblue_wenkongqi_open;
				else
					result = R.drawable.lightblue_wenkongqi_close;
				break;//温控器
			case 19:
			case 33:
				if (isOnOrOff)
					result = R.drawable.lightblue_camera_open;
				else
					result = R.drawable.lightblue_camera_close;
				break;// 摄像头
			case -100:// 智能音箱
			case -107:// 本地音响
			case 24:// 智能音箱
			case 54:// 智能音箱
				if (isOnOrOff)
					result = R.drawable.lightblue_music_open;
				else
					result = R.drawable.lightblue_music_close;
				break;
			case 41:// 电视
			case -1:
			case -999:
				if (isOnOrOff)
					result = R.drawable.lightblue_tv_open;
				else
					result = R.drawable.lightblue_tv_close;
				break;
			case 36://智能插座
			case 12:// 插座
			case 23:// 智能排插
			case 11:
				if (isOnOrOff)
					result = R.drawable.lightblue_dianqi_open;
				else
					result = R.drawable.lightblue_dianqi_close;
				break;
			case 40:// 罗菲窗帘2代
				if (isOnOrOff)
					result = R.drawable.lightblue_chuanglian_open;
				else
					result = R.drawable.lightblue_chuanglian_close;
				break;// 罗菲窗帘2代
			case -101://本地锁
			case 30:// 智能门锁
				if (isOnOrOff)
					result = R.drawable.lightblue_smartlock_open;
				else
					result = R.drawable.lightblue_smartlock_close;
				break;//智能门锁
			case 49:// 节能卫士
				if (isOnOrOff)
					result = R.drawable.lightblue_jiashiqi_open;
				else
					result = R.drawable.lightblue_jiashiqi_close;
				break;
			case -111:// 本地新风系统
			case 31:// 新风系统
			case 47:// 罗菲新风系统
			case 56:// 小米新风系统
				if (isOnOrOff)
					result = R.drawable.lightblue_xinfeng_open;
				else
					result = R.drawable.lightblue_xinfeng_close;
				break;// 新风系统
			case -106:// 本地地暖
			case 53:// 天一地暖系统
			case 32:
				if (isOnOrOff)
					result = R.drawable.lightblue_dinuan_open;
				else
					result = R.drawable.lightblue_dinuan_close;
				break;// 地暖
			default:
				if (isOnOrOff)
					result = R.drawable.lightblue_ketiao_open;
				else
					result = R.drawable.lightblue_ketiao_close;
				break;
			}
		}
		// 黄色
		else if (3 == areaId) {
			// Same grouping as theme 2, yellow icon set; case order differs, but case order has no
			// effect in a switch.
			switch (equipmentId) {
			case -3:// 投影仪
				if (isOnOrOff)
					result = R.drawable.yellow_progector_open;
				else
					result = R.drawable.yellow_progector_close;
				break;
			case 1:
			case 2:
			case 17:
			case 37://棚灯
				if (isOnOrOff)
					result = R.drawable.yellow_light_open;
				else
					result = R.drawable.yellow_light_close;
				break;
			case 18:
				if (isOnOrOff)
					result = R.drawable.yellow_menkouji_open;
				else
					result = R.drawable.yellow_menkouji_close;
				break;
			case -2:
			case 3:// 环境监测器
			case 20://室外温湿度
				if (isOnOrOff)
					result = R.drawable.yellow_lishikongtiao_open;
				else
					result = R.drawable.yellow_lishikongtiao_close;
				break;
			case -108:
			case -105:// 格力空调
            case -104://本地追月空调
			case -103:// 志高空调
            case -102:// 美的空调
			case 21:// 空调
			case 29:
			case 34:
			case 35:
			case 52:
			case 55:
				if (isOnOrOff)
					result = R.drawable.yellow_aircondition_open;
				else
					result = R.drawable.yellow_aircondition_close;
				break;
			case 4:// 窗帘
			case 22:
				if (isOnOrOff)
					result = R.drawable.yellow_chuanglian_open;
				else
					result = R.drawable.yellow_chuanglian_close;
				break;
			case 14:
				if (isOnOrOff)
					result = R.drawable.yellow_wenkongqi_open;
				else
					result = R.drawable.yellow_wenkongqi_close;
				break;
			case 19:
			case 33:// 摄像头
				if (isOnOrOff)
					result = R.drawable.yellow_camera_open;
				else
					result = R.drawable.yellow_camera_close;
				break;// 摄像头
			case -100:// 智能音箱
			case 24:// 智能音箱
			case -107:// 本地音响
			case 54:// 智能音箱
				if (isOnOrOff)
					result = R.drawable.yellow_music_open;
				else
					result = R.drawable.yellow_music_close;
				break;
			case 41:// 电视
			case -1:
			case -999:
				if (isOnOrOff)
					result = R.drawable.yellow_tv_open;
				else
					result = R.drawable.yellow_tv_close;
				break;
			case 36://智能插座
			case 12:
			case 23:
			case 11:
				if (isOnOrOff)
					result = R.drawable.yellow_dianqi_open;
				else
					result = R.drawable.yellow_dianqi_close;
				break;
			case 40:
				if (isOnOrOff)
					result = R.drawable.yellow_chuanglian_open;
				else
					result = R.drawable.yellow_chuanglian_close;
				break;
			case 30:// 智能门锁
                case -101://本地锁
				if (isOnOrOff)
					result = R.drawable.yellow_smartlock_open;
				else
					result = R.drawable.yellow_smartlock_close;
				break;
			case 49:// 节能卫士
				if (isOnOrOff)
					result = R.drawable.yellow_jiashiqi_open;
				else
					result = R.drawable.yellow_jiashiqi_close;
				break;
			case -111:// 本地新风系统
			case 31:
			case 47:
			case 56:
				if (isOnOrOff)
					result = R.drawable.yellow_xinfeng_open;
				else
					result = R.drawable.yellow_xinfeng_close;
				break;// 新风系统
			case 32:
			case -106:// 本地地暖
			case 53:// 天一地暖系统
				if (isOnOrOff)
					result = R.drawable.yellow_dinuan_open;
				else
					result = R.drawable.yellow_dinuan_close;
				break;// 地暖
			default:
				if (isOnOrOff)
					result = R.drawable.yellow_ketiao_open;
				else
					result = R.drawable.yellow_ketiao_close;
				break;
			}
		}
		// 浅绿
		else if (4 == areaId) {
			// Same grouping as theme 2, green icon set.
			switch (equipmentId) {
			case -3:// 投影仪
				if (isOnOrOff)
					result = R.drawable.green_progector_open;
				else
					result = R.drawable.green_progector_close;
				break;
			case 1:
			case 2:
			case 17:
			case 37:// 棚灯
				if (isOnOrOff)
					result = R.drawable.green_light_open;
				else
					result = R.drawable.green_light_close;
				break;
			case 18:
				if (isOnOrOff)
					result = R.drawable.green_menkouji_open;
				else
					result = R.drawable.green_menkouji_close;
				break;
			case -2:
			case 3:// 环境监测器
			case 20://室外温湿度
				if (isOnOrOff)
					result = R.drawable.green_lishikongtiao_open;
				else
					result = R.drawable.green_lishikongtiao_close;
				break;
			case -108:
			case -105:// 格力空调
            case -104://本地追月空调
			case -103:// 志高空调
            case -102:// 美的空调
			case 21:// 空调
			case 29:
			case 34:
			case 35:
			case 52:
			case 55:
				if (isOnOrOff)
					result = R.drawable.green_aircondition_open;
				else
					result = R.drawable.green_aircondition_close;
				break;
			case 4:// 窗帘
			case 22:
				if (isOnOrOff)
					result = R.drawable.green_chuanglian_open;
				else
					result = R.drawable.green_chuanglian_close;
				break;
			case 14:
				if (isOnOrOff)
					result = R.drawable.green_wenkongqi_open;
				else
					result = R.drawable.green_wenkongqi_close;
				break;
			case 19:
			case 33:// 摄像头
				if (isOnOrOff)
					result = R.drawable.green_camera_open;
				else
					result = R.drawable.green_camera_close;
				break;// 摄像头
			case 24:// 智能音箱
			case 54:// 智能音箱
			case -100:// 智能音箱
			case -107:
				if (isOnOrOff)
					result = R.drawable.green_music_open;
				else
					result = R.drawable.green_music_close;
				break;
			case 41:// 电视
			case -1:
			case -999:
				if (isOnOrOff)
					result = R.drawable.green_tv_open;
				else
					result = R.drawable.green_tv_close;
				break;
			case 36://智能插座
			case 12:// 插座
			case 23:// 智能排插
			case 11:
				if (isOnOrOff)
					result = R.drawable.green_dianqi_open;
				else
					result = R.drawable.green_dianqi_close;
				break;
			case 40:// 罗菲窗帘2代
				if (isOnOrOff)
					result = R.drawable.green_chuanglian_open;
				else
					result = R.drawable.green_chuanglian_close;
				break;
			case 30:// 智能门锁
			case -101:
				if (isOnOrOff)
					result = R.drawable.green_smartlock_open;
				else
					result = R.drawable.green_smartlock_close;
				break;
			case 49:// 节能卫士
				if (isOnOrOff)
					result = R.drawable.green_jiashiqi_open;
				else
					result = R.drawable.green_jiashiqi_close;
				break;
			case 31:// 新风系统
			case -111:
			case 47:// 罗菲新风系统
			case 56:// 小米新风系统
				if (isOnOrOff)
					result = R.drawable.green_xinfeng_open;
				else
					result = R.drawable.green_xinfeng_close;
				break;// 新风系统
			case 32:// 地暖
			case -106:// 本地地暖
			case 53:// 天一地暖系统
				if (isOnOrOff)
					result = R.drawable.green_dinuan_open;
				else
					result = R.drawable.green_dinuan_close;
				break;// 地暖
			default:
				if (isOnOrOff)
					result = R.drawable.green_ketiao_open;
				else
					result = R.drawable.green_ketiao_close;
				break;
			}
		}
		// 蓝色
		else if (5 == areaId) {
			// Same grouping as theme 2, blue icon set.
			switch (equipmentId) {
			case -3:// 投影仪
				if (isOnOrOff)
					result = R.drawable.blue_progector_open;
				else
					result = R.drawable.blue_progector_close;
				break;
			case 1:
			case 2:
			case 17:
			case 37:
				if (isOnOrOff)
					result = R.drawable.blue_light_open;
				else
					result = R.drawable.blue_light_close;
				break;
			case 18:
				if (isOnOrOff)
					result = R.drawable.blue_menkouji_open;
				else
					result = R.drawable.blue_menkouji_close;
				break;
			case -2:
			case 3:// 环境监测器
			case 20://室外温湿度
				if (isOnOrOff)
					result = R.drawable.blue_lishikongtiao_open;
				else
					result = R.drawable.blue_lishikongtiao_close;
				break;
			case -108:
			case -105:// 格力空调
            case -104://本地追月空调
			case -103:// 志高空调
            case -102:// 美的空调
			case 21:
			case 29:
			case 34:
			case 35:
			case 52:
			case 55:
				if (isOnOrOff)
					result = R.drawable.blue_aircondition_open;
				else
					result = R.drawable.blue_aircondition_close;
				break;// 空调
			case 4:// 窗帘
			case 22:
				if (isOnOrOff)
					result = R.drawable.blue_chuanglian_open;
				else
					result = R.drawable.blue_chuanglian_close;
				break;
			case 14:
				if (isOnOrOff)
					result = R.drawable.blue_wenkongqi_open;
				else
					result = R.drawable.blue_wenkongqi_close;
				break;
			case 19:
			case 33:// 摄像头
				if (isOnOrOff)
					result = R.drawable.blue_camera_open;
				else
					result = R.drawable.blue_camera_close;
				break;// 摄像头
			case 24:// 智能音箱
			case 54:// 智能音箱
			case -100:// 智能音箱
			case -107:
				if (isOnOrOff)
					result = R.drawable.blue_music_open;
				else
					result = R.drawable.blue_music_close;
				break;
			case 41:// 电视
			case -1:
			case -999:
				if (isOnOrOff)
					result = R.drawable.blue_tv_open;
				else
					result = R.drawable.blue_tv_close;
				break;
			case 36://智能插座
			case 12:// 插座
			case 23:// 智能排插
			case 11:
				if (isOnOrOff)
					result = R.drawable.blue_dianqi_open;
				else
					result = R.drawable.blue_dianqi_close;
				break;
			case 40:// 罗菲窗帘2代
				if (isOnOrOff)
					result = R.drawable.blue_chuanglian_open;
				else
					result = R.drawable.blue_chuanglian_close;
				break;
			case 31:// 新风系统
			case -111:
			case 47:// 罗菲新风系统
			case 56:// 小米新风系统
				if (isOnOrOff)
					result = R.drawable.blue_xinfeng_open;
				else
					result = R.drawable.blue_xinfeng_close;
				break;// 新风系统
			case 30:// 智能门锁
			case -101:
				if (isOnOrOff)
					result = R.drawable.blue_smartlock_open;
				else
					result = R.drawable.blue_smartlock_close;
				break;//智能门锁
			case 49:// 节能卫士
				if (isOnOrOff)
					result = R.drawable.blue_jiashiqi_open;
				else
					result = R.drawable.blue_jiashiqi_close;
				break;
			case 32:// 地暖
			case -106:// 本地地暖
			case 53:// 天一地暖系统
				if (isOnOrOff)
					result = R.drawable.blue_dinuan_open;
				else
					result = R.drawable.blue_dinuan_close;
				break;// 地暖
			default:
				if (isOnOrOff)
					result = R.drawable.blue_ketiao_open;
				else
					result = R.drawable.blue_ketiao_close;
				break;
			}
		}
		// 粉色
		else if (6 == areaId) {
			// Same grouping as theme 2, pink icon set.
			switch (equipmentId) {
			case -3:// 投影仪
				if (isOnOrOff)
					result = R.drawable.pink_progector_open;
				else
					result = R.drawable.pink_progector_close;
				break;
			case 1:
			case 2:
			case 17:
			case 37:// 棚灯
				if (isOnOrOff)
					result = R.drawable.pink_light_open;
				else
					result = R.drawable.pink_light_close;
				break;
			case 18:
				if (isOnOrOff)
					result = R.drawable.pink_menkouji_open;
				else
					result = R.drawable.pink_menkouji_close;
				break;
			case -2:
			case 3:// 环境监测器
			case 20://室外温湿度
				if (isOnOrOff)
					result = R.drawable.pink_lishikongtiao_open;
				else
					result = R.drawable.pink_lishikongtiao_close;
				break;
			case -108:
			case -105:// 格力空调
            case -104://本地追月空调
			case -103:// 志高空调
            case -102:// 美的空调
			case 21:
			case 29:
			case 34:
			case 35:
			case 52:
			case 55:
				if (isOnOrOff)
					result = R.drawable.pink_aircondition_open;
				else
					result = R.drawable.pink_aircondition_close;
				break;// 空调
			case 4:// 窗帘
			case 22:
				if (isOnOrOff)
					result = R.drawable.pink_chuanglian_open;
				else
					result = R.drawable.pink_chuanglian_close;
				break;
			case 14:
				if (isOnOrOff)
					result = R.drawable.pink_wenkongqi_open;
				else
					result = R.drawable.pink_wenkongqi_close;
				break;
			case 19:
			case 33:// 摄像头
				if (isOnOrOff)
					result = R.drawable.pink_camera_open;
				else
					result = R.drawable.pink_camera_close;
				break;// 摄像头
			case 24:// 智能音箱
			case 54:// 智能音箱
			case -100:// 智能音箱
			case -107:
				if (isOnOrOff)
					result = R.drawable.pink_music_open;
				else
					result = R.drawable.pink_music_close;
				break;
			case 41:// 电视
			case -1:
			case -999:
				if (isOnOrOff)
					result = R.drawable.pink_tv_open;
				else
					result = R.drawable.pink_tv_close;
				break;
			case 36://智能插座
			case 12:// 插座
			case 23:// 智能排插
			case 11:
				if (isOnOrOff)
					result = R.drawable.pink_dianqi_open;
				else
					result = R.drawable.pink_dianqi_close;
				break;
			case 40:// 罗菲窗帘2代
				if (isOnOrOff)
					result = R.drawable.pink_chuanglian_open;
				else
					result = R.drawable.pink_chuanglian_close;
				break;
			case 30:// 智能门锁
			case -101:
				if (isOnOrOff)
					result = R.drawable.pink_smartlock_open;
				else
					result = R.drawable.pink_smartlock_close;
				break;
			case 49:// 节能卫士
				if (isOnOrOff)
					result = R.drawable.pink_jiashiqi_open;
				else
					result = R.drawable.pink_jiashiqi_close;
				break;
			case 31:// 新风系统
			case -111:
			case 47:// 罗菲新风系统
			case 56:// 小米新风系统
				if (isOnOrOff)
					result = R.drawable.pink_xinfeng_open;
				else
					result = R.drawable.pink_xinfeng_close;
				break;// 新风系统
			case 32:// 地暖
			case -106:// 本地地暖
            case 53://天一地暖系统
				if (isOnOrOff)
					result = R.drawable.pink_dinuan_open;
				else
					result = R.drawable.pink_dinuan_close;
				break;// 地暖
			default:
				if (isOnOrOff)
					result = R.drawable.pink_ketiao_open;
				else
					result = R.drawable.pink_ketiao_close;
				break;
			}
		}
		// result stays 0 when areaId matched no branch.
		return result;
	}

	/**
	 * Returns the first UTF-16 char of the area name for a spatial id, for example "Kitchen" gives
	 * "K". An empty name is returned unchanged, because substring(0, 1) would throw on it.
	 * spatialId must map to a non-null name, or equals is called on null.
	 */
	public String getAreaShortName(String spatialId) {
		String name = SpatialMap.get(spatialId);
		if (!name.equals("")) {
			name = name.substring(0, 1);
		}
		return name;
	}

	// 复制文件
	public boolean copyFile(String oldPath, String newPath) {
		// Returns true only when the source exists and the whole loop completes. A missing source
		// or any exception gives false. FileOutputStream truncates an existing destination, so a
		// copy that fails midway can leave a partial file at newPath.
		boolean isok = true;
		try {

			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				try {
					FileOutputStream outputstream = new FileOutputStream(newPath);
					try {
						// Each read fills at most 1024 bytes, and only byteread bytes are written,
						// so the last short block is copied at its true length; read returns -1
						// only at end of file.
						byte[] buffer = new byte[1024];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; // 字节数 文件大小
							outputstream.write(buffer, 0, byteread);
						}
						// The nested finally blocks close the output and then the input even when
						// a read or write throws, before the outer catch sets false.
						outputstream.flush();
					} finally {
						outputstream.close();
					}
				} finally {
					inStream.close();
				}
			} else {
				isok = false;
			}

		} catch (Exception e) {
			isok = false;
		}
		return isok;
	}

	/**
	 * Does nothing while already registered. Otherwise it subscribes this object to IAS reports in
	 * MessageManager and registers a receiver for the alarm action. The receiver hands each
	 * non-null Intent to mHandler, so the dialog is built in handleMessage.
	 */
	public void registerSecurityAlarm() {
		if (securityAlarmReciver == null) {
			securityAlarmReciver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent != null) {
						mHandler.obtainMessage(MSG_RECEIVED, intent)
								.sendToTarget();
					}
				}
			};
			MessageManager.register(HA_CMDID_E.HA_CMDID_IAS.toString(),
					this);
			// 注册
			IntentFilter filter = new IntentFilter();
			filter.addAction("dalravex.security.alerm.msg");// 只有持有相同的action的接受者才能接收此广播

			// From API 33 a receiver registered at runtime must state whether it is exported;
			// RECEIVER_NOT_EXPORTED accepts only this app's own broadcasts and system ones. Older
			// releases have only the two-argument overload.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getApplicationContext().registerReceiver(securityAlarmReciver,
						filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getApplicationContext().registerReceiver(securityAlarmReciver,
						filter);
			}
		}

	}

	/**
	 * Undoes registerSecurityAlarm: it unregisters the receiver and the MessageManager listener,
	 * then marks the core's UI as not ready. Any exception from that service chain is printed, and
	 * the field is still cleared, so a later registerSecurityAlarm can register again.
	 */
	public void unregisterSecurityAlarm() {
		if (securityAlarmReciver != null) {
			getApplicationContext().unregisterReceiver(securityAlarmReciver);
			MessageManager.remove(HA_CMDID_E.HA_CMDID_IAS.toString(),
					this);
			try {
				ServiceUtil.getService().getZytCore().getAppInfo()
						.setIsUIReady(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			securityAlarmReciver = null;
		}

	}
	
	/**
	 * Builds a request carrying cmdid and attr=value, then returns at once; a new thread sends it.
	 * That thread pauses 2 s, sends, and then blocks until OnReportReceived signals a reply or
	 * EquipmentTaskTime elapses. zytCore is fetched here on the caller's thread, so a failed
	 * service lookup throws to the caller, not in the worker.
	 */
	private void action(HA_CMDID_E cmdid, HA_ATTRID_E attr, String value) {

		final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();

		attributeMap.setCmdId(cmdid);
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();
		attributeMap.setValue(attr, value);

		// 发送控制消息
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
                    // The 2000 ms pause comes before the flags are reset and the message is sent;
                    // an interrupt only cuts the pause short.
                    Thread.sleep(2000);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				
				// Reset before sending so that a cancel report arriving after the send still
				// produces a toast in OnReportReceived.
				synchronized (mLockedObject) {
					mReplied = false;
					IsTimeOut = false;
				}
				// When sendMessage reports failure, a failure toast is posted and the thread ends
				// without waiting or touching IsTimeOut.
				Boolean sent = zytCore.getMessageManager().sendMessage(pm);
				if (!sent) {
					Log.i("NEAT", "消警发送失败");
					mHandler.obtainMessage(MSG_SEARCH_FAILED, "消警命令发送失败")
							.sendToTarget();
				} else {
					Log.i("NEAT", "消警发送成功");
					long start = System.currentTimeMillis();
					synchronized (mLockedObject) {
						try {
							// mReplied is checked under the same lock OnReportReceived uses, so a
							// reply that arrived before this point makes the thread skip the wait
							// entirely.
							if (!mReplied)
								mLockedObject.wait(WorkConfig.EquipmentTaskTime);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
					long now = System.currentTimeMillis();
					long waitTime = now - start;
					// Timeout is judged by elapsed time, not by mReplied. With an example limit of
					// 5000 ms, a reply at 1200 ms gives waitTime near 1200 and no timeout. No
					// reply gives at least 5000, which sets IsTimeOut so a later report is
					// ignored.
					if (waitTime >= WorkConfig.EquipmentTaskTime) {
						IsTimeOut = true;
						Log.i("NEAT", "消警发送超时");
					}
				}
			}
		}).start();

	}

/**
 * Handles reports only for the cancel-alarm command, and only while the current request has not
 * timed out. A non-empty error posts a failure toast with the error text, otherwise a success
 * toast. Then mReplied is set and the waiting sender is woken. Toasts go through mHandler, so this
 * works from any calling thread.
 */
@Override
	public void OnReportReceived(ProtocolMessage report) {

		HA_CMDID_E cmd_id = report.getAttr().getCmdId();
		if (IsTimeOut == false && cmd_id == HA_CMDID_E.HA_CMDID_IAS_ALERM_CANCEL) {
			// getError must return non-null; an empty string means success.
			if (!report.getError().isEmpty()) {
				mHandler.obtainMessage(MSG_SEARCH_FAILED, "消警失败：" + report.getError())
						.sendToTarget();
			} else {

				mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "消警成功").sendToTarget();
			}
			// Setting mReplied and calling notifyAll under the lock pairs with the sender's
			// check-then-wait, so the signal is seen whether it lands before or during the wait.
			synchronized (mLockedObject) {
				mReplied = true;
				mLockedObject.notifyAll();
			}

		}
	}

	/**
	 * Opens the gesture lock in cancelAlarm mode unless the current activity is already
	 * GestureLockActivity or SecurityActivity, so a second lock screen is not opened over those.
	 * The current activity must be non-null.
	 */
	private void showGestureLock() {
		Activity curAcivity = MyActyManager.getInstance().getCurrentActivity();
		if (!curAcivity.getClass().equals(GestureLockActivity.class) && !curAcivity.getClass().equals(SecurityActivity.class)) {
			Intent intent = new Intent(MyActyManager.getInstance().getCurrentActivity(), GestureLockActivity.class);
			intent.putExtra("type", "cancelAlarm");
			//需要在activity外面跳转必须加
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Shows a long toast, then starts the cancel request. The command id alone identifies it; the
	 * attribute is HA_ATTRID_INVALID with an empty value.
	 */
	@Override
	public void onGestureLockSuccess() {
		Toast.makeText(MyActyManager.getInstance().getCurrentActivity(),"正发送消警命令",Toast.LENGTH_LONG).show();
		action(HA_CMDID_E.HA_CMDID_IAS_ALERM_CANCEL, HA_ATTRID_E.HA_ATTRID_INVALID,"");
	}

	/**
	 * A failed unlock sends no command, so the alarm stays uncancelled.
	 */
	@Override
	public void onGestureLockFailed() {

	}

	/**
	 * Returns the SDK singleton that initLib configured in onCreate.
	 */
	public EZOpenSDK getEzvizOpenSDK() {
		return EZOpenSDK.getInstance();
	}

	/**
	 * Callback types for other classes to implement: this one reports a name with a Boolean state,
	 * onDismissComplete2 a name with an int state.
	 */
	public interface onDismissComplete {
		void onComplete(String name, Boolean state);
	}

	public interface onDismissComplete2 {
		void onComplete(String name, int state);
	}
}
