/*
 * Left-hand settings menu. It walks the configured menu chain into a list of row maps and shows
 * each with an icon and a label. On a click it instantiates the fragment class named by the row's
 * "value" and asks the parent SettingFragment to load it. The scene fragment replaces all panes,
 * the gateway, equipment, clock and system fragments go to the left pane, and any other fragment
 * goes to the right pane. The static mIndex keeps the row last styled as selected, and the
 * ListView's checked position drives each row's highlight.
 */
package com.dalravex.smarthome.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.SCMenuItem;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.ServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingListFragment extends ListFragment {

	private SettingAdapter mSettingAdapter;
	/**
	 * Static, so the selected index is shared by all instances and outlives this fragment.
	 */
	public static int mIndex = 0;
	private ConfigManager mConfigManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate because bindListView uses it later from onActivityCreated.
		mConfigManager = ServiceUtil.getService().getZytCore().getConfigManager();
	}

	@SuppressLint("NewApi") 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Single-choice mode keeps one checked position, which getView uses to highlight the
		// current row.
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getListView().setSelected(true);
		getListView().setFocusable(true);
		getListView().setBackgroundResource(R.color.zyt_activity_background);
		// The width comes from ViewWorkConfig.getPadLeft for this activity, and the height fills
		// the parent.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				ViewWorkConfig.getPadLeft(getActivity()), FrameLayout.LayoutParams.MATCH_PARENT);
		getListView().setLayoutParams(flp);
		bindListView();
	}

	/**
	 * Swaps in a new adapter over the given rows; each row needs "label" and "image" keys for
	 * getView.
	 */
	public void setListView(List<HashMap<String, Object>> mList) {
		mSettingAdapter = new SettingAdapter(getActivity(), mList);
		this.setListAdapter(mSettingAdapter);
		mSettingAdapter.notifyDataSetChanged();
	}

	public void setSelectedStyle(int index) {
		// Does nothing before an adapter is set or when the list is empty.
		if (mSettingAdapter == null || getListView().getCount() == 0) {
			return;
		}
		// An index past the end falls back to the first row; for example, index 5 with 3 rows
		// selects row 0.
		if (index >= getListView().getCount()) {
			index = 0;
		}
		mIndex = index;
		getListView().setSelection(index);
		getListView().setItemChecked(index, true);
		getListView().setSelected(true);
		// Redraws the rows so getView moves the highlight to the newly checked row.
		mSettingAdapter.notifyDataSetChanged();
	}

	private class SettingAdapter extends BaseAdapter {
		List<HashMap<String, Object>> list;
		Context context;

		public SettingAdapter(Context ctx, List<HashMap<String, Object>> mList) {
			list = mList;
			context = ctx;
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

			// Each row map must hold a "label"; if it is missing, toString throws a
			// NullPointerException.
			holder.label.setText(list.get(position).get("label").toString());
			holder.image.setImageResource(IconUtil.get_ImageRSID(context,
					String.valueOf(list.get(position).get("image"))));
			// Checked positions are set by setSelectedStyle, so the highlight follows the row last
			// loaded.
			if (getListView().getCheckedItemPositions().get(position)) {
				convertView.setBackgroundResource(R.color.zyt_tabText_click);
                convertView.setClickable(true);
			} else {
				convertView
						.setBackgroundResource(R.drawable.zyt_list_selector_background);
                convertView.setClickable(false);
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView label;
		ImageView image;
	}

	/**
	 * 绑定ListView数据
	 */
	private void bindListView() {
        // Follows the chain from getFirstMenu through next() until an empty item, collecting the
        // items in order.
        List<SCMenuItem> menuItemList = new ArrayList<>();
        SCMenuItem menu = mConfigManager.getSysConfig().getFirstMenu();
        while (!menu.empty()) {
            menuItemList.add(menu);
            menu = menu.next();
        }
        // With at least one item, the first entry's fragment loads at once; otherwise the
        // ListFragment's empty text is shown.
        if (menuItemList.size() > 0) {
            mSettingAdapter = new SettingAdapter(getActivity(), BindingUtils.builderMenuItemAdapter(menuItemList));
            setListAdapter(mSettingAdapter);
            loadFragment(0);
        } else {
            setEmptyText(getActivity().getString(R.string.app_no_content));
        }
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		loadFragment(position);
	}

	private void loadFragment(int position) {
		// Ignores negative positions and an empty adapter, and treats a position past the end as
		// row 0.
		if (position >= 0 && getListView().getAdapter().getCount() != 0) {
			if (position >= getListView().getAdapter().getCount()) {
				position = 0;
			}
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) getListView()
					.getAdapter().getItem(position);
			Bundle bundle = new Bundle();
			// Each row needs a "value", the fragment class name passed to Fragment.instantiate,
			// and a "label", passed to the new fragment as its "label" argument, which
			// SettingGatewaySynchronousFragment reads for its sub-title.
			String value = map.get("value").toString();
			String label = map.get("label").toString();
			bundle.putString("label", label);
			Fragment mFragment = Fragment.instantiate(getActivity(), value,
					bundle);

			// The fragment is only loaded when the parent is a SettingFragment; otherwise only the
			// selection style changes.
			if (getParentFragment() != null
					&& (getParentFragment().getClass().getName() == SettingFragment.class
							.getName())) {
				SettingFragment sf = (SettingFragment) getParentFragment();
				if (mFragment.getClass().getName() == SettingSceneFragment.class
						.getName()) {
					mIndex = 0;
					sf.loadReplaceAllFragment(value, bundle);
				} else if (mFragment.getClass().getName() == SettingGatewayFragment.class
						.getName()
						|| mFragment.getClass().getName() == SettingEquipmentFragment.class
								.getName()
						|| mFragment.getClass().getName() == SettingClockFragment.class
								.getName()
						|| mFragment.getClass().getName() == SettingSystemFragment.class
								.getName()) {
					sf.loadLeftFragment(value, bundle);
				} else {
					if (!TextUtils.isEmpty(value)) {
						sf.loadRightFragment(value, bundle);
					}
				}
			}
			// Runs for every row kind, so the clicked row is checked and mIndex is updated even
			// without a SettingFragment parent.
			setSelectedStyle(position);
		}
	}
}
