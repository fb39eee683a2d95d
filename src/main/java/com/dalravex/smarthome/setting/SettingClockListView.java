/*
 * Shows a settings side list of three timer categories (appliance, security, scene), each labelled
 * with how many timers of that kind exist. A background HandlerThread reads the timers from
 * EquipmentClockAction.Instance, counts them by type, and sends the counts back through mUIHander
 * as a message tagged with the thread that made it. handleMessages keeps only the newest result,
 * rebuilds the list and re-selects mIndex. Picking a row asks the grandparent SettingFragment to
 * load the matching detail fragment. The add button opens a popup of three add entries, and the
 * "dalravex.setting.clock.info" broadcast sets mIndex and reloads.
 */
package com.dalravex.smarthome.setting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrono.assistance.DCClockEquipment;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.smarthome.client.EquipmentClockAction;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 设定定时器列表
 */
public class SettingClockListView extends AbstractSettingFragment {

	private ListView mClockTypeListView;
	private TextView mEmptyTextView;
	private BootstrapButton mAddClockButton;
	private SettingClockTypeAdapter mClockTypeAdapter;
	/**
	 * Static, so every instance shares it; holds the last selected row so a reload or broadcast
	 * re-selects the same category.
	 */
	public static int mIndex = 0;
	/**
	 * Counts from the last finished read; bindListView adds a count to a label only when it is
	 * above zero.
	 */
	private int mEquipmentSize, mSceneSize, mSecuritySize = 0;
	/**
	 * Set once the view exists and cleared by onStart, so each created view starts exactly one
	 * load.
	 */
	private boolean isInit = false;

	/**
	 * Replaced on every init; handleMessages and onDestroy quit it and set it to null.
	 */
	private HandlerThread mReadClockThread; // 开启一个线程来加载数据
	private Handler mReadClockHander;

	// 刷新当前页面的广播
	final BroadcastReceiver refreshClockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "mType" extra chooses which row to re-select after the reload, defaulting to the
			// first.
			mIndex = intent.getIntExtra("mType", 0);
			init();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment.
		refreshClockListReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View settingViewList = inflater.inflate(R.layout.zyt_layout_left_list,
				container, false);
		// The list pane is as wide as ViewWorkConfig.getPadLeft, the same width the add popup
		// uses.
		settingViewList.setLayoutParams(new LinearLayout.LayoutParams(ViewWorkConfig
				.getPadLeft(getActivity()), LinearLayout.LayoutParams.MATCH_PARENT));
		// 初始化标题
		TextView subTitle = (TextView) settingViewList
				.findViewById(R.id.sub_title);
		subTitle.setText("定时器类型");
		// 返回
		BootstrapButton backButton = (BootstrapButton) settingViewList
				.findViewById(R.id.buttonBack);
		backButton.setLeftIcon("fa-chevron-left");
		backButton.setOnClickListener(buttonBackClickListener);
		backButton.setVisibility(View.VISIBLE);
		// 添加
		mAddClockButton = (BootstrapButton) settingViewList
				.findViewById(R.id.buttonRefresh);
		mAddClockButton.setLeftIcon("fa-plus");
		mAddClockButton.setOnClickListener(addClockClickListener);
		mAddClockButton.setVisibility(View.VISIBLE);
		// 初始化ListView
		mClockTypeListView = (ListView) settingViewList
				.findViewById(R.id.zyt_listview);
		// 设置为空时显示的View
		mEmptyTextView = (TextView) settingViewList.findViewById(R.id.zyt_empty);
		// The empty view first shows the searching text set in init, then the no-content text
		// after binding.
		mClockTypeListView.setEmptyView(mEmptyTextView);
		// 设置单选模式
		mClockTypeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// 注册点击事件
		mClockTypeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> listView, View view,
							int position, long id) {
						// Taps go through loadFragment, which loads the right pane and then marks
						// the row as checked.
						loadFragment(position);
					}
				});
		isInit = true;
		return settingViewList;
	}

	private void refreshClockListReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("dalravex.setting.clock.info");
		// 注册刷新列表广播
		getActivity().registerReceiver(refreshClockReceiver, filter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The flag is cleared before loading, so a later onStart without a new view does not
		// reload.
		if (isInit) {
			isInit = false;
			init();
		}
	}

	@SuppressWarnings({ "unchecked", "static-access" })
	private void loadFragment(int position) {
		// Returns while nothing is bound. A position past the end falls back to 0, so a stored
		// mIndex of 5 with three rows opens row 0.
		if (position < 0 || mClockTypeListView.getAdapter().getCount() == 0) {
			return;
		}
		if (position >= mClockTypeListView.getAdapter().getCount()) {
			position = 0;
		}
		// 获取点击的列表项
		HashMap<String, Object> hashMap = (HashMap<String, Object>) mClockTypeListView
				.getAdapter().getItem(position);

		Bundle bundle = new Bundle();
		// "value" holds the fragment class name to show; the label travels in the bundle as its
		// title.
		String className = hashMap.get("value").toString();
		String label = hashMap.get("label").toString();
		// 将标题传过去
		bundle.putInt("select_item", position);
		bundle.putString("label", label);
		// The right pane is replaced only when the grandparent is a SettingFragment; otherwise
		// only the checked style changes.
		if (getActivity() != null && getParentFragment() != null
				&& getParentFragment().getParentFragment() != null
		// 只替换第一种列表，如果在添加列表里只替换右侧区域
				&& getParentFragment().getParentFragment().getClass().getName() == SettingFragment.class
						.getName()) {
			SettingFragment sf = (SettingFragment) getParentFragment()
					.getParentFragment();
			sf.loadRightFragment(className, bundle);
		}
		setSelectedStyle(position);
	}

	/**
	 * 
	 * @Title:setSelectedStyle
	 * @Description:手动选中数据 刷新视图
	 * @param: index
	 * @return:void
	 */
	@SuppressLint("NewApi")
	public void setSelectedStyle(int index) {
		// Skips the call while no adapter is bound yet, for example before the first load has
		// finished.
		if (mClockTypeAdapter == null || mClockTypeListView.getCount() == 0) {
			return;
		}
		if (index >= mClockTypeListView.getCount()) {
			index = 0;
		}
		// Stored so the next reload or broadcast returns to this row.
		mIndex = index;
		mClockTypeListView.setSelection(index);
		mClockTypeListView.setItemChecked(index, true);
		mClockTypeListView.setSelected(true);
		// Redraws the rows so getView repaints each background from the checked state.
		mClockTypeAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @Title:bindListView
	 * @Description:绑定数据到ListView
	 * @return:void
	 */
	private void bindListView() {

		// Rows are always appliance, security, scene, so positions 0, 1 and 2 match type codes 0,
		// 1 and 2 counted in init.
		List<HashMap<String, Object>> mSettingList = new ArrayList<HashMap<String, Object>>();

		String clockEquipmentLabel = "电器定时";
		if (mEquipmentSize > 0) {
			// For example, mEquipmentSize 3 gives "电器定时(3)", while 0 leaves the label bare.
			clockEquipmentLabel += "(" + mEquipmentSize + ")";
		}
		// 电器定时
		addListViewItem(
				mSettingList,
				clockEquipmentLabel,
				"menu_equiment",
				SettingClockListInfoFragment.class.getName());

		String securityLabel = "安防定时";
		if (mSecuritySize > 0) {
			securityLabel += "(" + mSecuritySize + ")";
		}
		// 安防定时
		addListViewItem(
				mSettingList,
				securityLabel,
				"menu_security",
				SettingClockListInfoFragment.class
						.getName());

		String sceneLabel = "情景定时";
		if (mSceneSize > 0) {
			sceneLabel += "(" + mSceneSize + ")";
		}
		// 情景定时
		addListViewItem(
				mSettingList,
				sceneLabel,
				"menu_sence",
				SettingClockListInfoFragment.class.getName());

		if (mSettingList != null) {
			mClockTypeAdapter = new SettingClockTypeAdapter(getActivity(),
					mSettingList, mClockTypeListView, 1);
			mClockTypeListView.setAdapter(mClockTypeAdapter);
			// Swaps the searching text for the no-content text now that loading is done.
			mEmptyTextView.setText(R.string.app_no_content);
		}
	}

	private void init() {
		// 开启一个线程来加载数据
		mEmptyTextView.setText(getString(R.string.zyt_find));

		// Only the newest thread is kept. A message from an older one may still arrive, and
		// handleMessages drops it by comparing msg.obj.
		if (mReadClockThread != null) {
			mReadClockThread.quit();
		}
		mReadClockThread = new HandlerThread("DalraVex.Read.All.Clock");
		// A final copy is captured so the message names the thread that produced it, even after
		// the field is replaced.
		final HandlerThread readClockThread = mReadClockThread;

		mReadClockThread.start();
		mReadClockHander = new Handler(mReadClockThread.getLooper());
		Runnable mReadClockRunnable = new Runnable() {
			@SuppressWarnings("unused")
			@Override
			public synchronized void run() {
				int equipmentCount = 0;
				int sceneCount = 0;
				int securityCount = 0;
				// Fetched on the background looper, so the UI thread does not wait on it.
				List<DCClockEquipment> clockEquipments = EquipmentClockAction.Instance
						.getEquipmentClocks();
				// Reads the field, not the copy, so no result is sent once onDestroy or
				// handleMessages has set it to null.
				if (mReadClockThread != null
						&& !mReadClockThread.isInterrupted()) {
					if (clockEquipments != null && clockEquipments.size() > 0) {
						for (int i = 0; i < clockEquipments.size(); i++) {
							String type = clockEquipments.get(i).getType()
									.toString();
							// Empty types are skipped, and codes other than 0, 1 and 2 fall
							// through the switch without being counted.
							if (type == null || type.isEmpty()) {
								continue;
							}
							// 0=电器定时，1=安防定时，2=情景定时
							switch (Integer.parseInt(type)) {
							case 0:
								equipmentCount++;
								break;
							case 1:
								securityCount++;
								break;
							case 2:
								sceneCount++;
								break;
							}
						}
					}

					Message msg = mUIHander.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putInt("mEquipmentSize", equipmentCount);
					bundle.putInt("mSceneSize", sceneCount);
					bundle.putInt("mSecuritySize", securityCount);
					msg.setData(bundle);
					msg.what = 1;
					// Tags the result with its thread; handleMessages compares this against
					// mReadClockThread.
					msg.obj = readClockThread;
					mUIHander.sendMessage(msg);
				}
			}
		};
		// One job per thread: handleMessages quits the thread when it accepts the result.
		mReadClockHander.post(mReadClockRunnable);
	}

	/**
	 * 
	 * @Title:addListViewItem
	 * @Description:添加元素到动态数组
	 * @return:void
	 */
	private void addListViewItem(List<HashMap<String, Object>> lst,
			String label, String image, String className) {
		// The keys "label", "image" and "value" are the ones the adapter and both load methods
		// read back.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("label", label);
		map.put("image", image);
		map.put("value", className);
		lst.add(map);
	}

	@SuppressWarnings("static-access")
	private void loadListFragment(int position, ListView mListView) {
		// Unlike loadFragment there is no upper bound check; positions come straight from popup
		// taps.
		if (position < 0) {
			return;
		}
		@SuppressWarnings("unchecked")
		HashMap<String, Object> hashMap = (HashMap<String, Object>) mListView
				.getAdapter().getItem(position);
		Bundle bundle = new Bundle();
		String className = hashMap.get("value").toString();
		String label = hashMap.get("label").toString();
		// 将标题传过去
		bundle.putInt("select_item", position);
		bundle.putString("label", label);
		if (getActivity() != null && getParentFragment() != null
				&& getParentFragment().getParentFragment() != null
				&& getParentFragment().getParentFragment().getClass().getName() == SettingFragment.class
						.getName()) {
			SettingFragment sf = (SettingFragment) getParentFragment()
					.getParentFragment();
			// The first entry (add appliance timer) replaces only the left pane; the other two go
			// through loadAllFragment with the grandparent.
			if (position == 0) {
				sf.loadLeftFragment(className, bundle);
			} else {
				sf.loadAllFragment(getParentFragment().getParentFragment(),
						className, bundle);
			}

		}
	}

	/*
	 * 返回
	 */
	View.OnClickListener buttonBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			back();
		}
	};

	/*
	 * 添加一个定时器
	 */
	View.OnClickListener addClockClickListener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// Appliance uses its own option list, while security and scene share
			// SettingClockOptionListFragment and differ by "select_item".
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			addListViewItem(list, "添加电器定时", "menu_equiment",
					SettingClockEqtOptionList.class
							.getName());
			addListViewItem(list, "添加安防定时", "menu_security",
					SettingClockOptionListFragment.class.getName());
			addListViewItem(list, "添加情景定时", "menu_sence",
					SettingClockOptionListFragment.class.getName());

			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.zyt_layout_setting_equipment_find_equipment_popup,
					null);
			// Built as not focusable, then made focusable and outside-touchable below, so a tap
			// outside closes it.
			final PopupWindow pop = new PopupWindow(view,
					ViewWorkConfig.getPadLeft(getActivity()),
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			final ListView mListView = (ListView) view
					.findViewById(R.id.zyt_listview);
			mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			mListView.setEmptyView(view.findViewById(R.id.zyt_empty));
			// Type 2 gives unchecked popup rows the plain tab background, not the list selector.
			SettingClockTypeAdapter adapter = new SettingClockTypeAdapter(
					getActivity(), list, mListView, 2);
			mListView.setAdapter(adapter);
			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Closed first, so the popup is gone before the next fragment loads.
							pop.dismiss();
							loadListFragment(position, mListView);
						}
					});
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				// The x offset lines the popup's right edge up with the button's: with a button 80
				// wide and a pad width of 300, the offset is -220.
				pop.showAsDropDown(v, v.getWidth()
						- ViewWorkConfig.getPadLeft(getActivity()), 0);
			}
		}
	};

	/*
	 * 标题布局交互
	 */
	private void back() {

		// Returns to the settings list through the grandparent SettingFragment; nothing happens
		// under any other parent.
		if (getParentFragment() != null
				&& getParentFragment().getParentFragment() != null
				&& getParentFragment().getParentFragment().getClass().getName() == SettingFragment.class
						.getName()) {
			SettingFragment sf = (SettingFragment) getParentFragment()
					.getParentFragment();
			sf.loadBackFragment(SettingListFragment.class.getName(), null);
		}
	}

	/**
	 * 
	 * 类 <code>SettingClockTypeAdapter</code>的说明
	 * 
	 * @Description 自定义列表视图适配器
	 */
	public class SettingClockTypeAdapter extends BaseAdapter {
		Context context;
		List<HashMap<String, Object>> list;
		ListView mListView;
		/**
		 * 1 for the main type list, 2 for the add popup; only unchecked row backgrounds depend on
		 * it.
		 */
		int type;

		public SettingClockTypeAdapter(Context context,
				List<HashMap<String, Object>> list, ListView mListView, int type) {
			super();
			this.list = list;
			this.context = context;
			this.mListView = mListView;
			this.type = type;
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
			// Rows have no stable ids, so the position serves as the id.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 需要一个局部变量
			ViewHolder holder;
			// Reuses recycled rows and inflates and caches views only when none is passed in.
			if (convertView == null) {
				// 优化的关键代码
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_info_item, null);
				holder = new ViewHolder();

				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.image.setVisibility(View.VISIBLE);

				// 把Holder保存到convertView
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 控件映射
			holder.label.setText(list.get(position).get("label").toString());
			String imageRSID = String.valueOf(list.get(position).get("image"));
			// IconUtil turns the stored image name, such as "menu_security", into a resource id.
			int img = IconUtil.get_ImageRSID(context, imageRSID);
			holder.image.setImageResource(img);
			// A checked row is highlighted whatever the type, which is why setSelectedStyle calls
			// notifyDataSetChanged after checking a row.
			if (mListView.getCheckedItemPositions().get(position)) {
				convertView.setBackgroundResource(R.color.zyt_tabText_click);
			} else {
				if (type == 1) {
					convertView
							.setBackgroundResource(R.drawable.zyt_list_selector_background);
				} else {
					convertView
							.setBackgroundResource(R.color.zyt_tabContent_background);
				}

			}
			return convertView;
		}

	}

	// 列表项控件缓存
	static class ViewHolder {
		TextView label;
		ImageView image;
		boolean isSelete;
	}

	@Override
	protected void handleMessages(Message msg) {
		// Results from a thread that init has already replaced are ignored. Two quick broadcasts
		// start two threads, and only the second one's counts are used.
		if (msg.what == 1 && msg.obj == mReadClockThread) {
			if (mReadClockThread != null) {
				// Stops the finished reader so its looper thread does not linger.
				mReadClockThread.getLooper().quit();
				mReadClockThread.quit();
				mReadClockThread.interrupt();
				mReadClockThread = null;
			}

			Bundle bundle = msg.getData();
			mEquipmentSize = bundle.getInt("mEquipmentSize");
			mSceneSize = bundle.getInt("mSceneSize");
			mSecuritySize = bundle.getInt("mSecuritySize");

			// 绑定数据到ListView
			bindListView();
			// Re-selects the stored row, which also reloads the right pane for it.
			loadFragment(mIndex);
		}
	}

	@Override
	public void onActive(boolean isUpdate) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued messages so handleMessages cannot run after the fragment is destroyed.
		mUIHander.removeCallbacksAndMessages(null);
		if (refreshClockReceiver != null) {
			getActivity().unregisterReceiver(refreshClockReceiver);
		}
		// Stops a read still in flight; the null field also keeps its runnable from sending a
		// result.
		if (mReadClockThread != null) {
			mReadClockThread.getLooper().quit();
			mReadClockThread.quit();
			mReadClockThread.interrupt();
			mReadClockThread = null;
		}
	}
}
