/*
 * Shows a dialog that controls one air-conditioning unit. It queries the unit's state when
 * created, then turns power, fan-speed, mode and temperature-dial actions into ProtocolMessage
 * requests sent through the ZytCore message manager. Each request goes out on a new background
 * thread, which posts MSG_SEND_MESSAGE_START, sends, and then blocks on mLockedObject until
 * OnReportReceived signals a reply or WorkConfig.EquipmentTaskTime has passed. OnReportReceived
 * parses replies, updates the shared mode, wind, power and temperature fields, and posts results
 * to mHandler, whose handleMessage updates the views. The numeric id string picks the dial range,
 * the fourth mode button's label and the extra attributes each command carries.
 */
package neat.smart.assistance.pad;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DeviceConfig;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;

import neat.smart.assistance.collections.Utils.LogUtil;

/**
 * A Dialog that is both the click listener for every control button and the IMessageSendListener
 * that receives replies. It registers itself with MessageManager under the equipment name in
 * onCreate and removes itself in dismiss, so its registration lasts from creation to dismissal.
 * All command state lives in instance fields that background sender threads, OnReportReceived and
 * the UI thread share.
 */
public class DeviceControlCenterAirActivity extends Dialog implements
		View.OnClickListener, IMessageSendListener {
	/**
	 * Dialog heading view, filled from the title constructor argument in onCreate.
	 */
	private TextView Title;
	/**
	 * id is later passed to Integer.parseInt in many branches, so it must be a numeric string.
	 * sub_type, address and line are compared with equals or isEmpty, so they must be non-null;
	 * each is attached to a request only when non-empty.
	 */
	private String id, name, title, line, sub_type, address;
	/**
	 * Created on first use by the MSG_SEND_MESSAGE_START case and reused after that; dismiss
	 * closes it and clears the reference.
	 */
	private ProgressDialog progressDialog;
	/**
	 * The what codes routed through mHandler. START shows the progress dialog.
	 * SEND_MESSAGE_SUCCESS and SEND_MESSAGE_FAILED end a command. SEARCH_SUCCESS_ON and
	 * SEARCH_SUCCESS_OFF carry a parsed status (set temperature, plus room temperature for id 52
	 * and 55). SEARCH_FAILED carries a status query error.
	 */
	private static final int MSG_SEND_MESSAGE_START = 0x1000;
	private static final int MSG_SEND_MESSAGE_SUCCESS = 0x1001;
	private static final int MSG_SEND_MESSAGE_FAILED = 0x1002;
	private static final int MSG_SEARCH_SUCCESS_ON = 0x1003;
	private static final int MSG_SEARCH_FAILED = 0x1004;
	private static final int MSG_SEARCH_SUCCESS_OFF = 0x1005;

	/**
	 * Handled by replaying the fan button that matches stateWind through onClick, with
	 * isCmdAgainVentilate52 set so that the fan command skips the progress dialog.
	 */
	private static final int MSG_CMD_AGAIN_AFTER_VENTILATE52 = 0x2001;

	/**
	 * Posted when a status reply is missing the mode, fan, power or set-temperature field, or when
	 * its set temperature does not parse as an integer; the handler shows the text and marks the
	 * outcome as failed.
	 */
	private static final int MSG_RECEIVE_BAD_CONTENT = 0x2010;
	/**
	 * The handler case for this code shows the raw report XML as a short toast.
	 */
	private static final int MSG_RECEIVE_ANY_REPORT = 0x2011;

	private ImageView JinYOngCircleBar;
	/**
	 * TextViews used as buttons for the fan-speed group (high, middle, low, auto); switchBtn keeps
	 * exactly one of the four highlighted.
	 */
	private TextView btn_add, btn_cancel, btn_gaofeng, btn_zhongfeng,
			btn_difeng, btn_auto;
	/**
	 * Mode group; btn_sleep is the fourth mode, and both its label and the air mode it sends
	 * depend on id (sleep, auto, dehumidify, or the equipment's stored mode for id 55).
	 */
	private TextView btn_ventilate, btn_heating, btn_refrigeration, btn_sleep;
	/**
	 * Shown only for id 52 and 55, where tapping it re-runs queryStatus and the status handler
	 * writes the room temperature into its text.
	 */
	private Button roomTempBtn;
	/**
	 * Shared command state. stateWind 1..4 means high, middle, low, auto fan. stateMode 1..4 means
	 * ventilate, heating, refrigerate, fourth mode. stateRun 1 sends power ON and 2 sends OFF.
	 * Full-state commands for id 34 and -103 read all three, and any other value falls back to
	 * auto fan, ventilate mode and power ON.
	 */
	private int stateWind = 1, stateMode = 1, stateRun = 1;
	private String stringCurrent = "_ _°";
	/**
	 * Mode and fan codes from the latest parsed reply, numbered like stateMode and stateWind; they
	 * stay 0 until a reply sets them, and the status handlers only highlight buttons when they are
	 * above 0.
	 */
	private int moshi, fengsu;
	private String roomTempStr;
	/**
	 * The circular temperature dial. Its range, step and text display are set per id in onCreate,
	 * and its onChanged callback sends the set-temperature command.
	 */
	private ProgressBarView circleSeekBar;
	/**
	 * Last dial value, or the set temperature parsed from a reply; full-state commands for id 34
	 * and -103 send it as HA_ATTRID_SET_TEMP.
	 */
	private int currentTempture = 1;
	/**
	 * Created in onCreate with the no-argument Handler constructor, so it runs on the thread that
	 * built the dialog; background sender threads and OnReportReceived only post to it, and view
	 * changes happen in its handleMessage.
	 */
	private Handler mHandler;

	/**
	 * Stores the arguments, maps the alias ids, and derives the fourth-mode label and attribute
	 * from the equipment's stored "mode" parameter. name must match an equipment in DeviceConfig,
	 * because mEquipment is dereferenced right away.
	 */
	public DeviceControlCenterAirActivity(Context context, String id,
			String name, String title, String line, String sub_type,
			String address, int theme) {
		// The theme argument is passed straight to the Dialog constructor.
		super(context, theme);
		// Kept because the handler builds ProgressDialog and Toast instances from it.
		this.context = context;
		this.id = id;
		this.name = name;
		this.title = title;
		this.line = line;
		this.sub_type = sub_type;
		this.address = address;
		// 兼容ID
		if (id.equalsIgnoreCase("-105")) {
			// Rewrites the alias, so every later check for "52" or "55" (dial range, room
			// temperature, reply parsing) also covers "-105" and "-108". The test reads the
			// parameter, while the field takes the new value.
			this.id = "52";
		} else if (id.equalsIgnoreCase("-108")) {
			this.id = "55";
		}

		// The equipment record is looked up by display name; addZigbeeTo485Attrs reads it again
		// for every request.
		DeviceConfig deviceConfig = ConfigManager.getInstance()
				.getDeviceConfig();
		mEquipment = deviceConfig.getEquipmentByName(name);
		
		// Mapping of the stored mode: "0" gives the auto label and HA_ATTR_AUTO, "5" gives sleep
		// and HA_ATTR_SLEEP, and "4" gives dehumidify and HA_ATTR_MANUAL. Null or blank keeps the
		// field defaults (auto label, HA_ATTR_AUTO).
		String lastMode = mEquipment.getParamValue("mode");
		if (lastMode == null || lastMode.trim().isEmpty()) {// null
			
		} else if (lastMode.equalsIgnoreCase("0")) {// 自动
			mLastModeName = "自动";
			mLastMode = HA_ATTR_E.HA_ATTR_AUTO;			
		} else if (lastMode.equalsIgnoreCase("5")) {// 睡眠
			mLastModeName = "睡眠";
			mLastMode = HA_ATTR_E.HA_ATTR_SLEEP;
		} else if (lastMode.equalsIgnoreCase("4")) {// 除湿
			mLastModeName = "除湿";
			mLastMode = HA_ATTR_E.HA_ATTR_MANUAL;
		} else {
			// Any other value is shown as-is on the button but sends auto, for example a stored
			// "7" labels the button "7" and the fourth-mode command sends HA_ATTR_AUTO.
			mLastModeName = lastMode;
			mLastMode = HA_ATTR_E.HA_ATTR_AUTO;
		}
	}

	// 设置监听，添加一个监听的变量，传入自定义的控件事件
	private MyApplication.onDismissComplete listener;

	public void setMyListener(MyApplication.onDismissComplete li) {
		listener = li;
	}

	/**
	 * Tears down in this order: closes the dialog, notifies the listener, unregisters from
	 * MessageManager, closes the progress dialog, and wakes any sender thread blocked on
	 * mLockedObject. A thread woken here sees less than EquipmentTaskTime elapsed, so it posts no
	 * timeout message after the dialog has closed.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		// en is -8 at start and after any failure, 0 after a successful reply, 1 after a power-on
		// click and 2 after a power-off click, so the listener hears about every outcome except a
		// failure or no action at all.
		if (listener != null && en != -8) {
			listener.onComplete(name, state);
		}

		MessageManager.remove(name, this);

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// 停止超时等待
		synchronized (mLockedObject) {
			mLockedObject.notifyAll();
		}
	}

	/**
	 * Monitor shared by every sender thread (wait), OnReportReceived (notifyAll on any reply) and
	 * dismiss; it also guards mReplyArrived.
	 */
	private Object mLockedObject = new Object();
	/**
	 * Set under mLockedObject when a report wakes the waiters, so a reply that arrives before a
	 * sender starts waiting is not missed.
	 */
	private boolean mReplyArrived = false;
	/**
	 * Set by a sender thread once its full wait has elapsed. While it is true, OnReportReceived
	 * ignores every report, so late replies do not change the state; beginRequest clears it at the
	 * next send.
	 */
	private Boolean IsTimeOut = false;

	/** Clears IsTimeOut and mReplyArrived before a request is sent, so its reply is taken. */
	private void beginRequest() {
		IsTimeOut = false;
		// mReplyArrived is reset under the lock so this write is ordered against the set in
		// OnReportReceived and the check before each wait.
		synchronized (mLockedObject) {
			mReplyArrived = false;
		}
	}

	/**
	 * True while the fourth mode is selected on id 29 or -102; each fan-speed click breaks out
	 * without sending while it is set, and switchBtn clears it when any other mode is chosen.
	 */
	private Boolean JinYOng = false;
	/**
	 * Believed power state. When false, dial changes and fan clicks send nothing, mode clicks send
	 * only for id 34 and -103, and every handler message disables dial dragging.
	 */
	private Boolean state = true;
	/**
	 * Outcome code read by dismiss and by command replies; after a successful reply, 1 forces
	 * state true and 2 forces it false.
	 */
	private int en = -8;

	/**
	 * Set temperature shown on the dial. For id 21 each dial change moves it by exactly one step,
	 * limited to 16..31, rather than jumping to the dialled value.
	 */
	private int OldNum;

	/**
	 * One-shot flag read by the fan-speed click cases. When set, the next fan command goes out
	 * without the progress dialog and the flag is cleared. A fan click that breaks early (power
	 * off or fan locked) leaves it set for the following click.
	 */
	private boolean isCmdAgainVentilate52 = false;

	private final boolean shouldCmdAgainVentilate52 = false;

	/**
	 * Order matters: the window feature precedes setContentView, the handler exists before any
	 * listener can post, and registration with MessageManager comes before queryStatus so the
	 * status reply reaches this dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_control_centerair_layout);

		// Logs the identifying arguments at error level on every open.
		LogUtil.getInstance().Log_Error(
				id + ":" + name + ":" + title + ":" + line + ":" + sub_type
						+ ":" + address);

		Title = (TextView) findViewById(R.id.centerair_title);
		btn_add = (TextView) findViewById(R.id.centerair_add);
		btn_add.setOnClickListener(this);
		btn_cancel = (TextView) findViewById(R.id.centerair_cancel);
		btn_cancel.setOnClickListener(this);
		btn_gaofeng = (TextView) findViewById(R.id.centerair_gaofeng);
		btn_gaofeng.setOnClickListener(this);
		btn_zhongfeng = (TextView) findViewById(R.id.centerair_zhongfeng);
		btn_zhongfeng.setOnClickListener(this);
		btn_difeng = (TextView) findViewById(R.id.centerair_difeng);
		btn_difeng.setOnClickListener(this);
		btn_auto = (TextView) findViewById(R.id.centerair_auto);
		btn_auto.setOnClickListener(this);
		btn_ventilate = (TextView) findViewById(R.id.centerair_btn_ventilate);
		btn_heating = (TextView) findViewById(R.id.centerair_btn_heating);
		btn_refrigeration = (TextView) findViewById(R.id.centerair_btn_refrigeration);
		btn_sleep = (TextView) findViewById(R.id.centerair_btn_sleep);
		btn_ventilate.setOnClickListener(this);
		btn_heating.setOnClickListener(this);
		btn_refrigeration.setOnClickListener(this);
		btn_sleep.setOnClickListener(this);
		roomTempBtn = (Button) findViewById(R.id.centerair_room_temp_btn);
		
		// Id 52 and 55 show the room-temperature button, which re-queries status; 52 also hides
		// the fourth mode button. All other ids remove the room-temperature button from the
		// layout.
		if (id.equals("52")) {
			roomTempBtn.setVisibility(View.VISIBLE);
			roomTempBtn.setOnClickListener(this);
			btn_sleep.setVisibility(View.INVISIBLE);
		} else if (id.equals("55")) {
			roomTempBtn.setVisibility(View.VISIBLE);
			roomTempBtn.setOnClickListener(this);
			btn_sleep.setVisibility(View.VISIBLE);
		} else {
			// 不显示室温按钮
			roomTempBtn.setVisibility(View.GONE);
		}

		// Runs on the dialog's thread and is the only place, besides direct clicks, that changes
		// views from a send result or reply.
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// Re-syncs dial dragging with the power state on every message, so a power-off
				// state (set by a click or a reply) locks the dial at the next message.
				circleSeekBar.setDraggingEnabled(state);
				String roomTemp, setTemp;
				switch (msg.what) {
				case MSG_SEND_MESSAGE_START:
					// The progress dialog is built once and reused on later sends; it can be
					// cancelled by the user without stopping the sender thread.
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(context);
						progressDialog.setIndeterminate(true);
						progressDialog.setMessage("命令发送中");
						progressDialog.setCancelable(true);
					}
					progressDialog.show();
					break;
				case MSG_SEND_MESSAGE_SUCCESS:
					// en 0 marks a successful outcome, so dismiss will report the state to the
					// listener.
					en = 0;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// obj is either the literal success text, shown as a toast, or an integer
					// temperature string, which becomes OldNum and the dial position.
					if (msg.obj.toString().equals("命令发送成功")) {
						Toast.makeText(context, msg.obj.toString(),
								Toast.LENGTH_SHORT).show();
					} else {
						OldNum = Integer.parseInt(msg.obj.toString());
						circleSeekBar.setProgress(OldNum);

					}

					break;
				case MSG_SEND_MESSAGE_FAILED:
					// -8 marks failure, so dismiss will not call the listener unless a later
					// message succeeds.
					en = -8;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					break;
				case MSG_SEARCH_SUCCESS_ON:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// Status reply says the unit is on, so power-on is highlighted green and
					// power-off plain.
					btn_add.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
					btn_cancel.setBackgroundResource(R.drawable.device_appliance_circle_bg);
					// For id 52 and 55 the payload is a Bundle with the raw set and room
					// temperatures; other ids send the set temperature as a plain string, and an
					// empty string leaves the dial untouched.
					if (id.equals("52") || id.equals("55")) {
						Bundle bundle = (Bundle) msg.obj;
						roomTemp = bundle.getString("room_temp");
						setTemp = bundle.getString("set_temp");
						OldNum = Integer.parseInt(setTemp);

						circleSeekBar.setProgress(OldNum);
						float showRoomTemp = 0;
						boolean roomTempOk = true;
						try {
							// Room temperature arrives in tenths: "235" shows as 23.5℃. A missing
							// or non-numeric value is caught and shows "室温：-".
							showRoomTemp = Integer.parseInt(roomTemp) / 10f;
						} catch (Exception e) {
							e.printStackTrace();
							roomTempOk = false;
						}
						if (roomTempOk) {
							roomTempBtn.setText("室温：" + showRoomTemp + "℃");
						} else {
							roomTempBtn.setText("室温：-");
						}
					} else if (!msg.obj.toString().equals("")) {
						OldNum = Integer.parseInt(msg.obj.toString());
						circleSeekBar.setProgress(Integer.parseInt(msg.obj
								.toString()));

					}

					// Highlights the mode button from the last reply; in this power-on case the
					// fan button is highlighted only when a mode was recognised too.
					if (moshi > 0) {
						switch (moshi) {
						case 1:
							switchBtn(R.id.centerair_btn_ventilate);
							break;
						case 2:
							switchBtn(R.id.centerair_btn_heating);
							break;
						case 3:
							switchBtn(R.id.centerair_btn_refrigeration);
							break;
						case 4:
							switchBtn(R.id.centerair_btn_sleep);
							break;
						default:
							break;
						}

						if (fengsu > 0) {
							switch (fengsu) {
							case 1:
								switchBtn(R.id.centerair_gaofeng);
								break;
							case 2:
								switchBtn(R.id.centerair_zhongfeng);
								break;
							case 3:
								switchBtn(R.id.centerair_difeng);
								break;
							case 4:
								switchBtn(R.id.centerair_auto);
								break;
							default:
								break;
							}
						}
					}
					break;
				// Same parsing as the power-on case with the power buttons reversed; here the fan
				// highlight does not depend on a recognised mode.
				case MSG_SEARCH_SUCCESS_OFF:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					btn_add.setBackgroundResource(R.drawable.device_appliance_circle_bg);
					btn_cancel.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
					if (id.equals("52") || id.equals("55")) {
						Bundle bundle = (Bundle) msg.obj;
						roomTemp = bundle.getString("room_temp");
						setTemp = bundle.getString("set_temp");
						OldNum = Integer.parseInt(setTemp);

						circleSeekBar.setProgress(OldNum);
						float showRoomTemp = 0;
						boolean roomTempOk = true;
						try {
							showRoomTemp = Integer.parseInt(roomTemp) / 10f;
						} catch (Exception e) {
							e.printStackTrace();
							roomTempOk = false;
						}
						if (roomTempOk) {
							roomTempBtn.setText("室温：" + showRoomTemp + "℃");
						} else {
							roomTempBtn.setText("室温：-");
						}
					} else if (!msg.obj.toString().equals("")) {
						OldNum = Integer.parseInt(msg.obj.toString());
						circleSeekBar.setProgress(Integer.parseInt(msg.obj
								.toString()));

					}

					if (moshi > 0) {
						switch (moshi) {
						case 1:
							switchBtn(R.id.centerair_btn_ventilate);
							break;
						case 2:
							switchBtn(R.id.centerair_btn_heating);
							break;
						case 3:
							switchBtn(R.id.centerair_btn_refrigeration);
							break;
						case 4:
							switchBtn(R.id.centerair_btn_sleep);
							break;
						default:
							break;
						}
					}
					if (fengsu > 0) {
						switch (fengsu) {
						case 1:
							switchBtn(R.id.centerair_gaofeng);
							break;
						case 2:
							switchBtn(R.id.centerair_zhongfeng);
							break;
						case 3:
							switchBtn(R.id.centerair_difeng);
							break;
						case 4:
							switchBtn(R.id.centerair_auto);
							break;
						default:
							break;
						}
					}
					break;
				case MSG_CMD_AGAIN_AFTER_VENTILATE52: {
					// The flag makes the fan case that onClick reaches send without posting
					// MSG_SEND_MESSAGE_START; onClick is called directly because this already runs
					// on the dialog's thread.
					isCmdAgainVentilate52 = true;
					View windBtn = null;
					if (stateWind == 1) {
						windBtn = findViewById(R.id.centerair_gaofeng);
						onClick(windBtn);
					} else if (stateWind == 2) {
						windBtn = findViewById(R.id.centerair_zhongfeng);
						onClick(windBtn);
					} else if (stateWind == 3) {
						windBtn = findViewById(R.id.centerair_zhongfeng);
						onClick(windBtn);
					} else {
						windBtn = findViewById(R.id.centerair_auto);
						onClick(windBtn);
					}
				}
					break;
				case MSG_SEARCH_FAILED:
					// A status reply that carried an error; the text includes the reply's error
					// string.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					en = -8;
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					break;
				case MSG_RECEIVE_BAD_CONTENT:
					// Reply fields were missing or unparseable, so the outcome counts as failed.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					en = -8;
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					break;
				case MSG_RECEIVE_ANY_REPORT:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		};
		circleSeekBar = (ProgressBarView) findViewById(R.id.circle_seekbar);
		// Listener wiring happens after the handler exists, because onChanged posts to it
		// immediately from its sender thread.
		circleSeekBar
				.setOnCircleSeekBarChangeListener(new ProgressBarView.CircleSeekBarChange() {
					@Override
					public void onChanged(int result) {
						if (!state) {
							return;
						}
						currentTempture = result;

						final ProtocolMessage pm = new ProtocolMessage(
								MSG_TYPE_E.MSG_REQUEST);
						ControlXML attributeMap = pm.getAttrEditable();
						attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_TEMP);
						attributeMap.setEqName(name);
						final ZytCore zytCore = ServiceUtil.getService()
								.getZytCore();
						if (!sub_type.equals("")) {
							// When sub_type is non-empty it is attached as a child element under a
							// key built by zyt.id2str, the same pattern every request builder here
							// uses.
							String s_id = "X" + zyt.id2str(0xFF01);
							attributeMap.set_txt_child(s_id, sub_type);
						}
						if (!address.equals("")) {
							attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ADDR,
									address);
						}
						attributeMap.setValue(
								HA_ATTRID_E.HA_ATTRID_SET_TEMP,
								String.valueOf(currentTempture));
						// Id 21 replaces the absolute temperature with a step. With OldNum 24,
						// dialling 22 sends DOWN and sets OldNum to 23; dialling 26 sends UP and
						// sets it to 25. Dialling exactly OldNum takes the else branch and sends
						// UP.
						if (id.equals("21")) {
							if (OldNum > currentTempture) {
								OldNum = OldNum - 1;
								// Keeps the tracked value inside 16..31, so OldNum 16 with a lower
								// dial value still sends DOWN but stays 16.
								if (OldNum < 16) {
									OldNum = 16;
								}

								attributeMap
										.setValue(
												HA_ATTRID_E.HA_ATTRID_SET_TEMP,
												zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DOWN));
							} else {
								OldNum = OldNum + 1;
								if (OldNum > 31) {
									OldNum = 31;
								}
								attributeMap.setValue(
										HA_ATTRID_E.HA_ATTRID_SET_TEMP,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_UP));
							}
						}
						// Id 34 and -103 take a full-state command instead: power ON, the fan from
						// stateWind (auto if unknown) and the mode from stateMode (ventilate if
						// unknown), alongside the set temperature.
						if (Integer.parseInt(id) == 34
								|| Integer.parseInt(id) == -103) {
							attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
							attributeMap
									.setValue(
											HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
											zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
							switch (stateWind) {
							case 1:
								attributeMap
										.setValue(
												HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
												zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
								break;
							case 2:
								attributeMap
										.setValue(
												HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
												zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
								break;
							case 3:
								attributeMap
										.setValue(
												HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
												zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
								break;
							case 4:
								attributeMap
										.setValue(
												HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
												zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
								break;

							default:
								attributeMap
										.setValue(
												HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
												zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
								break;
							}

							switch (stateMode) {
							case 1:
								attributeMap
										.setValue(
												HA_ATTRID_E.HA_ATTRID_AIR_MODE,
												zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
								break;
							case 2:
								attributeMap
										.setValue(
												HA_ATTRID_E.HA_ATTRID_AIR_MODE,
												zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
								break;
							case 3:
								attributeMap
										.setValue(
												HA_ATTRID_E.HA_ATTRID_AIR_MODE,
												zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
								break;
							case 4:
								attributeMap
										.setValue(
												HA_ATTRID_E.HA_ATTRID_AIR_MODE,
												zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
								break;
							default:
								attributeMap
										.setValue(
												HA_ATTRID_E.HA_ATTRID_AIR_MODE,
												zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
								break;
							}
						}
						if (!line.isEmpty()) {
							attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LINE,
									line);
						}

						// Applied after the request's own attributes, adding the equipment's
						// stored sub_type and line when its control equipment name is "43".
						addZigbeeTo485Attrs(attributeMap);

						// Sending and waiting block, so they run off the dialog's thread; pm is
						// final so the thread can capture it.
						new Thread(new Runnable() {
							@Override
							public void run() {
								mHandler.obtainMessage(
										MSG_SEND_MESSAGE_START, "开始发送命令")
										.sendToTarget();
								try {
									// Delays the send by one second after asking the handler to
									// show the progress dialog.
									Thread.sleep(1000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								LogUtil.getInstance().Log_Error(
										"MESSAGE: " + pm.toXml());
								// Must run before sendMessage: clearing mReplyArrived afterwards
								// could erase a reply that arrived between the send and the wait.
								beginRequest();
								Boolean res = zytCore.getMessageManager().sendMessage(pm);
								// A false return means the request never went out, so no reply is
								// awaited and the failure is shown at once.
								if (!res) {
									// 没有发送成功则直接报命令发送失败
									mHandler.obtainMessage(
											MSG_SEND_MESSAGE_FAILED, "命令发送失败")
											.sendToTarget();
								} else {
									// 发送命令成功,正在等待回复消息
									// Object.wait(long) does not report whether it ended by notify
									// or by timeout, so elapsed wall time decides it. Any wake-up
									// before EquipmentTaskTime has passed counts as a reply, and
									// one at or after it posts the timeout message.
									long start = System.currentTimeMillis();
									synchronized (mLockedObject) {
										try {
											if (!mReplyArrived) {
												mLockedObject
														.wait(WorkConfig.EquipmentTaskTime);
											}
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									long now = System.currentTimeMillis();
									long waitTime = now - start;
									if (waitTime >= WorkConfig.EquipmentTaskTime) {
										IsTimeOut = true;
										mHandler.obtainMessage(
												MSG_SEND_MESSAGE_FAILED, "命令发送超时")
												.sendToTarget();
									}
								}
							}
						}).start();

					}

					@Override
					public void onChanging(String updateShowStr) {
						LogUtil.getInstance().Log_Error(
								"updateShowStr: " + updateShowStr);
					}
				});

		// Registration is keyed by the equipment name, so replies for this name are routed to
		// OnReportReceived.
		MessageManager.register(name, this);

		// 设置标题
		Title.setText(title);

		// Per-id dial setup. For example, id 52 runs 50..350 with half steps and progress text
		// shown, and id 55 runs 160..300 at 0.10 precision. Integer.parseInt throws for a
		// non-numeric id.
		switch (Integer.parseInt(id)) {
		case 29:
			circleSeekBar.setProgressMax(32);
			circleSeekBar.setProgressMin(16);
			circleSeekBar.setProgress(16);
			btn_sleep.setText("自动");
			break;
		case -102:
			circleSeekBar.setProgressMax(32);
			circleSeekBar.setProgressMin(16);
			circleSeekBar.setProgress(16);
			btn_sleep.setText("睡眠");
			break;
		case 34:
		case -103:
			
			circleSeekBar.setProgressMax(30);
			circleSeekBar.setProgressMin(17);
			circleSeekBar.setProgress(17);
			btn_sleep.setText("自动");
			break;
		case 35:
		case -104:
			circleSeekBar.setProgressMax(30);
			circleSeekBar.setProgressMin(16);
			circleSeekBar.setProgress(16);
			btn_sleep.setText("除湿");
			break;
		case 52:
			circleSeekBar.setProgressMax(350);
			circleSeekBar.setProgressMin(50);
			circleSeekBar.setProgress(50);
			circleSeekBar.setHasHalfInt(true);
			circleSeekBar.setIsShowProgressText(true);
			
			btn_sleep.setText("-");
			btn_sleep.setVisibility(View.INVISIBLE);
			break;
		case 55:
			circleSeekBar.setProgressMax(300);
			circleSeekBar.setProgressMin(160);
			circleSeekBar.setProgress(160);
			circleSeekBar.setPrecision(0.10f);
			// The label comes from the stored mode parsed in the constructor, so the button
			// matches the attribute the fourth-mode click sends.
			btn_sleep.setText(mLastModeName);
			btn_sleep.setVisibility(View.VISIBLE);
			break;
		default:
			circleSeekBar.setProgressMax(31);
			circleSeekBar.setProgressMin(16);
			circleSeekBar.setProgress(16);
			btn_sleep.setText("睡眠");
			break;
		}
		
		// 查询空调状态
		queryStatus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 送风：高风
		case R.id.centerair_gaofeng:
			// Fan commands are skipped while the unit is off or while the fourth mode locks the
			// fan on id 29 or -102.
			if (!state || JinYOng == true) {
				break;
			}
			// Recorded before sending, so later dial and mode commands for id 34 and -103 repeat
			// this fan speed even if this send fails.
			stateWind = 1;
			switchBtn(R.id.centerair_gaofeng);
			final ProtocolMessage pm = new ProtocolMessage(
					MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap = pm.getAttrEditable();
			attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED);
			attributeMap.setEqName(name);
			final ZytCore zytCore = ServiceUtil.getService().getZytCore();
			if (!sub_type.equals("")) {
				String s_id = "X" + zyt.id2str(0xFF01);
				attributeMap.set_txt_child(s_id, sub_type);

			}
			if (!address.equals("")) {
				attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
			}
			if (!line.isEmpty()) {
				attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
			}
			
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
			// Id 34 and -103 expect the whole state in one ON_OFF command, so the fan choice is
			// sent together with the temperature, power status and current mode.
			if (Integer.parseInt(id) == 34 || Integer.parseInt(id) == -103) {
				attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
				attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP,
						String.valueOf(currentTempture));
				if (!line.isEmpty()) {
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
				}
				// stateRun 2 sends OFF; 1 and any other value send ON.
				switch (stateRun) {
				case 1:
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
					break;
				case 2:
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
					break;

				default:
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
					break;
				}

				// The mode follows the stateMode numbering, and any value outside 1..4 falls back
				// to ventilate.
				switch (stateMode) {
				case 1:
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				case 2:
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
					break;
				case 3:
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
					break;
				case 4:
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
					break;
				default:
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				}

			}
			addZigbeeTo485Attrs(attributeMap);

			// Replay path from MSG_CMD_AGAIN_AFTER_VENTILATE52: the flag is consumed here, on the
			// dialog's thread, before the quiet send starts, so only this one command skips the
			// progress dialog.
			if (isCmdAgainVentilate52) {
				isCmdAgainVentilate52 = false;

				new Thread(new Runnable() {
					@Override
					public void run() {
						beginRequest();
						Boolean res = zytCore.getMessageManager().sendMessage(pm);
						LogUtil.getInstance().Log_Error(pm.toXml());

						if (!res) {
							// 没有发送成功则直接报命令发送失败
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送失败").sendToTarget();
						} else {
							// 发送命令成功,正在等待回复消息
							long start = System.currentTimeMillis();
							synchronized (mLockedObject) {
								try {
									if (!mReplyArrived) {
										mLockedObject.wait(WorkConfig.EquipmentTaskTime);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								IsTimeOut = true;
								mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
										"命令发送超时").sendToTarget();
							}
						}
					}
				}).start();
			} else {
				// Normal path: posts START so the progress dialog covers the send and the wait.
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.obtainMessage(MSG_SEND_MESSAGE_START,
								"开始发送命令").sendToTarget();

						beginRequest();
						Boolean res = zytCore.getMessageManager().sendMessage(pm);
						LogUtil.getInstance().Log_Error(pm.toXml());

						if (!res) {
							// 没有发送成功则直接报命令发送失败
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送失败").sendToTarget();
						} else {
							// 发送命令成功,正在等待回复消息
							long start = System.currentTimeMillis();
							synchronized (mLockedObject) {
								try {
									if (!mReplyArrived) {
										mLockedObject.wait(WorkConfig.EquipmentTaskTime);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								IsTimeOut = true;
								mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
										"命令发送超时").sendToTarget();
							}
						}
					}
				}).start();
			}
			break;
		// 中风
		case R.id.centerair_zhongfeng:
			// Middle fan speed; it follows the high-speed case except for stateWind 2 and
			// HA_ATTR_MIDDLE.
			if (!state || JinYOng == true) {
				break;
			}
			stateWind = 2;
			switchBtn(R.id.centerair_zhongfeng);
			final ProtocolMessage pm2 = new ProtocolMessage(
					MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap2 = pm2.getAttrEditable();
			attributeMap2.setCmdId(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED);
			attributeMap2.setEqName(name);
			final ZytCore zytCore2 = ServiceUtil.getService().getZytCore();
			if (!sub_type.equals("")) {
				String s_id = "X" + zyt.id2str(0xFF01);
				attributeMap2.set_txt_child(s_id, sub_type);
			}
			if (!address.equals("")) {
				attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
			}
			if (!line.isEmpty()) {
				attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
			}
			attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
			if (Integer.parseInt(id) == 34 || Integer.parseInt(id) == -103) {
				attributeMap2.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
				attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP,
						String.valueOf(currentTempture));
				if (!line.isEmpty()) {
					attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
				}
				switch (stateRun) {
				case 1:
					attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
					break;
				case 2:
					attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
					break;

				default:
					attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
					break;
				}

				switch (stateMode) {
				case 1:
					attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				case 2:
					attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
					break;
				case 3:
					attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
					break;
				case 4:
					attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
					break;
				default:
					attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				}

			}
			addZigbeeTo485Attrs(attributeMap2);
			if (isCmdAgainVentilate52) {
				isCmdAgainVentilate52 = false;

				new Thread(new Runnable() {
					@Override
					public void run() {
						beginRequest();
						Boolean res = zytCore2.getMessageManager().sendMessage(pm2);
						LogUtil.getInstance().Log_Error(pm2.toXml());
						if (!res) {
							// 没有发送成功则直接报命令发送失败
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送失败").sendToTarget();
						} else {
							// 发送命令成功,正在等待回复消息
							long start = System.currentTimeMillis();
							synchronized (mLockedObject) {
								try {
									if (!mReplyArrived) {
										mLockedObject.wait(WorkConfig.EquipmentTaskTime);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								IsTimeOut = true;
								mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
										"命令发送超时").sendToTarget();
							}
						}
					}
				}).start();
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.obtainMessage(MSG_SEND_MESSAGE_START,
								"开始发送命令").sendToTarget();

						beginRequest();
						Boolean res = zytCore2.getMessageManager().sendMessage(pm2);
						LogUtil.getInstance().Log_Error(pm2.toXml());

						if (!res) {
							// 没有发送成功则直接报命令发送失败
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送失败").sendToTarget();
						} else {
							// 发送命令成功,正在等待回复消息
							long start = System.currentTimeMillis();
							synchronized (mLockedObject) {
								try {
									if (!mReplyArrived) {
										mLockedObject.wait(WorkConfig.EquipmentTaskTime);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								IsTimeOut = true;
								mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
										"命令发送超时").sendToTarget();
							}
						}
					}
				}).start();
			}

			break;
		// 低风
		case R.id.centerair_difeng:
			// Low fan speed; stateWind 3 and HA_ATTR_LOW, otherwise the same as the other fan
			// cases.
			if (!state || JinYOng == true) {
				break;
			}
			stateWind = 3;
			switchBtn(R.id.centerair_difeng);
			final ProtocolMessage pm3 = new ProtocolMessage(
					MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap3 = pm3.getAttrEditable();
			attributeMap3.setCmdId(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED);
			attributeMap3.setEqName(name);
			final ZytCore zytCore3 = ServiceUtil.getService().getZytCore();
			if (!sub_type.equals("")) {
				String s_id = "X" + zyt.id2str(0xFF01);
				attributeMap3.set_txt_child(s_id, sub_type);
			}
			if (!address.equals("")) {
				attributeMap3.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
			}
			if (!line.isEmpty()) {
				attributeMap3.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
			}
			attributeMap3.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
			if (Integer.parseInt(id) == 34 || Integer.parseInt(id) == -103) {
				attributeMap3.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
				attributeMap3.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP,
						String.valueOf(currentTempture));
				if (!line.isEmpty()) {
					attributeMap3.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
				}
				switch (stateRun) {
				case 1:
					attributeMap3.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
					break;
				case 2:
					attributeMap3.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
					break;

				default:
					attributeMap3.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
					break;
				}

				switch (stateMode) {
				case 1:
					attributeMap3.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				case 2:
					attributeMap3.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
					break;
				case 3:
					attributeMap3.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
					break;
				case 4:
					attributeMap3.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
					break;
				default:
					attributeMap3.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				}

			}
			addZigbeeTo485Attrs(attributeMap3);
			if (isCmdAgainVentilate52) {
				isCmdAgainVentilate52 = false;

				new Thread(new Runnable() {
					@Override
					public void run() {
						beginRequest();
						Boolean res = zytCore3.getMessageManager().sendMessage(pm3);
						LogUtil.getInstance().Log_Error(pm3.toXml());
						if (!res) {
							// 没有发送成功则直接报命令发送失败
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送失败").sendToTarget();
						} else {
							// 发送命令成功,正在等待回复消息
							long start = System.currentTimeMillis();
							synchronized (mLockedObject) {
								try {
									if (!mReplyArrived) {
										mLockedObject.wait(WorkConfig.EquipmentTaskTime);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								IsTimeOut = true;
								mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
										"命令发送超时").sendToTarget();
							}
						}
					}
				}).start();
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.obtainMessage(MSG_SEND_MESSAGE_START,
								"开始发送命令").sendToTarget();

						beginRequest();
						Boolean res = zytCore3.getMessageManager().sendMessage(pm3);
						LogUtil.getInstance().Log_Error(pm3.toXml());

						if (!res) {
							// 没有发送成功则直接报命令发送失败
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送失败").sendToTarget();
						} else {
							// 发送命令成功,正在等待回复消息
							long start = System.currentTimeMillis();
							synchronized (mLockedObject) {
								try {
									if (!mReplyArrived) {
										mLockedObject.wait(WorkConfig.EquipmentTaskTime);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								IsTimeOut = true;
								mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
										"命令发送超时").sendToTarget();
							}
						}
					}
				}).start();
			}

			break;
		// 自动
		case R.id.centerair_auto:
			// Auto fan speed; stateWind 4 and HA_ATTR_AUTO, otherwise the same as the other fan
			// cases.
			if (!state || JinYOng == true) {
				break;
			}
			stateWind = 4;
			switchBtn(R.id.centerair_auto);
			final ProtocolMessage pm4 = new ProtocolMessage(
					MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap4 = pm4.getAttrEditable();
			attributeMap4.setCmdId(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED);
			attributeMap4.setEqName(name);
			final ZytCore zytCore4 = ServiceUtil.getService().getZytCore();
			if (!sub_type.equals("")) {
				String s_id = "X" + zyt.id2str(0xFF01);
				attributeMap4.set_txt_child(s_id, sub_type);
			}
			if (!address.equals("")) {
				attributeMap4.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
			}
			if (!line.isEmpty()) {
				attributeMap4.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
			}
			attributeMap4.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
			if (Integer.parseInt(id) == 34 || Integer.parseInt(id) == -103) {
				attributeMap4.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
				attributeMap4.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP,
						String.valueOf(currentTempture));
				if (!line.isEmpty()) {
					attributeMap4.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
				}
				switch (stateRun) {
				case 1:
					attributeMap4.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
					break;
				case 2:
					attributeMap4.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
					break;

				default:
					attributeMap4.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
					break;
				}

				switch (stateMode) {
				case 1:
					attributeMap4.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				case 2:
					attributeMap4.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
					break;
				case 3:
					attributeMap4.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
					break;
				case 4:
					attributeMap4.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
					break;
				default:
					attributeMap4.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				}

			}
			addZigbeeTo485Attrs(attributeMap4);

			if (isCmdAgainVentilate52) {
				isCmdAgainVentilate52 = false;

				new Thread(new Runnable() {
					@Override
					public void run() {
						beginRequest();
						Boolean res = zytCore4.getMessageManager().sendMessage(pm4);
						LogUtil.getInstance().Log_Error(pm4.toXml());
						if (!res) {
							// 没有发送成功则直接报命令发送失败
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送失败").sendToTarget();
						} else {
							// 发送命令成功,正在等待回复消息
							long start = System.currentTimeMillis();
							synchronized (mLockedObject) {
								try {
									if (!mReplyArrived) {
										mLockedObject.wait(WorkConfig.EquipmentTaskTime);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								IsTimeOut = true;
								mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
										"命令发送超时").sendToTarget();
							}
						}
					}
				}).start();
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.obtainMessage(MSG_SEND_MESSAGE_START,
								"开始发送命令").sendToTarget();

						beginRequest();
						Boolean res = zytCore4.getMessageManager().sendMessage(pm4);
						LogUtil.getInstance().Log_Error(pm4.toXml());

						if (!res) {
							// 没有发送成功则直接报命令发送失败
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送失败").sendToTarget();
						} else {
							// 发送命令成功,正在等待回复消息
							long start = System.currentTimeMillis();
							synchronized (mLockedObject) {
								try {
									if (!mReplyArrived) {
										mLockedObject.wait(WorkConfig.EquipmentTaskTime);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								IsTimeOut = true;
								mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
										"命令发送超时").sendToTarget();
							}
						}
					}
				}).start();
			}

			break;
		// 送风
		case R.id.centerair_btn_ventilate:
			// Mode changes need the unit on, except for id 34 and -103, whose mode command also
			// powers the unit on and sets state true. Choosing a mode highlights power-on at once,
			// before any reply.
			if (state || Integer.parseInt(id) == 34
					|| Integer.parseInt(id) == -103) {
				stateMode = 1;
				switchBtn(R.id.centerair_btn_ventilate);
				btn_add.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
				btn_cancel.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				final ProtocolMessage pm5 = new ProtocolMessage(
						MSG_TYPE_E.MSG_REQUEST);
				ControlXML attributeMap5 = pm5.getAttrEditable();
				attributeMap5.setCmdId(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE);
				attributeMap5.setEqName(name);
				final ZytCore zytCore5 = ServiceUtil.getService().getZytCore();
				if (!sub_type.equals("")) {
					String s_id = "X" + zyt.id2str(0xFF01);
					attributeMap5.set_txt_child(s_id, sub_type);
				}
				if (!address.equals("")) {
					attributeMap5.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
				}
				if (!line.isEmpty()) {
					attributeMap5.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
				}
				attributeMap5.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
						zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
				// Id 35 and -104 also send ON with every mode change.
				if (Integer.parseInt(id) == 35 || Integer.parseInt(id) == -104) {
					attributeMap5.setValue(
							HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
				}
				if (Integer.parseInt(id) == 34 || Integer.parseInt(id) == -103) {
					// Set before the reply arrives, so the dial and fan buttons work again right
					// away.
					state = true;
					attributeMap5.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
					attributeMap5.setValue(
							HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
					attributeMap5.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP,
							String.valueOf(currentTempture));
					if (!line.isEmpty()) {
						attributeMap5.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
					}
					switch (stateWind) {
					case 1:
						attributeMap5
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
						break;
					case 2:
						attributeMap5
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
						break;
					case 3:
						attributeMap5
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
						break;
					case 4:
						attributeMap5
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
						break;

					default:
						attributeMap5
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
						break;
					}

				}
				addZigbeeTo485Attrs(attributeMap5);

				// Mode commands have no quiet replay path; they always show the progress dialog.
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.obtainMessage(MSG_SEND_MESSAGE_START,
								"开始发送命令").sendToTarget();

						beginRequest();
						Boolean res = zytCore5.getMessageManager().sendMessage(pm5);
						LogUtil.getInstance().Log_Error(pm5.toXml());

						if (!res) {
							// 没有发送成功则直接报命令发送失败
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送失败").sendToTarget();
						} else {
							// 发送命令成功,正在等待回复消息
							long start = System.currentTimeMillis();
							synchronized (mLockedObject) {
								try {
									if (!mReplyArrived) {
										mLockedObject.wait(WorkConfig.EquipmentTaskTime);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								IsTimeOut = true;
								mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
										"命令发送超时").sendToTarget();
							}
						}
					}
				}).start();
			}
			break;
		// 制热
		case R.id.centerair_btn_heating:
			// Heating mode; it mirrors the ventilate case with stateMode 2 and HA_ATTR_HEATING.
			if (state || Integer.parseInt(id) == 34
					|| Integer.parseInt(id) == -103) {
				stateMode = 2;
				switchBtn(R.id.centerair_btn_heating);
				btn_add.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
				btn_cancel.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				final ProtocolMessage pm6 = new ProtocolMessage(
						MSG_TYPE_E.MSG_REQUEST);
				ControlXML attributeMap6 = pm6.getAttrEditable();
				attributeMap6.setCmdId(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE);
				attributeMap6.setEqName(name);
				final ZytCore zytCore6 = ServiceUtil.getService().getZytCore();
				if (!sub_type.equals("")) {
					String s_id = "X" + zyt.id2str(0xFF01);
					attributeMap6.set_txt_child(s_id, sub_type);
				}
				if (!address.equals("")) {
					attributeMap6.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
				}
				if (!line.isEmpty()) {
					attributeMap6.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
				}
				attributeMap6.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
						zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
				if (Integer.parseInt(id) == 35 || Integer.parseInt(id) == -104) {
					attributeMap6.setValue(
							HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
				}
				if (Integer.parseInt(id) == 34 || Integer.parseInt(id) == -103) {
					state = true;
					attributeMap6.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
					attributeMap6.setValue(
							HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
					attributeMap6.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP,
							String.valueOf(currentTempture));
					if (!line.isEmpty()) {
						attributeMap6.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
					}
					switch (stateWind) {
					case 1:
						attributeMap6
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
						break;
					case 2:
						attributeMap6
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
						break;
					case 3:
						attributeMap6
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
						break;
					case 4:
						attributeMap6
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
						break;

					default:
						attributeMap6
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
						break;
					}

				}
				addZigbeeTo485Attrs(attributeMap6);

				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.obtainMessage(MSG_SEND_MESSAGE_START,
								"开始发送命令").sendToTarget();

						beginRequest();
						Boolean res = zytCore6.getMessageManager().sendMessage(pm6);
						LogUtil.getInstance().Log_Error(pm6.toXml());

						if (!res) {
							// 没有发送成功则直接报命令发送失败
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送失败").sendToTarget();
						} else {
							// 发送命令成功,正在等待回复消息
							long start = System.currentTimeMillis();
							synchronized (mLockedObject) {
								try {
									if (!mReplyArrived) {
										mLockedObject.wait(WorkConfig.EquipmentTaskTime);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								IsTimeOut = true;
								mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
										"命令发送超时").sendToTarget();
							}
						}
					}
				}).start();
			}
			break;
		// 制冷
		case R.id.centerair_btn_refrigeration:
			// Refrigerate mode; it mirrors the ventilate case with stateMode 3 and
			// HA_ATTR_REFRIGERATE.
			if (state || Integer.parseInt(id) == 34
					|| Integer.parseInt(id) == -103) {
				stateMode = 3;
				switchBtn(R.id.centerair_btn_refrigeration);
				btn_add.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
				btn_cancel.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				final ProtocolMessage pm7 = new ProtocolMessage(
						MSG_TYPE_E.MSG_REQUEST);
				ControlXML attributeMap7 = pm7.getAttrEditable();
				attributeMap7.setCmdId(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE);
				attributeMap7.setEqName(name);
				final ZytCore zytCore7 = ServiceUtil.getService().getZytCore();
				if (!sub_type.equals("")) {
					String s_id = "X" + zyt.id2str(0xFF01);
					attributeMap7.set_txt_child(s_id, sub_type);
				}
				if (!address.equals("")) {
					attributeMap7.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
				}
				if (!line.isEmpty()) {
					attributeMap7.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
				}
				attributeMap7.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
						zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
				if (Integer.parseInt(id) == 35 || Integer.parseInt(id) == -104) {
					attributeMap7.setValue(
							HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
				}
				if (Integer.parseInt(id) == 34 || Integer.parseInt(id) == -103) {
					state = true;
					attributeMap7.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
					attributeMap7.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP,
							String.valueOf(currentTempture));
					attributeMap7.setValue(
							HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
					if (!line.isEmpty()) {
						attributeMap7.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
					}
					switch (stateWind) {
					case 1:
						attributeMap7
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
						break;
					case 2:
						attributeMap7
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
						break;
					case 3:
						attributeMap7
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
						break;
					case 4:
						attributeMap7
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
						break;

					default:
						attributeMap7
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
						break;
					}

				}
				addZigbeeTo485Attrs(attributeMap7);
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.obtainMessage(MSG_SEND_MESSAGE_START,
								"开始发送命令").sendToTarget();

						beginRequest();
						Boolean res = zytCore7.getMessageManager().sendMessage(pm7);
						LogUtil.getInstance().Log_Error(pm7.toXml());

						if (!res) {
							// 没有发送成功则直接报命令发送失败
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送失败").sendToTarget();
						} else {
							// 发送命令成功,正在等待回复消息
							long start = System.currentTimeMillis();
							synchronized (mLockedObject) {
								try {
									if (!mReplyArrived) {
										mLockedObject.wait(WorkConfig.EquipmentTaskTime);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								IsTimeOut = true;
								mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
										"命令发送超时").sendToTarget();
							}
						}
					}
				}).start();
			}

			break;
		// 第四个模式按钮：睡眠/自动/除湿，随设备类型而定
		case R.id.centerair_btn_sleep:
			// The fourth mode; the air mode it sends depends on id, matching the button label set
			// in onCreate.
			if (state || Integer.parseInt(id) == 34
					|| Integer.parseInt(id) == -103) {
				stateMode = 4;
				switchBtn(R.id.centerair_btn_sleep);
				btn_add.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
				btn_cancel.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				final ProtocolMessage pm8 = new ProtocolMessage(
						MSG_TYPE_E.MSG_REQUEST);
				ControlXML attributeMap8 = pm8.getAttrEditable();
				attributeMap8.setCmdId(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE);
				attributeMap8.setEqName(name);
				final ZytCore zytCore8 = ServiceUtil.getService().getZytCore();
				if (!sub_type.equals("")) {
					String s_id = "X" + zyt.id2str(0xFF01);
					attributeMap8.set_txt_child(s_id, sub_type);
				}
				if (!address.equals("")) {
					attributeMap8.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
				}
				if (!line.isEmpty()) {
					attributeMap8.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
				}
				// Id 35 and -104 send MANUAL, 34 and -103 send AUTO, 29 and -102 send SLEEP, 55
				// sends the mode derived from the equipment parameter, and every other id sends
				// SLEEP.
				switch (Integer.parseInt(id)) {
				case 35:
				case -104:
					attributeMap8.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MANUAL));// 除湿
					break;
				case 34:
				case -103:
					attributeMap8.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));// 自动
					break;
				case 29:
				case -102:
					attributeMap8.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SLEEP));
					break;
				case 55:
					attributeMap8.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(mLastMode));
					break;
				default:
					attributeMap8.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SLEEP));
					break;
				}

				if (Integer.parseInt(id) == 35 || Integer.parseInt(id) == -104) {
					attributeMap8.setValue(
							HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
				}
				if (Integer.parseInt(id) == 34 || Integer.parseInt(id) == -103) {
					state = true;
					attributeMap8.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
					attributeMap8.setValue(
							HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
					attributeMap8.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP,
							String.valueOf(currentTempture));
					if (!line.isEmpty()) {
						attributeMap8.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
					}
					switch (stateWind) {
					case 1:
						attributeMap8
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
						break;
					case 2:
						attributeMap8
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
						break;
					case 3:
						attributeMap8
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
						break;
					case 4:
						attributeMap8
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
						break;

					default:
						attributeMap8
								.setValue(
										HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
										zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
						break;
					}

				}
				addZigbeeTo485Attrs(attributeMap8);
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.obtainMessage(MSG_SEND_MESSAGE_START,
								"开始发送命令").sendToTarget();

						beginRequest();
						Boolean res = zytCore8.getMessageManager().sendMessage(pm8);
						LogUtil.getInstance().Log_Error(pm8.toXml());

						if (!res) {
							// 没有发送成功则直接报命令发送失败
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送失败").sendToTarget();
						} else {
							// 发送命令成功,正在等待回复消息
							long start = System.currentTimeMillis();
							synchronized (mLockedObject) {
								try {
									if (!mReplyArrived) {
										mLockedObject.wait(WorkConfig.EquipmentTaskTime);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								IsTimeOut = true;
								mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
										"命令发送超时").sendToTarget();
							}
						}
					}
				}).start();
			}

			break;
		// 开机
		case R.id.centerair_add:
			// Power on: the highlight, state and en change before the reply. en 1 makes a
			// successful reply confirm state true, and a failure resets en to -8.
			btn_add.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
			btn_cancel.setBackgroundResource(R.drawable.device_appliance_circle_bg);
			// 状态改变
			en = 1;
			stateRun = 1;
			state = true;
			final ProtocolMessage pm9 = new ProtocolMessage(
					MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap9 = pm9.getAttrEditable();
			attributeMap9.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
			attributeMap9.setEqName(name);
			final ZytCore zytCore9 = ServiceUtil.getService().getZytCore();
			if (!sub_type.equals("")) {
				String s_id = "X" + zyt.id2str(0xFF01);
				attributeMap9.set_txt_child(s_id, sub_type);
			}
			if (!address.equals("")) {
				attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
			}
			if (!line.isEmpty()) {
				attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
			}
			attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
			// Id 35 and -104 send the current mode with the power change; their fourth mode maps
			// to MANUAL here, whereas the full-state branch below maps it to AUTO.
			if (Integer.parseInt(id) == 35 || Integer.parseInt(id) == -104) {
				switch (stateMode) {
				case 1:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				case 2:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
					break;
				case 3:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
					break;
				case 4: // 除湿
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MANUAL));
					break;
				default:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				}
			}

			// Id 34 and -103 send the full state: temperature, fan and mode along with power.
			if (Integer.parseInt(id) == 34 || Integer.parseInt(id) == -103) {
				attributeMap9.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
				attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP,
						String.valueOf(currentTempture));
				if (!line.isEmpty()) {
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
				}
				switch (stateWind) {
				case 1:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
					break;
				case 2:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
					break;
				case 3:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
					break;
				case 4:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
					break;

				default:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
					break;
				}

				switch (stateMode) {
				case 1:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				case 2:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
					break;
				case 3:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
					break;
				case 4:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
					break;
				default:
					attributeMap9.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				}
			}
			addZigbeeTo485Attrs(attributeMap9);
			new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令")
							.sendToTarget();

					beginRequest();
					Boolean res = zytCore9.getMessageManager().sendMessage(pm9);
					LogUtil.getInstance().Log_Error(pm9.toXml());

					if (!res) {
						// 没有发送成功则直接报命令发送失败
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败")
								.sendToTarget();
					} else {
						// 发送命令成功,正在等待回复消息
						long start = System.currentTimeMillis();
						synchronized (mLockedObject) {
							try {
								if (!mReplyArrived) {
									mLockedObject.wait(WorkConfig.EquipmentTaskTime);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						long now = System.currentTimeMillis();
						long waitTime = now - start;
						if (waitTime >= WorkConfig.EquipmentTaskTime) {
							IsTimeOut = true;
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送超时").sendToTarget();
						}
					}
				}
			}).start();
			break;
		// 关机
		case R.id.centerair_cancel:
			// Power off: state becomes false at once, so dial changes and fan clicks stop sending
			// before the reply arrives. en 2 makes a successful reply confirm state false.
			btn_add.setBackgroundResource(R.drawable.device_appliance_circle_bg);
			btn_cancel
					.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
			// 状态改变
			en = 2;
			// stateRun stays 1 here, so later full-state commands from fan clicks still send ON.
			stateRun = 1;
			state = false;
			final ProtocolMessage pm10 = new ProtocolMessage(
					MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap10 = pm10.getAttrEditable();
			attributeMap10.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
			attributeMap10.setEqName(name);
			final ZytCore zytCore10 = ServiceUtil.getService().getZytCore();
			if (!sub_type.equals("")) {
				String s_id = "X" + zyt.id2str(0xFF01);
				attributeMap10.set_txt_child(s_id, sub_type);
			}
			if (!address.equals("")) {
				attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
			}
			if (!line.isEmpty()) {
				attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
			}
			attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
			if (Integer.parseInt(id) == 35 || Integer.parseInt(id) == -104) {
				switch (stateMode) {
				case 1:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				case 2:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
					break;
				case 3:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
					break;
				case 4:// 除湿
					attributeMap10
							.setValue(
									HA_ATTRID_E.HA_ATTRID_AIR_MODE,
									zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MANUAL));
					break;
				default:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				}

			}
			if (Integer.parseInt(id) == 34 || Integer.parseInt(id) == -103) {
				attributeMap10.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
				attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP,
						String.valueOf(currentTempture));
				if (!line.isEmpty()) {
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
				}
				switch (stateWind) {
				case 1:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
					break;
				case 2:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
					break;
				case 3:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
					break;
				case 4:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
					break;

				default:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
					break;
				}

				switch (stateMode) {
				case 1:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				case 2:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
					break;
				case 3:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
					break;
				case 4:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
					break;
				default:
					attributeMap10.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
					break;
				}
			}
			addZigbeeTo485Attrs(attributeMap10);
			new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令")
							.sendToTarget();
					beginRequest();
					Boolean res = zytCore10.getMessageManager().sendMessage(pm10);
					LogUtil.getInstance().Log_Error(pm10.toXml());

					if (!res) {
						// 没有发送成功则直接报命令发送失败
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败")
								.sendToTarget();
					} else {
						// 发送命令成功,正在等待回复消息
						long start = System.currentTimeMillis();
						synchronized (mLockedObject) {
							try {
								if (!mReplyArrived) {
									mLockedObject.wait(WorkConfig.EquipmentTaskTime);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						long now = System.currentTimeMillis();
						long waitTime = now - start;
						if (waitTime >= WorkConfig.EquipmentTaskTime) {
							IsTimeOut = true;
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送超时").sendToTarget();
						}
					}
				}
			}).start();
			break;
		case R.id.centerair_room_temp_btn:
			// Re-reads the unit status, which also refreshes the room-temperature text for id 52
			// and 55.
			queryStatus();
			break;
		}
	}

	/**
	 * Keeps exactly one button highlighted within the fan group or the mode group, depending on
	 * which group resId belongs to; any other id changes nothing. Mode choices also set the fan
	 * lock: it is cleared for the first three modes and set by the fourth mode on id 29 or -102.
	 */
	private void switchBtn(int resID) {
		switch (resID) {
		// 高风
		case R.id.centerair_gaofeng:
			btn_gaofeng
					.setBackgroundResource(R.drawable.device_centerair_btn_selected);
			btn_zhongfeng
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_difeng
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_auto.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			break;
		// 中风
		case R.id.centerair_zhongfeng:
			btn_gaofeng
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_zhongfeng
					.setBackgroundResource(R.drawable.device_centerair_btn_selected);
			btn_difeng
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_auto.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			break;
		// 低风
		case R.id.centerair_difeng:
			btn_gaofeng
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_zhongfeng
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_difeng
					.setBackgroundResource(R.drawable.device_centerair_btn_selected);
			btn_auto.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			break;
		// 自动
		case R.id.centerair_auto:
			btn_gaofeng
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_zhongfeng
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_difeng
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_auto.setBackgroundResource(R.drawable.device_centerair_btn_selected);
			break;
		// 送风
		case R.id.centerair_btn_ventilate:
			btn_ventilate
					.setBackgroundResource(R.drawable.device_centerair_btn_selected);
			btn_heating
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_refrigeration
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_sleep
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			JinYOng = false;
			break;
		// 制热
		case R.id.centerair_btn_heating:
			btn_ventilate
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_heating
					.setBackgroundResource(R.drawable.device_centerair_btn_selected);
			btn_refrigeration
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_sleep
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			JinYOng = false;
			break;
		// 制冷
		case R.id.centerair_btn_refrigeration:
			btn_ventilate
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_heating
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_refrigeration
					.setBackgroundResource(R.drawable.device_centerair_btn_selected);
			btn_sleep
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			JinYOng = false;
			break;
		// 睡眠/自动/除湿
		case R.id.centerair_btn_sleep:
			btn_ventilate
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_heating
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_refrigeration
					.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
			btn_sleep
					.setBackgroundResource(R.drawable.device_centerair_btn_selected);
			JinYOng = false;
			// 睡眠模式下禁用风速按钮
			if (id.equals("29") || id.equals("-102")) {
				JinYOng = true;
			}
			break;
		}
	}

	@Override
	public void OnReportReceived(ProtocolMessage report) {
		LogUtil.getInstance().Log_Error("OnReportReceived: " + report.toXml());
		mHandler.obtainMessage(MSG_RECEIVE_ANY_REPORT, report.toXml());
		
		HA_CMDID_E cmd_id = report.getAttr().getCmdId();
		// After a timeout every report is dropped until beginRequest clears the flag at the next
		// send.
		if (!IsTimeOut) {
			if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_READ) {
				// Waking before validation means even a malformed or error reply counts as
				// answered, so the sender posts no timeout message for it.
				synchronized (mLockedObject) {
					mReplyArrived = true;
					mLockedObject.notifyAll();// 唤醒等待回复的线程
				}
				// The status must hold a mode, a fan speed, a power status and a set temperature,
				// checked in that order; the first missing or NULL field posts
				// MSG_RECEIVE_BAD_CONTENT. A reply with no attributes at all posts nothing.
				if (TextUtils.isEmpty(report.getError())) {
					// 有值则对值进行处理
					if (!report.getAttr().empty()) {
						// 首先获得模式
						String mode = report.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_AIR_MODE);
						// 转换
						HA_ATTR_E mode_status = zyt.str2ha_attr(mode);
						// An unrecognised but non-null mode leaves moshi and stateMode unchanged
						// and parsing continues with the fan speed.
						if (mode_status != null
								&& mode_status != HA_ATTR_E.HA_ATTR_NULL) {
							// 判断模式状态
							if (mode_status == HA_ATTR_E.HA_ATTR_REFRIGERATE) {
								moshi = 3;
								stateMode = 3;
							} else if (mode_status == HA_ATTR_E.HA_ATTR_HEATING) {
								moshi = 2;
								stateMode = 2;
							} else if (mode_status == HA_ATTR_E.HA_ATTR_VENTILATE) {
								moshi = 1;
								stateMode = 1;
							} else if (mode_status == HA_ATTR_E.HA_ATTR_SLEEP
									|| mode_status == HA_ATTR_E.HA_ATTR_AUTO
									|| mode_status == HA_ATTR_E.HA_ATTR_MANUAL
									|| mode_status == HA_ATTR_E.HA_ATTR_SLEEP) {
								moshi = 4;
								stateMode = 4;
							}

							String fengsus = report.getAttr().getValue(
									HA_ATTRID_E.HA_ATTRID_FAN_SPEED);
							HA_ATTR_E fengsu_status = zyt.str2ha_attr(fengsus);
							if (fengsu_status != null
									&& fengsu_status != HA_ATTR_E.HA_ATTR_NULL) {
								// 判断风速状态
								if (fengsu_status == HA_ATTR_E.HA_ATTR_HIGHT) {
									fengsu = 1;
									stateWind = 1;
								} else if (fengsu_status == HA_ATTR_E.HA_ATTR_MIDDLE) {
									fengsu = 2;
									stateWind = 2;
								} else if (fengsu_status == HA_ATTR_E.HA_ATTR_LOW) {
									fengsu = 3;
									stateWind = 3;
								} else if (fengsu_status == HA_ATTR_E.HA_ATTR_AUTO) {
									fengsu = 4;
									stateWind = 4;
								}

								String value = report.getAttr().getValue(
										HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
								// 转换
								HA_ATTR_E e_status = zyt.str2ha_attr(value);
								if (e_status != null
										&& e_status != HA_ATTR_E.HA_ATTR_NULL) {
									// 真正的执行状态
									String lineV = report.getAttr().getValue(
											HA_ATTRID_E.HA_ATTRID_SET_TEMP);
									// The set temperature must be an integer string: "24" passes,
									// while "24.5" or blank posts bad content.
									if (lineV != null
											&& !lineV.trim().isEmpty()) {
										boolean isExcepted = false;
										try {
											currentTempture = Integer
													.parseInt(lineV);
										} catch (Exception e) {
											isExcepted = true;
											e.printStackTrace();
										}
										if (isExcepted) {
											mHandler.obtainMessage(
													MSG_RECEIVE_BAD_CONTENT,
													"返回消息错误")
													.sendToTarget();
										} else {
											// Other ids get the raw set-temperature string. Id 52
											// and 55 get a Bundle that also holds
											// HA_ATTRID_CUR_TEMP, for the room-temperature button.
											if (!id.equals("52") && !id.equals("55")) {
												if (e_status == HA_ATTR_E.HA_ATTR_ON) {
													state = true;
													en = 0;
													mHandler.obtainMessage(MSG_SEARCH_SUCCESS_ON,
															lineV)
															.sendToTarget();
												} else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
													state = false;
													en = 0;
													mHandler.obtainMessage(MSG_SEARCH_SUCCESS_OFF,
															lineV)
															.sendToTarget();
												}
											} else {
												String roomTemp = report
														.getAttr()
														.getValue(
																HA_ATTRID_E.HA_ATTRID_CUR_TEMP);
												Bundle bundle = new Bundle();
												bundle.putString("set_temp",
														lineV);
												bundle.putString("room_temp",
														roomTemp);
												if (e_status == HA_ATTR_E.HA_ATTR_ON) {
													state = true;
													en = 0;
													mHandler.obtainMessage(
															MSG_SEARCH_SUCCESS_ON,
															bundle)
															.sendToTarget();
												} else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
													state = false;
													en = 0;
													mHandler.obtainMessage(
															MSG_SEARCH_SUCCESS_OFF,
															bundle)
															.sendToTarget();
												}
											}
										}
									} else {
										mHandler.obtainMessage(
												MSG_RECEIVE_BAD_CONTENT,
												"返回消息错误")
												.sendToTarget();
									}
								} else {
									mHandler.obtainMessage(
											MSG_RECEIVE_BAD_CONTENT, "返回消息错误")
											.sendToTarget();
								}
							} else {
								mHandler.obtainMessage(
										MSG_RECEIVE_BAD_CONTENT, "返回消息错误")
										.sendToTarget();
							}
						} else {
							mHandler.obtainMessage(MSG_RECEIVE_BAD_CONTENT,
									"返回消息错误").sendToTarget();
						}
					}
				} else {
					mHandler.obtainMessage(
							MSG_SEARCH_FAILED,
							"状态查询失败:" + report.getError())
							.sendToTarget();
				}
			} else {
				// Command acknowledgement path. It wakes the sender, applies the pending power
				// intent from en, and for id 21 and 52 also takes the reported mode, fan, power
				// and temperature.
				synchronized (mLockedObject) {
					mReplyArrived = true;
					mLockedObject.notifyAll();
				}
				if (TextUtils.isEmpty(report.getError())) {
					// en 1 or 2 comes from the last power click, so a successful reply confirms
					// that click's state.
					if (en == 1) {
						this.state = true;
					}
					if (en == 2) {
						this.state = false;
					}
					// 两类空调处理
					if (id.equals("21") || id.equals("52")) {
						// 首先获得模式
						String mode = report.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_AIR_MODE);
						// 转换
						HA_ATTR_E mode_status = zyt.str2ha_attr(mode);
						// Unlike the status path there are no null checks; an unrecognised or
						// missing value just leaves the previous mode or fan number in place.
						if (mode_status == HA_ATTR_E.HA_ATTR_REFRIGERATE) {
							moshi = 3;
							stateMode = 3;
						} else if (mode_status == HA_ATTR_E.HA_ATTR_HEATING) {
							moshi = 2;
							stateMode = 2;
						} else if (mode_status == HA_ATTR_E.HA_ATTR_VENTILATE) {
							moshi = 1;
							stateMode = 1;
						} else if (mode_status == HA_ATTR_E.HA_ATTR_SLEEP
								|| mode_status == HA_ATTR_E.HA_ATTR_AUTO
								|| mode_status == HA_ATTR_E.HA_ATTR_MANUAL
								|| mode_status == HA_ATTR_E.HA_ATTR_SLEEP) {
							moshi = 4;
							stateMode = 4;
						}
						String fengsus = report.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_FAN_SPEED);
						HA_ATTR_E fengsu_status = zyt
								.str2ha_attr(fengsus);
						if (fengsu_status == HA_ATTR_E.HA_ATTR_HIGHT) {
							fengsu = 1;
							stateWind = 1;
						} else if (fengsu_status == HA_ATTR_E.HA_ATTR_MIDDLE) {
							fengsu = 2;
							stateWind = 2;
						} else if (fengsu_status == HA_ATTR_E.HA_ATTR_LOW) {
							fengsu = 3;
							stateWind = 3;
						} else if (fengsu_status == HA_ATTR_E.HA_ATTR_AUTO) {
							fengsu = 4;
							stateWind = 4;
						}
						String value = report.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
						// 转换
						HA_ATTR_E e_status = zyt.str2ha_attr(value);
						String lineV = report.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_SET_TEMP);
						// A set temperature that is not numeric skips the status update below, and
						// only the success toast is posted.
						boolean tempOk = true;
						// Integer.parseInt also throws NumberFormatException for null, so a
						// missing set temperature takes the same skip path.
						try {
							currentTempture = Integer.parseInt(lineV);
						} catch (NumberFormatException e) {
							tempOk = false;
							e.printStackTrace();
						}
						if (!tempOk) {
							// 设定温度无效，不更新状态
						} else if (id.equals("52")) {
							// Id 52 sends a Bundle with room temperature; id 21 sends the plain
							// set-temperature string.
							String roomTemp = report.getAttr().getValue(
									HA_ATTRID_E.HA_ATTRID_CUR_TEMP);
							Bundle bundle = new Bundle();
							bundle.putString("set_temp", lineV);
							bundle.putString("room_temp", roomTemp);
							if (e_status == HA_ATTR_E.HA_ATTR_ON) {
								state = true;
								en = 0;
								mHandler.obtainMessage(MSG_SEARCH_SUCCESS_ON,
										bundle).sendToTarget();
							} else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
								state = false;
								en = 0;
								mHandler.obtainMessage(MSG_SEARCH_SUCCESS_OFF,
										bundle).sendToTarget();
							}
						} else {
							if (e_status == HA_ATTR_E.HA_ATTR_ON) {
								state = true;
								en = 0;
								mHandler.obtainMessage(MSG_SEARCH_SUCCESS_ON,
										lineV).sendToTarget();
							} else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
								state = false;
								en = 0;
								mHandler.obtainMessage(MSG_SEARCH_SUCCESS_OFF,
										lineV).sendToTarget();
							}
						}
					} else {
						mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS,
								"命令发送成功").sendToTarget();
					}

					mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS,
							"命令发送成功").sendToTarget();
				} else {
					// An error reply shows its error text and resets en to -8 in the handler.
					mHandler.obtainMessage(
							MSG_SEND_MESSAGE_FAILED, report.getError())
							.sendToTarget();
				}
			}
		}
	}

	/**
	 * 发送查询空调状态
	 */
	private void queryStatus() {
		// Builds a DEV_READ request with only the addressing attributes; the reply is parsed by
		// the DEV_READ branch of OnReportReceived.
		final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
		attributeMap.setEqName(name);
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();
		if (!sub_type.equals("")) {
			String s_id = "X" + zyt.id2str(0xFF01);
			attributeMap.set_txt_child(s_id, sub_type);
		}
		if (!address.equals("")) {
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
		}
		if (!line.isEmpty()) {
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		}
		addZigbeeTo485Attrs(attributeMap);
		// Runs the same send-and-wait pattern as the commands, with query-specific failure and
		// timeout texts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "状态查询中..")
						.sendToTarget();
				try {
					// The progress dialog is requested first, then the send waits one second.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// The send resets IsTimeOut first, so a report that arrives after an earlier
				// timeout is processed again.
				beginRequest();
				// A false return reports failure at once and skips the wait.
				Boolean res = zytCore.getMessageManager().sendMessage(pm);
				LogUtil.getInstance().Log_Error(pm.toXml());
				if (!res) {
					// 没有发送成功则直接报命令发送失败
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "查询命令发送失败")
							.sendToTarget();
				} else {
					// 发送命令成功,正在等待回复消息
					long start = System.currentTimeMillis();
					synchronized (mLockedObject) {
						try {
							if (!mReplyArrived) {
								mLockedObject
										.wait(WorkConfig.EquipmentTaskTime);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					long now = System.currentTimeMillis();
					long waitTime = now - start;
					// The wait ran its full length without a wake-up, so this query timed out and
					// later reports are ignored until the next send.
					if (waitTime >= WorkConfig.EquipmentTaskTime) {
						IsTimeOut = true;
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "查询命令发送超时")
								.sendToTarget();
					}
				}
			}
		}).start();
	}

	/**
	 * Assigned in the constructor; the handler uses it for the progress dialog and toasts.
	 */
	private Context context;

	/**
	 * Equipment record found by name; the constructor reads its "mode" parameter and
	 * addZigbeeTo485Attrs reads it for every request.
	 */
	private DCEquipment mEquipment;
	/**
	 * Defaults used when the stored mode is null or blank; the label is shown on the fourth mode
	 * button for id 55.
	 */
	private String mLastModeName = "自动";
	private HA_ATTR_E mLastMode = HA_ATTR_E.HA_ATTR_AUTO;
	
	/**
	 * 控制设备名为"43"时，补充设备参数中的sub_type与line属性
	 */
	private void addZigbeeTo485Attrs(ControlXML controlXML) {
		// The check uses the equipment's control equipment name, not the dialog id. The stored
		// sub_type and line are compared with equalsIgnoreCase, so both parameters must be
		// non-null, and each is attached only when non-empty, after the caller's own values.
		if (mEquipment.getControlequipmentname().equalsIgnoreCase("43")) {
			String sub_type = mEquipment.getParamValue("sub_type");
			String line = mEquipment.getParamValue("line");

			if (!sub_type.equalsIgnoreCase("")) {
				String s_id = "X" + zyt.id2str(0xFF01);
				controlXML.set_txt_child(s_id, sub_type);
			}
			if (!line.equalsIgnoreCase("")) {
				controlXML.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
			}
		}
	}
}
