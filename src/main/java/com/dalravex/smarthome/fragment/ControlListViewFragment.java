/*
 * Builds the navigation list of the control screen. The list starts with a fixed common-control
 * entry and then has one entry per spatial area; each entry is a map holding a label, name, image
 * and target fragment class name. Clicking an entry puts an instance of that class into the
 * fragmentContent container, passes it the entry's name and label, and adds the change to the back
 * stack. The clicked position is stored in the static mIndex and reapplied in onActivityCreated,
 * so the highlight returns when the list is rebuilt. The adapter colours each row from the list
 * view's checked positions, which is why setSelectedStyle refreshes it after changing the check.
 */
package com.dalravex.smarthome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCSpatial;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.ContextDependentUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.ServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ControlListViewFragment extends ListFragment {
    
	protected ControlListViewAdapter mSimpleAdapter = null;	
	private TextView mZyt_empty;
	
	/**
	 * Static, so the value is shared by every instance and outlives a single fragment.
	 */
	public static int mIndex=0;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        bindListView();
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setSelected(true);
        getListView().setFocusable(true);
        getListView().setEmptyView(mZyt_empty);
        getListView().setBackgroundResource(R.color.zyt_activity_background);

		// On a pad the list is given the fixed left-pane width from getPadLeft. Otherwise it fills
		// its parent.
		if (WorkConfig.isPad){
			getListView().setLayoutParams(new FrameLayout.LayoutParams(ViewWorkConfig.getPadLeft(getActivity()),LayoutParams.MATCH_PARENT));
		}else {
			getListView().setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		}
        // For example, a saved mIndex of 3 with only 2 rows now present falls back to row 0 inside
        // setSelectedStyle.
        setSelectedStyle(mIndex);
	}

	private void bindListView() {		
		ConfigManager configManager = ServiceUtil.getService().getZytCore().getConfigManager();
		List<HashMap<String, Object>> controlList = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("label", getActivity().getResources().getString(R.string.zyt_commonly_control));
		// The first entry's name is the MD5 of "-1", and the entry opens ShortcutViewFragment.
		// Area entries open TypeViewFragment instead.
		map.put("name", ContextDependentUtils.MD5("-1"));
		map.put("image", "house_common_equiment");
		map.put("value", ShortcutViewFragment.class.getName());
		controlList.add(map);
		
		List<DCEquipment> equipmentAllList = new ArrayList<DCEquipment>();
		// The loop walks the equipment chain until empty() returns true and stores what copy()
		// returns, not the node that next() moves past.
		DCEquipment eq = configManager.getDeviceConfig().getFirstEquipment();
		for (; !eq.empty(); eq = eq.next()) {
			equipmentAllList.add(eq.copy());
		}
		
		List<DCSpatial> spatialList = new ArrayList<DCSpatial>();		
		DCSpatial spatial = configManager.getDeviceConfig().getFirstSpatial();
		for (; !spatial.empty(); spatial = spatial.next()) {
			spatialList.add(spatial.copy());
		}
		
		// Each returned map supplies label, equipmentsize, name and image. For example, a label of
		// "Kitchen" with equipmentsize 4 is shown as "Kitchen (4)".
		List<HashMap<String, Object>> spatialLists=BindingUtils.builderSpatialAdapter(spatialList, equipmentAllList);
		for(int i=0;i<spatialLists.size();i++){
			map = new HashMap<String, Object>();
			map.put("label", spatialLists.get(i).get("label")+" ("+spatialLists.get(i).get("equipmentsize")+")");
			map.put("name",  spatialLists.get(i).get("name"));
			map.put("image", spatialLists.get(i).get("image"));
			map.put("value", TypeViewFragment.class.getName());
			controlList.add(map);
		}
		
		mSimpleAdapter = new ControlListViewAdapter(getActivity(), controlList);
		setListAdapter(mSimpleAdapter);
		
	}
	

	@Override
	public void onListItemClick(ListView listview, View view, int position, long id) {
		setSelectedStyle(position);
		Bundle args = new Bundle();
		// Map values are Objects, so String.valueOf is used; a missing key would give the text
		// "null".
		args.putString("name", String.valueOf(mSimpleAdapter.list.get(position).get("name")));
		args.putString("label", String.valueOf(mSimpleAdapter.list.get(position).get("label")));
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent,
				Fragment.instantiate(getActivity(), String.valueOf(mSimpleAdapter.list.get(position).get("value")), args))
				.addToBackStack(null).commit();
	}

	public void setSelectedStyle(int index){
    	// The method does nothing until the adapter exists and the list has rows, and it replaces
    	// an out-of-range index with 0.
    	if (mSimpleAdapter==null)return;
    	if(getListView()==null||getListView().getCount() == 0) 	return;	
    	if (index >= getListView().getCount()) index = 0;
    	mIndex = index;
    	getListView().setSelection(index);
    	getListView().setItemChecked(index, true);
    	getListView().setSelected(true);    
    	// This forces getView to run again, so the row backgrounds match the new checked position.
    	mSimpleAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy() {		
		super.onDestroy();
	}
	
	/**
	 * Cached in each row's tag so that a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView label;		
		ImageView image;
	}
	
	public class ControlListViewAdapter extends BaseAdapter{
		Context context;
		List<HashMap<String, Object>> list;
		
		public ControlListViewAdapter(Context context, List<HashMap<String, Object>> list){
			this.list=list;
			this.context=context;		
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
				convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_info_item, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.image.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.label.setText(list.get(position).get("label").toString());
			holder.image.setImageResource(IconUtil.get_ImageRSID(context, String.valueOf(list.get(position).get("image"))));
			
			// In single-choice mode only the checked position is true here. That row gets the
			// click colour, and every other row gets the selector background.
			if(getListView().getCheckedItemPositions().get(position)) {
				convertView.setBackgroundResource(R.color.zyt_tabText_click);
			}else{
				convertView.setBackgroundResource(R.drawable.zyt_list_selector_background);
			}
			return convertView;
		}
	}
}
