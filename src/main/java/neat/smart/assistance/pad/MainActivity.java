/*
 * Builds and runs the tablet's home screen for one gateway's device configuration. onCreate reads
 * the gateway's XML file and turns each spatial into an AreaInfo of EquipmentInfo entries,
 * remapping some control ids by sub_type. It lays those areas out in two switchable ViewPagers,
 * one with three areas per page and one with six. Two background threads poll device state: each
 * sends a DEV_READ request for names queued in MyApplication.SearchMap or SearchMap2, then blocks
 * on mLockedObject for up to five seconds, while OnReportReceived turns replies into mHandler
 * messages that update the matching entry on the UI thread and wake the waiter. Both pollers and
 * action, which reads the security state shown on openSecurityBtn, share that lock and the
 * mReplied and IsTimeOut flags; the activity also hosts the sliding menu, a scene popup that sends
 * SCENE_ACTIVE requests, and fling gestures that open other screens.
 */
package neat.smart.assistance.pad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCEquipmentList;
import com.solrono.assistance.DCSceneList;
import com.solrono.assistance.DCSpatial;
import com.solrono.assistance.DeviceConfig;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.videogo.openapi.EZOpenSDK;
import com.dalravex.assistance.client.ApplicationStatusService;
import com.dalravex.assistance.client.ZytPushMsgManager;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance.SpatialInfoListGroup;
import neat.smart.assistance.pad.sqlite.DBManager;

@SuppressWarnings("static-access")
public class MainActivity extends SlidingFragmentActivity implements
		android.view.View.OnClickListener, GestureDetector.OnGestureListener,
		IMessageSendListener {

	private View parent;
	private View popUpView;
	private View popDownView;
	private PopupWindow popupWindow;
	private PopupWindow podownWindow;

	private GridView upGridView;
	private GridView downGridView;
	private ImageView slidMoreBtn;
	private TextView text_mode;
	/**
	 * Static so SetSecurityText can update the label without an instance; it points to the view
	 * found by the latest onCreate.
	 */
	private static TextView openSecurityBtn;
	private ImageView openshortcutBtn;

	private ViewPager mViewPager;
	private ViewPager mViewPager2;
	private ArrayList<Fragment> fragmentList;
	private ArrayList<Fragment> parentfragmentList;

	private ViewGroup spotGrop;
	private ViewGroup spotGrop2;
	private ImageView[] imageViewSpots;
	private ImageView[] imageViewSpots2;

	private SlidingMenu sm;

	GridViewDownAdapter adapter;
	private GridViewUpAdapter downAdapter;
	private GestureDetector detector;// 手势监听
	private ImageView changeShowStyle;
	private LinearLayout linearSpot;
	private LinearLayout linearSpot2;
	List<DCEquipment> equipmentInfos;// 快捷方式list

	private Context m_context;
	private MyApplication application;
	private String gateway;

	/**
	 * True shows the three-per-page pager and its dots, false shows the six-per-page pager;
	 * flipped by the btn_laying click.
	 */
	private boolean show1Or2 = true;
	private Boolean isFree = true;
	/**
	 * Message codes dispatched by mHandler.handleMessage; each value must stay distinct because
	 * the switch selects on them.
	 */
	private static final int MSG_SEND_MESSAGE_START = 0x1000;
	private static final int MSG_SEND_MESSAGE_SUCCESS = 0x1001;
	private static final int MSG_SEND_MESSAGE_FAILED = 0x1002;
	private static final int MSG_SEND_MESSAGE_END = 0x1007;

	private static final int MSG_SEARCH_FAILED = 0x1005;
	private static final int MSG_SEARCH_SUCCESS = 0x1006;

	private static final int MSG_SEARCH_SUCCESS_ON = 0x1008;
	private static final int MSG_SEARCH_SUCCESS_OFF = 0x1009;
	private static final int MSG_SEARCH_SUCCESS_STOP = 0x1011;

	private static final int MSG_SEND_SEARCH_FAILED = 0x1010;
	private static final int UPDATE_SHORT_CUT = 0x1004;
	private static final int CHANGE_SECURITY_TEXT = 0x1003;
	private static final int MSG_SEARCH_SUCCESS_UP = 0x1020;
	private static final int MSG_SEARCH_SUCCESS_DOWN = 0x1021;
	private static final int SCENE_CHANGEED = 10001;// 模式改变

	/**
	 * Last tapped scene position, set by the scene grid's click listener.
	 */
	private int SelectPosition = -1;
	private DeviceConfig deviceConfig;
	/**
	 * Static so other classes can reach the same DBManager; a new one is created in each onCreate
	 * and closed in onDestroy.
	 */
	public static DBManager dbmanager;

	@SuppressLint("HandlerLeak") 
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Lazily builds one non-cancelable indeterminate dialog and reuses it afterwards,
			// changing only its text; msg.obj must be non-null because toString is called on it.
			case MSG_SEND_MESSAGE_START:
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(m_context);
					progressDialog.setIndeterminate(true);
					progressDialog.setMessage(msg.obj.toString());
					progressDialog.setCancelable(false);
				}
				progressDialog.setMessage(msg.obj.toString());
				progressDialog.show();
				break;
			// Both result cases dismiss progressDialog, so they expect a START message to have
			// created it first.
			case MSG_SEND_MESSAGE_SUCCESS:
				progressDialog.dismiss();
				Toast.makeText(m_context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case MSG_SEND_MESSAGE_FAILED:
				progressDialog.dismiss();
				Toast.makeText(m_context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			// Wakes any waiting poller without setting mReplied; the waiter then judges the
			// outcome only by elapsed time, so a wake before its limit counts as answered.
			case MSG_SEND_MESSAGE_END:
				synchronized (mLockedObject) {
					mLockedObject.notifyAll();
				}
				isFree = true;
				
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				if (mViewPager != null) {
					mViewPager.getAdapter().notifyDataSetChanged();
				}

				break;

			// Writes the label's own current text back, so a failed security query leaves the last
			// shown state in place.
			case MSG_SEARCH_FAILED:
				openSecurityBtn.setText(openSecurityBtn.getText().toString());
				break;

			case MSG_SEARCH_SUCCESS:
				openSecurityBtn.setText(msg.obj.toString());
				break;

			// ON, OFF, STOP and SEND_SEARCH_FAILED set mReplied before notifying, so a poller
			// blocked in wait(5000) returns early and posts no timeout. ON marks the entry on with
			// state text 开, refreshes the pager and passes the same entry to an open area details
			// dialog.
			case MSG_SEARCH_SUCCESS_ON:
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}
				for (int space = 0; space < areaInfos.size(); space++) {
					for (int i = 0; i < areaInfos.get(space)
							.getEquipmentInfos().size(); i++) {
						if (msg.obj.toString().equals(
								areaInfos.get(space).getEquipmentInfos()
										.get(i).getName())) {
							areaInfos.get(space).getEquipmentInfos().get(i)
									.setOnOrOff(true);
							areaInfos.get(space).getEquipmentInfos().get(i)
									.setStateText("开");
							if (mViewPager != null) {
								mViewPager.getAdapter().notifyDataSetChanged();
							}
							if (MyApplication.getInstance()
									.getAreaDetailsDialog() != null) {
								MyApplication
										.getInstance()
										.getAreaDetailsDialog()
										.updateData(
												areaInfos
														.get(space)
														.getEquipmentInfos()
														.get(i));
							}
							break;
						}
					}
				}
				break;
			case MSG_SEARCH_SUCCESS_OFF:
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}
				for (int space = 0; space < areaInfos.size(); space++) {
					for (int i = 0; i < areaInfos.get(space)
							.getEquipmentInfos().size(); i++) {
						if (msg.obj.toString().equals(
								areaInfos.get(space).getEquipmentInfos()
										.get(i).getName())) {
							areaInfos.get(space).getEquipmentInfos().get(i)
									.setOnOrOff(false);
							areaInfos.get(space).getEquipmentInfos().get(i)
									.setStateText("关");
							if (mViewPager != null) {
								mViewPager.getAdapter().notifyDataSetChanged();
							}

							if (MyApplication.getInstance()
									.getAreaDetailsDialog() != null) {
								MyApplication
										.getInstance()
										.getAreaDetailsDialog()
										.updateData(
												areaInfos
														.get(space)
														.getEquipmentInfos()
														.get(i));
							}
							break;
						}
					}
				}
				break;
			// UP and DOWN only notify without setting mReplied; they are posted after the ON/OFF
			// message for the same report, so their 正开 or 正关 text replaces the text that case just
			// set.
			case MSG_SEARCH_SUCCESS_UP:
				synchronized (mLockedObject) {
					mLockedObject.notifyAll();
				}
				for (int space = 0; space < areaInfos.size(); space++) {
					for (int i = 0; i < areaInfos.get(space)
							.getEquipmentInfos().size(); i++) {
						if (msg.obj.toString().equals(
								areaInfos.get(space).getEquipmentInfos()
										.get(i).getName())) {
							areaInfos.get(space).getEquipmentInfos().get(i)
									.setOnOrOff(true);
							areaInfos.get(space).getEquipmentInfos().get(i)
									.setStateText("正开");
							if (mViewPager != null) {
								mViewPager.getAdapter().notifyDataSetChanged();
							}

							if (MyApplication.getInstance()
									.getAreaDetailsDialog() != null) {
								MyApplication
										.getInstance()
										.getAreaDetailsDialog()
										.updateData(
												areaInfos
														.get(space)
														.getEquipmentInfos()
														.get(i));
							}
							break;
						}
					}
				}
				break;
			case MSG_SEARCH_SUCCESS_DOWN:
				synchronized (mLockedObject) {
					mLockedObject.notifyAll();
				}
				for (int space = 0; space < areaInfos.size(); space++) {
					for (int i = 0; i < areaInfos.get(space)
							.getEquipmentInfos().size(); i++) {
						if (msg.obj.toString().equals(
								areaInfos.get(space).getEquipmentInfos()
										.get(i).getName())) {
							areaInfos.get(space).getEquipmentInfos().get(i)
									.setOnOrOff(false);
							areaInfos.get(space).getEquipmentInfos().get(i)
									.setStateText("正关");
							if (mViewPager != null) {
								mViewPager.getAdapter().notifyDataSetChanged();
							}

							if (MyApplication.getInstance()
									.getAreaDetailsDialog() != null) {
								MyApplication
										.getInstance()
										.getAreaDetailsDialog()
										.updateData(
												areaInfos
														.get(space)
														.getEquipmentInfos()
														.get(i));
							}
							break;
						}
					}
				}

				break;
			// STOP marks the entry off but with its own text 停, keeping it distinct from a plain
			// off reading.
			case MSG_SEARCH_SUCCESS_STOP:
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}

				for (int space = 0; space < areaInfos.size(); space++) {
					for (int i = 0; i < areaInfos.get(space)
							.getEquipmentInfos().size(); i++) {
						if (msg.obj.toString().equals(
								areaInfos.get(space).getEquipmentInfos()
										.get(i).getName())) {
							areaInfos.get(space).getEquipmentInfos().get(i)
									.setOnOrOff(false);
							areaInfos.get(space).getEquipmentInfos().get(i)
									.setStateText("停");
							if (mViewPager != null) {
								mViewPager.getAdapter().notifyDataSetChanged();
							}

							if (MyApplication.getInstance()
									.getAreaDetailsDialog() != null) {
								MyApplication
										.getInstance()
										.getAreaDetailsDialog()
										.updateData(
												areaInfos
														.get(space)
														.getEquipmentInfos()
														.get(i));
							}
							break;
						}
					}
				}
				break;

			// Posted for a failed send, a wait that ran its full length, or an error reply; the
			// entry is shown off with the warning text " ！".
			case MSG_SEND_SEARCH_FAILED:
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}
				for (int space = 0; space < areaInfos.size(); space++) {
					for (int i = 0; i < areaInfos.get(space)
							.getEquipmentInfos().size(); i++) {
						if (msg.obj.toString().equals(
								areaInfos.get(space).getEquipmentInfos()
										.get(i).getName())) {
							areaInfos.get(space).getEquipmentInfos().get(i)
									.setOnOrOff(false);
							areaInfos.get(space).getEquipmentInfos().get(i)
									.setStateText(" ！");
							if (mViewPager != null) {
								mViewPager.getAdapter().notifyDataSetChanged();
							}
							if (MyApplication.getInstance()
									.getAreaDetailsDialog() != null) {
								MyApplication
										.getInstance()
										.getAreaDetailsDialog()
										.updateData(
												areaInfos
														.get(space)
														.getEquipmentInfos()
														.get(i));
							}
							break;
						}
					}
				}
				
				break;
			// msg.obj must be a DCEquipment; List.remove drops the first element equal to it from
			// the shortcut list, and the adapter is refreshed to match.
			case UPDATE_SHORT_CUT:
				DCEquipment equipment = (DCEquipment) msg.obj;
				equipmentInfos.remove(equipment);
				adapter.notifyDataSetChanged();
				break;

			// msg.obj carries a decimal index into sceneInfos, which only InitSlidDownPopupWindow
			// fills, so that must have run first; for example obj "2" shows the third scene's
			// label followed by -开启 in a centred toast.
			case SCENE_CHANGEED:
				int ModePosition = Integer.parseInt(msg.obj.toString());
				Toast mToast = Toast.makeText(getApplicationContext(),
						sceneInfos.get(ModePosition).getLable() + "-开启", Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				LinearLayout toastView = (LinearLayout) mToast.getView();
				ImageView imageCodeProject = new ImageView(m_context);
				int resId;
				// Icon names are matched exactly here, letter case included, unlike
				// GridViewUpAdapter which lower-cases first; a name not listed falls back to
				// scene_zidingyi_icon.
				switch (sceneInfos.get(ModePosition).getIcon()) {
				case "Scene_HuiJia_Icon":
					resId = R.drawable.scene_huijia_icon;
					break;
				case "Scene_HuiKe_Icon":
					resId = R.drawable.scene_huike_icon;
					break;
				case "Scene_JiuCan_Icon":
					resId = R.drawable.scene_jiucan_icon;
					break;
				case "Scene_DianYing_Icon":
					resId = R.drawable.scene_dianying_icon;
					break;
				case "Scene_JuHui_Icon":
					resId = R.drawable.scene_juhui_icon;
					break;
				case "Scene_ShuiMian_Icon":
					resId = R.drawable.scene_shuimian_icon;
					break;
				case "Scene_QiChuang_Icon":
					resId = R.drawable.scene_qichuang_icon;
					break;
				case "Scene_WaiChu_Icon":
					resId = R.drawable.scene_waichu_icon;
					break;
				case "Scene_ZiDingYi_Icon":
					resId = R.drawable.scene_zidingyi_icon;
					break;
				case "Scene_DuanLian_Icon":
					resId = R.drawable.scene_duanlian_icon;
					break;
				case "Scene_QuanGuan_Icon":
					resId = R.drawable.scene_quanguan_icon;
					break;
				default:
					resId = R.drawable.scene_zidingyi_icon;
					break;
				}
				imageCodeProject.setImageResource(resId);
				// Inserted at index 0 of the toast's own LinearLayout so the icon comes before the
				// text; this relies on Toast.makeText returning a LinearLayout view.
				toastView.addView(imageCodeProject, 0);
				mToast.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Scenes shown in the popup grid and indexed by SCENE_CHANGEED; filled in
	 * InitSlidDownPopupWindow, leaving out the scene labelled 报警联动.
	 */
	private List<SceneInfo> sceneInfos;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IsActivite = false;
		dbmanager.closeDB();
		MessageManager.remove(HA_CMDID_E.HA_CMDID_IAS.toString(), this);
		MessageManager.remove(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE.toString(), this);
		if (areaInfos != null) {
			removeNames();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		synchronized (mLockedObject) {
			mLockedObject.notifyAll();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		// The window feature request has to come before setContentView; here it also precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		IsActivite = true;
		setContentView(R.layout.main_fragment_layout);
		m_context = this;

		// 将上下文设置到ZytPushMsgManager
		ZytPushMsgManager.getInstance().setContext(m_context);
		MyApplication.getInstance().addActivity(this);
		dbmanager = new DBManager(this);
		// Installs the behind view and the left menu fragment before the main views are looked up.
		initSlidingMenu(savedInstanceState);
		application = (MyApplication) m_context.getApplicationContext();

		ImageView mEzvizBtn = (ImageView)findViewById(R.id.btn_thirdplatform);
		mEzvizBtn.setOnClickListener(this);

		slidMoreBtn = (ImageView) findViewById(R.id.btn_slid_more);
		slidMoreBtn.setOnClickListener(this);
		openSecurityBtn = (TextView) findViewById(R.id.btn_open_security);
		openSecurityBtn.setOnClickListener(this);
		openshortcutBtn = (ImageView) findViewById(R.id.btn_pullupbutton);
		openshortcutBtn.setOnClickListener(this);
		text_mode = (TextView) findViewById(R.id.text_mode);
		text_mode.setOnClickListener(this);
		changeShowStyle = (ImageView) findViewById(R.id.btn_laying);
		linearSpot = (LinearLayout) findViewById(R.id.nav_group);
		linearSpot2 = (LinearLayout) findViewById(R.id.nav_group2);
		changeShowStyle.setOnClickListener(this);
		detector = new GestureDetector(this, this);
		parent = findViewById(R.id.main);

		// The configuration file is <filesDir>/<gwid>.xml, one per gateway id; for example gwid
		// 100 gives .../files/100.xml.
		String eqid = ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwid();
		String filePath = ServiceUtil.getService().getFilesDir()
				.getAbsolutePath() + "/" + eqid + ".xml";
		String xml = "";

		try {
			xml = MyApplication.getInstance().readSDFile(filePath);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(m_context, "配置文件读取失败", Toast.LENGTH_LONG).show();
		}

		deviceConfig = DeviceConfig.fromXml(xml);

		// System node values are copied into MyApplication so other screens can read the security
		// password, gateway type and product model without reparsing the file.
		String security = deviceConfig.getSystemNodeValue("security");
		// 密码存储到MyApplication
		MyApplication.getInstance().setPassword(security);

		// 网关类型存储
		gateway = deviceConfig.getSystemNodeValue("gatewaytype");
		MyApplication.getInstance().setGateway(gateway);

		// 产品型号
		String productmodel = deviceConfig.getSystemNodeValue("productmodel");
		// A missing or blank productmodel falls back to a fixed default model, and nt1202 in any
		// letter case is rewritten to a fixed alternative before it is stored.
		if (productmodel != null && productmodel.trim().length() > 0) {
			// nt1202的兼容处理
			if (productmodel.equalsIgnoreCase("nt1202")) {
				productmodel = "NT-ZD1202";
			}

			MyApplication.getInstance().setProductModel(productmodel);
		} else {
			MyApplication.getInstance().setProductModel("NT-WG1302");
		}

		DCSpatial spatial = deviceConfig.getFirstSpatial();
		// areaInfos collects only spatials with at least one kept device; the group list,
		// SpatialMap and CameraEquipments are handed to MyApplication after the loop.
		areaInfos = new ArrayList<AreaInfo>();
		// count advances once per spatial, including spatials later dropped for having no devices,
		// so areaId follows position in the configuration, not position in areaInfos.
		int count = 0;
		List<SpatialInfoListGroup> SpatialInfoListGrouplists = new ArrayList<SpatialInfoListGroup>();
		HashMap<String, String> SpatialMap = new HashMap<String, String>();
		List<DCEquipment> CameraEquipments = new ArrayList<DCEquipment>();
		
		// Walks the spatial chain through next() until it yields null or an empty node.
		while (spatial != null && !spatial.empty()) {
			String spatialname = spatial.getName();
			DCEquipmentList dcEquipmentList = deviceConfig
					.getEquipmentsBySpatial(spatialname);

			SpatialMap.put(spatial.getName(), spatial.getLabel());
			SpatialInfoListGroup SpatialInfoList = new SpatialInfoListGroup();
			SpatialInfoList.setSpatialName(spatial.getName());
			SpatialInfoList.setSpatialLabel(spatial.getLabel());

			AreaInfo areaInfo = new AreaInfo();
			List<EquipmentInfo> equipmentInfos = new ArrayList<EquipmentInfo>();
			for (int i = 0; i < dcEquipmentList.size(); i++) {
				DCEquipment dcEquipment = dcEquipmentList.get(i);
				
				String controlequipmentname = dcEquipment.getControlequipmentname();
				String haid=dcEquipment.getHaid();
				Log.e("NEAT", dcEquipment.getLabel()+": "+controlequipmentname+"-"+haid);
				// 跳过这两种类型组合的设备
				if((controlequipmentname.equalsIgnoreCase("11")&&haid.equalsIgnoreCase("01040103"))||(controlequipmentname.equalsIgnoreCase("60")&&haid.equalsIgnoreCase("010400E0"))){
					continue;
				}
				// Entries whose controlequipmentname is 33 are tagged with their spatial's label
				// and name and also collected for AddCameraEqipments; SpatialLabel is the
				// attribute GridViewDownAdapter reads for its location letter.
				if (dcEquipment.getControlequipmentname().equals("33")) {
					dcEquipment.set_attr("SpatialLabel", spatial.getLabel());
					dcEquipment.set_attr("SpatialName", spatial.getName());
					CameraEquipments.add(dcEquipment);
				}
					EquipmentInfo equipmentInfo = new EquipmentInfo();
					// An empty name only raises an informational dialog; processing goes on and
					// the id becomes 0 below.
					if (dcEquipment.getName().equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
						builder.setTitle("result");
						builder.setMessage("xml数据异常dcEquipment.getName() 为空");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						});
						builder.show();

					}
					// Names and controlequipmentname are parsed as decimal integers; an empty
					// string gives 0, and any other non-numeric text makes parseInt throw
					// NumberFormatException out of onCreate.
					equipmentInfo.setId(dcEquipment.getName().equals("") ? 0
							: Integer.parseInt(dcEquipment.getName()));
					equipmentInfo.setAreaId(spatial.getName());
					equipmentInfo.setName(dcEquipment.getName());
					equipmentInfo.setEquipmentName(dcEquipment.getLabel());
					equipmentInfo.setControlId(
							dcEquipment.getControlequipmentname().equals("") ? 0
									: Integer.parseInt(dcEquipment
											.getControlequipmentname()));
					equipmentInfo
							.setDeviceId(dcEquipment.getParamValue("deviceid"));
					equipmentInfo
							.setUsername(dcEquipment.getParamValue("username"));
					equipmentInfo
							.setPassword(dcEquipment.getParamValue("password"));
					equipmentInfo.setAllowremote(dcEquipment.getAllowedremote());
					
					// line is read for every device; the 34 branch and some 43 sub_types then
					// overwrite it or set the address from other parameters.
					equipmentInfo
							.setLine(dcEquipment.getParamValue("line"));
					// For 34 the address comes from causeaddr1 and the line is replaced by
					// causeaddr2.
					if ("34".equals(dcEquipment.getControlequipmentname())) {
						
						equipmentInfo
								.setAddress(dcEquipment.getParamValue("causeaddr1"));
						equipmentInfo
						.setLine(dcEquipment.getParamValue("causeaddr2"));
					}
					if ("29".equals(dcEquipment.getControlequipmentname())) {
						equipmentInfo
								.setAddress(dcEquipment.getParamValue("address"));
					}

					// For 43 the sub_type picks a negative control id, written to both the
					// EquipmentInfo and the DCEquipment so the string and int filters further down
					// agree. For example XF0A1 becomes -101: the entry stays in its area, is left
					// out of the maintenance group, is registered with MessageManager, but neither
					// poller ever reads it. Unlisted sub_types keep 43.
					if ("43".equals(dcEquipment.getControlequipmentname())) {
						equipmentInfo
								.setSubType(dcEquipment.getParamValue("sub_type"));
						
						switch (dcEquipment.getParamValue("sub_type")) {
						case "XF0A0":
							equipmentInfo.setControlId(-100);
							dcEquipment.setControlequipmentname("-100");
							break;
						case "XF0A1":
							equipmentInfo.setControlId(-101);
							dcEquipment.setControlequipmentname("-101");
							break;
						case "XF0A2":
							equipmentInfo.setControlId(-102);
							dcEquipment.setControlequipmentname("-102");
							equipmentInfo
									.setLine(dcEquipment.getParamValue("line"));
							equipmentInfo
									.setAddress(dcEquipment.getParamValue("address"));
							break;
						case "XF0A3":
							equipmentInfo.setControlId(-103);
							dcEquipment.setControlequipmentname("-103");
							equipmentInfo
							.setLine(dcEquipment.getParamValue("causeaddr2"));
					equipmentInfo
							.setAddress(dcEquipment.getParamValue("causeaddr1"));
							break;
						case "XF0A4":
							equipmentInfo.setControlId(-104);
							dcEquipment.setControlequipmentname("-104");
							break;
						case "XF0A5":
							equipmentInfo.setControlId(-105);
							dcEquipment.setControlequipmentname("-105");
							break;
						case "XF0A6":
							equipmentInfo.setControlId(-106);
							dcEquipment.setControlequipmentname("-106");
							break;
						case "XF0B0":
							equipmentInfo.setControlId(-107);
							dcEquipment.setControlequipmentname("-107");
							equipmentInfo
									.setLine(dcEquipment.getParamValue("line"));
							break;
						case "XF0B1":
							equipmentInfo.setControlId(-108);
							dcEquipment.setControlequipmentname("-108");
							equipmentInfo
									.setLine(dcEquipment.getParamValue("line"));
							break;
						case "XF0B4":
							equipmentInfo.setControlId(-111);
							dcEquipment.setControlequipmentname("-111");
							equipmentInfo
									.setLine(dcEquipment.getParamValue("line"));
							break;
						default:
							break;

						}
					}

					// 14 is remapped the same way; because the checks run in order and each reads
					// the current name, a device already remapped by the 43 branch cannot match
					// here or in the 23 check.
					if ("14".equals(dcEquipment.getControlequipmentname())) {
						switch (dcEquipment.getParamValue("sub_type")) {
						case "X72C0":
							equipmentInfo.setControlId(-2);
							dcEquipment.setControlequipmentname("-2");
							break;
						case "X72C1":
							equipmentInfo.setControlId(-1);
							dcEquipment.setControlequipmentname("-1");
							break;
						case "X72C2":
							equipmentInfo.setControlId(-3);
							dcEquipment.setControlequipmentname("-3");
							break;
						default:
							break;

						}
					}
					// Only a 23 device whose type parameter is exactly 1 becomes -999; other types
					// keep 23.
					if("23".equals(dcEquipment.getControlequipmentname()))
					{
						if(dcEquipment.getParamValue("type").equals("1")){
							equipmentInfo.setControlId(-999);
							dcEquipment.setControlequipmentname("-999");
						}
					}
					
					// Every new entry starts off and untimed; real state arrives later through the
					// poll replies.
					equipmentInfo.setEquipment(dcEquipment);
					equipmentInfo.setOnOrOff(false);
					equipmentInfo.setIsTiming(false);
					// Control id 26 is kept out of the area list entirely, so it gets no tile, no
					// registration and no poll.
					if (equipmentInfo.getControlId() != 26) {
						equipmentInfos.add(equipmentInfo);
					}
					// The maintenance group gets dcEquipment.copy() rather than the instance held
					// by the area entry, and only for control names outside this exclusion set.
					if (!dcEquipment.getControlequipmentname().equals("26")
							&& !dcEquipment.getControlequipmentname().equals(
									"18")
							&& !dcEquipment.getControlequipmentname().equals(
									"19")
							&& !dcEquipment.getControlequipmentname().equals(
									"33")
							&& !dcEquipment.getControlequipmentname().equals(
									"30")
							&& !dcEquipment.getControlequipmentname().equals(
									"-101")
							&& !dcEquipment.getControlequipmentname().equals(
									"-1")
							&& !dcEquipment.getControlequipmentname().equals(
									"17")
							&& !dcEquipment.getControlequipmentname().equals(
									"25")
							&& !dcEquipment.getControlequipmentname().equals(
									"22")
							&& !dcEquipment.getControlequipmentname().equals(
									"23")
							&& !dcEquipment.getControlequipmentname().equals(
									"31")
							&& !dcEquipment.getControlequipmentname().equals(
									"20")
							&& !dcEquipment.getControlequipmentname().equals(
									"-3")
							&& !dcEquipment.getControlequipmentname().equals(
									"-999")) {
						SpatialInfoList.getDcEquipments().add(dcEquipment.copy());
					}
				
			}
			
			areaInfo.setSpatialName(spatial.getName());
			areaInfo.setSpatialLable(spatial.getLabel());
			areaInfo.setEquipmentInfos(equipmentInfos);
			// Cycles 1..6 by spatial position: the eighth spatial (count 7) gets 7 % 6 + 1 = 2.
			areaInfo.setAreaId((count % 6) + 1);
			areaInfo.setEquipmentUsedInfo("共"
					+ String.valueOf(equipmentInfos.size()) + "个设备");
			areaInfo.setAreaTemperature("");
			// Spatials with no kept devices add nothing to either list, though their label has
			// already gone into SpatialMap.
			if(SpatialInfoList.getDcEquipments().size()>0){
				SpatialInfoListGrouplists.add(SpatialInfoList);
			}
			
			if(areaInfo.getEquipmentInfos().size()>0){
				areaInfos.add(areaInfo);
			}
			
			// The dialog appears when the chain ends with null after this spatial; the loop then
			// stops on its own condition.
			if (spatial.next() == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
				builder.setTitle("result");
				builder.setMessage(" spatial.next()==null");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						});
				builder.show();
			}
			spatial = spatial.next();
			count++;
		}
		
		MyApplication.getInstance().AddCameraEqipments(CameraEquipments);
		application.setSpatialInfoListGroups(SpatialInfoListGrouplists);
		application.setSpatialMap(SpatialMap);
		// 注册发送命名执行结果的接口
		for (int space = 0; space < areaInfos.size(); space++) {
			for (int i = 0; i < areaInfos.get(space).getEquipmentInfos()
					.size(); i++) {
				// Entries whose control id is outside this list are registered under their own
				// name, so MessageManager routes that device's replies to OnReportReceived; listed
				// ids are never registered and get the fixed off state text 一 instead.
				if (31 != (areaInfos.get(space).getEquipmentInfos().get(i))
						.getControlId()
						&& 20 != (areaInfos.get(space).getEquipmentInfos()
								.get(i)).getControlId()
						&& 3 != (areaInfos.get(space).getEquipmentInfos()
								.get(i)).getControlId()
						&& -2 != (areaInfos.get(space).getEquipmentInfos()
								.get(i)).getControlId()
						&& 22 != (areaInfos.get(space).getEquipmentInfos()
							.get(i)).getControlId()
						&& 18 != (areaInfos.get(space).getEquipmentInfos()
								.get(i)).getControlId()
						&& 19 != (areaInfos.get(space).getEquipmentInfos()
								.get(i)).getControlId()
						&& 33 != (areaInfos.get(space).getEquipmentInfos()
							.get(i)).getControlId()
						&& 24 != (areaInfos.get(space).getEquipmentInfos()
								.get(i)).getControlId()
						&& -100 != (areaInfos.get(space).getEquipmentInfos()
								.get(i)).getControlId()
						&& -1 != (areaInfos.get(space).getEquipmentInfos()
							.get(i)).getControlId()
						&& 17 != (areaInfos.get(space).getEquipmentInfos()
									.get(i)).getControlId()
						&& 25 != (areaInfos.get(space).getEquipmentInfos()
							.get(i)).getControlId()
						&&23 != (areaInfos.get(space).getEquipmentInfos()
								.get(i)).getControlId()
						&& 21 != (areaInfos.get(space).getEquipmentInfos()
							.get(i)).getControlId()
						&& 32 != (areaInfos.get(space).getEquipmentInfos()
								.get(i)).getControlId()
						&& -3 != (areaInfos.get(space).getEquipmentInfos()
								.get(i)).getControlId()
						&& -999 != (areaInfos.get(space).getEquipmentInfos()
								.get(i)).getControlId()) {
					MessageManager.register(areaInfos.get(space).getEquipmentInfos()
							.get(i).getName(), this);
				} else {
					areaInfos.get(space).getEquipmentInfos().get(i)
							.setOnOrOff(false);
					areaInfos.get(space).getEquipmentInfos().get(i)
							.setStateText("一");
				}
			}
		}
		// Pagers are built only after areaInfos is complete, since both group areaInfos into
		// pages.
		InitViewPager();

		// SearchPages takes the first pager's page count; with no areas it is 0 and the polling
		// thread below exits at once.
		MyApplication.SearchPages = mViewPager.getAdapter().getCount();
		// First poller: every 2 seconds it scans all entries and sends at most one DEV_READ per
		// queued device, one device at a time, each followed by a wait of up to 5 seconds.
		new Thread(new Runnable() {

			@SuppressLint("ShowToast")
			public void run() {

				ZytCore zytCore = ServiceUtil.getService().getZytCore();
				while (IsActivite && (MyApplication.SearchPages > 0)) {

					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					for (int space = 0; space < areaInfos.size(); space++) {
						for (int i = 0; i < areaInfos.get(space)
								.getEquipmentInfos().size(); i++) {
							// A device is read only when it is not yet checked, its control id is
							// outside this longer exclusion list, and its name is in
							// MyApplication.SearchMap. Once read, setChecked(true) keeps this
							// thread from reading it again; later reads come from checkOther
							// through SearchMap2.
							if (areaInfos.get(space).getEquipmentInfos().get(i)
										.getChecked() == false
									&& 31 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& 20 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& 3 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& -2 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& 22 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& 18 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& 19 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& 33 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& 24 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& -100 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& -1 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& 17 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
									&&25 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
									&& 23 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& 21 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& 32 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& -3 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& -999 != (areaInfos.get(space)
											.getEquipmentInfos().get(i))
											.getControlId()
									&& 29 != (areaInfos.get(space)
													.getEquipmentInfos().get(i))
													.getControlId()
									&& 30 != (areaInfos.get(space)
														.getEquipmentInfos().get(i))
														.getControlId()
									&& 34!= (areaInfos.get(space)
															.getEquipmentInfos().get(i))
															.getControlId()
									&& 35 != (areaInfos.get(space)
																.getEquipmentInfos().get(i))
																.getControlId()
									&& -101 != (areaInfos.get(space)
																	.getEquipmentInfos().get(i))
																	.getControlId()
									&& -102 != (areaInfos.get(space)
																		.getEquipmentInfos().get(i))
																		.getControlId()
									&& -103 != (areaInfos.get(space)
																			.getEquipmentInfos().get(i))
																			.getControlId()
									&& -104 != (areaInfos.get(space)
																				.getEquipmentInfos().get(i))
																				.getControlId()
									&& -105 != (areaInfos.get(space)
																					.getEquipmentInfos().get(i))
																					.getControlId()
									&& -106 != (areaInfos.get(space)
																						.getEquipmentInfos().get(i))
																						.getControlId()
										&& -107 != (areaInfos.get(space)
																					.getEquipmentInfos().get(i))
																					.getControlId()
									&& -108 != (areaInfos.get(space)
																							.getEquipmentInfos().get(i))
																							.getControlId()
										&& -111 != (areaInfos.get(space)
								
																									.getEquipmentInfos().get(i))
																									.getControlId()
												&& 53 != (areaInfos.get(space)
												
																										.getEquipmentInfos().get(i))
																										.getControlId()
												&& 52 != (areaInfos.get(space)
												
																											.getEquipmentInfos().get(i))
																											.getControlId()
													&& 54 != (areaInfos.get(space)
													
																												.getEquipmentInfos().get(i))
																												.getControlId()
													&& 55 != (areaInfos.get(space)
													
																													.getEquipmentInfos().get(i))
																													.getControlId()
													&& 56 != (areaInfos.get(space)
													
																														.getEquipmentInfos().get(i))
																														.getControlId()
									&& MyApplication.SearchMap
											.containsKey(areaInfos.get(space)
													.getEquipmentInfos().get(i)
													.getName())) {
								// Removing the name from both maps before sending means each
								// queued name yields one request and checkOther does not repeat
								// it.
								MyApplication.SearchMap.remove(areaInfos.get(space)
										.getEquipmentInfos().get(i).getName());
								MyApplication.SearchMap2.remove(areaInfos.get(space)
										.getEquipmentInfos().get(i).getName());
								areaInfos.get(space).getEquipmentInfos().get(i).setChecked(true);
								ProtocolMessage pm = new ProtocolMessage(
										MSG_TYPE_E.MSG_REQUEST);
								ControlXML attr_map = pm.getAttrEditable();

								attr_map.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);

								attr_map.setEqName(areaInfos.get(space)
										.getEquipmentInfos().get(i).getName());
								// Optional fields are attached only when non-empty: sub_type under
								// the tag built by zyt.id2str(0xff01), then line and address as
								// their own attributes.
								if (!areaInfos.get(space)
										.getEquipmentInfos().get(i).getSubType().equals("")) {
									String s_id = "X"
											+ zyt.id2str(0xff01);
									attr_map.set_txt_child(
											s_id,
											areaInfos.get(space)
													.getEquipmentInfos().get(i).getSubType());
								}

								if (!areaInfos.get(space).getEquipmentInfos()
										.get(i).getLine().equals("")) {
									attr_map.setValue(HA_ATTRID_E.HA_ATTRID_LINE,
											areaInfos.get(space).getEquipmentInfos()
													.get(i).getLine());
								}

								if (!areaInfos.get(space).getEquipmentInfos()
										.get(i).getAddress().equals("")) {
									attr_map.setValue(HA_ATTRID_E.HA_ATTRID_ADDR,
											areaInfos.get(space).getEquipmentInfos()
													.get(i).getAddress());
								}

								// Reset under the lock before sending so a reply arriving during
								// sendMessage is not lost: it sets mReplied and the wait below is
								// skipped.
								synchronized (mLockedObject) {
									mReplied = false;
									IsTimeOut = false;
								}
								Boolean sent = zytCore.getMessageManager().sendMessage(pm);
								if (!sent) {
											mHandler.obtainMessage(
													MSG_SEND_SEARCH_FAILED,
													areaInfos.get(space).getEquipmentInfos()
															.get(i).getName())
													.sendToTarget();
								} else {
									// Timeout is judged by elapsed wall time, not by the flag:
									// woken after 1200 ms, now - start is 1200 and no failure is
									// posted; woken by nobody, wait returns at 5000 and
									// SEND_SEARCH_FAILED marks the entry.
									long start = System.currentTimeMillis();
									synchronized (mLockedObject) {
										try {
											if (!mReplied)
												mLockedObject.wait(5000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									long now = System.currentTimeMillis();
									if (now - start >= 5000) {
										// While set, OnReportReceived drops every report until the
										// next request clears it again.
										IsTimeOut = true;
										mHandler.obtainMessage(
												MSG_SEND_SEARCH_FAILED,
												areaInfos.get(space).getEquipmentInfos()
														.get(i).getName())
												.sendToTarget();

									}

								}
							}
						}
					}
				}
			}
		}).start();

		// IAS replies come back under this command name, so the registration must exist before
		// action sends IAS_READ.
		MessageManager.register(
				HA_CMDID_E.HA_CMDID_IAS.toString(), this);
		
		// Reads the security state in the background after 2 seconds; the reply sets the
		// openSecurityBtn label.
		action(HA_CMDID_E.HA_CMDID_IAS_READ, HA_ATTRID_E.HA_ATTRID_INVALID,
				"");

		// Marks the UI ready in the core's AppInfo and hands ApplicationStatusService this
		// activity before the service is started.
		ServiceUtil.getService().getZytCore().getAppInfo().setIsUIReady(true);
		ApplicationStatusService.appManagerContext = this;
		// 开启后台监听服务
		Intent intent = new Intent(this, ApplicationStatusService.class);
		startService(intent);

		// 删除数据库中与当前配置不一致的设备
		String gateway = ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwid();
		// Stored equipments of this gateway whose UUID differs from the one in the current config
		// are deleted by name; an equipment absent from the config compares against "" and is
		// deleted unless its stored UUID is also empty.
		List<DCEquipment> eqs = dbmanager.queryEquipments(gateway);
		for (int i = 0; i < eqs.size(); i++) {
			DCEquipment dcEquipment = eqs.get(i);
			DCEquipment configEquipment = deviceConfig.getEquipmentByName(dcEquipment
					.getName());
			String configUuid = configEquipment.empty() ? "" : configEquipment.getUUID();
			if (!dcEquipment.getUUID().equals(configUuid)) {
				dbmanager.DeleteAssignEq(dcEquipment.getName(), gateway);
			}
		}
		// Starts the second poller last, after all registrations are in place.
		checkOther();
	}
     
	/**
	 * Second poller, driven by MyApplication.SearchMap2 instead of checked flags: every 2 seconds
	 * each entry whose name is queued there is dequeued and, if its control id is outside the same
	 * exclusion list as the first poller, read again with the same request, lock and 5 second
	 * wait. It runs while IsActivite holds, regardless of SearchPages.
	 */
	public void checkOther() {
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();
		new Thread(new Runnable() {
			public void run() {
				while (IsActivite){
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					for (int space = 0; space < areaInfos.size(); space++) {
						for (int i = 0; i < areaInfos.get(space)
								.getEquipmentInfos().size(); i++) {
							// The name is removed before the control id is tested, so queued names
							// of excluded devices are simply discarded.
							if (MyApplication.SearchMap2.containsKey(areaInfos.get(space)
									.getEquipmentInfos().get(i).getName())) {
								MyApplication.SearchMap2.remove(areaInfos.get(space)
										.getEquipmentInfos().get(i).getName());
								if (31 != (areaInfos.get(space)
										.getEquipmentInfos().get(i))
										.getControlId()
										&& 20 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
										&& 3 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
										&& -2 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
										&& 22 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
										&& 18 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
										&& 19 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
										&& 33 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
										&& 24 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
										&& -100 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
										&& -1 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
										&& 17 != (areaInfos.get(space)
													.getEquipmentInfos().get(i))
													.getControlId()
										&&25 != (areaInfos.get(space)
													.getEquipmentInfos().get(i))
													.getControlId()
										&& 23 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
										&& 21 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
										&& 32 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()		
										&& -3 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()		
										&& -999 != (areaInfos.get(space)
												.getEquipmentInfos().get(i))
												.getControlId()
										&& 29 != (areaInfos.get(space)
														.getEquipmentInfos().get(i))
														.getControlId()
										&& 30 != (areaInfos.get(space)
															.getEquipmentInfos().get(i))
															.getControlId()
										&& 34!= (areaInfos.get(space)
																.getEquipmentInfos().get(i))
																.getControlId()
										&& 35 != (areaInfos.get(space)
																	.getEquipmentInfos().get(i))
																	.getControlId()
										&& -101 != (areaInfos.get(space)
																		.getEquipmentInfos().get(i))
																		.getControlId()
										&& -102 != (areaInfos.get(space)
																			.getEquipmentInfos().get(i))
																			.getControlId()
										&& -103 != (areaInfos.get(space)
																				.getEquipmentInfos().get(i))
																				.getControlId()
										&& -104 != (areaInfos.get(space)
																					.getEquipmentInfos().get(i))
																					.getControlId()
										&& -105 != (areaInfos.get(space)
																						.getEquipmentInfos().get(i))
																						.getControlId()
										&& -106 != (areaInfos.get(space)
																							.getEquipmentInfos().get(i))
																							.getControlId()
											&& -107 != (areaInfos.get(space)
																						.getEquipmentInfos().get(i))
																						.getControlId()
										&& -108 != (areaInfos.get(space)
																								.getEquipmentInfos().get(i))
																								.getControlId()
											&& -111 != (areaInfos.get(space)
									
																										.getEquipmentInfos().get(i))
																										.getControlId()
												&& 53 != (areaInfos.get(space)
												
																											.getEquipmentInfos().get(i))
																											.getControlId()
												&& 52 != (areaInfos.get(space)
												
																												.getEquipmentInfos().get(i))
																												.getControlId()
													&& 54 != (areaInfos.get(space)
													
																													.getEquipmentInfos().get(i))
																													.getControlId()
													&& 55 != (areaInfos.get(space)
													
																														.getEquipmentInfos().get(i))
																														.getControlId()
													&& 56 != (areaInfos.get(space)
													
																															.getEquipmentInfos().get(i))
																															.getControlId()
										){
									// The state text is reset to 一 before the request so the tile
									// shows a pending state until the reply handler replaces it.
									areaInfos.get(space).getEquipmentInfos().get(i).setChecked(true);
									areaInfos.get(space).getEquipmentInfos().get(i)
											.setStateText("一");
									ProtocolMessage pm = new ProtocolMessage(
											MSG_TYPE_E.MSG_REQUEST);
									ControlXML attr_map = pm.getAttrEditable();

									attr_map.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);

									attr_map.setEqName(areaInfos.get(space)
											.getEquipmentInfos().get(i).getName());
									if (!areaInfos.get(space)
											.getEquipmentInfos().get(i).getSubType().equals("")) {
										String s_id = "X"
												+ zyt.id2str(0xff01);
										attr_map.set_txt_child(
												s_id,
												areaInfos.get(space)
														.getEquipmentInfos().get(i).getSubType());
									}

									if (!areaInfos.get(space).getEquipmentInfos()
											.get(i).getLine().equals("")) {
										attr_map.setValue(HA_ATTRID_E.HA_ATTRID_LINE,
												areaInfos.get(space).getEquipmentInfos()
														.get(i).getLine());
									}

									if (!areaInfos.get(space).getEquipmentInfos()
											.get(i).getAddress().equals("")) {
										attr_map.setValue(HA_ATTRID_E.HA_ATTRID_ADDR,
												areaInfos.get(space).getEquipmentInfos()
														.get(i).getAddress());
									}

									synchronized (mLockedObject) {
										mReplied = false;
										IsTimeOut = false;
									}
									Boolean sent = zytCore.getMessageManager().sendMessage(pm);
									if (!sent) {
												mHandler.obtainMessage(
														MSG_SEND_SEARCH_FAILED,
														areaInfos.get(space).getEquipmentInfos()
																.get(i).getName())
														.sendToTarget();
									} else {
										long start = System.currentTimeMillis();
										synchronized (mLockedObject) {
											try {
												if (!mReplied)
													mLockedObject.wait(5000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										long now = System.currentTimeMillis();
										if (now - start >= 5000) {
											IsTimeOut = true;
											mHandler.obtainMessage(
													MSG_SEND_SEARCH_FAILED,
													areaInfos.get(space).getEquipmentInfos()
															.get(i).getName())
													.sendToTarget();

										}

									}
								}
								}
						}
					}
				}
			}
		}).start();
		
	}

	/**
	 * Refreshes the first pager so tiles show state that changed while the activity was paused.
	 */
	protected void onResume() {
		super.onResume();
		if (mViewPager != null) {
			mViewPager.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Monitor shared by both pollers, action and the reply paths: requesters wait on it, and
	 * mHandler and OnReportReceived call notifyAll on it. Because one lock and one mReplied serve
	 * all requesters, a reply to one request also wakes any other waiting thread.
	 */
	private Object mLockedObject = new Object();
	/**
	 * Set true by reply handling before notifying; each requester clears it under the lock just
	 * before sending.
	 */
	private boolean mReplied = false;
	private ProgressDialog progressDialog;
	/**
	 * While true, OnReportReceived ignores every report; set after a wait runs its full length and
	 * cleared before the next send.
	 */
	private Boolean IsTimeOut = false; // 请求之后超时
	private String equpimentName = "";
	
	/**
	 * Builds a one-attribute request on the caller's thread, then sends it from a new thread after
	 * a 2 second delay and waits up to WorkConfig.EquipmentTaskTime for mReplied. A failed send or
	 * a wait lasting the full time posts MSG_SEARCH_FAILED with 查询失败.
	 */
	private void action(HA_CMDID_E hacmdid, HA_ATTRID_E haatridID,
			String value) {
		final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attr_map = pm.getAttrEditable();
		attr_map.setCmdId(hacmdid);
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();
		attr_map.setValue(haatridID, value);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				synchronized (mLockedObject) {
					mReplied = false;
					IsTimeOut = false;
				}
				Boolean sent = zytCore.getMessageManager().sendMessage(pm);

				// 如果未执行请求，立即结束线程
				if (!sent) {
					mHandler.obtainMessage(MSG_SEARCH_FAILED, "查询失败")
							.sendToTarget();
				} else {
					long start = System.currentTimeMillis();
					synchronized (mLockedObject) {
						try {
							if (!mReplied)
								mLockedObject.wait(WorkConfig.EquipmentTaskTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					long now = System.currentTimeMillis();
					long waitTime = now - start;
					if (waitTime >= WorkConfig.EquipmentTaskTime) {
						IsTimeOut = true;
						mHandler.obtainMessage(MSG_SEARCH_FAILED, "查询失败")
								.sendToTarget();
					}

				}
			}
		}).start();
	
	}
    
	  /**
	   * Set in onCreate and cleared in onDestroy; both polling loops test it on each pass.
	   */
	  private Boolean IsActivite = false;
	  private List<ProtocolMessage> protocolMessageList = new ArrayList<ProtocolMessage>();
	  
	protected void onStart() {
	
		super.onStart();
	
		// setRun runs on the main thread 100 ms after start and marks ApplicationStatusService
		// active when its instance exists.
		mHandler.postDelayed(setRun, 100);
	}

	Runnable setRun = new Runnable() {

		public void run() {
			if (ApplicationStatusService.getService() != null) {
				// 将该服务置为活动
				ApplicationStatusService.getService().appActive();
			}
		}
	};

	/**
	 * Back sends the task to the background instead of finishing, so the activity, its threads and
	 * its registrations stay alive; other keys take the default path.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds both pagers from areaInfos: the first shows three areas per parent page, the second
	 * six per page, and show1Or2 decides which one is visible.
	 */
	private void InitViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.home_viewPager);
		mViewPager.setOffscreenPageLimit(20);
		parentfragmentList = new ArrayList<Fragment>();
		fragmentList = new ArrayList<Fragment>();
		for (int y = 0; y < areaInfos.size(); y++) {
			HomeViewpagetFragment fragment = new HomeViewpagetFragment(
					m_context, areaInfos.get(y));
			fragmentList.add(fragment);
		}
		HashMap<Integer, List<Fragment>> hashMapAreaInfos = new HashMap<Integer, List<Fragment>>();
		List<Fragment> ListAreaInfos = new ArrayList<Fragment>();
		int tag = 0;
		int num = 0;
		int count = 0;
		// Groups fragments in threes; the last group is stored when count reaches the total. For 7
		// areas: groups 0:[0,1,2], 1:[3,4,5], 2:[6], giving 3 parent pages; for 6 areas the sixth
		// fragment closes group 1 through the first branch, so no empty page is made.
		for (int i = 0; i < fragmentList.size(); i++) {
			num++;
			count++;
			ListAreaInfos.add(fragmentList.get(i));
			if ((count == areaInfos.size())) {
				hashMapAreaInfos.put(tag, ListAreaInfos);
				tag++;
			} else if (count < areaInfos.size() && num == 3) {
				hashMapAreaInfos.put(tag, ListAreaInfos);
				tag++;
				ListAreaInfos = new ArrayList<Fragment>();
				num = 0;
			}
		}

		// Keys run 0..tag-1 without gaps, so indexing by k retrieves every group in order.
		for (int k = 0; k < hashMapAreaInfos.size(); k++) {
			parentfragmentList.add(new HomeViewpagerParentFragment(m_context,
					hashMapAreaInfos.get(k)));
		}
		mViewPager.setAdapter(new HomeFragmentPagerAdapter(
				this.getSupportFragmentManager(), parentfragmentList));
		mViewPager.setCurrentItem(0);
		// One indicator dot per parent page; the listener keeps the focused dot in step with the
		// current page.
		initNavSpot(mViewPager.getAdapter().getCount());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageSelected(int index) {
				chgUpdateNav(index);
			}

			public void onPageScrollStateChanged(int state) {
			}
		});

		mViewPager2 = (ViewPager) findViewById(R.id.home_viewPager2);
		ArrayList<Fragment> fragmentList2 = new ArrayList<Fragment>();
		int NumSpatialInfos = 6;
		count = 0;
		num = 0;
		HashMap<Integer, List<AreaInfo>> areaInfoPages = new HashMap<Integer, List<AreaInfo>>();
		int key = 0;
		List<AreaInfo> pageAreaInfos = new ArrayList<AreaInfo>();
		// Same grouping with six areas per page: 13 areas give pages of 6, 6 and 1.
		for (int y = 0; y < areaInfos.size(); y++) {
			num++;
			count++;
			pageAreaInfos.add(areaInfos.get(y));
			if (count == areaInfos.size()) {
				areaInfoPages.put(key, pageAreaInfos);
				key++;
			} else if (count < areaInfos.size() && num == NumSpatialInfos) {
				areaInfoPages.put(key, pageAreaInfos);
				key++;
				pageAreaInfos = new ArrayList<AreaInfo>();
				num = 0;
			}
		}
		for (int y = 0; y < areaInfoPages.size(); y++) {
			fragmentList2.add(new HomeViewpagetFragmentStyle2(m_context,
					areaInfoPages.get(y)));
		}
		mViewPager2.setAdapter(new HomeFragmentPagerAdapter2(this
				.getSupportFragmentManager(), fragmentList2));
		mViewPager2.setCurrentItem(0);
		initNavSpot2(mViewPager2.getAdapter().getCount());
		mViewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageSelected(int index) {
				chgUpdateNav2(index);
			}

			public void onPageScrollStateChanged(int state) {
			}
		});

		// Visibility must match show1Or2 both here and in onClick's btn_laying case, which flips
		// the flag later.
		if (show1Or2) {
			mViewPager.setVisibility(View.VISIBLE);
			mViewPager2.setVisibility(View.GONE);
			linearSpot.setVisibility(View.VISIBLE);
			linearSpot2.setVisibility(View.GONE);
			changeShowStyle.setImageResource(R.drawable.home_gridbutton_white);

		} else {
			mViewPager.setVisibility(View.GONE);
			mViewPager2.setVisibility(View.VISIBLE);
			linearSpot.setVisibility(View.GONE);
			linearSpot2.setVisibility(View.VISIBLE);
			changeShowStyle.setImageResource(R.drawable.home_gridbutton_more);
		}

	}

	/**
	 * Static entry point for other screens; it writes to the label from the latest onCreate, so it
	 * must not run before one.
	 */
	public static void SetSecurityText(String CurrentText) {
		openSecurityBtn.setText(CurrentText);
	}

	/**
	 * Builds the scene list and the top popup that shows it in a single horizontally scrolling
	 * row; tapping a scene sends SCENE_ACTIVE with its name as UUID from a new thread and reports
	 * the send result through mHandler.
	 */
	private void InitSlidDownPopupWindow() {
		sceneInfos = new ArrayList<SceneInfo>();
		DCSceneList dcSceneLists = deviceConfig.getScenes();
		// The scene activation callback is registered only when the configuration has scenes.
		if (!dcSceneLists.isEmpty()) {
			for (int i = 0; i < dcSceneLists.size(); i++) {
				SceneInfo sceneInfo = new SceneInfo();
				sceneInfo.setIcon(dcSceneLists.get(i).getIcon());
				sceneInfo.setLable(dcSceneLists.get(i).getLabel());
				sceneInfo.setName(dcSceneLists.get(i).getName());
				// The scene labelled 报警联动 is never offered.
				if(!"报警联动".equals(sceneInfo.getLable())){
					sceneInfos.add(sceneInfo);
				}
			}
			// 注册情景激活回调
			MessageManager.register(
					HA_CMDID_E.HA_CMDID_SCENE_ACTIVE.toString(), this);
		}
		
	// 场景

		popDownView = getLayoutInflater().inflate(
				R.layout.popdownwindow_layout, null);

		horizontalScrollView = (HorizontalScrollView) popDownView
				.findViewById(R.id.scrollView);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);

		podownWindow = new PopupWindow(popDownView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		podownWindow.setFocusable(true);
		// A background drawable is set together with focusable and outside-touchable so a touch
		// outside the popup dismisses it.
		podownWindow.setBackgroundDrawable(new BitmapDrawable());
		podownWindow.setOutsideTouchable(true);
		podownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});

		downGridView = (GridView) popDownView.findViewById(R.id.gv);
		
		downAdapter = new GridViewUpAdapter(m_context, sceneInfos);
		downGridView.setAdapter(downAdapter);
		
		DisplayMetrics dm = new DisplayMetrics();// 获取屏幕的分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Each column is one sixth of the screen width and the grid is exactly as wide as all its
		// columns, in one row. For 1200 px and 8 scenes: 200 px columns and a 1600 px grid
		// scrolled inside horizontalScrollView.
		int NUM = 6;
		int LIEWIDTH = dm.widthPixels / NUM;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				downAdapter.getCount() * LIEWIDTH,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		downGridView.setLayoutParams(params);
		downGridView.setColumnWidth(dm.widthPixels / NUM);
		downGridView.setStretchMode(GridView.NO_STRETCH);
		int count = downAdapter.getCount();
		downGridView.setNumColumns(count);
		downGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		downGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The tapped position is kept and highlighted by the adapter; the reply to the
				// request later arrives in OnReportReceived's SCENE_ACTIVE branch.
				SelectPosition = position;
				downAdapter.setSeclection(position);
				downAdapter.notifyDataSetChanged();
				final ProtocolMessage pm = new ProtocolMessage(
						MSG_TYPE_E.MSG_REQUEST);
				ControlXML attr_map = pm.getAttrEditable();
				attr_map.setCmdId(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE);
				final ZytCore zytCore = ServiceUtil.getService().getZytCore();
				attr_map.setValue(HA_ATTRID_E.HA_ATTRID_UUID, sceneInfos.get(position)
						.getName());
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Only the send outcome is reported here, as SUCCESS or FAILED, and both
						// of those cases dismiss progressDialog.
						Boolean sent = zytCore.getMessageManager().sendMessage(pm);

						if (!sent) {
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"激活命令发送失败").sendToTarget();
						} else {

							mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS,
									"激活命令已发送").sendToTarget();
						}

					}
				}).start();

			}
		});

	}
	
	/**
	 * Unregisters every device name in areaInfos, including names that were never registered.
	 */
	public void removeNames(){
		for (int space = 0; space < areaInfos.size(); space++) {
			for (int i = 0; i < areaInfos.get(space)
					.getEquipmentInfos().size(); i++) {
				MessageManager.remove(areaInfos.get(space)
						.getEquipmentInfos().get(i).getName(), this);
			}
		}
	}
	
	private void InitSlidUpPopupWindow() {
	}

	/**
	 * Shows the scene popup at the top and dims the activity to 0.4 alpha; the popup's dismiss
	 * listener restores full alpha.
	 */
	private void openPopdownWindow() {
		podownWindow.setAnimationStyle(R.style.popWindow_animation_down);
		podownWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.4f;
		getWindow().setAttributes(params);
	}

	private void openPopupWindow() {
	}

	/**
	 * Ignores null or hidden popups, so alpha is restored only when this call actually dismisses
	 * one.
	 */
	private void closePopupWindow(PopupWindow popup) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();

			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * Creates index dots of 30x30 px with 20 px side padding, the first one focused, and appends
	 * them to nav_group.
	 */
	private void initNavSpot(int index) {
		spotGrop = (ViewGroup) findViewById(R.id.nav_group);
		imageViewSpots = new ImageView[index];
		for (int i = 0; i < index; i++) {

			ImageView imageSpot = new ImageView(this);
			imageSpot.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
			imageSpot.setPadding(20, 0, 20, 0);
			imageSpot.setScaleType(ImageView.ScaleType.CENTER);

			imageViewSpots[i] = imageSpot;

			if (i == 0) {
				imageViewSpots[i]
						.setImageResource(R.drawable.page_indicator_focused);
			} else {
				imageViewSpots[i].setImageResource(R.drawable.page_indicator);
			}
			spotGrop.addView(imageViewSpots[i]);
		}
	}

	private void initNavSpot2(int index) {
		spotGrop2 = (ViewGroup) findViewById(R.id.nav_group2);
		imageViewSpots2 = new ImageView[index];
		for (int i = 0; i < index; i++) {
			ImageView imageSpot = new ImageView(this);
			imageSpot.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
			imageSpot.setPadding(20, 0, 20, 0);
			imageSpot.setScaleType(ImageView.ScaleType.CENTER);
			imageViewSpots2[i] = imageSpot;

			if (i == 0) {
				imageViewSpots2[i]
						.setImageResource(R.drawable.page_indicator_focused);
			} else {
				imageViewSpots2[i].setImageResource(R.drawable.page_indicator);
			}
			spotGrop2.addView(imageViewSpots2[i]);
		}
	}

	/**
	 * Resets every dot and then focuses the one at index; index comes from the pager, which has as
	 * many pages as there are dots.
	 */
	private void chgUpdateNav(int index) {
		for (int i = 0; i < imageViewSpots.length; i++) {
			imageViewSpots[i].setImageResource(R.drawable.page_indicator);
		}
		imageViewSpots[index]
				.setImageResource(R.drawable.page_indicator_focused);
	}

	private void chgUpdateNav2(int index) {
		for (int i = 0; i < imageViewSpots2.length; i++) {
			imageViewSpots2[i].setImageResource(R.drawable.page_indicator);
		}
		imageViewSpots2[index]
				.setImageResource(R.drawable.page_indicator_focused);
	}

	/**
	 * The left menu content is LeftFragment in menu_frame; with touch mode NONE the menu opens
	 * only through toggle, called from the menu button and a rightward fling.
	 */
	private void initSlidingMenu(Bundle savedInstanceState) {
		// set the Behind View
		setBehindContentView(R.layout.menu_frame_left);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new LeftFragment()).commit();
		// customize the SlidingMenu
		sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT); // 设置是左滑还是右滑，还是左右都可以滑
		sm.setShadowWidthRes(R.dimen.shadow_width); // 设置阴影宽度
		sm.setShadowDrawable(null); // 设置左菜单阴影图片
		WindowManager windowManager = getWindowManager(); // 为获取屏幕宽、高
		Display display = windowManager.getDefaultDisplay();
		// For a 1200 px wide display this gives an offset of 1000 px.
		sm.setBehindOffset(display.getWidth() * 5 / 6); // 设置左菜单离右屏边缘的偏移量
		sm.setFadeDegree(0.35f); // 设置滑动的渐变度
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE); // 设置其触摸模式
		sm.setBehindScrollScale(0.0f);
	}

	/**
	 * Every touch reaching the activity goes to the GestureDetector, whose onFling callback below
	 * does the work.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		return detector.onTouchEvent(ev);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Dispatches by view id; the Intent and Bundle locals are filled only by the cases that need
	 * them.
	 */
	public void onClick(View v) {
		Bundle bundle = null;
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_slid_more:
			toggle();
			break;
		case R.id.text_mode:
			intent = new Intent(this, SceneActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_open_security:
			bundle = new Bundle();
			bundle.putString("label", "");
			bundle.putString("name", "");
			bundle.putInt("id", 1);
			bundle.putString("sub_type", "");
			bundle.putString("type", "no_lock");
			// GestureLockActivity receives the label's current text as security, with the fixed
			// type no_lock and empty name fields.
			bundle.putString("security", openSecurityBtn.getText().toString());
			Intent intentnetset = new Intent(this, GestureLockActivity.class);
			intentnetset.putExtras(bundle);
			startActivity(intentnetset);
			break;

		case R.id.btn_laying:
			// Switching to the six-per-page style clears MyApplication.SearchMap, dropping reads
			// still queued for the first poller; switching back refreshes the first pager before
			// showing it.
			show1Or2 = !show1Or2;
			if (show1Or2) {
				mViewPager.getAdapter().notifyDataSetChanged();
				mViewPager.setVisibility(View.VISIBLE);
				mViewPager2.setVisibility(View.GONE);
				linearSpot.setVisibility(View.VISIBLE);
				linearSpot2.setVisibility(View.GONE);
				changeShowStyle
						.setImageResource(R.drawable.home_gridbutton_white);
			} else {
				MyApplication.SearchMap.clear();
				mViewPager2.setVisibility(View.VISIBLE);
				mViewPager.setVisibility(View.GONE);
				linearSpot.setVisibility(View.GONE);
				linearSpot2.setVisibility(View.VISIBLE);
				changeShowStyle
						.setImageResource(R.drawable.home_gridbutton_more);
			}

			break;
			case R.id.btn_thirdplatform:
				EZOpenSDK.getInstance().getEZAccessToken();
				EZOpenSDK.getInstance().openLoginPage();
				break;
		case R.id.btn_pullupbutton:
			intent = new Intent(this, ShortCutActivity.class);
			startActivity(intent);
			break;
		}
	}

	// 快捷方式设备列表适配器
	public class GridViewDownAdapter extends BaseAdapter {
		/**
		 * Shortcut grid adapter over DCEquipment; tile colour and corner badge come from the
		 * equipment's spatial number.
		 */
		Context context;
		List<DCEquipment> equipmentInfos;
		private MyApplication application;

		public GridViewDownAdapter(Context context,
				List<DCEquipment> equipmentInfos) {
			this.context = context;
			this.equipmentInfos = equipmentInfos;
			this.application = (MyApplication) context.getApplicationContext();
		}

		public int getCount() {
			return equipmentInfos.size();
		}

		public Object getItem(int position) {
			return equipmentInfos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView iv;
			TextView tv;
			TextView location;
			LinearLayout linearbg;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.popup_list_item, null);
				holder.tv = (TextView) convertView
						.findViewById(R.id.pop_up_description);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.pop_up_img);
				holder.location = (TextView) convertView
						.findViewById(R.id.pop_up_location_text);
				holder.linearbg = (LinearLayout) convertView
						.findViewById(R.id.pop_up_linear_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// spatialname and controlequipmentname must be decimal strings. areaid = spatialname %
			// 6 + 1, the same 1..6 cycle used for AreaInfo; spatialname 8 gives 3, so a yellow
			// background and the orange corner.
			int areaid = ((Integer.parseInt(equipmentInfos.get(position)
					.getSpatialname()) % 6) + 1);
			int controlId = Integer.parseInt(equipmentInfos.get(position)
					.getControlequipmentname());
			holder.iv.setImageResource(application.getEquipmentResId(areaid,
					controlId, true));
			holder.tv.setText(equipmentInfos.get(position).getLabel());
			// Shows only the first character of the SpatialLabel attribute, so that attribute must
			// be set and non-empty.
			holder.location.setText(equipmentInfos.get(position)
					.get_attr("SpatialLabel").substring(0, 1));
			holder.location.setBackgroundResource(getAngleResId(areaid));
			switch (areaid) {
			case 1:
				holder.linearbg.setBackgroundResource(R.drawable.darkgreen_round_bg);
				break;
			case 2:
				holder.linearbg.setBackgroundResource(R.drawable.lightblue_round_bg_2x);
				break;
			case 3:
				holder.linearbg.setBackgroundResource(R.drawable.yellow_round_bg_2x);
				break;
			case 4:
				holder.linearbg.setBackgroundResource(R.drawable.green_round_bg_2x);
				break;
			case 5:
				holder.linearbg.setBackgroundResource(R.drawable.blue_round_bg_2x);
				break;
			case 6:
				holder.linearbg.setBackgroundResource(R.drawable.pink_round_bg_2x);
				break;
			default:
				holder.linearbg.setBackgroundColor(Color.parseColor("#00000000"));
				break;
			}

			return convertView;
		}
		
		/**
		 * Maps areaid 1..6 to a corner drawable; any other value uses the light green one.
		 */
		public int  getAngleResId(int areaid ) {
			int resId;
			switch (areaid) {
			case 1:
				resId = R.drawable.green_short_cut;
				break;
			case 2:
				resId = R.drawable.blue_short_cut;
				break;
			case 3:
				resId = R.drawable.orange_short_cut;
				break;
			case 4:
				resId = R.drawable.lightgreen_short_cut;
				break;
			case 5:
				resId = R.drawable.darkblue_short_cut;
				break;
			case 6:
				resId = R.drawable.red_short_cut;
				break;
			default:
				resId = R.drawable.lightgreen_short_cut;
				break;
			}
			return resId;
		}
	}

	// 场景
	public class GridViewUpAdapter extends BaseAdapter {
		/**
		 * Scene grid adapter; clickTemp is the highlighted position, -1 meaning none. It keeps the
		 * list reference passed in, so it sees later changes made to sceneInfos.
		 */
		int count;
		List<SceneInfo> modeList = new ArrayList<SceneInfo>();
		private int clickTemp = -1;
		Context context;

		public GridViewUpAdapter(Context context, List<SceneInfo> list) {
			this.context = context;
			modeList = list;
		}

		public void setSeclection(int position) {
			clickTemp = position;
		}

		public int getCount() {
			return modeList.size();
		}

		public Object getItem(int position) {
			return modeList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView iv;
			TextView tv;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.popdown_list_item, null);
				holder.tv = (TextView) convertView
						.findViewById(R.id.description);
				holder.iv = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(modeList.get(position).getLable());
			// Icons are compared in lower case, so configuration names differing only in letter
			// case still match; unknown names get the custom scene icon.
			switch (modeList.get(position).getIcon().toLowerCase()) {
			case "scene_huijia_icon":
				holder.iv.setImageResource(R.drawable.scene_huijia_icon);
				break;
			case "scene_huike_icon":
				holder.iv.setImageResource(R.drawable.scene_huike_icon);
				break;
			case "scene_jiucan_icon":
				holder.iv.setImageResource(R.drawable.scene_jiucan_icon);
				break;
			case "scene_dianying_icon":
				holder.iv.setImageResource(R.drawable.scene_dianying_icon);
				break;
			case "scene_juhui_icon":
				holder.iv.setImageResource(R.drawable.scene_juhui_icon);
				break;
			case "scene_shuimian_icon":
				holder.iv.setImageResource(R.drawable.scene_shuimian_icon);
				break;
			case "scene_qichuang_icon":
				holder.iv.setImageResource(R.drawable.scene_qichuang_icon);
				break;
			case "scene_waichu_icon":
				holder.iv.setImageResource(R.drawable.scene_waichu_icon);
				break;
			case "scene_zidingyi_icon":
				holder.iv.setImageResource(R.drawable.scene_zidingyi_icon);
				break;
			case "scene_duanlian_icon":
				holder.iv.setImageResource(R.drawable.scene_duanlian_icon);
				break;
			case "scene_quanguan_icon":
				holder.iv.setImageResource(R.drawable.scene_quanguan_icon);
				break;
			default:
				holder.iv.setImageResource(R.drawable.scene_zidingyi_icon);
				break;
			}

			// Views are recycled, so both branches set the background; otherwise a reused view
			// could keep an old highlight.
			if (clickTemp == position) {
				convertView
						.setBackgroundResource(R.drawable.pop_down_gridciew_selected2x);
			} else {
				convertView.setBackgroundColor(0);
			}
			return convertView;
		}
	}

	/**
	 * Holder for a scene's label, name and icon name; the name is sent as the UUID when the scene
	 * is activated.
	 */
	public class SceneInfo {
		public String getLable() {
			return Lable;
		}

		public void setLable(String lable) {
			Lable = lable;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getIcon() {
			return Icon;
		}

		public void setIcon(String icon) {
			Icon = icon;
		}

		private String Lable;
		private String Name;
		private String Icon;
	}

	/**
	 * One AreaInfo per spatial with at least one kept device, in configuration order; read by the
	 * handler on the main thread and by both pollers on their own threads.
	 */
	private List<AreaInfo> areaInfos;

	private HorizontalScrollView horizontalScrollView;

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Checked in order, so a diagonal fling resolves to a horizontal case when its x distance
	 * exceeds 40 px. A leftward move does nothing, rightward toggles the sliding menu, upward
	 * opens ShortCutActivity, downward opens SceneActivity. With min_velocity 0 any non-zero speed
	 * on the matching axis qualifies, and every path returns false.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float x2 = e2.getX();
		float x1 = e1.getX();
		float y2 = e2.getY();
		float y1 = e1.getY();
		int min_move = 40; // 最小距离
		float min_velocity = 0; // 最小速度

		if ((x1 - x2 > min_move) && (Math.abs(velocityX) > min_velocity)) {

		} else if ((x2 - x1 > min_move) && (Math.abs(velocityX) > min_velocity)) {
			toggle();
		} else if ((y1 - y2 > min_move) && (Math.abs(velocityY) > min_velocity)) {
			// 向上滑动
			Intent intent = new Intent(this, ShortCutActivity.class);
			startActivity(intent);
		} else if (y2 - y1 > min_move && (Math.abs(velocityY) > min_velocity)) {
			// 向下滑动
			Intent intent = new Intent(this, SceneActivity.class);
			startActivity(intent);
		}

		return false;
	}

	@Override
	public void OnReportReceived(ProtocolMessage response) {
		HA_CMDID_E cmd_id = response.getAttr().getCmdId();
		if (!IsTimeOut) {
			if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_READ) {
				if (TextUtils.isEmpty(response.getError())) {
					// A DEV_READ reply may post two messages: first the on, off or stop result,
					// then UP or DOWN from the level attribute, which the handler applies in that
					// order.
					if (!response.getAttr().empty()) {
						String value = response.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
						HA_ATTR_E e_status = zyt.str2ha_attr(value);

						if (e_status == HA_ATTR_E.HA_ATTR_ON) {
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS_ON,
									response.getAttr().getEqName()).sendToTarget();
						} else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS_OFF,
									response.getAttr().getEqName()).sendToTarget();
						} else if (e_status == HA_ATTR_E.HA_ATTR_STOP) {
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS_STOP,
									response.getAttr().getEqName()).sendToTarget();
						} else {
							// 包括异常和未知，均认定为关闭
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS_OFF,

									response.getAttr().getEqName()).sendToTarget();
						}

						String CL_state = response.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_LEVEL);
						HA_ATTR_E e_state = zyt.str2ha_attr(CL_state);

						if (e_state == HA_ATTR_E.HA_ATTR_UP) {
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS_UP,
									response.getAttr().getEqName()).sendToTarget();
						} else if (e_state == HA_ATTR_E.HA_ATTR_DOWN) {
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS_DOWN,
									response.getAttr().getEqName()).sendToTarget();
						}

					}
				} else {
					mHandler.obtainMessage(MSG_SEND_SEARCH_FAILED,
							response.getAttr().getEqName()).sendToTarget();
				}
			}

			// 查询程序布防或者停用
			if (cmd_id == HA_CMDID_E.HA_CMDID_IAS_READ) {
				// Sets mReplied here, before any label update is posted, so action's wait ends
				// without being counted as a timeout.
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}
				if (TextUtils.isEmpty(response.getError())) {
					if (!response.getAttr().empty()) {

						String value = response.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_IAS_STATUS);
						HA_ATTR_E e_status = zyt.str2ha_attr(value);

						// Each known IAS status maps to its own label text; any other value shows
						// 未知布防.
						if (e_status == HA_ATTR_E.HA_ATTR_IAS_NORMAL) {
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS,
									"正常布防").sendToTarget();
						} else if (e_status == HA_ATTR_E.HA_ATTR_IAS_AROUND) {
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS,
									"周界布防").sendToTarget();
						} else if (e_status == HA_ATTR_E.HA_ATTR_IAS_CANCEL) {
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS,
									"未布防").sendToTarget();
						} else {
							// 未知布防
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS,
									"未知布防").sendToTarget();
						}

					}
				} else {
					mHandler.obtainMessage(MSG_SEARCH_FAILED, "查询失败")
							.sendToTarget();
				}

			}

			// 情景激活
			if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_ACTIVE) {
				// Only notifies and leaves mReplied as it was; the message then shows 情景已激活 on an
				// empty error, or the error text otherwise.
				synchronized (mLockedObject) {
					mLockedObject.notifyAll();
				}
				if (response.getError().isEmpty()) {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "情景已激活")
							.sendToTarget();
				} else {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
							response.getError()).sendToTarget();
				}

			}
		}
		
	
	}
}
