/*
 * Shows and changes the state of a security (IAS) system: a web view loads the gateway's message
 * list, three buttons set the IAS status, one cancels an alarm, and the current status is read at
 * start. Every command goes through action, which builds a ProtocolMessage, sends it on a
 * background thread, and then waits on mLockedObject until OnReportReceived marks a reply or
 * EquipmentTaskTime runs out. Replies reach OnReportReceived through MessageManager and are turned
 * into mHandler messages, so UI updates happen on the thread that created the activity. The
 * listener is registered in onCreate before the first read and removed in onDestroy, which also
 * wakes any waiting sender.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.RequestManager;

public class SecurityActivity extends Activity implements  View.OnClickListener,IMessageSendListener{
	/**
	 * What codes for mHandler: command start, success and failure; MSG_SEARCH_* below carry the
	 * result of a status read.
	 */
	private static final int MSG_SEND_MESSAGE_START = 0x1000;
	private static final int MSG_SEND_MESSAGE_SUCCESS = 0x1001;
	private static final int MSG_SEND_MESSAGE_FAILED = 0x1002;
	private ImageView btnZhouJie,btnQuXiao,btnSafe,btnXiaoJing;
	private ProgressDialog progressDialog;
	/**
	 * Monitor shared by the sending thread, OnReportReceived and onDestroy; it guards mReplied and
	 * the reset of IsTimeOut, and carries the wait/notify hand-off.
	 */
	private Object mLockedObject = new Object();
	/**
	 * Set by the sender after a full wait; while true OnReportReceived drops every report, until
	 * the next action resets it.
	 */
	private Boolean IsTimeOut=false;
	/**
	 * Label of the last set command; it is copied to MainActivity only on a success reply, and it
	 * stays empty for alarm cancel so the main status text is kept.
	 */
	private String name="";
	private Context context;
	private TextView countDownText;
	private LinearLayout left;
	private WebView secyritywebview;
	private String securityText;
	private static final int MSG_SEARCH_FAILED = 0x1005;
	private static final int MSG_SEARCH_SUCCESS = 0x1006;
	/**
	 * Cleared in onDestroy so a sender that has not started waiting yet skips the wait.
	 */
	private Boolean IsActivite=true;
	/**
	 * Lets a reply that arrives before the sender reaches wait() skip the wait, so an early
	 * notifyAll is not lost.
	 */
	private boolean mReplied = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_protection);
		this.context = this;
		this.IsActivite=true;
		btnZhouJie = (ImageView) this.findViewById(R.id.security_zhoujie_bufang);
		btnZhouJie.setOnClickListener(this);
		btnSafe = (ImageView) this.findViewById(R.id.security_safe_bufang);
		btnSafe.setOnClickListener(this);
		btnQuXiao = (ImageView) this.findViewById(R.id.security_quxiao_bufang);
		btnQuXiao.setOnClickListener(this);
		btnXiaoJing = (ImageView) this.findViewById(R.id.security_xiaojing);
		btnXiaoJing.setOnClickListener(this);
		countDownText = (TextView) this.findViewById(R.id.count_down);
		this.secyritywebview = (WebView) this.findViewById(R.id.security_webview);

		final WebSettings setting = this.secyritywebview.getSettings();
		setting.setJavaScriptEnabled(true);
		// Pages are decoded as GBK when they don't declare their own encoding.
		setting.setDefaultTextEncodingName("GBK");
		this.secyritywebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条在WebView内侧显示
		ZytCore zytCore = ServiceUtil.getService().getZytCore();
		// Root URL plus the list page, filtered by this gateway's gwid with type fixed at 1.
		String url = RequestManager.getServerRootUrl()
				+ "/icos/push/msg/toList.html?gwid="
				+ zytCore.getAppInfo().getGwid() + "&type=" + 1;
		Log.e("Security-URl", url);
		this.secyritywebview.loadUrl(url);
		
		left = (LinearLayout ) this.findViewById(R.id.translucent_layout);
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});  
		// The page-load dialog is the same progressDialog field the command handler reuses, so a
		// load and a command share one dialog.
		this.secyritywebview.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context);
					progressDialog.setIndeterminate(true);
					progressDialog.setMessage("正在加载...");
					progressDialog.setCancelable(true);
				}
				progressDialog.show();
			}
		});
		// Highlights a button from the caller's "security" extra right away; the IAS read sent
		// below can overwrite this choice once its reply arrives.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			securityText = bundle.getString("security");
		}
		if (securityText != null && securityText.equals("正常布防")) {
			switchBtn(R.id.security_safe_bufang);
		} else if (securityText != null && securityText.equals("周界布防")) {
			switchBtn(R.id.security_zhoujie_bufang);
		} else if (securityText != null && securityText.equals("未布防")) {
			switchBtn(R.id.security_quxiao_bufang);
		}
		
		// Registered before the read is sent, so its reply is delivered to OnReportReceived.
		MessageManager.register(HA_CMDID_E.HA_CMDID_IAS.toString(), this);
		action(HA_CMDID_E.HA_CMDID_IAS_READ, HA_ATTRID_E.HA_ATTRID_INVALID, "");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.IsActivite=false;
		MessageManager.remove(HA_CMDID_E.HA_CMDID_IAS.toString(), this);
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		// Ends a sender's wait early; the elapsed time is then below EquipmentTaskTime, so no
		// timeout is posted.
		synchronized (mLockedObject) {
			this.mLockedObject.notifyAll();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.security_zhoujie_bufang:
			switchBtn(R.id.security_zhoujie_bufang);
			name = "周界布防";
			action(HA_CMDID_E.HA_CMDID_IAS_SET,
					HA_ATTRID_E.HA_ATTRID_IAS_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_AROUND));
			break;
		case R.id.security_safe_bufang:
			switchBtn(R.id.security_safe_bufang);
			name = "正常布防";
			action(HA_CMDID_E.HA_CMDID_IAS_SET,
					HA_ATTRID_E.HA_ATTRID_IAS_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_NORMAL));
			break;
		case R.id.security_quxiao_bufang:
			switchBtn(R.id.security_quxiao_bufang);
			name = "未布防";
			action(HA_CMDID_E.HA_CMDID_IAS_SET,
					HA_ATTRID_E.HA_ATTRID_IAS_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_CANCEL));
			break;
		// Alarm cancel does not change the status highlight and clears name, so a success reply
		// leaves MainActivity's text as it is.
		case R.id.security_xiaojing:
			name = "";
			action(HA_CMDID_E.HA_CMDID_IAS_ALERM_CANCEL,
					HA_ATTRID_E.HA_ATTRID_INVALID, "");
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a request with cmdid and one attribute/value pair, then a new thread sends it and
	 * waits for a reply; the result comes back only as mHandler messages.
	 */
	private void action(final HA_CMDID_E cmdid, final HA_ATTRID_E attr, final String value){
		final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(cmdid);
	
		
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();

		attributeMap.setValue(attr, value);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Shows the dialog before the pause and the send below.
				mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令").sendToTarget();
				
				try {
					// The dialog stays up for 1.5 s before the message is sent.
					Thread.sleep(1500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// Both flags are reset before the send, so only a reply to this send can set
				// mReplied and skip the wait.
				synchronized (mLockedObject) {
					mReplied = false;
					IsTimeOut=false;
				}
				// A false return means the message was not sent, so no wait is made and a failure
				// toast is shown.
				boolean bSendResult =  zytCore.getMessageManager().sendMessage(pm);
				Log.e("发送----消息",bSendResult+"");
				if (!bSendResult) {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败").sendToTarget();
				} else {
					IsTimeOut=false;
					long startTimeStamp = System.currentTimeMillis();
					synchronized (mLockedObject) {
						try {
							// Skips the wait when a reply has already been marked or the activity
							// is destroyed.
							if (!mReplied && IsActivite)
								mLockedObject.wait(WorkConfig.EquipmentTaskTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					long endTimeStamp = System.currentTimeMillis();
					long waitTime = endTimeStamp - startTimeStamp;
					// The wait is skipped or returns early only after a report or onDestroy. A
					// full wait counts as a timeout, and later reports are then dropped by
					// OnReportReceived.
					if (waitTime >= WorkConfig.EquipmentTaskTime) {
						IsTimeOut=true;
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送超时").sendToTarget();
					}
				}
			}
		}).start();
		
	}
	/**
	 * Created as a field, so it is bound to the activity's main looper; every dialog, toast and
	 * button change from the threads goes through here.
	 */
	private Handler mHandler =new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SEND_MESSAGE_START:
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context);
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(true);
				}
				progressDialog.setMessage(msg.obj.toString());
				progressDialog.show();
				break;
			// Updates MainActivity only for set commands, which leave name non-empty.
			case MSG_SEND_MESSAGE_SUCCESS:
				progressDialog.dismiss();
				if (!name.equals("")) {
					MainActivity.SetSecurityText(name);
				}
				Toast.makeText(context, "命令发送成功", Toast.LENGTH_SHORT).show();
				break;
			case MSG_SEND_MESSAGE_FAILED:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			// A label equal to one of the three known statuses highlights its button and is copied
			// to MainActivity; any other label, such as the unknown one, only closes the dialog.
			case MSG_SEARCH_SUCCESS:

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (msg.obj.toString().equals("正常布防")) {
					switchBtn(R.id.security_safe_bufang);
					MainActivity.SetSecurityText("正常布防");
				}

				if (msg.obj.toString().equals("周界布防")) {
					switchBtn(R.id.security_zhoujie_bufang);
					MainActivity.SetSecurityText("周界布防");
				}

				if (msg.obj.toString().equals("未布防")) {
					switchBtn(R.id.security_quxiao_bufang);
					MainActivity.SetSecurityText("未布防");
				}
				break;
			case MSG_SEARCH_FAILED:

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(context, "查询失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Gives one of the three status buttons the selected drawable and makes the other two
	 * transparent; the alarm button is never changed, and any other id does nothing.
	 */
	private void switchBtn(int redId) {
		switch (redId) {
		case R.id.security_zhoujie_bufang:
			btnZhouJie.setBackgroundResource(R.drawable.security_selected);
			btnSafe.setBackgroundColor(Color.parseColor("#00000000"));
			btnQuXiao.setBackgroundColor(Color.parseColor("#00000000"));
			break;
		case R.id.security_safe_bufang:
			btnZhouJie.setBackgroundColor(Color.parseColor("#00000000"));
			btnSafe.setBackgroundResource(R.drawable.security_selected);
			btnQuXiao.setBackgroundColor(Color.parseColor("#00000000"));
			break;
		case R.id.security_quxiao_bufang:
			btnZhouJie.setBackgroundColor(Color.parseColor("#00000000"));
			btnSafe.setBackgroundColor(Color.parseColor("#00000000"));
			btnQuXiao.setBackgroundResource(R.drawable.security_selected);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnReportReceived(ProtocolMessage report) {
		Log.e("OnReportReceived", report.toXml());
		HA_CMDID_E cmd_id = report.getAttr().getCmdId();
			if (!IsTimeOut) {
				if (cmd_id == HA_CMDID_E.HA_CMDID_IAS_READ) {

					synchronized (mLockedObject) {
						mReplied = true;
						mLockedObject.notifyAll();
					}

					// With no error and an empty attribute set, no message is posted.
					if (TextUtils.isEmpty(report.getError())) // 无异常，处理控制返回
					{
						if (!report.getAttr().empty()) {
							String value = report.getAttr().getValue(
									HA_ATTRID_E.HA_ATTRID_IAS_STATUS);
							// The status string is turned into an enum, and one of the four labels
							// is chosen from it for MSG_SEARCH_SUCCESS.
							HA_ATTR_E e_status = zyt.str2ha_attr(value);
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
								mHandler.obtainMessage(MSG_SEARCH_SUCCESS,
										"未知布防").sendToTarget();
							}
						}
					} else {
						mHandler.obtainMessage(MSG_SEARCH_FAILED, "查询失败")
								.sendToTarget();
					}
				} else {
					synchronized (mLockedObject) {
						mReplied = true;
						mLockedObject.notifyAll();
					}

					// A non-empty error text is passed on as the failure toast.
					if (report.getError().isEmpty()) {
						mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS,
								"命令发送成功").sendToTarget();
					} else {
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
								report.getError()).sendToTarget();
					}
				}
			}
	
	}
	
	
	
	
}
