/*
 * Shows one page of equipment as a grid. The parent pager hands in the list through
 * setListEquipment before the fragment starts, and onStart turns it into maps with BindingUtils
 * and binds them to ListSimpleAdapter. A tap on a cell packs the cell's name and label into a
 * Bundle and asks the SettingFragment two levels up to load SettingClock. misRun stops a click
 * from being handled while another is still in progress.
 */
package com.dalravex.smarthome.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;

import java.util.HashMap;
import java.util.List;

/**
 * 设备选择网格, 点击设备后加载定时设置界面
 */
public class SettingClockEqtOptionItemFragment extends Fragment {
	// 此设置为快捷窗口类型
	public static final String mActivityShortcutNameString = "shortcutequipmentlist";
	// 定时
	public static List<Integer> mProfileIDs = null;
	public static String mParamsID = null;
	// 点亮更新标志
	public static boolean mIsUpdate = false;
	protected Bundle bundle;

	// 系统变量区域
	private List<DCEquipment> mEquipmentList;
	/**
	 * Maps built from mEquipmentList; cells read their "name", "label" and "image" keys.
	 */
	private List<HashMap<String, Object>> mEquipmentData;
	// 设备图标显示
	private GridView mEquipmentGridView;
	private ListSimpleAdapter mEquipmentAdapter;

	// 解决栈嵌套层的父Tag
	private String mParentId;
	/**
	 * Picks each cell's background from its position.
	 */
	private RandomSelectionColor selectionColor = new RandomSelectionColor();

	// 选择是否运行
	private boolean misRun = false;

	// 设置设备列表
	public void setListEquipment(List<DCEquipment> _equipmentList) {
		// Kept as given and only read in onStart, so it must be set before the fragment starts.
		mEquipmentList = _equipmentList;
	}

	// 设置父级Tag
	public void setParentId(String _parentId) {
		mParentId = _parentId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取参数
		bundle = getArguments();
		// 初始化Parent设置参数
		if (TextUtils.isEmpty(mParentId)) {
			// Applies when the fragment was created without setParentId, that is, not through
			// TabsAdapter.getItem.
			mParentId = mActivityShortcutNameString;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		View gridviewLayout = inflater.inflate(R.layout.zyt_layout_gridview,
				null);
		mEquipmentGridView = (GridView) gridviewLayout
				.findViewById(R.id.zyt_gridview);
		mEquipmentGridView.setNumColumns(ViewWorkConfig
				.GetEquimentFragmentColumns()); // 设置每行列数
		// The empty view shows whenever the bound list has no items.
		mEquipmentGridView.setEmptyView(gridviewLayout.findViewById(R.id.zyt_empty));
		mEquipmentGridView.setOnItemClickListener(onItemClickListener);
		// 页边距调整
		int _space = ViewWorkConfig.GetSpacing();
		mEquipmentGridView
				.setPadding(_space, _space, _space, _space);
		mEquipmentGridView.setVerticalSpacing(_space);
		mEquipmentGridView.setHorizontalSpacing(_space);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.addView(gridviewLayout, params);
		return layout;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 更新设备界面
		notifyEquipmentDataSet();
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> gridview, View view, int index,
				long id) {
			// The flag is set and cleared within this call, guarding against a re-entrant click
			// while loadFragment runs.
			if (!misRun) {
				misRun = true;
				HashMap<String, Object> item = (HashMap<String, Object>) gridview
						.getAdapter().getItem(index);
				String name = item.get("name").toString();
				String label = item.get("label").toString();
				// A new clock is opened with clock "0" and no clock info.
				String clock = "0";
				String clockInfo = "";
				loadFragment(name, label,clock,clockInfo);
				misRun = false;
			}
		}
	};

	// GridView单元格视图
	static class ViewHolder {
		TextView label;
		ImageView image;
		ImageView imgDeleteView;
	}

	// GridView列表配置
	class ListSimpleAdapter extends BaseAdapter {
		/**
		 * Used to inflate cells.
		 */
		Context context;
		List<HashMap<String, Object>> list;

		ListSimpleAdapter(Context context, List<HashMap<String, Object>> list) {
			this.context = context;
			this.list = list;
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
			// Hiding the delete mark and sizing the cell happen only on first inflation; recycled
			// views keep those settings.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_mygridview_item, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.imgDeleteView = (ImageView) convertView
						.findViewById(R.id.delete_markView);

				// 删除标志 不显示
				holder.imgDeleteView.setVisibility(View.GONE);
				// The image is square, using the width from the config for both sides.
				int width = ViewWorkConfig.GetSceneWidth(getActivity());
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						width, width);
				holder.image.setLayoutParams(linearParams);
				AbsListView.LayoutParams layoutParams = ViewWorkConfig
						.GetSceneLayoutParams(getActivity());
				convertView.setLayoutParams(layoutParams); // 设置单元格布局
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The image name resolves to a resource id; zero or less, or a missing "image" key,
			// falls back to zyt_add.
			if (list.get(position).containsKey("image")) {
				int resId = IconUtil.get_ImageRSID(getActivity(), list
						.get(position).get("image").toString());
				if (resId > 0) {
					holder.image.setImageResource(resId);
				} else
					holder.image.setImageResource(R.drawable.zyt_add);
			} else {
				holder.image.setImageResource(R.drawable.zyt_add);
			}

			// A cell without "label" keeps the text of the recycled view. -1 sets the colour to
			// opaque white.
			if (list.get(position).containsKey("label")) {
				holder.label.setText(list.get(position).get("label").toString());
				holder.label.setTextColor(-1);
			}
			convertView.setBackgroundResource(selectionColor.selectColor(position,
					4));
			return convertView;
		}
	}

	private void loadFragment(String name,String label, String clock, String clockInfo) {
		Bundle bundle = new Bundle();
		// mType 0 together with the clock values is the argument set SettingClock is loaded with.
		bundle.putInt("mType", 0);
		bundle.putString("clock", clock);
		bundle.putString("name", name);
		bundle.putString("label", label);
		bundle.putString("clockInfo", clockInfo);
		// This fragment sits in SettingClockEqtOptionFragment's child manager, and that fragment's
		// parent must be a SettingFragment. Otherwise the tap does nothing.
		if (getParentFragment() != null
				&& getParentFragment().getParentFragment() != null
				&& getParentFragment().getParentFragment().getClass()
						.getName() == SettingFragment.class.getName()) {
			SettingFragment sf = (SettingFragment) getParentFragment()
					.getParentFragment();
			sf.loadAllFragment(getParentFragment().getParentFragment(),
					SettingClock.class.getName(), bundle);

		}
	}

	/**
	 * 更新设备列表
	 */
	public void notifyEquipmentDataSet() {
		// With no list set nothing is bound, so the grid keeps any earlier adapter. onCreateView
		// must already have created the grid.
		if (mEquipmentList != null) {
			mEquipmentData = BindingUtils.builderEquipmentsAdapter(
					mEquipmentList);
			mEquipmentAdapter = new ListSimpleAdapter(getActivity(),
					mEquipmentData);
			mEquipmentGridView.setAdapter(mEquipmentAdapter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("DalraVex", "电器定时管理界面");
		// Any exception while clearing, for example when no view was created, is ignored.
		try {
			mEquipmentGridView.removeAllViewsInLayout();
			mEquipmentGridView.removeAllViews();
		} catch (Exception e) {
		}
	}
}
