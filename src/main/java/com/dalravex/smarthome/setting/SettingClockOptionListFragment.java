/*
 * Shows a grid of security or scene options that a timer can be set for, chosen by the
 * "select_item" argument (1 for security, 2 for scenes). Each call to init starts a new
 * HandlerThread that fetches the list from EquipmentClockAction and then sends message 0 through
 * mUIHander. handleMessages, given what 0, stops that thread and rebuilds the grid adapter from
 * the fetched list. init runs on the first onStart after a view is created and on each
 * "dalravex.setting.unclock.info" broadcast. Tapping an item hides this fragment and adds a
 * SettingClock fragment for it, and the back button broadcasts "dalravex.setting.clock.info"
 * before popping the back stack.
 */
package com.dalravex.smarthome.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import com.solrono.assistance.DCScene;
import com.solrono.assistance.SCSecurity;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.smarthome.client.EquipmentClockAction;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingClockOptionListFragment extends AbstractSettingFragment {
	private GridView mOptionListView;
	private OptionAdapter mOptionAdapter;
	private TextView mEmptyTextView;
	private Handler mReadSettingClockHander;
	private Runnable mReadSettingClockRunnable;
	private HandlerThread mReadSettingClockThread;
	private RandomSelectionColor randomSelectionColor;
	/**
	 * 1 selects the security list and 2 the scene list; any other value leaves the subtitle
	 * unchanged and produces an empty grid.
	 */
	private int mType = 0;
	private List<SCSecurity> mSecuritys = null;
	private List<DCScene> mScenes = null;
	/**
	 * Set when a view is created and cleared by the next onStart, so each new view loads once on
	 * start rather than on every start.
	 */
	private boolean isInit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		randomSelectionColor = new RandomSelectionColor();
		// getArguments() must be non-null here; a missing key yields 0.
		mType = getArguments().getInt("select_item");
		// Registered against the activity here and unregistered in onDestroy, so the two calls
		// stay paired over the fragment's life.
		refreshUnClockListReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_scene_gridview,
				container, false);
		TextView label = (TextView) view.findViewById(R.id.sub_title);
		if (mType == 1) {
			label.setText("安防定时");
		} else if (mType == 2) {
			label.setText("情景定时");
		}

		BootstrapButton mBackButton = (BootstrapButton) view
				.findViewById(R.id.buttonBack);
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(buttonBackClickListener);
		mBackButton.setVisibility(View.VISIBLE);

		mOptionListView = (GridView) view.findViewById(R.id.zyt_gridview);
		mEmptyTextView = (TextView) view.findViewById(R.id.zyt_empty);
		// The empty view shows the zyt_find text while loading, and updateSelectClock switches it
		// to app_no_content once a result arrives.
		mOptionListView.setEmptyView(mEmptyTextView);

		mOptionListView.setNumColumns(ViewWorkConfig
				.GetSceneFragmentColumns());
		int space = ViewWorkConfig.GetSpacing();
		mOptionListView.setPadding(space, space, space, space);
		mOptionListView.setHorizontalSpacing(space);
		mOptionListView.setVerticalSpacing(space);

		mOptionListView.clearChoices();
		mOptionListView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		mOptionListView.setOnItemClickListener(optionItemListener);

		isInit = true;

		return view;
	}

	/**
	 * Reloads the option list whenever "dalravex.setting.unclock.info" is broadcast.
	 */
	final BroadcastReceiver refreshUnClockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs a fresh load, replacing whatever worker thread init started before.
			init();
		}
	};

	private void refreshUnClockListReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("dalravex.setting.unclock.info");
		getActivity().registerReceiver(refreshUnClockReceiver, filter);
	}

	public void onStart() {
		super.onStart();
		if (isInit) {
			isInit = false;
			mEmptyTextView.setText(getString(R.string.zyt_find));
			init();
		}
	}

	private void init() {
		// Quitting the old looper drops its pending work, but a fetch already inside run() still
		// completes and writes its list field.
		if (mReadSettingClockThread != null) {
			mReadSettingClockThread.quit();
		}
		mReadSettingClockThread = new HandlerThread("DalraVex.goto");
		mReadSettingClockThread.start();
		mReadSettingClockHander = new Handler(
				mReadSettingClockThread.getLooper());
		mReadSettingClockRunnable = new Runnable() {
			@Override
			public void run() {
				synchronized (this) {
					synchronized (this) {
						// Only the list matching mType is fetched; any other type fetches nothing
						// but still sends message 0, giving an empty grid.
						switch (mType) {
						case 1:
							mSecuritys = EquipmentClockAction.Instance
									.optionSecurity();
							break;
						case 2:
							mScenes = EquipmentClockAction.Instance
									.optionScenes();
							break;
						}
					}
					// Reads the field at send time, so after onDestroy or handleMessages has set
					// it to null the result is not delivered.
					if (mReadSettingClockThread != null
							&& !mReadSettingClockThread.isInterrupted()) {
						mUIHander.sendEmptyMessage(0);
					}
				}
			}
		};
		mReadSettingClockHander.post(mReadSettingClockRunnable);
	}

	/**
	 * 选择定时列表
	 */
	private void updateSelectClock() {
		// Starts as an empty list so the adapter never receives null; for example, mType 1 with
		// mSecuritys still null gives zero cells and the app_no_content text.
		List<HashMap<String, Object>> mOptionLists = new ArrayList<HashMap<String, Object>>();
		if (mType == 1) {
			if (mSecuritys != null) {
				mOptionLists = BindingUtils.builderSecurityList(mSecuritys);
			}
		} else if (mType == 2) {
			if (mScenes != null) {
				mOptionLists = BindingUtils.builderSceneAdapter(mScenes);
			}
		}

		// A new adapter is built on each load instead of refreshing the old one.
		mOptionAdapter = new OptionAdapter(getActivity(), mOptionLists);
		mOptionListView.setAdapter(mOptionAdapter);
		mEmptyTextView.setText(R.string.app_no_content);

	}

	class OptionAdapter extends BaseAdapter {
		Context context;
		List<HashMap<String, Object>> list;

		OptionAdapter(Context context, List<HashMap<String, Object>> dataHashMaps) {
			list = dataHashMaps;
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
			// The id is just the position, since the maps carry no stable key used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A view is inflated, coloured and sized only once; recycled views get their holder
			// back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_item_equipment, null);
				holder = new ViewHolder();

				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView.findViewById(R.id.image);

				holder.label.setTextColor(Color.WHITE);

				int width = ViewWorkConfig.GetSceneWidth(getActivity());
				// Width is used for both sides, so each icon is square at the scene cell width.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, width);
				holder.image.setLayoutParams(params);

				convertView.setTag(holder);

				AbsListView.LayoutParams viewLayoutParams = ViewWorkConfig
						.GetSceneLayoutParams(getActivity());
				convertView.setLayoutParams(viewLayoutParams);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each map needs a non-null "label" entry, while "image" goes through String.valueOf,
			// so a missing image yields the text "null" for the lookup.
			holder.label.setText(list.get(position).get("label").toString());

			holder.image.setImageResource(IconUtil.get_ImageRSID(context, String
					.valueOf(list.get(position).get("image"))));

			// The background is picked from the position, so a cell keeps the same colour when it
			// is recycled for the same slot.
			convertView.setBackgroundResource(randomSelectionColor
					.selectColor(position, 1));

			return convertView;
		}
	}

	static class ViewHolder {
		TextView label;
		ImageView image;
		boolean isSelete;
	}

	/**
	 * 选择定时
	 */
	AdapterView.OnItemClickListener optionItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The adapter's items are the maps from BindingUtils, and each must hold non-null
			// "name" and "label" values.
			HashMap<String, Object> map = (HashMap<String, Object>) adapterView.getAdapter()
					.getItem(position);
			Bundle args = new Bundle();
			args.putInt("mType", mType);
			// Fixed values: clock "0" and an empty clockInfo are what SettingClock receives for
			// every item tapped here.
			args.putString("clock", "0");
			args.putString("name", map.get("name").toString());
			args.putString("label", map.get("label").toString());
			args.putString("clockInfo", "");
			AddNewClock(args);

		}
	};

	/**
	 * 打开定时设置
	 */
	private void AddNewClock(Bundle args) {
		Fragment fragment = Fragment.instantiate(getActivity(),
				SettingClock.class.getName(), args);
		FragmentManager fm = getActivity().getSupportFragmentManager();

		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.push_left_in, R.anim.push_left_out);
		// Adding to the back stack and hiding, rather than replacing, keeps this fragment and its
		// grid alive, so popping shows it again without a reload.
		ft.addToBackStack(null);
		ft.add(R.id.fragmentContent, fragment, null);
		ft.hide(SettingClockOptionListFragment.this);
		ft.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReadSettingClockThread != null) {
			// Stops the looper, then interrupts and nulls the field so a fetch still in progress
			// will not send its message.
			mReadSettingClockThread.getLooper().quit();
			mReadSettingClockThread.quit();
			mReadSettingClockThread.interrupt();
			mReadSettingClockThread = null;
		}
		// The receiver field is final and always set, so this always unregisters the receiver
		// registered in onCreate.
		if (refreshUnClockReceiver != null) {
			getActivity().unregisterReceiver(refreshUnClockReceiver);
		}
		// Drops any queued message 0 so updateSelectClock does not touch views after destroy.
		mUIHander.removeCallbacksAndMessages(null);
	}

	/**
	 * 返回事件
	 */
	View.OnClickListener buttonBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The broadcast is sent before the pop so listeners learn which type (mType) was being
			// edited.
			Intent intent = new Intent("dalravex.setting.clock.info");
			intent.putExtra("mType", mType);
			getActivity().sendBroadcast(intent);
			FragmentManager fm = getActivity().getSupportFragmentManager();
			// Pops synchronously, so the previous fragment is back on screen before onClick
			// returns.
			fm.popBackStackImmediate();
		}
	};

	@Override
	protected void handleMessages(Message msg) {
		// Each worker posts a single fetch, so its thread is shut down on any incoming message and
		// the field is nulled for the next init.
		if (mReadSettingClockThread != null) {
			mReadSettingClockThread.getLooper().quit();
			mReadSettingClockThread.quit();
			mReadSettingClockThread.interrupt();
			mReadSettingClockThread = null;
		}
		if (msg.what == 0) {
			updateSelectClock();
		}
	}

	@Override
	public void onActive(boolean isUpdate) {
	}
}
