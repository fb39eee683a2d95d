/*
 * Drives a home security screen that shows the current alarm state and lets the user arm perimeter
 * or home mode, disarm, or cancel an alarm. Arming is sent at once, while disarm and alarm cancel
 * first require a password from the numeric keypad, checked against an MD5 value stored in the
 * device config. Each command goes through action(), which sends a request on a background
 * HandlerThread and then waits on mLockedObject until OnReportReceived notifies it or the timeout
 * passes. Results reach SecurityMessageHandler on the main looper as message codes 1 (status
 * read), 2 (set acknowledged), 3 (password entered) and 10 (stop the worker thread).
 * pendingOperation carries the chosen action from the click, through the password check, to the
 * reply.
 */
package com.dalravex.smarthome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.client.NkManager;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.home.IHomeFragmentActive;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ContextDependentUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentHomeSecurity extends Fragment implements
		IMessageSendListener, IHomeFragmentActive {

	/**
	 * Set in onCreate and used by both the worker runnable in action() and the password check in
	 * the handler.
	 */
	private ZytCore mZytCore;
	private View loadingView;
	private BootstrapButton buttonBack, buttonRefresh;
	private LinearLayout securityContent, securityPasswordContent;
	private ImageButton securityAlermCancel, securityClose, securityAround,
			securityFamily;
	private TextView lable;
	private DisplayMetrics dm;

	private ListView mListView;
	private PopupWindow pop;

	/**
	 * Set to true when a command is queued and cleared when the worker's wait ends or in
	 * onDestroy; together with the thread being null it decides whether action() accepts a new
	 * command.
	 */
	private boolean isTaskRun = false;
	private HandlerThread mHomeSecurityActionThread;
	private Handler mHomeSecurityActionHandler;
	/**
	 * Monitor the worker thread waits on after sending a request; OnReportReceived and onDestroy
	 * notify it to end the wait early.
	 */
	private Object mLockedObject = new Object();

	/**
	 * Menu rows for the refresh popup, filled by initData; their order must match the positions 0,
	 * 1 and 2 handled in the popup's item click listener.
	 */
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	// 安防处理类
	protected SecurityMessageHandler mMessageHandler;

	/**
	 * Pending action: -1 cancels the alarm (also the value after a set reply), 1 disarms, 2 arms
	 * perimeter mode and 3 arms home mode; read by handler codes 2 and 3.
	 */
	int pendingOperation = -1;
	/**
	 * Last status text shown, restored to the label when the password view is left.
	 */
	private String securityStatus = "";

	/**
	 * 30 second lock timer ticking once a second; with 12400 ms left, integer division shows 12 on
	 * the back button. When it runs out it closes any popup and returns to the status view.
	 */
	CountDownTimer tim = new CountDownTimer(30000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			buttonBack.setText(millisUntilFinished / 1000 + "秒后锁定");
		}

		@Override
		public void onFinish() {
			if (pop != null)
				pop.dismiss();
			enteringSecurity();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 收集此端点报告的消息
		MessageManager.register(
				HA_CMDID_E.HA_CMDID_IAS.toString(), this);
		// Bound to the main looper so updates sent from the worker thread and from report
		// callbacks run on the UI thread.
		mMessageHandler = new SecurityMessageHandler(Looper.getMainLooper());
		mZytCore = ServiceUtil.getService().getZytCore();
		// onCreate runs once per instance, so the menu list holds exactly the three rows added
		// here.
		initData();
	}

	@Override
	public void onStart() {
		// Reads the stored state each time the fragment starts; a reply carrying a status value is
		// shown through handler code 1.
		super.onStart();
		// 进入安防设备详情读取存储的当前安防状态
		action(HA_CMDID_E.HA_CMDID_IAS_READ,
				HA_ATTRID_E.HA_ATTRID_INVALID, "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		View view_layout = inflater.inflate(
				R.layout.zyt_layout_home_security, container,
				false);

		securityContent = (LinearLayout) view_layout
				.findViewById(R.id.securityContent);
		securityPasswordContent = (LinearLayout) view_layout
				.findViewById(R.id.securityPasswordContent);
		securityAlermCancel = (ImageButton) view_layout
				.findViewById(R.id.securityAlarm);
		securityClose = (ImageButton) view_layout
				.findViewById(R.id.securityClose);
		securityAround = (ImageButton) view_layout
				.findViewById(R.id.securityAround);
		securityFamily = (ImageButton) view_layout
				.findViewById(R.id.securityFamily);
		loadingView = view_layout
				.findViewById(R.id.loading_load);
		buttonBack = (BootstrapButton) view_layout
				.findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(clickListenerBack);

		// The shorter screen side is used so the buttons fit in either orientation; for example,
		// 1080x1920 gives 1080, and a phone then gets 432 px square buttons (1080 * 2 / 5).
		int width = 0;
		if (dm.widthPixels > dm.heightPixels)
			width = dm.heightPixels;
		else
			width = dm.widthPixels;

		LinearLayout.LayoutParams params = null;
		if (WorkConfig.isPad) {
			// On a pad, 71 dp is taken off first and each button gets a third of what remains.
			width -= ViewWorkConfig.dip2px(getActivity(), 71);
			params = new LinearLayout.LayoutParams(width / 3, width / 3);
		} else
			params = new LinearLayout.LayoutParams(width * 2 / 5, width * 2 / 5);
		// These margins are raw pixels, not dp.
		params.setMargins(5, 5, 5, 5);

		securityAlermCancel.setLayoutParams(params);
		securityClose.setLayoutParams(params);
		securityAround.setLayoutParams(params);
		securityFamily.setLayoutParams(params);
		securityAlermCancel.setOnClickListener(clickListener);
		securityClose.setOnClickListener(clickListener);
		securityAround.setOnClickListener(clickListener);
		securityFamily.setOnClickListener(clickListener);

		buttonRefresh = (BootstrapButton) view_layout
				.findViewById(R.id.buttonRefresh1);
		// The plus icon is shown only when connected, matching the refresh click handler, which
		// opens the menu only in that case.
		if (ServiceUtil.getService().getZytCore().getMessageManager()
				.isConnected(true)) {
			buttonRefresh.setLeftIcon("fa-plus");
		}
		buttonRefresh.setOnClickListener(clickListenerRefresh);

		lable = (TextView) view_layout
				.findViewById(R.id.lable);
		lable.setText(R.string.zyt_security_hint_password_true);

		// Starts with the status grid and refresh button visible and the password pad and back
		// button hidden.
		setShowView(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
		//初始化密码小键盘
		NkManager.getInstance().initView(getActivity(), view_layout,new NkManager.OnNumberClickListener() {
			@Override
			public void clickedNumber(String password) {
				// The keypad only forwards the entered password as code 3; checking and sending
				// happen in the handler on the main looper.
				Message msg = mMessageHandler.obtainMessage();
				msg.what = 3;
				msg.obj = password;
				mMessageHandler.sendMessage(msg);
			}
		});
		return view_layout;
	}

	@Override
	public void onActive(boolean isUpdated) {

	}

	/**
	 * The arguments set, in order, the status grid, the password pad, the refresh button and the
	 * back button.
	 */
	private void setShowView(int SCVisible, int SPCVisible, int RBtnVisible,
			int BBtnVisible) {
		securityContent.setVisibility(SCVisible);
		securityPasswordContent.setVisibility(SPCVisible);
		buttonRefresh.setVisibility(RBtnVisible);
		buttonBack.setVisibility(BBtnVisible);
	}

	/**
	 * 显示密码输入界面
	 */
	public void returnPassword() {
		// Starts the 30 second lock timer and swaps the status grid for the password pad with the
		// back button showing.
		tim.start();
		setShowView(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		lable.setText("输入密码");
	}

	/**
	 * Leaves the password view: stops the lock timer, restores the status grid and shows the last
	 * known status.
	 */
	private void enteringSecurity() {
		tim.cancel();
		setShowView(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
		lable.setText(securityStatus);
	}

	View.OnClickListener clickListenerBack = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			enteringSecurity();
		}
	};

	View.OnClickListener clickListenerRefresh = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When connected, a menu popup is built on every click; otherwise a click just
			// re-reads the status.
			if (ServiceUtil.getService().getZytCore().getMessageManager()
					.isConnected(true)) {// 如果已连网关
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.zyt_layout_setting_equipment_find_equipment_popup,
						null);
				// 220 dp wide, with -2 being WRAP_CONTENT for the height.
				pop = new PopupWindow(view, ViewWorkConfig.dip2px(
						getActivity(), 220), -2, false);
				mListView = (ListView) view.findViewById(R.id.zyt_listview);
				mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				mListView.setEmptyView(view.findViewById(R.id.zyt_empty));
				HomeSecurityAdapter adapter = new HomeSecurityAdapter(
						getActivity(), list);
				mListView.setAdapter(adapter);
				mListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View itemView, int position, long id) {
								pop.dismiss();
								// Positions follow the row order added in initData.
								switch (position) {
								case 0:
									refresh();
									break;
								case 1:
									replaceFragment(
											FragmentHomeSecurityChangePass.class
													.getName(), "修改密码");
									break;
								case 2:
									replaceFragment(FragmentHomeSecurityLog.class
											.getName(), "安防日志");
									break;
								default:
									break;
								}
							}
						});
				// A background plus outside touchable lets a touch outside the popup dismiss it.
				pop.setBackgroundDrawable(new BitmapDrawable());
				pop.setOutsideTouchable(true);
				pop.setFocusable(true);
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					// The popup is shifted 190 dp to the left of the anchor button.
					pop.showAsDropDown(v,
							ViewWorkConfig.dip2px(getActivity(), -190), 0);
				}
			} else
				refresh();
		}
	};

	public void initData() {
		addListViewItem(list, "刷新安防状态",
				"zyt_security_refresh");
		addListViewItem(list, "修改密码", "zyt_security_update");
		addListViewItem(list, "查看日志", "zyt_security_look");
	}

	private void addListViewItem(List<HashMap<String, Object>> lst,
			String label, String image) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("label", label);
		map.put("image", image);
		lst.add(map);
	}

	/**
	 * Sends the same status read as onStart.
	 */
	public void refresh() {
		action(HA_CMDID_E.HA_CMDID_IAS_READ,
				HA_ATTRID_E.HA_ATTRID_INVALID, "");
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Alarm cancel and disarm only record the pending action and open the password pad;
			// their commands are sent after a correct password. Both arming buttons send at once
			// and record which state to show when the reply comes.
			if (v.getId() == R.id.securityAlarm) {
				// 解除报警
				pendingOperation = -1;
				returnPassword();
			} else if (v.getId() == R.id.securityClose) {
				// 撤防处理
				pendingOperation = 1;
				returnPassword();
			} else if (v.getId() == R.id.securityAround) {
				// 周界布防
				action(HA_CMDID_E.HA_CMDID_IAS_SET,
						HA_ATTRID_E.HA_ATTRID_IAS_STATUS,
						zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_AROUND));
				pendingOperation = 2;
			} else {
				// 家居布防
				action(HA_CMDID_E.HA_CMDID_IAS_SET,
						HA_ATTRID_E.HA_ATTRID_IAS_STATUS,
						zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_NORMAL));
				pendingOperation = 3;
			}
		}
	};

	/**
	 * 跳转至其它界面(修改密码，安防日志)
	 * 
	 * @param className
	 * @param label
	 */
	private void replaceFragment(String className, String label) {
		// Builds the target fragment by class name, passes the title as the "label" argument and
		// replaces the fragmentContent container. commitAllowingStateLoss lets the commit go
		// through even after the activity state is saved.
		Fragment mFragment = Fragment.instantiate(getActivity(), className);
		Bundle bundle = new Bundle();
		bundle.putString("label", label);
		mFragment.setArguments(bundle);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
						R.anim.push_left_in, R.anim.push_left_out);
		ft.replace(R.id.fragmentContent, mFragment);
		ft.commitAllowingStateLoss();
	}

	@SuppressLint("HandlerLeak")
	private class SecurityMessageHandler extends Handler {
		SecurityMessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// The loading spinner is hidden on every message, whatever its code.
			loadingView.setVisibility(View.GONE);

			/* 任务完成，结束任务线程 */
			if (msg.what == 10) {
				// Code 10 stops the worker thread and clears the field, so the next action()
				// creates a new thread.
				if (mHomeSecurityActionThread != null) {
					mHomeSecurityActionThread.getLooper().quit();
					mHomeSecurityActionThread.quit();
					mHomeSecurityActionThread.interrupt();
					mHomeSecurityActionThread = null;
				}
			}
			// Any status other than home or perimeter arming counts as not armed. When armed, only
			// the disarm button is enabled; when not armed, both arming buttons are enabled and
			// disarm is disabled.
			if (msg.what == 1) {
				String value = msg.obj.toString();
				HA_ATTR_E e_status = zyt.str2ha_attr(value);
				if (e_status == HA_ATTR_E.HA_ATTR_IAS_NORMAL) {
					// 家居布防
					securityStatus = getActivity().getResources().getString(
							R.string.zyt_security_content_item_family);
					setSecurityBtnEnabled(false, true, false, securityStatus);
				} else if (e_status == HA_ATTR_E.HA_ATTR_IAS_AROUND) {
					// 周界布防
					securityStatus = getActivity().getResources().getString(
							R.string.zyt_security_content_item_around);
					setSecurityBtnEnabled(false, true, false, securityStatus);
				} else {
					// 未布防
					securityStatus = getActivity().getResources().getString(
							R.string.zyt_security_content_item_not_deployment);
					setSecurityBtnEnabled(true, false, true, securityStatus);
				}

			} else if (msg.what == 2) {
				// The reply had no status value, so the new state comes from the recorded action;
				// -1 (alarm cancel) matches no case and changes nothing before the reset.
				switch (pendingOperation) {
				case 1:// 撤防
					securityStatus = getActivity().getResources().getString(
							R.string.zyt_security_content_item_not_deployment);
					setSecurityBtnEnabled(true, false, true, securityStatus);
					break;
				case 2:// 周界
					securityStatus = getActivity().getResources().getString(
							R.string.zyt_security_content_item_around);
					setSecurityBtnEnabled(false, true, false, securityStatus);
					break;
				case 3:// 家居布防
					securityStatus = getActivity().getResources().getString(
							R.string.zyt_security_content_item_family);
					setSecurityBtnEnabled(false, true, false, securityStatus);
					break;
				}
				pendingOperation = -1;
			}
			// 用户输入密码
			else if (msg.what == 3) {
				// The stored value is compared ignoring case with the MD5 of the input, so upper
				// and lower case hex digests both match.
				String password = (String) msg.obj;
				String security_password = mZytCore.getConfigManager()
						.getDeviceConfig().getSystemNodeValue("security");
				// 将用户输入的密码md5加密
				String input_md5pass = ContextDependentUtils.MD5(password);
				if (security_password.equalsIgnoreCase(input_md5pass)) {
					// 密码输入正确
					lable.setText(securityStatus);
					tim.cancel();
					setShowView(View.VISIBLE, View.GONE, View.VISIBLE,
							View.GONE);
					// The spinner stays visible while the command is in flight and is hidden by
					// the next handler message.
					loadingView.setVisibility(View.VISIBLE);
					// 解除报警
					if (pendingOperation == -1)
						action(HA_CMDID_E.HA_CMDID_IAS_ALERM_CANCEL,
								HA_ATTRID_E.HA_ATTRID_INVALID, "");
					else if (pendingOperation == 1)
						// 处理撤防事件
						action(HA_CMDID_E.HA_CMDID_IAS_SET,
								HA_ATTRID_E.HA_ATTRID_IAS_STATUS,
								zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_CANCEL));
				} else
					// 密码输入错误
					ServiceUtil.sendMessageState(getActivity(), "error",
							getString(R.string.security_input_password_err));

				// The keypad is cleared and enabled again after both correct and wrong passwords.
				NkManager.getInstance().clearPassword(); // 清除密码
				NkManager.getInstance().setNumberKeyboardEnabled(true)
				;// 使小键盘有效
			}
		}
	}

	/**
	 * 处理安防按钮是否有效
	 * 
	 * @param securityFamilyEnabled
	 *            家居布防按钮是否有效
	 * @param securityCloseEnabled
	 *            撤防按钮是否有效
	 * @param securityAroundEnabled
	 *            周界布防按钮是否有效
	 * @param status
	 *            当前安防状态
	 */
	private void setSecurityBtnEnabled(boolean securityFamilyEnabled,
			boolean securityCloseEnabled, boolean securityAroundEnabled,
			String status) {
		// The alarm cancel button is not touched here and keeps its own enabled state.
		securityFamily.setEnabled(securityFamilyEnabled);
		securityClose.setEnabled(securityCloseEnabled);
		securityAround.setEnabled(securityAroundEnabled);
		lable.setText(status);
	}

	/**
	 * 开启线程处理安防任务
	 * 
	 * @param e_cmd_id
	 * @param attr_id
	 * @param value
	 */
	private void action(final HA_CMDID_E e_cmd_id,
			final HA_ATTRID_E attr_id, final String value) {
		// A command is accepted only when no task is running or no worker thread exists; otherwise
		// only a busy message is shown. The runnable runs 100 ms later, sends the request, then
		// waits up to EquipmentTaskTime for a reply.
		if (!isTaskRun || mHomeSecurityActionThread == null) {
			isTaskRun = true;
			// 只在第一次创建线程对象，并启动它
			if (mHomeSecurityActionThread == null) {
				// Created again after code 10 or onDestroy has set the field to null.
				mHomeSecurityActionThread = new HandlerThread(
						"DalraVex.SecurityActionThread");
				mHomeSecurityActionThread.start();
				mHomeSecurityActionHandler = new Handler(
						mHomeSecurityActionThread.getLooper());
			}
			// 将任务放在线程里实现
			mHomeSecurityActionHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 构造设置安防报文
					ProtocolMessage request = new ProtocolMessage(
							MSG_TYPE_E.MSG_REQUEST);
					ControlXML attributeMap = request.getAttrEditable();
					attributeMap.setCmdId(e_cmd_id);
					attributeMap.setValue(attr_id, value);
					// 发送报文
					mZytCore.getMessageManager()
							.sendMessage(request);

					// wait releases the monitor so OnReportReceived can notify it. Because wait
					// returns the same way on timeout and on notify, the elapsed time decides:
					// with a 5000 ms limit, a reply at 1200 ms gives 1200 and no timeout message,
					// while no reply gives at least 5000.
					synchronized (mLockedObject) {
						try {
							long start = System.currentTimeMillis();
							mLockedObject.wait(WorkConfig.EquipmentTaskTime);
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								ServiceUtil
										.sendMessageState(
												getActivity(),
												"info",
												getString(R.string.security_msg_reader_timeout));
							}

							isTaskRun = false;
							mLockedObject.notify();
							// Whether it timed out or not, the worker asks the handler to stop its
							// thread once the wait is over.
							mMessageHandler
									.sendEmptyMessage(10);
						} catch (InterruptedException e) {
						}
					}
				}
			}, 100); // 延迟100毫秒运行
		} else {
			ServiceUtil.sendMessageState(getActivity(),
					"app_message_seeding");
		}
	}

	@Override
	public void OnReportReceived(ProtocolMessage report) {
		// Only reports whose command belongs to the IAS group are handled. Each one wakes the
		// worker and stops its thread. Then an error text is shown as an error, a status value
		// goes to code 1 with a read success message, a non-empty reply without status goes to
		// code 2, and an empty reply adds nothing more.
		HA_CMDID_E cmd_id = report.getAttr().getCmdId();
		HA_CMDID_E big_id = zyt.get_big_cmd(cmd_id);
		if (big_id == HA_CMDID_E.HA_CMDID_IAS) {
			// 唤醒等待回应的任务线程
			synchronized (mLockedObject) {
				mLockedObject.notify();
			}
			mMessageHandler.sendEmptyMessage(10);
			if (report instanceof ProtocolMessage) {
				if (TextUtils.isEmpty(report.getError())) {
					if (!report.getAttr().empty()) {
						String value = report.getAttr().getValue(
								HA_ATTRID_E.HA_ATTRID_IAS_STATUS);
						if (!TextUtils.isEmpty(value)) {
							Message msg = mMessageHandler.obtainMessage();
							msg.obj = value;
							msg.what = 1;
							mMessageHandler.sendMessage(msg);// 将消息传进处理类、
							ServiceUtil
									.sendMessageState(
											getActivity(),
											"info",
											getString(R.string.security_msg_reader_ok));
						} else {
							Message msg = mMessageHandler.obtainMessage();
							msg.what = 2;
							mMessageHandler.sendMessage(msg);
							ServiceUtil.sendMessageState(getActivity(),
									"app_message_ok");
						}
					}
				} else {
					ServiceUtil.sendMessageState(getActivity(), "error",
							report.getError());
				}
			}
		}
	}

	/**
	 * Builds menu rows from the shared list maps, showing the "label" text and an icon resource
	 * looked up by the "image" name, and highlights the row checked in the single-choice list.
	 */
	public class HomeSecurityAdapter extends BaseAdapter {
		List<HashMap<String, Object>> list;

		Context context;

		public HomeSecurityAdapter(Context context,
				List<HashMap<String, Object>> list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflated rows keep a ViewHolder in their tag so recycled rows skip the findViewById
			// lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_info_item, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.image.setVisibility(View.VISIBLE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.label.setText(list.get(position).get("label").toString());

			holder.image
					.setImageResource(IconUtil.get_ImageRSID(context, String
							.valueOf(list.get(position).get("image"))));

			// Rows missing from the checked positions array read as false and get the normal
			// selector background.
			if (mListView.getCheckedItemPositions().get(position)) {
				convertView
						.setBackgroundResource(R.color.zyt_tabText_click);
			} else {
				convertView
						.setBackgroundResource(R.drawable.zyt_list_selector_background);
			}
			return convertView;
		}

	}

	/**
	 * Holds the row views cached in each row's tag by the adapter.
	 */
	static class ViewHolder {
		TextView label;
		ImageView image;
		boolean isSelete;
	}

	/**
	 * Teardown stops the timer, clears the task flag and wakes any waiting worker so it can
	 * finish, stops the thread, unregisters from report delivery, and drops queued handler
	 * messages so no UI update runs after destruction.
	 */
	@Override
	public void onDestroy() {
		Log.e("DalraVex", "释放FragmentHomeSecurity对象");
		tim.cancel();
		synchronized (mLockedObject) {

			isTaskRun = false;
			mLockedObject.notifyAll();
		}
		if (mHomeSecurityActionThread != null) {
			mHomeSecurityActionThread.getLooper().quit();
			mHomeSecurityActionThread.quit();
			mHomeSecurityActionThread.interrupt();
			mHomeSecurityActionThread = null;
		}
		// 停止注册
		MessageManager.remove(HA_CMDID_E.HA_CMDID_IAS
				.toString(), this);
		super.onDestroy();
		try {
			mMessageHandler.removeCallbacksAndMessages(null);
		} catch (Exception ex) {
		}
	}
}
