/*
 * Shows a security log list for one day and one severity grade. The list is fetched through
 * SystemAction on a short-lived background HandlerThread, and MainUIHander brings the result back
 * to the main thread. A load first requests from row 1. When that reply reports more rows in total
 * than it returned, the handler sends a second request whose start row makes it cover the final
 * rows, and that reply is shown, newest first. While a worker thread exists, further requests are
 * refused, so the handler must drop the thread before it chains the second request. On tablets a
 * filter panel lets the user pick one of the last seven days and a grade; elsewhere the panel is
 * hidden and the date fixed at creation is used with an empty grade.
 */
package com.dalravex.smarthome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.adapter.ListSimpleAdapter;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.DalraVexDialog2;
import com.dalravex.smarthome.widget.DalraVexSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentHomeSecurityLog extends Fragment {
	private BootstrapButton mBackButton;
	private BootstrapButton mRefreshButton;
	private String labels;
	private ProgressBar mProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The label argument becomes the sub-title, so the fragment has to be created with an
		// argument bundle or getArguments() yields null here.
		labels = getArguments().getString("label");
		// initData runs before onCreateView, so the grade list exists both when the spinner
		// adapter is built and when getGrade is first called in onStart.
		initData();
		calendar = Calendar.getInstance();
		mUIHander = new MainUIHander(getActivity().getMainLooper());
		// Builds the current day as yyyy-MM-dd from the calendar captured just above;
		// Calendar.MONTH is zero-based, hence the +1, so the seventh month becomes "07".
		date = calendar.get(Calendar.YEAR) + "-" + formatTime(calendar.get(Calendar.MONTH) + 1) + "-" + formatTime(calendar.get(Calendar.DATE));
	}

	/**
	 * Zero-pads to two digits: 7 gives "07", 12 gives "12".
	 */
	private String formatTime(int time) {
		return time >= 10 ? time + "" : "0" + time;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_home_security_log, container, false);
		TextView label = (TextView) view.findViewById(R.id.sub_title);
		label.setText(labels);

		mBackButton = (BootstrapButton) view.findViewById(R.id.buttonBack);
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(buttonBackClickListener);
		mBackButton.setVisibility(View.VISIBLE);

		mProgressBar = (ProgressBar) view.findViewById(R.id.loading_load);

		mRefreshButton = (BootstrapButton) view.findViewById(R.id.buttonRefresh);
		mRefreshButton.setOnClickListener(buttonRefreshClickListener);
		mRefreshButton.setVisibility(View.VISIBLE);
		mSecurityLogListView = (ListView) view.findViewById(R.id.zyt_listview);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.leftMargin = 5;
		params.rightMargin = 5;
		mSecurityLogListView.setLayoutParams(params);
		mSecurityLogListView.setEmptyView(view.findViewById(R.id.zyt_empty));
		mSecurityLogListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// On tablets the filter panel is shown and its widgets are wired up. Otherwise
		// mEditTextTime, mSpinnerGrade and the filter listeners stay unset, which is why every
		// later read of mEditTextTime sits behind a WorkConfig.isPad check.
		View viewStub = view.findViewById(R.id.zyt_layout_home_security_log_hand_stub);
		if (WorkConfig.isPad) {
			viewStub.setVisibility(View.VISIBLE);
			View viewStubContent = view.findViewById(R.id.zyt_layout_home_security_log_hand_content);
			mEditTextTime = (EditText) viewStubContent.findViewById(R.id.editTextTime);
			mEditTextTime.setText(date);
			BootstrapButton dateButton = (BootstrapButton) viewStubContent.findViewById(R.id.dateButton);
			dateButton.setOnClickListener(dateClickListener);
			mSpinnerGrade = (DalraVexSpinner) viewStubContent.findViewById(R.id.spinnerGrade);
			mSpinnerGrade.setPromptId(R.string.app_option);
			ListSimpleAdapter simpleAdapter = new ListSimpleAdapter(getActivity(), list, R.layout.zyt_layout_item_spinner, new String[]{"label"}, new int[]{R.id.label});
			simpleAdapter.setDropDownViewResource(R.layout.zyt_layout_item_singlechecked);
			mSpinnerGrade.setAdapter(simpleAdapter);
			mSpinnerGrade.setSelected(true);
			// Starts on the first grade option, whose level is empty; getGrade also yields an
			// empty level while gradeLabel is still empty, so the first load uses the same grade
			// either way.
			mSpinnerGrade.setSelection(0);
			mSpinnerGrade.setOnItemSelectedListener(itemSelectedListener);
			BootstrapButton queryButton = (BootstrapButton) viewStubContent.findViewById(R.id.queryButton);
			queryButton.setOnClickListener(queryClickListener);
		} else {
			viewStub.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (WorkConfig.isPad) {
			// Every start reloads from row 1 as a first request, so the handler may chain a tail
			// request.
			getSecurityLog("1", mEditTextTime.getText().toString(), getGrade(), true);
		} else {
			getSecurityLog("1", date, getGrade(), true);
		}
	}

	// 自定义Adapter
	class SecurityLogInfoAdapter extends BaseAdapter {
		/**
		 * Rows are the maps from the reply's log entry. Each needs a non-null level because
		 * getView calls toString on it, while label, datetime and info go through String.valueOf,
		 * so a missing one prints as the text null.
		 */
		List<HashMap<String, Object>> list;
		Context context;

		/**
		 * Keeps the caller's list rather than a copy, so the list reversed by showLog is exactly
		 * what gets displayed.
		 */
		SecurityLogInfoAdapter(Context context, List<HashMap<String, Object>> logs) {
			this.context = context;
			this.list = logs;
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
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; its ViewHolder is
			// stored as the tag so later binds skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_home_security_log_item, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.info = (TextView) convertView.findViewById(R.id.info);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// ERROR and FATAL rows get a red background, WARN rows a yellow one, matched
			// without regard to case. The colour is applied each time a row is bound.
			if (list.get(position).get("level").toString().equalsIgnoreCase("ERROR") || list.get(position).get("level").toString().equalsIgnoreCase("FATAL")) {
				holder.info.setBackgroundColor(Color.RED);
				holder.time.setBackgroundColor(Color.RED);
				holder.label.setBackgroundColor(Color.RED);
			} else if (list.get(position).get("level").toString().equalsIgnoreCase("WARN")) {
				holder.info.setBackgroundColor(Color.YELLOW);
				holder.time.setBackgroundColor(Color.YELLOW);
				holder.label.setBackgroundColor(Color.YELLOW);
			} else {
				// Resetting to transparent matters because a recycled row may still carry the red
				// or yellow of the entry it showed before.
				holder.info.setBackgroundColor(Color.TRANSPARENT);
				holder.time.setBackgroundColor(Color.TRANSPARENT);
				holder.label.setBackgroundColor(Color.TRANSPARENT);
			}
			holder.label.setText(String.valueOf(list.get(position).get("label")));
			holder.time.setText(String.valueOf(list.get(position).get("datetime")));
			holder.info.setText(String.valueOf(list.get(position).get("info")));
			return convertView;
		}
	}

	/**
	 * Bound to the main looper, so the worker's results can update views; what 1 marks the reply
	 * to a first request and what 2 the reply to a chained tail request.
	 */
	class MainUIHander extends Handler {
		public MainUIHander(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The worker thread is torn down first because getSecurityLog refuses to start
				// while mSecurityInfoThread is non-null, and the tail request below would
				// otherwise be dropped.
				if (mSecurityInfoThread != null) {
					mSecurityInfoThread.getLooper().quit();
					mSecurityInfoThread.quit();
					mSecurityInfoThread.interrupt();
					mSecurityInfoThread = null;
				}
				HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
				if (hashMap.size() > 0) {
					int row_count = (Integer) hashMap.get("row_count");
					int row_list = (Integer) hashMap.get("row_list");
					// Asks for the tail when the total exceeds what was returned. With row_count
					// 120 and row_list 50, the next request starts at row 71, the first of the
					// last 50 rows, 71 to 120.
					if (row_count > row_list) {
						int row = row_count - row_list + 1;
						if (WorkConfig.isPad) {
							getSecurityLog(String.valueOf(row), mEditTextTime.getText().toString(), getGrade(),false);
						} else {
							getSecurityLog(String.valueOf(row), date, getGrade(),false);
						}
					} else {
						// Everything fit in one reply, so it is shown directly and no second
						// request is made.
						mProgressBar.setVisibility(View.GONE);
						showLog(hashMap);
					}
				} else {
					// An empty reply only hides the progress bar; any list already shown stays in
					// place.
					mProgressBar.setVisibility(View.GONE);
				}
			} else if (msg.what == 2) {
				// A tail reply always ends the load: the progress bar is hidden even when the
				// reply is empty.
				mProgressBar.setVisibility(View.GONE);
				if (mSecurityInfoThread != null) {
					mSecurityInfoThread.getLooper().quit();
					mSecurityInfoThread.quit();
					mSecurityInfoThread.interrupt();
					mSecurityInfoThread = null;
				}
				HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
				if (hashMap.size() > 0) {
					showLog(hashMap);
				}
			}
		}
	}

	/**
	 * Reads the log list from the reply, falling back to an empty list when the key is absent. It
	 * reverses the list in place so the reply's last entry is listed first, and a new adapter
	 * replaces the old one on every call.
	 */
	private void showLog(HashMap<String, Object> hashMap) {
		List<HashMap<String, Object>> logs = new ArrayList<HashMap<String, Object>>();
		if (hashMap.size() > 0 && hashMap.containsKey("log")) {
			logs = (List<HashMap<String, Object>>) hashMap.get("log");
		}
		if (!TextUtils.isEmpty(logs.toString())) {
			Collections.reverse(logs);
			mSecurityLogInfoAdapter = new SecurityLogInfoAdapter(getActivity(), logs);
			mSecurityLogListView.setAdapter(mSecurityLogInfoAdapter);
		}
	}

	/**
	 * Maps the selected spinner label back to its level by comparing it, ignoring case, with every
	 * grade option. A later match overwrites an earlier one, and an unmatched or empty gradeLabel
	 * yields the empty string.
	 */
	private String getGrade() {
		String grade = "";
		for (int i = 0; i < list.size(); i++) {
			if (gradeLabel.equalsIgnoreCase(list.get(i).get("label").toString())) {
				grade = list.get(i).get("level").toString();
			}
		}
		return grade;
	}

	/**
	 * Starts one background fetch unless one is already running; in that case the request is not
	 * queued, and only a state message is sent through ServiceUtil. Each fetch gets its own
	 * HandlerThread, which MainUIHander or onDestroy quits and clears. isFirst decides whether the
	 * reply may trigger a tail request.
	 */
	private void getSecurityLog(final String row, final String date, final String level, final boolean isFirst) {
		if (mSecurityInfoThread != null) {
			ServiceUtil.sendMessageState(getActivity(), "app_message_seeding");
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			mSecurityInfoRunnable = new Runnable() {
				@Override
				public void run() {
					// Runs on the worker thread, off the main thread. The map is handed unchanged
					// to MainUIHander as msg.obj, which casts row_count and row_list to Integer
					// whenever the map is non-empty.
					HashMap<String, Object> hashMaps = SystemAction.Instance.getSecurityLog(row, date, level);
					Message message = mUIHander.obtainMessage();
					if(isFirst){
						message.what = 1;
					}else{
						message.what = 2;
					}
					message.obj = hashMaps;
					mUIHander.sendMessage(message);
				}
			};
			// The thread is started before getLooper is called, since its looper exists only once
			// the thread runs.
			mSecurityInfoThread = new HandlerThread("DalraVex.Setting.Security.Info");
			mSecurityInfoThread.start();
			mSecurityInfoHandler = new Handler(mSecurityInfoThread.getLooper());
			mSecurityInfoHandler.post(mSecurityInfoRunnable);
		}
	}

	View.OnClickListener queryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A query always restarts from row 1 with the date in the text field and the grade
			// currently chosen in the spinner.
			getSecurityLog("1", mEditTextTime.getText().toString(), getGrade(),true);
		}
	};

	AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Only the label is kept; getGrade turns it into a level at request time.
			gradeLabel = ((HashMap) parent.getAdapter().getItem(position)).get("label").toString();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	View.OnClickListener dateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Builds a single-choice list of the seven days from getDate and pre-checks the one
			// equal to the date in the text field. A tap copies that day into the field and closes
			// the dialog; it starts no query, which waits for the query button.
			final DalraVexDialog2 dialog = new DalraVexDialog2(getActivity(), true);// 自定义
			dialog.setCancelable(false);
			dialog.show();
			dialog.setTitle("请选择日期");
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View view = inflater.inflate(R.layout.zyt_layout_setting_equipment_find_equipment_popup, null);
			mListView = (ListView) view.findViewById(R.id.zyt_listview);
			mListView = (ListView) view.findViewById(R.id.zyt_listview);
			mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			mListView.setEmptyView(view.findViewById(R.id.zyt_empty));
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			// getDate refills strings, which the selection loop below indexes in step with the
			// adapter's positions; both hold the same seven entries.
			getDate();
			for (int i = 0; i < strings.size(); i++) {
				// Date entries reuse the grade map shape with an empty level; only label is read
				// back.
				addListViewItem(list, strings.get(i), "");
			}
			HomeSecurityAdapter adapter = new HomeSecurityAdapter(getActivity(), list);
			mListView.setAdapter(adapter);
			for (int i = 0; i < adapter.getCount(); i++) {
				if (mEditTextTime.getText().toString().equalsIgnoreCase(strings.get(i))) {
					mListView.setSelection(i);
					mListView.setItemChecked(i, true);
					mListView.setSelected(true);
					adapter.notifyDataSetChanged();
				}
			}
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dialog.dismiss();
					Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(position);
					mEditTextTime.setText(map.get("label").toString());
				}
			});
			dialog.setView(view);
			dialog.setButton2("取 消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
		};
	};

	View.OnClickListener buttonRefreshClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (WorkConfig.isPad) {
				getSecurityLog("1", mEditTextTime.getText().toString(), getGrade(), true);
			} else {
				getSecurityLog("1", date, getGrade(), true);
			}
		}
	};

	View.OnClickListener buttonBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Swaps the container back to FragmentHomeSecurity instead of popping a back stack
			// entry. commitAllowingStateLoss lets the swap proceed even after the activity has
			// saved its state, though the change may then not be restored.
			Fragment mFragment = Fragment.instantiate(getActivity(), FragmentHomeSecurity.class.getName());
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(com.dalravex.assistance.core.ext.R.anim.push_left_in, com.dalravex.assistance.core.ext.R.anim.push_left_out, com.dalravex.assistance.core.ext.R.anim.push_left_in,
					com.dalravex.assistance.core.ext.R.anim.push_left_out);
			ft.replace(com.dalravex.assistance.core.ext.R.id.fragmentContent, mFragment);
			ft.commitAllowingStateLoss();
		}
	};

	/**
	 * Fills strings with seven days, newest first: the day held by calendar and the six before it.
	 * calendar is set once in onCreate, so the list stays anchored to the day the fragment was
	 * created. Month and year boundaries are left to Calendar inside minusOneDay, so the day
	 * listed after the first of a month is the last day of the previous month.
	 */
	private void getDate() {
		strings = new ArrayList<String>();
		String date = calendar.get(Calendar.YEAR) + "-" + formatTime(calendar.get(Calendar.MONTH) + 1) + "-" + formatTime(calendar.get(Calendar.DATE));
		strings.add(date);
		for (int i = 0; i < 6; i++) {
			date = minusOneDay(date);
			strings.add(date);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public String minusOneDay(String day) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		try {
			// Steps back one calendar day from the parsed day. If day cannot be parsed, date
			// keeps its initial value and the current day is returned.
			Calendar c = Calendar.getInstance();
			c.setTime(df.parse(day));
			c.add(Calendar.DATE, -1);
			date.setTime(c.getTimeInMillis());
		} catch (ParseException e) {
		}
		return df.format(date);
	}

	/**
	 * Appends a map with label and level keys; used both for the grade options and for the date
	 * entries.
	 */
	private void addListViewItem(List<HashMap<String, Object>> items, String label, String level) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("label", label);
		map.put("level", level);
		items.add(map);
	}

	/**
	 * Shared by both adapters: SecurityLogInfoAdapter fills label, time and info, while
	 * HomeSecurityAdapter fills only labels.
	 */
	static class ViewHolder {
		CheckedTextView labels;
		ImageView image;
		boolean isSelete;
		TextView label;
		TextView time;
		TextView info;
	}

	/**
	 * Grade options in spinner order. The level of the chosen option is what getSecurityLog sends,
	 * and the first option sends an empty level.
	 */
	public void initData() {
		list = new ArrayList<HashMap<String, Object>>();
		addListViewItem(list, "所有", "");
		addListViewItem(list, "信息", "info");
		addListViewItem(list, "错误", "error");
		addListViewItem(list, "警告", "warn");
		addListViewItem(list, "严重错误", "fatal");
	}

	/**
	 * Each row's check mark is read from mListView's checked positions, so this adapter works only
	 * with the dialog list that dateClickListener assigns to mListView.
	 */
	public class HomeSecurityAdapter extends BaseAdapter {
		List<HashMap<String, Object>> list;
		Context context;

		public HomeSecurityAdapter(Context context, List<HashMap<String, Object>> list) {
			this.list = list;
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
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_item_singlechecked, null);
				holder = new ViewHolder();
				holder.labels = (CheckedTextView) convertView.findViewById(R.id.label);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.labels.setText(list.get(position).get("label").toString());
			if (mListView.getCheckedItemPositions().get(position)) {
				holder.labels.setChecked(true);
			} else {
				holder.labels.setChecked(false);
			}
			return convertView;
		}
	}

	@Override
	public void onDestroy() {
		// Pending results are removed first so a reply already posted cannot reach views after
		// destruction; the worker thread is then stopped and the shared lists emptied.
		mUIHander.removeCallbacksAndMessages(null);
		if (mSecurityInfoThread != null) {
			mSecurityInfoThread.getLooper().quit();
			mSecurityInfoThread.quit();
			mSecurityInfoThread.interrupt();
			mSecurityInfoThread = null;
		}
		if (mSecurityInfoList!= null) {
			mSecurityInfoList.clear();
		}
		if (list != null) {
			list.clear();
		}
		if (strings != null) {
			strings.clear();
		}
		super.onDestroy();
	}

	private Calendar calendar;
	private MainUIHander mUIHander;
	/**
	 * Set only on tablets; stays null otherwise.
	 */
	private EditText mEditTextTime;
	private ListView mSecurityLogListView;
	private List<HashMap<String, Object>> mSecurityInfoList;
	/**
	 * Non-null while a fetch is in flight; getSecurityLog uses it as the busy flag.
	 */
	private HandlerThread mSecurityInfoThread;
	private Handler mSecurityInfoHandler;
	private Runnable mSecurityInfoRunnable;
	private DalraVexSpinner mSpinnerGrade;
	private SecurityLogInfoAdapter mSecurityLogInfoAdapter;
	private List<HashMap<String, Object>> list;
	private List<String> strings;
	private ListView mListView;
	/**
	 * Empty until the spinner reports a selection, and while empty getGrade returns an empty
	 * level.
	 */
	private String gradeLabel = "";
	/**
	 * Default query date set in onCreate, used whenever there is no tablet filter panel.
	 */
	private String date = "";
}
