/*
 * Dialog that reads and switches the on, off or stop state of one device, chosen by name, and
 * shows a reported level of up or down. onCreate registers the dialog with MessageManager for
 * reports. A background thread then sends a read request and waits on mLockedObject until a reply
 * comes or WorkConfig.EquipmentTaskTime milliseconds pass; button clicks send control requests
 * through action with the same wait. OnReportReceived ends that wait, stores the reported state in
 * state, currentState and en, and posts results to mHandler, which alone changes the views and the
 * progress dialog. dismiss unregisters, wakes any waiting sender and passes the final state to the
 * optional listeners.
 */
package neat.smart.assistance.pad;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ControlXML;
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

public class DeviceControlXinFengActivity extends Dialog implements
		View.OnClickListener, IMessageSendListener {

	private Context context;
	private String id;
	private String name;
	private String title;
	private TextView Title;
	private ImageView icon;
	private TextView CL_StateText;
	/**
	 * Monitor shared by the sender threads, OnReportReceived and dismiss: senders wait on it,
	 * while replies and dismiss call notifyAll on it.
	 */
	private Object mLockedObject = new Object();
	/**
	 * Set when a sender's wait runs out. While it is true, OnReportReceived ignores every report,
	 * so a late reply cannot change the state. Only action clears it again after a timeout.
	 */
	private Boolean IsTimeOut = false;
	/**
	 * Set under mLockedObject when a report arrives, so a reply that comes before the sender
	 * starts waiting still ends its wait.
	 */
	private boolean mReplyReceived = false;

	private Boolean state = false; // 是否打开

	/**
	 * Codes as set by reports: 1 on, 0 off, -1 stop, 2 level up, 3 level down. dismiss passes the
	 * value to listener2.
	 */
	private int currentState = 0;		//当前窗帘状态
	/**
	 * Starts at -8, which dismiss treats as "do not call the listeners". A failed send sets it
	 * back to -8 and a confirmed control reply sets 0. Reads set the same codes as currentState,
	 * and clicks set 1, -1 or 2.
	 */
	private int en = -8;

	/**
	 * What codes for mHandler. Each message's obj is the text to show or, for MSG_SEARCH_SUCCESS,
	 * a state keyword.
	 */
	private static final int MSG_SEND_MESSAGE_START = 4096;
	private static final int MSG_SEND_MESSAGE_SUCCESS = 4097;
	private static final int MSG_SEND_MESSAGE_FAILED = 4098;

	private static final int MSG_SEARCH_SUCCESS = 4099;
	private static final int MSG_SEARCH_FAILED = 4100;

	private TextView BtnHeight, BtnLow, BtnStop; // 三个按钮控件

	private ProgressDialog progressDialog;
	private MyApplication.onDismissComplete listener;
	private MyApplication.onDismissComplete2 listener2;

	/**
	 * dismiss calls this listener with name and state, except for ids "22" and "31" and while en
	 * is -8.
	 */
	public void setMyListener(MyApplication.onDismissComplete li) {
		listener = li;
	}

	/**
	 * dismiss calls this listener with currentState, under the same conditions as the first
	 * listener.
	 */
	public void setMyListener2(MyApplication.onDismissComplete2 li) {
		listener2 = li;
	}

	@Override
	public void dismiss() {
		super.dismiss();

		// Unregisters the dialog so that reports for this name no longer reach it after it closes.
		MessageManager.remove(name, DeviceControlXinFengActivity.this);

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// Wakes a sender thread that is still waiting. Its measured wait is then under the limit,
		// so it posts no timeout message.
		synchronized (mLockedObject)// 解除锁定
		{
			mLockedObject.notifyAll();

		}
		// Ids "22" and "31" never run the first read and never get listener callbacks.
		if (id.equals("22") || id.equals("31")) {

		} else {
			if (listener != null && en != -8) {
				listener.onComplete(name, state);
			}

			if (listener2 != null && en != -8) {
				listener2.onComplete(name, currentState);
			}
			Log.e("DeviceControlXinFengActivity-onDestroy",
					"DeviceControlXinFengActivity-onDestroy");
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the dialog; every change to the views and the progress dialog goes through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SEND_MESSAGE_START: { // 发送前
					// The progress dialog is created once and then reused, so its text stays the
					// one from the first start message.
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(context);
						progressDialog.setIndeterminate(true);
						progressDialog.setMessage(msg.obj.toString());
						progressDialog.setCancelable(true);
					}
					progressDialog.show();
					break;
				}
				case MSG_SEND_MESSAGE_SUCCESS: {  //发送完成
					// A confirmed control reply lands here; en 0 lets dismiss call the listeners.
					en = 0;
					if (progressDialog != null)
						progressDialog.dismiss();

					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(context, msg.obj.toString(), 0).show();
					break;
				}
				case MSG_SEND_MESSAGE_FAILED: {
					en = -8;
					if (progressDialog != null)
						progressDialog.dismiss();
					Toast.makeText(context, msg.obj.toString(), 0).show();
					break;
				}
				// obj is a state keyword. The empty string that OnReportReceived posts first
				// matches no branch and only closes the progress dialog. A read that reports ON
				// with level UP arrives as "on" and then "up", and the later message decides which
				// button is highlighted.
				case MSG_SEARCH_SUCCESS: {
					if (progressDialog != null)
						progressDialog.dismiss();
					String str = msg.obj.toString();
					if (str.equals("on")) {

						if (id.equals("4") || id.equals("40") || id.equals("22")) {
							BtnHeight.setText("开启");
							BtnLow.setText("关闭");
						} else if (id.equals("47")) {
							BtnHeight.setText("高");
							BtnLow.setText("低");
						}
						BtnHeight
								.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
						BtnLow.setBackgroundResource(R.drawable.device_appliance_circle_bg);
						BtnStop.setBackgroundResource(R.drawable.device_appliance_circle_bg);

					}
					if (str.equals("off")) {

						if (id.equals("4") || id.equals("40") || id.equals("22")) {
							BtnHeight.setText("开启");
							BtnLow.setText("关闭");
						} else if (id.equals("47")) {
							BtnHeight.setText("高");
							BtnLow.setText("低");
						}
						BtnLow.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
						BtnHeight.setBackgroundResource(R.drawable.device_appliance_circle_bg);
						BtnStop.setBackgroundResource(R.drawable.device_appliance_circle_bg);
					}
					if (str.equals("stop")) {

						if (id.equals("4") || id.equals("40") || id.equals("22")) {
							BtnHeight.setText("开启");
							BtnLow.setText("关闭");
						} else if (id.equals("47")) {
							BtnHeight.setText("高");
							BtnLow.setText("低");
						}

						BtnStop.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
						BtnHeight.setBackgroundResource(R.drawable.device_appliance_circle_bg);
						BtnLow.setBackgroundResource(R.drawable.device_appliance_circle_bg);

					}


					// For up and down, only ids "4", "40" and "22" change the labels and status
					// text; other ids just move the highlight.
					if (str.equals("up")) {

						if (id.equals("4") || id.equals("40") || id.equals("22")) {
							BtnHeight.setText("开启");
							BtnLow.setText("关闭");
							CL_StateText.setText("正在开启");
						}

						BtnStop.setBackgroundResource(R.drawable.device_appliance_circle_bg);
						BtnHeight.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
						BtnLow.setBackgroundResource(R.drawable.device_appliance_circle_bg);

					}
					if (str.equals("down")) {

						if (id.equals("4") || id.equals("40") || id.equals("22")) {
							BtnHeight.setText("开启");
							BtnLow.setText("关闭");
							CL_StateText.setText("正在关闭");
						}

						BtnStop.setBackgroundResource(R.drawable.device_appliance_circle_bg);
						BtnHeight.setBackgroundResource(R.drawable.device_appliance_circle_bg);
						BtnLow.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
					}
					break;
				}
				case MSG_SEARCH_FAILED: {
					if (progressDialog != null)
						progressDialog.dismiss();
					Toast.makeText(context, msg.obj.toString(), 0).show();
					break;
				}
			}
		}
	};

	/**
	 * Only stores the arguments. The views and the message registration are set up in onCreate.
	 */
	public DeviceControlXinFengActivity(Context context, String id,
										String name, String title, int themeResId) {
		super(context, themeResId);
		this.context = context;
		this.id = id;
		this.name = name;
		this.title = title;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.device_control_xinfeng_layout);

		// 获取按钮控件，并且设置监听事件
		BtnHeight = (TextView) findViewById(R.id.xinfeng_height);
		BtnHeight.setOnClickListener(this);

		BtnLow = (TextView) findViewById(R.id.xinfeng_low);
		BtnLow.setOnClickListener(this);

		BtnStop = (TextView) findViewById(R.id.xinfeng_stop);
		BtnStop.setOnClickListener(this);

		Title = (TextView) findViewById(R.id.xinfeng_title);  //标题

		icon = (ImageView) findViewById(R.id.chuanglian_icon);

		CL_StateText = (TextView) findViewById(R.id.chuanglian_state);//窗帘状态

		// Registered before the read is sent, so the dialog is already listening when the reply
		// comes.
		MessageManager.register(name, DeviceControlXinFengActivity.this);

		//设置设备标题、图片、描述
		Title.setText(title);

		// Ids "4", "40" and "22" get these labels and icon and a visible status text. Other ids
		// keep what the layout defines.
		if (id.equals("4") || id.equals("40") || id.equals("22")) {
			BtnHeight.setText("开启");
			BtnLow.setText("关闭");
			icon.setImageResource(R.drawable.darkgreen_chuanglian_open);
			CL_StateText.setVisibility(View.VISIBLE);
		}

		// Read request that carries only the command and the device name.
		final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		final ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
		attributeMap.setEqName(name);
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();

		//在此初始化进行查询
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Ids "22" and "31" skip the read, so for them no progress dialog or timeout
				// appears.
				if (!id.equals("22") && !id.equals("31")) {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_START,
							"开始发送命令").sendToTarget();
					synchronized (mLockedObject) {
						// Reset before sending, so a flag left set by an earlier reply cannot end
						// this wait at once.
						mReplyReceived = false;
					}
					Boolean result = zytCore.getMessageManager().sendMessage(pm);
					if (!result) {
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
								"查询命令发送失败").sendToTarget();
					} else {
						IsTimeOut = false; // 设置标志位
						long start = System.currentTimeMillis();
						synchronized (mLockedObject) {
							try {
								if (!mReplyReceived)
									mLockedObject
											.wait(WorkConfig.EquipmentTaskTime
													* 1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						long now = System.currentTimeMillis();
						long waitTime = now - start;
						// The timeout is judged by elapsed time. With a limit of 5000 ms, a
						// wake-up after 1200 ms gives waitTime 1200 and posts nothing, while a
						// full wait gives at least 5000 and posts the timeout.
						if (waitTime >= WorkConfig.EquipmentTaskTime) { // 没收到返回消息
							// 进行超时处理
							IsTimeOut = true;
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"查询命令发送超时").sendToTarget();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 各个分控板返回的设备状态数据
	 */
	@Override
	public void OnReportReceived(ProtocolMessage report) {  //各个设备返回的状态

		Log.e("OnReportReceived", report.toXml());

		// Every report for the registered name passes through here, but only DEV_READ and
		// DEV_ON_OFF replies are acted on.
		HA_CMDID_E cmd_id = report.getAttr().getCmdId();
		if (!IsTimeOut) {
			Logger.ErrorLog("", title, report.toXml(), "156");

			if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_READ) {
				// Wakes the waiting sender before the report is parsed, so its elapsed time stays
				// under the limit.
				synchronized (mLockedObject)// 解除锁定
				{
					mReplyReceived = true;
					mLockedObject.notifyAll();
				}
				if (TextUtils.isEmpty(report.getError())) {
					// Posted even when the attribute set is empty, so the progress dialog always
					// closes on a reply without an error.
					mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "").sendToTarget();
					if (!report.getAttr().empty()) {

						String value = report.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
						HA_ATTR_E e_status = zyt.str2ha_attr(value);

						// Maps the on/off status to state, currentState and en: ON gives 1, OFF
						// gives 0 and STOP gives -1. An unrecognised value leaves all three
						// unchanged.
						if (e_status == HA_ATTR_E.HA_ATTR_ON) {
							state = true;// 打开

							currentState = 1;

							en = 1;
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "on")
									.sendToTarget();
						} else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
							state = false;// 关闭
							currentState = 0;
							en = 0;
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "off")
									.sendToTarget();
						} else if (e_status == HA_ATTR_E.HA_ATTR_STOP) {
							state = false;
							currentState = -1;
							en = -1;
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "stop").sendToTarget();
						}

						// The level is read after the on/off status. When it is UP or DOWN it
						// overrides the values above: ON with UP ends as currentState 2 and en 2.
						String CL_state = report.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_LEVEL);
						HA_ATTR_E e_state = zyt.str2ha_attr(CL_state);
						if (e_state == HA_ATTR_E.HA_ATTR_UP) { // 上
							state = true;
							currentState = 2;
							en = 2;
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "up")
									.sendToTarget();
						} else if (e_state == HA_ATTR_E.HA_ATTR_DOWN) { // 下
							state = false;
							currentState = 3;
							en = 3;
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "down")
									.sendToTarget();
						}
					}
				} else {

					// A reported error text is shown after the failure prefix, and the stored
					// state is left as it was.
					mHandler.obtainMessage(MSG_SEARCH_FAILED,
							"状态查询失败:" + report.getError()).sendToTarget();
				}
			}
			// 设备控制方面的反馈

			if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_ON_OFF) {
				// Control replies also end the sender's wait before they are parsed.
				synchronized (mLockedObject)// 解除锁定
				{
					mReplyReceived = true;
					mLockedObject.notifyAll();
				}
				if (report.getError().isEmpty()) {

					if (!report.getAttr().empty()) {
						String value = report.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
						HA_ATTR_E e_status = zyt.str2ha_attr(value);

						// Same mapping as the read path, but no keyword is posted, so the
						// highlight stays as onClick set it. en is left to
						// MSG_SEND_MESSAGE_SUCCESS, which sets it to 0.
						if (e_status == HA_ATTR_E.HA_ATTR_ON) {
							state = true;// 打开
							currentState = 1;
						} else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
							state = false;// 关闭
							currentState = 0;
						} else if (e_status == HA_ATTR_E.HA_ATTR_STOP) {
							state = false;
							currentState = -1;
						}

						String CL_state = report.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_LEVEL);
						HA_ATTR_E e_state = zyt.str2ha_attr(CL_state);
						if (e_state == HA_ATTR_E.HA_ATTR_UP) { // 上
							state = true;
							currentState = 2;
						} else if (e_state == HA_ATTR_E.HA_ATTR_DOWN) { // 下
							state = false;
							currentState = 3;
						}
					}

					mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功")
							.sendToTarget();
				} else {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
							report.getError()).sendToTarget();
				}
			}
		}
	}

	/**
	 * 控件点击事件的处理
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// 启动
			case R.id.xinfeng_height:
				// The button highlight and labels change at once, before any reply. A failed send
				// later resets en but not the highlight.
				en = 1;

				BtnHeight
						.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
				BtnLow.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				BtnStop.setBackgroundResource(R.drawable.device_appliance_circle_bg);


				if (id.equals("4") || id.equals("40") || id.equals("22")) {
					BtnHeight.setText("开启");
					BtnLow.setText("关闭");
					icon.setImageResource(R.drawable.darkgreen_chuanglian_open);
				} else if (id.equals("47")) {
					BtnHeight.setText("高");
					BtnLow.setText("低");
					icon.setImageResource(R.drawable.darkgreen_xinfeng_open);
				}
				// action returns at once; the send and the wait run on their own thread.
				action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
						HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						HA_ATTR_E.HA_ATTR_ON, name);
				CL_StateText.setText("正在开启");
				break;
			// 停止
			case R.id.xinfeng_stop:
				// Stop sends HA_ATTR_STOP under the same on/off attribute. It changes no labels or
				// icon.
				en = -1;
				BtnStop
						.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
				BtnLow.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				BtnHeight.setBackgroundResource(R.drawable.device_appliance_circle_bg);

				action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
						HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						HA_ATTR_E.HA_ATTR_STOP, name);
				CL_StateText.setText("正在停止");
				break;

			// 关闭
			case R.id.xinfeng_low:
				// This button sends OFF, yet it sets en to 2, the same value a level-UP report
				// uses.
				en = 2;
				BtnLow.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
				BtnHeight.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				BtnStop.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				if (id.equals("4") || id.equals("40") || id.equals("22")) {
					BtnHeight.setText("开启");
					BtnLow.setText("关闭");
					icon.setImageResource(R.drawable.darkgreen_chuanglian_close);
				} else if (id.equals("47")) {
					BtnHeight.setText("高");
					BtnLow.setText("低");
					icon.setImageResource(R.drawable.darkgreen_xinfeng_close);
				}
				action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
						HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						HA_ATTR_E.HA_ATTR_OFF, name);
				CL_StateText.setText("正在关闭");
				break;

			default:
				break;
		}
	}

	/**
	 * 发送设备控制请求
	 */
	private void action(HA_CMDID_E cmdid, HA_ATTRID_E attr, HA_ATTR_E value,
						String EqName) {
		final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		final ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(cmdid);
		attributeMap.setEqName(EqName); // 设置设备名
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();

		// The value is sent as the string from zyt.ha_attr2str, under the given attribute id.
		attributeMap.setValue(attr, zyt.ha_attr2str(value));

		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令").sendToTarget();
				// Cleared before sending so the reply to this command is not dropped because
				// of an earlier timeout.
				IsTimeOut = false; // 设置标志位
				synchronized (mLockedObject) {
					mReplyReceived = false;
				}
				Boolean result = zytCore.getMessageManager().sendMessage(pm);
				if (!result) {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败").sendToTarget();
				} else {

					// Same wait-and-measure scheme as the read in onCreate. Two quick clicks start
					// two threads that share mReplyReceived, so one reply or one dismiss ends both
					// waits.
					long start = System.currentTimeMillis();
					synchronized (mLockedObject) {
						try {
							if (!mReplyReceived)
								mLockedObject
										.wait(WorkConfig.EquipmentTaskTime * 1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					long now = System.currentTimeMillis();
					long waitTime = now - start;
					// A timeout here sets IsTimeOut, so later reports are dropped until the next
					// action call clears it.
					if (waitTime >= WorkConfig.EquipmentTaskTime) { // 没收到返回消息
						// 进行超时处理
						IsTimeOut = true;
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
								"命令发送超时").sendToTarget();

					}
				}
			}
		}).start();
	}

	/**
	 * Sends a read request for EqName from a new thread and only logs whether sending succeeded.
	 * It shows no progress, does not reset mReplyReceived and does not wait, and any reply goes
	 * through OnReportReceived like the others.
	 */
	private void readInit(String EqName) {
		final ProtocolMessage pm1 = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		final ControlXML attributeMap1 = pm1.getAttrEditable();
		attributeMap1.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
		attributeMap1.setEqName(EqName);
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();
		new Thread(new Runnable() {
			@Override
			public void run() {

				Boolean result = zytCore.getMessageManager().sendMessage(pm1);
				Log.e("初始化--查询--消息", String.valueOf(result));
			}
		}).start();

	}
}
