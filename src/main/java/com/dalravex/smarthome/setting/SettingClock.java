/*
 * Screen for creating or editing one timer record: trigger times, either a weekday repeat set or
 * dated one-off times, an enabled flag and, for equipment timers, the control command each time
 * sends. onCreate reads the arguments that select add or edit mode and the timer kind. onStart
 * then either builds an empty record locally or loads the existing one on a background
 * HandlerThread, whose result comes back as message 2 to handleMessages and is rendered by
 * showClockContent. Rows in timeList mirror the record's linked DCClockItem list by position, so
 * every add, edit and delete updates both. Saving runs on a fresh HandlerThread and reports back
 * as message 4; on success the fragment pops itself and sends a refresh broadcast.
 */
package com.dalravex.smarthome.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCClockEquipment;
import com.solrono.assistance.DCClockItem;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.SCControlEquipment;
import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeWrap;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.AlertDialogUtil;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.EquipmentClockAction;
import com.dalravex.smarthome.equipment.setting.AbstractEquipmentSettingFragment;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.DalraVexDialog2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class SettingClock extends AbstractSettingFragment {
	private ListView mListView;
	/**
	 * Background worker for the load and save calls. startThread replaces it and stopThread tears
	 * it down; when it is null or interrupted, the worker runnables do not post their results.
	 */
	private HandlerThread mCloseClockThread;
	private Handler mCloseClockHander;
	/** 开关 */
	private ImageView imageButtonStart;
	/** 设置重复时间 */
	private TextView startweeksTextView;
	/**
	 * Row index last tapped in the list, -1 until a row is tapped; the edit path of the time
	 * dialog walks the item list this many steps.
	 */
	private int mSelectPosition = -1;
	/**
	 * Re-entry guard shared by the time dialog's OK handler and the delete button, so a double tap
	 * cannot run either twice; every early return resets it.
	 */
	private boolean isRun = false;
	/**
	 * True when the timer repeats on weekdays and times are plain HH:mm. False when the repeat set
	 * is empty; then each time carries a yyyy-MM-dd date and the dialog adds a DatePicker.
	 */
	private Boolean mIsWeek = true;
	private ConfigManager mConfigManager;
	/**
	 * Control command the edited time item will send. It is loaded from an existing item,
	 * defaulted in InitOperButton, and replaced whenever the operation button reports a change.
	 */
	private ControlXML mAttr;
	/**
	 * Flag plus the last-seen hour and minute, used by the TimePicker listener in showTimeDialog
	 * to tell an hour change from a minute change.
	 */
	private Boolean mOnIsChanage = true;
	private int mOldMinute;
	private int mOldHour;
	/**
	 * Chosen once in onCreate from the "clock" argument: "1" (any case) means edit an existing
	 * timer, anything else means add.
	 */
	private EquipmentClockOperType mEquipmentClockOperType;
	private enum EquipmentClockOperType{
		/*添加*/
		add,
		/*编辑*/
		edit,
	};
	
	/**
	 * Set from the mType argument; any value other than 0, 1 or 2 leaves it null.
	 */
	private EquipmentClockType mEquipmentClockType;
	private enum EquipmentClockType{
		/*电器定时器*/
		equipmentclock,
		/*安全定时器*/
		securityclock,
		/*场景定时器*/
		senceclock,
	};
	
	/**
	 * Position in this array is the weekday number: 0 is the "never" entry and 1 to 7 are Monday
	 * to Sunday. The comma-separated numbers read from the record's weeks are used directly as
	 * list positions.
	 */
	private static CharSequence[] cnNumbers = {"永不","星期一", "星期二", "星期三", "星期四", "星期五","星期六", "星期日"};
	/**
	 * Text from the clockInfo argument, appended to the info label in onCreateView.
	 */
	private String clockInfos;
	/** 新增定时按钮*/
	private BootstrapButton mButtonAddTime;
	/** 保存定时按钮*/
	private BootstrapButton mButtonSave;
	private TextView mTextViewLabel;
	/** 返回*/
	private BootstrapButton mBackButton;
	/** 名称、标签  */
	private String mEqName;
	private String mEqLabel;
	/**定时的电器操作状态*/
	private View mOperButton;
	/**定时的电器*/
	private DCEquipment mEquipment;
	
	/** 定时电器列表对象 */
	private DCClockEquipment mClockEquipment;
	
	/**
	 * One map per time row, with keys "label" and "time". Row n always shows the n-th DCClockItem
	 * of mClockEquipment, and the time text includes the date when mIsWeek is false.
	 */
	private List<HashMap<String, Object>> timeList;
	private SettingListAdapter mSettingListAdapter;
	/**
	 * Pickers of the open time dialog. The date picker exists only in date mode, and both are
	 * cleared when the dialog closes through OK or cancel.
	 */
	private DatePicker mDatePicker;
	private TimePicker mTimePicker;

	/**
	 * Set by onCreateView and consumed by onStart, so the record is loaded or built once per
	 * created view rather than on every start.
	 */
	private boolean isInit = false;
	/** type 0:电器定时 1:安全定时 2:场景定时*/
	int mType;
	
	/**
	 * Reads the fragment arguments. For example, mType 1 with clock "1" gives a security timer
	 * opened for editing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		mEqName = bundle.getString("name");
		mType = bundle.getInt("mType");
		switch(mType){
		case 0:
			mEquipmentClockType = EquipmentClockType.equipmentclock;
			break;
		case 1:
			mEquipmentClockType = EquipmentClockType.securityclock;
			break;
		case 2:
			mEquipmentClockType = EquipmentClockType.senceclock;
			break;
		}
		timeList = new ArrayList<HashMap<String, Object>>();
		mEqLabel = bundle.getString("label");
		String clock = bundle.getString("clock");
		if(clock.equalsIgnoreCase("1")){
			mEquipmentClockOperType = EquipmentClockOperType.edit;
		}else{
			mEquipmentClockOperType = EquipmentClockOperType.add;
		}
		clockInfos = bundle.getString("clockInfo");
	}

	/**
	 * Inflates the layout and wires the buttons. The list stays empty until onStart has loaded or
	 * built the record, because showClockContent is what creates and attaches the adapter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_setting_clock2, container, false);
		mTextViewLabel = (TextView) view.findViewById(R.id.sub_title);
		mTextViewLabel.setText(mEqLabel);
		mBackButton = (BootstrapButton)view.findViewById(R.id.buttonBack);
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(buttonBackClickListener);
		mBackButton.setVisibility(View.VISIBLE);
		
		TextView lblClockInfo = (TextView) view.findViewById(R.id.lblClockInfo);
		// append keeps any text the layout already has in this label and adds clockInfos after it.
		lblClockInfo.append(clockInfos);
		startweeksTextView = (TextView) view.findViewById(R.id.equipment_clock_startweeks);
		imageButtonStart = (ImageView) view.findViewById(R.id.startImage);
		imageButtonSetTime = (ImageView) view.findViewById(R.id.setTimeBtn);
		imageButtonStart.setOnClickListener(startEqtclickListener);
		imageButtonSetTime.setOnClickListener(onWeekClickListener);
		
		mListView = (ListView) view.findViewById(R.id.listView);
		// Single-choice mode lets the adapter read getCheckedItemPositions to highlight the tapped
		// row.
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mButtonAddTime  = (BootstrapButton) view.findViewById(R.id.buttonAddTime);
		mButtonAddTime.setOnClickListener(onAddTimeClickListener);
		mButtonSave = (BootstrapButton) view.findViewById(R.id.buttonSave);
		mButtonSave.setOnClickListener(onSaveTimeClickListener);
		isInit = true;
		return view;
	}
	
	/**
	 * Back leaves without a refresh broadcast, so changes made to the local record since the last
	 * save are not sent.
	 */
	View.OnClickListener buttonBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			popBackFragmentRefresh(false);
		}
	};
	
	/**
	 * Closes this screen. When isRefresh is true it broadcasts first: an edited timer sends the
	 * clock-info action with mType, an added equipment timer sends the equipment unclock refresh,
	 * and any other added timer sends the general unclock action.
	 */
	private void popBackFragmentRefresh(boolean isRefresh){
		if(isRefresh){
			if(mEquipmentClockOperType == EquipmentClockOperType.edit){
				Intent intent = new Intent("dalravex.setting.clock.info");
				intent.putExtra("mType", mType);
				getActivity().sendBroadcast(intent);
			}else{
				if(mEquipmentClockType == EquipmentClockType.equipmentclock && 
						mEquipmentClockOperType == EquipmentClockOperType.add){
					/*无定时配置刷新*/
					Intent intent = new Intent("dalravex.setting.equipment.unclock.refresh");
					getActivity().sendBroadcast(intent);
				}else{
					/*无定时配置刷新*/
					Intent intent = new Intent("dalravex.setting.unclock.info");
					getActivity().sendBroadcast(intent);
				}
			}
		}
		// popBackStackImmediate pops synchronously, so the screen is already gone when this method
		// returns.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		fm.popBackStackImmediate();
	}
	
	/**
	 * Refuses to save a record with no time items; otherwise runs the edit or add call off the UI
	 * thread.
	 */
	View.OnClickListener onSaveTimeClickListener = new View.OnClickListener() {

		@Override
		public synchronized void onClick(View v) {
			if(mClockEquipment.getFirstTimeaction().empty()){
				String notice = "请设置时间!";
				ServiceUtil.sendMessageState(getActivity(),"info", notice);
			}else{
				  Runnable mSaveClockRunnable = new Runnable(){
				    	
				    	public void run() {
				    		
				    		Boolean isOK = false;
				    		// Edit passes the record object itself. Add passes it serialised to
				    		// XML and counts any non-empty returned id as success.
				    		if(mEquipmentClockOperType == EquipmentClockOperType.edit){
				    			isOK = EquipmentClockAction.Instance.EditClockEquipment(mClockEquipment);
				    		}else if(mEquipmentClockOperType == EquipmentClockOperType.add){
				    			String clockID = EquipmentClockAction.Instance.addClockEquipment(BindingUtils.builderClockEquipmentToXML(mClockEquipment));
				    			if(clockID != null && clockID.length() > 0){
				    				isOK = true;
				    			}
				    		}
				    		
				    		// The result is posted as message 4 only while a worker is still
				    		// registered and not interrupted; after stopThread, for example from
				    		// onDestroy, it is dropped.
				    		if(mCloseClockThread != null){
				    			if(!mCloseClockThread.isInterrupted()){
				    				Message message = mUIHander.obtainMessage();
									message.obj = isOK;
									message.what = 4;
									mUIHander.sendMessage(message);
				    			}
				    		}
				    	}
				    };
					
					
					
					 // Each save creates a new HandlerThread. The load or save result handled in
					 // handleMessages, or the next startThread, is what stops it.
					 startThread();
					 // mCloseClockHander belongs to the thread that startThread just created, so
					 // the post must follow that call.
					 mCloseClockHander.post(mSaveClockRunnable);
			}
		}
	};
	
	/**
	 * Opens the time dialog for a new row, seeded with the current time; index -1 marks add mode.
	 * At 9:05 the string is "9:5", which week mode parses as hour 9, minute 5. Date mode finds no
	 * space in it and falls back to the current date and time.
	 */
	View.OnClickListener onAddTimeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Calendar cal = Calendar.getInstance();
        	String timeString = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);
        	showTimeDialog(timeString.trim(), -1);
		}
	};
	
	/**
	 * OK handler for the time dialog. The dialog tag holds the index passed to showTimeDialog: a
	 * negative value adds a new item, anything else edits the item at mSelectPosition.
	 */
	DialogInterface.OnClickListener onOkTimeAddListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (!isRun) {
				isRun = true;
				DalraVexDialog2 alertDialog = (DalraVexDialog2) dialog;
				int index = Integer.parseInt(alertDialog.getTag().toString());
				// Hour and minute are zero-padded, so 7 and 5 become "07:05".
				String hour = mTimePicker.getCurrentHour().toString();
				if(hour.length()<2){
					hour = "0"+hour;
				}
				String minute = mTimePicker.getCurrentMinute().toString();
				if(minute.length()<2){
					minute = "0"+minute;
				}
				String timeValue = hour + ":" + minute;
				String showValue = timeValue;
				Boolean is_Repeat_date = false;
				String date = "";
				// Date mode also reads the DatePicker, whose month is zero-based, hence the +1.
				// The row shows "yyyy-MM-dd HH:mm", while the item stores date and time
				// separately.
				if(!mIsWeek){
					String _month = String.valueOf((mDatePicker.getMonth()+1));
					if(_month.length()<2){
						_month = "0"+_month;
					}
					String _day = String.valueOf(mDatePicker.getDayOfMonth());
					if(_day.length()<2){
						_day = "0"+_day;
					}
					date = mDatePicker.getYear()+"-"+_month+"-"+_day;
					showValue = date + " " + showValue;
				}
				
				// Add path: rejects a time whose time and date both match an existing item,
				// compared case-insensitively.
				if (index < 0) {
					
					DCClockItem s_item = mClockEquipment.getFirstTimeaction();
					String _date = "";
					String _time = "";
					while(!s_item.empty()){
						_date = s_item.getDate();
						_time = s_item.getTime();
						if(timeValue.equalsIgnoreCase(_time) &&
							date.equalsIgnoreCase(_date)){
							is_Repeat_date = true;
							break;
						}
						s_item = s_item.next();
					}
					
					if(is_Repeat_date){
						ServiceUtil.sendMessageState(getActivity(),"error", getString(R.string.equipment_clock_repeat_date));
						isRun = false;
						return;
					}
					
					// The new item's name is its 1-based position. The delete handler renumbers
					// names after each removal, so this name does not collide with an existing
					// one.
					DCClockItem item = new DCClockItem();
					item.setName(String.valueOf(timeList.size() + 1));
					item.setDate(date);
					item.setTime(timeValue);
					// Only equipment timers have mEquipment set, and they need a non-empty control
					// command before a time is accepted.
					if(mEquipment != null){
						if(mAttr == null || mAttr.empty()){
							ServiceUtil.sendMessageState(getActivity(),"error", getString(R.string.equipment_clock_no_status));
							isRun = false;
							return;
						}
						item.setControlNodeXML(mAttr);
					}
					mClockEquipment.addTimeaction(item);
					// The row is appended right after the item, so both lists keep the same order.
					addListViewItem(timeList,getString(R.string.equipment_clock_time_info),showValue);
					mSettingListAdapter.notifyDataSetChanged();
				} else {
					/*获取编辑数据对象*/
					DCClockItem f_item = mClockEquipment.getFirstTimeaction();
					// Edit path: walks the linked list mSelectPosition steps to reach the item
					// being changed, the same position the row list uses.
					int offset = mSelectPosition;
					DCClockItem item = f_item;
					for(int i=0;i<offset;i++){
						item = item.next();
					}
					
					/*判断时间是否重复*/
					/*定时器时间重复提示错误，返回*/
	    			DCClockItem s_item = mClockEquipment.getFirstTimeaction();
					String _date = "";
					String _time = "";
					while(!s_item.empty()){
						_date = s_item.getDate();
						_time = s_item.getTime();
						// An item whose time and date equal the edited item's current values is
						// not counted, so re-saving a row unchanged passes; any other match
						// rejects the change.
						if(timeValue.equalsIgnoreCase(_time) &&
							date.equalsIgnoreCase(_date)){
							if(!_time.equalsIgnoreCase(item.getTime()) ||
									!_date.equalsIgnoreCase(item.getDate())){
								is_Repeat_date = true;
								break;
							}
						}
						s_item = s_item.next();
					}
	    			
	    			if(is_Repeat_date){
	    				ServiceUtil.sendMessageState(getActivity(),"error", getString(R.string.equipment_clock_repeat_date));
						isRun = false;
						return;
	    			}
	    			
					if (mEquipment != null) {
						if (mAttr == null || mAttr.empty()) {
							ServiceUtil.sendMessageState(getActivity(),"error", getString(R.string.equipment_clock_no_status));
							isRun = false;
							return;
						}
						item.setControlNodeXML(mAttr);
					}
					// The model item and the row map are updated in place; the row keeps its
					// label.
					item.setDate(date);
					item.setTime(timeValue);
					HashMap<String, Object> map = timeList.get(offset);
					map.put("time", showValue);
					mSettingListAdapter.notifyDataSetChanged();
				}
				// Reached only after a successful add or edit. The early returns above leave the
				// dialog open, so the user can correct the value.
				mDatePicker = null;
				mTimePicker = null;
				alertDialog.dismiss();
				AlertDialogUtil.setClose(dialog);
				isRun = false;
			}
		}
	};
	
	/**
	 * A row tap records the position for the OK handler and reopens the time dialog seeded with
	 * the row's displayed text, which is "HH:mm" or "yyyy-MM-dd HH:mm" depending on the mode.
	 */
	AdapterView.OnItemClickListener onClockEquipmentItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);
			mSelectPosition = position;
			/*获取编辑数据对象*/
			DCClockItem f_item = mClockEquipment.getFirstTimeaction();
			int offset = mSelectPosition;
			DCClockItem item = f_item;
			for(int i=0;i<offset;i++){
				item = item.next();
			}
			
			String tiemValue = (String)map.get("time");
			showTimeDialog(tiemValue.trim(), offset);
		}
	};
	
	private ImageView imageButtonSetTime;
	/**
	 * Toggles the record's enabled flag and swaps the checkbox image to match; the change reaches
	 * the server only on save.
	 */
	View.OnClickListener startEqtclickListener = new View.OnClickListener() {

		@Override
		public synchronized void onClick(View v) {
			
			boolean isChecked = mClockEquipment.getEnable();
			if(!isChecked){
				imageButtonStart.setImageResource(R.drawable.guide_gw_list_checked);
			}else{
				imageButtonStart.setImageResource(R.drawable.guide_gw_list_unchecked);
			}
			mClockEquipment.setEnable(!isChecked);
		}
	};

	/**
	 * 设置重复时间
	 */
	View.OnClickListener onWeekClickListener = new View.OnClickListener() {
		
		// Shows cnNumbers as a multi-choice list in a dialog and pre-checks the stored weekday
		// numbers. For example, weeks "1,3" checks Monday and Wednesday, and an empty value checks
		// the "never" entry.
		@Override
		public void onClick(View v) {
			DalraVexDialog2 alertDialog = new DalraVexDialog2(getActivity());
			alertDialog.setCancelable(false);
			alertDialog.show();
			String weeksvalue = mClockEquipment.getWeeks();
			ListView weekListView = new ListView(
					getActivity());
			weekListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			weekListView.setAdapter(new ArrayAdapter(getActivity(),
					android.R.layout.select_dialog_multichoice, cnNumbers));
			if (!TextUtils.isEmpty(weeksvalue)) {
				String[] weeksvalues = weeksvalue.split(",");
				for (int i = 0; i < weeksvalues.length; i++) {
					weekListView.setItemChecked(Integer.parseInt(weeksvalues[i]), true);
				}
			}else{
				weekListView.setItemChecked(0, true);
			}
			weekListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						// Keeps "never" and the weekdays mutually exclusive with at least one
						// entry checked. Unchecking the last entry re-checks "never", checking
						// "never" clears all days, and clicking any day clears "never".
						int count = ((AbsListView)parent).getCheckedItemCount();
						if(count == 0){
							((AbsListView)parent).setItemChecked(0, true);
						}else if(count > 1){
							if(position == 0){
								
								if(((AbsListView)parent).getCheckedItemPositions().get(0)){
									for(int i = 1; i < cnNumbers.length;i++){
										((AbsListView)parent).setItemChecked(i, false);
									}
								}else{
									((AbsListView)parent).setItemChecked(0, false);
								}
							}else{
								((AbsListView)parent).setItemChecked(0, false);
							}
						}
				}
				
			});
			alertDialog.setTitle(R.string.equipment_clock_optionrepeat);
			alertDialog.setIcon(R.drawable.zyt_system_time_setting);
			alertDialog.setButton(getActivity().getResources().getString(
					R.string.app_btnok), onOkWeeksListener);
			alertDialog.setButton2(getActivity().getResources().getString(
					R.string.app_btncancel), onCancelListener);
			alertDialog.setView(weekListView);
		}
	};
	
	DialogInterface.OnClickListener onCancelListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			mDatePicker = null;
			mTimePicker = null;
			dialog.dismiss();
			AlertDialogUtil.setClose(dialog);
		}
	};
	
	@SuppressLint("SimpleDateFormat")
	DialogInterface.OnClickListener onOkWeeksListener = new DialogInterface.OnClickListener() {

		@Override
		@SuppressLint("SimpleDateFormat")
		public void onClick(DialogInterface dialog, int which) {
			DalraVexDialog2 weknumdialog = (DalraVexDialog2) dialog;
			ListView weeksList = weknumdialog.getListView();
			String weeks = "";
			// Starts at 1 so "永不" never goes into the weeks string. The result is day names joined
			// by "," (for example "星期一,星期三"), which weekNumbers converts before storing.
			for (int i = 1; i < weeksList.getAdapter().getCount(); i++) {
				if (weeksList.getCheckedItemPositions().get(i)) {
					weeks += weeksList.getAdapter().getItem(i).toString() + ",";
				}
			}
			
			// With at least one day checked, seven checked entries display "每天". Otherwise the day
			// names lose their "星期" prefix and are joined with "、" under a single prefix, so
			// "星期二,星期五" shows as "星期二、五".
			if(!TextUtils.isEmpty(weeks)){
				weeks = TextUtils.substring(weeks, 0, weeks.length()-1);
				String _show_week = "";
				if(weeksList.getCheckItemIds().length == 7){
					_show_week = "每天";
				}else if(weeksList.getCheckItemIds().length == 0){
					_show_week = "永不";
				}else{
					String show_weeks = weeks;
					show_weeks = show_weeks.replace("星期", "").trim();
					show_weeks = show_weeks.replace(",", "、");
					_show_week = "星期"+show_weeks;  
				}
				startweeksTextView.setText(Html.fromHtml("<font size='18' color='red'>"+_show_week+"</font>"));
				// The record stores the numeric form that weekNumbers converts from the day names.
				mClockEquipment.setWeeks(BindingUtils.weekNumbers(weeks));
				/*将时间调整回正确的值*/
				if(!mIsWeek){
					if(timeList.size()>0){
						HashMap<String, Object> map = timeList.get(0);
						DCClockItem f_item = weekChanage();
						Date time = new Date();
						int minute = BindingUtils.converMinuteTimeValue(time.getMinutes());
						time.setMinutes(minute);
						SimpleDateFormat hhFormat = new SimpleDateFormat("HH:mm");
						map.put("time", hhFormat.format(time));
						if(!f_item.empty()){
							f_item.setDate("");
							f_item.setTime(hhFormat.format(time));
						}
						mSettingListAdapter.notifyDataSetChanged();
					}
				}
				// Set after the check above, because that check compares against the previous
				// mode.
				mIsWeek = true;
			}else{
				// No day checked means no repeat, so the record moves to dated one-off times.
				mClockEquipment.setWeeks("");
				startweeksTextView.setText(Html.fromHtml("<font size='18' color='red'>永不</font>"));
				/*将时间调整回正确的值*/
				if(mIsWeek){
					if(timeList.size()>0){
						HashMap<String, Object> map = timeList.get(0);
						DCClockItem f_item = weekChanage();
						Date time = new Date();
						int minute = BindingUtils.converMinuteTimeValue(time.getMinutes());
						time.setMinutes(minute);
						SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
						SimpleDateFormat hhFormat = new SimpleDateFormat("HH:mm");
						map.put("time", dateTimeFormat.format(time) + " " + hhFormat.format(time));
						if(!f_item.empty()){
							f_item.setDate(dateTimeFormat.format(time));
							f_item.setTime(hhFormat.format(time));
						}
						mSettingListAdapter.notifyDataSetChanged();
					}
				}
				mIsWeek = false;
			}
			dialog.dismiss();
			AlertDialogUtil.setClose(dialog);
				
		}
	};
	
	/**
	 * Quits any previous worker before starting a new one, then binds mCloseClockHander to the new
	 * thread's looper. getLooper waits until the thread has prepared that looper.
	 */
	private void startThread(){
		if(mCloseClockThread != null){
			mCloseClockThread.quit();
		}
		mCloseClockThread = new HandlerThread("DalraVex.Close.Clock");
		mCloseClockThread.start();
		mCloseClockHander = new Handler(mCloseClockThread.getLooper());

	}
	
	/**
	 * Quits the worker's looper, interrupts the thread and clears the field. A clear field is what
	 * makes a still-running runnable skip posting its result.
	 */
	private void stopThread(){
		if(mCloseClockThread != null){
			mCloseClockThread.getLooper().quit();
			mCloseClockThread.quit();
			mCloseClockThread.interrupt();
			mCloseClockThread = null;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(isInit){
			isInit = false;
			if(mEquipmentClockOperType == EquipmentClockOperType.add){
				initAddEquipmentClock();
			}else{
				getEquipmentClock(mEqName);
			}
		}
	}
	
	/**
	 * 显示定时时间设置对话框
	 */
	private void showTimeDialog(String timeValue, int index) {
		DalraVexDialog2 alertDialog = new DalraVexDialog2(getActivity());
		// The index tag lets the OK handler tell add (-1) from edit.
		alertDialog.setTag(index);
		alertDialog.setCancelable(false);
		alertDialog.show();
		alertDialog.setTitle(R.string.equipment_clock_time_info);
		alertDialog.setIcon(R.drawable.zyt_system_time_setting);
		
		mTimePicker = new TimePicker(getActivity());
		mTimePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		mTimePicker.setIs24HourView(true);
		
		Calendar cal = Calendar.getInstance();
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		int currentMinute = cal.get(Calendar.MINUTE);
		int currentYear = cal.get(Calendar.YEAR);
		int currentMonth = cal.get(Calendar.MONTH) + 1;
		int currentDay = cal.get(Calendar.DAY_OF_MONTH);
		
		// Week mode expects timeValue as "hour:minute". Date mode expects "yyyy-MM-dd HH:mm" and
		// keeps the current date or time for any part it cannot split.
		if(mIsWeek){
			currentHour = Integer.parseInt(timeValue.substring(0,timeValue.indexOf(":")));
			currentMinute = Integer.parseInt(timeValue.substring(timeValue.indexOf(":")+1,timeValue.length()));
		}else{
			String[] values = timeValue.split(" ");
			if(values.length > 1){
				/*确定日期显示值*/
				String[] dates = values[0].trim().split("-");
				if(dates.length == 3){
					currentYear = Integer.parseInt(dates[0]);
					currentMonth = Integer.parseInt(dates[1]);
					currentDay = Integer.parseInt(dates[2]);
				}
				
				/*确定时间显示值*/
				String date_time = values[1].trim();
				if(!TextUtils.isEmpty(date_time)){
					currentHour = Integer.parseInt(date_time.substring(0,date_time.indexOf(":")));
					currentMinute = Integer.parseInt(date_time.substring(date_time.indexOf(":")+1,date_time.length()));
				}
			}
		}
		
		mTimePicker.setCurrentHour(currentHour);
		mTimePicker.setCurrentMinute(currentMinute);
		// The starting values seed the comparison made by the change listener below.
		mOldMinute = mTimePicker.getCurrentMinute();
		mOldHour =  mTimePicker.getCurrentHour();
		
		// An hour change is recorded and keeps the flag set. A callback with the same hour clears
		// the flag and, if the minute differs from mOldMinute, re-applies that minute. The next
		// callback while the flag is clear only stores the minute in mOldMinute and sets the flag
		// again.
		mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() { 
			@Override 
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) { 
				Log.i("time_changed", hourOfDay+" "+minute);
				if(mOnIsChanage){
					if(mOldHour != hourOfDay){
						mOldHour = hourOfDay;
						mOnIsChanage = true;
					}else{
						mOnIsChanage = false;
						if(mOldMinute != minute){
							Log.i("time_changed2", hourOfDay+" "+minute);
							view.setCurrentMinute(minute);
						}
					}
				}else{
					mOnIsChanage = true;
					mOldMinute = minute; 
				}
			} 
		});
		
		LinearLayout dialogView = new LinearLayout(getActivity());
		dialogView.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams dialog_layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialogView.setLayoutParams(dialog_layout);
		dialogView.setGravity(Gravity.CENTER);
		
		if(!mIsWeek){
			LinearLayout dateViewLayout = new LinearLayout(getActivity());
			dateViewLayout.setOrientation(LinearLayout.HORIZONTAL);
			mDatePicker = new DatePicker(getActivity());
			mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
			// The picker takes a zero-based month, so the one-based currentMonth is shifted back.
			mDatePicker.init(currentYear, currentMonth-1, currentDay, new DatePicker.OnDateChangedListener() {
				
				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
				}
			});
			
			dateViewLayout.addView(mDatePicker);
			dateViewLayout.addView(mTimePicker);
			// Equipment timers also show the operation button. When editing, mAttr is first loaded
			// from the edited item, so the button opens on that item's command.
			if (mEquipment != null) {
				if(index >= 0){
					/*获取编辑数据对象*/
					DCClockItem f_item = mClockEquipment.getFirstTimeaction();
					DCClockItem item = f_item;
					for(int i=0;i<index;i++){
						item = item.next();
					}
					mAttr = item.getControlNodeXML();
				}
				InitOperButton();
				dialogView.addView(dateViewLayout);
				if(mOperButton != null){
					LinearLayout operContent = new LinearLayout(getActivity());
					operContent.setOrientation(LinearLayout.HORIZONTAL);
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					operContent.setLayoutParams(layoutParams);		
					
					TextView txtOp = new TextView(getActivity());  
					txtOp.setText("电器状态：");  
					txtOp.setTextSize(20);  
					txtOp.setTextColor(0xff000000);  
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					txtOp.setLayoutParams(lp);
					operContent.addView(txtOp);
					
					operContent.addView(mOperButton);
					dialogView.addView(operContent);
				}
				
				alertDialog.setView(dialogView);
			} else {
				alertDialog.setView(dateViewLayout);
			}
		}else{
			// Weekly mode stacks the time picker and the operation row vertically; timers without
			// equipment show the bare time picker.
			if (mEquipment != null) {	
				if(index >= 0){
					/*获取编辑数据对象*/
					DCClockItem f_item = mClockEquipment.getFirstTimeaction();
					DCClockItem item = f_item;
					for(int i=0;i<index;i++){
						item = item.next();
					}
					mAttr = item.getControlNodeXML();
				}
				InitOperButton();
				dialogView.addView(mTimePicker);
				if(mOperButton != null){
					LinearLayout operContent = new LinearLayout(getActivity());
					operContent.setOrientation(LinearLayout.HORIZONTAL);
					operContent.setGravity(Gravity.CENTER);
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					operContent.setLayoutParams(layoutParams);
					
					TextView txtOp = new TextView(getActivity());  
					txtOp.setText("电器状态：");  
					txtOp.setTextSize(20);  
					txtOp.setTextColor(0xff000000);  
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					txtOp.setLayoutParams(lp);
					operContent.addView(txtOp);
					
					operContent.addView(mOperButton);
					dialogView.addView(operContent);
				}
				alertDialog.setView(dialogView);
			} else {
				alertDialog.setView(mTimePicker);
			}
		}
		
		alertDialog.setButton(getResources().getString(R.string.app_btnok),
				onOkTimeAddListener);
		alertDialog.setButton2(getResources().getString(R.string.app_btncancel),
				onCancelListener);
	}
	
	/**
	 * 构建操作页面
	 */
	private void InitOperButton(){
		// Creates the equipment's setting fragment by name and asks it for a button view bound to
		// mAttr. If mAttr is empty, a default is built first: a plain on/off device gets an on
		// command, and a custom on/off device gets what settingCustomOnOffStatus(true) returns.
		Bundle args = new Bundle();
		args.putString("name",mEquipment.getName());
		
		/**建立绑定关系*/
		AbstractEquipmentSettingFragment equipmentFragment = AbstractEquipmentSettingFragment.createEquipment(args);
		if (equipmentFragment != null) {
			if(mAttr == null || mAttr.empty()){
				if (equipmentFragment.mShowType == AbstractEquipmentSettingFragment.SettingMode.simpleOnOff) {
					mAttr = new ControlXML();
					mAttr.setEqName(mEquipment.getName());
					mAttr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);				
					mAttr.setEqName(mEquipment.getName());	
					mAttr.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
				} else if (equipmentFragment.mShowType == AbstractEquipmentSettingFragment.SettingMode.customOnOff) {
					mAttr = new ControlXML();
					mAttr = equipmentFragment.settingCustomOnOffStatus(true);
				}
			}
			// The button gets a copy of the equipment. Any change it reports replaces mAttr, which
			// the OK handler then stores into the time item.
			equipmentFragment.setButtonView(mEquipment.copy(),getActivity(), mAttr);
			
		
			
			equipmentFragment.setOnSettingChangeListener(new AbstractEquipmentSettingFragment.OnSettingChangeListener() {

				@Override
				public void onSettingChangeClick(ControlXML attrMap) {
					mAttr = attrMap;
				}
				
			});
			// When createEquipment returns null this block is skipped and mOperButton keeps its
			// earlier value.
			mOperButton = equipmentFragment.getButtonView();	
		}
	}
	
	/**
	 * ListView删除定时
	 */
	static class ViewHolder {
		TextView label;
		TextView time;
		ImageButton deleteBtn;
	}
	
	/**
	 * Adapter over timeList. Each row shows its label and time, and its delete button carries the
	 * row position as its tag.
	 */
	class SettingListAdapter extends BaseAdapter{
		List<HashMap<String, Object>>	list;
		Context context;
		SettingListAdapter(Context context,List<HashMap<String, Object>> alist){
			this.list = alist;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				
				        convertView = LayoutInflater.from(context).inflate(
				        		R.layout.zyt_item_equipment_clock_dateitem, null); 
				        holder = new ViewHolder();
				        holder.label = (TextView) convertView.findViewById(R.id.equipment_clock_timelabel);
				        
				        holder.time = (TextView) convertView.findViewById(R.id.equipment_clock_timevalue);
				        holder.deleteBtn = (ImageButton)convertView.findViewById(R.id.equipment_clock_delete_clock_time);
				        convertView.setTag(holder);
			} else {
				        holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(list.get(position).get("label").toString());
			holder.time.setText(list.get(position).get("time").toString());
			// The tag is set on every bind because recycled views move between positions.
			holder.deleteBtn.setTag(position);
			holder.deleteBtn.setOnClickListener(onDeleteClockTimeListener);
			// The row checked in the single-choice list gets the plain background, the others get
			// the selector.
			if (mListView.getCheckedItemPositions().get(position))
				convertView.setBackgroundResource(R.color.zyt_activity_background);
			else {
				convertView.setBackgroundResource(R.drawable.zyt_list_selector_background);
			}
			
			return convertView;
		}
		
	}
	/**
	 * Removes the row at the tagged position and the item at the same place in the linked list. It
	 * then renumbers the remaining items 1..n; deleting the second of items 1, 2, 3 leaves items
	 * named 1 and 2.
	 */
	View.OnClickListener onDeleteClockTimeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!isRun) {
				isRun = true;
				int position = (Integer) v.getTag();
				if(timeList.size()>0){
					/*获取编辑数据对象*/
					DCClockItem f_item = mClockEquipment.getFirstTimeaction();
					int offset = position;
					DCClockItem item = f_item;
					for(int i=0;i<offset;i++){
						item = item.next();
					}
					
					// Removal is by name, so names must be unique; the renumbering below keeps
					// them unique.
					mClockEquipment.removeTimeaction(item.getName());
					timeList.remove(position);
					
					f_item = mClockEquipment.getFirstTimeaction();
					if(!f_item.empty()){
						int itemNumber = 0;
						DCClockItem s_item = f_item;
						while(!s_item .empty()){
							itemNumber ++;
							s_item.setName(String.valueOf(itemNumber));
							s_item = s_item.next();
						}
					}
					mSettingListAdapter.notifyDataSetChanged();
				}
				isRun = false;
			}
		}
	};
	
	private void addListViewItem(List<HashMap<String, Object>> lst,
			String label, String time){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("label", label);
		map.put("time",time);
		lst.add(map);
	}
	
	/**
	 * Fetches the named timer on a fresh worker thread and posts it, possibly null, as message 2.
	 * handleMessages then either shows it or leaves the screen.
	 */
	public void getEquipmentClock(final String clockName){
		Runnable mGetClockRunnable = new Runnable(){
	    	
	    	public synchronized void run() {
	    		DCClockEquipment clockEquipment = EquipmentClockAction.Instance.getEquipmentClock(clockName);
				if(mCloseClockThread != null){
					if(!mCloseClockThread.isInterrupted()){
						Message message = mUIHander.obtainMessage();
						message.obj = clockEquipment;
						message.what = 2;
						mUIHander.sendMessage(message);
	    			}
	    		}
	    	}
	    };
		 startThread();
		 mCloseClockHander.post(mGetClockRunnable);
	}
	
	/**
	 * Builds an empty new record from an XML string: enabled, repeating on all seven days, with
	 * the fragment's name, label and type. It is then rendered the same way as a loaded record.
	 */
	private void initAddEquipmentClock(){
		Calendar calendar = Calendar.getInstance();
		int minute = BindingUtils.converMinuteTimeValue(calendar.get(Calendar.MINUTE));
		calendar.set(Calendar.MINUTE, minute);
		/*属性值需转义，避免名称或标签中的特殊字符破坏XML*/
		String clockEquipmentXML = "<clockequipment fname='" 
				+ TextUtils.htmlEncode(String.valueOf(mEqName)) +"' label='"+TextUtils.htmlEncode(String.valueOf(mEqLabel))+"' enable='"+true+"' weeks='1,2,3,4,5,6,7' type='"+mType+"'>";
		
		clockEquipmentXML +=  "</clockequipment>";
		XmlDocumentWrap documentWrap = new XmlDocumentWrap();
		documentWrap.load_buffer(clockEquipmentXML);
		XmlNodeWrap rootNode = documentWrap.root();
		mClockEquipment = BindingUtils.builderClockEquipment(rootNode).copy();
		
		if(mClockEquipment != null){
			mTextViewLabel.setText(mClockEquipment.getLabel());
			showClockContent(mClockEquipment);
		}
	}
	
	/**
	 * 显示定时内容
	 * @param clockEquipment
	 */
	protected void showClockContent(DCClockEquipment clockEquipment) {
		// For equipment timers (type empty or "0"), resolves the target equipment by name and
		// stores a copy in mEquipment. Other types leave it null, so their time dialog shows no
		// operation button and needs no command.
		mConfigManager = ServiceUtil.getService().getZytCore().getConfigManager();
		if(TextUtils.isEmpty(clockEquipment.getType()) || 
				clockEquipment.getType().equalsIgnoreCase("0")){
			mEquipment = mConfigManager.getDeviceConfig().getEquipmentByName(clockEquipment.getFname()).copy();
			String haid = mEquipment.getHaid();
			if(TextUtils.isEmpty(haid)){
				SCControlEquipment controlEquipment = 
						mConfigManager.getSysConfig().getControlEquipmentByName(mEquipment.getControlequipmentname());
				if(!controlEquipment.empty()){
					haid = controlEquipment.getHaid();
				}
			}
		}
		/*显示重复时间*/
		setWeeks();
		
		if(imageButtonStart != null && mClockEquipment.getEnable()){
			imageButtonStart.setImageResource(R.drawable.guide_gw_list_checked);
		}else{
			imageButtonStart.setImageResource(R.drawable.guide_gw_list_unchecked);
		}
		
		DCClockItem f_item = mClockEquipment.getFirstTimeaction();
		if(!f_item.empty()){
			DCClockItem clockItem = f_item;
			while(!clockItem.empty()){
				String text = clockItem.getTime();
				if(!mIsWeek){
					text = clockItem.getDate() + " " + text;
				}
				addListViewItem(timeList,getString(R.string.equipment_clock_time_info), text);
				clockItem = clockItem.next();
			}
		}
		
		// A new adapter is made on each call, wrapping the same timeList.
		mSettingListAdapter = new SettingListAdapter(getActivity(),timeList);

	    mListView.setAdapter(mSettingListAdapter);
	    mListView.setOnItemClickListener(onClockEquipmentItemClickListener);
	    mSettingListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows the repeat text and sets the mode. No weeks means "永不" and date mode, seven entries
	 * means "每天", and any other list is formatted by weekConver.
	 */
	private void setWeeks(){
		if(startweeksTextView != null){
			String weeks = mClockEquipment.getWeeks();
			String _show_week = "";
			if(TextUtils.isEmpty(weeks)){
				_show_week = "永不";
				mIsWeek = false;
			}else{
				if((weeks.split(",")).length == 7){
					_show_week = "每天";
				}else{
					_show_week = BindingUtils.weekConver(weeks);
				}
				mIsWeek = true;
			}
			startweeksTextView.setText(Html.fromHtml("<font size='18' color='red'>"+_show_week+"</font>"));
		}
	}
	
	/**
	 * Keeps only the first time: drops every row after the first and removes each later item by
	 * name, then returns the first item, which is empty if the record has none.
	 */
	private DCClockItem weekChanage(){
		int i = timeList.size();
		while(i>0 && i>1){
			timeList.remove(i-1);
			i--;
		}
		/*清空除第一项外的数据对象*/
		DCClockItem f_item = mClockEquipment.getFirstTimeaction().next();
		if(!f_item.empty()){
			DCClockItem i_item = f_item;
			while(!i_item.empty()){
				mClockEquipment.removeTimeaction(i_item.getName());
				i_item = i_item.next();
			}
		}
		f_item = mClockEquipment.getFirstTimeaction();
		return f_item;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopThread();
		mUIHander.removeCallbacksAndMessages(null);
	}

	@Override
	public void onActive(boolean isUpdate) {

	}

	@Override
	protected void handleMessages(Message msg) {
		if(msg.what == 2){
			// The worker has delivered its single result, so it is stopped before the result is
			// used.
			stopThread();
			mClockEquipment = (DCClockEquipment)msg.obj;
			if(mClockEquipment != null){
				mTextViewLabel.setText(mClockEquipment.getLabel());
				showClockContent(mClockEquipment);
			}else{
				String notice = "获取电器定时信息失败!";
				ServiceUtil.sendMessageState(getActivity(),"info", notice);
				popBackFragmentRefresh(false);
			}
		}else if(msg.what == 3){
			
		}else if(msg.what == 4){
			stopThread();
			Boolean isOk = (Boolean)msg.obj;
			if(isOk){
				String notice = "保存成功";
				ServiceUtil.sendMessageState(getActivity(),"info", notice);
				popBackFragmentRefresh(true);
			}else{
				String notice = "保存失败";
				ServiceUtil.sendMessageState(getActivity(),"info", notice);
			}
		}
	}
}
