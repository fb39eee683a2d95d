/*
 * Lists gateways found on the local network by a broadcast scan, lets the user pick one, checks
 * its version and then logs in to it. The scan, the login and a timer that starts rescans each run
 * on their own HandlerThread and report back to MainUIHandler on the main thread with message
 * codes: 0 rebuilds the list, 1 means the login succeeded, 2 means it failed, and 3 stands for a
 * refresh click. Each row is a HashMap with the keys label, image, object and version; the handler
 * fills the rows and the adapter draws them. The thread fields also act as busy flags: non-null
 * means that job is running, and the listeners and the timer check them before starting work.
 */
package com.dalravex.smarthome.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrono.assistance.GlobalEntity;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.GatewayInfoEntity;
import com.dalravex.assistance.home.AbstractActivity;
import com.dalravex.assistance.manager.LocalQueryManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.business.LoginBusinessHelper;
import com.dalravex.smarthome.client.AppVersionAction;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class InSideGWListActivity extends AbstractActivity {

	private ZytCore mZytCore;
	/**
	 * Row list, shared by reference with every adapter built in intoAdapter, so message 0 clearing
	 * and refilling it changes what the adapter shows.
	 */
	private List<HashMap<String, Object>> mInSideGwList = new ArrayList<HashMap<String,Object>>();

	private ListView mInSideGWListView;
	private InSideGWListAdapter mGWListAdapter;
	private BootstrapButton mRefreshButton, mGotoButton, mChangeGWButton;
	private TextView mLoading, mLabel;
	private ProgressBar mProgressBar;
	private LocalQueryManager mLocalQueryManager;
	private LinearLayout mGWListcontent;

	private MainUIHandler mUIHander;

	/**
	 * The auto-refresh runnable fires once; refreshGW reposts it after each scan, so while the
	 * activity is visible a scan repeats about 45 s after the previous one ended.
	 */
	private HandlerThread mAutoRefershGwThread;
	private Handler mAutoRefershGwHander;
	private Runnable mAutoRefershRunnable;

	/**
	 * True means the next searchGateways call runs a real broadcast scan; false means it only
	 * redraws the gateways the query manager already holds.
	 */
	private boolean mIsRefresh;
	private HandlerThread mRefreshInSideGWThread;
	private Handler mRefreshInSideGWHander;
	private Runnable mRefreshInSideGWRunnable;

	private HandlerThread mGotoMainThread;
	private Handler mGotoMainHander;
	private Runnable mGotoMainGWRunnable;
	/**
	 * Index of the chosen row in mInSideGwList, or -1 when none is chosen; intoAdapter recomputes
	 * it by matching label after every rebuild.
	 */
	private int mPosition = -1;
	/**
	 * Text of the last row the user clicked, kept across rebuilds so the same gateway can be
	 * checked again.
	 */
	private String label = "";
	/**
	 * Delay in milliseconds before the auto-refresh runnable runs.
	 */
	private final int mStartTime = 45000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setWindowAnim(1);
		mZytCore = ServiceUtil.getService().getZytCore();
		mIsRefresh = getIntent().getBooleanExtra("isRefresh", false);
		setContentView(R.layout.zyt_layout_gw_list);

		this.mLocalQueryManager = this.mZytCore.getNetworkManager();

		this.mGWListcontent = (LinearLayout) this
				.findViewById(R.id.listcontent);
		this.mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		this.mInSideGWListView = (ListView) this
				.findViewById(R.id.zyt_listview);
		this.mInSideGWListView
				.setEmptyView(findViewById(R.id.zyt_empty));
		this.mRefreshButton = (BootstrapButton) this
				.findViewById(R.id.refershButton);
		this.mGotoButton = (BootstrapButton) this
				.findViewById(R.id.gotoButton);
		this.mLoading = (TextView) this.findViewById(R.id.logining);
		this.mLoading.setVisibility(View.GONE);
		this.mLabel = (TextView) this.findViewById(R.id.label);
		this.mRefreshButton
				.setOnClickListener(this.refreshClickListener);
		this.mGotoButton.setOnClickListener(this.gotoClickListener);
		this.mInSideGWListView
				.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mChangeGWButton = (BootstrapButton)this.findViewById(R.id.changeGWList);
		mChangeGWButton
		.setOnClickListener(this.changeGWListClickListener);
		
		mLoading.setText("正在查询内网网关,请稍后...");
		mLabel.setText("内网网关列表");
		mChangeGWButton.setText("切换外网网关");

		// The handler must exist before the next two calls, because both can lead to messages
		// being sent to it.
		this.mUIHander = new MainUIHandler(getMainLooper());
		// Without the isRefresh extra the first real scan waits 45 s; with it the runnable is
		// posted at once, but it sends message 3 only if no scan or login thread exists when it
		// runs.
		AutoRefreshGWList(!mIsRefresh);
		searchGateways();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// onPause cleared the auto-refresh thread, so this builds a new one and posts the runnable
		// without delay, giving an immediate rescan on return.
		AutoRefreshGWList(false);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Quitting each looper drops its pending runnables, and nulling the field lets the next
		// start build a fresh thread.
		if (mAutoRefershGwThread != null) {
			mAutoRefershGwHander.getLooper().quit();
			mAutoRefershGwThread.quit();
			mAutoRefershGwThread.interrupt();
			mAutoRefershGwThread = null;
		}

		if (mRefreshInSideGWThread != null) {
			mRefreshInSideGWThread.getLooper().quit();
			mRefreshInSideGWThread.quit();
			mRefreshInSideGWThread.interrupt();
			mRefreshInSideGWThread = null;
			// The interrupt wakes the scan runnable from its sleep, and its catch block returns
			// without sending message 0, so the refresh button is re-enabled here instead.
			mRefreshButton.setEnabled(true);
		}

		if (null != mGotoMainThread) {
			mGotoMainHander.getLooper().quit();
			mGotoMainThread.quit();
			mGotoMainThread.interrupt();
			mGotoMainThread = null;
		}
	}

	/**
	 * Builds the thread only when none exists; a call while one is alive does nothing, whatever
	 * isDelayed is.
	 */
	private synchronized void AutoRefreshGWList(Boolean isDelayed) {
		if (mAutoRefershGwThread == null
				|| mAutoRefershGwThread.isInterrupted()) {
			mAutoRefershRunnable = new Runnable() {
				@Override
				public void run() {
					// Sends the refresh only when neither a scan nor a login thread is alive;
					// otherwise this run does nothing.
					if (((null == mRefreshInSideGWThread || mRefreshInSideGWThread
							.isInterrupted()))
							&& ((null == mGotoMainThread || mGotoMainThread
									.isInterrupted()))) {
						// Message 3 clicks the refresh button on the UI thread, so an automatic
						// scan passes the same checks as a user tap.
						mUIHander.sendEmptyMessage(3);
						Log.i("DalraVex", "自动启动查询内网网关");
					}
				}
			};

			mAutoRefershGwThread = new HandlerThread(
					"DalraVex.AutoRefresh.GW.List");
			mAutoRefershGwThread.start();
			mAutoRefershGwHander = new Handler(
					mAutoRefershGwThread.getLooper());

			if (isDelayed) {
				this.mAutoRefershGwHander
						.postDelayed(mAutoRefershRunnable, mStartTime);
			} else {
				this.mAutoRefershGwHander.post(mAutoRefershRunnable);
			}
		}
	}

	private void intoAdapter() {
		this.mGWListAdapter = new InSideGWListAdapter(
				this.mInSideGwList);
		this.mInSideGWListView.setAdapter(this.mGWListAdapter);
		this.mInSideGWListView
				.setOnItemClickListener(this.listener);
		
		mChangeGWButton.setVisibility(View.VISIBLE);
		
		mPosition = -1;
		for (int i = 0;i<mInSideGwList.size();i++) {
			if (mInSideGwList.get(i).get("label").toString()
					.equalsIgnoreCase(label)) {
				mPosition = i;
				
				this.mInSideGWListView.setItemChecked(i, true);
				this.mInSideGWListView.setSelection(i);
			}
		}
		
		if (this.mGWListAdapter != null) {
			this.mGWListAdapter.notifyDataSetChanged();
			
			// The completion notice shows only after a scan begun by a refresh; clearing the flag
			// makes later searches without a click redraw only.
			if (mIsRefresh) {
				ServiceUtil.sendMessageState(this, "info", "刷新内网网关完成");
				mIsRefresh = false;
			}
		}
		
	}

	/**
	 * Blocking call, run on the login thread; it is true only when the result code equals code1.
	 */
	private boolean loginSystem(GatewayInfoEntity gatewayInfoEntity) {
		return LoginBusinessHelper.login(this, gatewayInfoEntity.getIP(), gatewayInfoEntity.getUserName()).getCode() == LoginBusinessHelper.UILoginCode.code1;
	}

	/**
	 * Runs one broadcast scan on its own thread. Callers reach it through searchGateways(), which has
	 * already disabled the refresh button.
	 */
	private synchronized void refreshGW() {
		// A second call while a scan thread exists posts nothing.
		if (this.mRefreshInSideGWThread == null
				|| this.mRefreshInSideGWThread.isInterrupted()) {
			this.mRefreshInSideGWThread = new HandlerThread("DalraVex.Refresh");
			this.mRefreshInSideGWThread.start();
			this.mRefreshInSideGWHander = new Handler(
					this.mRefreshInSideGWThread.getLooper());
			
			mRefreshInSideGWRunnable = new Runnable() {
				@Override
				public void run() {
					try {
						// 刷新得到网关信息
						InSideGWListActivity.this.mLocalQueryManager
								.startIPBroadCast();
						// Listens for a third of the configured broadcast time, for example 1000
						// ms when it is 3000 ms; replies collected in that window are what message
						// 0 reads back.
						Thread.sleep(GlobalEntity.getBROADCAST_TIME() / 3);
						InSideGWListActivity.this.mLocalQueryManager
								.stopIPBroadCast();

						// Removing before posting keeps a single pending copy of the auto-refresh
						// runnable, timed from the end of this scan.
						if (null != InSideGWListActivity.this.mAutoRefershGwThread
								&& !InSideGWListActivity.this.mAutoRefershGwThread
										.isInterrupted()) {
							try {
								InSideGWListActivity.this.mAutoRefershGwHander
										.removeCallbacks(InSideGWListActivity.this.mAutoRefershRunnable);
							} catch (Exception e) {
							}

							InSideGWListActivity.this.mAutoRefershGwHander
									.postDelayed(
											InSideGWListActivity.this.mAutoRefershRunnable,
											mStartTime);
						}

						// 并且刷新下列表
						InSideGWListActivity.this.mUIHander.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						// Reached when onPause, onDestroy or message 0 interrupts the sleep: the
						// broadcast is stopped and no list update is sent.
						InSideGWListActivity.this.mLocalQueryManager
								.stopIPBroadCast();
						return;
					}
				}
			};

			this.mRefreshInSideGWHander.post(mRefreshInSideGWRunnable);
		}
	}

	/**
	 * The refresh button's enabled state works as the lock: a search in progress has it disabled,
	 * so a second call does nothing.
	 */
	private synchronized void searchGateways() {
		if (this.mRefreshButton.isEnabled()) {
			this.mRefreshButton.setEnabled(false);
			this.mGotoButton.setEnabled(false);

			if (this.mIsRefresh) {
				this.mChangeGWButton.setVisibility(View.INVISIBLE);
				this.mLoading.setVisibility(View.VISIBLE);
				this.mProgressBar.setVisibility(View.VISIBLE);
				refreshGW();
			} else {
				this.mRefreshButton.setEnabled(true);
				this.mUIHander.sendEmptyMessage(0);
			}
		}
	}
	
	View.OnClickListener changeGWListClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the internet gateway list; this activity is not finished and stays below it.
			startActivity(new Intent(InSideGWListActivity.this, InternetGWListActivity.class));
		}
	};

	View.OnClickListener gotoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checked in order: a running scan, a login already running, then no selection; each
			// shows an info message and starts nothing.
			if (mRefreshInSideGWThread != null) {
				ServiceUtil.sendMessageState(InSideGWListActivity.this, "info", "正在刷新网关列表,请等待刷新完成后再操作");
			} else if (null != mGotoMainThread) {
				ServiceUtil.sendMessageState(InSideGWListActivity.this, "info", "正在执行,请不要重复点击");
			} else if (mPosition < 0){
				ServiceUtil.sendMessageState(InSideGWListActivity.this, "info", "请先选择网关再加入系统");
			} else {
				
				if (mPosition >= 0) {
					@SuppressWarnings("unchecked")
					GatewayInfoEntity gwInfo = (GatewayInfoEntity) mInSideGwList.get(mPosition).get("object");
					// A row without a GatewayInfoEntity has nothing to log in with, so it is
					// treated as no selection.
					if (gwInfo == null) {
						ServiceUtil.sendMessageState(InSideGWListActivity.this, "info", "请先选择网关再加入系统");
						return ;
					}
				}
				
				String gwVersion = mInSideGwList.get(mPosition).get("version").toString();
				Log.e("InSideGWListActivity gwVersion", "网关版本："+gwVersion);
				// An outdated gateway only gets a message; no login thread is started.
				boolean versionOk = AppVersionAction.instance.checkGWVersion(InSideGWListActivity.this, gwVersion);
				if (!versionOk) {
					ServiceUtil.sendMessageState(InSideGWListActivity.this, "info", "请切换外网网关，登录系统，进行版本更新");
				} else {
					// The join button stays disabled until message 2 or message 0 enables it
					// again.
					mGotoButton.setEnabled(false);
					mChangeGWButton.setVisibility(View.INVISIBLE);
					mProgressBar.setVisibility(View.VISIBLE);

					if (mGotoMainThread == null
							|| mGotoMainThread.isInterrupted()) {
						mGotoMainThread = new HandlerThread("DalraVex.goto");
						mGotoMainThread.start();

						mGotoMainHander = new Handler(mGotoMainThread
								.getLooper());
						mGotoMainGWRunnable = new Runnable() {
							@Override
							public void run() {
								@SuppressWarnings("unchecked")
								GatewayInfoEntity gwInfo = (GatewayInfoEntity) mInSideGwList.get(mPosition).get("object");
								boolean result = loginSystem(gwInfo);
								if (result) {
									mUIHander.sendEmptyMessage(1);
								} else {
									// Failure is reported 500 ms later, through message 2.
									mUIHander.sendEmptyMessageDelayed(2, 500);
								}
							}
						};

						mGotoMainHander.post(mGotoMainGWRunnable);
					}
				}
				
			}
		}
	};

	View.OnClickListener refreshClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Forces a real scan and drops the selected index; label is kept so intoAdapter can
			// re-check the same gateway afterwards.
			mIsRefresh = true;
			mPosition = -1;
			searchGateways();
		}
	};

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// getView reads the checked positions for icon and background, so the list is redrawn
			// after the check changes.
			InSideGWListActivity.this.mInSideGWListView
					.setItemChecked(pos, true);
			InSideGWListActivity.this.mInSideGWListView.setSelection(pos);

			if (InSideGWListActivity.this.mGWListAdapter != null) {
				InSideGWListActivity.this.mGWListAdapter.notifyDataSetChanged();
			}

			mPosition = pos;
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(pos);
			// Stored so the choice survives the next list rebuild.
			label = (String)map.get("label");
			
			String gwVersion = map.get("version").toString();
			
			// Only warns; the selection is kept, and the join button repeats this check before
			// logging in.
			if (!AppVersionAction.instance.checkGWVersion(InSideGWListActivity.this, gwVersion)) {
				ServiceUtil.sendMessageState(InSideGWListActivity.this, "info", "请切换外网网关，登录系统，进行版本更新");
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dropping queued messages keeps delayed messages, such as the 500 ms failure message,
		// from running after the activity is destroyed.
		if (null != this.mUIHander) {
			this.mUIHander.removeCallbacksAndMessages(null);
		}

		if (null != this.mAutoRefershGwHander) {
			this.mAutoRefershGwHander.removeCallbacksAndMessages(null);
		}

		// Same teardown as onPause, repeated because onDestroy can run while the threads still
		// exist.
		if (null != this.mAutoRefershGwThread) {
			this.mAutoRefershGwHander.getLooper().quit();
			this.mAutoRefershGwThread.quit();
			this.mAutoRefershGwThread.interrupt();
			this.mAutoRefershGwThread = null;
		}

		if (null != this.mRefreshInSideGWHander) {
			this.mRefreshInSideGWHander.removeCallbacksAndMessages(null);
		}

		if (null != this.mRefreshInSideGWThread) {
			this.mRefreshInSideGWThread.getLooper().quit();
			this.mRefreshInSideGWThread.quit();
			this.mRefreshInSideGWThread.interrupt();
			this.mRefreshInSideGWThread = null;
		}
		
		if (null != this.mGotoMainHander) {
			this.mGotoMainHander.removeCallbacksAndMessages(null);
		}

		if (null != this.mGotoMainThread) {
			this.mGotoMainHander.getLooper().quit();
			this.mGotoMainThread.quit();
			this.mGotoMainThread.interrupt();
			this.mGotoMainThread = null;
		}
	}

	/**
	 * Bound to the main looper, so every branch may touch views.
	 */
	class MainUIHandler extends Handler {
		MainUIHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Rebuilds every row from the query manager's online gateways; the iteration order of
			// that map's values sets the row order.
			if (msg.what == 0) {
				if (null != mInSideGwList) {
					mInSideGwList.clear();
				}

				Map<String, GatewayInfoEntity> gatewayMap = mLocalQueryManager
						.getOnlineGateway();

				if (null != gatewayMap) {
					for (GatewayInfoEntity gatewayInfoEntity : gatewayMap
							.values()) {
						String rowLabel = gatewayInfoEntity.getLabel() + "【"
									+ gatewayInfoEntity.getIP() + "】";
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("label", rowLabel);
						// Name of the unchecked icon, resolved to a resource by IconUtil in
						// getView.
						map.put("image", "guide_gw_list_unchecked");
						map.put("object", gatewayInfoEntity);
						map.put("version", gatewayInfoEntity.getGWVersion());
						mInSideGwList.add(map);
					}
				}

				mGWListcontent.setVisibility(View.VISIBLE);
				mLoading.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				intoAdapter();

				mRefreshButton.setEnabled(true);
				mGotoButton.setEnabled(true);
				
				// The scan has finished, so the refresh and join threads are torn down. This lets
				// the join button and searchGateways() start new ones.
				if (null != mRefreshInSideGWThread) {
					mRefreshInSideGWHander.getLooper().quit();
					mRefreshInSideGWThread.quit();
					mRefreshInSideGWThread.interrupt();
					mRefreshInSideGWThread = null;
				}

				if (null != mGotoMainThread) {
					mGotoMainHander.getLooper().quit();
					mGotoMainThread.quit();
					mGotoMainThread.interrupt();
					mGotoMainThread = null;
				}
			} else if (msg.what == 1 || msg.what == 2) {
				// Success opens the main screen by intent action with FLAG_ACTIVITY_CLEAR_TOP and
				// closes this list.
				if (msg.what == 1) {
					Intent intent = new Intent();
					intent.setAction("com.dalravex.goto.main.activity");
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					// Failure rebuilds the list through message 0 and restores the controls hidden
					// by the join click.
					mUIHander.sendEmptyMessage(0);
					mChangeGWButton.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.GONE);
					mGotoButton.setEnabled(true);

					if (null != mGotoMainThread) {
						mGotoMainHander.getLooper().quit();
						mGotoMainThread.quit();
						mGotoMainThread.interrupt();
						mGotoMainThread = null;
					}
				}
			} else if (msg.what == 3) {
				// Runs refreshClickListener, which sets mIsRefresh and scans only if the refresh
				// button is enabled.
				mRefreshButton.callOnClick();
			}

		}
	}

	/**
	 * Cached child views of one row, stored in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView text;
		ImageView icon;
	}

	/**
	 * Reads rows from the list it was given; item ids are simply positions.
	 */
	class InSideGWListAdapter extends BaseAdapter {
		List<HashMap<String, Object>> list;

		InSideGWListAdapter(
				List<HashMap<String, Object>> mGWList) {
			this.list = mGWList;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates only when no recycled view is offered; otherwise the holder comes from the
			// tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						InSideGWListActivity.this).inflate(
						R.layout.zyt_layout_gw_list_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.label);
				holder.icon = (ImageView) convertView.findViewById(R.id.image);

				convertView.setBackgroundResource(R.drawable.zyt_drawable_in_side_list_item_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (null != this.list.get(position).get("image")) {
				holder.icon.setVisibility(View.VISIBLE);

				// With single choice mode at most one position is checked; that row gets the
				// checked icon and a highlighted background, all others the row's own icon.
				if (InSideGWListActivity.this.mInSideGWListView
						.getCheckedItemPositions().get(position)) {
					holder.icon
							.setImageResource(IconUtil
									.get_ImageRSID(
											InSideGWListActivity.this,
											String.valueOf("guide_gw_list_checked")));
					convertView.setBackgroundResource(R.color.zyt_tabContent_background);
				} else {
					holder.icon
							.setImageResource(IconUtil
									.get_ImageRSID(
											InSideGWListActivity.this,
											String.valueOf(this.list.get(
													position).get("image"))));
					convertView.setBackgroundResource(R.color.zyt_activity_background);
				}
			}

			// Text color is set on every bind because recycled views are reused across positions.
			holder.text.setTextColor(getResources().getColor(R.color.zyt_color_black));
			holder.text.setText(String.valueOf(this.list.get(position).get(
					"label")));
			return convertView;
		}

	}
	
}
