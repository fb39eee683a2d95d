/*
 * Shows the system log for one chosen day and one severity level, a page at a time, with controls
 * to pick the date, change page, reload and clear the log. Each query or clear runs on a new
 * HandlerThread: getSystemLog or show starts it and posts a runnable that calls
 * SystemAction.Instance and sends the result to mUIHander with code 1, 2 or 4. handleMessages
 * branches on those codes: it stops the thread, reads the row counts, sets which paging buttons
 * are visible and puts a fresh SystemLogInfoAdapter on the list. While mSystemInfoThread is
 * non-null a request counts as running, and every new request or page change is refused. The page
 * field carries state between calls, with -1 meaning that the last page was asked for but its
 * number is not yet known.
 */
package com.dalravex.smarthome.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.IconUtil;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingSystemLog extends AbstractSettingFragment {
	/**
	 * Level filter; its items come from list, built in initData.
	 */
	private DalraVexSpinner mSpinnerGrade;
	/**
	 * mListView is the date list inside the date dialog, and SystemLogAdapter reads its checked
	 * rows when drawing.
	 */
	private ListView mSystemLogListView, mListView;
	private TextView mEmptyTextView,pageCountTextView;
	private EditText mEditTextTime;
	private Handler mSystemInfoHandler;
	private View mProgressBar;
	/**
	 * Non-null exactly while a query or clear is running; refusedWhileBusy and getSystemLog use it
	 * as the busy flag.
	 */
	private HandlerThread mSystemInfoThread;
	private SystemLogInfoAdapter mSystemLogInfoAdapter;
	/**
	 * Read once in onCreate, so the default date and the seven-day date list both count from the
	 * day the fragment was created.
	 */
	private Calendar calendar;
	/**
	 * selectedGrade holds the label text of the chosen spinner item, not its level; getGrade maps
	 * it back to the level.
	 */
	private String labels, selectedGrade = "";
	private BootstrapButton queryButton;
	private LinearLayout mFirstBtnLayout,mUpBtnLayout,mNextBtnLayout,mLastBtnLayout;
	private List<String> strings;
	private List<HashMap<String, Object>> list;
	/**
	 * Page number starting at 1; -1 means the last page was requested and is resolved when the
	 * counts arrive in handleMessages.
	 */
	private int page;
	/**
	 * Rows per page as the server reports it; the page-change offset is computed from it.
	 */
	private int row_list;
	private int row_count;
	/**
	 * Set at the end of onCreateView so that onStart loads the log once for each newly created
	 * view.
	 */
	private boolean isInit = false;

	/**
	 * A new thread is made for every request; handleMessages calls stopThread when the result
	 * arrives.
	 */
	private void startThread() {
		mSystemInfoThread = new HandlerThread("DalraVex.Setting.System.Log");
		mSystemInfoThread.start();
		mSystemInfoHandler = new Handler(mSystemInfoThread.getLooper());
	}

	/**
	 * Quitting the looper ends the thread; setting the field to null clears the busy flag.
	 */
	private void stopThread() {
		if (mSystemInfoThread != null) {
			mSystemInfoThread.getLooper().quit();
			mSystemInfoThread.interrupt();
			mSystemInfoThread = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be given an arguments Bundle; its "label" string becomes the
		// sub-title.
		labels = getArguments().getString("label");
		calendar = Calendar.getInstance();
		page = 1;
		initData();
	}

	/**
	 * Builds the six level entries for the spinner; the "level" value of the chosen entry is sent
	 * as the query filter, and the first entry's level is empty.
	 */
	public void initData() {
		list = new ArrayList<HashMap<String, Object>>();
		addListViewItem(list, "所有", "", "");
		addListViewItem(list, "信息", "info", "");
		addListViewItem(list, "错误", "error", "");
		addListViewItem(list, "警告", "warn", "");
		addListViewItem(list, "调试", "debug", "");
		addListViewItem(list, "严重错误", "fatal", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_setting_system_log,
				container, false);
		// 获取Label标签
		TextView label = (TextView) view.findViewById(R.id.sub_title);
		// 设置Label标签
		label.setText(labels);
		BootstrapButton mRefreshButton = (BootstrapButton) view
				.findViewById(R.id.buttonRefresh);
		mRefreshButton.setOnClickListener(buttonRefreshClickListener);
		mRefreshButton.setLeftIcon("fa-plus");
		mRefreshButton.setVisibility(View.VISIBLE);
		mProgressBar = view.findViewById(R.id.loading_load);
		mSystemLogListView = (ListView) view.findViewById(R.id.zyt_listview);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.leftMargin = 5;
		params.rightMargin = 5;
		mSystemLogListView.setLayoutParams(params);
		mEmptyTextView = (TextView) view.findViewById(R.id.zyt_empty);
		mSystemLogListView.setEmptyView(mEmptyTextView);
		mSystemLogListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		mEditTextTime = (EditText) view.findViewById(R.id.editTextTime);
		// The month is zero-based in Calendar, so 1 is added; formatTime pads to two digits, so
		// month index 2 gives "03".
		mEditTextTime.setText(calendar.get(Calendar.YEAR) + "-"
				+ formatTime(calendar.get(Calendar.MONTH) + 1) + "-"
				+ formatTime(calendar.get(Calendar.DAY_OF_MONTH)));

		BootstrapButton dateButton = (BootstrapButton) view
				.findViewById(R.id.dateButton);
		dateButton.setOnClickListener(dateClickListener);

		mSpinnerGrade = (DalraVexSpinner) view.findViewById(R.id.spinnerGrade);
		mSpinnerGrade.setPromptId(R.string.app_option);
		// Binds each map's "label" value to R.id.label in the spinner row.
		ListSimpleAdapter gradeAdapter = new ListSimpleAdapter(getActivity(),
				list, R.layout.zyt_layout_item_spinner,
				new String[] { "label" }, new int[] { R.id.label });
		gradeAdapter
				.setDropDownViewResource(R.layout.zyt_layout_item_singlechecked);
		mSpinnerGrade.setAdapter(gradeAdapter);
		mSpinnerGrade.setSelected(true);
		// Starts on the first, unfiltered entry; until onItemSelected runs, selectedGrade matches
		// no label and getGrade returns an empty level.
		mSpinnerGrade.setSelection(0);
		mSpinnerGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the label, which getGrade later compares without regard to case.
				selectedGrade = ((Map) parent.getAdapter().getItem(position)).get(
						"label").toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		mFirstBtnLayout = (LinearLayout) view.findViewById(R.id.firstBtnLayout);
		mUpBtnLayout = (LinearLayout) view.findViewById(R.id.upBtnLayout);
		mNextBtnLayout = (LinearLayout) view.findViewById(R.id.nextBtnLayout);
		mLastBtnLayout = (LinearLayout) view.findViewById(R.id.lastBtnLayout);
		pageCountTextView = (TextView) view.findViewById(R.id.page);
		BootstrapButton buttonFirst = (BootstrapButton) view.findViewById(R.id.buttonFirst);
		buttonFirst.setOnClickListener(buttonClickListener);
		// The tags are the keys that buttonClickListener switches on; "last" is also passed on to
		// getSystemLog as the name.
		buttonFirst.setTag("first");
		BootstrapButton buttonUp = (BootstrapButton) view.findViewById(R.id.buttonUp);
		buttonUp.setOnClickListener(buttonClickListener);
		buttonUp.setTag("up");
		BootstrapButton buttonNext = (BootstrapButton) view.findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(buttonClickListener);
		buttonNext.setTag("next");
		BootstrapButton buttonLast = (BootstrapButton) view.findViewById(R.id.buttonLast);
		buttonLast.setOnClickListener(buttonClickListener);
		buttonLast.setTag("last");
        
		queryButton = (BootstrapButton) view.findViewById(R.id.queryButton);
		queryButton.setOnClickListener(queryClickListener);

		isInit = true;

		return view;
	}

    @Override
    public void onStart(){
		super.onStart();
		// Later onStart calls, such as returning from the background, do not reload because the
		// flag is already cleared; "1" is the first row.
		if (isInit) {
			isInit = false;
			getSystemLog("1",mEditTextTime.getText().toString(), getGrade(),"");
        }
    }
    
	View.OnClickListener queryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The busy check runs before page is changed, so a refused click leaves the page as it
			// was.
			if (refusedWhileBusy()) {
				return;
			}
			page = 1;
			getSystemLog("1",mEditTextTime.getText().toString(), getGrade(),"");
		}
	};

	/**
	 * Linear scan; if labels were repeated, the last match would win, and an empty string comes
	 * back when nothing matches.
	 */
	private String getGrade() {
		String grade = "";
		for (int i = 0; i < list.size(); i++) {
			if (selectedGrade.equalsIgnoreCase(list.get(i).get("label").toString())) {
				grade = list.get(i).get("level").toString();
			}
		}
		return grade;
	}

	private String formatTime(int value) {
		// Pads to two digits: 7 gives "07", 12 gives "12".
		return value >= 10 ? "" + value : "0" + value;
	}

	/**
	 * Gives text such as "2/5", or an empty string when the page count is not positive.
	 */
	private String getPageCount(int page, int pageNum) {
		String pageCount = "";
		if (pageNum > 0) {
			pageCount = String.valueOf(page) + "/" + String.valueOf(pageNum);
		}
		return pageCount;
	}

	/**
	 * Ceiling division: 45 rows at 20 per page gives 45 % 20 = 5, so 2 + 1 = 3 pages; it returns
	 * -1 unless both inputs are positive.
	 */
	private int getPageNum(int listNum, int count) {
		int pageNum = -1;
		if (listNum > 0 && count > 0) {
			// 能整除时页数为商，否则多加一页
			if (count % listNum == 0) {
				pageNum = count / listNum;
			} else {
				pageNum = count / listNum + 1;
			}
		}
		return pageNum;
	}

	/**
	 * True, with the same message getSystemLog gives, while a request is still running; a page
	 * change is refused then, so the page number keeps matching the rows shown.
	 */
	private boolean refusedWhileBusy() {
		if (mSystemInfoThread != null) {
			ServiceUtil.sendMessageState(getActivity(), "info", "正在执行操作，请稍后再试。");
			return true;
		}
		return false;
	}

	/**
	 * row is the first row to fetch, counted from 1 and sent as text; name is the button tag, and
	 * only "last" makes the result go out with code 2.
	 */
	private void getSystemLog(final String row, final String date,
			final String level, final String name) {
		mProgressBar.setVisibility(View.VISIBLE);
		mEmptyTextView.setText("正在查找中,请稍后...");

		// Only one request may run at a time; a second request is turned away with a notice, not
		// queued.
		if (mSystemInfoThread != null) {
			ServiceUtil.sendMessageState(getActivity(), "info", "正在执行操作，请稍后再试。");
		} else {
			Runnable mSecurityInfoRunnable = new Runnable() {
				@Override
				public synchronized void run() {
					HashMap<String, Object> hashMaps = SystemAction.Instance
							.getSystemLog(row, date, level);

					// 防止非法激活
					if (mSystemInfoThread != null
							&& !mSystemInfoThread.isInterrupted()) {
						Message message = mUIHander.obtainMessage();
						// name must not be null; every caller passes either a tag or an empty
						// string.
						if(name.equalsIgnoreCase("last")){
							message.what = 2;
						}else{
							message.what = 1;
						}
						message.obj = hashMaps;
						mUIHander.sendMessage(message);
					}
				}
			};
			// startThread must come first, because it creates mSystemInfoHandler.
			startThread();
			mSystemInfoHandler.post(mSecurityInfoRunnable);
		}
	}

	View.OnClickListener dateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog cannot be cancelled by back or outside touches; it closes only from the
			// cancel button or a date pick.
			final DalraVexDialog2 dialog = new DalraVexDialog2(getActivity(),
					Boolean.valueOf(true));
			dialog.setCancelable(false);
			dialog.show();
			dialog.setTitle("请选择日期");

			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.zyt_layout_setting_equipment_find_equipment_popup,
					null);
			mListView = (ListView) view.findViewById(R.id.zyt_listview);
			mListView = (ListView) view.findViewById(R.id.zyt_listview);
			mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			mListView.setEmptyView(view.findViewById(R.id.zyt_empty));

			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			// Refills strings with today and the six days before it, newest first; the dialog rows
			// follow that order.
			getDate();
			for (int i = 0; i < strings.size(); i++) {
				addListViewItem(list, strings.get(i), "", "");
			}
			SystemLogAdapter adapter = new SystemLogAdapter(getActivity(), list);
			mListView.setAdapter(adapter);
			// The row whose date equals the current text is checked, so SystemLogAdapter draws it
			// ticked when the dialog opens.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (mEditTextTime.getText().toString()
						.equalsIgnoreCase(strings.get(i))) {
					mListView.setSelection(i);
					mListView.setItemChecked(i, true);
					mListView.setSelected(true);
					adapter.notifyDataSetChanged();
				}
			}

			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {
							// The chosen date goes into the text field and a query is started
							// through queryButton, which also does the busy check and returns to
							// page 1.
							dialog.dismiss();
							Map map = (Map) parent.getAdapter().getItem(position);
							mEditTextTime.setText(map.get("label").toString());
							queryButton.callOnClick();
						}
					});

			dialog.setView(view);
			dialog.setButton2(getString(R.string.app_btncancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
		}
	};

	View.OnClickListener buttonRefreshClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Position 0 reloads and position 1 clears; show branches on that position, and each
			// "image" value is an icon name.
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			addListViewItem(list, "刷新系统日志", "", "zyt_security_refresh");
			addListViewItem(list, "清除系统日志", "", "zyt_clear_log");

			View view = LayoutInflater
					.from(getActivity())
					.inflate(
							R.layout.zyt_layout_setting_equipment_find_equipment_popup,
							null);
			// The popup is 260dp wide and its height fits the two rows.
			final PopupWindow pop = new PopupWindow(view,
					ViewWorkConfig.dip2px(getActivity(), 260), ViewGroup.LayoutParams.WRAP_CONTENT,
					false);
			view.setBackgroundResource(R.color.zyt_tabContent_background);
			ListView listView = (ListView) view.findViewById(R.id.zyt_listview);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setEmptyView(view.findViewById(R.id.zyt_empty));
			SettingAdapter adapter = new SettingAdapter(getActivity(), list,
					listView);
			listView.setAdapter(adapter);

			listView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {
							pop.dismiss();
							show(position);
						}
					});

			// A background drawable together with outside touch lets a tap outside the popup close
			// it.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				// The popup opens below the button, moved 230dp to the left of its left edge.
				pop.showAsDropDown(v,
						ViewWorkConfig.dip2px(getActivity(), -230), 0);
			}
		}
	};

	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			String tag = (String)view.getTag();
			if (refusedWhileBusy()) {
				return;
			}
			// "up" and "next" only move the page by one; whether they are reachable is decided by
			// the button visibility that handleMessages sets.
			switch (tag) {
			case "first":
				page = 1;
				break;
			case "up":
				page--;
				break;
			case "next":
				page++;
				break;
			case "last":
				page = -1;
				break;
			default:
				break;
			}

			// The last-page request fetches row 1 only to learn the counts; handleMessages, code
			// 2, then asks for the real last page.
			if (page < 0) {
				getSystemLog("1", mEditTextTime.getText().toString(),getGrade(),tag);
			} else {
				// The first row of a page is (page - 1) * row_list + 1, so page 3 at 20 rows per
				// page starts at row 41.
				getSystemLog(String.valueOf((page - 1) * row_list + 1),
						mEditTextTime.getText().toString(), getGrade(),tag);
			}
		}
	};

	/**
	 * Position 0 reloads from page 1; any other position clears the log on the worker thread and
	 * sends code 4 with the Boolean result.
	 */
	public void show(int position) {
		if (position == 0) {
			if (refusedWhileBusy()) {
				return;
			}
			page = 1;
			getSystemLog("1", mEditTextTime.getText().toString(),getGrade(),"");
		} else {
			if (mSystemInfoThread != null) {
				ServiceUtil.sendMessageState(getActivity(), "info",
						"正在执行操作，请稍后再试。");
			} else {
				Runnable mClearRunnable = new Runnable() {
					@Override
					public synchronized void run() {
						boolean isClear = SystemAction.Instance
								.clearSystemLogs();

						// 防止非法激活
						if (mSystemInfoThread != null
								&& !mSystemInfoThread.isInterrupted()) {
							Message message = mUIHander.obtainMessage();
							message.what = 4;
							message.obj = isClear;
							mUIHander.sendMessage(message);
						}
					}
				};
				startThread();
				mSystemInfoHandler.post(mClearRunnable);
			}
		}
	}

	/**
	 * Seven dates in yyyy-MM-dd form, each one day before the one before it.
	 */
	private void getDate() {
		strings = new ArrayList<String>();
		String date = "";
		date = calendar.get(Calendar.YEAR) + "-"
				+ formatTime(calendar.get(Calendar.MONTH) + 1) + "-"
				+ formatTime(calendar.get(Calendar.DAY_OF_MONTH));

		strings.add(date);
		for (int i = 0; i < 6; i++) {
			date = minusOneDay(date);
			strings.add(date);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public String minusOneDay(String dateText) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = new Date();
			long dif = df.parse(dateText).getTime() - 1000 * 60 * 60 * 24;
			date.setTime(dif);
		} catch (ParseException e) {
		}
		return df.format(date);
	}

	/**
	 * Each row is a map with "label", "level" and "image" keys; the adapters bind "label".
	 */
	private void addListViewItem(List<HashMap<String, Object>> lst,
			String label, String level, String image) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("label", label);
		map.put("level", level);
		map.put("image", image);
		lst.add(map);
	}

	/**
	 * Shared by all three adapters, each filling only the views its own row layout has.
	 */
	static class ViewHolder {
		TextView label;
		TextView time;
		TextView info;
		CheckedTextView labels;
		ImageView image;
		boolean isSelete;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping queued UI messages keeps handleMessages from touching views after the fragment
		// is destroyed.
		mUIHander.removeCallbacksAndMessages(null);
		if (mSystemInfoThread != null) {
			mSystemInfoThread.getLooper().quit();
			mSystemInfoThread.interrupt();
			mSystemInfoThread = null;
		}
		if (list != null) {
			list.clear();
		}
		if(strings != null){
			strings.clear();
		}
	}

	/**
	 * Date rows for the dialog; the checked state is read from the fragment's mListView, not from
	 * a list passed in.
	 */
	public class SystemLogAdapter extends BaseAdapter {
		Context context;
		List<HashMap<String, Object>> list;

		public SystemLogAdapter(Context context,
				List<HashMap<String, Object>> list) {
			super();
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

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_item_singlechecked, null);
				holder = new ViewHolder();

				holder.labels = (CheckedTextView) convertView
						.findViewById(R.id.label);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.labels.setText(list.get(position).get("label").toString());
			// In single-choice mode the checked positions array is true only for the picked row.
			if (mListView.getCheckedItemPositions().get(position))
				holder.labels.setChecked(true);
			else
				holder.labels.setChecked(false);
			return convertView;
		}
	}

	/**
	 * The rows of the reload and clear popup; the icon resource is looked up by the name stored
	 * under "image".
	 */
	public class SettingAdapter extends BaseAdapter {
		Context context;
		ListView mListView;
		List<HashMap<String, Object>> list;

		public SettingAdapter(Context context,
				List<HashMap<String, Object>> list, ListView mListView) {
			super();
			this.list = list;
			this.context = context;
			this.mListView = mListView;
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
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_info_item, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.image.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(list.get(position).get("label").toString());
			holder.image
					.setImageResource(IconUtil.get_ImageRSID(context, String
							.valueOf(list.get(position).get("image"))));
			// The checked row gets the pressed color and every other row gets the normal selector,
			// so recycled rows do not keep a stale background.
			if (mListView.getCheckedItemPositions().get(position))
				convertView
						.setBackgroundResource(R.color.zyt_tabText_click);
			else
				convertView
						.setBackgroundResource(R.drawable.zyt_list_selector_background);
			return convertView;
		}
	}

	/**
	 * Log rows; each map must have non-null "level", "label", "datetime" and "info" values, since
	 * each one is turned into text.
	 */
	class SystemLogInfoAdapter extends BaseAdapter {

		Context context;
		List<HashMap<String, Object>> list;

		SystemLogInfoAdapter(Context context,
				List<HashMap<String, Object>> mSynchronousList) {
			super();
			this.context = context;
			this.list = mSynchronousList;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_home_security_log_item, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.info = (TextView) convertView.findViewById(R.id.info);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The row color is chosen from the level each time a row is bound: red
			// for ERROR or FATAL, yellow for WARN, green for DEBUG.
			if (list.get(position).get("level").toString()
					.equalsIgnoreCase("ERROR")
					|| list.get(position).get("level").toString()
							.equalsIgnoreCase("FATAL")) {
				holder.info.setBackgroundColor(Color.RED);
				holder.time.setBackgroundColor(Color.RED);
				holder.label.setBackgroundColor(Color.RED);
			} else if (list.get(position).get("level").toString()
					.equalsIgnoreCase("WARN")) {
				holder.info.setBackgroundColor(Color.YELLOW);
				holder.time.setBackgroundColor(Color.YELLOW);
				holder.label.setBackgroundColor(Color.YELLOW);
			} else if (list.get(position).get("level").toString()
					.equalsIgnoreCase("DEBUG")) {
				holder.info.setBackgroundColor(Color.GREEN);
				holder.time.setBackgroundColor(Color.GREEN);
				holder.label.setBackgroundColor(Color.GREEN);
			} else {
				holder.info.setBackgroundColor(Color.TRANSPARENT);
				holder.time.setBackgroundColor(Color.TRANSPARENT);
				holder.label.setBackgroundColor(Color.TRANSPARENT);
			}
			holder.label.setText(list.get(position).get("label").toString());
			holder.time.setText(list.get(position).get("datetime").toString());
			holder.info.setText(list.get(position).get("info").toString());
			return convertView;
		}
	}

	@Override
	public void onActive(boolean isUpdate) {

	}

	@Override
	protected void handleMessages(Message msg) {
		// Stopping the thread first clears the busy flag, which the follow-up requests in codes 2
		// and 4 need or they would be refused.
		stopThread();
		// 获取系统日志
		if (msg.what == 1) {
			mProgressBar.setVisibility(View.GONE);
			// An empty map leaves the paging buttons as they were and ends with an empty list.
			HashMap<String, Object> hashMaps = (HashMap<String, Object>) msg.obj;
			List<HashMap<String, Object>> logs = new ArrayList<HashMap<String, Object>>();
			if (hashMaps.size() > 0) {
				row_count = (int) hashMaps.get("row_count");
				row_list = (int) hashMaps.get("row_list");
				// 根据总页数和当前页设置翻页按钮的显示状态
				int pageNum = getPageNum(row_list, row_count);
				// Visibility by case: one page hides all four buttons; page 1 of several shows
				// next and last; a middle page shows all four; the final page shows first and up;
				// page -1 is the resolved last page.
				if (pageNum > 0) {
					if (pageNum == 1) {
						mFirstBtnLayout.setVisibility(View.GONE);
						mUpBtnLayout.setVisibility(View.GONE);
						mNextBtnLayout.setVisibility(View.GONE);
						mLastBtnLayout.setVisibility(View.GONE);
						pageCountTextView.setVisibility(View.VISIBLE);
					} else if (pageNum > 1 && page == 1) {
						mFirstBtnLayout.setVisibility(View.GONE);
						mUpBtnLayout.setVisibility(View.GONE);
						mNextBtnLayout.setVisibility(View.VISIBLE);
						mLastBtnLayout.setVisibility(View.VISIBLE);
						pageCountTextView.setVisibility(View.VISIBLE);
					} else if (pageNum > 1 && page > 1 && page < pageNum) {
						mFirstBtnLayout.setVisibility(View.VISIBLE);
						mUpBtnLayout.setVisibility(View.VISIBLE);
						mNextBtnLayout.setVisibility(View.VISIBLE);
						mLastBtnLayout.setVisibility(View.VISIBLE);
						pageCountTextView.setVisibility(View.VISIBLE);
					} else if (pageNum > 1 && page > 1 && page == pageNum) {
						mFirstBtnLayout.setVisibility(View.VISIBLE);
						mUpBtnLayout.setVisibility(View.VISIBLE);
						mNextBtnLayout.setVisibility(View.GONE);
						mLastBtnLayout.setVisibility(View.GONE);
						pageCountTextView.setVisibility(View.VISIBLE);
					} else if (pageNum > 1 && page < 0) {
						// Reached when the second request of a last-page fetch returns, since code
						// 2 set page back to -1.
						page = pageNum;
						mFirstBtnLayout.setVisibility(View.VISIBLE);
						mUpBtnLayout.setVisibility(View.VISIBLE);
						mNextBtnLayout.setVisibility(View.GONE);
						mLastBtnLayout.setVisibility(View.GONE);
						pageCountTextView.setVisibility(View.VISIBLE);
					}
					pageCountTextView.setText(getPageCount(page, pageNum));
				}
				if (hashMaps.containsKey("log")) {
					logs = (List<HashMap<String, Object>>) hashMaps.get("log");
				}

			}
			// A new adapter is made for each result; once the load finishes, the empty view shows
			// the no-content text in place of the searching message.
			if (!TextUtils.isEmpty(logs.toString())) {
				mSystemLogInfoAdapter = new SystemLogInfoAdapter(getActivity(),
						logs);
				mSystemLogListView.setAdapter(mSystemLogInfoAdapter);
				mEmptyTextView.setText(R.string.app_no_content);
			}
		}
		else if(msg.what == 2){
			// First reply to a last-page request, used only for the counts: 45 rows at 20 per page
			// gives page 3, which starts at row 41.
			HashMap<String, Object> hashMaps = (HashMap<String, Object>) msg.obj;
			if (hashMaps != null && hashMaps.size() > 0) {
				row_count = (int) hashMaps.get("row_count");
				row_list = (int) hashMaps.get("row_list");
				int pageNum = getPageNum(row_list, row_count);
				if (pageNum > 0 &&  page < 0) {
					page = pageNum;
					getSystemLog(String.valueOf((page - 1) * row_list + 1),mEditTextTime.getText().toString(), getGrade(),"");
                    // Set back to -1 so that the code 1 branch knows this reply is the last page
                    // and fixes page to pageNum.
                    page = -1;
				}
			}
		}
		// 清除系统日志
		else if (msg.what == 4) {
			// The Boolean from clearSystemLogs is unboxed; after a successful clear the log is
			// reloaded from page 1.
			boolean isOk = (boolean) msg.obj;
			if (isOk) {
				ServiceUtil.sendMessageState(getActivity(), "info", "清除系统日志成功。");
				page = 1;
				getSystemLog("1", mEditTextTime.getText().toString(), getGrade(),"");
			} else
				ServiceUtil.sendMessageState(getActivity(), "info", "清除系统日志失败。");
		}
	}
}
