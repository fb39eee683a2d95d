/*
 * Lets the user pick one equipment template from a single-choice list, as one page of a multi-page
 * settings flow hosted by SettingEquipmentInfoFragment. onCreate reads the label, host id, type
 * and page position from the arguments and takes a copy() of SettingEquipmentListItemPadFragment's
 * static equipment object. The first onStart after a view is built calls init, which fetches
 * supported templates on a HandlerThread and sends them as a message. handleMessages stops that
 * thread, fills the adapter and preselects a row. On next or before, getAttrInfo writes the chosen
 * template into the working object and publishes a copy() back before the parent loads the
 * neighbouring page.
 */
package com.dalravex.smarthome.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.SCEquipmentTemplate;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.EquipmentAction;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingMultiChildrenTypeListFragment extends AbstractSettingFragment {

	private TextView mEmptyTextView;
	private View loadingView;

	private ListView mEqtTypeListView;
	private TypeListViewAdapter adapter;
	private String mTitle;
	private String mHaid;
	private String mEqType;
	private int mPageIndex = 0;
	private int mPageCount = 0;

	/**
	 * Index of the chosen row; -1 means none, and nextClickListener refuses to advance while it
	 * stays -1.
	 */
	private int mSelected = -1;
	/**
	 * Set in onCreateView and cleared in onStart, so the list loads once per created view rather
	 * than on every start.
	 */
	private boolean isInit = false;
	Bundle bundle = null;

	private LinearLayout mBeforeBar;

	private BootstrapButton mBeforeBtn;

	private BootstrapButton mNextBtn;
	private List<SCEquipmentTemplate> mEquipmentTemplateList;

	private Handler mEqtTypeHandler;
	private HandlerThread mEqtTypeHandlerThread;

	/**
	 * Static working object edited by getAttrInfo; changes reach
	 * SettingEquipmentListItemPadFragment only when getAttrInfo assigns a copy() back to that
	 * class's field.
	 */
	public static DCEquipment mEquipmentObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		mTitle = bundle.getString("label");
		mHaid = bundle.getString("haid");
		// Defaults to "" so the equals checks in init never run on null.
		mEqType = bundle.getString("eqType", ""); // 设备类型
		mPageIndex = bundle.getInt("pageIndex");
		mPageCount = bundle.getInt("pageCount");
		mEquipmentObject = SettingEquipmentListItemPadFragment.mEquipmentObject.copy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_setting_multi_children_type_list, container, false);

		TextView label = (TextView) view.findViewById(R.id.sub_title);
		label.setText(mTitle);
		loadingView = view.findViewById(R.id.loading_load);
		// 标题按钮
		BootstrapButton backButton = (BootstrapButton) view.findViewById(R.id.buttonBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});

		// 底部上一步按钮
		mBeforeBar = (LinearLayout) view.findViewById(R.id.beforeLL);
		mBeforeBtn = (BootstrapButton) view.findViewById(R.id.btnBefore);
		mBeforeBtn.setOnClickListener(beforeClickListener);
		mBeforeBtn.setText(getString(R.string.setting_equipment_parameters_before));

		// 底部下一步按钮
		mNextBtn = (BootstrapButton) view.findViewById(R.id.btnNext);

		// Must come after the three button lookups above, because it sets their visibility, text
		// and listeners.
		initButtomBar();

		// 列表控件
		mEqtTypeListView = (ListView) view.findViewById(R.id.zyt_listview);
		mEmptyTextView = (TextView) view.findViewById(R.id.zyt_empty);
		// Shown while the list has no rows; init sets its text to the searching message and
		// handleMessages to the no-content message.
		mEqtTypeListView.setEmptyView(mEmptyTextView);
		mEqtTypeListView.setChoiceMode(android.widget.AbsListView.CHOICE_MODE_SINGLE);
		mEqtTypeListView.setOnItemClickListener(itemClickListener);
		isInit = true;
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (isInit) {
			isInit = false;
			init();
		}
	}

	/**
	 * 设置选中颜色
	 */
	public void setSelectedStyle(int index) {

		// Does nothing until handleMessages has installed an adapter with rows.
		// notifyDataSetChanged makes getView read the checked positions again and repaint the row
		// backgrounds.
		if ((adapter != null) && (mEqtTypeListView.getCount() != 0)) {
			mSelected = index;
			mEqtTypeListView.setSelection(mSelected);

			mEqtTypeListView.setItemChecked(index, true);
			mEqtTypeListView.setSelected(true);
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * 底部按钮处理
	 */
	private void initButtomBar() {
		// For example, with 3 pages, index 0 shows only next, index 1 shows before and next, and
		// index 2 shows before and submit. A single page shows only submit. An index at or past
		// the count leaves the buttons as inflated.
		if (mPageCount <= 0) {
		} else {
			mNextBtn.setVisibility(View.VISIBLE);
			if (mPageCount == 1) {
				mBeforeBtn.setVisibility(View.GONE);
				mBeforeBar.setVisibility(View.GONE);
				mNextBtn.setText(getString(R.string.setting_equipment_parameters_submit));
				mNextBtn.setOnClickListener(saveClickListener);
			} else if (mPageIndex == 0) {
				mBeforeBtn.setVisibility(View.GONE);
				mBeforeBar.setVisibility(View.GONE);

				if (mPageIndex < (mPageCount - 1)) {
					mNextBtn.setText(getString(R.string.setting_equipment_parameters_next));
					mNextBtn.setOnClickListener(nextClickListener);
				} else {
					mNextBtn.setText(getString(R.string.setting_equipment_parameters_submit));
					mNextBtn.setOnClickListener(saveClickListener);
				}
			} else if (mPageIndex < mPageCount) {
				mBeforeBtn.setVisibility(View.VISIBLE);
				mBeforeBar.setVisibility(View.VISIBLE);
				mBeforeBtn.setOnClickListener(beforeClickListener);

				if (mPageIndex == mPageCount - 1) {
					mNextBtn.setText(getString(R.string.setting_equipment_parameters_submit));
					mNextBtn.setOnClickListener(saveClickListener);
				} else {
					mNextBtn.setText(getString(R.string.setting_equipment_parameters_next));
					mNextBtn.setOnClickListener(nextClickListener);
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void back() {
		// Acts only when the parent fragment is SettingEquipmentInfoFragment; otherwise the back
		// button does nothing.
		if (this.getParentFragment() != null
				&& this.getParentFragment().getClass().getName() == SettingEquipmentInfoFragment.class.getName()) {
			SettingEquipmentInfoFragment sif = (SettingEquipmentInfoFragment) this.getParentFragment();
			sif.backFragment("");
		}
	}

	/**
	 * 跳转页
	 */
	private void loadPage(int nexOrbefo) {
		// nexOrbefo is an offset of +1 or -1 from the listeners. The parent checks params and then
		// loads mPageIndex plus the offset, so page 1 with -1 loads page 0.
		if (this.getParentFragment() != null
				&& this.getParentFragment().getClass().getName() == SettingEquipmentInfoFragment.class.getName()) {
			SettingEquipmentInfoFragment sif = (SettingEquipmentInfoFragment) this.getParentFragment();
			sif.checkParams();
			sif.loadPageIndex(mPageIndex + nexOrbefo);

		}
	}

	/**
	 * Reloads the current page index after the parent clears its mode list. handleMessages calls
	 * it when the fetch returns no templates or exactly one.
	 */
	private void clearModeList() {
		if (this.getParentFragment() != null
				&& this.getParentFragment().getClass().getName() == SettingEquipmentInfoFragment.class.getName()) {
			SettingEquipmentInfoFragment sif = (SettingEquipmentInfoFragment) this.getParentFragment();
			sif.clearModeList();
			sif.checkParams();
			sif.loadPageIndex(mPageIndex);
		}
	}

	View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Moving forward needs a selection, while beforeClickListener moves back without one.
			if (mSelected == -1) {
				ServiceUtil.sendMessageState(getActivity(), "info",
						getString(R.string.equipment_select_equipment_type_no));
			} else {
				getAttrInfo();
				loadPage(1);
			}
		}
	};

	View.OnClickListener beforeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getAttrInfo();
			loadPage(-1);
		}
	};

	View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Set here as well, because setSelectedStyle records the index only once an adapter
			// with rows exists.
			mSelected = position;
			setSelectedStyle(position);
		}

	};

	private void init() {
		loadingView.setVisibility(View.VISIBLE);
		// The empty view shows this searching text until the fetch result arrives.
		mEmptyTextView.setText(R.string.zyt_find);
		Runnable runnable = new Runnable() {
			@Override
			public synchronized void run() {

				String childrenType = "";
				// The message comes from the UI handler, so the result is handled on that
				// handler's thread while the fetch runs on the worker.
				final Message message = mUIHander.obtainMessage();
				if (mEqType.equals("电视机") || mEqType.equals("机顶盒")) {
					childrenType = "X72C1";
				} else if (mEqType.equals("空调")) {
					childrenType = "X72C0";
				}

				// A blocking call, which is why it runs on the HandlerThread and not the UI
				// thread.
				List<SCEquipmentTemplate> list = EquipmentAction.Instance.getSupportEquipments(mHaid, childrenType);

				Log.e("getSupportEquipments", list.toString());
				// If stopThread has cleared the field, for example from onDestroy, the result is
				// dropped instead of being sent.
				if (mEqtTypeHandlerThread == null || mEqtTypeHandlerThread.isInterrupted())
					return;
				message.obj = list;
				message.what = 1;
				mUIHander.sendMessage(message);
			}
		};

		// Must run before post, because it creates mEqtTypeHandler.
		startThread();
		mEqtTypeHandler.post(runnable);
	}

	@Override
	public void onActive(boolean isUpdate) {
	}

	private void getAttrInfo() {

		if (mSelected > -1) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) mEqtTypeListView.getAdapter().getItem(mSelected);
			SCEquipmentTemplate equipmentTemplate = (SCEquipmentTemplate) map.get("object");

			// Old params are cleared first, and the second check then asks again whether the first
			// param is empty before applying the new template.
			if (!mEquipmentObject.getFirstParam().empty()) {
				mEquipmentObject.clearParam();
			}
			if (!equipmentTemplate.empty() && mEquipmentObject.getFirstParam().empty()) {
				BindingUtils.setEquipmentParams(mEquipmentObject, equipmentTemplate);

				// When the arguments carry contactType, stored P2P values and that type are added
				// as params before the object is published.
				if (bundle.containsKey("contactType")) {
					String three_num = WorkConfig.getData(getActivity(), WorkConfig.P2P_FILE, WorkConfig.THREE_NUM);
					String code1 = WorkConfig.getData(getActivity(), WorkConfig.P2P_FILE, WorkConfig.P2P_CODE1);
					String code2 = WorkConfig.getData(getActivity(), WorkConfig.P2P_FILE, WorkConfig.P2P_CODE2);
					String contactType = bundle.getString("contactType");
					mEquipmentObject.setParamValue("three_number", three_num);
					mEquipmentObject.setParamValue("code1", code1);
					mEquipmentObject.setParamValue("code2", code2);
					mEquipmentObject.setParamValue("contactType", contactType);

					// Publishes to the static field that onCreate of this class copies from.
					SettingEquipmentListItemPadFragment.mEquipmentObject = mEquipmentObject.copy();

				} else {
					SettingEquipmentListItemPadFragment.mEquipmentObject = mEquipmentObject.copy();
				}
			}

		}
	}

	private void startThread() {
		// Each init gets a new thread; handleMessages and onDestroy end it through stopThread.
		mEqtTypeHandlerThread = new HandlerThread("DalraVex.Setting.Multi.Type.List");
		mEqtTypeHandlerThread.start();
		mEqtTypeHandler = new Handler(mEqtTypeHandlerThread.getLooper());
	}

	private void stopThread() {
		if (mEqtTypeHandlerThread != null) {
			// Quitting the looper drops any runnables still queued. Nulling the field lets the
			// worker's check skip sending a late result.
			mEqtTypeHandlerThread.getLooper().quit();
			mEqtTypeHandlerThread.interrupt();
			mEqtTypeHandlerThread = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears pending UI messages before stopping the worker, so a queued result is not handled
		// after destroy.
		mUIHander.removeCallbacksAndMessages(null);
		stopThread();
		if (mEquipmentTemplateList != null) {
			mEquipmentTemplateList = null;
		}
	}

	@Override
	protected void handleMessages(Message msg) {
		// The worker's single job is finished once a message arrives. The selection is reset so
		// the preselection below starts from none.
		stopThread();
		mSelected = -1;
		if (msg.what == 1) {
			loadingView.setVisibility(View.GONE);
			mEquipmentTemplateList = (List<SCEquipmentTemplate>) msg.obj;
			if (mEquipmentTemplateList.size() > 0) {
				List<HashMap<String, Object>> equipmentTemplateMap = new ArrayList<>();

				if (mEquipmentTemplateList != null) {
					equipmentTemplateMap = BindingUtils.builderEquipmentTemplateModelAdapter(mEquipmentTemplateList);
				}
				adapter = new TypeListViewAdapter(getActivity(), equipmentTemplateMap);

				mEqtTypeListView.setAdapter(adapter);

				mEmptyTextView.setText(R.string.app_no_content);

				// When the equipment already has params, a one-row list selects row 0. A row whose
				// "name" equals the params ID overrides that, so with 3 rows and a match on row 2,
				// mSelected becomes 2.
				if (!mEquipmentObject.getFirstParam().empty()) {
					if (equipmentTemplateMap.size() == 1) {
						mSelected = 0;
					}
					for (int i = 0; i < equipmentTemplateMap.size(); i++) {
						if (mEquipmentObject.getParamsID().toString().equals(equipmentTemplateMap.get(i).get("name"))) {
							mSelected = i;
							break;
						}
					}

				}

				if (mSelected >= 0) {
					setSelectedStyle(mSelected);
				}
				// With exactly one template, the row is chosen automatically, its params are
				// written and the page is reloaded through the parent, so the user does not have
				// to pick.
				if (mEquipmentTemplateList.size() == 1) {
					mSelected = 0;
					getAttrInfo();
					clearModeList();
				}
			} else {
				// An empty result also reloads the current page through the parent.
				clearModeList();
			}
		}
	}

	/**
	 * Rows are maps built by BindingUtils; getView reads their "label" and "image" entries, and
	 * getAttrInfo reads "object".
	 */
	public class TypeListViewAdapter extends BaseAdapter {
		List<HashMap<String, Object>> list;

		Context context;

		public TypeListViewAdapter(Context context, List<HashMap<String, Object>> list) {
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

			// Positions double as ids, since the rows have no other key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_info_item, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.image.setVisibility(View.VISIBLE);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(list.get(position).get("label").toString());

			holder.image.setImageResource(
					IconUtil.get_ImageRSID(context, String.valueOf(list.get(position).get("image") + "_close")));
			// Highlighting follows the list view's checked positions, which setSelectedStyle sets;
			// single-choice mode keeps at most one row checked.
			SparseBooleanArray checkedPositions = mEqtTypeListView.getCheckedItemPositions();
			boolean isChecked = checkedPositions.get(position);
			if (isChecked) {
				convertView.setBackgroundResource(R.color.zyt_tabText_click);
			} else {
				convertView.setBackgroundResource(R.drawable.zyt_list_selector_background);
			}
			return convertView;
		}
	}

	/**
	 * Caches each row's views in its tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView label;
		ImageView image;
	}

}
