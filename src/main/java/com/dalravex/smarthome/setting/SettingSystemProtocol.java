/*
 * Fetches the gateway's protocol list on a background HandlerThread each time the page starts and
 * shows it as a single-choice list. getProtocol starts the thread and posts the fetch. The result
 * comes back as message 2 through the inherited mUIHander, and handleMessages binds it and shuts
 * the thread down. onStop cancels pending UI messages and the thread, so a late result is
 * discarded. Tapping a row stores its map in the static protocolMap and asks the parent
 * SettingFragment to show SettingSystemProtocolDetail, which reads that map.
 */
package com.dalravex.smarthome.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.client.SystemAction;

import java.util.HashMap;
import java.util.List;

public class SettingSystemProtocol extends AbstractSettingFragment {
	private LinearLayout mContentLinearLayout;
	private ListView mProtocolListView;
	private TextView mEmptyTextView;
	private View mProgressBar;
	private String labels;
	private ProtocolAdapter protocolAdapter;
	Fragment mFragment;
	/**
	 * Shared with SettingSystemProtocolDetail, which copies it in its onCreate; it holds the last
	 * tapped row and stays set after this page is gone.
	 */
	public static HashMap<String, Object> protocolMap = null;
	private LinearLayout mVerifyLinearLayout;
	/**
	 * Worker of the current fetch; a result is delivered only while this still refers to the
	 * thread that produced it, and onStop and handleMessages null it.
	 */
	private HandlerThread mSystemProtocolVerifyThread;
	private Handler mSystemProtocolVerifyHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		labels = getArguments().getString("label");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_setting_system_protocol, container,
				false);
		TextView label = (TextView) view.findViewById(R.id.sub_title);
		label.setText(labels);
		mVerifyLinearLayout = (LinearLayout) view
				.findViewById(R.id.verifyContent);
		mContentLinearLayout = (LinearLayout) view.findViewById(R.id.content);
		// Only the content area is used here; the verify area stays hidden.
		mVerifyLinearLayout.setVisibility(View.GONE);
		mContentLinearLayout.setVisibility(View.VISIBLE);
		mProgressBar = view.findViewById(R.id.loading_load);

		mProtocolListView = (ListView) view.findViewById(R.id.zyt_listview);
		mEmptyTextView = (TextView) view.findViewById(R.id.zyt_empty);
		mProtocolListView.setEmptyView(mEmptyTextView);
		mProtocolListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		mProtocolListView.setOnItemClickListener(itemClickListener);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to this page fetches the list again.
		getProtocol();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		// Drops any result already queued for handleMessages before the thread is stopped.
		mUIHander.removeCallbacksAndMessages(null);
		if (mSystemProtocolVerifyThread != null) {
			mSystemProtocolVerifyThread.getLooper().quit();
			mSystemProtocolVerifyThread.interrupt();
			mSystemProtocolVerifyThread = null;
		}
		super.onStop();
	}

	public void getProtocol() {
		mProgressBar.setVisibility(View.VISIBLE);
		// Shown by the list's empty view until a result arrives.
		mEmptyTextView.setText("正在查找中,请稍后...");
		final Runnable runnable = new Runnable() {

			@Override
			public synchronized void run() {
				final List<HashMap<String, Object>> hashMaps = SystemAction.Instance
						.protocol();
				// If onStop cleared or interrupted the thread, or a newer fetch replaced it, while
				// protocol() was running, the result is dropped.
				if (mSystemProtocolVerifyThread != Thread.currentThread()
						|| Thread.currentThread().isInterrupted())
					return;
				final Message message = mUIHander.obtainMessage();
				message.obj = hashMaps;
				message.what = 2;
				mUIHander.sendMessage(message);
			}
		};
		// The field is set before the runnable is posted, so the identity check inside run
		// compares against this new thread.
		mSystemProtocolVerifyThread = new HandlerThread(
				"DalraVex.Setting.System.Protocol.Verify");
		mSystemProtocolVerifyThread.start();
		mSystemProtocolVerifyHandler = new Handler(
				mSystemProtocolVerifyThread.getLooper());
		mSystemProtocolVerifyHandler.post(runnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActive(boolean isUpdate) {
		
	}
	
	@Override
	protected void handleMessages(Message msg) {
		// Stops the worker as soon as any message arrives; clearing the field also makes a fetch
		// still running drop its result.
		if (mSystemProtocolVerifyThread != null) {
			mSystemProtocolVerifyThread.getLooper().quit();
			mSystemProtocolVerifyThread.interrupt();
			mSystemProtocolVerifyThread = null;
		}
		switch (msg.what) {
		case 2:
			mProgressBar.setVisibility(View.GONE);
			final List<HashMap<String, Object>> protocolList = (List<HashMap<String, Object>>) msg.obj;
			// toString gives at least "[]", so this passes for any non-null list; an empty list
			// binds an empty adapter, and the empty view switches to the no-content text.
			if (!TextUtils.isEmpty(protocolList.toString())) {
				protocolAdapter = new ProtocolAdapter(getActivity(),
						protocolList);
				mProtocolListView.setAdapter(protocolAdapter);
				mEmptyTextView.setText(R.string.app_no_content);
			}
		default:
			break;
		}
	}

	static class ViewHolder {
		TextView protocolID;
		TextView protocolName;
		TextView protocolCode;
		TextView protocolIO;
		TextView protocolState;
	}

	private class ProtocolAdapter extends BaseAdapter {
		Context context;
		List<HashMap<String, Object>> list;

		ProtocolAdapter(Context context,
				List<HashMap<String, Object>> mSynchronousList) {
			this.context = context;
			list = mSynchronousList;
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

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_item_setting_protocol, null);
				holder = new ViewHolder();
				holder.protocolID = (TextView) convertView
						.findViewById(R.id.protocolID);
				holder.protocolName = (TextView) convertView
						.findViewById(R.id.protocolName);
				holder.protocolCode = (TextView) convertView
						.findViewById(R.id.protocolCode);
				holder.protocolIO = (TextView) convertView
						.findViewById(R.id.protocolIO);
				holder.protocolState = (TextView) convertView
						.findViewById(R.id.protocolState);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each map must hold non-null "name", "label", "profile", "serial" and "enable"
			// values, since toString is called on each; "name" goes in the ID column and "label"
			// in the name column.
			holder.protocolID.setText(list.get(position).get("name")
					.toString());
			holder.protocolName.setText(list.get(position).get("label")
					.toString());
			holder.protocolCode.setText(list.get(position).get("profile")
					.toString());
			holder.protocolIO.setText(list.get(position).get("serial")
					.toString());
			holder.protocolState.setText(list.get(position).get("enable")
					.toString());
			// The checked row gets the activity background colour; itemClickListener calls
			// notifyDataSetChanged, so this runs again after each tap.
			if (mProtocolListView.getCheckedItemPositions().get(position)) {
				convertView.setBackgroundResource(R.color.zyt_activity_background);
			} else {
				convertView
						.setBackgroundResource(R.drawable.zyt_list_selector_background);
			}

			return convertView;
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mProtocolListView.setSelection(position);
			mProtocolListView.setItemChecked(position, true);
			mProtocolListView.setSelected(true);
			protocolAdapter.notifyDataSetChanged();
			final HashMap<String, Object> map = (HashMap<String, Object>) parent
					.getAdapter().getItem(position);
			// Stored before the detail page is requested, so the detail's onCreate finds this row.
			protocolMap = map;
			if (getParentFragment() != null
					&& getParentFragment().getClass().getName() == SettingFragment.class
							.getName()) {
				SettingFragment sf = (SettingFragment) getParentFragment();
				// Passes null arguments; the detail page gets its data only through protocolMap.
				sf.loadAllFragment(getParentFragment(),
						SettingSystemProtocolDetail.class.getName(), null);
			}
		}
	};


}
