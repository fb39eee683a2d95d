/*
 * Builds the left-hand menu of gateway settings and asks a parent SettingFragment to show the
 * chosen page on the right. initData fills a list of maps with a label, a fragment class name and
 * an icon name. onStart wraps that list in SystemSettingListViewAdapter and opens the first entry.
 * Both item clicks and that first load go through loadFragment, which passes the class name and
 * label to the parent and marks the row as checked. The adapter then highlights whichever row the
 * ListView reports as checked, and the back button asks the same parent to return to
 * SettingListFragment.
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
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingGatewayFragment extends Fragment {
	private String labels;
	/**
	 * Each entry maps "label" to the shown text, "value" to a fragment class name and "image" to
	 * an icon name.
	 */
	private List<Map<String, Object>> list;
	
	protected SystemSettingListViewAdapter mSimpleAdapter;
	private ListView mSettingSystemListView;    
	/**
	 * Position of the last chosen row; it is reset to 0 whenever the view is rebuilt, so a new
	 * view opens the first entry.
	 */
	private int mIndex = 0;
	
	private boolean isInit = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		labels = getArguments().getString("label");
		
		SettingListFragment.mIndex = 0;
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		View SystemView = inflater.inflate(R.layout.zyt_layout_left_list, container, false);         		
		
		TextView label = (TextView) SystemView.findViewById(R.id.sub_title);
		label.setText(labels);
		
		//设置左边布局的总宽度
		LinearLayout leftLayout = (LinearLayout) SystemView.findViewById(R.id.zyt_leftListContent);
		// Width comes from ViewWorkConfig.getPadLeft, and -1 is MATCH_PARENT for the height.
		leftLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewWorkConfig.getPadLeft(getActivity()), -1));
		
		BootstrapButton mBackButton = (BootstrapButton)SystemView.findViewById(R.id.buttonBack);
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(buttonBackClickListener);
		mBackButton.setVisibility(View.VISIBLE);
		
		mSettingSystemListView = (ListView) SystemView.findViewById(R.id.zyt_listview);
		mSettingSystemListView.setEmptyView(SystemView.findViewById(R.id.zyt_empty));
		//设置选择模式
		mSettingSystemListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        //itemSelect
		mSettingSystemListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){  	        	
			@Override
			public void onItemClick(AdapterView<?> listView, View view, int position, long id) {				    
			    mIndex = position ;
				//加载列表内容
			    loadFragment(mIndex);
			}  
		}); 
		
		mIndex = 0;
		isInit = true;
		
		return SystemView; 
	}
	
	@Override
	public void onStart() {
		super.onStart();		
		
		if(isInit){
			isInit = false;
			
			// toString of any non-null list is at least "[]", so this only guards against null. An
			// empty list gives an adapter with no rows, and loadFragment then returns early.
			if (list != null && !TextUtils.isEmpty(list.toString())) {
				mSimpleAdapter = new SystemSettingListViewAdapter(getActivity(), list);
					
				mSettingSystemListView.setAdapter(mSimpleAdapter);
				loadFragment(mIndex);
			} 
		}
	}

	private void initData() {
		//List数组
		list = new ArrayList<Map<String, Object>>();
		
		addListViewItem(list, getString(R.string.app_gw_info), SettingGatewayInfoFragment.class.getName(), "zyt_setting_gw_info");
		addListViewItem(list, getString(R.string.app_gw_ip_setting), SettingGatewayIPFragment.class.getName(), "zyt_setting_gw_ip");
		addListViewItem(list, getString(R.string.app_gw_cloud_user), SettingGatewaySynchronousFragment.class.getName(), "zyt_setting_gw_could");
		addListViewItem(list, getString(R.string.app_gw_alarm_message_setting), SettingGatewayAlarmMessageFragment.class.getName(), "zyt_setting_gw_push_message");
	}
	
	/**
	 * Menu order follows the order of the calls; initData adds four entries.
	 */
	public void addListViewItem(List<Map<String, Object>> lst, String label, String name, String image){
		Map<String, Object> map = new HashMap<String, Object>();	
		map.put("label", label);
		map.put("value", name);
		map.put("image", image);
		lst.add(map);
	}	
	
	private void loadFragment(int position){
		// A negative position or an empty adapter returns without selecting anything. A position
		// past the end wraps to the first row, so position 5 with 4 entries loads entry 0.
		if(position<0 || mSimpleAdapter.getCount() == 0)
			return;
		
		if(position>= mSimpleAdapter.getCount()) position = 0;		
		
		// The cast holds because addListViewItem stores HashMap instances.
		HashMap<String, Object> hashMap = (HashMap<String, Object>) mSimpleAdapter.getItem(position);
		String className = hashMap.get("value").toString();
		if (!TextUtils.isEmpty(className)) { 
		    String label = hashMap.get("label").toString();
		    
		    // The label reaches the right-hand fragment as its "label" argument, which
		    // SettingGatewayAlarmMessageFragment shows as its sub-title.
		    Bundle args = new Bundle();
		    args.putString("label", label);
		    
		    //如果有父的fragment,则刷新右侧
		    if(getParentFragment() != null && getParentFragment().getClass().getName() == SettingFragment.class.getName()){
			// Reached only when the parent's class name matches SettingFragment. With any other
			// parent, or none, nothing is loaded, but the row is still marked below.
			SettingFragment sf = (SettingFragment) getParentFragment();			
			sf.loadRightFragment(className, args);
		    }
		}
		
		//设置选中
		setSelectedStyle(position);
	}
	
	/**
	 * Wraps an index that is too large to 0, as loadFragment does. In single-choice mode
	 * setItemChecked unchecks the previous row, and getView reads that checked state for the
	 * highlight.
	 */
	public void setSelectedStyle(int index){
		if(mSimpleAdapter==null || mSettingSystemListView.getCount() == 0)
			return;
		
		if(index >= mSettingSystemListView.getCount()) index = 0;
		
	    mSettingSystemListView.setSelection(index);
	    mSettingSystemListView.setItemChecked(index,true);
	    mSettingSystemListView.setSelected(true);
	}
	
	
	//定义适配器  
	public class SystemSettingListViewAdapter extends BaseAdapter
	{        
	    /**
	     * The adapter holds the fragment's own list object; item ids are just positions.
	     */
	    List<Map<String, Object>> list;
	    Context context;
	    
	    public SystemSettingListViewAdapter(Context context, List<Map<String, Object>> list) 
	    {   
	    	this.list = list;
	    	this.context = context;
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
	        ViewHolder holder;                
	           
	        // A new row caches its views in a ViewHolder stored as the tag, and recycled rows
	        // reuse it instead of searching again.
	        if (convertView == null) 
	        {   
	            //加载列表项布局
	        	convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_info_item, null);   
	               
	            holder = new ViewHolder();     
	            holder.label = (TextView) convertView.findViewById(R.id.label);  
	            holder.image = (ImageView) convertView.findViewById(R.id.image);    
	            holder.image.setVisibility(View.VISIBLE);
	            convertView.setTag(holder);  
	            
	        } 
	        else 
	        {    
	            holder = (ViewHolder) convertView.getTag();  
	        }
	               
	        holder.label.setText(list.get(position).get("label").toString());	          	        
	        holder.image.setImageResource(IconUtil.get_ImageRSID(context, String.valueOf(list.get(position).get("image"))));
	        
	        //选中项高亮显示
	        if(mSettingSystemListView.getCheckedItemPositions().get(position)){	        	     
				// The checked row is made clickable so it handles its own touches, which stops
				// taps on the already selected row from reaching onItemClick. Other rows stay
				// non-clickable so the list receives their clicks.
				convertView.setBackgroundResource(R.color.zyt_tabText_click);
				convertView.setClickable(true);
	        }
	        else{    
			convertView.setBackgroundResource(R.drawable.zyt_list_selector_background);
			convertView.setClickable(false);
	        }
	        
	        return convertView;  
	    }  
	}
	
	/**
	 * Holds one row's label and icon views between getView calls.
	 */
	static class ViewHolder  
	{       
	    TextView label;  
	    ImageView image;
	} 
	
	private void back(){
		// Uses the same class-name check on the parent as loadFragment; with no matching parent
		// the back button does nothing.
		if(getParentFragment() != null && getParentFragment().getClass().getName() == SettingFragment.class.getName()){
			SettingFragment sf = (SettingFragment) getParentFragment();			
			sf.loadBackFragment(SettingListFragment.class.getName(), null);
		}	
	}
	
	View.OnClickListener buttonBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			back();
		}
	};
}
