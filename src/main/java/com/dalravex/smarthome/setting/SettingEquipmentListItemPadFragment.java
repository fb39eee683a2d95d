/*
 * Shows a settings grid with one tile per equipment item from the list given to setListEquipment,
 * and lets the user open or delete an item. A tap stores the equipment in the static
 * mEquipmentObject and asks the grandparent SettingFragment to load the equipment info page. A
 * long press offers a delete action that, after confirmation, removes the equipment on a worker
 * thread. Fetching spaces, deleting and re-downloading the configuration each run on a
 * HandlerThread made by startThread, and each job posts a result code to mUIHander only while that
 * thread is still registered. handleMessages stops the thread, refreshes the left menu by
 * broadcast or reports a failure, and hides the loading view.
 */
package com.dalravex.smarthome.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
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

import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCSpatial;
import com.solrono.assistance.ECShortcut;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.AlertDialogUtil;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.EquipmentAction;
import com.dalravex.smarthome.client.HttpMessageEntity;
import com.dalravex.smarthome.client.SpatialAction;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.QuickAction;
import com.dalravex.smarthome.widget.QuickActionBar;
import com.dalravex.smarthome.widget.QuickActionWidget;
import com.dalravex.smarthome.widget.DalraVexDialog2;

import java.util.HashMap;
import java.util.List;

/**
 * 配置中的设备列表页面，通过点击设备进入配置设备信息
 * 
 */
public class SettingEquipmentListItemPadFragment extends AbstractSettingFragment {

	private GridView mEquipmentGridView = null;
	// 设备列表
	private List<DCEquipment> mEquipmentList = null;
	// 设备列表网格组件数据对象
	private List<HashMap<String, Object>> mEquipmentData = null;
	// 设备列表适配器
	private ListSimpleAdapter mEquipmentAdapter = null;
	// 设备操作线程对象
	private HandlerThread mEquipmentActionThread = null;
	// 设备操作handler对象
	private Handler mEquipmentHandler = null;
	// 验证回叫线程对象
	private HandlerThread mGotoVerifyThread = null;
	// 验证回叫handler对象
	private Handler mGotoVerifyHandler = null;

	/**
	 * Created on the first long press and reused afterwards; its tag holds the pressed tile's data
	 * map so the click listener can read the name and label.
	 */
	private QuickActionWidget mQuickAction = null;
	/**
	 * Added above the grid in onCreateView only when non-null; setHeaderView stores into
	 * loadingView, not into this field.
	 */
	private View mHeaderView;
	/**
	 * Shown when a delete or a config reload is submitted and hidden again at the end of
	 * handleMessages; every use checks it for null first.
	 */
	private View loadingView;

	// 用于保存parent的ID
	private String mParentId;
	/**
	 * Fragment arguments captured in onCreate; loadFragment builds its own local Bundle of the
	 * same name, which hides this field there.
	 */
	protected Bundle bundle;

	// 空间列表
	public static List<DCSpatial> mSpatialList = null;

	/**
	 * Fallback parent id that onCreate uses when setParentId was never called or was given an
	 * empty string.
	 */
	public static final String mActivityShortcutNameString = "shortcutequipmentlist";

	/**
	 * Holds the equipment last chosen in loadFragment; because it is static, all instances share
	 * it and it outlives this fragment.
	 */
	public static DCEquipment mEquipmentObject = null;

	public static List<Integer> mProfileIDs = null;
	public static String mParamsID = null;
	public static boolean mIsUpdate = false;
	/**
	 * Gives each tile a background chosen from its position; getView passes 4 as the second
	 * argument.
	 */
	private RandomSelectionColor selectionColor = new RandomSelectionColor();
	/**
	 * Guards onItemClick against re-entry; it is set and cleared within the same call.
	 */
	private boolean misRun = false;

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them, which is
	 * why data comes in through setters instead.
	 */
	public SettingEquipmentListItemPadFragment() {

	}

	/**
	 * Each call creates a new worker thread and a Handler bound to its looper, replacing the
	 * references to any earlier one; callers post their job right after it.
	 */
	private void startThread() {
		mEquipmentActionThread = new HandlerThread("dalravex.equipment.operation");
		mEquipmentActionThread.start();
		mEquipmentHandler = new Handler(mEquipmentActionThread.getLooper());
	}

	/**
	 * Quitting the looper drops jobs still queued, and nulling the field means a job that is
	 * already running skips its result message, because every job checks this field before
	 * posting.
	 */
	private void stopThread() {
		if (mEquipmentActionThread != null) {
			mEquipmentActionThread.getLooper().quit();
			mEquipmentActionThread.quit();
			mEquipmentActionThread.interrupt();
			mEquipmentActionThread = null;
		}
	}

	/**
	 * The list is kept by reference and turned into tile data only in notifyEquipmentDataSet, so
	 * it must be set before onStart for the grid to show anything.
	 */
	public void setListEquipment(List<DCEquipment> _equipmentList) {
		mEquipmentList = _equipmentList;
	}

	/**
	 * A null or empty value passed here is replaced with the shortcut name in onCreate.
	 */
	public void setParentId(String _parentId) {
		mParentId = _parentId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		// After this check mParentId is non-empty when onCreate returns.
		if (TextUtils.isEmpty(mParentId)) {
			mParentId = mActivityShortcutNameString;
		}
	}

	/**
	 * 获取空间列表
	 */
	private void getSpatialList() {
		// Loads the spaces into the static mSpatialList on the worker thread, calling once more if
		// the first call gives null or an empty list, then posts code 0 if the worker is still
		// registered.
		Runnable mGetSpatialRunnable = new Runnable() {
			@Override
			public void run() {
				mSpatialList = SpatialAction.Instance.getSpatials();
				if (mSpatialList == null || (mSpatialList != null && mSpatialList.size() <= 0)) {
					mSpatialList = SpatialAction.Instance.getSpatials();
				}
				if (mEquipmentActionThread != null && !mEquipmentActionThread.isInterrupted()) {
					mUIHander.sendEmptyMessage(0);
				}
			}
		};

		// The runnable is posted only after startThread, because that is where mEquipmentHandler
		// is created.
		startThread();
		mEquipmentHandler.post(mGetSpatialRunnable);

	}

	/**
	 * Despite its name, this stores the loading indicator that reLoadConfigFile, deleteEquipment
	 * and handleMessages show and hide.
	 */
	public void setHeaderView(View loadView) {
		loadingView = loadView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);

		// The header is added first so that it sits above the grid in the vertical layout.
		if (mHeaderView != null) {
			// 添加导航
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(mHeaderView, params);
		}

		View gridview_layout = inflater.inflate(R.layout.zyt_layout_gridview, null);
		mEquipmentGridView = (GridView) gridview_layout.findViewById(R.id.zyt_gridview);
		mEquipmentGridView.setNumColumns(ViewWorkConfig.GetEquimentFragmentColumns());

		// The empty view takes the grid's place whenever no adapter is set or the adapter has no
		// items, as before setListEquipment has given a list.
		mEquipmentGridView.setEmptyView(gridview_layout.findViewById(R.id.zyt_empty));
		mEquipmentGridView.setOnItemClickListener(onItemClickListener);
		mEquipmentGridView.setOnItemLongClickListener(onItemLongClickListener);
		// One spacing value serves both as padding on all four sides and as the gap between rows
		// and columns.
		int space = ViewWorkConfig.GetSpacing();
		mEquipmentGridView.setPadding(space, space, space, space);
		mEquipmentGridView.setVerticalSpacing(space);
		mEquipmentGridView.setHorizontalSpacing(space);

		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.addView(gridview_layout, gridParams);
		// Starts the space fetch every time the view is created, so a worker thread exists from
		// here until it is stopped; while it exists, the delete confirmation refuses new work.
		getSpatialList();
		return layout;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Rebuilds the adapter on every start so the current list appears when the fragment
		// returns to view; this relies on onCreateView having created the grid.
		notifyEquipmentDataSet();
	}

	public void onActive(boolean isUpdate) {
	}

	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapter, View item_view, int position, long id) {
			// Items are the maps built by BindingUtils; the map is kept as the popup's tag so the
			// click listener can later read its name and label.
			HashMap dataMap = (HashMap) adapter.getAdapter().getItem(position);

			if (mQuickAction == null) {
				mQuickAction = new QuickActionBar(getActivity());
			}
			// Because the popup is reused, earlier actions are cleared before the delete action is
			// added, which keeps it to a single action.
			mQuickAction.clearAllQuickActions();

			QuickAction deleteAction = new QuickAction(getResources().getDrawable(R.drawable.zyt_setting_delete),
					getString(R.string.app_btndelete));
			deleteAction.setTag("delete");
			mQuickAction.addQuickAction(deleteAction);

			mQuickAction.setTag(dataMap);
			mQuickAction.show(item_view);
			mQuickAction.setDismissOnClick(true);
			mQuickAction.setOnQuickActionClickListener(new QuickActionWidget.OnQuickActionClickListener() {
				public void onQuickActionClicked(QuickActionWidget widget, int position) {
					QuickAction quickAction = widget.getQuickAction(position);

					// Only the delete action is added, and it carries a tag, so a click on it
					// deletes the equipment named in the tile's map.
					if (quickAction != null && quickAction.getTag() != null) {
						String name = ((HashMap) widget.getTag()).get("name").toString();
						String label = ((HashMap) widget.getTag()).get("label").toString();
						deleteEquipment(name, label);
					}
					mQuickAction.setDismissOnClick(false);
					mQuickAction.dismiss();
				}
			});
			mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					mQuickAction.clearAllQuickActions();
					mQuickAction.dismiss();
				}
			});
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	};

	/**
	 * Shows the loading view, re-downloads the configuration on a new worker thread, and posts
	 * code 2 if that thread is still registered, which leads handleMessages to refresh the left
	 * menu.
	 */
	public void reLoadConfigFile() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		Runnable mGetConfigFile = new Runnable() {
			@Override
			public synchronized void run() {
				SystemAction.Instance.reDownloadConfig();
				if (mEquipmentActionThread != null && !mEquipmentActionThread.isInterrupted()) {
					Message message = mUIHander.obtainMessage();
					message.what = 2;
					mUIHander.sendMessage(message);
				}
			}
		};
		startThread();
		mEquipmentHandler.post(mGetConfigFile);
	}

	/**
	 * The confirmation shows the label, but removal uses the name. On OK, an info message refuses
	 * the request while any worker thread exists; otherwise removal runs on a new worker. On
	 * success, the equipment's shortcut is dropped from the extended config for the current
	 * gateway id and the configuration is downloaded again before code 1 is posted with the
	 * response.
	 */
	public void deleteEquipment(final String name, final String label) {
		DalraVexDialog2 dialog = new DalraVexDialog2(getActivity());
		dialog.show();
		dialog.setCancelable(false);
		dialog.setTitle(getString(R.string.zyt_setting_equipment_delete));
		dialog.setMessage(String.format(getString(R.string.app_message_equipment_removetoscene_content), label));
		dialog.setButton(getString(R.string.app_btnok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 线程存在时表示操作在进行中，不进行新操作的提交
				if (mEquipmentActionThread != null) {
					ServiceUtil.sendMessageState(getActivity(), "info",
							getString(R.string.app_action_running));
				} else {
					final String value = name;
					final DialogInterface confirmDialog = dialog;
					// Only a non-empty name starts a removal job.
					if (value.length() > 0) {
						Runnable mDeleteEquipmentRunnable = new Runnable() {
							@Override
							public synchronized void run() {
								// The response is posted with code 1 even when it is null or
								// failed; the code-1 branch of handleMessages shows a failure's
								// message and ignores null.
								HttpMessageEntity hme = EquipmentAction.Instance.removeEquipment(value);
								if (hme != null && hme.mSuccess) {
									// The shortcut passed to removeShortcut carries only the
									// equipment name, and it is paired with the gateway id of the
									// current app.
									ECShortcut shortcut = new ECShortcut();
									shortcut.setFname(value);
									String gwid = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
									ServiceUtil.getService().getZytCore().getConfigManager().getExtConfig()
											.removeShortcut(gwid, shortcut);

									SystemAction.Instance.reDownloadConfig();
								}
								if (mEquipmentActionThread != null && !mEquipmentActionThread.isInterrupted()) {
									Message message = mUIHander.obtainMessage();
									message.obj = hme;
									message.what = 1;
									mUIHander.sendMessage(message);
								}
							}
						};
						startThread();
						mEquipmentHandler.post(mDeleteEquipmentRunnable);
					} else {
						if (mEquipmentActionThread == null || mEquipmentActionThread.isInterrupted()) {
							return;
						}
						ServiceUtil.sendMessageState(getActivity(), "error", getResources()
								.getString(R.string.app_message_system_content));
					}
					// The dialog closes and the loading view appears as soon as the job is
					// submitted, without waiting for it; handleMessages hides the loading view
					// again.
					confirmDialog.dismiss();
					if (loadingView != null) {
						loadingView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		dialog.setButton2(getString(R.string.app_btncancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	DialogInterface.OnClickListener onCancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			AlertDialogUtil.setClose(dialog);
		}
	};

	/**
	 * Builds fresh tile maps from mEquipmentList and installs a new adapter instead of notifying
	 * the old one. With a null list nothing changes, so the grid keeps its previous adapter or its
	 * empty view.
	 */
	public void notifyEquipmentDataSet() {
		if (mEquipmentList != null) {
			mEquipmentData = BindingUtils.builderEquipmentsAdapter(mEquipmentList);
			mEquipmentAdapter = new ListSimpleAdapter(getActivity(), mEquipmentData);
			mEquipmentGridView.setAdapter(mEquipmentAdapter);
		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> gridview, View view, int position, long id) {
			if (misRun == false) {
				misRun = true;
				// The tile map's "object" entry holds the equipment itself; equipment whose
				// empty() returns true is ignored on tap.
				DCEquipment _equipment = (DCEquipment) ((HashMap) gridview.getAdapter().getItem(position))
						.get("object");
				if (!_equipment.empty()) {
					loadFragment(_equipment);
				}
				misRun = false;
			}
		}
	};

	/**
	 * Puts the update-info operation type and the equipment label in a new Bundle, and loads the
	 * info page only when the grandparent fragment's class is SettingFragment; otherwise the tap
	 * only sets mEquipmentObject.
	 */
	private void loadFragment(DCEquipment equipment) {
		mEquipmentObject = equipment;
		Bundle bundle = new Bundle();
		bundle.putInt(WorkConfig.SETTING_EQUIPMENT_OPERTYPE, SettingEquipmentInfoFragment.EquipmentTypeOper.UpdateInfo);
		bundle.putString(WorkConfig.SETTING_EQUIPMENT_EQNAME, equipment.getLabel());
		if (getParentFragment() != null && getParentFragment().getParentFragment() != null
				&& getParentFragment().getParentFragment().getClass().getName() == SettingFragment.class.getName()) {
			SettingFragment sf = (SettingFragment) getParentFragment().getParentFragment();
			sf.loadAllFragment(getParentFragment().getParentFragment(), SettingEquipmentInfoFragment.class.getName(),
					bundle);
		}
	}

	/**
	 * Sends a broadcast with this action to any receivers registered for it; it needs an attached
	 * activity because getActivity() is used.
	 */
	private void reFreshLeftMenu() {
		Intent intent = new Intent("dalravex.setting.listview");
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Closes the popup so it does not outlive the visible fragment, and leaves it empty for the
	 * next long press.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mQuickAction != null) {
			mQuickAction.clearAllQuickActions();
			mQuickAction.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("DalraVex", "电器管理界面");
		// Pending UI messages are dropped first. The worker thread is then quit and nulled, so a
		// job still running finds the field null and posts nothing.
		mUIHander.removeCallbacksAndMessages(null);
		// The try keeps a failure while tearing down the thread or the grid from stopping the
		// cleanup that follows.
		try {
			if (mEquipmentActionThread != null) {
				mEquipmentActionThread.getLooper().quit();
				mEquipmentActionThread.quit();
				mEquipmentActionThread.interrupt();
				mEquipmentActionThread = null;
			}
			mEquipmentGridView.removeAllViewsInLayout();
			mEquipmentGridView.removeAllViews();
		} catch (Exception e) {

		}

		if (mGotoVerifyThread != null) {
			mGotoVerifyThread.getLooper().quit();
			mGotoVerifyThread.quit();
			mGotoVerifyThread.interrupt();
			mGotoVerifyThread = null;
		}

		// The try lets teardown finish even when the verify handler was never created and is null.
		try {
			mGotoVerifyHandler.removeCallbacks(mGotoVerifyThread);
		} catch (Exception e) {
		}
	}

	/**
	 * Caches a tile's child views on the recycled view's tag, so getView looks them up only once
	 * per inflated view.
	 */
	static class ViewHolder {
		TextView label;
		ImageView image;
		ImageView imgDeleteView;
	}

	/**
	 * 设备列表组件适配器
	 * 
	 */
	class ListSimpleAdapter extends BaseAdapter {

		/**
		 * Adapter over the tile maps; item ids are positions, and getItem returns the map, which
		 * both click listeners cast back.
		 */
		Context context;
		List<HashMap<String, Object>> list;

		ListSimpleAdapter(Context context, List<HashMap<String, Object>> list) {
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
			return position;
		}

		/**
		 * A tile is inflated and sized only when no view is being recycled: the image gets a
		 * square size from the scene width, and the delete mark is hidden. The image and
		 * background are set again for every position because recycled views keep what an earlier
		 * position set.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_mygridview_item, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.imgDeleteView = (ImageView) convertView.findViewById(R.id.delete_markView);
				holder.imgDeleteView.setVisibility(View.GONE);
				int width = ViewWorkConfig.GetSceneWidth(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				holder.image.setLayoutParams(params);
				AbsListView.LayoutParams viewLayoutParams = ViewWorkConfig.GetSceneLayoutParams(getActivity());
				convertView.setLayoutParams(viewLayoutParams);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The image falls back to the add icon when the map has no image entry or IconUtil
			// returns a resource id of zero or less.
			if (list.get(position).containsKey("image")) {
				int imageResource = IconUtil.get_ImageRSID(getActivity(), list.get(position)
						.get("image").toString());
				if (imageResource > 0) {
					holder.image.setImageResource(imageResource);
				} else {
					holder.image.setImageResource(R.drawable.zyt_add);
				}
			} else {
				holder.image.setImageResource(R.drawable.zyt_add);
			}
			if (list.get(position).containsKey("label")) {
				holder.label.setText(list.get(position).get("label").toString());
				holder.label.setTextColor(Color.WHITE);
			}
			// The background depends only on the position, so a tile keeps the same color when it
			// is recycled or redrawn.
			convertView.setBackgroundResource(selectionColor.selectColor(position, 4));
			return convertView;
		}
	}

	/**
	 * Stops the worker thread first so the next job can start. Codes 1 and 8 carry a response:
	 * success refreshes the left menu, failure shows its message, and null is ignored. Code 2 only
	 * refreshes, while code 0 from the space fetch, or any other code, just ends the job. The
	 * loading view is hidden in every case.
	 */
	protected void handleMessages(Message msg) {
		stopThread();

		if (msg.what == 1) {
			HttpMessageEntity hme = (HttpMessageEntity) msg.obj;
			if (hme != null) {
				if (hme.mSuccess) {
					reFreshLeftMenu();
				} else {
					ServiceUtil.sendMessageState(getActivity(), "info", hme.mMessageContent);
				}
			}
		} else if (msg.what == 2) {
			reFreshLeftMenu();
		} else if (msg.what == 8) {
			if (mGotoVerifyThread != null) {
				mGotoVerifyThread.getLooper().quit();
				mGotoVerifyThread.quit();
				mGotoVerifyThread.interrupt();
				mGotoVerifyThread = null;
			}
			HttpMessageEntity hme = (HttpMessageEntity) msg.obj;
			if (hme != null) {
				if (hme.mSuccess) {
					reFreshLeftMenu();
				} else {
					ServiceUtil.sendMessageState(getActivity(), "info", hme.mMessageContent);
				}
			}
		}

		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
