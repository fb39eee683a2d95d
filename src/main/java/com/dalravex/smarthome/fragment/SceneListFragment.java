/*
 * Shows the gateway's scenes as a grid of tiles and sends activate, deactivate and status-read
 * requests for them. A request runs on a short-lived background HandlerThread: it sends a
 * ProtocolMessage, then waits on mSceneLockedObject until OnReportReceived wakes it or
 * WorkConfig.EquipmentTaskTime passes. Results reach the UI only through SceneMessageHandler on
 * the main looper, where what codes 0 to 4 update the tiles' checked state and code 10 shuts the
 * worker thread down. mIsTaskRun and the presence of mHomeSceneActionThread together keep a second
 * request from starting while one is pending. Long-pressing a tile opens a quick-action menu that
 * adds the scene as a shortcut scene, and isLongRun blocks taps while that menu is open.
 */
package com.dalravex.smarthome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCScene;
import com.solrono.assistance.DCSceneList;
import com.solrono.assistance.ECGateway;
import com.solrono.assistance.ECShortcut;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.home.IHomeFragmentActive;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.QuickAction;
import com.dalravex.smarthome.widget.QuickActionBar;
import com.dalravex.smarthome.widget.QuickActionWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneListFragment extends Fragment implements
		IMessageSendListener, IHomeFragmentActive {
	private GridView mSceneList;
	private ZytCore mZytCore;
	private QuickActionWidget mQuickAction;
	private ConfigManager mConfigManager;
	/**
	 * Monitor shared by the worker thread, which waits on it after sending a request, and by
	 * OnReportReceived and onDestroy, which notify it to end that wait early.
	 */
	private Object mSceneLockedObject = new Object();
	/**
	 * Runs on the main looper, so every change to tiles, the loading view and toasts is posted
	 * here from the worker or report threads.
	 */
	private SceneMessageHandler mSceneMessageHandler;
	/**
	 * Created lazily by action() and set back to null by message 10 or onDestroy, so a non-null
	 * thread also means a request is still in progress.
	 */
	private Handler mHomeSceneActionHandler;
	private HandlerThread mHomeSceneActionThread;
	/**
	 * True from the moment a request is posted until a report arrives, the wait times out, or the
	 * fragment is destroyed; the timeout path reads it to tell a late reply from none at all.
	 */
	private boolean mIsTaskRun = false;
	private SceneListAdapter mSimpleAdapter;
	private RandomSelectionColor randomSelectionColor;
	private int index = -2;
	/**
	 * Set while the long-press menu is open and cleared by its dismiss listener or by
	 * shortcutHandler, so taps on tiles are ignored during that time.
	 */
	private boolean isLongRun = false;

	/**
	 * Registers this fragment for the three scene command ids; onDestroy removes exactly the same
	 * three keys, so the two lists must stay in step.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		randomSelectionColor = new RandomSelectionColor();
		MessageManager.register(String.valueOf(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE), this);
		MessageManager.register(String.valueOf(HA_CMDID_E.HA_CMDID_SCENE_RETRIEVE),this);
		MessageManager.register(String.valueOf(HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE), this);
		mSceneMessageHandler = new SceneMessageHandler(Looper.getMainLooper());
		mZytCore = ServiceUtil.getService().getZytCore();
		mQuickAction = new QuickActionBar(getActivity());
		mQuickAction.setDismissOnClick(false);
		mConfigManager = ServiceUtil.getService().getZytCore().getConfigManager();
	}

	/**
	 * Clears and closes any open quick-action menu so it does not outlive the visible fragment.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mQuickAction != null) {
			mQuickAction.clearAllQuickActions();
			mQuickAction.dismiss();
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view_layout = inflater.inflate(R.layout.zyt_layout_scene_gridview,container, false);
		this.mSceneList = (GridView) view_layout.findViewById(R.id.zyt_gridview);
		this.mSceneList.setEmptyView(view_layout.findViewById(R.id.zyt_empty));
		TextView textView = (TextView) view_layout.findViewById(R.id.sub_title);
		textView.setText(R.string.zyt_scene_top_title);
		this.mSceneList.setNumColumns(ViewWorkConfig.GetSceneFragmentColumns());
		int space = ViewWorkConfig.GetSpacing();
		this.mSceneList.setPadding(space, space, space, space);
		this.mSceneList.setHorizontalSpacing(space);
		this.mSceneList.setVerticalSpacing(space);
		this.mSceneList.clearChoices();
		// Multiple-choice mode lets several tiles be checked at once, and setItemChecked keeps the
		// grid's state in line with the "checked" entry of each scene map.
		this.mSceneList.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
		this.mSceneList.setOnItemClickListener(onItemClickListener);
		this.mSceneList.setOnItemLongClickListener(onItemLongClickListener);
		// The refresh button, like every status display, appears only when
		// WorkConfig.isShowControlStatus is on.
		if (WorkConfig.isShowControlStatus) {
			BootstrapButton btnRefresh = (BootstrapButton) view_layout.findViewById(R.id.buttonRefresh);
			btnRefresh.setOnClickListener(this.onRefreshListener);
			btnRefresh.setVisibility(View.VISIBLE);
		}
		// Needs mSceneList to exist, so it must run after the grid is looked up and configured.
		this.builderScene();
		return view_layout;
	}

	/**
	 * Asks the gateway for the current list of active scenes; the answer arrives in
	 * OnReportReceived as a retrieve report.
	 */
	View.OnClickListener onRefreshListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			action(HA_CMDID_E.HA_CMDID_SCENE_RETRIEVE, HA_ATTRID_E.HA_ATTRID_INVALID,null, mZytCore.getAppInfo().getGwid(), index);
		}

	};

	/**
	 * 点击后添加常用情景
	 * 
	 * @param list_data
	 * @param action
	 */
	private void shortcutHandler(Object list_data, String action) {
		// list_data is the scene map that the long-press listener stored as the menu's tag, so its
		// "name" and "label" keys come from the adapter data. Only the "add" action does anything;
		// any other tag leaves the menu open and isLongRun unchanged.
		String name = ((HashMap<String, Object>) list_data).get("name")
				.toString();
		String label = ((HashMap<String, Object>) list_data).get("label")
				.toString();
		String gwid = ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwid();
		if (action.equalsIgnoreCase("add")) {
			int countShortcutScenes = mConfigManager.getExtConfig()
					.getShortcutScenes(gwid);
			// The new shortcut must still fit under the configured limit: with a limit of 6 and 5
			// stored shortcuts, 6 >= 6 passes, while with 6 stored, 6 >= 7 fails and the
			// count-failure message is shown.
			if (ViewWorkConfig.GetShortcutScenes() >= countShortcutScenes + 1) {
				// 做判断
				ECGateway gw = mConfigManager.getExtConfig().getGatewayByName(
						gwid);
				// Walks the gateway's chain of scene shortcuts with next() until empty() is true,
				// looking up each shortcut's scene by name to see whether this scene is already in
				// the chain.
				ECShortcut shortcuts = gw.getFirstSceneShortcut();
				boolean isAdd = false;
				while (!shortcuts.empty()) {
					DCScene scene = mConfigManager.getDeviceConfig()
							.getSceneByName(shortcuts.getFname()).copy();
					if (name.equals(scene.getName())) {
						isAdd = true;
						break;
					}
					shortcuts = shortcuts.next();
				}

				// A duplicate is reported and the menu closed without calling addShortcutScene, so
				// the stored count is left as it was.
				if (isAdd) {
					ServiceUtil
							.sendMessageState(
									getActivity(),
									"info",
									"【" + label
											+ "】已加为常用情景");

					if (mQuickAction != null) {
						mQuickAction.dismiss();
					}
					this.isLongRun = false;
					return;
				}

				// A new shortcut holds only the scene name; whether it was stored is decided by
				// the return value of addShortcutScene.
				ECShortcut shortcut = new ECShortcut();
				shortcut.setFname(name);
				if (mConfigManager.getExtConfig().addShortcutScene(gwid,
						shortcut)) {
					ServiceUtil.sendMessageState(
							getActivity(),
							"info",
							String.format(
									getString(R.string.app_add_commonly_scene_ok),
									label));
					if (mQuickAction != null) {
						mQuickAction.dismiss();
					}
				} else {
					ServiceUtil.sendMessageState(
							getActivity(),
							"info",
							String.format(
									getString(R.string.app_add_commonly_scene_failure),
									label));
					if (mQuickAction != null) {
						mQuickAction.dismiss();
					}
				}
				this.isLongRun = false;
			} else {
				ServiceUtil
						.sendMessageState(
								getActivity(),
								"info",
								String.format(
										getString(R.string.app_add_commonly_scene_count_failure),
										label));
				if (mQuickAction != null) {
					mQuickAction.dismiss();
				}
				this.isLongRun = false;
			}
		}
	}

	/**
	 * 执行方法
	 * 
	 * @param cmdid
	 *            执行CMD
	 * @param attr
	 *            执行类型，可为空
	 * @param scense_name
	 *            情景名称，attr为空时空
	 * @param gwid
	 */
	private void action(final HA_CMDID_E cmdid, final HA_ATTRID_E attr,
			final String scense_name, final String gwid, int index) {
		Log.e("info", "开始执行情景状态读取");
		View loadView = getActivity().findViewById(R.id.loading_load);
		if (loadView != null) {
			loadView.setVisibility(View.VISIBLE);
		}
		// A request starts only when no task is flagged or the worker thread is gone; otherwise
		// the user sees the busy message. The loading view is shown in either case and is hidden
		// only when SceneMessageHandler handles a message with a what code other than 10.
		if (!mIsTaskRun || mHomeSceneActionThread == null) {
			if (mSceneLockedObject != null) {
				mIsTaskRun = true;
				// The thread is started here and quit by message 10 after each request, so usually
				// a fresh thread serves each request.
				if (mHomeSceneActionThread == null) {
					mHomeSceneActionThread = new HandlerThread(
							"DalraVex.SceneActionThread");
					mHomeSceneActionThread.start();
					mHomeSceneActionHandler = new Handler(
							mHomeSceneActionThread.getLooper());
				}
				// Everything in this runnable runs on the worker thread: build the request, send
				// it, then block until a report or the timeout.
				mHomeSceneActionHandler.post(new Runnable() {
					@Override
					public void run() {
						ProtocolMessage request = new ProtocolMessage(
								MSG_TYPE_E.MSG_REQUEST);
						ControlXML attr_map = request.getAttrEditable();
						attr_map.setCmdId(cmdid);
						// Status reads pass HA_ATTRID_INVALID and carry only the command id;
						// activate and deactivate put the scene name in the attribute.
						if (attr != HA_ATTRID_E.HA_ATTRID_INVALID)
							attr_map.setValue(attr, scense_name);
						ServiceUtil.getService().getZytCore()
								.getMessageManager()
								.sendMessage(request);
						synchronized (mSceneLockedObject) {
							try {
								long start = System.currentTimeMillis();
								// Holds the lock only while waiting, and wait releases it, so
								// OnReportReceived can take the lock and notify before the full
								// time has passed.
								mSceneLockedObject
										.wait(WorkConfig.EquipmentTaskTime);
							
								long waitTime = System.currentTimeMillis()- start;
								// Elapsed time tells a timeout from a wake-up: with a timeout of,
								// for example, 5000 ms and a report after 1200 ms, waitTime is
								// about 1200 and this branch is skipped.
								if (waitTime >= WorkConfig.EquipmentTaskTime) {
									ServiceUtil.sendMessageState(getActivity(),
											"info",
											getString(R.string.scene_msg_reader_timeout));
									// 超时未收到回执时，恢复界面上的情景状态
									if (mIsTaskRun) {
										// Codes 3 and 4 undo the optimistic toggle made by the
										// click listener: 3 unchecks a scene whose activation got
										// no reply, 4 re-checks one whose deactivation got no
										// reply.
										if (attr != HA_ATTRID_E.HA_ATTRID_INVALID) {
											if (cmdid == HA_CMDID_E.HA_CMDID_SCENE_ACTIVE) {
												Message msg = new Message();
												msg.what = 3;
												msg.obj = scense_name;
												mSceneMessageHandler
														.sendMessage(msg);
											} else if (cmdid == HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE) {
												Message msg = new Message();
												msg.what = 4;
												msg.obj = scense_name;
												mSceneMessageHandler
														.sendMessage(msg);
											}
										}
									}
								}
								// Passes the wake-up on to any other thread waiting on the same
								// lock.
								mSceneLockedObject.notify();
							} catch (InterruptedException e) {
							}
						}
						// Cleared even after a timeout or interrupt, so a lost reply does not
						// block later taps.
						mIsTaskRun = false;
						// Code 10 makes the main thread quit and drop this worker thread, which
						// lets the next tap pass the thread check in the click listener.
						mSceneMessageHandler.sendEmptyMessage(10);
					}
				});
			} else {
				ServiceUtil.sendMessageState(getActivity(), "app_message_seeding");
			}
		} else {
			ServiceUtil.sendMessageState(getActivity(), "app_message_seeding");
		}
	}

	/**
	 * Reads scene status each time the home screen makes this fragment active, only when status
	 * display is on.
	 */
	@Override
	public void onActive(boolean isUpdate) {
		if (WorkConfig.isShowControlStatus) {
			action(HA_CMDID_E.HA_CMDID_SCENE_RETRIEVE,
					HA_ATTRID_E.HA_ATTRID_INVALID, null, mZytCore.getAppInfo().getGwid(), index);
		}
	}

	/**
	 * Builds the grid from the device configuration's scene list, adding the copy() result of each
	 * scene, then turns that list into the maps whose "name", "label", "image" and "checked" keys
	 * the adapter and listeners read.
	 */
	private void builderScene() {
		DCSceneList scenes = mZytCore.getConfigManager().getDeviceConfig().getScenes();
		List<DCScene> scene_ls = new ArrayList<DCScene>();
		for (int i = 0; i < scenes.size(); i++) {
			scene_ls.add(scenes.get(i).copy());
		}
		this.mSimpleAdapter = new SceneListAdapter(getActivity(),BindingUtils.builderSceneAdapter(scene_ls));
		this.mSceneList.setAdapter(mSimpleAdapter);
		if (mSimpleAdapter != null) {
			mSimpleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新UI控件，根据状态
	 * 
	 * @param index
	 *            控件索引
	 * @param isChecked
	 *            是否选择
	 */
	private void updateItem(int index, boolean isChecked) {
		// 子视图只包含可见项，需按第一个可见位置换算
		View child = this.mSceneList.getChildAt(index
				- this.mSceneList.getFirstVisiblePosition());
		// Updates the grid's check state, the backing map and the visible holder together, so a
		// later getView redraws the same state.
		this.mSceneList.setItemChecked(index, isChecked);
		((HashMap<String, Object>) this.mSimpleAdapter.getItem(index)).put("checked", isChecked);
		this.mSceneList.setSelection(index);
		if (child != null) {
			SceneViewHolder viewHolder = (SceneViewHolder) child.getTag();
			viewHolder.isChecked = isChecked;
		}
	}

	/**
	 * Called by MessageManager for the three registered command ids. For each of them it first
	 * ends any pending wait, then hands the result to SceneMessageHandler and finally sends code
	 * 10.
	 */
	@Override
	public void OnReportReceived(ProtocolMessage report) {
		HA_CMDID_E cmd_id = report.getAttr().getCmdId();
		if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_ACTIVE|| cmd_id == HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE) {
			if(report instanceof ProtocolMessage){
				// Clearing mIsTaskRun before notify means the worker's timeout branch will not
				// post a restore message for a reply that did arrive.
				synchronized (this.mSceneLockedObject) {
					this.mIsTaskRun = false;
					this.mSceneLockedObject.notify();
				}
				// The UUID attribute carries the scene name that the handler matches against each
				// tile's "name" key without regard to case.
				String scense_name = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_UUID);
				if (TextUtils.isEmpty(report.getError())) {
					if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_ACTIVE) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = scense_name;
						mSceneMessageHandler.sendMessage(msg);
					} else if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = scense_name;
						mSceneMessageHandler.sendMessage(msg);
					}
				} else {
					// An error reply rolls back the tile with the same codes the timeout uses,
					// then shows the error text.
					if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_ACTIVE) {
						Message msg = new Message();
						msg.what = 3;
						msg.obj = scense_name;
						mSceneMessageHandler.sendMessage(msg);
					} else if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE) {
						Message msg = new Message();
						msg.what = 4;
						msg.obj = scense_name;
						mSceneMessageHandler.sendMessage(msg);
					}

					ServiceUtil.sendMessageState(getActivity(), "error",
							report.getError());
				}
				mSceneMessageHandler.sendEmptyMessage(10);
			}
		} else if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_RETRIEVE) {
			// For a retrieve, the UUID attribute holds a comma-separated list of active scene
			// names, which handler code 0 splits; an error reply changes no tile.
			synchronized (this.mSceneLockedObject) {
				this.mIsTaskRun = false;
				this.mSceneLockedObject.notify();
			}
			if (TextUtils.isEmpty(report.getError())) {
				String scense_name = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_UUID);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = scense_name;
				mSceneMessageHandler.sendMessage(msg);
			} else {
				ServiceUtil.sendMessageState(getActivity(), "error",report.getError());
			}

			this.mSceneMessageHandler.sendEmptyMessage(10);
		}
	}

	/**
	 * Wakes any worker still waiting, drops its queued work and quits its looper before
	 * unregistering, so no pending request keeps the thread alive after the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		synchronized (this.mSceneLockedObject) {
			this.mIsTaskRun = false;
			this.mSceneLockedObject.notifyAll();
		}
		if (this.mHomeSceneActionHandler != null) {
			this.mHomeSceneActionHandler.removeCallbacksAndMessages(null);
		}

		if (this.mHomeSceneActionThread != null) {
			this.mHomeSceneActionThread.getLooper().quit();
			this.mHomeSceneActionThread.quit();
			this.mHomeSceneActionThread.interrupt();
			this.mHomeSceneActionThread = null;
		}

		try {
			// Removes pending UI messages so none runs against a destroyed fragment.
			this.mSceneMessageHandler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
		}
		Log.e("DalraVex", "释放SceneListFragment onDestroy对象。");
		MessageManager.remove(String.valueOf(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE), this);
		MessageManager.remove(String.valueOf(HA_CMDID_E.HA_CMDID_SCENE_RETRIEVE), this);
		MessageManager.remove(String.valueOf(HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE), this);
		super.onDestroy();
	}

	/**
	 * 执行情景消息处理
	 * 
	 */
	@SuppressLint("HandlerLeak")
	private class SceneMessageHandler extends Handler {

		/**
		 * what codes: 0 sets every tile from a list of active names, 1 and 4 check one tile, 2 and
		 * 3 uncheck one tile, 10 stops the worker thread. Codes 1 and 2 come only from successful
		 * replies and are the only ones that show the success toast.
		 */
		SceneMessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Code 10 does not touch the loading view, so hiding it is left to the result
			// messages.
			if (msg.what == 10) {
				if (mHomeSceneActionThread != null) {
					mHomeSceneActionThread.getLooper().quit();
					mHomeSceneActionThread.quit();
					mHomeSceneActionThread.interrupt();
					mHomeSceneActionThread = null;
				}
			} else {
				View loadView = getActivity().findViewById(R.id.loading_load);
				if (loadView != null) {
					loadView.setVisibility(View.GONE);
				}
				String scenes = msg.obj.toString();
				if (msg.what == 0) {
					if (!TextUtils.isEmpty(scenes)) {
						// Each tile is checked only if its name appears in the list: with "a,b"
						// and tiles a, b and c, a and b are checked and c is unchecked. An empty
						// list leaves every tile as it was.
						String[] activeScenes = scenes.split(",");
						for (int i = 0; i < mSimpleAdapter.getCount(); i++) {
							boolean isfind = false;
							HashMap<String, Object> scene = (HashMap<String, Object>) mSimpleAdapter.getItem(i);
							String sName = scene.get("name").toString();
							for (int j = 0; j < activeScenes.length; j++) {
								if (activeScenes[j].equalsIgnoreCase(sName)) {
									isfind = true;
									break;
								}
							}
							if (WorkConfig.isShowControlStatus) {
								updateItem(i, isfind);
							}
						}
						if (mSimpleAdapter != null) {
							mSimpleAdapter.notifyDataSetChanged();
						}
					}
				} else if (msg.what == 1 || msg.what == 4) {
					// Stops at the first tile whose name matches; if no tile matches, nothing
					// changes but the adapter is still refreshed.
					String scenename = msg.obj.toString();
					if (!TextUtils.isEmpty(scenename)) {
						for (int i = 0; i < mSimpleAdapter.getCount(); i++) {
							HashMap<String, Object> scene = (HashMap<String, Object>) mSimpleAdapter.getItem(i);
							String sName = scene.get("name").toString();
							if (sName.equalsIgnoreCase(scenename)) {
								if (WorkConfig.isShowControlStatus) {
									updateItem(i, true);
								}
								break;
							}
						}
						if (mSimpleAdapter != null) {
							mSimpleAdapter.notifyDataSetChanged();
						}

						if (msg.what == 1) {
							ServiceUtil
									.sendMessageState(
											getActivity(),
											"error",
											getString(R.string.app_control_scene_ok));
						}
					}
				} else if (msg.what == 2 || msg.what == 3) {
					// Mirrors the branch above with the tile unchecked.
					String scenename = msg.obj.toString();
					if (!TextUtils.isEmpty(scenename)) {
						for (int i = 0; i < mSimpleAdapter.getCount(); i++) {
							HashMap<String, Object> scene = (HashMap<String, Object>) mSimpleAdapter.getItem(i);
							String sName = scene.get("name").toString();
							if (sName.equalsIgnoreCase(scenename)) {
								if (WorkConfig.isShowControlStatus) {
									updateItem(i, false);
								}
								break;
							}
						}
						if (mSimpleAdapter != null) {
							mSimpleAdapter.notifyDataSetChanged();
						}
						if (msg.what == 2) {
							ServiceUtil
									.sendMessageState(
											getActivity(),
											"error",
											getString(R.string.app_control_scene_ok));
						}
					}
				}
			}
		}
	}

	// 情景列表数据适配器
	class SceneListAdapter extends BaseAdapter {

		/**
		 * Maps from BindingUtils; getView reads the "label", "image" and "checked" keys, and the
		 * click and long-press listeners also use "name".
		 */
		List<HashMap<String, Object>> listScene;
		Context context;

		SceneListAdapter(Context context, List<HashMap<String, Object>> list) {
			this.listScene = list;

			this.context = context;

		}

		@Override
		public int getCount() {
			return listScene.size();
		}

		@Override
		public Object getItem(int position) {
			return listScene.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles tile views through SceneViewHolder and sets size, background, icon and text
		 * colour from the current scene map on every call.
		 */
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SceneViewHolder holder;
			// Size and layout params are applied only when a view is first inflated; a recycled
			// view keeps them from its earlier use.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_item_equipment, null);
				holder = new SceneViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.label);
				holder.icon = (ImageView) convertView.findViewById(R.id.image);
				int width = ViewWorkConfig.GetSceneWidth(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, width);
				holder.icon.setLayoutParams(params);
				convertView.setTag(holder);
				AbsListView.LayoutParams viewLayoutParams = ViewWorkConfig
						.GetSceneLayoutParams(getActivity());
				convertView.setLayoutParams(viewLayoutParams);
			} else {
				holder = (SceneViewHolder) convertView.getTag();
			}
			
			convertView.setBackgroundResource(randomSelectionColor.selectColor(position,1));
			// Boolean.TRUE.equals treats a missing or null "checked" value as unchecked.
			holder.isChecked = Boolean.TRUE.equals(listScene.get(position).get("checked"));
			// An unchecked tile shows the image name with "_close" appended and the tab text
			// colour; with status display off, every tile shows the plain image in white.
			if ((!holder.isChecked) && WorkConfig.isShowControlStatus) {
				holder.icon.setImageResource(IconUtil.get_ImageRSID(context,
						String.valueOf(listScene.get(position).get("image")+"_close")));

				holder.text.setTextColor(context.getResources().getColor(R.color.zyt_tabText));
			} else {
				holder.icon.setImageResource(IconUtil.get_ImageRSID(context,
						String.valueOf(listScene.get(position).get("image"))));

				holder.text.setTextColor(Color.WHITE);
			}

			
			holder.text.setText(String.valueOf(listScene.get(position).get(
					"label")));
			return convertView;
		}
	}

	/**
	 * 控件 views
	 * 
	 * 
	 */
	static class SceneViewHolder {
		ImageView icon;

		TextView text;

		boolean isChecked;
	}

	/**
	 * Toggles a scene by tapping it and updates the tile before the reply arrives; a failed or
	 * timed-out reply later undoes the change through codes 3 and 4.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> gridview, View view, int index,
				long id) {
			Log.e("info", "执行情景点击事件");
			if (!isLongRun) {
				// Either a task flag or a live worker thread counts as busy, so a tap made before
				// message 10 is handled still gets the busy message.
				if (mIsTaskRun || mHomeSceneActionThread != null) {
					ServiceUtil.sendMessageState(getActivity(),"app_message_seeding");
				} else {
					if (view.isEnabled()) {
						HashMap<String, Object> scene = (HashMap<String, Object>) gridview.getAdapter().getItem(index);
						String name = scene.get("name").toString();
						SceneViewHolder holder = (SceneViewHolder) view.getTag();

						// With status display on, a checked tile sends deactivate and an unchecked
						// one sends activate; with it off, a tap always sends activate and no
						// check state is kept.
						if (WorkConfig.isShowControlStatus) {
							if (holder.isChecked) {
								action(HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE,
										HA_ATTRID_E.HA_ATTRID_UUID, name, "", index);
								mSceneList.setItemChecked(index, false);
								holder.isChecked = false;
								scene.put("checked", false);
							} else {
								action(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE,
										HA_ATTRID_E.HA_ATTRID_UUID, name, "", index);
								mSceneList.setItemChecked(index, true);
								holder.isChecked = true;
								scene.put("checked", true);
							}
						} else {
							action(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE,
									HA_ATTRID_E.HA_ATTRID_UUID, name, "", index);
						}
						mSceneList.setSelection(index);
						if (mSimpleAdapter != null) {
							mSimpleAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	};

	/**
	 * Returning true uses up the long press, so no item click follows it.
	 */
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean onItemLongClick(final AdapterView<?> adapter, View item_view, int position, long id) {
			// Only one menu at a time; isLongRun stays true until the menu is dismissed or
			// shortcutHandler ends.
			if(!isLongRun){
				isLongRun = true;
				HashMap<String, Object> scene = (HashMap<String, Object>) adapter.getAdapter().getItem(position);
				// Scenes whose name is "1" or "2" get no menu, and the flag is reset at once so
				// taps keep working.
				if(scene.get("name").toString().equals("1")||scene.get("name").toString().equals("2")){
					isLongRun = false;
					return true;
				}
				mQuickAction.clearAllQuickActions();
				QuickAction addAction = new QuickAction(getResources().getDrawable(R.drawable.zyt_add), getResources().getString(R.string.scene_addshortcut));
				addAction.setTag("add");
				mQuickAction.addQuickAction(addAction);
				// The scene map is stored on the widget so the click callback can pass it to
				// shortcutHandler through widget.getTag().
				mQuickAction.setTag(scene);
				mQuickAction.show(item_view);
				mQuickAction.setDismissOnClick(true);
				mQuickAction
						.setOnQuickActionClickListener(new QuickActionWidget.OnQuickActionClickListener() {
							@Override
							public void onQuickActionClicked(QuickActionWidget widget,int position) {
								QuickAction action = widget.getQuickAction(position);
								if (action != null && action.getTag() != null) {
    								shortcutHandler(widget.getTag(),action.getTag().toString());
								}
								// Switches dismiss-on-click back off, matching the setting made in
								// onCreate, so the widget's default holds until the next long
								// press.
								mQuickAction.setDismissOnClick(false);
							}
						});
				// Closing the menu in any way, including a tap outside it, clears isLongRun and
				// the menu's actions.
				mQuickAction
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								isLongRun = false;
								mQuickAction.clearAllQuickActions();
								mQuickAction.dismiss();
							}
						});
				
			}
			return true;
		}
	};
}
