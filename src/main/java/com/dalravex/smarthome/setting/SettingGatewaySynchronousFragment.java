/*
 * Lists the accounts bound to the current gateway and lets the user delete one after confirming in
 * a dialog. Each request runs on its own HandlerThread: loadAccounts fetches the list and the
 * dialog's OK button sends a delete. The request posts its result to mUIHander as a Message, what
 * 1 for the list and what 3 for a delete, and handleMessages stops the thread, then rebuilds the
 * list or acts on the delete. mPosition holds the selected row and is shared by the row listener,
 * the delete listener and handleMessages. Deleting another account reloads the list; deleting the
 * logged-in user restarts the service and opens LoginActivity.
 */
package com.dalravex.smarthome.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.DeleteUserEntity;
import com.dalravex.assistance.entity.UserListNameEntity;
import com.dalravex.assistance.home.LoginActivity;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.RequestManager;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.DalraVexDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingGatewaySynchronousFragment extends AbstractSettingFragment {

	private ListView listView;
	private TextView mEmptyTextView;
	private String labels;
	/**
	 * Rows built from the latest list reply, each a map with "username" and "image2" keys; the
	 * adapter is given this same list object.
	 */
	private List<HashMap<String, Object>> mSynchronousList;
	/**
	 * Handler bound to the worker thread's looper; it is replaced by each startThread and is only
	 * valid right after it.
	 */
	private Handler mSettingGatewaySynchronousHandler;
	/**
	 * Worker for the request in flight; the field is null when idle, and the delete button refuses
	 * to start while it is set.
	 */
	private HandlerThread mSettingGatewaySynchronousThread;

	private BootstrapButton mButtonDelete;
	/**
	 * Index of the checked row, -1 when nothing is selected; each list reply resets it, then sets
	 * it to 0 when the reply has rows.
	 */
	private int mPosition = -1;

	private SynchronousAdapter mSynchronousAdapter;

	// 删除设置触发
	View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// -1 means no row is chosen, for example with an empty list or while a reload after a
			// delete is pending.
			if (mPosition < 0) {
				ServiceUtil.sendMessageState(getActivity(), "info", "请先选择账户");
			} else {
				DalraVexDialog2 dialog = new DalraVexDialog2(getActivity(), true);
				dialog.setCancelable(false);
				dialog.show();

				dialog.setTitle(getString(R.string.app_correlation_user_delete));

				// mPosition only becomes non-negative after an adapter has been bound, so
				// mSynchronousAdapter is set whenever this runs.
				@SuppressWarnings("unchecked")
				final String username = ((HashMap<String, Object>) mSynchronousAdapter.getItem(mPosition))
						.get("username").toString();
				// Deleting the logged-in account logs the user out in the what 3 branch, so the
				// message warns about that.
				if (username.equals(ServiceUtil.getService().getZytCore()
						.getAppInfo().getUser())) {
					dialog.setMessage("确定要删除账户【" + username + "】吗?"
							+ "如果删除您将退出");
				} else {

					dialog.setMessage(String.format(
							getString(R.string.app_correlation_user_delete_content),
							username));
				}
				dialog.setButton(getString(R.string.app_btnok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// A non-null thread means a load or delete is still running, so
								// only one request runs at a time.
								if (mSettingGatewaySynchronousThread != null) {
									ServiceUtil.sendMessageState(
											getActivity(),
											"info",
											getString(R.string.app_action_running));
								} else {
									final DialogInterface dialogInterface = dialog;

									Runnable mDeleteRunnable = new Runnable() {
										@Override
										public synchronized void run() {
											Log.d("deleteuser", "_name:" + username);
													DeleteUserEntity deleteUserEntity = RequestManager.deleteUser(ServiceUtil.getService().getZytCore().getAppInfo().getGwid(), username);
											dialogInterface.dismiss();
											// Drops the reply if stopThread ran in the meantime,
											// for example from onDestroy.
											if (mSettingGatewaySynchronousThread != null
													&& !mSettingGatewaySynchronousThread
															.isInterrupted()) {
												HashMap<String, Object> hashMap = new HashMap<String, Object>();
												Message msg = mUIHander.obtainMessage();
												// Both the name and the result are packed, because
												// the reply handler compares the name with the
												// logged-in user.
												hashMap.put("username", username);
												hashMap.put(
														"deleteuser",
														deleteUserEntity);
												msg.obj = hashMap;
												msg.what = 3;
												mUIHander.sendMessage(msg);
											}
										}
									};
									// startThread must come before post, because it creates the
									// handler used on the next line.
									startThread();
									mSettingGatewaySynchronousHandler
											.post(mDeleteRunnable);
								}
							}
						});
				dialog.setButton2(getString(R.string.app_btncancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
			}
		}
	};

	// 选择状态
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// getView reads the ListView's checked positions to draw the checked icon and
			// background, so the adapter is redrawn after the check changes.
			listView.setItemChecked(position, true);
			listView.setSelection(position);
			if (mSynchronousAdapter != null) {
				mSynchronousAdapter.notifyDataSetChanged();
			}
			mPosition = position;
		}
	};

	/**
	 * Replaces any running worker with a new HandlerThread and a Handler on its looper; callers
	 * post their runnable straight after.
	 */
	private void startThread() {
		stopThread();
		mSettingGatewaySynchronousThread = new HandlerThread("DalraVex.Setting.Internet");
		mSettingGatewaySynchronousThread.start();
		mSettingGatewaySynchronousHandler = new Handler(mSettingGatewaySynchronousThread.getLooper());
	}

	/**
	 * Quitting the looper discards runnables not yet run, and clearing the field marks the
	 * fragment idle for the next request.
	 */
	private void stopThread() {
		if (mSettingGatewaySynchronousThread != null) {
			mSettingGatewaySynchronousThread.getLooper().quit();
			mSettingGatewaySynchronousThread.interrupt();
			mSettingGatewaySynchronousThread = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sub-title shown above the list; getArguments() is null when no bundle was passed, which
		// makes this line throw.
		labels = getArguments().getString("label");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.zyt_layout_gw_synchronous_setting, container, false);
		TextView label = (TextView) view.findViewById(R.id.sub_title);
		label.setText(labels);

		listView = (ListView) view.findViewById(R.id.zyt_listview);
		mEmptyTextView = (TextView) view.findViewById(R.id.zyt_empty);
		// The empty view shows the searching text during a load and the no-content text after a
		// reply.
		listView.setEmptyView(mEmptyTextView);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE); // 设置单选模式

		mButtonDelete = (BootstrapButton) view.findViewById(R.id.buttonDelete);
		mButtonDelete.setOnClickListener(deleteClickListener);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads on every start, so coming back to the screen refreshes the accounts.
		loadAccounts();
	}

	public void loadAccounts() {
		mEmptyTextView.setText(getString(R.string.zyt_find));
		Runnable mDataRunnable = new Runnable() {
			@Override
			public synchronized void run() {
				UserListNameEntity userListNameEntity = RequestManager.userListName(ServiceUtil.getService().getZytCore().getAppInfo().getGwid());
				// Checks the current thread field, so a load stopped by onDestroy posts nothing.
				if (mSettingGatewaySynchronousThread != null
						&& !mSettingGatewaySynchronousThread.isInterrupted()) {
					Message msg = mUIHander.obtainMessage();
					msg.obj = userListNameEntity;
					msg.what = 1;
					mUIHander.sendMessage(msg);
				}
			}
		};
		// loadAccounts() runs on every onStart and after each successful deletion, and starts a fresh
		// worker thread each time.
		startThread();
		mSettingGatewaySynchronousHandler.post(mDataRunnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending replies are removed first so handleMessages cannot touch the views after
		// destruction; then the worker is ended.
		mUIHander.removeCallbacksAndMessages(null);
		stopThread();
		if (mSynchronousList != null) {
			mSynchronousList.clear();
			mSynchronousList = null;
		}
	}

	@Override
	public void onActive(boolean active) {
	}

	@Override
	protected void handleMessages(Message message) {
		// Every reply ends the current request, so the worker thread is stopped first. A null
		// thread field is what lets the delete button and loadAccounts() start a new request.
		stopThread();
		if (message.what == 1) {
			UserListNameEntity userListNameEntity = (UserListNameEntity) message.obj;
			// A new list is built for every reply, so a failed reply leaves the list empty and the
			// empty view visible.
			mSynchronousList = new ArrayList<HashMap<String, Object>>();
			mPosition = -1;
			if (userListNameEntity != null) {
				// Result 1 is treated as success; any other value shows the server's message
				// instead.
				if (userListNameEntity.getResult() == 1) {
					ArrayList<UserListNameEntity.Extdata> extdatas = userListNameEntity
							.getExtdata();
					for (int i = 0; i < extdatas.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("username", extdatas.get(i)
								.getUsername());
						map.put("image2", "guide_gw_list_unchecked");
						mSynchronousList.add(map);
					}
				} else {
					ServiceUtil.sendMessageState(getActivity(), "info",
							userListNameEntity.getMsg());
				}
			} else {
				ServiceUtil.sendMessageState(getActivity(), "info", "获取数据失败");
			}
			if (!TextUtils.isEmpty(mSynchronousList.toString())) {
				Log.e("mSynchronousList", "mSynchronousList:"
						+ mSynchronousList.toString());
				// The adapter is rebuilt around the new list, and the row listener is attached
				// here, so rows can only be picked after a reply.
				mSynchronousAdapter = new SynchronousAdapter(getActivity(),
						mSynchronousList);
				listView.setAdapter(mSynchronousAdapter);
				listView.setOnItemClickListener(itemClickListener);
				mEmptyTextView.setText(R.string.app_no_content);
				// Preselects the first row so the delete button has a target; with zero rows
				// mPosition stays -1.
				if (mSynchronousList.size() > 0) {
					listView.setItemChecked(0, true);
					listView.setSelection(0);
					if (mSynchronousAdapter != null) {
						mSynchronousAdapter.notifyDataSetChanged();
					}
					mPosition = 0;
				}
			}
		} else if (message.what == 3) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hashMap = (HashMap<String, Object>) message.obj;
			DeleteUserEntity deleteUserEntity = (DeleteUserEntity) hashMap
					.get("deleteuser");
			if (deleteUserEntity != null) {
				if (deleteUserEntity.getResult() == 1) {
					// Compares the deleted name with the logged-in user to choose between logging
					// out and reloading the list.
					if (hashMap.get("username").equals(ServiceUtil.getService().getZytCore().getAppInfo().getUser())) {
						// Any exception from the restart is caught and ignored, so the switch to
						// the login screen still happens.
						try {
							ServiceUtil.getService().reStart(true);
						} catch (Exception e) {

						}
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						intent.putExtra("type", 4);
						startActivity(intent);
						getActivity().finish();
					} else {
						ServiceUtil.sendMessageState(getActivity(), "info",
								getString(R.string.app_correlation_user_delete_ok));
						// The selection is cleared before the reload; the next list reply sets it
						// again.
						mPosition = -1;
						loadAccounts();
					}

				} else {
					ServiceUtil.sendMessageState(getActivity(), "info",
							deleteUserEntity.getMsg());
				}
			} else {
				ServiceUtil.sendMessageState(getActivity(), "info", "删除云账户失败");
			}
		}
	}

	/**
	 * Cached child views of one row, kept in the row view's tag.
	 */
	static class ViewHolder {
		ImageView image2;
		TextView text;
	}

	/**
	 * Draws the account rows from the shared list; the checked look comes from the ListView's
	 * checked positions, not from the row data.
	 */
	class SynchronousAdapter extends BaseAdapter {
		Context context;
		List<HashMap<String, Object>> list;

		SynchronousAdapter(Context ctx, List<HashMap<String, Object>> mList) {
			context = ctx;
			list = mList;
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
			ViewHolder holder;
			// A row is inflated only when no recycled view is passed; recycled rows reuse the
			// holder in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_gw_list_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.label);
				holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
				convertView.setBackgroundResource(R.drawable.zyt_drawable_in_side_list_item_bg);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only rows with an "image2" value get an icon, and every row built in handleMessages
			// has one.
			if (list.get(position).get("image2") != null) {
				holder.image2.setVisibility(View.VISIBLE);
				// The checked row shows the checked icon and the highlight colour; other rows show
				// the icon named in "image2" and the selector background.
				if (listView.getCheckedItemPositions().get(position)) {
					holder.image2.setImageResource(IconUtil.get_ImageRSID(context, String.valueOf("guide_gw_list_checked")));
					convertView.setBackgroundResource(R.color.zyt_tabText_click);
				} else {
					holder.image2.setImageResource(IconUtil.get_ImageRSID(context, String.valueOf(list.get(position).get("image2"))));
					convertView.setBackgroundResource(R.drawable.zyt_list_selector_background);
				}

			}
			// String.valueOf turns a missing name into the text "null" instead of throwing.
			holder.text.setText(String.valueOf(list.get(position).get(
					"username")));
			return convertView;
		}
	}
}
