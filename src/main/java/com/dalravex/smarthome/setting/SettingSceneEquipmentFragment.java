/*
 * Shows the equipment in one scene as a grid and lets the user remove an item, switch it on or
 * off, or edit its control settings, sending each change to the scene through SceneAction. Every
 * SceneAction call runs on a short-lived HandlerThread made by startThread. The runnable posts its
 * result to the inherited mUIHander with what 1 (list), 2 (delete) or 3 (edit), and handleMessages
 * stops the thread before it refreshes or reports. A non-null mSceneEquipmentThread marks work in
 * progress, so delete and edit requests show a "running" notice instead of starting. The scene
 * name and label come from the fragment arguments and are passed on to the add-equipment screen.
 */
package com.dalravex.smarthome.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCSpatial;
import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SceneAction;
import com.dalravex.smarthome.equipment.setting.AbstractEquipmentSettingFragment;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.QuickAction;
import com.dalravex.smarthome.widget.QuickActionBar;
import com.dalravex.smarthome.widget.QuickActionWidget;
import com.dalravex.smarthome.widget.DalraVexDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Worker results come back through the inherited mUIHander and the overridden handleMessages,
 * which run on the main thread.
 */
public class SettingSceneEquipmentFragment extends AbstractSettingFragment {
	/**
	 * Created on the first long press and then reused; its tag holds the map of the row that was
	 * pressed.
	 */
	private QuickActionWidget mQuickAction;
	private String mSceneName;
	private String mSceneLabel;
	private BootstrapButton mAddSceneEquipmentButton, mBackButton;
	private GridView mSceneEquipmentListView;
	private EquipmentListAdapter mSceneEquipmentAdapter;
	private TextView mEmptyTextView;
	/**
	 * Posts to the current worker's looper; startThread replaces it each time a new thread is
	 * made.
	 */
	private Handler mSceneEquipmentHandler;
	/**
	 * Non-null while a background SceneAction call is pending; handleMessages, onPause and
	 * onDestroy set it back to null.
	 */
	private HandlerThread mSceneEquipmentThread;
	private Fragment mFragment;
	private RandomSelectionColor randomSelectionColor;
	/**
	 * Kept in a field so onDestroy can remove it from the worker queue if it has not run yet.
	 */
	private Runnable mSettingSceneEquipmentRunnable;

	/**
	 * A long press opens a one-item popup whose only action is delete. The row's map, with
	 * "object" (the DCEquipment) and "label", is stored as the popup's tag so the click handler
	 * can read it back.
	 */
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapter, View item_view,
				int position, long id) {
			@SuppressWarnings("unchecked")
			final HashMap<String, Object> dataMap = (HashMap<String, Object>) adapter
					.getAdapter().getItem(position);
			if (mQuickAction == null) {
				mQuickAction = new QuickActionBar(getActivity());
			}

			// The popup is reused, so its actions are cleared first; otherwise each long press
			// would add another delete entry.
			mQuickAction.clearAllQuickActions();
			QuickAction deleteAction = new QuickAction(getResources()
					.getDrawable(R.drawable.zyt_setting_delete),
					getString(R.string.app_btndelete));
			deleteAction.setTag("delete");
			mQuickAction.addQuickAction(deleteAction);
			mQuickAction.setTag(dataMap);
			mQuickAction.show(item_view);
			mQuickAction.setDismissOnClick(true);
			mQuickAction
					.setOnQuickActionClickListener(new QuickActionWidget.OnQuickActionClickListener() {

						@SuppressWarnings({ "unchecked", "deprecation" })
						@Override
						public void onQuickActionClicked(
								QuickActionWidget widget, int position) {
							QuickAction action = widget
									.getQuickAction(position);
							// Only the delete action carries a tag, so any tagged action leads to
							// the delete confirmation.
							if (action != null) {
								// use tag to determine which action
								if (action.getTag() != null) {
									DCEquipment equpment = (DCEquipment) ((HashMap<String, Object>) widget
											.getTag()).get("object");
									String label = ((HashMap<String, Object>) widget
											.getTag()).get("label").toString();
									deleteEquipment(equpment, label);
								}
							}
							mQuickAction.setDismissOnClick(false);
							mQuickAction.dismiss();
						}
			});

			mQuickAction
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							// Clearing on dismiss means the next long press starts with an empty
							// popup even if it is dismissed without a click.
							mQuickAction.clearAllQuickActions();
							mQuickAction.dismiss();
						}
			});
			return true;
		}
	};

	View.OnClickListener addClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the equipment picker for the same scene, passing name and label under the keys
			// that onCreate reads. The back stack entry lets Back return here, and onStart then
			// reloads the list.
			mFragment = Fragment.instantiate(getActivity(),
					SettingSceneOptionEquipmentFragment.class.getName());
			Bundle bundle = new Bundle();
			bundle.putString("name", mSceneName);
			bundle.putString("label", mSceneLabel);
			mFragment.setArguments(bundle);

			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
					R.anim.push_left_in, R.anim.push_left_out);
			ft.replace(R.id.fragmentContent, mFragment);
			ft.addToBackStack(null);
			// Unlike commit, this does not throw if the activity state was already saved; in that
			// case the transaction can be lost.
			ft.commitAllowingStateLoss();
		}

	};

	View.OnClickListener buttonBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Resets the static position held by SettingSceneFragment to -1 before leaving this
			// screen.
			SettingSceneFragment.mPosition = -1;
			FragmentManager fm = SettingSceneEquipmentFragment.this.getActivity()
					.getSupportFragmentManager();
			fm.popBackStackImmediate();
		}
	};

	/**
	 * Each call makes a new thread and handler. The handler is built after start() because
	 * getLooper waits for a started thread's looper and returns null before start.
	 */
	private void startThread() {
		mSceneEquipmentThread = new HandlerThread(
				"DalraVex.Setting.Scene.Equipment");
		mSceneEquipmentThread.start();
		mSceneEquipmentHandler = new Handler(mSceneEquipmentThread.getLooper());
	}

	/**
	 * Quitting the looper ends the thread after its current message. Setting the field to null
	 * makes any runnable that is still running drop its result, and allows new delete or edit
	 * requests.
	 */
	private void stopThread() {
		if (mSceneEquipmentThread != null) {
			mSceneEquipmentThread.getLooper().quit();
			mSceneEquipmentThread.interrupt();
			mSceneEquipmentThread = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		randomSelectionColor = new RandomSelectionColor();
		// Arguments are required; without them getArguments returns null and the next line throws.
		Bundle bundle = getArguments();
		mSceneLabel = bundle.getString("label");
		mSceneName = bundle.getString("name");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_scene_gridview,
				container, false);
		TextView label = (TextView) view.findViewById(R.id.sub_title);
		label.setText(mSceneLabel);
		mBackButton = (BootstrapButton) view.findViewById(R.id.buttonBack);
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(buttonBackClickListener);
		mBackButton.setVisibility(View.VISIBLE);
		mAddSceneEquipmentButton = (BootstrapButton) view
				.findViewById(R.id.buttonRefresh);
		mAddSceneEquipmentButton.setOnClickListener(addClickListener);
		mAddSceneEquipmentButton.setLeftIcon("fa-plus");
		mAddSceneEquipmentButton.setVisibility(View.VISIBLE);
		mSceneEquipmentListView = (GridView) view
				.findViewById(R.id.zyt_gridview);
		mEmptyTextView = (TextView) view.findViewById(R.id.zyt_empty);
		mSceneEquipmentListView.setEmptyView(mEmptyTextView);
		// ViewWorkConfig supplies the column count and one spacing value that is used for both
		// padding and gaps.
		mSceneEquipmentListView.setNumColumns(ViewWorkConfig
				.GetSettingSceneEquimentFragmentColumns());
		final int space = ViewWorkConfig.GetSpacing();
		mSceneEquipmentListView.setPadding(space, space, space, space);
		mSceneEquipmentListView.setHorizontalSpacing(space);
		mSceneEquipmentListView.setVerticalSpacing(space);
		mSceneEquipmentListView.clearChoices();
		mSceneEquipmentListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		mSceneEquipmentListView.setOnItemLongClickListener(onItemLongClickListener);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Shows the searching text while loading; handleMessages switches it to the no-content
		// text once results arrive.
		mEmptyTextView.setText(getString(R.string.zyt_find));
		// Runs on every start, so returning from the add screen shows newly added equipment.
		getSceneEquipment();
	}

	@Override
	public void onPause() {
		super.onPause();
		// With the thread stopped, a pending load or edit finds the field null and posts nothing,
		// so the grid is not updated after the pause.
		stopThread();
		if (mQuickAction != null) {
			mQuickAction.clearAllQuickActions();
			mQuickAction.dismiss();
		}
	}

	/**
	 * Loads the scene's equipment on a new worker thread and posts the list with what 1. It starts
	 * a thread without checking for one in progress.
	 */
	public void getSceneEquipment() {
		Runnable mGetSceneEquipmentRunnable = new Runnable() {

			@Override
			synchronized public void run() {
				List<DCEquipment> equipments = SceneAction.Instance
						.getScenesEquipment(mSceneName);
				// The field is read once into a local so the null check and isInterrupted see the
				// same thread, even if the main thread clears the field in between.
				HandlerThread thread = mSceneEquipmentThread;
				if (thread != null
						&& !thread.isInterrupted()) {
					Message message = mUIHander.obtainMessage();
					message.obj = equipments;
					message.what = 1;
					mUIHander.sendMessage(message);
				}
			}
		};
		startThread();
		mSceneEquipmentHandler.post(mGetSceneEquipmentRunnable);
	}

	/**
	 * Asks for confirmation with the row label placed in the message. OK runs removeSceneEquipment
	 * by equipment name on a worker and reports the result with what 2. Cancel only closes the
	 * dialog.
	 */
	private void deleteEquipment(final DCEquipment equpment, String label) {
		final DalraVexDialog2 dialog = new DalraVexDialog2(getActivity(), true);
		dialog.setCancelable(false);
		dialog.show();
		dialog.setTitle(getString(R.string.app_message_equipment_removetoscene));
		dialog.setMessage(String.format(
				getString(R.string.app_message_equipment_removetoscene_content), label));
		dialog.setButton(getString(R.string.app_btnok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							int whichButton) {
						// While another call holds the worker thread, the request is refused and
						// the dialog stays open.
						if (mSceneEquipmentThread != null) {
							ServiceUtil.sendMessageState(
									getActivity(),
									"info",
									getString(R.string.app_action_running));
						} else {
							Runnable mDeleteSceneEquipmentRunnable = new Runnable() {

								@Override
								synchronized public void run() {
									boolean isDeleteSceneEquipment = SceneAction.Instance
											.removeSceneEquipment(mSceneName,
													equpment.getName());
									if (mSceneEquipmentThread != null
											&& !mSceneEquipmentThread
													.isInterrupted()) {
										// The dialog closes only on success; on failure it stays
										// open while handleMessages reports the error.
										if(isDeleteSceneEquipment){
											dialog.dismiss();
										}
										
										Message message = mUIHander
												.obtainMessage();
										message.obj = isDeleteSceneEquipment;
										message.what = 2;
										mUIHander.sendMessage(message);
									}
								}
							};
							startThread();
							mSceneEquipmentHandler
									.post(mDeleteSceneEquipmentRunnable);
						}
					}
				});
		dialog.setButton2(getString(R.string.app_btncancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Sends the equipment's control node XML to the scene through editEquipmentToScenes and
	 * reports the result with what 3. Nothing is sent while a worker is busy or if the XML is
	 * empty.
	 */
	private void updateEquipmentAttr(final DCEquipment equipment) {
		if (mSceneEquipmentThread != null) {
			ServiceUtil.sendMessageState(getActivity(), "info",
					getString(R.string.app_action_running));
		} else if (!equipment.getControlNodeXML().empty()) {
			mSettingSceneEquipmentRunnable = new Runnable() {

				@Override
				synchronized public void run() {
					boolean isSetting = SceneAction.Instance
							.editEquipmentToScenes(mSceneName,
									equipment.getName(), equipment
											.getControlNodeXML().toXml());
					if (mSceneEquipmentThread != null
							&& !mSceneEquipmentThread.isInterrupted()) {
						Message message = mUIHander.obtainMessage();
						message.obj = isSetting;
						message.what = 3;
						mUIHander.sendMessage(message);
					}
				}
			};
			startThread();
			mSceneEquipmentHandler.post(mSettingSceneEquipmentRunnable);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mSceneEquipmentHandler is still null if no work was ever started; the
		// NullPointerException from removeCallbacks is caught and ignored.
		try {
			mSceneEquipmentHandler.removeCallbacks(mSettingSceneEquipmentRunnable);
		} catch (Exception err){			
		}
		// Drops queued results so handleMessages does not touch views after the fragment is
		// destroyed.
		mUIHander.removeCallbacksAndMessages(null);
		if (mSceneEquipmentThread != null) {
			mSceneEquipmentThread.getLooper().quit();
			mSceneEquipmentThread.interrupt();
			mSceneEquipmentThread = null;
		}
	}
	

	@Override
	public void onActive(boolean isUpdate) {

	}
	
	/**
	 * btnSetting stays null except for rows in customControl mode, where the settings fragment
	 * supplies it.
	 */
	static class ViewHolder {
		TextView label;
		ImageView image;
		ToggleButton toggleButton_open;
		ImageView imgDeleteView;
		View btnSetting;
	}

	/**
	 * Each row map is read for "label", "image" and "object" (a DCEquipment); item ids are simply
	 * positions.
	 */
	class EquipmentListAdapter extends BaseAdapter {
		List<HashMap<String, Object>> list;
		Context context;
		
		
		EquipmentListAdapter(Context context, List<HashMap<String, Object>> dataHashMaps) {
			list = dataHashMaps;
			this.context = context;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_setting_scene_equipment, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.label.setTextColor(Color.WHITE);
				holder.toggleButton_open = (ToggleButton) convertView.findViewById(R.id.toggleButton_open);
				holder.imgDeleteView = (ImageView) convertView.findViewById(R.id.delete_markView);
				holder.imgDeleteView.setVisibility(View.GONE);
				holder.image.setVisibility(View.VISIBLE);
				int width = ViewWorkConfig.GetSceneWidth(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				holder.image.setLayoutParams(params);
				android.widget.AbsListView.LayoutParams viewLayoutParams = ViewWorkConfig
						.GetSettingSceneEquimentItemLayoutParams(getActivity());
				convertView.setLayoutParams(viewLayoutParams);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A recycled view may still hold another row's customControl button, so it is hidden
			// before this row decides what to show.
			if(holder.btnSetting != null ){
				holder.btnSetting.setVisibility(View.GONE);
			}
			holder.toggleButton_open.setVisibility(View.VISIBLE);
			holder.label.setText(list.get(position).get("label").toString());
			// The "image" value is converted to a string and resolved to a drawable id by
			// IconUtil.
			holder.image.setImageResource(IconUtil.get_ImageRSID(context, String.valueOf(list.get(position).get("image"))));
			
			final DCEquipment equipment=(DCEquipment)list.get(position).get("object");
			
			final Bundle args = new Bundle();
			args.putString("name", equipment.getName());
			
			// A settings fragment is created for each bind only to choose the row's mode and to
			// build states or control XML; it is not added to the fragment manager here.
			final AbstractEquipmentSettingFragment equipmentFragment=AbstractEquipmentSettingFragment.createEquipment(args);
			final ControlXML attr = equipment.getControlEditable();
			// The old listener is removed before setChecked so that showing the stored state does
			// not fire a change and send an update.
			holder.toggleButton_open.setOnCheckedChangeListener(null);
				
			// simpleOnOff rows are checked only when HA_ATTRID_ON_OFF_STATUS parses to HA_ATTR_ON;
			// any other value unchecks them.
			if(equipmentFragment.mShowType==AbstractEquipmentSettingFragment.SettingMode.simpleOnOff){
				if(!attr.empty()){
					String status_switch=attr.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
					HA_ATTR_E e_status=zyt.str2ha_attr(status_switch);
					if(e_status==HA_ATTR_E.HA_ATTR_ON){
						holder.toggleButton_open.setChecked(true);
					}else{
						holder.toggleButton_open.setChecked(false);
					}
				}
				
				holder.toggleButton_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						// The equipment is read again from the list at this position when the
						// toggle changes, not captured from the bind.
						final DCEquipment equipment=(DCEquipment)list.get(position).get("object");
						ControlXML pmMap=equipment.getControlEditable();
						pmMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
						// Sets the command to HA_CMDID_DEV_ON_OFF and the status to the ON or OFF
						// string, depending on the new checked state.
						pmMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, isChecked?zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON):zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
						if(pmMap!=null&&!pmMap.empty()){
							equipment.setControlNodeXML(pmMap);
							updateEquipmentAttr(equipment );
						}
					}
				});
			}else if(equipmentFragment.mShowType==AbstractEquipmentSettingFragment.SettingMode.customOnOff){
				if(!attr.empty()){
					// For customOnOff, the settings fragment decides from the stored attributes
					// whether the toggle shows as on.
					if(equipmentFragment.settingCustomOnOffChecked(attr)){
						holder.toggleButton_open.setChecked(true);
							
					}else{
						holder.toggleButton_open.setChecked(false);
					}
				}
				holder.toggleButton_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						final DCEquipment equipment=(DCEquipment)list.get(position).get("object");
						ControlXML pmMap=equipment.getControlEditable();
						// The editable map is replaced by the XML the fragment builds for the new
						// state; a null or empty result sends nothing.
						pmMap=equipmentFragment.settingCustomOnOffStatus(isChecked);
						if(pmMap!=null&&!pmMap.empty()){
							equipment.setControlNodeXML(pmMap);
							updateEquipmentAttr(equipment);
						}
					}
				});
				
			}else if(equipmentFragment.mShowType==AbstractEquipmentSettingFragment.SettingMode.customControl){
				// In customControl mode the fragment builds its own button from a copy of the
				// equipment and the stored attributes; the toggle is hidden and edits come back
				// through OnSettingChangeListener.
				equipmentFragment.setButtonView(equipment.copy(),getActivity(),attr);
				LinearLayout operContent=(LinearLayout)convertView.findViewById(R.id.operateLayout);
				// btnSetting is replaced on every bind, so a recycled view shows this row's
				// equipment fragment view.
				if(holder.btnSetting!=null){
					operContent.removeView(holder.btnSetting);
				}
				holder.btnSetting=equipmentFragment.getButtonView();
				operContent.addView(holder.btnSetting);
				holder.toggleButton_open.setVisibility(View.GONE);
				holder.btnSetting.setVisibility(View.VISIBLE);
				equipmentFragment.setOnSettingChangeListener(new AbstractEquipmentSettingFragment.OnSettingChangeListener() {
					@Override
					public void onSettingChangeClick(ControlXML pmMap) {
						if(pmMap!=null&&!pmMap.empty()){
							final DCEquipment equipment=(DCEquipment)list.get(position).get("object");
							equipment.setControlNodeXML(pmMap);
							updateEquipmentAttr(equipment);
						}
					}
				});
			} 
			// The background resource is chosen by row position through RandomSelectionColor.
			convertView.setBackgroundResource(randomSelectionColor.selectColor(position,0x01));
			return convertView;

		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessages(Message msg) {
		// The thread is stopped first, so the worker is marked idle before any reload or report,
		// and new requests are accepted again.
		stopThread();
		if (msg.what == 1) {
			List<DCEquipment> _equipmentList = (List<DCEquipment>) msg.obj;
			List<DCEquipment> equipmentList = new ArrayList<DCEquipment>();
			List<HashMap<String, Object>> equipmentListMap;
			if (_equipmentList != null&& _equipmentList.size() > 0) {
				for (int i = 0; i < _equipmentList.size(); i++) {
					// Each item is copied before its spatial name or label is changed. Items
					// without a spatial name get the global id; for any other spatial the label
					// gets that spatial's label as a prefix, e.g. "Kitchen" and "Lamp" give
					// "Kitchen:Lamp".
					DCEquipment eq =_equipmentList.get(i).copy();
					if (TextUtils.isEmpty(eq.getSpatialname())) {
						eq.setSpatialname(GlobalEntity.getSPATIAL_ID());
					}
					if (!eq.getSpatialname().equalsIgnoreCase( GlobalEntity.getSPATIAL_ID())) {
						DCSpatial spatial = ServiceUtil.getService().getZytCore().getConfigManager().getDeviceConfig().getSpatialByName(eq.getSpatialname());
						eq.setLabel(spatial.getLabel() + ":" + eq.getLabel());
					}
					equipmentList.add(eq);
				}
				equipmentListMap = BindingUtils.builderEquipmentsAdapter(equipmentList);
			}else{
				equipmentListMap = new ArrayList<HashMap<String,Object>>();
			}
			
			// A list's toString is at least "[]", so this check passes and the adapter is replaced
			// even when the list is empty.
			if (!TextUtils.isEmpty(equipmentListMap.toString())) {
				Log.e("equipmentListMap", equipmentListMap.toString());
				mSceneEquipmentAdapter = new EquipmentListAdapter(getActivity(),
						equipmentListMap);
				mSceneEquipmentListView.setAdapter(mSceneEquipmentAdapter);
				// After a load, the empty view shows no-content instead of the searching text.
				mEmptyTextView.setText(R.string.app_no_content);
			}
		} else if (msg.what == 2) {
			boolean isDeleteSceneEquipment = (Boolean) msg.obj;
			if (isDeleteSceneEquipment) {
				// A successful delete reloads the whole list from SceneAction.
				getSceneEquipment();
			} else {
				ServiceUtil.sendMessageState(
						getActivity(),
						"app_message_equipment_removetoscene_error");
			}
		}else if(msg.what == 3){
			boolean isSetting = (Boolean) msg.obj;
			if (isSetting) {
				ServiceUtil.sendMessageState(getActivity(),
						"app_message_equipment_setting_ok");
			} else {
				ServiceUtil.sendMessageState(getActivity(), "info",
						getString(R.string.app_message_equipment_setting_failure));
				// After a failed edit the list is reloaded, so rows are rebuilt from the data the
				// scene returns.
				getSceneEquipment();		
			}
		}
	}
}
