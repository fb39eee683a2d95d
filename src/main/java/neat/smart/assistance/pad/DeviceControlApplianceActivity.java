/*
 * Shows an on/off control dialog for one appliance: it reads the current status when created and
 * sends open or close commands when the buttons are tapped. Each request runs on its own worker
 * thread, which sends a ProtocolMessage through ZytCore's message manager and then waits on
 * mLockedObject for at most WorkConfig.EquipmentTaskTime. OnReportReceived gets replies because
 * onCreate registers the dialog with MessageManager; it sets mReplied and calls notifyAll to end
 * that wait early. Results are posted to mHandler, which updates the buttons, the progress dialog
 * and toasts. dismiss unregisters the dialog, wakes any waiting thread, and may report the final
 * state to the listener.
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

import java.util.concurrent.ConcurrentLinkedQueue;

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

public class DeviceControlApplianceActivity extends Dialog implements IMessageSendListener, View.OnClickListener {

	private Context context;
	private Object mLockedObject = new Object();
	/**
	 * Set to true once a wait has run its full length. While it is true, OnReportReceived ignores
	 * every report, until the next request resets it.
	 */
	private Boolean IsTimeOut = false;
	/** Set under mLockedObject when a reply arrives, so a reply that comes before wait() is kept. */
	private boolean mReplied = false;
	private TextView Title;
	private TextView btnClose;
	private TextView btnOpen;
	private String name;
	private String id;
	private String title;
	/**
	 * Last known on/off state. It is painted by the success handler and passed to the listener in
	 * dismiss.
	 */
	private Boolean state = false;
	/* true:打开 ，false:断开 */
	private ProgressDialog progressDialog;
	private MyApplication.onDismissComplete listener;
	/**
	 * -8 means there is no usable result, and dismiss then skips the listener. The success handler
	 * sets it to 0, read replies and click threads set 1 (on) or 2 (off), and the failure handler
	 * sets it back to -8.
	 */
	private int en = -8;
	/** On/off requests still waiting for a reply, oldest first: true opens, false closes. */
	private final ConcurrentLinkedQueue<Boolean> pendingOnOff = new ConcurrentLinkedQueue<Boolean>();
	/**
	 * Values of msg.what that worker threads and OnReportReceived post to mHandler.
	 */
	private static final int MSG_SEND_MESSAGE_START = 0x1000;
	private static final int MSG_SEND_MESSAGE_SUCCESS = 0x1001;
	private static final int MSG_SEND_MESSAGE_FAILED = 0x1002;

	private static final int MSG_SEARCH_SUCCESS = 0x1003;

	private ImageView icon;
	private DCEquipment equipment;

	public void setMyListener(MyApplication.onDismissComplete li) {
		listener = li;
	}

	public DeviceControlApplianceActivity(Context context, String id,
			String name, String title, DCEquipment equipment, int themeResId) {
		super(context, themeResId);
		this.context = context;
		this.id = id;
		this.name = name;
		this.title = title;
		this.equipment = equipment;

	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Unregistering first stops further reports from arriving. The notifyAll below wakes a
		// worker thread that is still waiting, so its measured wait is shorter than the timeout
		// and no timeout failure is posted.
		MessageManager.remove(name, this);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
        synchronized (mLockedObject) {
            mLockedObject.notifyAll();
        }
        // The listener is skipped for id "17" with param single "1", and for id "23" with type not
        // "1" and single "1". onCreate uses the same test to skip the status read.
        if((id.equals("17") && equipment.getParamValue("single").equals("1"))||(id.equals("23")&&!equipment.getParamValue("type").equals("1")&&equipment.getParamValue("single").equals("1"))){              
                
            }else{
                if(listener != null && en != -8){
                    listener.onComplete(name,state);
                }
                Log.e("onDestroy", "onDestroy");                
            }
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the dialog, so the
	 * view and toast calls below run there rather than on the worker threads.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEND_MESSAGE_START:
				// The progress dialog is built once and reused, so its text is set only on first
				// creation. Later dismissals hide it without clearing the field.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context);
					progressDialog.setIndeterminate(true);
					progressDialog.setMessage(msg.obj.toString());
					progressDialog.setCancelable(true);
				}
				progressDialog.show();
				break;
			case MSG_SEND_MESSAGE_FAILED:
				en = -8;
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, msg.obj.toString(), 0).show();
				break;

			case MSG_SEND_MESSAGE_SUCCESS:
				en = 0;
				// Marks the button that matches the confirmed state.
				if (state) {
					btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
					btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
				} else {
					btnClose.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
					btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(context,
						"命令发送成功", 0).show();
				break;

			case MSG_SEARCH_SUCCESS:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// OnReportReceived posts "1" for on and "0" for off.
				if (msg.obj.toString().equals("1")) {
					btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
					btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				} else if (msg.obj.toString().equals("0")) {
					btnClose.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
					btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_control_appliance_layout);
		Title = (TextView) findViewById(R.id.appliance_title);
		btnOpen = (TextView) findViewById(R.id.appliance_open);
		btnClose = (TextView) findViewById(R.id.appliance_close);
		btnOpen.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		icon = (ImageView) findViewById(R.id.light_icon);
		// Registration comes before the read request is sent, so that its reply can reach
		// OnReportReceived.
		MessageManager.register(name, this);
		Title.setText(title);
		
		if (id.equals("1") || id.equals("17")) {
			icon.setImageResource(R.drawable.darkgreen_light_open);
		}
		// XML协议
		final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
		attributeMap.setEqName(name);

		final ZytCore zytCore = ServiceUtil.getService().getZytCore();
		new Thread(new Runnable() {
			@Override
			public void run() {
			    // For the same id/param combinations that dismiss checks, no read request is sent
			    // and no progress dialog is shown.
			    if((id.equals("17") && equipment.getParamValue("single").equals("1"))||(id.equals("23")&&!equipment.getParamValue("type").equals("1")&&equipment.getParamValue("single").equals("1"))){              
                        
                    }else{
				// XML协议发送
    				mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令").sendToTarget();
    				// mReplied is cleared before sending, not after, so that a fast reply that
    				// sets it between sendMessage and wait still skips the wait.
    				synchronized (mLockedObject) {
    					mReplied = false;
    				}
    				Boolean ret = zytCore.getMessageManager().sendMessage(pm);
    				if (!ret) {// 命令发送失败
    					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "查询命令发送失败").sendToTarget();
    				} else {// 命令发送成功
    					// The wait ends early when a reply or dismiss calls notifyAll. Only a full
    					// wait counts as a timeout. For example, with EquipmentTaskTime at 5000 ms
    					// and a reply after 1200 ms, waitTime is 1200 and no failure is posted.
    					IsTimeOut = false;
    					long end;
    					long start = System.currentTimeMillis();
    					synchronized (mLockedObject) {
    						try {
    							if (!mReplied)
    								mLockedObject
    										.wait(WorkConfig.EquipmentTaskTime);
    						} catch (InterruptedException e) {
    							e.printStackTrace();
    						}
    					}
    					end = System.currentTimeMillis();
    					long waitTime = end - start;
    					if (waitTime >= WorkConfig.EquipmentTaskTime) {
    						IsTimeOut = true;
    						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "查询命令发送超时").sendToTarget();
    					}
    				}
                }
			}

		}).start();
	}

	@Override
	public void OnReportReceived(ProtocolMessage report) {
		// Reports are acted on only while IsTimeOut is false. After a full-length wait, late
		// replies change nothing until a new request resets the flag.
		Log.e("OnReportReceived", report.toXml());
		HA_CMDID_E cmd_id = report.getAttr().getCmdId();
		if (!IsTimeOut) {// 未超时
			Logger.ErrorLog("", title, report.toXml(), "161");
			if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_READ) {
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}
				// An empty error means the read succeeded. A status other than on or off posts
				// nothing, so the progress dialog stays up.
				if (TextUtils.isEmpty(report.getError())) {
					if (!report.getAttr().empty()) {

						String value = report.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
						Log.e("value", value);
						HA_ATTR_E e_status = zyt.str2ha_attr(value);

						if (e_status == HA_ATTR_E.HA_ATTR_ON) {
							state = true;
							en = 1;
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "1")
									.sendToTarget();
						} else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
							state = false;
							en = 2;
							mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "0")
									.sendToTarget();
						}
					}
				} else {// 操作失败
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "状态查询失败" + report.getError()).sendToTarget();
				}
			}
			// An on/off reply wakes the click thread before the result is applied.
			if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_ON_OFF) {
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}
				// Each reply takes the oldest pending on/off request: true opens, false closes.
				Boolean requested = pendingOnOff.poll();
				if (report.getError().isEmpty()) {
					// If the queue was empty, state stays as it was, but success is still posted.
					if (requested != null) {// 打开/关闭
						state = requested;
					}
					mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS,
							"命令发送成功")
							.sendToTarget();

				} else {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
							report.getError()).sendToTarget();
				}
			}
		}// end if
	}

	/**
	 * Both buttons build an HA_CMDID_DEV_ON_OFF request for this equipment and send it on a new
	 * thread. They differ only in the status value, the en code and the queued boolean.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appliance_open:
			final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
			final ControlXML attributeMap1 = pm.getAttrEditable();
			attributeMap1.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
			attributeMap1.setEqName(name);

			final ZytCore zytCore = ServiceUtil.getService().getZytCore();
			attributeMap1.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));// 打开
			new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_START,
							"开始发送命令").sendToTarget();
					// en is set before any reply arrives, so dismiss can report to the listener
					// even while the reply is still pending.
					en = 1;
					// After a timeout, queued requests whose replies never came are dropped, so
					// the next reply pairs with this request. For example, if open timed out and
					// left [true], a later close clears the queue, queues [false], and its reply
					// polls false.
					if (IsTimeOut) {
						pendingOnOff.clear();
					}
					pendingOnOff.add(true);
					synchronized (mLockedObject) {
						mReplied = false;
						IsTimeOut = false;
					}
					Boolean ret = zytCore.getMessageManager().sendMessage(pm);
					if (!ret) {// 命令发送失败
						// remove drops one matching entry, which undoes the add above.
						pendingOnOff.remove(true);// 未发出的请求不会有回传
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败")
								.sendToTarget();
					} else {// 命令发送成功
						long end;
						long start = System.currentTimeMillis();
						synchronized (mLockedObject) {
							try {
								if (!mReplied)
									mLockedObject
											.wait(WorkConfig.EquipmentTaskTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						end = System.currentTimeMillis();
						long waitTime = end - start;
						if (waitTime >= WorkConfig.EquipmentTaskTime) {
							IsTimeOut = true;
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送超时").sendToTarget();
						}
					}
				}
			}).start();

			// The icon changes at click time, before the device confirms.
			if (id.equals("1") || id.equals("17")) {
				icon.setImageResource(R.drawable.darkgreen_light_open);
			}
			break;
		case R.id.appliance_close:
			final ProtocolMessage pm2 = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
			final ControlXML attributeMap2 = pm2.getAttrEditable();
			attributeMap2.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
			attributeMap2.setEqName(name);
			final ZytCore zytCore1 = ServiceUtil.getService().getZytCore();
			attributeMap2.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));// 关闭
			new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_START,
							"开始发送命令").sendToTarget();
					// en 2 records an off request, as read replies do.
					en = 2;
					if (IsTimeOut) {
						pendingOnOff.clear();
					}
					pendingOnOff.add(false);
					synchronized (mLockedObject) {
						mReplied = false;
						IsTimeOut = false;
					}
					Boolean ret = zytCore1.getMessageManager()
							.sendMessage(pm2);
					if (!ret) {// 命令发送失败
						pendingOnOff.remove(false);// 未发出的请求不会有回传
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败")
								.sendToTarget();
					} else {// 命令发送成功
						long end;
						long start = System.currentTimeMillis();
						synchronized (mLockedObject) {
							try {
								if (!mReplied)
									mLockedObject
											.wait(WorkConfig.EquipmentTaskTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						end = System.currentTimeMillis();
						long waitTime = end - start;
						if (waitTime >= WorkConfig.EquipmentTaskTime) {
							IsTimeOut = true;
							mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
									"命令发送超时").sendToTarget();
						}
					}
				}
			}).start();

			// The off icon is set right away, like the on icon in the open branch.
			if (id.equals("1") || id.equals("17")) {
				icon.setImageResource(R.drawable.darkgreen_light_close);
			}
			break;
		}

	}
}
