/*
 * Shows the multi-equipment devices as a grid of tiles and opens a child fragment for the tapped
 * one. onCreateView builds the grid and registers a broadcast receiver. onStart, the refresh
 * button and that broadcast all call init, which restarts a private HandlerThread and, off the UI
 * thread, queries three multi-equipment groups plus the spatial list. The worker sends the merged
 * list to mUIHander as a what 1 message. handleMessages then keeps one entry per equipment id in
 * each group, labels each tile with its room and sets a fresh adapter. spatialList is written by
 * the worker before it sends that message, and handleMessages reads it afterwards.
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

import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCSpatial;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.smarthome.client.EquipmentAction;
import com.dalravex.smarthome.client.SpatialAction;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Multi-device controller Fragment<br/>
 * 多设备控制Fragment
 * 
 */
public class SettingMultiEquipmentFragment extends AbstractSettingFragment {
	private GridView mMultiEquipmentListView;
	private TextView mEmptyTextView;
	private BootstrapButton mBackButton;
	
	/**
	 * Worker thread for the equipment query; it is replaced on every init, so a query from an
	 * earlier init can be told apart from the current one.
	 */
	private HandlerThread mMultiHandlerThread;

	private Handler mMultiHandler;
	
	private RandomSelectionColor randomSelectionColor;
	
	private View loadingView;
	/**
	 * Set once the view exists, so onStart loads the grid only on the first start after
	 * onCreateView, not on every return to the foreground.
	 */
	private boolean isInit = false;
	private String title;
	/**
	 * Written on the worker thread in init and read in handleMessages to map each device's spatial
	 * name to a display label; null until the first query has run.
	 */
	private List<DCSpatial> spatialList = null;
	private WorkConfig workConfig = new WorkConfig();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		randomSelectionColor = new RandomSelectionColor();
		// The fragment needs arguments holding a "label" entry, which becomes the grid's subtitle.
		title = getArguments().getString("label");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View multiView = inflater.inflate(R.layout.zyt_layout_scene_gridview, container, false);
		TextView label = (TextView) multiView.findViewById(R.id.sub_title);
		label.setText(title);
		//加载控件
		loadingView = multiView.findViewById(R.id.loading_load);
		
		BootstrapButton button = (BootstrapButton) multiView.findViewById(R.id.buttonRefresh);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(buttonRefreshClickListener);
		
		mBackButton = (BootstrapButton) multiView.findViewById(R.id.buttonBack);
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(buttonBackClickListener);
		mBackButton.setVisibility(View.VISIBLE);
		
		mMultiEquipmentListView = (GridView) multiView.findViewById(R.id.zyt_gridview);
		mEmptyTextView = (TextView) multiView.findViewById(R.id.zyt_empty);
		// The empty view also serves as the status text: init sets it to the searching string and
		// handleMessages to the no-content string, so it shows whichever applies while the grid
		// has no items.
		mMultiEquipmentListView.setEmptyView(mEmptyTextView);
		mMultiEquipmentListView.setNumColumns(ViewWorkConfig.GetSceneFragmentColumns());
		
		int space = ViewWorkConfig.GetSpacing();
		mMultiEquipmentListView.setPadding(space, space, space, space);
		mMultiEquipmentListView.setHorizontalSpacing(space);
		mMultiEquipmentListView.setVerticalSpacing(space);
		//设置点取模式：单选
		mMultiEquipmentListView.clearChoices();
		mMultiEquipmentListView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		mMultiEquipmentListView.setOnItemClickListener(itemClickListener);
		
		isInit = true;
		// The receiver is registered each time the view is created; onDestroy is where it is
		// unregistered.
		refreshGridView();//注册刷新gridview的广播
		return multiView;
	}
	
	private void refreshGridView(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("dalravex.setting.multi.gridview");
		getActivity().registerReceiver(registerRefreshGridView, filter);
	}
	
	BroadcastReceiver registerRefreshGridView = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the loading state straight away; init repeats this and then starts the query.
			loadingView.setVisibility(View.VISIBLE);
			mEmptyTextView.setText(getString(R.string.zyt_find));
			init();
		}
	};
	/**
	 * Refresh button click event
	 */
	View.OnClickListener buttonRefreshClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			init();
		}
	};
	
	/**
	 * Return button click event
	 */
	View.OnClickListener buttonBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The "dalravex.setting.listview" broadcast asks the left-side list to reload before
			// this fragment is popped off the back stack.
			refreshLeftMenu();//刷新
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.popBackStackImmediate();
		}
	};
	
	/**
	 * Clicked List item event
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Each item is one of the tile maps built in handleMessages, so "haid", "equipmentid"
			// and "label" are always present.
			HashMap<String, Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);
			String haid = map.get("haid").toString();
			String equipmentid = map.get("equipmentid").toString();
			
			Bundle bundle = new Bundle();
			bundle.putString("label", map.get("label").toString());
			bundle.putString("haid", haid);
			bundle.putString("equipmentid", equipmentid);
			loadAllFragment(SettingMultiChildrenEquipmentFragment.class.getName(), bundle);
		}
	};
	
	/**
	 * Opening thread
	 */
	private void startThread() {
		// Quitting the previous looper first means each init leaves only one query thread in
		// mMultiHandlerThread; a query still running on the old thread fails its thread check in
		// init and drops its result.
		stopThread();
		mMultiHandlerThread = new HandlerThread("DalraVex.Setting.Multi");
		mMultiHandlerThread.start();
		mMultiHandler = new Handler(mMultiHandlerThread.getLooper());
	}

	/**
	 * Closed thread
	 */
	private void stopThread() {
		if (null != mMultiHandlerThread) {
			// quit discards runnables still queued on the looper, and interrupt marks the thread
			// so the isInterrupted check in init sees it.
			mMultiHandlerThread.getLooper().quit();
			mMultiHandlerThread.interrupt();
			mMultiHandlerThread = null;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(isInit){
			isInit = false;
			init();
		}
	}
	
	private void init() {
		mEmptyTextView.setText(getString(R.string.zyt_find));//设置加载文字
		loadingView.setVisibility(View.VISIBLE);//显示加载控件
		
		Runnable runnable = new Runnable() {
			@Override
			public synchronized void run() {
				// Collects the three groups in a fixed order (MULTI_HAID, MULTI_MUSIC_HAID,
				// MULTI_GREE_CONDITIONING) and skips any that come back null, so even an empty
				// merged list still reaches the UI and clears the loading view.
				List<DCEquipment> list = new ArrayList<DCEquipment>();
				List<DCEquipment> mainList = EquipmentAction.Instance.getMultiEquipments(workConfig.MULTI_HAID);
				List<DCEquipment> musicList = EquipmentAction.Instance.getMultiEquipments(workConfig.MULTI_MUSIC_HAID);
				List<DCEquipment> greeList = EquipmentAction.Instance.getMultiEquipments(workConfig.MULTI_GREE_CONDITIONING);
				spatialList = SpatialAction.Instance.getSpatials();
				if(mainList != null)
					list.addAll(mainList);
				if(musicList != null)
					list.addAll(musicList);
				if(greeList != null)
					list.addAll(greeList);
				// Delivers only when this runnable runs on the thread currently held in
				// mMultiHandlerThread and that thread is not interrupted. For example, if refresh
				// is tapped while a query runs, startThread swaps in a new thread, so the old
				// query's result is dropped and only the newer one updates the grid.
				if (Thread.currentThread() == mMultiHandlerThread && !Thread.currentThread().isInterrupted()) {
					Message message = mUIHander.obtainMessage();
					message.obj = list;
					message.what = 1;
					mUIHander.sendMessage(message);
				}
			}
		};
		//启动线程并执行查询
		startThread();
		// The post must follow startThread, because mMultiHandler is only created there.
		mMultiHandler.post(runnable);
	}
	
	/**
	 * 加载第三级Fragment
	 * 
	 * @param className Fragment Name
	 * @param bundle
	 */
	public void loadAllFragment(String className, Bundle bundle) {
		Fragment newFragment = Fragment.instantiate(getActivity(), className, bundle);
		// The same bundle is passed to instantiate and set again as arguments, so the child
		// receives label, haid and equipmentid.
		newFragment.setArguments(bundle);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		//设置动画效果
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
		// The child is added over this fragment, which is hidden rather than removed, and the
		// transaction goes on the back stack under className. A back pop therefore removes the
		// child and shows this grid again with its state kept.
		ft.addToBackStack(className);
		ft.add(R.id.fragmentContent, newFragment, className);
		ft.hide(this);//隐藏当前Fragment
		ft.commit();
	}
	
	/**
	 * Refresh Left menu
	 */
	private void refreshLeftMenu() {
		Intent intent = new Intent("dalravex.setting.listview");
		getActivity().sendBroadcast(intent);
	}
	
	@Override
	protected void handleMessages(Message msg) {
		if (msg.what == 1) {
			// The worker has finished by the time its result arrives, so its thread is shut down
			// here rather than left idle.
			stopThread();
			loadingView.setVisibility(View.GONE);//加载控件消失
			mEmptyTextView.setText(R.string.app_no_content);//设置文字无内容
			List<DCEquipment> list = (List<DCEquipment>) msg.obj;
			List<HashMap<String, Object>> multiList = BindingUtils.builderEquipmentsAdapter(list);
			List<HashMap<String, Object>> multiLists = new ArrayList<HashMap<String,Object>>();
			
			// Attaches the room label: an entry whose spatialname equals a spatial's name gets
			// that spatial's label as spatialLabel, and the first match wins. Entries with no
			// match, or a null spatialList, get none.
			for(int i=0; i<multiList.size(); i++){
				if(spatialList != null){
					for(int j=0; j<spatialList.size(); j++){
						if(spatialList.get(j).getName().equals(multiList.get(i).get("spatialname"))){
							multiList.get(i).put("spatialLabel", spatialList.get(j).getLabel());
							break;
						}
					}
				}
			}
			//设备分类
			List<HashMap<String, Object>> eqtList = new ArrayList<HashMap<String,Object>>();
			List<HashMap<String, Object>> musicEqtList = new ArrayList<HashMap<String,Object>>();
			List<HashMap<String, Object>> greeEqtList = new ArrayList<HashMap<String,Object>>();
			List<String> equipmentidList = new ArrayList<String>();
			List<String> musicEquipmentidList = new ArrayList<String>();
			List<String> greeEquipmentidList = new ArrayList<String>();
			// Groups entries by haid and keeps only the first entry for each equipment id within a
			// group. For example, two entries with haid MULTI_HAID and equipmentid "3" give one
			// tile, labelled with the first entry's room. Entries whose haid matches none of the
			// three groups are dropped.
			for(int i=0; i<multiList.size(); i++){
				if(multiList.get(i).get("haid").equals(workConfig.MULTI_HAID)){
					String equipmentid = multiList.get(i).get("equipmentid").toString();
					if(!equipmentidList.contains(equipmentid)){
						equipmentidList.add(equipmentid);
						
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("equipmentid", equipmentid);
						// "家" (home) is the fallback room when no spatial label was found.
						String spatialLabel = "家";
						if(multiList.get(i).containsKey("spatialLabel"))
							spatialLabel = multiList.get(i).get("spatialLabel").toString();
						hashMap.put("spatialLabel", spatialLabel);
						eqtList.add(hashMap);
					}
				}else if(multiList.get(i).get("haid").equals(workConfig.MULTI_MUSIC_HAID)){
					String equipmentid = multiList.get(i).get("equipmentid").toString();
					if(!musicEquipmentidList.contains(equipmentid)){
						musicEquipmentidList.add(equipmentid);
						
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("equipmentid", equipmentid);
						String spatialLabel = "家";
						if(multiList.get(i).containsKey("spatialLabel"))
							spatialLabel = multiList.get(i).get("spatialLabel").toString();
						hashMap.put("spatialLabel", spatialLabel);
						musicEqtList.add(hashMap);
					}
				}else if(multiList.get(i).get("haid").equals(workConfig.MULTI_GREE_CONDITIONING)){
					String equipmentid = multiList.get(i).get("equipmentid").toString();
					if(!greeEquipmentidList.contains(equipmentid)){
						greeEquipmentidList.add(equipmentid);
						
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("equipmentid", equipmentid);
						String spatialLabel = "家";
						if(multiList.get(i).containsKey("spatialLabel"))
							spatialLabel = multiList.get(i).get("spatialLabel").toString();
						hashMap.put("spatialLabel", spatialLabel);
						greeEqtList.add(hashMap);
					}
				}
			}
			
			// Tiles are added group by group (infrared first, then music, then
			// MULTI_GREE_CONDITIONING), each group in first-seen order. A device in a room
			// labelled Kitchen becomes "红外转发器(Kitchen)"; the image value is a resource name that
			// getView resolves through IconUtil.
			for(int i=0; i<eqtList.size(); i++){
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("haid", workConfig.MULTI_HAID);
				hashMap.put("equipmentid", eqtList.get(i).get("equipmentid").toString());
				hashMap.put("label", "红外转发器("+eqtList.get(i).get("spatialLabel").toString()+")");
				hashMap.put("image", "equiment_security_hongwai2");
				multiLists.add(hashMap);
			}
			for(int i=0; i<musicEqtList.size(); i++){
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("haid", workConfig.MULTI_MUSIC_HAID);
				hashMap.put("equipmentid", musicEqtList.get(i).get("equipmentid").toString());
				hashMap.put("label", "背景音乐("+musicEqtList.get(i).get("spatialLabel").toString()+")");
				hashMap.put("image", "equiment_music_yinxiang");
				multiLists.add(hashMap);
			}
			for(int i=0; i<greeEqtList.size(); i++){
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("haid", workConfig.MULTI_GREE_CONDITIONING);
				hashMap.put("equipmentid", greeEqtList.get(i).get("equipmentid").toString());
				hashMap.put("label", "中央空调("+greeEqtList.get(i).get("spatialLabel").toString()+")");
				hashMap.put("image", "equiment_devices_kongtiaoguaji");
				multiLists.add(hashMap);
			}
			// A new adapter replaces the old one on each load, so the grid shows only the latest
			// query.
			ListSimpleAdapter simpleAdapter = new ListSimpleAdapter(getActivity(), multiLists);
			mMultiEquipmentListView.setAdapter(simpleAdapter);
		}
	}
	
	/**
	 * Caches a tile's views on its root through setTag, so recycled views skip findViewById.
	 */
	static class ViewHolder {
		ImageView image;
		TextView label;
		boolean isSelete;
	}
	
	//自定义适配器
	class ListSimpleAdapter extends BaseAdapter{
		Context context;
		List<HashMap<String,Object>> list;
		
		ListSimpleAdapter(Context context, List<HashMap<String,Object>> list){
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
			// The position doubles as the id, since the tile maps carry no numeric key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// Layout and sizing are applied only when a view is first inflated; a recycled
			// convertView keeps them, so only its text, icon and background change below.
			if(convertView == null){
				//获取布局文件，按照listView样式显示
				convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_item_equipment, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				
				holder.label.setTextColor(Color.WHITE);
				
				// The icon is a square whose side comes from ViewWorkConfig.GetSceneWidth.
				int width = ViewWorkConfig.GetSceneWidth(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				holder.image.setLayoutParams(params);
				//设置场景样式
				AbsListView.LayoutParams viewLayoutParams = ViewWorkConfig.GetSceneLayoutParams(getActivity());
				convertView.setLayoutParams(viewLayoutParams);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Text, icon and background are reset on every call because a recycled view still
			// holds the previous position's values; randomSelectionColor picks the background from
			// the position.
			holder.label.setText(list.get(position).get("label").toString());
			holder.image.setImageResource(IconUtil.get_ImageRSID(
					context, String.valueOf(list.get(position).get("image"))));
			//设置背景颜色
			convertView.setBackgroundResource(randomSelectionColor.selectColor(position, 1));
			return convertView;
		}
	}

	@Override
	public void onActive(boolean isUpdate) {
	}
	//离开此界面时关闭线程并注销广播
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending message so handleMessages cannot touch the views after destruction,
		// then stops the query thread and unregisters the receiver registered in onCreateView.
		mUIHander.removeCallbacksAndMessages(null);
		stopThread();
		
		if(registerRefreshGridView != null)
			getActivity().unregisterReceiver(registerRefreshGridView);
	}
}
