/*
 * Shows the WIFI equipment templates from the system config as a grid of colored tiles. A tap
 * builds a new DCEquipment from the chosen template and opens SettingEquipmentInfoFragment on top
 * of this fragment. The grid is built by builderView through the inner ListSimpleAdapter, in
 * onStart and again on each "dalravex.setting.gridview" broadcast. A click copies the template and
 * looks up its control equipment by name for the haid and label. It stores a copy of the new
 * equipment in the static mEquipmentObject and passes the rest as fragment arguments. The back
 * button broadcasts "dalravex.setting.listview" and pops the back stack.
 */
package com.dalravex.smarthome.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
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

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.SCControlEquipment;
import com.solrono.assistance.SCEquipmentTemplate;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingEquipmentNewWIFIFragment extends Fragment {
	/**
	 * Static, so it holds the equipment being added for whatever reads it after navigation;
	 * loadFragment overwrites it with a copy on each successful click.
	 */
	public static DCEquipment mEquipmentObject = null;
	private ConfigManager mConfigManager;
	private TextView mEmptyTextView;
	private GridView mNewWIFIEquipmentListView;
	private BootstrapButton mBackButton;
	/**
	 * Set by the item click listener and cleared on an empty template, on an empty built
	 * equipment, or in onHiddenChanged when the fragment is shown again.
	 */
	private boolean mIsItemRun = false;
	private RandomSelectionColor randomSelectionColor;
	private String labels;
	private View loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		randomSelectionColor = new RandomSelectionColor();
		mConfigManager = ServiceUtil.getService().getZytCore()
				.getConfigManager();
		// Expects arguments carrying "label"; onCreateView shows it as the sub title.
		labels = getArguments().getString("label");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewNewWIFI = inflater.inflate(R.layout.zyt_layout_scene_gridview,
				container, false);
		TextView label = (TextView) viewNewWIFI.findViewById(R.id.sub_title);
		label.setText(labels);

		loadingView = viewNewWIFI.findViewById(R.id.loading_load);
		// Stays visible until builderView hides it once the adapter is set.
		loadingView.setVisibility(View.VISIBLE);

		mBackButton = (BootstrapButton) viewNewWIFI
				.findViewById(R.id.buttonBack);
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(buttonBackClickListener);
		mBackButton.setVisibility(View.VISIBLE);// 打开返回按钮

		mNewWIFIEquipmentListView = (GridView) viewNewWIFI
				.findViewById(R.id.zyt_gridview);
		mEmptyTextView = (TextView) viewNewWIFI.findViewById(R.id.zyt_empty);

		// The empty view replaces the grid whenever the adapter has no items, including the empty
		// list built when no templates are returned.
		mNewWIFIEquipmentListView.setEmptyView(mEmptyTextView);
		mNewWIFIEquipmentListView.setNumColumns(ViewWorkConfig
				.GetSceneFragmentColumns());// 设置列数
		int space = ViewWorkConfig.GetSpacing();// 获取间距
		mNewWIFIEquipmentListView.setPadding(space, space, space, space);
		mNewWIFIEquipmentListView.setHorizontalSpacing(space);
		mNewWIFIEquipmentListView.setVerticalSpacing(space);

		mNewWIFIEquipmentListView.clearChoices();
		mNewWIFIEquipmentListView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		// Registers the refresh receiver here, before onStart does the first build.
		refreshGridView();
		return viewNewWIFI;
	}

	@Override
	public void onStart() {
		super.onStart();
		// builderView runs synchronously right after, so this text is replaced by the no-content
		// text before the screen updates.
		mEmptyTextView.setText(getString(R.string.zyt_find));
		builderView();
	}

	private void refreshGridView() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("dalravex.setting.gridview");
		// Registered here and unregistered in onDestroy. While registered, every
		// "dalravex.setting.gridview" broadcast rebuilds the grid.
		getActivity().registerReceiver(registerRefreshGridView, filter);
	}

	BroadcastReceiver registerRefreshGridView = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			builderView();
		}
	};

	/**
	 * Each call makes a fresh adapter and reattaches the click listener. A null template list
	 * becomes an empty list, so the grid falls back to the empty view instead of failing.
	 */
	private void builderView() {
		List<SCEquipmentTemplate> equipmentTemplateList = BindingUtils
				.transSCEquipmentTemplateList(mConfigManager.getSysConfig()
						.getWIFIEquipmentModels());
		List<HashMap<String, Object>> equipmentTemplateModelList;
		if (equipmentTemplateList != null) {// 转到模版类型适配器显示
			equipmentTemplateModelList = BindingUtils
					.builderEquipmentTemplateModelAdapter(equipmentTemplateList);
		} else {
			equipmentTemplateModelList = new ArrayList<HashMap<String, Object>>();
		}
		mEmptyTextView.setText(R.string.app_no_content);
		loadingView.setVisibility(View.GONE);
		ListSimpleAdapter simpleAdapter = new ListSimpleAdapter(getActivity(),
				equipmentTemplateModelList);
		mNewWIFIEquipmentListView.setAdapter(simpleAdapter);
		mNewWIFIEquipmentListView.setOnItemClickListener(onItemClickListener);// 点击事件
	}

	static class ViewHolder {
		TextView label;// 名称
		ImageView image;// 图标
		boolean isSelete;// 是否选中
	}

	/**
	 * Each row map must hold "label" and "image" for display and "object" for the click handler,
	 * which casts it to SCEquipmentTemplate.
	 */
	class ListSimpleAdapter extends BaseAdapter {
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
			ViewHolder viewHolder = null;
			// Sizes, text color and layout params are applied only on inflation. Recycled views
			// keep them and get only the per-row label, icon and background below.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_item_equipment, null);
				viewHolder = new ViewHolder();
				viewHolder.label = (TextView) convertView
						.findViewById(R.id.label);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.image);
				viewHolder.label.setTextColor(Color.WHITE);
				int width = ViewWorkConfig
						.GetSceneWidth(getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						width, width);// 设置宽、高
				viewHolder.image.setLayoutParams(layoutParams);
				AbsListView.LayoutParams viewparams = ViewWorkConfig
						.GetSceneLayoutParams(getActivity());
				convertView.setLayoutParams(viewparams);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Read on every bind, so a recycled view always shows the row at its current position.
			viewHolder.label.setText(list.get(position).get("label").toString());
			viewHolder.image.setImageResource(IconUtil.get_ImageRSID(context,
					(String.valueOf(list.get(position).get("image")))));
			// The background depends only on position, so a tile keeps the same color across
			// rebuilds.
			convertView.setBackgroundResource(randomSelectionColor
					.selectColor(position, 1));// 随机选择颜色
			return convertView;
		}

	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> listview, View view,
				int position, long id) {
			// Blocks a click that arrives while another is still being handled. The flag stays set
			// after navigating and is cleared when this fragment is shown again.
			if (!mIsItemRun) {
				mIsItemRun = true;

				// The adapter item is the row map built by BindingUtils, and its "object" entry is
				// the template shown in that tile.
				HashMap<String, Object> hashtable = (HashMap<String, Object>) listview
						.getAdapter().getItem(position);
				SCEquipmentTemplate equipmentTemplate = (SCEquipmentTemplate) hashtable
						.get("object");
				// An empty template opens nothing, so the flag is cleared to let another tile be
				// tapped.
				if (equipmentTemplate.empty()) {
					mIsItemRun = false;
					return;
				}

				// Later steps work on the copy returned by copy(), not on the template object
				// still held in the row map.
				SCEquipmentTemplate equipmentTemplateCopy = equipmentTemplate
						.copy();
				String controlname = equipmentTemplateCopy
						.getControlequipment();
				SCControlEquipment controlEquipment = mConfigManager
						.getSysConfig().getControlEquipmentByName(controlname);
				String haid = controlEquipment.getHaid();
				DCEquipment equipment = new DCEquipment();
				equipment.setControlequipmentname(controlname);
				// Type and spatial names start empty. The label comes from the control equipment
				// and the params ID is the template name.
				equipment.setTypeName("");
				equipment.setHaid(haid);
				equipment.setSpatialname("");
				equipment.setLabel(controlEquipment.getLabel());
				equipment.setParamsID(equipmentTemplateCopy.getName());
				BindingUtils.setEquipmentParams(equipment,
						equipmentTemplateCopy);
				// Only a non-empty equipment after setEquipmentParams leads to the detail
				// fragment.
				if (!equipment.empty()) {
					loadFragment(equipment, equipmentTemplateCopy.getName());
				} else {
					// Nothing was loaded, so the next click is accepted.
					mIsItemRun = false;
				}
			}
		}
	};

	View.OnClickListener buttonBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The left list is asked to refresh before this fragment is popped, so it updates as
			// the user returns to it.
			refreshLeftMenu();
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.popBackStackImmediate();
		}
	};

	/**
	 * Both "eqType" and the equipment-name key carry the control equipment label. The operation
	 * type tells SettingEquipmentInfoFragment that a WIFI device is being added.
	 */
	private void loadFragment(DCEquipment equipment, String paramsID) {
		mEquipmentObject = equipment.copy();
		Bundle bundle = new Bundle();
		bundle.putString("haid", equipment.getHaid());
		bundle.putString("label", "请选择电器型号");
		bundle.putString("eqType", equipment.getLabel());
		bundle.putInt(WorkConfig.SETTING_EQUIPMENT_OPERTYPE, SettingEquipmentInfoFragment.EquipmentTypeOper.AddWIFI);
		bundle.putString(WorkConfig.SETTING_EQUIPMENT_EQNAME,
				equipment.getLabel());
		bundle.putString(WorkConfig.SETTING_EQUIPMENT_PARAMSID, paramsID);
		loadAllFragment(SettingEquipmentInfoFragment.class.getName(), bundle);
	}

	/**
	 * The new fragment is added over this one, which is hidden rather than removed. Popping the
	 * back stack entry, named and tagged with the class name, shows this fragment again and
	 * triggers onHiddenChanged(false).
	 */
	public void loadAllFragment(String className, Bundle bundle) {
		Fragment fragment = Fragment.instantiate(getActivity(), className,
				bundle);
		fragment.setArguments(bundle);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.push_left_in, R.anim.push_left_out);
		ft.addToBackStack(className);
		ft.add(R.id.fragmentContent, fragment, className);
		// Hiding instead of replacing keeps this view and its receiver alive while the detail
		// fragment is on top.
		ft.hide(this);
		ft.commit();
	}

	private void refreshLeftMenu() {
		Intent intent = new Intent("dalravex.setting.listview");
		getActivity().sendBroadcast(intent);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reached when the detail fragment is popped, so taps work again after returning.
		if (!hidden) {
			mIsItemRun = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters in onDestroy, after super.onDestroy, through the activity it was registered
		// with.
		if (registerRefreshGridView != null) {
			getActivity().unregisterReceiver(registerRefreshGridView);
		}
	}
}
