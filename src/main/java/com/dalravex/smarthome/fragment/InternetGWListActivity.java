/*
 * Shows the account's internet gateways in a single-choice list and lets the user refresh it, go
 * back, or enter the main screen with the chosen gateway. Each slow job runs on its own
 * HandlerThread: one for loading the list, one as the auto-refresh timer, and one for entering.
 * The non-null load and enter thread fields also act as busy flags that the button listeners check
 * before starting anything. Background work reports back through MainUIHandler on the main looper:
 * message 0 ends a load, message 1 ends an enter attempt, and message 3 makes the main thread
 * click refresh. Rows live in mInternetGwList, which is replaced in place on the main thread and
 * shared with the adapter, and each load rearms the auto-refresh timer for another 45 seconds.
 */
package com.dalravex.smarthome.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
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

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.SCSystem;
import com.solrono.assistance.SCSystemDevice;
import com.solrono.assistance.SystemConfig;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.home.AbstractActivity;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.HttpMessageEntity;
import com.dalravex.smarthome.client.HttpServer;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InternetGWListActivity extends AbstractActivity {

	private BootstrapButton mChangeGWButton;
	private BootstrapButton mRefreshButton;
	private BootstrapButton mGotoButton;
	private TextView mLoading;
	private TextView label;
	private ProgressBar mProgressBar;
	private InternetGWListAdapter mGWListAdapter;
	private ListView mInternetGWListView;
	/**
	 * Non-null while a list load runs; the listeners and the auto-refresh runnable treat it as
	 * busy, and message 0 quits it and clears it.
	 */
	private HandlerThread mRefreshInternetGWThread;
	private Handler mRefreshInternetGWHander;
	private Runnable mRefreshInternetGWRunnable;

	/**
	 * Timer thread whose only job is to run mAutoRefershRunnable, which asks the main thread for a
	 * refresh.
	 */
	private HandlerThread mAutoRefershGwThread;
	private Handler mAutoRefershGwHander;
	private Runnable mAutoRefershRunnable;

	/**
	 * Non-null while an enter attempt runs; message 1 or 0 clears it, and so do onPause and
	 * onDestroy.
	 */
	private HandlerThread mGotoInternetGWThread;
	private Handler mGotoInternetGWHander;
    private Runnable mGotoInternetGWRunnable;

	/**
	 * Credentials read once in onCreate from the app info and used for every server call here;
	 * onDestroy empties them.
	 */
	private String mSessionUser;
	private String mSessionPassword;
	/**
	 * True only for a refresh started through the refresh button: loadDefaultDevices then
	 * re-verifies the account and downloads, and intoAdapter reports completion and clears it.
	 */
	private boolean mIsRefresh = false;
	/**
	 * Label of the last clicked row, used to check the same gateway again after the list is
	 * reloaded.
	 */
	private String selectedLabel = "";
	private MainUIHandler mUIHander;
	/**
	 * Auto-refresh delay in milliseconds: 45 * 1000 = 45000, so 45 seconds.
	 */
	private final int mStartTime = 45 * 1000;
    
    private LinearLayout mGWListcontent;
    
    /**
     * Shared by reference with every adapter built in intoAdapter; it is only changed in place
     * (clear, then addAll) so the adapter keeps seeing the current rows.
     */
    private List<HashMap<String, Object>> mInternetGwList = new ArrayList< HashMap<String,Object> >();
    /**
     * Index of the chosen row. -1 at start and -2 after a refresh both mean no choice, because
     * gotoClickListener rejects any value below 0.
     */
    private int mPosition = -1;
    private String mAppName = "";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zyt_layout_gw_list);

		mGWListcontent = (LinearLayout)findViewById(R.id.listcontent);
		mInternetGWListView = (ListView) findViewById(R.id.zyt_listview);
		mInternetGWListView.setEmptyView(findViewById(R.id.zyt_empty));
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mRefreshButton = (BootstrapButton) findViewById(R.id.refershButton);
		mGotoButton = (BootstrapButton) findViewById(R.id.gotoButton);
		
		mLoading = (TextView) findViewById(R.id.logining);
		label = (TextView) findViewById(R.id.label);
		mLoading.setVisibility(View.GONE);

		mRefreshButton.setOnClickListener(refreshClickListener);
		mGotoButton.setOnClickListener(gotoClickListener);
        
		// Single choice mode makes the ListView track checked positions, which getView reads to
		// draw the checked icon.
		mInternetGWListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		mChangeGWButton = (BootstrapButton) findViewById(R.id.changeGWList);
		mChangeGWButton.setText("返回上一页");
		mChangeGWButton.setOnClickListener(BackLoginClickListener);
		mChangeGWButton.setVisibility(View.VISIBLE);
		mGWListcontent.setVisibility(View.VISIBLE);
		mLoading.setText("正在查询外网网关...");
		label.setText("外网网关列表");
		// Main-looper handler through which the background runnables reach the views.
		mUIHander = new MainUIHandler(getMainLooper());

		//---得到用户信息---//
		mSessionUser = ServiceUtil.getService().getZytCore().getAppInfo().getUser();
		mSessionPassword = ServiceUtil.getService().getZytCore().getAppInfo().getPassword();

		//---启动刷新本地Devices信息线程---//
		AutoRefreshGWList(!mIsRefresh);
		// mIsRefresh is still false here, so the timer above was armed for 45 seconds; this first
		// load reads the local config and, when it ends, pushes that timer back another 45
		// seconds.
		loadGateways();
		return;
	}

	private void updateApp(String title,String content,int loginstate) {
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// onPause cleared the timer thread, so false posts the auto-refresh at once: on return to
		// this screen a refresh starts right away if no load or enter attempt is running.
		AutoRefreshGWList(false);
		return;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		//---清空自动刷新任务线程---//
		if (mAutoRefershGwThread != null)
		{
			// Quitting the looper drops the pending auto-refresh, so nothing fires while the
			// screen is hidden; nulling the field lets AutoRefreshGWList build a new thread in
			// onRestart.
			mAutoRefershGwHander.getLooper().quit();
			mAutoRefershGwThread.quit();
			mAutoRefershGwThread.interrupt();
			mAutoRefershGwThread = null;
		}
		//---清空刷新外网网关线程---//
		if (mRefreshInternetGWThread != null)
		{
			// Clearing the field also clears the busy flag that the buttons check.
			mRefreshInternetGWThread.getLooper().quit();
			mRefreshInternetGWThread.quit();
			mRefreshInternetGWThread.interrupt();
			mRefreshInternetGWThread = null;
		}
		//---清空进入系统线程---//
		if (mGotoInternetGWThread != null)
		{
			mGotoInternetGWThread.getLooper().quit();
			mGotoInternetGWThread.quit();
			mGotoInternetGWThread.interrupt();
			mGotoInternetGWThread = null;
		}
		return;
	}

	//---自动刷新网关列表---//
	private synchronized void AutoRefreshGWList(Boolean isDelayed)
	{
		// Only one timer thread is built; while it exists a call does nothing, so isDelayed
		// matters only for a fresh thread.
		if (mAutoRefershGwThread == null || mAutoRefershGwThread.isInterrupted())
		{
			mAutoRefershRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					// Fires only when neither a load nor an enter attempt is running; otherwise
					// this round is skipped, and a running load reschedules the timer when it
					// ends.
					if ((mRefreshInternetGWThread == null || mRefreshInternetGWThread.isInterrupted())
							&& (mGotoInternetGWThread == null || mGotoInternetGWThread.isInterrupted()))
					{
						// The timer thread must not touch views, so message 3 makes the main
						// thread click refresh, which runs the same busy checks as a user click.
						mUIHander.sendEmptyMessage(3);// 启动刷新自动执行(刷新按钮点击3)
						Log.i("DalraVex", "自动启动查询外网网关");// 启动刷新执行成功
					}
				}
			};
			//---启动自动刷新线程---//
			mAutoRefershGwThread = new HandlerThread("DalraVex.AutoRefresh.GW.List");
			mAutoRefershGwThread.start();
			mAutoRefershGwHander = new Handler(mAutoRefershGwThread.getLooper());
			if (isDelayed)
				mAutoRefershGwHander.postDelayed(mAutoRefershRunnable, mStartTime);
			else
				mAutoRefershGwHander.post(mAutoRefershRunnable);
		}
		return;
	}
	
	private void loadGateways() {
		// Blocks a second load while one runs; the field is cleared only by message 0, onPause or
		// onDestroy.
		if (mRefreshInternetGWThread == null || mRefreshInternetGWThread.isInterrupted())
		{
			mRefreshInternetGWThread = new HandlerThread("DalraVex.RefreshInternetGW");
			mRefreshInternetGWThread.start();
			mRefreshInternetGWHander = new Handler(mRefreshInternetGWThread.getLooper());
			mLoading.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mRefreshInternetGWRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					//---得到Devices列表---//
					SCSystemDevice devices = loadDefaultDevices();
					//---绑定到全局变量---//
					bindTable(devices);
					//---启动自动刷新外网网关List线程定时---//
					if (mAutoRefershGwThread != null && !mAutoRefershGwThread.isInterrupted())
					{
						try
						{
							// Any pending run is removed first so that only one auto-refresh is
							// queued, then the timer restarts from now.
							mAutoRefershGwHander.removeCallbacks(mAutoRefershRunnable);
						}
						catch (Exception e)
						{
						}
						mAutoRefershGwHander.postDelayed(mAutoRefershRunnable, mStartTime);
					}
					// Message 0 is queued after the runnable that bindTable posted to the same
					// main looper, so intoAdapter runs with the new rows already in place.
					mUIHander.sendEmptyMessage(0);
				}
			};
			mRefreshInternetGWHander.post(mRefreshInternetGWRunnable);
		}
	}
	
	private void intoAdapter() {
		// A new adapter is built on each load, but it wraps the same mInternetGwList, so it shows
		// the rows that bindTable posted.
		mGWListAdapter = new InternetGWListAdapter(mInternetGwList);
		mInternetGWListView.setAdapter(mGWListAdapter);
		mInternetGWListView.setOnItemClickListener(listener);
		for (int i=0;i<mInternetGwList.size();i++)
		{
			// selectedLabel holds the label of the last clicked row. After a reload, the row with the
			// same text (case-insensitive) is checked again and mPosition points at it. If several
			// rows match, the last one wins. If none match, mPosition keeps its old value.
			if (mInternetGwList.get(i).get("label").toString().equalsIgnoreCase(selectedLabel))
			{
				mPosition = i;
				mInternetGWListView.setItemChecked(i, true);
				mInternetGWListView.setSelection(i);
			}
		}
		if (mGWListAdapter != null)
		{
			mGWListAdapter.notifyDataSetChanged();
			// The completion notice appears only for loads started through the refresh button, and
			// the flag is then reset.
			if (mIsRefresh)
			{
				ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", "刷新外网网关完成");
				mIsRefresh = false;
			}
		}
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Checking the row makes getView draw it with the checked icon once the adapter is
			// notified.
			mPosition = position;
			mInternetGWListView.setItemChecked(position, true);
			mInternetGWListView.setSelection(position);
			// 点击列表的时候更新adapter,好可视化显示列表内容
			if (mGWListAdapter != null) {
				mGWListAdapter.notifyDataSetChanged();
			}
			Map<String, Object> map = (Map<String, Object>) parent.getAdapter()
					.getItem(position);
			// Kept so intoAdapter can select the same gateway again by its label after a reload.
			selectedLabel = (String) map.get("label");
		}

	};
	
	/**
	 * Runs on the refresh thread and builds the rows, which then replace the content of the list
	 * shared with the adapter on the main thread. A null chain therefore leaves the list empty and
	 * the empty view shows.
	 */
	private synchronized void bindTable(SCSystemDevice dev) {
		final List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		//---devices null---//
		if (dev == null)
		{
			postRows(rows);
			return;
		}
		//---得到网关列表---//
		SCSystemDevice idev;			
		// Walks the device chain through next() until a node reports empty(); each node becomes
		// one row keyed by label, image and object, e.g. label Home with name 12 gives the text
		// Home【12】.
		for (idev = dev; !idev.empty();)
		{
			String gwID = idev.getName();
			String gwLabel = idev.getLabel();
			String label = gwLabel + "【" + gwID + "】";
			HashMap<String, Object> deviceRow = new HashMap<String, Object>();
			deviceRow.put("label", label);
			// Name of the unchecked icon; getView swaps in the checked icon for the selected row.
			deviceRow.put("image", "guide_gw_list_unchecked");
			// The device itself is kept so the enter runnable can later read its name and label.
			deviceRow.put("object", idev);
			rows.add(deviceRow);
			idev = idev.next();
		}
		postRows(rows);
		return;
	}

	private void postRows(final List<HashMap<String, Object>> rows) {
		// The shared list is changed only on the main thread, where the adapter reads it; rows
		// built on the load thread are handed over in this posted runnable.
		mUIHander.post(new Runnable() {
			@Override
			public void run() {
				//clear Table Content
				if (mInternetGwList != null)
				{
					mInternetGwList.clear();
					mInternetGwList.addAll(rows);
				}
				if (mGWListAdapter != null)
					mGWListAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Runs on the load thread and returns the head of a device chain, or null, usually after
	 * showing a message. On a refresh it verifies the account, downloads the device list, and if
	 * that list has rows it returns the first device of the system config. Otherwise the local
	 * config is used as is unless its chain is empty; then the same download is tried when both
	 * credentials are non-empty, and null is returned when either is empty.
	 */
	private SCSystemDevice loadDefaultDevices()
	{
		SCSystemDevice idev;
		if (mIsRefresh)
		{
			HttpMessageEntity hme = HttpServer.Instance.verifyUser(mSessionUser, mSessionPassword, "");
			//---用户登录检查---//
			if (hme == null)
				return null;
			boolean isOk=hme.mSuccess;
			if (!isOk)
			{
				ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", hme.mMessageContent);
				return null;
			}
			else
			{
				// The entity starts as a failure with a network error text, so unless
				// downloadDevices marks it successful, that text is shown and null returned.
				hme = new HttpMessageEntity(false, "获取Devices 列表信息网络连接异常");
				//---下载默认Devices列表---//
				List<Map<String,String>> devices = HttpServer.Instance.downloadDevices(mSessionUser, mSessionPassword, hme);
				if (hme!=null && !hme.mSuccess)
				{
					ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", hme.mMessageContent);
					return null;
				}
				int devicesCount=devices.size();

				if (devicesCount>0)
				{
					SystemConfig isc = ConfigManager.getInstance().getSysConfig();
					SCSystem isc_sys = isc.getSystem();
					// The downloaded count only decides whether to read the config; the chain
					// returned comes from ConfigManager, not from the downloaded list.
					return isc_sys.getFirstDevice();
				}
				else if (devicesCount==0)
				{
					ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", "当前用户没有绑定电器信息，请检查");
					return null;
				}
			}
		}
		else// 默认情况下载默认Devices列表
		{
			//---读取默认的Config文件---//
			SystemConfig sc = ConfigManager.getInstance().getSysConfig();
			SCSystem sc_sys = sc.getSystem();
			idev = sc_sys.getFirstDevice();
			// A non-empty local chain is returned without any server call.
			if (!idev.empty())
				return idev;
			else if (!mSessionUser.equals("") && !mSessionPassword.equals(""))
			{
				//---默认Config xDevices没有,从服务器下载Devices列表---//
				HttpMessageEntity hme = new HttpMessageEntity(false, "获取Devices 列表信息网络连接异常");
				List<Map<String,String>> devices = HttpServer.Instance.downloadDevices(mSessionUser, mSessionPassword, hme);
				if (!hme.mSuccess)
				{
					ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", hme.mMessageContent);
					return null;
				}
				int devicesCount=devices.size();
					
				if (devicesCount>0)
				{
					idev = sc_sys.getFirstDevice();
					return idev;
				}
				else if (devicesCount==0)
				{	
					ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", "当前用户没有绑定电器信息，请检查");
					return null;
				}
				else
				{
					ServiceUtil.exitSystem(InternetGWListActivity.this, true);
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Runs on the enter thread. On success it opens the main screen and closes this one; on
	 * failure it sends message 0 after 500 ms, which rebinds the list and re-enables the enter
	 * button.
	 */
	private synchronized void selectInternetGW(String selectGWID, String selectLabel)
	{
		if (loginSystem(selectGWID, selectLabel))
		{
			Log.e("dalravex", "InterNetGatewaylist 执行网关网络检查");
			//---进入系统---//
			Intent intent = new Intent();
			intent.setAction("com.dalravex.goto.main.activity");
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
		else
		{
			mUIHander.sendEmptyMessageDelayed(0, 500);
		}
	}
	private synchronized boolean loginSystem(String selectGWID, String selectLabel)
	{
	    // Path for the downloaded config: the app files directory plus the gateway id, e.g. id 12
	    // gives <files dir>/12.xml.
	    String path=getFilesDir().getAbsolutePath()+"/"+selectGWID+".xml";
	    // the chosen gateway becomes the current one, its messages go through the cloud with this account
	    ZytCore core = ServiceUtil.getService().getZytCore();
	    core.getAppInfo().setGwid(selectGWID);
	    core.getAppInfo().setGwName(selectLabel);
	    // A RemoteException from the push service ends the attempt as a failure before any config
	    // is downloaded.
	    try {
	        core.getMessageManager().getIPushService().sendDescribe(mSessionUser, mSessionPassword, selectGWID, "", "");
	    } catch (RemoteException e) {
	        return false;
	    }
	    // The config download's result decides whether selectInternetGW enters the main screen.
	    return HttpServer.Instance.downloadConfigEx(selectGWID, mSessionUser, mSessionPassword, core, path);
	}

	View.OnClickListener refreshClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Both thread fields being null means idle; a running load or enter attempt blocks the
			// refresh and shows a message instead.
			if (mRefreshInternetGWThread != null)
				ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", "正在刷新网关列表,请等待刷新完成后再操作");
			else if (mGotoInternetGWThread != null)
				ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", "正在进入主页,请不要点击");
			else
			{
				mIsRefresh = true;
				// -2 means no selection until intoAdapter finds a row matching selectedLabel; if
				// none matches, entering stays blocked until the user picks a row.
				mPosition = -2;
				// The enter button stays disabled until message 0 enables it at the end of the
				// load.
				mGotoButton.setEnabled(false);
				loadGateways();
			}
		}
	};

	View.OnClickListener BackLoginClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (mRefreshInternetGWThread != null)
				ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", "正在刷新网关列表,请等待刷新完成后再操作");
			else if (mGotoInternetGWThread != null)
				ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", "正在进入主页,请不要点击");
			else
			{
				//---清空IConfig user---//
				ServiceUtil.getService().getZytCore().getConfigManager().getSysConfig().clearUser();
				//---清空GlobalApp user---//
				ServiceUtil.getService().getZytCore().getAppInfo().setUser("");
				ServiceUtil.getService().getZytCore().getAppInfo().setPassword("");
				// Finishing happens only after the account has been cleared from both the system
				// config and the app info.
				finish();
			}
			return;
		}
	};

	View.OnClickListener gotoClickListener = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			if (mRefreshInternetGWThread != null)
				ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", "正在刷新网关列表,请等待刷新完成后再操作");
			else if (mGotoInternetGWThread != null)
				ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", "正在执行,请不要重复点击");
			else if (mPosition < 0)
				ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", "请先选择网关再加入系统");
			else
			{				
				mGotoButton.setEnabled(false);
				mProgressBar.setVisibility(View.VISIBLE);

				if (mGotoInternetGWThread == null || mGotoInternetGWThread.isInterrupted())
				{
					mGotoInternetGWThread = new HandlerThread("DalraVex.gotointernet");
					mGotoInternetGWThread.start();
					mGotoInternetGWHander = new Handler(mGotoInternetGWThread.getLooper());
					mGotoInternetGWRunnable = new Runnable()
					{

						@Override
						public void run()
						{
							// Runs on the enter thread and reads the row at mPosition, which was
							// checked to be non-negative before this thread started.
							SCSystemDevice device = (SCSystemDevice)mInternetGwList.get(mPosition).get("object");
							if (!device.empty())
							{
								String selectGWID = device.getName();
								String selectLabel = device.getLabel();
								//---selected gwid set---//
								selectInternetGW(selectGWID, selectLabel);
							}
							else
							{
								ServiceUtil.sendMessageState(InternetGWListActivity.this, "info", "没有网可进入");
							}
							// Message 1 follows every attempt: it hides the progress bar, quits
							// this thread and re-enables the button, and on success the activity
							// is already finishing.
							mUIHander.sendEmptyMessage(1);
						}
					};
					mGotoInternetGWHander.post(mGotoInternetGWRunnable);
				}
			}
		}
	};

	/**
	 * Draws rows from the list it wraps; whether a row counts as checked comes from the ListView's
	 * checked positions, not from the row map.
	 */
	class InternetGWListAdapter extends BaseAdapter
	{
		InternetGWListAdapter(List<HashMap<String, Object>> list)
		{
			this.list = list;
		}

		List<HashMap<String, Object>> list;

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// A recycled row keeps its holder in the tag, so the child views are looked up only
			// when a row is first inflated.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(InternetGWListActivity.this)
						.inflate(R.layout.zyt_layout_gw_list_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.label);
				holder.icon = (ImageView) convertView.findViewById(R.id.image);
				convertView.setBackgroundResource(R.drawable.zyt_drawable_in_side_list_item_bg);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows from bindTable always carry an image name, so every gateway row takes this
			// branch; the checked row gets the checked icon and a different background.
			if (list.get(position).get("image") != null)
			{
				holder.icon.setVisibility(View.VISIBLE);
				if (mInternetGWListView.getCheckedItemPositions().get(position))
				{
					holder.icon.setImageResource(IconUtil.get_ImageRSID(InternetGWListActivity.this,
							String.valueOf("guide_gw_list_checked")));
					convertView.setBackgroundResource(R.color.zyt_tabContent_background);
				}
				else
				{
					holder.icon.setImageResource(IconUtil.get_ImageRSID(InternetGWListActivity.this,
							String.valueOf(list.get(position).get("image"))));
					convertView.setBackgroundResource(R.color.zyt_activity_background);
				}
			}

			holder.text.setTextColor(getResources().getColor(R.color.zyt_color_black));
			holder.text.setText(String.valueOf(list.get(position).get("label")));

			return convertView;
		}

	}

	static class ViewHolder
	{
		TextView text;
		ImageView icon;
	}

	@SuppressLint("NewApi")
	class MainUIHandler extends Handler
	{
		MainUIHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Message 0 means a load finished or an enter attempt failed: it clears the load
			// thread so the buttons see idle again, rebinds the list, hides the loading views,
			// clears any enter thread and enables the enter button.
			if (msg.what == 0)
			{
				if (mRefreshInternetGWThread != null)
				{
					mRefreshInternetGWThread.getLooper().quit();
					mRefreshInternetGWThread.quit();
					mRefreshInternetGWThread.interrupt();
					mRefreshInternetGWThread = null;
				}
				intoAdapter();
				mLoading.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.INVISIBLE);
				if (mGotoInternetGWThread != null)
				{
					mGotoInternetGWHander.getLooper().quit();
					mGotoInternetGWThread.quit();
					mGotoInternetGWThread.interrupt();
					mGotoInternetGWThread = null;
				}
				if (mGotoInternetGWThread != null)
				{
					mGotoInternetGWHander.getLooper().quit();
					mGotoInternetGWThread.quit();
					mGotoInternetGWThread.interrupt();
					mGotoInternetGWThread = null;
				}
				mGotoButton.setEnabled(true);
			}
			else if (msg.what == 1)
			{
				// Message 1 means an enter attempt finished.
				mProgressBar.setVisibility(View.INVISIBLE);
				if (mGotoInternetGWThread != null)
				{
					mGotoInternetGWThread.getLooper().quit();
					mGotoInternetGWThread.quit();
					mGotoInternetGWThread.interrupt();
					mGotoInternetGWThread = null;
				}
				mGotoButton.setEnabled(true);
			}
			else if (msg.what == 3)// 启动刷新外网网关执行
			{
				// callOnClick runs refreshClickListener, so a timer-driven refresh passes the same
				// busy checks and sets the same state as a user click.
				mRefreshButton.callOnClick();
			}
			else if (msg.what == 4)
				updateApp("软件更新", "检测到App与网关不匹配，需要更新App，请更新。", 4);
			else if (msg.what == 5)
				updateApp("软件更新", "检测到App与网关不匹配，需要更新网关，请更新。", 5);
			else if (msg.what == 6)
				updateApp("软件更新", "检测到App与网关都需要更新，请更新。", 6);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		mSessionUser = "";
		mSessionPassword = "";
		//---清除消息队列---//
		if (mUIHander != null)
			mUIHander.removeCallbacksAndMessages(null);

		//---清空自动刷新任务线程---//
		if (mAutoRefershGwHander != null)
			mAutoRefershGwHander.removeCallbacksAndMessages(null);
		// Pending callbacks and the main handler's messages are dropped, then each thread still
		// present is quit; threads already cleared in onPause are skipped.
		if (mAutoRefershGwThread != null)
		{
			mAutoRefershGwHander.getLooper().quit();
			mAutoRefershGwThread.quit();
			mAutoRefershGwThread.interrupt();
			mAutoRefershGwThread = null;
		}
		//---清空刷新外网网关线程---//
		if (mRefreshInternetGWHander != null)
			mRefreshInternetGWHander.removeCallbacksAndMessages(null);
		if (mRefreshInternetGWThread != null)
		{
			mRefreshInternetGWHander.getLooper().quit();
			mRefreshInternetGWThread.quit();
			mRefreshInternetGWThread.interrupt();
			mRefreshInternetGWThread = null;
		}
		//---清空进入系统线程---//
		if (mGotoInternetGWHander != null)
			mGotoInternetGWHander.removeCallbacksAndMessages(null);
		if (mGotoInternetGWThread != null)
		{
			mGotoInternetGWHander.getLooper().quit();
			mGotoInternetGWThread.quit();
			mGotoInternetGWThread.interrupt();
			mGotoInternetGWThread = null;
		}
		return;
	}
}
