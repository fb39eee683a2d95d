/*
 * Shows the user's spaces in a grid and lets them add a space by name or try to remove the
 * selected one. createToolbar builds the add and remove buttons, and createContent inflates the
 * grid and fills it through bindGrid. bindGrid fetches the spaces through SpatialAction, turns
 * them into maps and installs a new adapter with the first item selected. The add dialog keeps its
 * text field in a field so the OK listener can read it, and a successful add reloads definitions
 * and rebuilds the grid. Remove checks the selected name against a comma-separated system list.
 */
package com.dalravex.smarthome.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.DCSpatial;
import com.solrono.assistance.SCView;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.AlertDialogUtil;
import com.dalravex.assistance.utils.ArrayUtil;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.adapter.ListSimpleAdapter;
import com.dalravex.smarthome.client.HttpMessageEntity;
import com.dalravex.smarthome.client.SpatialAction;
import com.dalravex.smarthome.widget.DalraVexDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingSpatialActivity extends AbstractSettingActivity {
	private GridView mSettingList;
	private EditText mSpatialNameEditText;
	private ConfigManager mConfigManager;
	/**
	 * 添加空间
	 */
	View.OnClickListener onSpatialAddClick = new View.OnClickListener() {	
		
		@Override
		public void onClick(View v) {
			
			DalraVexDialog alertDialog=new DalraVexDialog(SettingSpatialActivity.this);
			alertDialog.show();
			alertDialog.setTitle(R.string.setting_spatial_add);
			alertDialog.setIcon(R.drawable.zyt_add);
			alertDialog.setCancelable(false);
			
			// Kept in a field so onSpatialAddOKClickListener can read the typed name later; each
			// opening of the dialog replaces it with a new view.
			mSpatialNameEditText=(EditText)getLayoutInflater().inflate(R.layout.zyt_edittext, null);
			mSpatialNameEditText.setHint(R.string.setting_spatial_add);
			alertDialog.setView(mSpatialNameEditText);
			
			String btnok=getResources().getString(R.string.app_btnok);
			
			alertDialog.setButton(btnok,onSpatialAddOKClickListener);

			String btnclose=getResources().getString(R.string.app_btnclose);
			alertDialog.setButton2(btnclose,onCloseClickListener);
		}
	};
	/**
	 * 删除空间
	 */
	View.OnClickListener onSpatialRemoveClick = new View.OnClickListener() {	
		
		@Override
		public void onClick(View v) {
			ListSimpleAdapter simpleAdapter=(ListSimpleAdapter)mSettingList.getAdapter();
			// With no adapter, or no rows, there is nothing selected, so getItem below would have
			// no valid position to read.
			if (simpleAdapter == null || simpleAdapter.getCount() == 0) {
				return;
			}
			// bindGrid sets this to 0, so if the user never taps an item the first space is used.
			int selectPos=simpleAdapter.getSelectPosition();
			
			HashMap<String,Object> spatialObj=(HashMap<String, Object>)simpleAdapter.getItem(selectPos);
			// The "name" key comes from BindingUtils.builderSpatialAdapter, the same map that
			// supplies the grid's "label" and "image".
			String spatialName=spatialObj.get("name").toString();
			
			SCView systemspatial=mConfigManager.getSysConfig().getSystem().getView("system_action_spatial_name");
			String value = systemspatial.getValue();
			
			// For example, the value "Living,Kitchen" splits into two names, and a selected
			// "Kitchen" matches and triggers the error message; entries are not trimmed, so "
			// Kitchen" would not match.
			String[] spatialArray=value.split(",");
			
			if(ArrayUtil.contains(spatialArray, spatialName))
			{
				ServiceUtil.sendMessageState(SettingSpatialActivity.this, "error", 
						getResources().getString(R.string.app_message_system_content));
			}
		}
	};  
	
	DialogInterface.OnClickListener onCloseClickListener = new DialogInterface.OnClickListener() {			
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			AlertDialogUtil.setClose(dialog);
		}
	};

	/**
	 * 确定
	 */
	DialogInterface.OnClickListener onSpatialAddOKClickListener = new DialogInterface.OnClickListener() {			
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// Without a network no request is sent and dismiss is not called here.
			if (!checkNetwork()) {
				return;
			}
			String labelString=mSpatialNameEditText.getText().toString();
			// An empty name sends no request.
			if(!TextUtils.isEmpty(labelString)){
				
				HttpMessageEntity hme = SpatialAction.Instance.addSpatial(labelString,"");
				
				// A null response or a failed request skips the definition download, the rebuild
				// and the dismiss.
				if(hme != null && hme.mSuccess) {
					ServiceUtil.downloadDefination(SettingSpatialActivity.this, ServiceUtil.getService().getZytCore().getAppInfo().getGwid());
					bindGrid();
					dialog.dismiss();
				}
			}
		}
	};
	AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> listview, View view, int index, long view_id) {
			ListSimpleAdapter simpleAdapter=(ListSimpleAdapter)listview.getAdapter();
			// Marks the tapped index as the selection that onSpatialRemoveClick later reads.
			simpleAdapter.setSelectStyle(listview, index);
		}	
	};
	
	@Override
	public void save() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate runs, so the value is already false during the base
		// class's creation.
		mIsShowSave = false;
		super.onCreate(savedInstanceState);
		// Assigned after super.onCreate, and read here only by onSpatialRemoveClick.
		mConfigManager = ServiceUtil.getService().getZytCore().getConfigManager();
	}
	
	@Override
	public List<View> createToolbar() {
		List<View> views = new ArrayList<View>();
		
		TextView btnSpatialAdd = new TextView(this, null, R.attr.zytActionStyle);
		btnSpatialAdd.setGravity(Gravity.CENTER);
		btnSpatialAdd.setText(R.string.setting_spatial_add);
		btnSpatialAdd.setLayoutParams(LP_TOOLBAR);
		btnSpatialAdd.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zyt_add, 0, 0);
        views.add(btnSpatialAdd);
        
        btnSpatialAdd.setOnClickListener(onSpatialAddClick);
 
        TextView btnSpatialRemove = new TextView(this, null, R.attr.zytActionStyle);
        btnSpatialRemove.setGravity(Gravity.CENTER);
        btnSpatialRemove.setText(R.string.setting_spatial_remove);
        btnSpatialRemove.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zyt_delete, 0, 0);
        btnSpatialRemove.setLayoutParams(LP_TOOLBAR);
        views.add(btnSpatialRemove);
        
        btnSpatialRemove.setOnClickListener(onSpatialRemoveClick);
		
		return views;
	}

	@Override
	public View createContent() {
		View view_layout = getLayoutInflater().inflate(R.layout.zyt_layout_gridview, null);

		mSettingList =  (GridView) view_layout.findViewById(R.id.zyt_gridview);
		// The empty view is shown whenever the adapter has no rows.
		mSettingList.setEmptyView(view_layout.findViewById(R.id.zyt_empty));
		
	    mSettingList.setOnItemClickListener(onItemListener);

	    // If there is no network, bindGrid returns early and the grid has no adapter, so
	    // onSpatialRemoveClick stops at its null check.
	    bindGrid();
	    
	    return view_layout;
	}
	
    /**
     * Builds a fresh adapter on every call instead of updating the old one; the "label" and
     * "image" keys feed R.id.label and R.id.image in each cell.
     */
    private void bindGrid() {
		if (!checkNetwork()) {
			return;
		}
		List<DCSpatial> spatialList=SpatialAction.Instance.getSpatials();
		
		List<HashMap<String, Object>> data = BindingUtils.builderSpatialAdapter(spatialList);
		
		ListSimpleAdapter simpleAdapter = new ListSimpleAdapter(this, data,
				R.layout.zyt_item_equipment, new String[] {"label", "image"}, new int[] {R.id.label, R.id.image });
        mSettingList.setAdapter(simpleAdapter);
        // Every rebuild resets the selection to the first row, including after an add.
        simpleAdapter.setSelectPosition(0);
		simpleAdapter.notifyDataSetChanged();
	}
}
