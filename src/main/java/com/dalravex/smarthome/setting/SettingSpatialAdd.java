/*
 * Runs a settings screen that adds or edits one spatial (type "1") or scene (type "2"), with a
 * short label and an icon picked from a grid. Arguments from the bundle pick the icon set and
 * choose between add (empty name) and update. Opening the view loads the existing items on a
 * background HandlerThread, and message 1 turns them into spatialListData for duplicate-label
 * checks. Save validates the input, then posts the add or update call to a fresh HandlerThread,
 * whose result comes back as message 2 or 3. On success, delayed() sends message 4 after 1.5 s,
 * which leaves the screen. A non-null mSettingAddOrUpdateThread doubles as the busy flag that
 * every worker and the save button check.
 */
package com.dalravex.smarthome.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrono.assistance.DCScene;
import com.solrono.assistance.DCSpatial;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.GetResourceIconUtil;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.HttpMessageEntity;
import com.dalravex.smarthome.client.SceneAction;
import com.dalravex.smarthome.client.SpatialAction;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.ZytCustomButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class SettingSpatialAdd extends AbstractSettingFragment {
	private String title;
	private String labelName;
	private String labels;
	private String image;
	private String name;
	/**
	 * "1" selects spatial icons and spatial actions, and "2" selects scene icons and scene
	 * actions.
	 */
	private String type;
	private GridView gridView;
	private EditText label;
	private ProgressBar loadingView;
	private BootstrapButton mBackButton;
	private ZytCustomButton mSaveButton;
	private Handler mSettingAddOrUpdateHandler;
	/**
	 * While this is non-null, a background job is running, so save refuses to start another;
	 * stopThread and onDestroy reset it to null.
	 */
	private HandlerThread mSettingAddOrUpdateThread;
	private IconAdapter iconAdapter;
	/**
	 * Index into photoesID of the chosen icon; -1 means nothing is chosen, and save then rejects
	 * the input.
	 */
	private int postion = -1;
	/**
	 * Icon names; grid row i shows photoesID[i], so row indexes and array indexes match.
	 */
	private String[] photoesID;
	
	List<DCSpatial> spatialList;
	List<DCScene> scenes;

	/**
	 * Existing items as maps with at least "name" and "label" keys, built when message 1 is
	 * handled and used by spatialLabelEquals.
	 */
	private List<HashMap<String, Object>> spatialListData;

	/**
	 * Each call creates a new thread and overwrites the fields; the Handler is bound to that
	 * thread's looper, so posted runnables run off the UI thread.
	 */
	private void startThread() {
		mSettingAddOrUpdateThread = new HandlerThread("DalraVex.Setting.Add.Or.Update");
		mSettingAddOrUpdateThread.start();

		mSettingAddOrUpdateHandler = new Handler(mSettingAddOrUpdateThread.getLooper());
	}

	/**
	 * Quitting the looper ends the worker; clearing the field re-enables save and tells any
	 * still-running runnable not to send its result.
	 */
	private void stopThread() {
		if (mSettingAddOrUpdateThread != null) {
			mSettingAddOrUpdateThread.getLooper().quit();
			mSettingAddOrUpdateThread.interrupt();
			mSettingAddOrUpdateThread = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		title = bundle.getString("title");
		labelName = bundle.getString("labelName");
		labels = bundle.getString("label");
		image = bundle.getString("image");
		name = bundle.getString("name");
		type = bundle.getString("type");
		// The type chosen here must match the checks in the save listener and loadItems, or the
		// icon indexes would point into the wrong set.
		if(type.equalsIgnoreCase("1")){
			photoesID=GetResourceIconUtil.getInstance().GetSpatialIcon();
		}		
		else if(type.equalsIgnoreCase("2")){
			photoesID=GetResourceIconUtil.getInstance().GetSenceIcon();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_setting_add, container, false);

		TextView titles = (TextView) view.findViewById(R.id.sub_title);
		titles.setText(title);

		loadingView = (ProgressBar) view.findViewById(R.id.loading_load);

		mBackButton = (BootstrapButton) view.findViewById(R.id.buttonBack);
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(buttonBackClickListener);
		mBackButton.setVisibility(View.VISIBLE);

		TextView textView = (TextView) view.findViewById(R.id.labelName);
		textView.setText(labelName);

		label = (EditText) view.findViewById(R.id.label);

		// A non-empty image means an existing item is being edited, so labels is its current text;
		// otherwise labels is only a hint, e.g. an empty field showing a prompt.
		if (!TextUtils.isEmpty(image)) {
			label.setText(labels);
		} else {
			label.setHint(labels);
		}

		gridView = (GridView) view.findViewById(R.id.zyt_gridview);
		gridView.setEmptyView(view.findViewById(R.id.zyt_empty));
		// Single choice lets setItemChecked keep at most one row checked, in line with the
		// isSelect flags.
		gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		gridView.setNumColumns(ViewWorkConfig.GetSceneFragmentColumns());

		int space = ViewWorkConfig.GetSpacing();
		gridView.setPadding(space, space,space,space);
		gridView.setHorizontalSpacing(space);
		gridView.setVerticalSpacing(space);
		
		gridView.clearChoices();
		gridView.setOnItemClickListener(gridViewIconlistener);

		// Needs gridView already assigned, since init sets its adapter and preselects the icon.
		init();

		mSaveButton = (ZytCustomButton) view.findViewById(R.id.buttonSave);
		mSaveButton.setOnClickListener(saveClickListener);
		return view;
	}

	/**
	 * Tapping a row records postion and sets isSelect true only for that row; e.g. tapping 2 of 5
	 * flags rows 0, 1, 3 and 4 false. The loop bound is photoesID.length because the adapter list
	 * was built one map per icon.
	 */
	OnItemClickListener gridViewIconlistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			postion = position;
			for (int i = 0; i < photoesID.length; i++) {
				if (position == i) {
					 @SuppressWarnings("unchecked")
					 HashMap<String,Object> hashMap=(HashMap<String, Object>) parent.getAdapter().getItem(position);
					 hashMap.put("isSelect", true);
					 gridView.setItemChecked(position, true);
				     gridView.setSelection(position);
				} else {
					HashMap<String, Object> hashMap = (HashMap<String, Object>) parent.getAdapter().getItem(i);
					gridView.setItemChecked(i, false);
			        gridView.setSelection(position);
			        hashMap.put("isSelect", false);
				}
			}
			// Redraw is needed because getView reads isSelect to choose each row's background.
			iconAdapter.notifyDataSetChanged();
		}

	};
	
	/**
	 * Starts the background load first, then builds the grid model so the icons show while the
	 * existing items are still loading.
	 */
	public void init() {
		loadItems();
		// One map per icon, holding its name under "image" and a false "isSelect" flag.
		List<HashMap<String,Object>> list=new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < photoesID.length; i++) {
			HashMap<String,Object> hashMap=new HashMap<String, Object>();
			hashMap.put("image", photoesID[i]);
			hashMap.put("isSelect", false);
			list.add(hashMap);
		}
		
		iconAdapter = new IconAdapter(getActivity(),list);
		gridView.setAdapter(iconAdapter);
		
		// Preselects the icon whose name equals the image argument; if none matches, postion stays
		// -1 and the user must tap one before saving.
		for(int i = 0;i<photoesID.length;i++){
			HashMap<String,Object> map=list.get(i);
			if(image.equals(photoesID[i])){
				postion=i;//注意：这里是入口参数路径所对应的下标
				map.put("isSelect", true);
				gridView.setItemChecked(i, true);
				gridView.setSelection(i);
			}else{
				gridView.setItemChecked(i, false);
				map.put("isSelect", false);
			}
		}
		iconAdapter.notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView icon;
		TextView text;
	}

	/**
	 * Rows are the maps built in init, and the item id is just the position.
	 */
	class IconAdapter extends BaseAdapter {
		Context context;
		List<HashMap<String,Object>> list;
		IconAdapter(Context context,List<HashMap<String,Object>> list) {
			this.context = context;
			this.list=list;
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

		/**
		 * Recycles views through ViewHolder; only newly inflated views get the label hidden and
		 * the configured square icon size.
		 */
		public View getView(int position, View view, ViewGroup viewgroup) {
			ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.zyt_layout_item_equipment, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) view.findViewById(R.id.image);
				holder.text = (TextView) view.findViewById(R.id.label);
				holder.text.setVisibility(View.GONE);
				int width = ViewWorkConfig.GetSceneWidth(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		        holder.icon.setLayoutParams(params);
				
				view.setTag(holder);
				AbsListView.LayoutParams viewLayoutParams = ViewWorkConfig.GetSceneLayoutParams(getActivity());
				view.setLayoutParams(viewLayoutParams);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// IconUtil turns the stored icon name into a drawable resource id.
			holder.icon.setImageResource(IconUtil.get_ImageRSID(context, String.valueOf(list.get(position).get("image"))));
			
			// The background colour is the only visual sign of the selected icon.
			if ((Boolean) list.get(position).get("isSelect")) {
				view.setBackgroundResource(R.color.zyt_item_color_stroke);
			} else {
				view.setBackgroundResource(R.color.zyt_item_color3);
			}
			
			return view;
		}
	}

	/**
	 * Shows the spinner, fetches spatials or scenes on a new worker thread, then signals message
	 * 1.
	 */
	private void loadItems() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		Runnable mGetSpatialRunnable = new Runnable() {
			public synchronized void run() {
				if(type.equalsIgnoreCase("1")){
					spatialList = SpatialAction.Instance.getSpatials();
				}else{
					scenes = SceneAction.Instance.getScenes();
				}
				
				// Reading the field again, after the fetch, skips the UI message if stopThread or
				// onDestroy cleared the thread meanwhile.
				HandlerThread thread = mSettingAddOrUpdateThread;
				if (thread != null && !thread.isInterrupted()) {
					mUIHander.sendEmptyMessage(1);
				}
			}
		};
		startThread();
		mSettingAddOrUpdateHandler.post(mGetSpatialRunnable);
	}

	/**
	 * Waits 1500 ms on a new worker thread, then sends message 4 to leave the screen. The non-null
	 * thread keeps save blocked during the wait.
	 */
	private void delayed() {
		Runnable runnable = new Runnable() {
			public synchronized void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Restores the interrupt flag so the isInterrupted check below can see it.
					Thread.currentThread().interrupt();
				}
				HandlerThread thread = mSettingAddOrUpdateThread;
				if (thread != null && !thread.isInterrupted()) {
					mUIHander.sendEmptyMessage(4);
				}
			}
		};
		startThread();
		mSettingAddOrUpdateHandler.post(runnable);
	}

	/**
	 * Checks run in this order: empty label, label longer than 6 characters, no icon, job already
	 * running; only then is a request sent.
	 */
	OnClickListener saveClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// The localized noun for spatial or scene, placed into the warning text formats.
			String labelNull = "";
			if(type.equalsIgnoreCase("1")){
				labelNull=getString(R.string.zyt_spatial);
			}
			else if(type.equalsIgnoreCase("2")){
				labelNull=getString(R.string.zyt_scene);
			}
			
			// e.g. a 7-character label fails the length check, and an empty one fails the first
			// check.
			if (label.getText().length() <= 0) {
				ServiceUtil.sendMessageState(getActivity(), "info",String.format(getString(R.string.zyt_label_no), labelNull));
			} else if(label.getText().length()> 6){
				ServiceUtil.sendMessageState(getActivity(), "info",String.format(getString(R.string.zyt_label_length), labelNull));
			}
			else if (postion < 0) {
				ServiceUtil.sendMessageState(getActivity(), "info", getString(R.string.zyt_icon_no));
			} 
			else if (mSettingAddOrUpdateThread != null) {
				ServiceUtil.sendMessageState(getActivity(), "info", getString(R.string.app_action_running));
			} else {
				if (loadingView != null) {
					loadingView.setVisibility(View.VISIBLE);
				}
				
				if(type.equalsIgnoreCase("1")){
					// An empty name means a new item; otherwise the item with that name is
					// updated.
					if (TextUtils.isEmpty(name)) {
						// When a duplicate is found, spatialLabelEquals has already shown the
						// warning and hidden the spinner, so nothing is posted.
						if (!spatialLabelEquals(spatialListData, label.getText().toString(),labelNull)) {
							Runnable mAddSpatialRunnable = new Runnable() {
								public synchronized void run() {
									Log.d("addSpatial", "label:" +label.getText().toString()+"; iconName:"+photoesID[postion].toString());
									HttpMessageEntity result = SpatialAction.Instance.addSpatial(label.getText().toString(), photoesID[postion].toString());
									// The configuration is reloaded only after a successful
									// change, before the result goes back to the UI.
									if (result != null && result.mSuccess) {
										SystemAction.Instance.reDownloadConfig();
									}
									HandlerThread thread = mSettingAddOrUpdateThread;
									if (thread != null && !thread.isInterrupted()) {
										Message message = mUIHander.obtainMessage();
										// arg1 1 means spatial and arg1 2 means scene; what 2
										// means add and what 3 means update. handleMessages picks
										// its text from these.
										message.arg1 = 1;
										message.obj = result;
										message.what = 2;
										mUIHander.sendMessage(message);
									}
								}
							};
							startThread();
							mSettingAddOrUpdateHandler.post(mAddSpatialRunnable);
						}
					} else {
						// Removing the item being edited lets it keep its own label without being
						// called a duplicate. This list is the same object as spatialListData, so
						// the removal stays in that field.
						List<HashMap<String, Object>> spatialListDatas=spatialListData;
						if (spatialListDatas.size() > 0) {
							for (int i = 0; i< spatialListDatas.size(); i++) {
								if (spatialListDatas.get(i).get("name").toString().equalsIgnoreCase(name)){
									spatialListDatas.remove(i);
								}
							}
						}
						
						if(!spatialLabelEquals(spatialListDatas, label.getText().toString(),labelNull)){
							Runnable mUpdateSpatialRunnable = new Runnable() {
								public synchronized void run() {
									Log.d("updateSpatial", "label:" +label.getText().toString()+"; iconName:"+photoesID[postion].toString()+"; name:"+name);
									HttpMessageEntity result = SpatialAction.Instance.updateSpatial(name, label.getText().toString(),photoesID[postion].toString());
									
									if (result != null && result.mSuccess) {
										SystemAction.Instance.reDownloadConfig();
									}
									HandlerThread thread = mSettingAddOrUpdateThread;
									if (thread != null && !thread.isInterrupted()) {
										Message message = mUIHander.obtainMessage();
										message.obj = result;
										message.arg1 = 1;
										message.what = 3;
										mUIHander.sendMessage(message);
									}
								}
							};
							startThread();
							mSettingAddOrUpdateHandler.post(mUpdateSpatialRunnable);
						}
					}
				}else if(type.equalsIgnoreCase("2")){
					if (TextUtils.isEmpty(name)) {
						if (!spatialLabelEquals(spatialListData, label.getText().toString(),labelNull)) {
							Runnable mAddSceneRunnable = new Runnable() {
								public synchronized void run() {
									Log.d("addScene", "label:" +label.getText().toString()+"; iconName:"+photoesID[postion].toString());
									HttpMessageEntity result = SceneAction.Instance.newScene(label.getText().toString(), photoesID[postion].toString());
									if (result != null && result.mSuccess) {
										SystemAction.Instance.reDownloadConfig();
									}
									HandlerThread thread = mSettingAddOrUpdateThread;
									if (thread != null && !thread.isInterrupted()) {
										Message message = mUIHander.obtainMessage();
										message.obj = result;
										message.arg1 = 2;
										message.what = 2;
										mUIHander.sendMessage(message);
									}
								}
							};
							startThread();
							mSettingAddOrUpdateHandler.post(mAddSceneRunnable);
						}
					} else {
						// Same self-removal as the spatial branch, keyed by name without regard to
						// case.
						List<HashMap<String, Object>> spatialListDatas=spatialListData;
						if (spatialListDatas.size() > 0) {
							for (int i = 0; i< spatialListDatas.size(); i++) {
								if (spatialListDatas.get(i).get("name").toString().equalsIgnoreCase(name))
									spatialListDatas.remove(i);
							}
						}
						if(!spatialLabelEquals(spatialListDatas, label.getText().toString(),labelNull)){
							Runnable mUpdateSceneRunnable = new Runnable() {
								public synchronized void run() {
									Log.d("updateScene", "label:" +label.getText().toString()+"; iconName:"+photoesID[postion].toString()+"; name:"+name);
									// updateScene takes label, icon, then name, unlike
									// updateSpatial, which takes name first.
									HttpMessageEntity result = SceneAction.Instance.updateScene(label.getText().toString(),photoesID[postion].toString(),name);
									
									if (result != null && result.mSuccess) {
										SystemAction.Instance.reDownloadConfig();
									}
									HandlerThread thread = mSettingAddOrUpdateThread;
									if (thread != null && !thread.isInterrupted()) {
										Message message = mUIHander.obtainMessage();
										message.obj = result;
										message.arg1 = 2;
										message.what = 3;
										mUIHander.sendMessage(message);
									}
								}
							};
							startThread();
							mSettingAddOrUpdateHandler.post(mUpdateSceneRunnable);
						}
					}
				}
			}
		}
	};

	@Override
	public void onActive(boolean isUpdate) {
	}

	/**
	 * Returns true, and shows the already-exists message, when any entry's label equals lable
	 * ignoring case. It also hides the spinner that save showed, because no job will follow. An
	 * empty list returns false.
	 */
	private boolean spatialLabelEquals(List<HashMap<String, Object>> spatialListDatas, String lable,String title) {
		if (spatialListDatas.size() > 0) {
			for (int i = 0; i < spatialListDatas.size(); i++) {
				if (spatialListDatas.get(i).get("label").toString().equalsIgnoreCase(lable)) {
					ServiceUtil.sendMessageState(getActivity(), "info", String.format(getString(R.string.zyt_setting_spatial_label_exist), title));
					if (loadingView != null) {
						loadingView.setVisibility(View.GONE);
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Dropping pending UI messages and clearing the thread field keeps late results from reaching
	 * a destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mUIHander.removeCallbacksAndMessages(null);
		if (mSettingAddOrUpdateThread != null) {
			mSettingAddOrUpdateThread.getLooper().quit();
			mSettingAddOrUpdateThread.interrupt();
			mSettingAddOrUpdateThread = null;
		}
	}

	/**
	 * Every message first stops the worker, since each job sends at most one message and its
	 * thread is then finished.
	 */
	@Override
	protected void handleMessages(Message msg) {
		stopThread();
		if (msg.what == 1) {
			// Falls back to an empty list when nothing was loaded, so duplicate checks just find
			// no match.
			if( type.equalsIgnoreCase("1") && spatialList != null && spatialList.size() > 0){
				spatialListData = BindingUtils.builderSpatialAdapter(spatialList);
			} 
			else if(type.equalsIgnoreCase("2") && scenes != null && scenes.size() > 0){
				spatialListData = BindingUtils.builderSceneAdapter(scenes);
			}
			else {
				spatialListData = new ArrayList<HashMap<String, Object>>();
			}
		} else if (msg.what == 2) {
			HttpMessageEntity hme = (HttpMessageEntity) msg.obj;
			int types = msg.arg1;
			// When hme is null, no text is shown, but the spinner is still hidden below.
			if (hme != null) {
				Log.d("isAdd", "isAdd:" + hme.mSuccess);
				if (hme.mSuccess) {
					if(types==1){
						ServiceUtil.sendMessageState(getActivity(), "info", "添加空间成功");
					}else{
						ServiceUtil.sendMessageState(getActivity(), "info", "添加情景成功");
					}
					// Starting the delay creates a new worker, so the screen stays busy until
					// message 4 leaves it.
					delayed();
				} else {
					ServiceUtil.sendMessageState(getActivity(), "info", hme.mMessageContent);
				}
			}
		} else if (msg.what == 3) {
			HttpMessageEntity hme = (HttpMessageEntity) msg.obj;
			int types = msg.arg1;
			if (hme != null) {
				Log.d("isUpdate", "isUpdate:" + hme.mSuccess);
				if (hme.mSuccess) {
					if(types==1){
						ServiceUtil.sendMessageState(getActivity(), "info", "修改空间成功");
					}else{
						ServiceUtil.sendMessageState(getActivity(), "info", "修改情景成功");
					}
					delayed();
				} else {
					ServiceUtil.sendMessageState(getActivity(), "info", hme.mMessageContent);
				}

			}
		} else if (msg.what == 4) {
			// 完成保存后，显示列表界面
			mBackButton.callOnClick();
		}

		// The spinner is hidden after every message, including the delayed close.
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Pops the back stack at once; message 4 reuses this by calling the back button's click.
	 */
	OnClickListener buttonBackClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.popBackStackImmediate();
		}

	};
}
