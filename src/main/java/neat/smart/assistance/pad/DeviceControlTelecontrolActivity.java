/*
 * Shows a remote-control screen for one named device and turns each button press into a request
 * message sent through the shared message manager. Presses go through onClick to either action,
 * which encodes a command id and attribute value, or actionZigbee, which reads an infrared code
 * from the device's parameters when its control equipment name is "14". Each send runs on its own
 * thread that posts progress to mHandler, then waits on mLockedObject until OnReportReceived wakes
 * it or WorkConfig.EquipmentTaskTime passes. onCreate registers the activity by device name so
 * replies can arrive, and onDestroy removes it and wakes any waiting thread.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.Logger;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;

import neat.smart.assistance.collections.Utils.LogUtil;

/**
 * 设备控制界面<br>
 * 提供遥控器的基本功能<br>
 */
public class DeviceControlTelecontrolActivity extends Activity implements
		View.OnClickListener, IMessageSendListener {
	/**发送消息，开始发送*/
	private static final int MSG_SEND_MESSAGE_START = 0x1000;
	/**发送消息，发送完成*/
	private static final int MSG_SEND_MESSAGE_SUCCESS = 0x1001;
	/**发送消息，发送异常 */
	private static final int MSG_SEND_MESSAGE_FAILED = 0x1002;

	private TextView BtnStandby; // 待机
	private TextView BtnSilence; // 静音
	private TextView BtnReturn; // 返回
	private TextView BtnMenu; // 菜单
	private TextView BtnChannel;// 频道
	private ImageView BtnUp; // 上
	private ImageView BtnDown; // 下
	private ImageView BtnLeft; // 左
	private ImageView BtnRight;// 右
	private ImageView BtnRun; // 确定
	private TextView BtnVoiceU;//音量增加按钮
	private TextView BtnVoiceD;//音量减按钮
	private TextView BtnRedefine;//重新定义按钮
	private TextView Title;//标题栏
	
	/**
	 * Created on the first START message and reused afterwards, so its text stays the one given at
	 * creation; set to null in onDestroy.
	 */
	private ProgressDialog progressDialog;
	private String name;
	/**
	 * Integer extra "id" held as text; the value "-3" changes the label of BtnRedefine.
	 */
	private String id;
	/**
	 * Label shown in the title bar, also passed to Logger when a reply arrives.
	 */
	private String title;
	private Context context;
	private Object mLockedObject = new Object();// 线程锁对象，用作发送命令超时时使用
	/**
	 * Read in OnReportReceived without taking mLockedObject; once true, replies are ignored until
	 * the next send clears it.
	 */
	private volatile Boolean IsTimeOut = false;// 命令发送是否超时
	private boolean mReplied = false;// 当前命令是否已收到回传，受mLockedObject保护
	/**
	 * A waiting thread compares its own number with this to tell whether a newer command has
	 * started since it sent.
	 */
	private int mSendSeq = 0;// 最近一次发送命令的序号，受mLockedObject保护
	/**
	 * Set in onCreate when the equipment's control equipment name equals "14" ignoring case;
	 * selects actionZigbee over action in onClick.
	 */
	private boolean isZigbee = false;
	/**
	 * Looked up by name in onCreate; actionZigbee reads the infrared values from its parameters.
	 */
	private DCEquipment equipment = null;
	
	/**
	 * Built while the activity is constructed, so dialog and toast work runs on that thread; the
	 * send threads post START, SUCCESS and FAILED messages whose obj is the text to show.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEND_MESSAGE_START:
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context);
					progressDialog.setIndeterminate(true);
					progressDialog.setMessage(msg.obj.toString());
					progressDialog.setCancelable(true);
				}
				// Runs for every START, so a dialog dismissed by an earlier result is shown again.
				progressDialog.show();
				break;

			// Success and failure are handled the same way: dismiss the dialog if it exists and
			// toast the text.
			case MSG_SEND_MESSAGE_SUCCESS:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case MSG_SEND_MESSAGE_FAILED:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate under the same name, so no further reports are
		// delivered here.
		MessageManager.remove(name, this); // 取消消息接收和未命令发送超时等待
		if (progressDialog != null) {// 取消命令发送状态提示
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Wakes any send thread still waiting; it then measures less than the timeout and exits
		// without posting a timeout toast.
		synchronized (mLockedObject) {// 释放线程锁
			mLockedObject.notifyAll();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_control_telecontrol_layout);
		context = this;
		// 寻找并设置界面控件；
		BtnStandby = (TextView) findViewById(R.id.yaokongqi_standby);
		BtnStandby.setOnClickListener(this);
		BtnSilence = (TextView) findViewById(R.id.yaokongqi_silence);
		BtnSilence.setOnClickListener(this);
		BtnReturn = (TextView) findViewById(R.id.yaokongqi_return);
		BtnReturn.setOnClickListener(this);
		BtnMenu = (TextView) findViewById(R.id.yaokongqi_menu);
		BtnMenu.setOnClickListener(this);
		BtnChannel = (TextView) findViewById(R.id.yaokongqi_channel);
		BtnChannel.setOnClickListener(this);
		BtnUp = (ImageView) findViewById(R.id.telecontrol_up);
		BtnUp.setOnClickListener(this);
		BtnDown = (ImageView) findViewById(R.id.telecontrol_down);
		BtnDown.setOnClickListener(this);
		BtnLeft = (ImageView) findViewById(R.id.telecontrol_minus);
		BtnLeft.setOnClickListener(this);
		BtnRight = (ImageView) findViewById(R.id.telecontrol_add);
		BtnRight.setOnClickListener(this);
		BtnRun = (ImageView) findViewById(R.id.telecontrol_run);
		BtnRun.setOnClickListener(this);
		BtnVoiceU=(TextView)findViewById(R.id.tv_yinliang_jia);
		BtnVoiceU.setOnClickListener(this);
		BtnVoiceD=(TextView)findViewById(R.id.tv_yinliang_jian);
		BtnVoiceD.setOnClickListener(this);
		BtnRedefine=(TextView)findViewById(R.id.yaokongqi_zidingyi);
		BtnRedefine.setOnClickListener(this);
		Title=(TextView)findViewById(R.id.yaokongqi_title);
		// 从Bundle中获取设备信息，包括设备id，设备名称等
		Bundle bundle = getIntent().getExtras();
		name = bundle.getString("name");
		// getInt yields 0 when the extra is absent, giving "0".
		id = String.valueOf(bundle.getInt("id"));
		if (id.equals("-3")) {
			BtnRedefine.setText("焦距");;
		}
		// The equipment must exist under this name, since the next line calls a method on it.
		equipment = ConfigManager.getInstance().getDeviceConfig().getEquipmentByName(name);
		isZigbee = equipment.getControlequipmentname().equalsIgnoreCase("14");
		// Replies for this device name reach OnReportReceived from this call on.
		MessageManager.register(name, this); // 加入消息管理队列，用于接收回传和未命令发送超时等待
		Title.setText(bundle.getString("label"));
		title=bundle.getString("label");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clicks from any other view do nothing.
		default:
			break;
		// Each case picks a parameter key for the Zigbee path, or a command id, attribute id and
		// value for the other path; every case passes the device name read in onCreate.
		case R.id.yaokongqi_zidingyi:// 定义红外控制按钮
			if (isZigbee) {
				actionZigbee("command_auto");
			}else {
				action(HA_CMDID_E.HA_CMDID_DEV_MULTI_SET,
						HA_ATTRID_E.HA_ATTRID_PLAY_MODE,
						HA_ATTR_E.HA_ATTR_SHUFFLE, name);
			}
			break;
		case R.id.yaokongqi_standby: // 待机
			if (isZigbee) {
				actionZigbee("command_standby");
			}else {
				action(HA_CMDID_E.HA_CMDID_DEV_MULTI_SET,
						HA_ATTRID_E.HA_ATTRID_PLAY_MODE,
						HA_ATTR_E.HA_ATTR_REP_ALL, name);
			}
			break;
		case R.id.telecontrol_run: // 运行
			if (isZigbee) {
				actionZigbee("command_ok");
			}else {
				action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
						HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						HA_ATTR_E.HA_ATTR_SUSPEND, name);
			}
			
			break;
		case R.id.telecontrol_minus: // 左
			if (isZigbee) {
				 actionZigbee("command_left");
			}else {
				action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
						HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						HA_ATTR_E.HA_ATTR_LEFT, name);
			}
			
			break;
		case R.id.telecontrol_add: // 右
			if (isZigbee) {
				 actionZigbee("command_right");
			}else {
				action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
						HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						HA_ATTR_E.HA_ATTR_RIGHT, name);
			}
			
			break;
		case R.id.telecontrol_up: // 上
			if (isZigbee) {
				 actionZigbee("command_up");
			}else {
				action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
						HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						HA_ATTR_E.HA_ATTR_UP, name);
			}
			
			break;
		case R.id.telecontrol_down: // 下
			if (isZigbee) {
				actionZigbee("command_down");
			}else {
				action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
						HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						HA_ATTR_E.HA_ATTR_DOWN, name);
			}
			
			break;
		case R.id.yaokongqi_menu: // 菜单(停止)
			if (isZigbee) {
				 actionZigbee("command_on");
			}else {
				action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
						HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						HA_ATTR_E.HA_ATTR_STOP, name);
			}
			
			break;
		case R.id.yaokongqi_return://回看
			if (isZigbee) {
				 actionZigbee("command_look_back");
			}else {
				action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
						HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						HA_ATTR_E.HA_ATTR_SWITCH, name);
			}
			
			break;
		case R.id.tv_yinliang_jia://音量增加
			if (isZigbee) {
				 actionZigbee("command_volume_plus");
			}else {
				action(HA_CMDID_E.HA_CMDID_DEV_VOLUME,
						HA_ATTRID_E.HA_ATTRID_VOLUME, HA_ATTR_E.HA_ATTR_PLUS,
						name);
			}
			
			break;
		case R.id.tv_yinliang_jian://音量减少
			if (isZigbee) {
				actionZigbee("command_volume_minus");
			}else {
				action(HA_CMDID_E.HA_CMDID_DEV_VOLUME,
						HA_ATTRID_E.HA_ATTRID_VOLUME, HA_ATTR_E.HA_ATTR_MINUS,
						name);
			}
			
			break;
		case R.id.yaokongqi_silence://静音
			if (isZigbee) {
				 actionZigbee("command_silent");
			}else {
				action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
						HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						HA_ATTR_E.HA_ATTR_START, name);
			}
			
			break;
		case R.id.yaokongqi_channel://关闭电源
			if (isZigbee) {
				 actionZigbee("command_off");
			}else {
				action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
						HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						HA_ATTR_E.HA_ATTR_ROTATION, name);
			}
			
			break;
		}		
	}

	/**
	 * Builds a request whose attribute map carries the command id, the equipment name and one
	 * attribute set to the text form of value, then sends it on a new thread.
	 */
	private void action(HA_CMDID_E cmdid, HA_ATTRID_E attr,
			HA_ATTR_E value, String EqName) {
		final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(cmdid);
		attributeMap.setEqName(EqName);
		// Fetched on the calling thread before the worker starts.
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();
		attributeMap.setValue(attr, zyt.ha_attr2str(value));
		new Thread(new Runnable() {
			public void run() {
				final int seq;
				// Claiming a new sequence number and clearing both flags under the lock starts a
				// fresh command: an earlier reply no longer counts, and an IsTimeOut left from a
				// past timeout stops blocking reports.
				synchronized (mLockedObject) {
					seq = ++mSendSeq;
					IsTimeOut = false;
					mReplied = false;
				}
				mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令").sendToTarget();
				// Only a true return leads to waiting for a reply; false reports failure at once.
				Boolean bResult = zytCore.getMessageManager().sendMessage(pm);
				if (!bResult) {// 命令发送失败
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败").sendToTarget();
				} else if (true) {
					IsTimeOut = false;
					long start = System.currentTimeMillis();
					synchronized (mLockedObject) {
						try {
							// A reply that arrived between sending and taking the lock has already
							// set mReplied, so skipping the wait avoids sitting out a full
							// timeout.
							if (!mReplied) {
								mLockedObject.wait(WorkConfig.EquipmentTaskTime);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					long now = System.currentTimeMillis();
					// Example: with EquipmentTaskTime of 5000 ms, a notify after 1200 ms gives
					// 1200 and ends quietly, while waking at 5000 ms or later counts as a timeout.
					long waitTime = now - start;
					if (waitTime >= WorkConfig.EquipmentTaskTime) {// 等待命令回传超时
						synchronized (mLockedObject) {
							// If a newer command started during the wait, for example this thread
							// holds seq 1 while mSendSeq is 2, the flag is left alone for the
							// newer command, but the timeout toast is still posted.
							if (seq == mSendSeq) {
								IsTimeOut = true;
							}
						}
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送超时").sendToTarget();
					}
				}
			}
		}).start();
	}

	/**
	 * 发送命令到hub，设备为ZiGBEE
	 * @param paramkey 命令类型
	 */
	private void actionZigbee(final String paramkey) {
		// Uses the infrared command id rather than one passed in; every attribute value comes from
		// the equipment's parameters.
		final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
		attributeMap.setEqName(name);
		
		String code_type_c= equipment.getParamValue("code_type");		
		HA_ATTR_E code_type_e= zyt.str2ha_attr(code_type_c);
		// For custom codes the device id attribute also gets the equipment's sub type, with an
		// empty sub type sent as "0".
		if(code_type_e==HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM){
			String sub_type=equipment.getSubType();
			if(sub_type.isEmpty()){
				sub_type="0";
			}
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID,sub_type);
		}
		// paramkey is a parameter name such as "command_ok", not the code itself; the value stored
		// under that name is what is sent.
		attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue(paramkey));
		attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, equipment.getParamValue("sub_type"));
		attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, equipment.getParamValue("code_type"));
		
		LogUtil.getInstance().Log_Error("SEND: "+ pm.toXml());
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();
		new Thread(new Runnable() {
			public void run() {
				final int seq;
				// Same sequence numbering, wait and timeout handling as in action.
				synchronized (mLockedObject) {
					seq = ++mSendSeq;
					IsTimeOut = false;
					mReplied = false;
				}
				mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令").sendToTarget();
				Boolean bResult = zytCore.getMessageManager().sendMessage(pm);
				if (!bResult) {// 命令发送失败
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败").sendToTarget();
				} else if (true) {
					IsTimeOut = false;
					long start = System.currentTimeMillis();
					synchronized (mLockedObject) {
						try {
							if (!mReplied) {
								mLockedObject.wait(WorkConfig.EquipmentTaskTime);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					long now = System.currentTimeMillis();
					long waitTime = now - start;
					if (waitTime >= WorkConfig.EquipmentTaskTime) {// 等待命令回传超时
						synchronized (mLockedObject) {
							if (seq == mSendSeq) {
								IsTimeOut = true;
							}
						}
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送超时").sendToTarget();
					}
				}
			}
		}).start();
	}

	/**
	 * 命令回传处理
	 */
	public void OnReportReceived(ProtocolMessage report) {
		// Logs every report, but acts on it only while the current command has not timed out.
		Log.e("OnReportReceived", report.toXml());
		if (!IsTimeOut) {
			Logger.ErrorLog("", title,report.toXml(), "197");
			
			// Setting mReplied as well as notifying covers a send thread that has not yet begun
			// waiting; notifyAll also wakes a thread still waiting for an older command, which
			// then ends without a toast.
			synchronized (mLockedObject) {// 取消超时等待
				mReplied = true;
				mLockedObject.notifyAll();
			}
			// An empty error string means success; otherwise the error text itself is toasted.
			if (report.getError().isEmpty()) {// 命令发送成功
				mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功").sendToTarget();
			} else {
				mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, report.getError()).sendToTarget();
			}
		}
	}
}
