/*
 * Shows the scenes as a grid on a settings screen, loads them on a background HandlerThread and
 * lets the user open, add, update or delete a scene. onStart calls initScenesData, which starts a
 * fresh worker thread, fetches the scenes off the UI thread and posts them to mUIHander as message
 * 1. handleMessages then stops the thread, binds a SceneAdapter and hides the loading view. A long
 * press opens a quick-action bar: update opens the add/edit fragment, and delete asks for
 * confirmation, removes the scene on the worker thread and posts message 3, which reloads the grid
 * on success. mSettingSceneThread doubles as a busy flag, since a non-null value means background
 * work is still pending.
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

import com.solrono.assistance.DCScene;
import com.solrono.assistance.ECShortcut;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.HttpMessageEntity;
import com.dalravex.smarthome.client.SceneAction;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.QuickAction;
import com.dalravex.smarthome.widget.QuickActionBar;
import com.dalravex.smarthome.widget.QuickActionWidget;
import com.dalravex.smarthome.widget.DalraVexDialog2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingSceneFragment extends AbstractSettingFragment {
	private String title;
	private TextView mEmptyTextView;
	/**
	 * Static, so it is shared by every instance. An item click sets it, and the back button and
	 * each completed load reset it to -1.
	 */
	public static int mPosition = -1;

	/**
	 * Created lazily on the first long press and set back to null by its own dismiss listener, so
	 * every long press after a dismiss builds a new bar.
	 */
	private QuickActionWidget mQuickAction;
	private SceneAdapter mSceneAdapter;
	private View loadingView;
	private Fragment mFragment;

	private GridView sceneList;
	private BootstrapButton mAddSceneButton;
	/**
	 * Non-null only between startThread and stopThread. The delete button and both runnables read
	 * it to tell whether work is still wanted.
	 */
	private HandlerThread mSettingSceneThread;
	private Handler mSettingSceneHandler;
	private RandomSelectionColor randomSelectionColor;

	/**
	 * Each call builds a new thread and overwrites both fields. The worker handler is bound to
	 * that thread's looper, so posted runnables run off the UI thread.
	 */
	private void startThread() {
		mSettingSceneThread = new HandlerThread("DalraVex.Setting.Scene");
		mSettingSceneThread.start();
		mSettingSceneHandler = new Handler(mSettingSceneThread.getLooper());
	}

	/**
	 * Quits the looper and nulls the field. A runnable that is still blocked in a network call
	 * then sees null afterwards and drops its result.
	 */
	private void stopThread() {
		if (mSettingSceneThread != null) {
			mSettingSceneThread.getLooper().quit();
			mSettingSceneThread.interrupt();
			mSettingSceneThread = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.randomSelectionColor = new RandomSelectionColor();
		// Requires arguments carrying "label"; a fragment created without arguments throws a
		// NullPointerException here.
		title = getArguments().getString("label");
		// Resets the shared static index of SettingListFragment to 0 every time this fragment is
		// created.
		SettingListFragment.mIndex = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewScene = inflater.inflate(R.layout.zyt_layout_scene_gridview,
				container, false);

		// 标题
		TextView label = (TextView) viewScene.findViewById(R.id.sub_title);
		label.setText(title);

		// 返回按钮
		BootstrapButton mBackButton = (BootstrapButton) viewScene
				.findViewById(R.id.buttonBack);
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(this.buttonBackClickListener);
		mBackButton.setVisibility(View.VISIBLE);
		loadingView = viewScene.findViewById(R.id.loading_load);
		// 添加情景按钮
		mAddSceneButton = (BootstrapButton) viewScene.findViewById(R.id.buttonRefresh);
		mAddSceneButton.setLeftIcon("fa-plus");
		mAddSceneButton.setOnClickListener(this.addSceneClickListener);
		mAddSceneButton.setVisibility(View.VISIBLE);

		// 情景列表
		sceneList = (GridView) viewScene.findViewById(R.id.zyt_gridview);

		mEmptyTextView = (TextView) viewScene.findViewById(R.id.zyt_empty);
		// The grid shows this text view whenever the adapter has zero items, so it doubles as the
		// loading and no-content message.
		sceneList.setEmptyView(mEmptyTextView);

		// Column count and spacing come from ViewWorkConfig, so the grid layout follows that
		// shared configuration.
		sceneList.setNumColumns(ViewWorkConfig.GetSceneFragmentColumns());

		int space = ViewWorkConfig.GetSpacing();
		sceneList.setPadding(space, space, space, space);
		sceneList.setHorizontalSpacing(space);
		sceneList.setVerticalSpacing(space);

		sceneList.clearChoices();
		sceneList.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		sceneList.setOnItemClickListener(sceneItemListener);
		sceneList.setOnItemLongClickListener(onItemLongClickListener);

		return viewScene;
	}

	@Override
	public void onStart() {
		super.onStart();
		// While the fetch runs, the empty view reads "find"; handleMessages switches it to the
		// no-content text once a list arrives.
		mEmptyTextView.setText(getString(R.string.zyt_find));
		initScenesData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping here makes a fetch that finishes after the pause skip sending its message. The
		// quick-action bar is also closed so it does not outlive the screen.
		this.stopThread();
		if (this.mQuickAction != null) {
			this.mQuickAction.clearAllQuickActions();
			this.mQuickAction.dismiss();
		}
	}

	View.OnClickListener buttonBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Returns to SettingFragment with isInit true. Unlike loadFragment and showDialog,
			// this transaction is not added to the back stack.
			mPosition = -1;
			Fragment fragment = Fragment.instantiate(getActivity(),
					SettingFragment.class.getName());

			Bundle bundle = new Bundle();
			bundle.putBoolean("isInit", true);
			fragment.setArguments(bundle);

			FragmentManager manager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out, R.anim.push_left_in,
					R.anim.push_left_out);
			transaction.replace(R.id.fragmentContent, fragment);
			transaction.commitAllowingStateLoss();
		}
	};

	AdapterView.OnItemClickListener sceneItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mPosition = position;
			loadFragment(position);
		}
	};

	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapter, View item_view,
				int position, long id) {
			// The item is a HashMap built by BindingUtils, and it must hold a "deny" entry; a
			// missing one throws a NullPointerException on toString.
			HashMap<String, Object> dataMap = (HashMap<String, Object>) mSceneAdapter.getItem(position);
			
			if (mQuickAction == null)
				mQuickAction = new QuickActionBar(getActivity());
			
			mQuickAction.clearAllQuickActions();
			
			QuickAction item_update = new QuickAction(getResources()
					.getDrawable(R.drawable.zyt_license),
					getString(R.string.app_btnupdate));//修改
			item_update.setTag("update");

			QuickAction item_delete = null;
			String deny = dataMap.get("deny").toString();
			// A deny value of "1" (any case) leaves only the update action. For example, "1" gives
			// one action and "0" gives both update and delete.
			if (!deny.equalsIgnoreCase("1")) {
				item_delete = new QuickAction(getResources().getDrawable(
						R.drawable.zyt_setting_delete),
						getString(R.string.app_btndelete));//删除
				item_delete.setTag("delete");
			}

			mQuickAction.addQuickAction(item_update);
			
			if (!deny.equalsIgnoreCase("1")) {
				mQuickAction.addQuickAction(item_delete);
			}

			// The row's map rides on the widget as its tag, so the click listener can pass it to
			// shortcutHandler without a field.
			mQuickAction.setTag(dataMap);
			mQuickAction.show(item_view);
			mQuickAction.setDismissOnClick(true);
			mQuickAction
					.setOnQuickActionClickListener(new QuickActionWidget.OnQuickActionClickListener() {
						@Override
						public void onQuickActionClicked(QuickActionWidget widget,
								int position) {
							QuickAction quickAction = widget.getQuickAction(position);
							if (quickAction != null && quickAction.getTag() != null) {
								shortcutHandler(widget.getTag(), quickAction.getTag()
										.toString());
							}
							mQuickAction.setDismissOnClick(false);
							mQuickAction.dismiss();
						}
					});
			mQuickAction
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						// Clearing and nulling here makes the next long press build the bar again
						// from scratch.
						public void onDismiss() {
							mQuickAction.clearAllQuickActions();
							mQuickAction.dismiss();
							mQuickAction = null;
						}
					});
			// Returning true consumes the long press, so sceneItemListener does not also fire and
			// open the scene.
			return true;
		}
	};

	private void loadFragment(int pos) {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> hashMap = (HashMap<String, Object>) mSceneAdapter.getItem(pos);
		String scene_label = (String) hashMap.get("label");
		String sceneName = (String) hashMap.get("name");

		mFragment = Fragment.instantiate(getActivity(),
				SettingSceneEquipmentFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putString("name", sceneName);
		bundle.putString("label", scene_label);
		mFragment.setArguments(bundle);

		FragmentManager manager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
		transaction.replace(R.id.fragmentContent, mFragment);
		// Added to the back stack, so pressing back returns to this grid, which reloads in
		// onStart.
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Nulls the support Fragment's private child manager after detach. If that field name is
		// absent in the support library in use, the detach fails with a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private void initScenesData() {
		// Stays visible until handleMessages hides it, whichever message kind arrives.
		if (loadingView != null)
			loadingView.setVisibility(View.VISIBLE);
		Runnable mSettingSceneRunnable = new Runnable() {
			@Override
			public synchronized void run() {
				// A blocking fetch that runs on the worker thread and can take any amount of time.
				List<DCScene> scenes = SceneAction.Instance
						.getScenes();

				// Checked after the fetch, because onPause or onDestroy may have stopped the
				// thread meanwhile. In that case the list is discarded.
				if (mSettingSceneThread == null
						|| mSettingSceneThread.isInterrupted())
					return;

				Message message = mUIHander.obtainMessage();
				message.obj = scenes;
				message.what = 1;
				mUIHander.sendMessage(message);
			}
		};
		// The thread has to be started first, because mSettingSceneHandler only exists once
		// startThread has run.
		startThread();
		mSettingSceneHandler.post(mSettingSceneRunnable);
	}

	@SuppressWarnings("unchecked")
	private void shortcutHandler(Object data, String action) {
		// The map must hold "label", "name" and "image"; any missing entry throws a
		// NullPointerException on toString.
		String scene_label = ((HashMap<String, Object>) data).get("label")
				.toString();
		String sceneName = ((HashMap<String, Object>) data).get("name")
				.toString();
		String sceneIcon = ((HashMap<String, Object>) data).get("image")
				.toString();

		// Every action tag other than "update" is treated as delete.
		if (action.equalsIgnoreCase("update")) {
			showDialog(getString(R.string.zyt_setting_scene_update),//更新情景
					getString(R.string.zyt_setting_scene_label),//情景标签
					scene_label, sceneIcon, sceneName);
		} else {
			deleteScene(sceneName, scene_label);
		}
	}

	public void deleteScene(final String name, final String label) {
		// Not cancelable, so only the two buttons can close it.
		final DalraVexDialog2 dialog = new DalraVexDialog2(getActivity(), true);
		dialog.setCancelable(false);
		dialog.show();
		dialog.setTitle(getString(R.string.zyt_setting_scene_delete));
		dialog.setMessage(String.format(
				getString(R.string.zyt_setting_scene_delete_content), label));
		dialog.setButton(getString(R.string.app_btnok),
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int whichButton) {
						// A pending load or delete blocks a new delete; the user gets an "already
						// running" notice instead.
						if (mSettingSceneThread != null) {
							ServiceUtil.sendMessageState(getActivity(),
									"info",
									getString(R.string.app_action_running));// 操作已在执行
						} else {
							Runnable mDeleteSceneRunnable = new Runnable() {

								@Override
								public synchronized void run() {
									HttpMessageEntity hme = SceneAction.Instance
											.removeScene(name);
									// Shortcut removal, the config re-download and the dialog
									// dismissal happen only on success. On failure or a null
									// result the dialog stays open.
									if (hme != null && hme.mSuccess) {

										// 删除成功后，更新快捷方式
										ECShortcut ecs = new ECShortcut();
										ecs.setFname(name);
										// The gateway id from the app info selects whose shortcut
										// list the scene is removed from.
										String gwid = ServiceUtil.getService()
												.getZytCore().getAppInfo()
												.getGwid();
										ServiceUtil.getService().getZytCore()
												.getConfigManager()
												.getExtConfig()
												.removeShortcutScene(gwid, ecs);

										// 重新下载配置文件
										SystemAction.Instance
												.reDownloadConfig();

										dialog.dismiss();
									}

									if (mSettingSceneThread == null
											|| mSettingSceneThread
													.isInterrupted())
										return;

									Message message = mUIHander
											.obtainMessage();
									message.obj = hme;
									// Message 3 carries the delete result, which may be null if
									// removeScene returned nothing.
									message.what = 3;
									mUIHander.sendMessage(message);
								}
							};
							startThread();
							mSettingSceneHandler.post(mDeleteSceneRunnable);
						}
					}
				});
		dialog.setButton2(getString(R.string.app_btncancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	View.OnClickListener addSceneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Empty icon and name mark a new scene; update calls the same method with the scene's
			// existing values.
			showDialog(getString(((R.string.zyt_setting_scene_add))),//"添加情景"
					getString(R.string.zyt_setting_scene_label), //"情景标签"
					getString(R.string.zyt_setting_enter_label), //"请输入标签"
					"", ""); 
		}
	};

	public void showDialog(String title, String label, String editTextLabel,
			String editTextIcon, String name) {
		// The arguments map the page heading to "title", the field caption to "labelName" and the
		// prefilled text to "label".
		Fragment fragment = Fragment.instantiate(getActivity(),
				SettingSpatialAdd.class.getName());
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("labelName", label);
		bundle.putString("label", editTextLabel);
		bundle.putString("image", editTextIcon);
		bundle.putString("name", name);
		bundle.putString("type", "2");

		fragment.setArguments(bundle);

		FragmentManager manager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
		transaction.replace(R.id.fragmentContent, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any queued UI messages so handleMessages never runs against a destroyed fragment,
		// then stops the worker the same way stopThread does.
		mUIHander.removeCallbacksAndMessages(null);
		if (mSettingSceneThread != null) {
			mSettingSceneThread.getLooper().quit();
			mSettingSceneThread.interrupt();
			mSettingSceneThread = null;
		}
	}

	@Override
	protected void handleMessages(Message msg) {
		// Clearing the busy flag first lets the initScenesData call below start a fresh thread and
		// lets later deletes proceed.
		stopThread();
		if (msg.what == 1) {
			@SuppressWarnings("unchecked")
			List<DCScene> list = (List<DCScene>) msg.obj;
			List<HashMap<String, Object>> sceneItems;
			// A null or empty list becomes an empty list, so the adapter has zero items and the
			// grid shows mEmptyTextView.
			if (list != null && list.size() > 0) {
				sceneItems = BindingUtils.builderSceneAdapter(list);
			} else {
				sceneItems = new ArrayList<HashMap<String, Object>>();
			}

			// For an empty ArrayList, toString gives "[]", so the adapter is still installed and
			// the empty text switches to the no-content string.
			if (!TextUtils.isEmpty(sceneItems.toString())) {
				mSceneAdapter = new SceneAdapter(getActivity(), sceneItems);
				sceneList.setAdapter(mSceneAdapter);
				mEmptyTextView.setText(R.string.app_no_content);
			}

			if (mPosition > -1) {
				mPosition = -1;
			}
		} else if (msg.what == 3) {
			HttpMessageEntity hme = (HttpMessageEntity) msg.obj;
			// A null delete result is ignored apart from hiding the loader; a failed one shows the
			// server's message.
			if (hme != null) {
				if (hme.mSuccess) {
					initScenesData();
				} else {
					ServiceUtil.sendMessageState(getActivity(), "info",
							hme.mMessageContent);
				}
			}
		}

		// Runs for both message kinds, ending the loading state started in initScenesData.
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
	}

	/**
	 * Holds the views of one recycled grid cell so getView does not search for them again on every
	 * bind.
	 */
	static class ViewHolder {
		ImageView image;
		TextView label;
		boolean isSelete;
	}

	/**
	 * Backed by the row maps from BindingUtils and reads only their "label" and "image" entries.
	 * getItem returns the map itself, which the listeners cast back.
	 */
	class SceneAdapter extends BaseAdapter {
		List<HashMap<String, Object>> list;
		Context context;

		SceneAdapter(Context context, List<HashMap<String, Object>> dataHashMaps) {
			this.list = dataHashMaps;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Sizing and text colour are applied only when a cell is inflated; recycled cells keep
			// them and only get new content.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_item_equipment, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.label.setTextColor(Color.WHITE);
				
				// Width is used for both dimensions, so each scene icon is square.
				int width = ViewWorkConfig.GetSceneWidth(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				holder.image.setLayoutParams(params);
				convertView.setTag(holder);
				AbsListView.LayoutParams viewLayoutParams = ViewWorkConfig
						.GetSceneLayoutParams(getActivity());
				convertView.setLayoutParams(viewLayoutParams);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(list.get(position).get("label").toString());
			holder.image.setImageResource(IconUtil.get_ImageRSID(
							context, String.valueOf(list.get(position).get("image"))));
			// Chosen by position on every bind, so a recycled cell takes the colour of its new
			// position rather than its old one.
			convertView.setBackgroundResource(randomSelectionColor.selectColor(position, 1));
			return convertView;
		}
	}

	@Override
	public void onActive(boolean active) {

	}
}
