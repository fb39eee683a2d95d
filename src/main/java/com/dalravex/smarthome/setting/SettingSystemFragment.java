/*
 * Shows the system-settings menu as a single-choice list in the left pane and opens the page for
 * the chosen row in the parent's right pane. onCreate builds the row data once. onCreateView wires
 * the list and the back button and arms isInit. The next onStart binds the adapter and opens the
 * row at mIndex. Each row is a map: "value" holds the class name of the page to open, and "label"
 * becomes that page's title argument. Both clicks and the initial load go through loadFragment,
 * which then highlights the row through setSelectedStyle.
 */
package com.dalravex.smarthome.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.smarthome.fragment.SecurityPhoneListFragment;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：系统配置
 */
public class SettingSystemFragment extends Fragment {

	private ListView mSettingSystemListView; // 集合
	protected SystemSettingListViewAdapter mSimpleAdapter; // 适配器

	private String labels;
	private List<Map<String, Object>> list;
	private int mIndex = 0;
	/**
	 * True from view creation until the first onStart after it, so the adapter is built and the
	 * first page loaded only once per view.
	 */
	private boolean isInit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here; the "label" value becomes the header title.
		labels = getArguments().getString("label");
		SettingListFragment.mIndex=0;
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View SystemView = inflater.inflate(R.layout.zyt_layout_setting_system,
				container, false);

		TextView label = (TextView) SystemView.findViewById(R.id.sub_title);
		label.setText(labels);

		LinearLayout leftLayout = (LinearLayout) SystemView
				.findViewById(R.id.linearLayoutClockList);
		leftLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewWorkConfig.getPadLeft(getActivity()),
				ViewGroup.LayoutParams.MATCH_PARENT));

		BootstrapButton mBackButton = (BootstrapButton) SystemView
				.findViewById(R.id.buttonBack); // 返回
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(buttonBackClickListener);
		mBackButton.setVisibility(View.VISIBLE);

		mSettingSystemListView = (ListView) SystemView
				.findViewById(R.id.zyt_listview);

		mSettingSystemListView.setEmptyView(SystemView
				.findViewById(R.id.zyt_empty));
		// Single-choice mode lets setSelectedStyle keep one row checked at a time, and getView
		// reads that checked state to paint the highlight.
		mSettingSystemListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mSettingSystemListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> listView, View view,
							int position, long id) {
                        mIndex=position;
						loadFragment(position);
					}
				});

		// Reset each time the view is built, so a re-created view always opens the first row, not
		// the last one clicked.
		mIndex = 0;
		isInit = true;
		return SystemView;
	}

	public void onStart() {
		super.onStart();
		if (isInit) {
			isInit = false;
			// A list's toString is at least "[]", so this passes for any non-null list; an empty
			// list still gets an adapter, and loadFragment then returns early.
			if (list != null && !TextUtils.isEmpty(list.toString())) {
				mSimpleAdapter = new SystemSettingListViewAdapter(
						getActivity(), list);
				mSettingSystemListView.setAdapter(mSimpleAdapter);
				loadFragment(mIndex);
			}
		}
	}

	private void initData() {
		list = new ArrayList<Map<String, Object>>();
		// Seven rows in display order; "value" is the page class loaded on click, and "image" is a
		// drawable name that IconUtil resolves in getView.
		addListViewItem(list, "系统日志", SettingSystemLog.class.getName(),
				"zyt_setting_system_log");
		addListViewItem(list, getString(R.string.setting_system_services),
				SettingSystemServices.class.getName(), "zyt_setting_sever");
		addListViewItem(list, "协议设置",
				SettingSystemProtocol.class.getName(),
				"zyt_setting_system_protocol");
		addListViewItem(list, "安防报警电话设置",
				SecurityPhoneListFragment.class.getName(),
				"zyt_setting_system_log");
		addListViewItem(list, getString(R.string.setting_system_change_pass),
				SettingSystemChangePass.class.getName(),
				"zyt_setting_update_pass");
		addListViewItem(list, getString(R.string.setting_system_restart),
				SettingSystemRestart.class.getName(), "zyt_setting_restart");
		// The restart and restore rows open the same class; SettingSystemRestart chooses the
		// operation from the label passed to it.
		addListViewItem(list, getString(R.string.setting_system_recover),
				SettingSystemRestart.class.getName(), "zyt_setting_recover");
	}

	public void addListViewItem(List<Map<String, Object>> lst, String label,
			String name, String image) {
		// A HashMap is required, because loadFragment casts each item back to HashMap.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("label", label);
		map.put("value", name);
		map.put("image", image);
		lst.add(map);
	}

	public class SystemSettingListViewAdapter extends BaseAdapter {

		Context context;
		List<Map<String, Object>> list;

		public SystemSettingListViewAdapter(Context context,
				List<Map<String, Object>> list) {
			this.list = list;
			this.context = context;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_info_item, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView
						.findViewById(R.id.image);
				holder.image.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(list.get(position).get("label").toString());
			holder.image.setImageResource(IconUtil.get_ImageRSID(context,
					String.valueOf(list.get(position).get("image"))));
			// Unchecked rows read as false. The checked row gets the highlight colour and is made
			// clickable, so its own view takes the tap and the list's item listener does not fire
			// again for the page already open.
			if (mSettingSystemListView.getCheckedItemPositions().get(position)) {
				convertView
						.setBackgroundResource(R.color.zyt_tabText_click);
				convertView.setClickable(true);
			} else {
				convertView
						.setBackgroundResource(R.drawable.zyt_list_selector_background);
				convertView.setClickable(false);
			}

			return convertView;
		}
	}

	static class ViewHolder {
		TextView label;
		ImageView image;
	}

	public void loadFragment(int position) {
		// Ignores negative positions and an empty list; an index past the end wraps to 0, e.g.
		// position 9 with seven rows opens row 0.
		if(position<0||mSimpleAdapter.getCount() == 0)
			return;
		if (position >= mSimpleAdapter.getCount()) {
			position = 0;
		}
		HashMap<String, Object> hashMap = (HashMap<String, Object>) mSimpleAdapter
		.getItem(position);
		String className = hashMap.get("value").toString();
		if (!TextUtils.isEmpty(className)) {
			String label = hashMap.get("label").toString();
			Bundle args = new Bundle();
			// Target pages read this "label" argument in their onCreate as their title.
			args.putString("label", label);
			// The page loads only when the direct parent is a SettingFragment; otherwise nothing
			// opens, but the row is still highlighted below.
			if (getParentFragment() != null
					&& getParentFragment().getClass().getName() == SettingFragment.class
							.getName()) {
				SettingFragment sf = (SettingFragment) getParentFragment();
				sf.loadRightFragment(className, args);
			}
		}
		setSelectedStyle(position);
	}

	public void setSelectedStyle(int index) {
		// Same guards as loadFragment: nothing happens before the adapter exists or when there are
		// no rows, and an out-of-range index falls back to row 0.
		if (mSimpleAdapter == null||mSettingSystemListView.getCount() == 0)
			return;
		if (index >= mSettingSystemListView.getCount()) {
			index = 0;
		}
		// AbsListView.CHOICE_MODE_SINGLE保证每次只点亮一个
		mSettingSystemListView.setSelection(index);
		// Checking the row makes the list redraw, so getView paints the highlight on this row and
		// clears it from the previously checked one.
		mSettingSystemListView.setItemChecked(index, true);
		mSettingSystemListView.setSelected(true);
	}

	View.OnClickListener buttonBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			back();
		}
	};

	private void back() {
		if (getParentFragment() != null
				&& getParentFragment().getClass().getName() == SettingFragment.class
						.getName()) {
			SettingFragment sf = (SettingFragment) getParentFragment();
			// Replaces this menu with SettingListFragment through the parent, with no arguments;
			// with any other parent the button does nothing.
			sf.loadBackFragment(SettingListFragment.class.getName(), null);
		}
	}
}
