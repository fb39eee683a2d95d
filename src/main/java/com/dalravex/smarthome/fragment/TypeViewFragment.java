/*
 * Shows the equipment of one spatial area, grouped by equipment type, as tabs over a paged
 * ViewPager with a page indicator. onCreate gets the ConfigManager, reads the area name from the
 * arguments, resets that name's entry in the static mIndex and registers a broadcast receiver.
 * onCreateView builds one tab per category and splits each category's devices into pages.
 * TabsAdapter keeps the TabHost, ViewPager and indicator in step by mapping page numbers to tab
 * numbers and back. Tab and page changes send a status broadcast, which this fragment's own
 * receiver handles by refreshing the visible page's FragmentEquipmentList and saving its page in
 * mIndex. onDestroy releases the views and unregisters the receiver.
 */
package com.dalravex.smarthome.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCEquipmentList;
import com.solrono.assistance.SCEquipmentType;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.assistance.utils.ToolbarUtils;
import com.dalravex.smarthome.equipment.FragmentEquipmentList;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.PageControlView;
import com.dalravex.smarthome.widget.DalraVexViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TypeViewFragment extends Fragment {

	/**
	 * Prefix for child parent ids, giving "type_equipment_list_<position>".
	 */
	private static String FragmentTag = "type_equipment_list";
	private String mSpatialName ;
	/**
	 * Static and keyed by area name, holding the last selected ViewPager page. It is shared by
	 * every instance of this fragment in the process.
	 */
	static HashMap<String,Integer> mIndex = new HashMap<String, Integer>() ;
	private ConfigManager mConfigManager;
	private Bundle bundle = null;
	private TabsAdapter tabsAdapter = null;
	private View mSpatialTypeView;
	private DalraVexViewPager mViewPagerType;

	private PageControlView pageControl;

	private TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			mConfigManager = ServiceUtil.getService().getZytCore()
					.getConfigManager();
		} catch (Exception e) {
			// If the service or config manager cannot be obtained, the whole process exits.
			System.exit(0);

			return;
		}

		bundle = getArguments();
		// Requires an arguments bundle containing "name".
		mSpatialName=bundle.getString("name");
		// Guarantees an entry for this name, so the unboxing mIndex.get in onCreateView has a
		// value.
		mIndex.put(mSpatialName,0);
		
		// Registered here and unregistered in onDestroy, so the receiver covers the fragment's
		// whole lifetime.
		regRefreshEquipmentStatus();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mSpatialTypeView = (LinearLayout) inflater.inflate(
				R.layout.zyt_layout_spatial_type_control, container, false);

		ToolbarUtils.builder_Waiting(mSpatialTypeView);

		TextView textView = (TextView) mSpatialTypeView
				.findViewById(R.id.sub_title);
		textView.setVisibility(View.VISIBLE);
		if (null != bundle) {
			textView.setText(bundle.getString("label"));
		}
		
		BootstrapButton btnRefresh = (BootstrapButton) mSpatialTypeView.findViewById(R.id.buttonRefresh);
		btnRefresh.setVisibility(View.VISIBLE);
		btnRefresh.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				refreshEquipment();
			}
		});

		LinearLayout type_layout = (LinearLayout) mSpatialTypeView
				.findViewById(R.id.zyt_layout_content);
		// With type_layout as root, the tab layout is attached and the root itself is returned, so
		// the lookups below search inside type_layout.
		View view_layout2 = inflater.inflate(R.layout.zyt_tab_type, type_layout);

		tabHost = (TabHost) view_layout2.findViewById(android.R.id.tabhost);
		mViewPagerType = (DalraVexViewPager) view_layout2.findViewById(R.id.pager);
		pageControl = (PageControlView) view_layout2
				.findViewById(R.id.pageControl);

		// A TabHost found by id must be set up before tabs are added.
		tabHost.setup();
		// The constructor attaches itself as pager adapter and listener, so each addTab below
		// immediately adds pages.
		tabsAdapter = new TabsAdapter(this, tabHost, mViewPagerType,pageControl);

		List<HashMap<String, Object>> category = getCategory();

		for (int i = 0; i < category.size(); i++) {
			Bundle bundle = new Bundle();
			bundle.putString("label",
					String.valueOf(category.get(i).get("label")));
			// One bundle per tab, shared by every page that tab is split into.
			bundle.putInt("size", category.size());

			List<DCEquipment> listEquipments = (List<DCEquipment>) category
					.get(i).get("dcEquipments");

			tabsAdapter.addTab(
					builderTab(String.valueOf(i),
							""+category.get(i).get("label")),
					listEquipments, bundle);
		}
		// mIndex holds a page number, converted here to the tab containing it. For example, with
		// tabs of 3, 1 and 2 pages, page 3 maps to tab 1.
		int index=tabsAdapter.PageNoToTabNo(mIndex.get(mSpatialName));
		if(category.size()<index){
			index=0;
			mIndex.put(mSpatialName,0);
		}
		tabHost.setCurrentTab(index); //选择上次保存的位置
		// The indicator covers the pages of all tabs together, not just the current tab.
		pageControl.setIndication(tabsAdapter.mTabPages.size(), 0); //设置第一个页码显示样式
		return mSpatialTypeView;

	}
	
	public class TabsAdapter extends FragmentStatePagerAdapter implements
	TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	private final TypeViewFragment mTypeViewFragment;

	private final TabHost mTabHost;

	private final ViewPager mViewPager;

	private final PageControlView mPageControl;

	// 每个tab所占的页数
	private ArrayList<Integer> tabPageNo = new ArrayList<Integer>();

	/**
	 * One ViewPager page, holding its slice of the device list plus the bundle shared by its tab.
	 */
	public class TabInfo {

		private final Bundle mArgs;

		private final List<DCEquipment> equipmentList;

		TabInfo(List<DCEquipment> DCEquipmentList, Bundle _args) {

			equipmentList = DCEquipmentList;
			mArgs = _args;
		}
	}

	/**
	 * One entry per page across all tabs, in tab order; a ViewPager position indexes it directly.
	 */
	private ArrayList<TabInfo> mTabPages = new ArrayList<TabInfo>();

	/**
	 * Tabs get an empty view of zero minimum size; the visible content comes from the ViewPager
	 * pages.
	 */
	class DummyTabFactory implements TabHost.TabContentFactory {
		private final Context mContext;

		public DummyTabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	// 标记切换来源，避免tab与页面相互触发
	int flag = -2;

	public TabsAdapter(TypeViewFragment fragment, TabHost tabHost,
			ViewPager pager,PageControlView control) {
		super(fragment.getChildFragmentManager());
		mTypeViewFragment = fragment;
		mTabHost = tabHost;
		mViewPager = pager;
		mPageControl = control;
		mTabHost.setOnTabChangedListener(this);
		mViewPager.setAdapter(this);
		mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * Splits a tab's devices into pages of ViewWorkConfig.GetEquimentPageCount() items. With a
	 * page size of 6 and 14 devices, the slices are 0–6, 6–12 and 12–14, so mPageCount is 3; with
	 * 6 or fewer devices the whole list is one page. Slices come from subList and so are views
	 * backed by the caller's list.
	 */
	public void addTab(TabHost.TabSpec tabSpec, List<DCEquipment> listEquipment,
			Bundle args) {

		TabInfo info;
		tabSpec.setContent(new DummyTabFactory(mTypeViewFragment
				.getActivity()));
		int eq_count = listEquipment.size();
		int mPageCount = 1;
		if (eq_count > ViewWorkConfig.GetEquimentPageCount()) {
			mPageCount = 0;
			int i = 0;
			while (i < eq_count && i < eq_count) {
				int j = i + ViewWorkConfig.GetEquimentPageCount();
				if ((i + ViewWorkConfig.GetEquimentPageCount()) > eq_count) {
					j = eq_count;
				}
				List<DCEquipment> lst = listEquipment.subList(i, j);
				info = new TabInfo(lst, args);
				mTabPages.add(info);
				i = j;
				mPageCount++;
			}
		} else {
			info = new TabInfo(listEquipment, args);
			mTabPages.add(info);
		}

		mTabHost.addTab(tabSpec);
		// Per-tab page counts, kept in the same order as the tabs, for the two mapping methods
		// below.
		tabPageNo.add(mPageCount);
		notifyDataSetChanged();
	}

	/**
	 * Finds the tab whose cumulative page range holds the 1-based page. For example, with counts
	 * [3,1,2] and page 3, i is 4, the sums go 3 then 4, and the result is tab 1. A page past the
	 * total falls back to tab 0.
	 */
	private int PageNoToTabNo(int pagNo) {
		int tabNo = 0;
		int sum = 0;
		int i = pagNo + 1;
		for (int j = 0; j < tabPageNo.size(); j++) {
			int pre = sum;
			sum += tabPageNo.get(j);
			if (i > pre && i <= sum) {
				tabNo = j;
				break;
			}
		}
		return tabNo;
	}

	/**
	 * Returns the first page of a tab by summing the counts of the tabs before it. For example,
	 * with counts [3,1,2], tab 2 gives 4.
	 */
	private int TabNoToPageNo(int TabNo) {
		int pageNo = 0;
		for (int i = 0; i < TabNo; i++) {
			pageNo += tabPageNo.get(i);
		}
		return pageNo;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * The indicator always follows the page. A flag of 1 means onTabChanged caused this selection,
	 * so it is only reset. Otherwise the swipe is mapped to a tab, and flag is set to 0 before
	 * switching tabs so that onTabChanged ignores the callback it triggers.
	 */
	@Override
	public void onPageSelected(int position) {
		mPageControl.setIndication(mTabPages.size(), position);
		if (flag == 1) {
			flag = -1;
		} else {
			int newTabNo = PageNoToTabNo(position);
			if (newTabNo == mTabHost.getCurrentTab()) {
				flag = -1;
			} else {
				flag = 0;
				mTabHost.setCurrentTab(newTabNo); //如果是滑动fragment发生改变，这里设置tab来改变fragment的显示
			}
			Intent intent = new Intent("dalravex.controlindex.equipment.status");
			mTypeViewFragment.getActivity().sendBroadcast(intent);
		}
	}
	

	@Override
	public void onTabChanged(String tabId) {
		// A flag of 0 means onPageSelected caused this change, so it is only reset. The starting
		// value -2 becomes -1 rather than 1, so the first tab change does not mark the next page
		// selection as tab-driven.
		if (flag == 0) {
			flag = -1;
		} else {
			if(flag == -2){
				flag = -1;
			}else{
				flag = 1;
			}
			int position = mTabHost.getCurrentTab();
			int newPageNo = TabNoToPageNo(position); //如果direct fragment发生改变，这里设置页面改变时fragment的显示
			mViewPager.setCurrentItem(newPageNo);
			
			Intent intent = new Intent("dalravex.controlindex.equipment.status");
			mTypeViewFragment.getActivity().sendBroadcast(intent);
		}
	}
	// 通过反射设置Fragment的mTag，便于按tag查找
	private void setTag(Object fragment, String value) {
		try {
			Field tag = fragment.getClass().getSuperclass()
					.getDeclaredField("mTag");
			tag.setAccessible(true);
			tag.set(fragment, value);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a new FragmentEquipmentList for each call, handing it the page's device slice and
	 * only the tab label as arguments.
	 */
	@Override
	public Fragment getItem(int position) {

		String label = null;
		
		TabInfo info = mTabPages.get(position);
		if (info.mArgs != null) {
			// The bundle is shared by every page of the tab, so "page" holds the 1-based number of
			// whichever page was built last.
			info.mArgs.putInt("page", position + 1);
			label = info.mArgs.getString("label");
		}

		FragmentEquipmentList typeEquipmentFragmentList = (FragmentEquipmentList) Fragment
				.instantiate(mTypeViewFragment.getActivity(),
						FragmentEquipmentList.class.getName());

		typeEquipmentFragmentList.setListEquipment(info.equipmentList);
		typeEquipmentFragmentList.setParentId(FragmentTag + "_" + position);
		Bundle bundle = new Bundle();
		bundle.putString("label", label);
		typeEquipmentFragmentList.setArguments(bundle);
		// This string must match the one refreshEquipment passes to findFragmentByTag.
		String tag="android:switcher:" + R.id.pager + ":" + position;
		setTag(typeEquipmentFragmentList,tag);
		return typeEquipmentFragmentList;
	}

	@Override
	public int getCount() {

		return mTabPages.size();
	}

}

	/**
	 * getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid scaling it
	 * twice. The tab uses tabHost, so call this only after onCreateView has assigned it.
	 */
	public TabHost.TabSpec builderTab(String tag, String lable) {

		LinearLayout linearLayout = new LinearLayout(getActivity());

		linearLayout.setBackgroundResource(R.drawable.radiobutton_background);
		TextView labelView = new TextView(getActivity());
		labelView.setGravity(Gravity.CENTER);
		labelView.setTextColor(Color.WHITE);
		labelView.setSingleLine(true);
		labelView.setText(lable);

		float textSize = getActivity().getResources().getDimension(
				R.dimen.zyt_content_label_size);

		labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		labelView.setPadding(10, 2, 10, 2);

		linearLayout.addView(labelView);

		return tabHost.newTabSpec(tag).setIndicator(linearLayout);
	}

	public List<DCEquipment> getCategoryEquipmentNum() {
		
		// Fetches this area's equipment from the device config and converts it to a plain list.
		DCEquipmentList dcEquipmentList = mConfigManager.getDeviceConfig()
				.getEquipmentsBySpatial(mSpatialName);
		return BindingUtils
				.transDCEquipmentList(dcEquipmentList);
	}

	/**
	 * Walks the equipment-type chain from the first type until an empty one, storing a copy of
	 * each. The resulting maps carry the "label" and "dcEquipments" keys read in onCreateView.
	 */
	private List<HashMap<String, Object>> getCategory() {
		List<SCEquipmentType> equipmentTypeList = new ArrayList<SCEquipmentType>();
		SCEquipmentType eqType = mConfigManager.getSysConfig()
				.getFirstEquipmentType();
		while (!eqType.empty()) {
			equipmentTypeList.add(eqType.copy());
			eqType = eqType.next();
		}
		
		// 获得对应空间下设备类型的数量和该类型下的设备List
		List<DCEquipment> equipmentList = getCategoryEquipmentNum();
		return BindingUtils
				.builderEquipmentTypeCategoryAdapter(equipmentTypeList,
						equipmentList);
	}
	

	/**
	 * Receives the status broadcast, including the one this fragment sends itself on every tab or
	 * page change.
	 */
	BroadcastReceiver refreshEquipmentStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshEquipment();
		}
	};

	private void refreshEquipment() {
		//只有当前选中的空间/类型才刷新设备
		if(isVisible()){
			FragmentManager fm = getChildFragmentManager();
			FragmentEquipmentList fragment = (FragmentEquipmentList) fm.findFragmentByTag("android:switcher:"+ R.id.pager + ":" + tabsAdapter.mViewPager.getCurrentItem());
			// Also saves the current page, so a recreated view for this area reopens on it.
			mIndex.put(mSpatialName,tabsAdapter.mViewPager.getCurrentItem());
			if (fragment != null) {
				fragment.notifyEquipmentDataSet(true);
			}
		}
	}	
	private void regRefreshEquipmentStatus() {

		IntentFilter filterGroup = new IntentFilter();
		filterGroup.addAction("dalravex.controlindex.equipment.status");
		// Registered on the activity, so the same activity must be used to unregister it in
		// onDestroy.
		getActivity().registerReceiver(refreshEquipmentStatusReceiver,
				filterGroup);
	}

	@Override
	public void onDestroyView() {
		ToolbarUtils.remove_Waiting(mSpatialTypeView);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Any exception during teardown is only logged, and super.onDestroy still runs afterwards.
		try {
			
			Log.d("TypeViewFragment","释放TypeViewFragment空间名称"+mSpatialName+"对象");
			
			if (mViewPagerType != null) {
				mViewPagerType.removeAllViews();
			}
			mViewPagerType = null;
			
			if (pageControl != null) {
				pageControl.removeAllViews();
			}
			pageControl = null;

			if (tabHost != null) {
				tabHost.removeAllViews();
			}
			tabHost = null;
			tabsAdapter=null;

			if (refreshEquipmentStatusReceiver != null) {
				getActivity().unregisterReceiver(
						refreshEquipmentStatusReceiver);
			}
		} catch (Exception e) {
			Log.e("TypeViewFragment", "释放TypeViewFragmentPad Error");
		}

		super.onDestroy();
	}

}
