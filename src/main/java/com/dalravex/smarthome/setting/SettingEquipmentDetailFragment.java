/*
 * Edits one equipment record as one page of a multi-page settings flow hosted by a
 * SettingEquipmentInfoFragment parent. onCreate reads the page position from its arguments, takes
 * a copy of the equipment shared through static fields of SettingEquipmentListItemPadFragment, and
 * starts a private HandlerThread worker. onCreateView fills the label, name and id fields and the
 * controller, type, security, space and icon spinners from the system config. Blocking
 * EquipmentAction, SpatialAction and SystemAction calls run as Runnables on the worker, which
 * report back through mUIHander with codes 0, 1, 4 or 5 handled in handleMessages. getAttrInfo
 * must run before every save, code study or page change, because it copies the form into the
 * working object and the shared static copy.
 */
package com.dalravex.smarthome.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCSpatial;
import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.SCControlEquipment;
import com.solrono.assistance.SCEquipmentType;
import com.solrono.assistance.SCSecurity;
import com.solrono.assistance.SystemConfig;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.GetResourceIconUtil;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.EquipmentAction;
import com.dalravex.smarthome.client.SpatialAction;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.ZytCustomSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备详细页面
 * 
 */

public class SettingEquipmentDetailFragment extends AbstractSettingFragment {
	private EditText mLabelText;
	private TextView mEqNameTxt;
	private TextView mEqtIDTxt;
	private ZytCustomSpinner mSpinnertype;
	private ZytCustomSpinner mSpinnercatalog;
	private ToggleButton mIsRemoteView;
	private ZytCustomSpinner mSpinnerSpatialName;
	private ZytCustomSpinner mSpinnerSecurityType;
	private ZytCustomSpinner mSpinnerIcon;
	/**
	 * Row around the security spinner; setSecurityView always shows or hides both together.
	 */
	private LinearLayout mSType;

	// 即将配置的控制器对象
	public List<Integer> mProfileIDs = null;

	// 设备对象
	private DCEquipment mEquipmentObject;

	/**
	 * Set once in onCreateView to the page title followed by the detail suffix.
	 */
	protected TextView mTitleTxt = null;

	/**
	 * Loading indicator shown while a worker job runs; handleMessages or endCode hides it again.
	 */
	protected View mProcessWaiting = null;

	/**
	 * Current icon key. It starts from the "image" entry built from the equipment, is replaced
	 * when the user picks an icon, and is used by setIconListView to preselect an entry.
	 */
	private String mIconStr = "";

	/**
	 * Position of this page in the parent flow and its page count; initButtomBar chooses the
	 * buttons from these and loadPage adds an offset to mPageIndex.
	 */
	private int mPageIndex = 0;
	private int mPageCount = 0;
	private String mTitle = "";

	/**
	 * Adapter rows for the type spinner; setIconListView also reads the selected row's "image" key
	 * to pick the icon set.
	 */
	List<HashMap<String, Object>> mEqTypeTemplate; // 设备类别标签

	// 配置配置管理器
	private ConfigManager mConfigManager;

	/**
	 * Volatile because worker jobs read it to detect that stopThread has run on the UI thread and
	 * set it to null.
	 */
	private volatile HandlerThread mEquipmentActionThread;
	/**
	 * Bound to the worker looper, so every posted job runs one at a time in posting order.
	 */
	private Handler mEquipmentHandler;
	private LinearLayout mLLStudy;
	private BootstrapButton mStudyBtns;
	private BootstrapButton mBeforeBtn; // 上一步按钮
	private LinearLayout mBeforeBar;
	private BootstrapButton mNextBtn; // 提交按钮

	/**
	 * Needs an arguments bundle and a non-null
	 * SettingEquipmentListItemPadFragment.mEquipmentObject before creation. Edits go to a copy, so
	 * the list's instance changes only when getAttrInfo publishes a new copy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// 接收参数
		mPageIndex = bundle.getInt("pageIndex");
		mPageCount = bundle.getInt("pageCount");
		mTitle = bundle.getString("pageTitle");

		// 获取设备配置数据
		mConfigManager = ServiceUtil.getService().getZytCore()
				.getConfigManager();

		// 设备对象、设备配置文件
		mEquipmentObject = SettingEquipmentListItemPadFragment.mEquipmentObject
				.copy();

		// Same list reference as the list fragment's field, not a copy.
		mProfileIDs = SettingEquipmentListItemPadFragment.mProfileIDs;
		// Started here so that mEquipmentHandler exists before onCreateView may post
		// getSpatialsData.
		startThread();
	}

	private void startThread() {
		this.mEquipmentActionThread = new HandlerThread(
				"dalravex.equipment.details.saveoperation");
		this.mEquipmentActionThread.start();
		this.mEquipmentHandler = new Handler(
				this.mEquipmentActionThread.getLooper());
	}

	/**
	 * Quitting the looper drops queued jobs. Setting the field to null is what running jobs and
	 * handleMessages test to stop early.
	 */
	private void stopThread() {
		if (this.mEquipmentActionThread != null) {
			this.mEquipmentActionThread.getLooper().quit();
			this.mEquipmentActionThread.quit();
			this.mEquipmentActionThread.interrupt();
			this.mEquipmentActionThread = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View showView = inflater.inflate(R.layout.zyt_equipment_detials,
				container, false);

		mTitleTxt = (TextView) showView.findViewById(R.id.sub_title);
		mTitleTxt.setText(mTitle + getString(R.string.app_setting_equipment_detail));
		mLLStudy = (LinearLayout) showView.findViewById(R.id.ll_study);
		mStudyBtns = (BootstrapButton) showView
				.findViewById(R.id.equipmentedit_studys);
		// Acts only when the tag is "start". During a study run the tag is "stop", so further taps
		// are ignored until endCode sets "start" again.
		mStudyBtns.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();
				if (tag.equals("start")) {
					startCode();
				}
			}
		});
		mProcessWaiting = showView.findViewById(R.id.loading_load);

		// The back button only asks a SettingEquipmentInfoFragment parent to leave this page.
		BootstrapButton backButton = (BootstrapButton) showView.findViewById(R.id.buttonBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				back();
			}
		});
		mBeforeBar = (LinearLayout) showView.findViewById(R.id.beforeLL);
		mBeforeBtn = (BootstrapButton) showView.findViewById(R.id.btnBefore);
		mBeforeBtn.setOnClickListener(beforeClickListener);
		mBeforeBtn.setText(getString(R.string.setting_equipment_parameters_before));
		mNextBtn = (BootstrapButton) showView.findViewById(R.id.btnNext);

		// Runs after mNextBtn, mBeforeBtn and mBeforeBar are found, because it sets their
		// visibility and listeners.
		initButtomBar();
		// 标注
		mLabelText = (EditText) showView
				.findViewById(R.id.equipmentedit_textlabel);
		mLabelText.setText(mEquipmentObject.getLabel());
		// 设备名

		mEqNameTxt = (TextView) showView
				.findViewById(R.id.equipmentedit_namevalue);
		mEqNameTxt.setText(mEquipmentObject.getName());
		// 硬件地址
		mEqtIDTxt = (TextView) showView
				.findViewById(R.id.equipmentedid_namevalue);
		mEqtIDTxt.setText(mEquipmentObject.getEquipmentid());
		// 第一步：控制器
		SystemConfig systemConfig = mConfigManager.getSysConfig();
		List<SCControlEquipment> controlEquipmentList = new ArrayList<SCControlEquipment>();
		int indexObject = 0;
		mSpinnercatalog = (ZytCustomSpinner) showView
				.findViewById(R.id.equipmentedit_spinnercatalog);
		SCControlEquipment controlEquipment = systemConfig
				.getControlEquipmentByName(mEquipmentObject
						.getControlequipmentname());
		controlEquipmentList.add(controlEquipment);

		List<HashMap<String, Object>> controlEquipments = BindingUtils
				.builderControlEquipmentAdapter(controlEquipmentList);

		String[] fields = { "image", "label" };
		mSpinnercatalog.setAdapter(controlEquipments, fields);

		mSpinnercatalog.setTitle(getString(R.string.app_option));
		mSpinnercatalog.setSelection(indexObject);

		// 第二步：设备类型
		indexObject = 1;
		String typename = mEquipmentObject.getTypeName();
		if (TextUtils.isEmpty(typename))
			typename = GlobalEntity.getEQUIPMENT_OTHER();
		List<SCEquipmentType> equipmentTypeList = new ArrayList<SCEquipmentType>();
		// read equipment type
		SCEquipmentType eqType = systemConfig.getFirstEquipmentType();
		// Walks the type chain through next() until an empty entry ends it.
		while (!eqType.empty()) {
			equipmentTypeList.add(eqType);
			if (eqType.getName().equalsIgnoreCase(typename))
				indexObject = equipmentTypeList.size();
			eqType = eqType.next();
		}

		// 建立对象
		mEqTypeTemplate = BindingUtils
				.builderEquipmentTypeAdapter(equipmentTypeList);
		mSpinnertype = (ZytCustomSpinner) showView
				.findViewById(R.id.equipmentedit_spinnertype);
		mSpinnertype.setTitle(getString(R.string.app_option));
		mSpinnertype.setAdapter(mEqTypeTemplate, new String[] { "image",
				"label" });
		mSpinnertype.setSelection(indexObject - 1);

		mSpinnertype
				.setOnSelectIconListener(new ZytCustomSpinner.OnSelectItemListener() {

					@Override
					public void onSelectItemClick(
							List<? extends Map<String, ?>> _data, int position) {
						setIconListView();
					}
				});

		// 布防状态data
		String securityName = mEquipmentObject.getSecurityname();
		// With no stored security name, the name "3" is used for matching.
		if (TextUtils.isEmpty(securityName)) {
			securityName = "3";
		}
		List<SCSecurity> securityList = new ArrayList<SCSecurity>();
		// Example: with a chain "1", "2", "3" and securityName "3", "1" is skipped, "2" is kept at
		// 0 and "3" at 1, so sel_index becomes 1.
		int sel_index = -1;
		int keptCount = 0;
		SCSecurity security = systemConfig.getFirstSecurity();
		// Entries named "1" are never offered. keptCount counts only the kept entries, so sel_index
		// indexes securityList and not the full security chain. With no match it stays -1 and is
		// clamped to 0 below.
		while (!security.empty()) {
			if (!security.getName().equalsIgnoreCase("1")) {
				if (security.getName().equalsIgnoreCase(securityName)) {
					sel_index = keptCount;
				}
				securityList.add(security.copy());
				++keptCount;
			}
			security = security.next();
		}
		List<HashMap<String, Object>> securityTypeTemplate = BindingUtils
				.builderSecurityList(securityList);
		// 布防状态Spinner
		mSType = (LinearLayout) showView.findViewById(R.id.ss_type);
		mSpinnerSecurityType = (ZytCustomSpinner) showView
				.findViewById(R.id.security_spinnertype);
		mSpinnerSecurityType
				.setOnSelectIconListener(new ZytCustomSpinner.OnSelectItemListener() {

					@Override
					public void onSelectItemClick(
							List<? extends Map<String, ?>> _data, int position) {
					}
				});
		mSpinnerSecurityType.setTitle(getString(R.string.app_option));
		mSpinnerSecurityType.setAdapter(securityTypeTemplate, new String[] {
				"image", "label" });
		if (sel_index < 0)
			sel_index = 0;
		mSpinnerSecurityType.setSelection(sel_index);
		// setSecurityView and setStudyCodeView both decide visibility from this value; an empty
		// one leaves the layout defaults.
		String haid = mEquipmentObject.getHaid();
		setSecurityView(haid);
		Log.e("SettingEquipmentDetail", haid);

		// 设置空间
		mSpinnerSpatialName = (ZytCustomSpinner) showView
				.findViewById(R.id.equipmentedit_spinnerspatialname);
		mSpinnerSpatialName
				.setOnSelectIconListener(new ZytCustomSpinner.OnSelectItemListener() {
					@Override
					public void onSelectItemClick(
							List<? extends Map<String, ?>> _data, int position) {
					}
				});
		mSpinnerSpatialName.setTitle(getString(R.string.app_option));
		List<DCSpatial> spatialList = new ArrayList<DCSpatial>();
		// Uses the cached static space list when it is non-empty. Otherwise getSpatialsData
		// fetches it on the worker, and message 0 fills the spinner later through
		// initSpinnerSpatial.
		if (SettingEquipmentListItemPadFragment.mSpatialList != null
				&& SettingEquipmentListItemPadFragment.mSpatialList.size() > 0) {
			spatialList = SettingEquipmentListItemPadFragment.mSpatialList;
			List<HashMap<String, Object>> spatialdata = BindingUtils
					.builderSpatialAdapter(spatialList);
			mSpinnerSpatialName.setAdapter(spatialdata, new String[] {
					"image", "label" });
			if (!TextUtils.isEmpty(mEquipmentObject.getSpatialname())) {
				// Fallback index parsed from GlobalEntity.getSPATIAL_ID(). It is used only when no
				// space name matches case-insensitively; the first match wins.
				int indexSpatial = Integer.parseInt(GlobalEntity.getSPATIAL_ID());
				for (int i = 0; i < spatialList.size(); i++) {
					if (spatialList
							.get(i)
							.getName()
							.equalsIgnoreCase(mEquipmentObject.getSpatialname())) {
						indexSpatial = i;
						break;
					}
				}
				mSpinnerSpatialName.setSelection(indexSpatial);
			} else {
				mSpinnerSpatialName.setSelection(0);
			}
		} else {
			getSpatialsData();
		}
		// 设备图标
		HashMap<String, Object> equipmentAttr = BindingUtils
				.builderEquipment(mEquipmentObject);
		if (equipmentAttr.get("image") != null) {
			mIconStr = equipmentAttr.get("image").toString();
		}
		mSpinnerIcon = (ZytCustomSpinner) showView
				.findViewById(R.id.equipmentedit_spinnerIcon);

		mSpinnerIcon.setTitle(getString(R.string.app_option));
		mSpinnerIcon.setIcon(mIconStr, "");
		// Fills the icon choices for the type just selected and preselects mIconStr.
		setIconListView();
		// 允许新设备联动
		mIsRemoteView = (ToggleButton) showView
				.findViewById(R.id.equipmentedit_isremote);
		mIsRemoteView.setChecked(mEquipmentObject.getAllowedremote());
		// 学习编码设备
		setStudyCodeView(haid);
		return showView;
	}

	/**
	 * Rebuilds the icon spinner from the icon set of the selected type; with no selection an empty
	 * key is passed. Each call replaces the listener. mIconStr is kept across type changes, so
	 * iconIndex stays -1 and nothing is selected when the new set lacks that icon. Picking an icon
	 * writes it into mIconStr and the working object at once.
	 */
	private void setIconListView() {
		String iconType = "";
		if (mSpinnertype.getSelectedItemPosition() >= 0)
			iconType = mEqTypeTemplate.get(
					mSpinnertype.getSelectedItemPosition()).get("image")
					.toString();
		String[] photoesID = GetResourceIconUtil.getInstance()
				.GetEquipmentType(iconType);
		List<HashMap<String, Object>> iconList = new ArrayList<HashMap<String, Object>>();
		int iconIndex = -1;
		for (int i = 0; i < photoesID.length; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("image", photoesID[i]);
			if (mIconStr.equalsIgnoreCase(photoesID[i]))
				iconIndex = i;
			iconList.add(hashMap);
		}

		// Clears the previous selection before the new list is bound, then selects the matching
		// entry, or -1 when there is none.
		mSpinnerIcon.setSelection(-1);
		mSpinnerIcon.setAdapter(iconList, new String[] { "image" });

		mSpinnerIcon.setSelection(iconIndex);
		mSpinnerIcon
				.setOnSelectIconListener(new ZytCustomSpinner.OnSelectItemListener() {

					@Override
					public void onSelectItemClick(
							List<? extends Map<String, ?>> _data, int position) {
						if (mSpinnerIcon.getSelectedItemPosition() >= 0) {
							mIconStr = mSpinnerIcon.getAdapterData()
									.get(mSpinnerIcon.getSelectedItemPosition())
									.get("image").toString();
							mEquipmentObject.setCustomIcon(mIconStr);
						}
					}
				});
	}

	/**
	 * Shows the study area only for the HA_PROFILE_ID_SECURITY and HA_PROFILE_ID_NEAT profiles,
	 * excluding the video door phone device id. Setting the tag to "start" is what lets the study
	 * button act.
	 */
	private void setStudyCodeView(String haid) {
		if (!TextUtils.isEmpty(haid)) {
			int profile = zyt.haid2profile(haid);
			int deviceID = zyt.haid2dt(haid);
			if (profile == zyt.getHA_PROFILE_ID_SECURITY()
					|| profile == zyt.getHA_PROFILE_ID_NEAT()) {
				if (deviceID == zyt.getHA_DEVICEID_IAS_VIDEO_DOOR_PHONE_DEVICE())// 可视门铃不进行编码
				{
					mLLStudy.setVisibility(View.GONE);
				} else {
					mLLStudy.setVisibility(View.VISIBLE);
					mStudyBtns.setTag("start");
				}

			} else
				mLLStudy.setVisibility(View.GONE);
		}
	}
	/**
	 * 30 second countdown with 1 second ticks. Each tick shows whole seconds left by integer
	 * division, so 12400 ms shows "12s". On finish endCode resets the button even if the worker
	 * has not answered yet.
	 */
	CountDownTimer tim = new CountDownTimer(30000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			mStudyBtns.setText((millisUntilFinished / 1000) + "s");
		}

		@Override
		public void onFinish() {
			endCode();
		}
	};

	/**
	 * A label is required. Otherwise it shows the waiting indicator, marks the button "stop",
	 * starts the countdown and queues the study job.
	 */
	private void startCode() {
		if (TextUtils.isEmpty(mLabelText.getText().toString())) {
			ServiceUtil.sendMessageState(getActivity(), "info",getString(R.string.equipment_name_no));
		} else {
			showProcessWaiting(true);
			mStudyBtns.setTag("stop");
			tim.start();
			showCodeEquipments();
		}
	}

	/**
	 * getAttrInfo runs on the UI thread first, so the job's copy holds the current form values.
	 */
	public void showCodeEquipments() {
		getAttrInfo();

		Runnable mGetCodeRunnable = new Runnable() {
			@Override
			public synchronized void run() {
				// The job works on a copy taken when it starts; case 5 may replace
				// mEquipmentObject on the UI thread.
				DCEquipment editDCEquipment = mEquipmentObject.copy();
				// An existing equipment keeps its own name. A new one, whose name is empty, takes
				// the name returned by saveEquipment. An empty result from saveEquipment means the
				// save failed.
				String eName = editDCEquipment.getName();
				String newname = EquipmentAction.Instance
						.saveEquipment(editDCEquipment);
				if (!TextUtils.isEmpty(newname)) {
					// The config is reloaded after any successful save, before matching is tried.
					SystemAction.Instance.reDownloadConfig();
				}
				if (!TextUtils.isEmpty(newname) && !TextUtils.isEmpty(eName)) {
					newname = eName;
				}
				Message message = mUIHander.obtainMessage();
				// Code 4 only ends study mode. It becomes 5, carrying the refreshed equipment,
				// only when matching succeeds.
				message.what = 4;

				if (!TextUtils.isEmpty(newname)) {
					boolean isMatched = EquipmentAction.Instance.matchCode(newname,
							28);
					if (isMatched == true) {
						// 重新获取所有设备
						SystemAction.Instance.reDownloadConfig();
						// Checked after each blocking call, so a fragment destroyed meanwhile gets
						// no toast and no message.
						if (mEquipmentActionThread == null
								|| mEquipmentActionThread.isInterrupted())
							return;
						ServiceUtil.sendMessageState(getActivity(), "info",
								"保存电器基本信息成功，对码成功。");

						// The saved equipment is fetched again by name; case 5 uses it to replace
						// the working object and refresh the shown name and id.
						DCEquipment newEquipment = EquipmentAction.Instance
								.getEquipment(newname);
						if (mEquipmentActionThread == null
								|| mEquipmentActionThread.isInterrupted())
							return;

						message.what = 5;
						message.obj = newEquipment.copy();
					} else {
						// When matching fails, an equipment created by this run (empty original
						// name) is removed again and the config reloaded; an existing equipment
						// keeps its saved attributes.
						if (TextUtils.isEmpty(eName)
								&& !TextUtils.isEmpty(newname)) {
							EquipmentAction.Instance.removeEquipment(newname);
							// 重新获取所有设备
							SystemAction.Instance.reDownloadConfig();
						}

						if (mEquipmentActionThread == null
								|| mEquipmentActionThread.isInterrupted())
							return;

						ServiceUtil.sendMessageState(getActivity(), "info",
								"对码失败，请检查。");
					}

					if (mEquipmentActionThread == null
							|| mEquipmentActionThread.isInterrupted()) {
						Log.e("DalraVex", "mEquipmentActionThread isInterrupted");
						return;
					}
				} else {
					// Save failed: the message still goes out with code 4, so study mode ends.
					ServiceUtil.sendMessageState(getActivity(), "info",
							"保存电器基本信息失败，无法完成对码，请检查。");
				}
				// Every path that does not return sends the message with code 4 or 5.
				mUIHander.sendMessage(message);
			}
		};
		this.mEquipmentHandler.post(mGetCodeRunnable);
	}
	
	
	/**
	 * 结束编码
	 */
	private synchronized void endCode(){
		// Can run twice for one study run, from the countdown finishing and from message 4 or 5.
		// Cancelling a stopped timer and resetting text, tag and indicator give the same end state
		// either way.
		tim.cancel();
		mStudyBtns.setText(getString(R.string.app_btn_study_start));
		mStudyBtns.setTag("start");
		showProcessWaiting(false);
	}
	
	/**
	 * 获取空间列表
	 */
	private void getSpatialsData(){
		// Writes the result into the shared static cache, so other screens reuse it, then sends
		// code 0 to fill the spinner.
		Runnable spatialRunnable = new Runnable() {
			
			@Override
			public synchronized void run() {
				//获取空间列表
				SettingEquipmentListItemPadFragment.mSpatialList =  SpatialAction.Instance.getSpatials();
				if(mEquipmentActionThread == null || mEquipmentActionThread.isInterrupted())
					return;
				Message message = mUIHander.obtainMessage();
				message.what = 0;
				mUIHander.sendMessage(message);
			}
		};
		this.mEquipmentHandler.post(spatialRunnable);
	}
	
	/**
	 * 初始化空间Spinner
	 */
	private void initSpinnerSpatial(){
		// Uses the same selection rule as onCreateView; an empty list leaves the selection
		// untouched.
		List<DCSpatial> spatialList = new ArrayList<DCSpatial>();
		if(SettingEquipmentListItemPadFragment.mSpatialList != null)
			spatialList = SettingEquipmentListItemPadFragment.mSpatialList;
		List<HashMap<String, Object>> spatialdata = BindingUtils
				.builderSpatialAdapter(spatialList);
		mSpinnerSpatialName.setAdapter(spatialdata, new String[] {
				"image", "label" });
		mSpinnerSpatialName.setSelected(true);
		if(spatialdata.size()>0){
			if (!TextUtils.isEmpty(mEquipmentObject.getSpatialname())) {
				int indexSpatial = Integer.parseInt(GlobalEntity.getSPATIAL_ID());
				for (int i = 0; i < spatialList.size(); i++) {
					if (spatialList
							.get(i)
							.getName()
							.equalsIgnoreCase(mEquipmentObject.getSpatialname())) {
						indexSpatial = i;
						break;
					}
				}
				mSpinnerSpatialName.setSelection(indexSpatial);
			} else {
				mSpinnerSpatialName.setSelection(0);
			}
		}
	}
	
	/**
	 * 初始化底部条
	 */
	private void initButtomBar(){
		// With pageCount 3: page 0 shows only Next, page 1 shows Before and Next, page 2 shows
		// Before and Submit. With pageCount 1 only Submit shows. With pageCount 0 nothing is
		// changed and Next gets no listener.
		if(mPageCount>0){
			mNextBtn.setVisibility(View.VISIBLE);
			if(mPageCount == 1){
				mBeforeBtn.setVisibility(View.GONE);
				mBeforeBar.setVisibility(View.GONE);
				mNextBtn
				.setText(getString(R.string.setting_equipment_parameters_submit));
				mNextBtn.setOnClickListener(saveClickListener);
			}else if(mPageIndex == 0){
				mBeforeBtn.setVisibility(View.GONE);
				mBeforeBar.setVisibility(View.GONE);
				if (mPageIndex < mPageCount - 1) {
					mNextBtn
							.setText(getString(R.string.setting_equipment_parameters_next));
					mNextBtn.setOnClickListener(nextClickListener);
				} else {
					mNextBtn
							.setText(getString(R.string.setting_equipment_parameters_submit));
					mNextBtn.setOnClickListener(saveClickListener);
				}
			}else if(mPageIndex < mPageCount){
				mBeforeBtn.setVisibility(View.VISIBLE);
				mBeforeBar.setVisibility(View.VISIBLE);
				mBeforeBtn.setOnClickListener(beforeClickListener);
				if (mPageIndex == mPageCount - 1) {
					mNextBtn
							.setText(getString(R.string.setting_equipment_parameters_submit));
					mNextBtn.setOnClickListener(saveClickListener);
				} else {
					mNextBtn
							.setText(getString(R.string.setting_equipment_parameters_next));
					mNextBtn.setOnClickListener(nextClickListener);
				}
				
			}
		}
	}
	
	/**
	 * 显示加载等待
	 * @param isShow
	 */
	private void showProcessWaiting(final boolean isShow){
		if (isShow) {
			mProcessWaiting.setVisibility(View.VISIBLE);
		} else {
			mProcessWaiting.setVisibility(View.GONE);
		}
	}
	
	

	/**
	 * Copies the form into mEquipmentObject. Type and space take the "name" key of the selected
	 * adapter row; with no space selected, GlobalEntity.getSPATIAL_ID() is stored.
	 */
	private void getAttrInfo() {
		mEquipmentObject.setLabel(mLabelText.getText().toString());
		// 设备type
		if (mSpinnertype.getSelectedItemPosition() >= 0) {
			mEquipmentObject.setTypeName(mSpinnertype.getAdapterData()
					.get(mSpinnertype.getSelectedItemPosition()).get("name")
					.toString());
		}

		// 设备 catalog
		if (mSpinnercatalog.getSelectedItemPosition() >= 0) {
			String name = mSpinnercatalog.getSelectItemObject("name")
					.toString();
			mEquipmentObject.setControlequipmentname(name);
		}
		// 设备远程允许新设备联动
		mEquipmentObject.setAllowedremote(mIsRemoteView.isChecked());
		if (mSpinnerSpatialName.getSelectedItemPosition() >= 0) {
			mEquipmentObject.setSpatialname(mSpinnerSpatialName.getAdapterData()
					.get(mSpinnerSpatialName.getSelectedItemPosition())
					.get("name").toString());
		} else {
			mEquipmentObject.setSpatialname(GlobalEntity.getSPATIAL_ID());
		}
		// Security is written only while its spinner is visible, that is, for the IAS zone device
		// type chosen in setSecurityView.
		if(mSpinnerSecurityType.getVisibility() == View.VISIBLE){
			String securityName = mSpinnerSecurityType.getAdapterData()
			.get(mSpinnerSecurityType.getSelectedItemPosition())
			.get("name").toString();
		
	    mEquipmentObject.setSecurityname(securityName);
		}
		
		// Publishes a copy to the shared static field, so other pages of the flow and the list see
		// these edits.
		SettingEquipmentListItemPadFragment.mEquipmentObject = mEquipmentObject.copy();
		
	}

	@SuppressLint("NewApi")
	private void back() {
		// Does nothing unless the parent is a SettingEquipmentInfoFragment.
		if (getParentFragment() != null
				&& getParentFragment().getClass().getName() == SettingEquipmentInfoFragment.class
						.getName()) {
			(((SettingEquipmentInfoFragment) getParentFragment())).backFragment("");
		}
	}

	/**
	 * A label is required before the form is saved into the object and the flow moves one page
	 * forward.
	 */
	OnClickListener nextClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (TextUtils.isEmpty(mLabelText.getText().toString())) {
				ServiceUtil.sendMessageState(getActivity(), "info",getString(R.string.equipment_name_no));
			} else {
				getAttrInfo();
				loadPage(1);
			}
		}
	};

   

	/**
	 * Adds the offset to the current index; from page 1, loadPage(-1) asks the parent for page 0.
	 */
	private void loadPage(final int nextOrbefore) {
		if (getParentFragment() != null
				&& getParentFragment().getClass().getName() == SettingEquipmentInfoFragment.class
						.getName()) {
			SettingEquipmentInfoFragment sif = ((SettingEquipmentInfoFragment) getParentFragment());
			sif.loadPageIndex(mPageIndex + nextOrbefore);
		}
	}


	/**
	 * Going back saves the form into the object without requiring a label.
	 */
	OnClickListener beforeClickListener = new OnClickListener() {
		public void onClick(View v) {
			getAttrInfo();
			loadPage(-1);
		}
	};

	/**
	 * A label is required. The save runs on the worker, and its outcome comes back as a Boolean in
	 * message 1.
	 */
	OnClickListener saveClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (TextUtils.isEmpty(mLabelText.getText().toString())) {
				String label = getString(R.string.equipment_name_no);
				ServiceUtil.sendMessageState(getActivity(), "info",label);
			} else {
				getAttrInfo();
				showProcessWaiting(true);
				Runnable mUpateEquipmentRunnable = new Runnable() {
					@Override
					public synchronized void run() {
						// The same naming rule applies here. An empty result from saveEquipment
						// leaves isOK false.
						DCEquipment editDCEquipment = mEquipmentObject.copy();
						String newname = EquipmentAction.Instance.saveEquipment(editDCEquipment);
						String eName = editDCEquipment.getName();
						if(!TextUtils.isEmpty(newname) && !TextUtils.isEmpty(eName))
							newname = eName;
						
						// isOK is true only when saveEquipment returned a name; the config is
						// reloaded only in that case.
						boolean isOK = false;
						if(!TextUtils.isEmpty(newname)){
							// 重新获取所有设备
							SystemAction.Instance.reDownloadConfig();

							isOK = true;
						}
						if(mEquipmentActionThread == null || mEquipmentActionThread.isInterrupted())
							return;
						
						Message message = mUIHander.obtainMessage();
						message.obj = isOK;
						message.what = 1;
						mUIHander.sendMessage(message);
					}
				};
				mEquipmentHandler.post(mUpateEquipmentRunnable);
			}
		}
	};

	@Override
	public void onActive(boolean isUpdate) {

	}

	@Override
	protected void handleMessages(Message msg) {
		// Once the worker is stopped, messages are ignored. Otherwise the waiting indicator is
		// hidden for every message, whatever its type.
		if (mEquipmentActionThread == null)
			return;
		showProcessWaiting(false);
		switch (msg.what) {
		case 0:
			initSpinnerSpatial();


			break;
		// On success the list fragment's mIsUpdate flag is set and the page is left. On failure,
		// an empty UUID selects the add-failure text, otherwise the change-failure text.
		case 1:
			boolean isUpdate = (Boolean) msg.obj;

			if (isUpdate) {
				SettingEquipmentListItemPadFragment.mIsUpdate = true;
				back();
			} else {
				if (TextUtils.isEmpty(mEquipmentObject.getUUID()))
					ServiceUtil.sendMessageState(getActivity(), "info", getString(R.string.equipment_detail_add_failure));
				else
					ServiceUtil.sendMessageState(getActivity(), "info", getString(R.string.equipment_detail_change_failure));
			}

			break;
		case 4:
			endCode();
			break;
		// Ends study mode and replaces the working object with the matched equipment, refreshing
		// the name and hardware id shown.
		case 5:
			endCode();
			mEquipmentObject = (DCEquipment) msg.obj;
			mEqNameTxt.setText(mEquipmentObject.getName());
			mEqtIDTxt.setText(mEquipmentObject.getEquipmentid());
			break;
		}
	}
	/**
	 * 设置安防显示区域
	 * 
	 * @param haid
	 */
	private void setSecurityView(String haid) {
		// Shows the security row only when the device type from haid2dt equals
		// HA_DEVICEID_IAS_ZONE and hides it otherwise; an empty haid keeps the layout default.
		if (!TextUtils.isEmpty(haid)) {
			Log.e("setSecurityView", zyt.haid2dt(haid) +":"+ zyt.getHA_DEVICEID_IAS_ZONE());
			if (zyt.haid2dt(haid) == zyt.getHA_DEVICEID_IAS_ZONE()) {
				mSType.setVisibility(View.VISIBLE);
				mSpinnerSecurityType.setVisibility(View.VISIBLE);
			} else {
				if (mSpinnerSecurityType != null) {
					mSType.setVisibility(View.GONE);
					mSpinnerSecurityType.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Queued UI messages and worker jobs are kept across a pause and dropped at destroy.
	}

	/**
	 * Both queues are cleared first, so no late message or queued job runs. A job already running
	 * sees the null thread field after stopThread and returns before posting.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("DalraVex", "释放EquipmentDialogFragment对象");
		Log.e("info", "EqDetials  onDestroy");
		this.mUIHander.removeCallbacksAndMessages(null);
		this.mEquipmentHandler.removeCallbacksAndMessages(null);
		tim.cancel();
		stopThread();
	}
}
