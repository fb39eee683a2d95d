/*
 * Lists the rows that BindingUtils.builderSpatialAdapter builds from spatials and their
 * equipments, loading them off the UI thread, and opens the selected row in the right pane of the
 * enclosing SettingFragment. onActivityCreated sets Index to 0 and calls bindListView. Its
 * BindListAsyncTask clears the list, fetches both lists in the background, builds the rows, and
 * then opens the row at Index, or an EmptyFragment when there are none. loadFragment passes the
 * row's name and label on, stores the row's equipment list in the static _equipmentList, and
 * highlights the row through setSelectedStyle, which records the position in Index.
 */
package com.dalravex.smarthome.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCSpatial;
import com.dalravex.assistance.home.EmptyFragment;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.smarthome.client.EquipmentAction;
import com.dalravex.smarthome.client.SpatialAction;
import com.dalravex.smarthome.fragment.ControlListViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingEquipmentListViewFragment extends ControlListViewFragment
{
	/**
	 * Passed unchanged as the type argument to EquipmentAction.getEquipments on every bind.
	 */
	private String allEquipmentType = "-1"; 
	/**
	 * Public and static, so it is shared across instances and stays set after this fragment is
	 * gone; it holds the equipment list of the row most recently opened by loadFragment.
	 */
	public static List<DCEquipment> _equipmentList;
	
	/**
	 * Position of the selected row; -1 until the activity is created, and reused after each rebind
	 * to reopen the same row.
	 */
	private int Index = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Index = 0;
		bindListView();
	}

	private synchronized void loadEmptyFragment()
	{
		Bundle bundle = new Bundle();
		bundle.putString("Title", "");
		// The empty pane is loaded only when an activity is attached and the grandparent
		// fragment's class name matches SettingFragment; otherwise nothing happens.
		if (getActivity() != null && getParentFragment() != null && getParentFragment().getParentFragment() != null  && getParentFragment().getParentFragment().getClass().getName() == SettingFragment.class.getName()) {
		SettingFragment sf = (SettingFragment) getParentFragment().getParentFragment();
		sf.loadRightFragment(EmptyFragment.class.getName(), bundle);}
	}

	@Override
	public void onListItemClick(ListView listview, View view, int position, long id)
	{
		loadFragment(position);
	}
	
	public synchronized void loadFragment(int position)
	{ 
		
		// A negative position, such as Index -1 after an empty bind, opens nothing and leaves the
		// highlight unchanged.
		if (position < 0)
			return;
		if (getListAdapter().getCount() == 0)
		{
			return;
		}
		// A position past the end wraps to the first row, e.g. position 5 with 3 rows opens row 0.
		if(position>=getListAdapter().getCount())
		{
			position=0;
		}
		HashMap<String, Object> map = (HashMap<String, Object>) getListAdapter().getItem(position);
		String className = map.get("value").toString(); 
		// Set before the className check, so a row with an empty value still replaces the shared
		// list and is still highlighted below.
		_equipmentList = (List<DCEquipment>) map.get("equipmentlist");
		if (!TextUtils.isEmpty(className))
		{
			String name = map.get("name").toString();
			String label = map.get("label").toString(); 
			Bundle bundle = new Bundle();
			bundle.putString("name",name);
			bundle.putString("label",label); 
			// Same grandparent guard as loadEmptyFragment: outside a SettingFragment the row is
			// still highlighted, but no pane opens.
			if (getActivity() != null && getParentFragment() != null && getParentFragment().getParentFragment() != null  && getParentFragment().getParentFragment().getClass().getName() == SettingFragment.class.getName()) 
			{
				SettingFragment sf = (SettingFragment) getParentFragment().getParentFragment();
			    sf.loadRightFragment(className, bundle);
			} 
		}
		setSelectedStyle(position);
	}
	
	@Override
	public synchronized void setSelectedStyle(int position)
	{
		// While there is no adapter or no row, nothing is selected and Index keeps its old value.
		if (mSimpleAdapter == null || getListView().getCount() == 0)
		{
			return;
		} else if (position >= getListView().getCount())
		{
			position = 0;
		}
		Index = position;
		
		getListView().setSelection(position);
		getListView().setItemChecked(position, true);
		getListView().setSelected(true);
		// Redraws the rows after the checked position changes.
		mSimpleAdapter.notifyDataSetChanged(); 
	}

	private BindListAsyncTask bindListAsyncTask = null;

	public synchronized void bindListView()
	{
		// An unfinished earlier bind is cancelled so only the newest task fills the list;
		// AsyncTask does not call onPostExecute for a cancelled task.
		if (bindListAsyncTask != null && bindListAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			bindListAsyncTask.cancel(true);
			bindListAsyncTask = null;
		}
		bindListAsyncTask = new BindListAsyncTask();
		bindListAsyncTask.execute(allEquipmentType); 
	}

	class BindListAsyncTask extends AsyncTask<String, Boolean, HashMap<String, Object>>
	{
		@Override
		protected void onPreExecute()
		{
			List<HashMap<String, Object>> controlList = new ArrayList<HashMap<String, Object>>();
			if (controlList != null)
			{
				// Installs an empty adapter first, so stale rows disappear while the background
				// load runs.
				mSimpleAdapter = new ControlListViewAdapter(getActivity(), controlList);
				setListAdapter(mSimpleAdapter);
			}
			super.onPreExecute();
		}

		@Override
		protected HashMap<String, Object> doInBackground(String... params)
		{
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			// Runs off the UI thread; if either list comes back null, onPostExecute builds no
			// rows.
			List<DCEquipment> equipment_list = EquipmentAction.Instance.getEquipments(params[0]);
			List<DCSpatial> spatialList = SpatialAction.Instance.getSpatials(); 
			hashMap.put("eqList", equipment_list);
			hashMap.put("spatialList", spatialList);
			return hashMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result)
		{
			List<HashMap<String, Object>> controlList = new ArrayList<HashMap<String, Object>>();
			List<HashMap<String, Object>> spatialLists = new ArrayList<HashMap<String, Object>>(); 
			List<DCEquipment> equipment_list = (List<DCEquipment>) result.get("eqList"); 
			List<DCSpatial> spatialList = (List<DCSpatial>) result.get("spatialList");  
			if (spatialList!=null&&equipment_list!=null)
			{
				spatialLists = BindingUtils.builderSpatialAdapter(spatialList, equipment_list);
			}
			for (int i = 0; i < spatialLists.size(); i++)
			{
				HashMap<String, Object> map = new HashMap<String, Object>(); 
				// The count is appended to the label, e.g. label Hall with equipmentsize 4 shows
				// Hall (4).
				map.put("label", spatialLists.get(i).get("label")+" ("+spatialLists.get(i).get("equipmentsize")+")");
				map.put("name", spatialLists.get(i).get("name").toString());
				map.put("equipmentlist", spatialLists.get(i).get("equipmentlist"));
				map.put("image", spatialLists.get(i).get("image"));
				// Every row opens the same SettingEquipmentTypeViewFragment; rows differ only by
				// name, label, image and equipment list.
				map.put("value", SettingEquipmentTypeViewFragment.class.getName());
				controlList.add(map);
			}
			// Index equal to the new row count becomes -1 when there are no rows, otherwise 0,
			// e.g. Index 3 after shrinking to 3 rows reopens row 0; larger values are wrapped by
			// loadFragment.
			if (Index == spatialLists.size())
			{
				if (Index == 0)
				{
					Index = -1;
				} else
				{
					Index = 0;
				}
			}
			mSimpleAdapter = new ControlListViewAdapter(getActivity(), controlList);
			setListAdapter(mSimpleAdapter);
			// With rows, the row at Index is reopened; with none, the right pane is replaced by
			// the empty fragment.
			if(controlList.size()>0)
			{
				loadFragment(Index);
			}else
			{
				loadEmptyFragment();
			} 
		}

	}

	@Override
	public void onDestroy()
	{ 
		// Cancels a pending bind so its onPostExecute does not run against a destroyed fragment.
		if (bindListAsyncTask != null && bindListAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			bindListAsyncTask.cancel(true);
			bindListAsyncTask = null;
		}
		super.onDestroy();
	}
}
