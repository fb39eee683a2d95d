/*
 * Runs a timed search for new network equipment on a background looper thread and shows the
 * results in a grid, from which one item can be opened for setup. onStart, the refresh button and
 * a dalravex.setting.gridview broadcast each start a fresh thread and post findEquipments(30,
 * true). A successful start, reported to handleMessages, starts the CountDownTimer, whose ticks
 * poll showEquipments and rebuild the grid from each result. When the timer ends, a stop request
 * is reported and the search ends. Picking a non-empty item stops the search without a report and
 * pushes a setup fragment over this one.
 */
package com.dalravex.smarthome.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrono.assistance.DCEquipment;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.EquipmentAction;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingEquipmentNewFragment extends AbstractSettingFragment
{

	private TextView mEmptyTextView;
	private GridView mNewEquipmentListView;
	/**
	 * Latest poll result; refresh sets it to null so the grid empties before the new search
	 * begins.
	 */
	private List<DCEquipment> mNewEquipmentList;
	private BootstrapButton mBackButton;
	private BootstrapButton mRefreshButton;

	private View loadingView;
	
	/**
	 * Blocks repeated item clicks: set when a setup fragment is opened and cleared when this
	 * fragment is shown again.
	 */
	private boolean misRun = false;

	// 寻找新设备是在新线程
	private HandlerThread mFindDeviceThread;
	private Handler mFindDeviceHandler;

	/**
	 * Public static holder for the equipment last picked, set in loadFragment before any setup
	 * fragment is opened.
	 */
	public static DCEquipment mEquipmentObject = null;
	private List<HashMap<String, Object>> mNewListviewData;
	BroadcastReceiver registerRefreshGridView;
	private RandomSelectionColor randomSelectionColor;
	private String labels;
	/**
	 * Source of the bundle keys and of the multi-device haid values compared in loadFragment.
	 */
	private WorkConfig workConfig = new WorkConfig();
	/**
	 * Each call quits the previous looper thread and makes a new one. Search and poll runnables
	 * run one at a time on the newest thread.
	 */
	private void startThread()
	{
		// Quitting first drops the earlier thread's pending delayed polls instead of letting them
		// run alongside the new search.
		stopThread();
		mFindDeviceThread = new HandlerThread("DalraVex.Setting.FindZigBeeDevices");
		mFindDeviceThread.start();
		mFindDeviceHandler = new Handler(mFindDeviceThread.getLooper());
	}

	private void stopThread()
	{
		if (mFindDeviceThread != null)
		{
			// Quitting the looper discards queued runnables, and nulling the field makes a
			// runnable already running skip its report, since each one checks the field before
			// sending.
			mFindDeviceThread.getLooper().quit();
			mFindDeviceThread.quit();
			mFindDeviceThread.interrupt();
			mFindDeviceThread = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		randomSelectionColor = new RandomSelectionColor();
		// Requires arguments carrying a label; it becomes the subtitle in onCreateView.
		labels = getArguments().getString("label");
		
		// A "dalravex.setting.gridview" broadcast restarts the search exactly as the refresh button
		// does.
		registerRefreshGridView = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)

			{
				loadingView.setVisibility(View.VISIBLE);
				mEmptyTextView.setText(getString(R.string.zyt_find));
				startThread();
				if (mNewEquipmentListView != null)
				{
					mNewEquipmentList = null;
					builderEquipments();
				}
				findEquipments(30, true);

			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View viewNewEquipment = inflater.inflate(R.layout.zyt_layout_scene_gridview, container, false);
		
		TextView label = (TextView) viewNewEquipment.findViewById(R.id.sub_title);
		label.setText(labels);
		
		loadingView = viewNewEquipment.findViewById(R.id.loading_load);

		mBackButton = (BootstrapButton) viewNewEquipment.findViewById(R.id.buttonBack);
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(buttonBackClickListener);
		mBackButton.setVisibility(View.VISIBLE);

		mRefreshButton = (BootstrapButton) viewNewEquipment.findViewById(R.id.buttonRefresh);
		mRefreshButton.setOnClickListener(buttonRefreshClickListener);
		// Hidden while searching; a failed start, a finished search or an item click shows it
		// again.
		mRefreshButton.setVisibility(View.GONE);
		
		mNewEquipmentListView = (GridView) viewNewEquipment.findViewById(R.id.zyt_gridview);
		mEmptyTextView = (TextView) viewNewEquipment.findViewById(R.id.zyt_empty);

		// The empty view doubles as the status line: searching, start failure or no content.
		mNewEquipmentListView.setEmptyView(mEmptyTextView);
		mNewEquipmentListView.setNumColumns(ViewWorkConfig.GetSceneFragmentColumns());
		int spacing = ViewWorkConfig.GetSpacing();
		mNewEquipmentListView.setPadding(spacing, spacing, spacing, spacing);
		mNewEquipmentListView.setHorizontalSpacing(spacing);
		mNewEquipmentListView.setVerticalSpacing(spacing);
		mNewEquipmentListView.clearChoices();
		mNewEquipmentListView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

		// Registers the refresh receiver once the views it touches exist; onDestroy unregisters
		// it.
		refreshGridView();
		return viewNewEquipment;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// A new search starts each time the fragment starts, including on return from the
		// background.
		startThread();
		mEmptyTextView.setText(getString(R.string.zyt_find));
		loadingView.setVisibility(View.VISIBLE);
		findEquipments(30, true);
	}

	private void refreshGridView()
	{

		IntentFilter filter = new IntentFilter();
		filter.addAction("dalravex.setting.gridview");
		getActivity().registerReceiver(registerRefreshGridView, filter);
	}

	/**
	 * Counts 30 s in 2 s steps, so about 15 polls are scheduled per search; onFinish sends a stop
	 * with duration 0 that is reported and ends the search.
	 */
	CountDownTimer tim = new CountDownTimer(30000L, 2000L)
	{
		@Override
		public void onTick(long millisUntilFinished)
		{
			showEquipments();
		}

		@Override
		public void onFinish()
		{
			findEquipments(0, true);
		}
	};

	View.OnClickListener buttonRefreshClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			loadingView.setVisibility(View.VISIBLE);
			mEmptyTextView.setText(getString(R.string.zyt_find));
			startThread();
			if (mNewEquipmentListView != null)
			{
				mNewEquipmentList = null;
				builderEquipments();
			}
			findEquipments(30, true);
		}
	};

	public void showEquipments()
	{
		Runnable mShowDeviceRunnable = new Runnable()
		{
			@Override
			public synchronized void run()
			{ 
				// This local list shadows the field; the field itself is only updated on the UI
				// thread in handleMessages.
				List<DCEquipment> mNewEquipmentList = EquipmentAction.Instance.showNetworkEquipments();

				// Checks the field rather than the thread this runs on, so after stopThread or a
				// restart a late result is discarded.
				if (mFindDeviceThread != null && !mFindDeviceThread.isInterrupted())
				{
					Message message = mUIHander.obtainMessage();
					message.obj = mNewEquipmentList;
					message.what = 2;
					mUIHander.sendMessage(message);
				}
			}
		};

		// The 2 s delay comes on top of the timer's 2 s tick, so each result reaches the grid
		// about 2 s after its tick.
		mFindDeviceHandler.postDelayed(mShowDeviceRunnable, 2000);
	}

	private void builderEquipments()
	{

		// Starts from an empty list, so a null result still installs an adapter and lets the empty
		// view show.
		mNewListviewData = new ArrayList<HashMap<String, Object>>();
		if (mNewEquipmentList != null)
		{
			mNewListviewData = BindingUtils.builderEquipmentsAdapter(mNewEquipmentList);
		}

		ListSimpleAdapter simpleAdapter = new ListSimpleAdapter(getActivity(), mNewListviewData);

		mNewEquipmentListView.setAdapter(simpleAdapter);
		// Rows must carry label and image for getView, and haid and object for the click listener.
		mNewEquipmentListView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * duration is sent as the request value and also reused as message.what. handleMessages reacts only
	 * to 30 and 0. When isFirst is false the outcome is never reported, which lets a search stop
	 * quietly.
	 */
	private void findEquipments(final int duration, final boolean isFirst)
	{
		Log.e("findEquipments","");
		Runnable mFindDeviceRunnable = new Runnable()
		{
			@Override
			public synchronized void run()
			{
				 // The duration is sent as a decimal string, e.g. 30 becomes "30" and 0 becomes
				 // "0".
				 boolean isStart = EquipmentAction.Instance.findNetworkEquipments(String.valueOf(duration));

				// A search that was replaced or stopped finds the field changed or null, so its
				// outcome is dropped.
				if (mFindDeviceThread != null && !mFindDeviceThread.isInterrupted() && isFirst)
				{
					Message message = mUIHander.obtainMessage();
					message.obj = isStart; // 这里面存放的是 true or false
					message.what = duration;
					mUIHander.sendMessage(message);
				}
			}
		};
		mFindDeviceHandler.post(mFindDeviceRunnable);
	}

	// 点击某个设备项时候相应的处理
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			 	//防止连续点击
				if(!misRun){
				String haid = (String) ((HashMap<String, Object>) parent.getAdapter().getItem(position)).get("haid");
				DCEquipment eq = (DCEquipment) ((HashMap<String, Object>) parent.getAdapter().getItem(position)).get("object");

				// Empty equipment entries are ignored and leave the search running.
				if (!eq.empty())
				{
					// Stops polling and sends a stop without a report, so no finish message resets
					// the status text or stops the thread.
					tim.cancel();
					findEquipments(0, false);
					loadingView.setVisibility(View.GONE);
					mRefreshButton.setVisibility(View.VISIBLE);
					// The haid from the row map replaces the object's own before loadFragment
					// branches on it.
					eq.setHaid(haid);
		  			misRun = true;
					loadFragment(eq);
				}
			}
		}
	};
	View.OnClickListener buttonBackClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Broadcasts dalravex.setting.listview so the settings list refreshes before this
			// fragment is popped.
			refreshLeftMenu();
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.popBackStackImmediate();
		}
	};

	static class ViewHolder
	{
		TextView label;
		ImageView image; 
		boolean isSelete;

	}

	class ListSimpleAdapter extends BaseAdapter
	{
		List<HashMap<String, Object>> list;
		Context context;

		ListSimpleAdapter(Context context, List<HashMap<String, Object>> list)
		{
			this.context = context;
			this.list = list;
		}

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
			ViewHolder holder = null;
			if (convertView == null)
			{
				// Only newly inflated cells get sizing and a holder; recycled cells reuse the
				// holder stored in their tag.
				convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_item_equipment, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView.findViewById(R.id.image);

				holder.label.setTextColor(Color.WHITE);
				// The image is made square, sized from the configured scene width.
				int width = ViewWorkConfig.GetSceneWidth(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				holder.image.setLayoutParams(params);

				AbsListView.LayoutParams viewLayoutParams = ViewWorkConfig.GetSceneLayoutParams(getActivity());
				convertView.setLayoutParams(viewLayoutParams);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.label.setText(list.get(position).get("label").toString());
			// String.valueOf turns a missing image value into the text null before the icon
			// lookup.
			holder.image.setImageResource(IconUtil.get_ImageRSID(context, String.valueOf(list.get(position).get("image"))));
			//设置背景颜色
			convertView.setBackgroundResource(randomSelectionColor.selectColor(position, 1));
			return convertView;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// Showing the fragment again, e.g. after the pushed setup fragment is popped, re-enables
		// item clicks.
		if (!hidden)
			misRun = false;
	}

	@Override
	public void onActive(boolean refresh)
	{
		

	}
	
	private void refreshLeftMenu(){
		   Intent intent = new Intent("dalravex.setting.listview");
			getActivity().sendBroadcast(intent);
		}
	
	private void loadFragment(final DCEquipment equipment){
		// Stored in the static field before any target fragment is created.
		mEquipmentObject = equipment.copy();
		String haid = equipment.getHaid();
		Bundle bundle = new Bundle();
		// This one haid gets AddZigbee2 with its haid, a fixed prompt label and the equipment
		// label as eqType; every other haid gets AddZigbee.
		if(haid.equalsIgnoreCase("01040319"))
		{
			bundle.putInt(workConfig.SETTING_EQUIPMENT_OPERTYPE, SettingEquipmentInfoFragment.EquipmentTypeOper.AddZigbee2);
			bundle.putString("haid", haid);
			bundle.putString("label", "请选择电器型号");
			bundle.putString("eqType", equipment.getLabel());
		}else{
			bundle.putInt(workConfig.SETTING_EQUIPMENT_OPERTYPE, SettingEquipmentInfoFragment.EquipmentTypeOper.AddZigbee);
		}
		bundle.putString(workConfig.SETTING_EQUIPMENT_EQNAME, equipment.getLabel());
		// The three multi haids open the children fragment with label, haid and equipmentid; the
		// other haids open the info fragment with the operation type, the name and, for 01040319,
		// the extras set above.
		if(haid.equals(workConfig.MULTI_HAID)||haid.equals(workConfig.MULTI_MUSIC_HAID)||haid.equals(workConfig.MULTI_GREE_CONDITIONING))
		{
			bundle.putString("label", equipment.getLabel());
			bundle.putString("haid", haid);
			bundle.putString("equipmentid",equipment.getEquipmentid());
			loadAllFragment(SettingMultiChildrenEquipmentFragment.class.getName(), bundle);
			
		}else{
			loadAllFragment(SettingEquipmentInfoFragment.class.getName(), bundle);
		}
	}
	
	public void loadAllFragment(String className, Bundle bundle)
	{
		// The same bundle is given both to instantiate and again through setArguments.
		Fragment fragment = Fragment.instantiate(getActivity(), className, bundle);
		fragment.setArguments(bundle);

		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
		// Adding instead of replacing, and hiding this fragment, keeps its views and state;
		// popping the entry, as the back button does, shows it again.
		ft.addToBackStack(className);
		ft.add(R.id.fragmentContent, fragment, className);
		ft.hide(this);
		ft.commit();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Stops polling and sends a stop without a report, so the search does not run on while
		// paused; onStart begins a new one.
		if (tim != null)
			tim.cancel();
		findEquipments(0, false);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Drops queued UI messages so handleMessages never runs against destroyed views.
		mUIHander.removeCallbacksAndMessages(null);
		stopThread();

		if (registerRefreshGridView != null)
		{
			getActivity().unregisterReceiver(registerRefreshGridView);
		}
	}

	@Override
	protected void handleMessages(Message msg)
	{
		if (msg.what == 30 || msg.what == 0)
		{
			// Only what 30 and 0 carry a Boolean outcome here; what 2 carries a list.
			boolean isStart = (Boolean) msg.obj;
			switch (msg.what)
			{
			case 30:
				if (isStart)
				{
					// Search accepted: polling begins, and refresh stays hidden until the timer
					// ends.
					tim.start();
					mRefreshButton.setVisibility(View.GONE);
				} else
				{
					// Search refused: the thread is stopped and refresh is offered for a retry.
					mEmptyTextView.setText(getString(R.string.app_setting_equipment_open_find_new_equipment_failure));
					loadingView.setVisibility(View.GONE);
					stopThread();
					mRefreshButton.setVisibility(View.VISIBLE);
				}
				break;
			case 0:

				// Stop reported: the thread ends, the no-content text appears if the grid is
				// empty, an info notice is posted and refresh is offered.
				stopThread();
				mEmptyTextView.setText(R.string.app_no_content);
				loadingView.setVisibility(View.GONE);

				ServiceUtil.sendMessageState(
						getActivity(),
						"info",
						getString(R.string.app_setting_equipment_find_new_equipment_finish));
				
				mRefreshButton.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		} else if (msg.what == 2)
		{
			mNewEquipmentList = (List<DCEquipment>) msg.obj;
			// A null poll result keeps the current grid unchanged.
			if (mNewEquipmentList != null)
			{
				builderEquipments();
			}
		}
	}
}
