/*
 * Shows a grid of shortcut scenes for the current gateway as a header above the inherited
 * equipment list, which is filled from the gateway's shortcut equipment records. Tapping a scene
 * calls action(), which sends an activate or deactivate request from a one-off HandlerThread and
 * then waits on mSceneLockedObject until OnReportReceived notifies it or
 * WorkConfig.EquipmentTaskTime passes. Reports and timeouts become Message codes posted to
 * MainUIHandler on the main looper. That handler updates the grid's checked state, and on code 10
 * it stops the worker thread so the next request can start. mIsTaskRun and mHomeSceneActionThread
 * together allow only one scene request at a time, and the refresh button, two broadcasts and
 * onStart rebuild or re-query the lists.
 */
package com.dalravex.smarthome.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCScene;
import com.solrono.assistance.DCSpatial;
import com.solrono.assistance.ECGateway;
import com.solrono.assistance.ECShortcut;
import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.assistance.utils.ToolbarUtils;
import com.dalravex.smarthome.equipment.AbstractEquipmentFragment;
import com.dalravex.smarthome.equipment.FragmentEquipmentList;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.QuickAction;
import com.dalravex.smarthome.widget.QuickActionBar;
import com.dalravex.smarthome.widget.QuickActionWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IMessageSendListener so that the scene reports registered in callbackRegister arrive
 * at OnReportReceived.
 */
public class ShortcutViewFragment extends FragmentEquipmentList implements
		IMessageSendListener {

	/**
	 * Picks a new grid cell's background from its position, and only at the moment the cell is
	 * first inflated.
	 */
	private RandomSelectionColor selectionColor = new RandomSelectionColor();

	/**
	 * Set by action() when it accepts a request and cleared by OnReportReceived or by the worker
	 * after its wait; while true, taps and new requests are refused.
	 */
	private boolean mIsTaskRun = false;
	/**
	 * True while the long-press popup is being shown; it blocks taps and second long presses until
	 * the popup is dismissed or shortcutHandler finishes.
	 */
	private boolean mIsLongRun = false;
	/**
	 * Monitor the worker thread waits on and OnReportReceived notifies; onDestroy sets it to null,
	 * after which action() refuses every request.
	 */
	private Object mSceneLockedObject;
	/**
	 * Created for each accepted request and torn down by message 10 or onDestroy; a non-null value
	 * means a request is still in progress.
	 */
	private HandlerThread mHomeSceneActionThread;
	private Handler mHomeSceneActionHandler;
	private MainUIHandler mUIHandler;
	private ConfigManager mConfigManager;
	private GridView mSceneGridView;
	private MBaseAdapter mBaseAdapter;
	private QuickActionWidget mQuickAction;
	private View mHandView;
	private BootstrapButton mButtonRefreshButton;
	/**
	 * Replaced with a new list by each builderShortcutView call; setCreateViewEquipmentModeList
	 * reads its size to find the last position.
	 */
	private List<DCEquipment> mShortcutEquipmentList;

	/**
	 * Cached as each grid cell's tag; isChecked belongs to the cell view rather than to the scene,
	 * and it only changes when WorkConfig.isShowControlStatus is true.
	 */
	class SceneViewHolder {
		ImageView imageView;
		TextView textview;
		boolean isChecked = false;
	}

	/**
	 * Listens for the action string that shortcutHandler broadcasts after a deletion, and replays
	 * a refresh click so both lists are rebuilt.
	 */
	private BroadcastReceiver shortcutChangeReceiver = new BroadcastReceiver() {
		@Override
		@SuppressLint("NewApi")
		public void onReceive(Context paramContext, Intent paramIntent) {
			mButtonRefreshButton.callOnClick();
		}
	};

	/**
	 * Re-registers the scene callbacks, swaps in freshly built scenes, optionally asks for their
	 * live state, then rebuilds the equipment list.
	 */
	View.OnClickListener onRefreshClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			callbackRegister();
			if (mBaseAdapter != null) {
				List<DCScene> scenes = getShortcutScene();
				mBaseAdapter.setListScenes(scenes);
				mBaseAdapter.notifyDataSetChanged();
				// The RETRIEVE reply comes back as code 0 and checks every listed scene; it is
				// skipped when there are no scenes to mark.
				if (WorkConfig.isShowControlStatus && scenes.size() > 0) {
					action(HA_CMDID_E.HA_CMDID_SCENE_RETRIEVE,
							HA_ATTRID_E.HA_ATTRID_INVALID, "");
				}
			}
			// The inherited equipment data is cleared before being refilled from the shortcut
			// records and bound to the grid again.
			cleanEquipmentDataSet();
			setListEquipment(builderShortcutView());
			bindGridList();
		}
	};

	// 短按情景图标，激活或取消该情景
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Taps are ignored while the long-press popup is open.
			if (!mIsLongRun) {
				// Only one request may run at a time; otherwise a busy message is shown instead.
				if (!mIsTaskRun && mHomeSceneActionThread == null) {
					// The loading indicator shown here is hidden at the end of OnReportReceived.
					ToolbarUtils.setLoading(View.VISIBLE);
					DCScene scene = (DCScene) parent.getAdapter().getItem(position);
					String name = scene.getName();
					SceneViewHolder viewHolder = (SceneViewHolder) view.getTag();
					// The cell's isChecked decides the command. The grid check is set at once,
					// before any reply; a failure or timeout later posts code 3 or 4 to undo it.
					if (viewHolder.isChecked) {
						action(HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE,
								HA_ATTRID_E.HA_ATTRID_UUID, name);
						mSceneGridView.setItemChecked(position, false);
						// With status display off isChecked stays false, so every tap sends ACTIVE
						// and never DEACTIVE.
						if (WorkConfig.isShowControlStatus) {
							viewHolder.isChecked = false;
						}
					} else {
						action(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE,
								HA_ATTRID_E.HA_ATTRID_UUID, name);
						mSceneGridView.setItemChecked(position, true);
						if (WorkConfig.isShowControlStatus) {
							viewHolder.isChecked = true;
						}
					}
					mSceneGridView.setSelection(position);
					if(mBaseAdapter != null) {
						mBaseAdapter.notifyDataSetChanged();
					}
				} else {
					ServiceUtil.sendMessageState(getActivity(),"app_message_seeding");
				}
			}
		}
	};

	// 长按快捷方式，快捷方式操作
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The flag is raised before the popup opens so that further long presses and taps are
			// blocked.
			if (!mIsLongRun) {
				mIsLongRun = true;
				DCScene scene = (DCScene) parent.getAdapter().getItem(position);
				// The two default scenes that getShortcutScene adds get no delete action, and the
				// flag is cleared straight away. The first name compare ignores case; the second
				// does not.
				if (!scene.getName().equalsIgnoreCase(GlobalEntity.getSCENE_HUIJIA()) && !scene.getName().equals(GlobalEntity.getSCENE_LIJIA())) {
					mQuickAction.clearAllQuickActions();
					QuickAction quickAction = new QuickAction(getResources().getDrawable(R.drawable.zyt_setting_delete), getResources().getString(R.string.scene_deleteshortcut));
					mQuickAction.addQuickAction(quickAction);
					// "delete" is the action string that shortcutHandler matches.
					quickAction.setTag("delete");
					// A copy of the scene rides on the widget as its tag, and the click listener
					// passes it to shortcutHandler through widget.getTag().
					mQuickAction.setTag(scene.copy());
					mQuickAction.show(view);
					mQuickAction.setDismissOnClick(true);
					mQuickAction.setOnQuickActionClickListener(new QuickActionWidget.OnQuickActionClickListener() {
						public void onQuickActionClicked(QuickActionWidget widget, int position) {
							QuickAction quickAction = widget.getQuickAction(position);
							if (quickAction != null && quickAction.getTag() != null) {
								shortcutHandler(widget.getTag(),quickAction.getTag().toString());
							}
							mQuickAction.setDismissOnClick(false);
						}
					});
					// However the popup closes, the guard is lifted and the actions are cleared
					// for the next long press.
					mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							mIsLongRun = false;
							mQuickAction.clearAllQuickActions();
							mQuickAction.dismiss();
						}
					});
				} else {
					mIsLongRun = false;
				}
			}
			// Returning true consumes the long press, so the grid does not also deliver an item
			// click.
			return true;
		}
	};

	/**
	 * Registers the shortcut-change receiver on the activity and the scene callbacks; both are
	 * undone in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		mSceneLockedObject = new Object();
		mConfigManager = ServiceUtil.getService().getZytCore().getConfigManager();
		mQuickAction = new QuickActionBar(getActivity());
		mQuickAction.setDismissOnClick(false);
		// Same action string that shortcutHandler broadcasts after removing a scene shortcut.
		IntentFilter intentFilter = new IntentFilter("dalravex.config.extconfig.chanage");
		getActivity().registerReceiver(shortcutChangeReceiver, intentFilter);
		callbackRegister();
		mUIHandler = new MainUIHandler(Looper.getMainLooper());
	}

	/**
	 * Closes any open quick-action popup so it does not stay on screen over a paused page.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(mQuickAction != null) {
			mQuickAction.clearAllQuickActions();
			mQuickAction.dismiss();
		}
	}
	
	/**
	 * The equipment list and the scene header are set before the inherited onCreateView runs; the
	 * status receiver registered here is unregistered in onDestroy.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setListEquipment(builderShortcutView());
		setHeaderView(builderSceneShortcutView(inflater));
		regRefreshEquipmentStatus();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// 高级页面
	@Override
	protected void showAdvancedView(String category, AbstractEquipmentFragment absFmt) {
		mDialogFragment = (EquipmentDialogFragment) Fragment.instantiate(getActivity(),EquipmentDialogFragment.class.getName());
		mDialogFragment.setAbstractEquipmentFragment(absFmt);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out,R.anim.push_left_in,R.anim.push_left_out);
		ft.add(R.id.fragmentContent, mDialogFragment);
		if (getParentFragment() != null) {
			ft.hide(getParentFragment());
		}
		ft.addToBackStack(mDialogFragment.getClass().getName());
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}

	@Override
	protected void setCreateViewEquipmentModeList(int indicatingPosition, int actualOffset) {
		 if (indicatingPosition == 0 || (mShortcutEquipmentList.size() - 1 == indicatingPosition)) {
			 // This clears only earlier refresh runnables, which carry this fragment as their
			 // token, and leaves scene status codes queued.
			 mUIHandler.removeCallbacksAndMessages(ShortcutViewFragment.this);
			 mUIHandler.postAtTime(new Runnable() {
				 public void run() {
					 // Skips the refresh when the fragment is already being removed by the time
					 // the runnable runs.
					 if(!isRemoving()) {
						 notifyEquipmentDataSet(false);
					 }
				 }
			 }, ShortcutViewFragment.this, SystemClock.uptimeMillis() + 100);
		 }
	}

	@Override
	public void onStart() {
		super.onStart();
		if (WorkConfig.isShowControlStatus) {
			action(HA_CMDID_E.HA_CMDID_SCENE_RETRIEVE, HA_ATTRID_E.HA_ATTRID_INVALID, "");
		}
	}

	/**
	 * 构建快捷设备列表，并移除设备已不存在的快捷方式。
	 */
	private List<DCEquipment> builderShortcutView() {
		// A new list is made on each call, so a list returned earlier is never changed by a later
		// build.
		mShortcutEquipmentList = new ArrayList<DCEquipment>();
		String curGw = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
		ECGateway gw = mConfigManager.getExtConfig().getGatewayByName(curGw);
		ECShortcut shortcut = gw.getFirstShortcut();
		while (!shortcut.empty()) {
			DCEquipment tempEq = mConfigManager.getDeviceConfig().getEquipmentByName(shortcut.getFname());
			if (tempEq.empty()) {
				mConfigManager.getExtConfig().removeShortcut(curGw, shortcut);
			} else {
				DCEquipment eq = tempEq.copy();
				if (TextUtils.isEmpty(eq.getSpatialname())) {
					eq.setSpatialname(GlobalEntity.getSPATIAL_ID());
				}
				if (!eq.getSpatialname().equalsIgnoreCase(GlobalEntity.getSPATIAL_ID())) {
					DCSpatial spatial = mConfigManager.getDeviceConfig().getSpatialByName(eq.getSpatialname());
					if(spatial != null) {
						if(!eq.getLabel().contains(spatial.getLabel())) {
							eq.setLabel(spatial.getLabel() + ":" + eq.getLabel());
						}
					}
				}
				if (!eq.empty()) {
					mShortcutEquipmentList.add(eq.copy());
				}
			}
			shortcut = shortcut.next();
		}
		return mShortcutEquipmentList;
	}

	/**
	 * Removes and then re-adds this fragment as listener for the three scene command ids; it is
	 * called from onCreate and on every refresh, and onDestroy removes the same three.
	 */
	void callbackRegister() {
		MessageManager.remove(
				HA_CMDID_E.HA_CMDID_SCENE_ACTIVE.toString(), this);
		MessageManager.remove(
				HA_CMDID_E.HA_CMDID_SCENE_RETRIEVE.toString(), this);
		MessageManager.remove(
				HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE.toString(), this);
		MessageManager.register(
				HA_CMDID_E.HA_CMDID_SCENE_ACTIVE.toString(), this);
		MessageManager.register(
				HA_CMDID_E.HA_CMDID_SCENE_RETRIEVE.toString(), this);
		MessageManager.register(
				HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE.toString(), this);
	}

	/**
	 * Adapter over the scene list; item ids are simply positions.
	 */
	class MBaseAdapter extends BaseAdapter {

		List<DCScene> _listScenes = null;

		MBaseAdapter(List<DCScene> listScenes) {
			_listScenes = listScenes;
		}

		/**
		 * The old list object is emptied before it is replaced, so anyone still holding it sees an
		 * empty list; getShortcutScene returns a new list each time.
		 */
		public void setListScenes(List<DCScene> listScenes) {
			if (_listScenes != null) {
				_listScenes.clear();
			}
			_listScenes = listScenes;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SceneViewHolder viewHolder = null;
			// New cells are sized from ViewWorkConfig. The background is set only here, so a
			// recycled cell keeps the colour of the position it was first made for.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.zyt_layout_item_equipment, null);
				viewHolder = new SceneViewHolder();
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				viewHolder.textview = (TextView) convertView
						.findViewById(R.id.label);
				viewHolder.textview.setGravity(Gravity.CENTER);
				int width = ViewWorkConfig.GetEquipmentItemWidth(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				viewHolder.imageView.setLayoutParams(params);
				convertView.setTag(viewHolder);

				AbsListView.LayoutParams layoutParams =ViewWorkConfig.GetEquipmentItemLayoutParams(getActivity());
				convertView.setLayoutParams(layoutParams);
				convertView.setBackgroundResource(selectionColor.selectColor(position, 4));
			} else {
				viewHolder = (SceneViewHolder) convertView.getTag();
			}

			// With status display on, an unchecked cell gets the icon name plus "_close" (icon "x"
			// becomes "x_close") and grey text. A checked cell, or any cell when status display is
			// off, gets the plain icon and white text.
			if (!viewHolder.isChecked && WorkConfig.isShowControlStatus) {
				viewHolder.imageView.setImageResource(IconUtil
						.get_ImageRSID(getActivity(), String
								.valueOf(_listScenes.get(position).getIcon()
										+ "_close")));
				viewHolder.textview.setTextColor(Color.GRAY);
			} else {
				viewHolder.imageView.setImageResource(IconUtil
						.get_ImageRSID(getActivity(), _listScenes.get(position)
								.getIcon()));
				viewHolder.textview.setTextColor(Color.WHITE);
			}
			viewHolder.textview.setText(_listScenes.get(position).getLabel());

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return _listScenes.get(position);
		}

		@Override
		public int getCount() {
			return _listScenes.size();
		}
	}

	/**
	 * If getShortcutScenes reports fewer than two scene shortcuts, the two default scenes are
	 * added first. The records are then walked, and entries whose scene is missing are deleted
	 * from the config. Copies are collected with the two defaults moved to the end: records
	 * [HUIJIA, A, LIJIA, B] give [A, B, HUIJIA, LIJIA].
	 */
	private List<DCScene> getShortcutScene() {
		List<DCScene> shortcutSceneList = new ArrayList<DCScene>();
		List<DCScene> otherSceneList = new ArrayList<DCScene>();
		String curGw = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
		int sceneCount = mConfigManager.getExtConfig().getShortcutScenes(curGw);
		if (sceneCount < 2) {
			ECShortcut shortcut = new ECShortcut();
			shortcut.setFname(String.valueOf(GlobalEntity.getSCENE_HUIJIA()));
			mConfigManager.getExtConfig().addShortcutScene(curGw, shortcut);
			shortcut = new ECShortcut();
			shortcut.setFname(String.valueOf(GlobalEntity.getSCENE_LIJIA()));
			mConfigManager.getExtConfig().addShortcutScene(curGw,shortcut);
		}
		ECGateway gw = mConfigManager.getExtConfig().getGatewayByName(curGw);
		ECShortcut shortcut = gw.getFirstSceneShortcut();
		while (!shortcut.empty()) {
			DCScene sceneTemp = mConfigManager.getDeviceConfig().getSceneByName(shortcut.getFname());
			if (sceneTemp.empty()) {
				mConfigManager.getExtConfig().removeShortcutScene(curGw, shortcut);
			} else {
				DCScene scene = sceneTemp.copy();
				if (scene.getName().equalsIgnoreCase(GlobalEntity.getSCENE_HUIJIA()) || scene.getName().equals(GlobalEntity.getSCENE_LIJIA())) {
					otherSceneList.add(scene);
				} else {
					shortcutSceneList.add(scene);
				}
			}
			shortcut = shortcut.next();
		}
		shortcutSceneList.addAll(otherSceneList);
		return shortcutSceneList;
	}

	/**
	 * Inflates the header holding the waiting indicator, the title, the refresh button and the
	 * scene grid, and wires the grid to an adapter filled by getShortcutScene. mHandView is
	 * released in onDestroyView.
	 */
	private View builderSceneShortcutView(LayoutInflater inflater) {
		View headerView = inflater.inflate(
						R.layout.zyt_layout_scene_gridview2, null, false);
		mHandView = headerView.findViewById(R.id.item_hand);
		ToolbarUtils.builder_Waiting(mHandView);
		TextView titleView = (TextView) headerView.findViewById(R.id.sub_title);
		titleView.setText(R.string.scene_equipment_title);
		titleView.setVisibility(View.VISIBLE);

		mButtonRefreshButton = (BootstrapButton)headerView.findViewById(R.id.buttonRefresh);
		mButtonRefreshButton.setVisibility(View.VISIBLE);
		mButtonRefreshButton.setOnClickListener(onRefreshClickListener);

		mSceneGridView = (GridView) headerView
				.findViewById(R.id.zyt_gridview);
		// In single-choice mode, checking one cell unchecks the grid's previous choice; each
		// holder's isChecked is tracked separately from this.
		mSceneGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		mSceneGridView.setEmptyView(headerView.findViewById(R.id.zyt_empty));
		mSceneGridView.setNumColumns(ViewWorkConfig.GetEquimentFragmentColumns());

		mBaseAdapter = new MBaseAdapter(getShortcutScene());
		mSceneGridView.setAdapter(mBaseAdapter);
		mSceneGridView.setOnItemClickListener(onItemClickListener);
		mSceneGridView.setOnItemLongClickListener(onItemLongClickListener);
		int space = ViewWorkConfig.GetSpacing();
		mSceneGridView.setPadding(space, space, space, space);
		mSceneGridView.setHorizontalSpacing(space);
		mSceneGridView.setVerticalSpacing(space);
		return headerView;
	}

	//快捷按钮处理器（删除快捷方式）
	private void shortcutHandler(Object data, String action) {
		String name = ((DCScene)data).getName().toString();
		String label = ((DCScene)data).getLabel().toString();
		String gwID = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
		if (action.equalsIgnoreCase("delete")) {
			ECShortcut shortcut = new ECShortcut();
			shortcut.setFname(name);
			if (mConfigManager.getExtConfig().removeShortcutScene(gwID,shortcut)) {
				Intent intent = new Intent();
				intent.setAction("dalravex.config.extconfig.chanage");
				intent.putExtra("shortcut", "remove");
				getActivity().sendBroadcast(intent);
				ServiceUtil.sendMessageState(getActivity(), "info", String.format(getString(R.string.app_delete_commonly_scene_ok), label));
				if(mQuickAction != null) {
					mQuickAction.dismiss();
				}
			} else {
				ServiceUtil.sendMessageState(getActivity(), "info", String.format(getString(R.string.app_delete_commonly_scene_failure), label));
				if(mQuickAction != null) {
					mQuickAction.dismiss();
				}
			}
			// Cleared here as well as in the dismiss listener, so the guard is lifted even if the
			// popup stays open.
			mIsLongRun = false;
		}
	}

	/**
	 * Runs on the main looper. Code 0 carries a comma-separated list of active scenes. Codes 1
	 * (activate ok) and 4 (deactivate failed) check the named scene. Codes 2 (deactivate ok) and 3
	 * (activate failed or timed out) uncheck it. Code 10 ends a request.
	 */
	class MainUIHandler extends Handler {

		MainUIHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// 情景控制
			if (msg.what == 10) {
				// Stopping the worker and clearing the field is what lets action() accept the next
				// request; each request can bring two code-10 messages, and the null check makes
				// the second one do nothing.
				if (mHomeSceneActionThread != null) {
					mHomeSceneActionThread.getLooper().quit();
					mHomeSceneActionThread.quit();
					mHomeSceneActionThread.interrupt();
					mHomeSceneActionThread = null;
				}
				notifyEquipmentDataSet(true);
			} else if (msg.what == 0) {
				String scenes = msg.obj.toString();
				if(TextUtils.isEmpty(scenes)) {
					return;
				}
				// Name matching ignores case: "a,B" against scenes [A, B, C] checks A and B and
				// unchecks C. setSelection runs for every cell, so the last cell ends up selected.
				String[] sceneNames = scenes.split(",");
				for (int i = 0; i < mBaseAdapter.getCount(); i++) {
					boolean isFind = false;
					DCScene scene = (DCScene) mBaseAdapter.getItem(i);
					for (int j = 0; j < sceneNames.length; j++) {
						if (sceneNames[j].equalsIgnoreCase(scene.getName())) {
							isFind = true;
							break;
						}
					}
					SceneViewHolder viewHolder = (SceneViewHolder) mSceneGridView.getChildAt(i).getTag();
					if (isFind) {
						if (WorkConfig.isShowControlStatus) {
							viewHolder.isChecked = true;
						}
						mSceneGridView.setItemChecked(i, true);
						mSceneGridView.setSelection(i);
					} else {
						mSceneGridView.setItemChecked(i, false);
						mSceneGridView.setSelection(i);
						if (WorkConfig.isShowControlStatus) {
							viewHolder.isChecked = false;
						}
					}
				}
				if(mBaseAdapter != null) {
					mBaseAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == 1 || msg.what == 4) {
				String sceneName = msg.obj.toString();
				if(TextUtils.isEmpty(sceneName)) {
					return;
				}
				for (int i = 0; i < mBaseAdapter.getCount(); i++) {
					DCScene scene = (DCScene) mBaseAdapter.getItem(i);
					if (scene.getName().equalsIgnoreCase(sceneName)) {
						SceneViewHolder viewHolder = (SceneViewHolder) mSceneGridView.getChildAt(i).getTag();
						if (WorkConfig.isShowControlStatus) {
							viewHolder.isChecked = true;
						}
						mSceneGridView.setItemChecked(i, true);
						mSceneGridView.setSelection(i);
						break;
					}
				}
				if(mBaseAdapter != null) {
					mBaseAdapter.notifyDataSetChanged();
				}
				// Only the successful codes 1 and 2 show a message here; failures have already
				// shown the report error or the timeout text.
				if (msg.what == 1) {
					ServiceUtil.sendMessageState(getActivity(), "error", getString(R.string.app_control_scene_ok));
				}
			} else if (msg.what == 2 || msg.what == 3) {
				String sceneName = msg.obj.toString();
				if(TextUtils.isEmpty(sceneName)) {
					return;
				}
				for (int i = 0; i < mBaseAdapter.getCount(); i++) {
					DCScene scene = (DCScene) mBaseAdapter.getItem(i);
					if (scene.getName().equalsIgnoreCase(sceneName)) {
						SceneViewHolder viewHolder = (SceneViewHolder) mSceneGridView.getChildAt(i).getTag();
						if (WorkConfig.isShowControlStatus) {
							viewHolder.isChecked = false;
						}
						mSceneGridView.setItemChecked(i, false);
						mSceneGridView.setSelection(i);
						break;
					}
				}
				if(mBaseAdapter != null) {
					mBaseAdapter.notifyDataSetChanged();
				}
				if (msg.what == 2) {
					ServiceUtil.sendMessageState(getActivity(), "error",getString(R.string.app_control_scene_ok));
				}
			}
		}
	}

	/**
	 * Clears mIsTaskRun and notifies the lock so the waiting worker wakes before its timeout, maps
	 * the outcome to a handler code, then posts 10 to end the request.
	 */
	@Override
	public void OnReportReceived(ProtocolMessage report) {
		HA_CMDID_E cmd_id = report.getAttr().getCmdId();
		if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_ACTIVE
				||cmd_id == HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE) {
			if (report instanceof ProtocolMessage) {
				synchronized (mSceneLockedObject) {
					mIsTaskRun = false;
					mSceneLockedObject.notify();
				}
				// The scene name comes from the UUID attribute, the same attribute action() sets
				// on the request.
				String scense_name = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_UUID);
				if (TextUtils.isEmpty(report.getError())) {
					if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_ACTIVE) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = scense_name;
						mUIHandler.sendMessage(msg);
					} else if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = scense_name;
						mUIHandler.sendMessage(msg);
					}
				} else {
					if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_ACTIVE) {
						Message msg = new Message();
						msg.what = 3;
						msg.obj = scense_name;
						mUIHandler.sendMessage(msg);
					} else if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE) {
						Message msg = new Message();
						msg.what = 4;
						msg.obj = scense_name;
						mUIHandler.sendMessage(msg);
					}
					ServiceUtil.sendMessageState(getActivity(), "error",report.getError());
				}
				// The worker also posts 10 after it wakes, so the handler sees 10 twice for a
				// single request.
				mUIHandler.sendEmptyMessage(10);
			}
		} else if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_RETRIEVE) {
			synchronized (mSceneLockedObject) {
				mIsTaskRun = false;
				mSceneLockedObject.notify();
			}
			if (TextUtils.isEmpty(report.getError())) {
				String scense_name = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_UUID);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = scense_name;
				mUIHandler.sendMessage(msg);
			} else {
				ServiceUtil.sendMessageState(getActivity(), "error",report.getError());
			}
			mUIHandler.sendEmptyMessage(10);
		}
		ToolbarUtils.setLoading(View.GONE);
	}

	/**
	 * Synchronized on the fragment, so two callers cannot both pass the idle check. A request is
	 * refused while one is running, while a worker thread exists, or after onDestroy has nulled
	 * the lock. The worker sends the request and waits up to WorkConfig.EquipmentTaskTime ms. If
	 * that value were 3000 and a report woke it after 800 ms, the elapsed time 800 is below 3000
	 * and no timeout is reported.
	 */
	private synchronized void action(final HA_CMDID_E cmdid,final HA_ATTRID_E attr, final String scense_name) {
		if (!mIsTaskRun && mHomeSceneActionThread == null && mSceneLockedObject != null) {
			mIsTaskRun = true;
			// The monitor is captured so the worker keeps waiting on the same object after
			// onDestroy nulls the field.
			final Object sceneLock = mSceneLockedObject;
			if (mHomeSceneActionThread == null) {
				mHomeSceneActionThread = new HandlerThread("DalraVex.SceneActionThread");
				mHomeSceneActionThread.start();
				mHomeSceneActionHandler = new Handler(mHomeSceneActionThread.getLooper());
			}
			mHomeSceneActionHandler.post(new Runnable() {
				public void run() {
					ProtocolMessage request = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
					ControlXML attributeMap = request.getAttrEditable();
					attributeMap.setCmdId(cmdid);
					// HA_ATTRID_INVALID means no attribute is sent, which is how the RETRIEVE
					// query goes out as a bare command.
					if(attr != HA_ATTRID_E.HA_ATTRID_INVALID) {
						attributeMap.setValue(attr, scense_name);
					}
					ServiceUtil.getService().getZytCore().getMessageManager().sendMessage(request);
					synchronized (sceneLock) {
						try {
							long start = System.currentTimeMillis();
							sceneLock.wait(WorkConfig.EquipmentTaskTime);
							long now = System.currentTimeMillis();
							long waitTime = now - start;
							// Timeout is judged from elapsed wall-clock time. For activate or
							// deactivate, code 3 or 4 is posted so the optimistic check set by the
							// tap is reversed.
							if (waitTime >= WorkConfig.EquipmentTaskTime) {
								ServiceUtil.sendMessageState(getActivity(), "info", getString(R.string.scene_msg_reader_timeout));
								if (attr != HA_ATTRID_E.HA_ATTRID_INVALID) {
									if (cmdid == HA_CMDID_E.HA_CMDID_SCENE_ACTIVE) {
										Message msg = new Message();
										msg.what = 3;
										msg.obj = scense_name;
										mUIHandler.sendMessage(msg);
									} else if (cmdid == HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE) {
										Message msg = new Message();
										msg.what = 4;
										msg.obj = scense_name;
										mUIHandler.sendMessage(msg);
									}
								}
							}
							// Runs after both a notify and a timeout, so the worker thread is torn
							// down by code 10 either way.
							mIsTaskRun = false;
							sceneLock.notify();
							mUIHandler.sendEmptyMessage(10);
						} catch (InterruptedException e) {
						}
					}
				}
			});
		} else {
			ServiceUtil.sendMessageState(getActivity(), "app_message_seeding");
		}
	}

	/**
	 * Any broadcast with this action replays a refresh click; the receiver is unregistered in
	 * onDestroy.
	 */
	private void regRefreshEquipmentStatus() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("dalravex.controlindex.equipment.status");
		getActivity().registerReceiver(refreshEquipmentStatusReceiver, filter);
	}
	
	private void unRegisterBroadcastReceiver() {
		if (refreshEquipmentStatusReceiver != null) {
			getActivity().unregisterReceiver(refreshEquipmentStatusReceiver);
        }
	}

	BroadcastReceiver refreshEquipmentStatusReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		public void onReceive(Context paramContext, Intent intent) {
			mButtonRefreshButton.callOnClick();
		}
	};
	
	/**
	 * Releases the waiting indicator that builderSceneShortcutView attached to mHandView.
	 */
	@Override
	public void onDestroyView() {
		ToolbarUtils.remove_Waiting(mHandView);
		super.onDestroyView();
	}
	
	/**
	 * The order matters. Waiting workers are woken first; pending worker tasks are dropped and the
	 * thread is stopped; the lock is nulled so action() refuses new work; the listeners are
	 * removed. The unregister calls sit in a try because Android throws when a receiver is not
	 * registered. Finally, queued UI codes are cleared so none reach the grid after destruction.
	 */
	@Override
	public void onDestroy() {
		Log.d("DalraVex","释放ShortcutViewFragment对象");
		synchronized (mSceneLockedObject) {
			mSceneLockedObject.notifyAll();
		}
		if (mHomeSceneActionHandler != null) {
			mHomeSceneActionHandler.removeCallbacksAndMessages(null);
		}
		if (mHomeSceneActionThread != null) {
			mHomeSceneActionThread.getLooper().quit();
			mHomeSceneActionThread.quit();
			// An interrupt that reaches the worker during its wait lands in the empty catch, so
			// that runnable ends without posting code 10.
			mHomeSceneActionThread.interrupt();
			mHomeSceneActionThread = null;
		}
		mSceneLockedObject = null;
		MessageManager.remove(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE.toString(), this);
		MessageManager.remove(HA_CMDID_E.HA_CMDID_SCENE_RETRIEVE.toString(), this);
		MessageManager.remove(HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE.toString(), this);
		try {
			if (shortcutChangeReceiver != null) {
				getActivity().unregisterReceiver(shortcutChangeReceiver);
			}
			unRegisterBroadcastReceiver();
		} catch (Exception e) {
			Log.e("DalraVex", "注册快捷设备改变广播连接对象已经释放");
		}
		mUIHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
