/*
 * Builds a swipeable, tabbed equipment picker. onCreateView reads the system's equipment types and
 * groups the equipment through BindingUtils. It then adds one tab per group, while TabsAdapter
 * splits each group into one or more ViewPager pages, each a SettingClockEqtOptionItemFragment.
 * TabsAdapter keeps the selected tab and the pager position in step in both directions, and a flag
 * stops a change it caused itself from being echoed back. The refresh button sends a broadcast
 * only when the current page's fragment can be found by the tag that getItem writes. onDestroy
 * clears the views and drops every reference.
 */
package com.dalravex.smarthome.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.solrono.assistance.SCEquipmentType;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.assistance.utils.ToolbarUtils;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.PageControlView;
import com.dalravex.smarthome.widget.DalraVexViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备分类列表可以左右滑动，选择设备
 */
public class SettingClockEqtOptionFragment extends Fragment {
	/**
	 * Prefix for the parent id handed to each page fragment; page 2 gets "type_equipment_list_2".
	 */
	private static String FragmentTag = "type_equipment_list";

	private ConfigManager mConfigManager;
	private DalraVexViewPager mViewPagerType;
	private PageControlView pageControl;
	private View mSpatialTypeView;
	private TabHost tabHost;

	private Bundle bundle = null;

	// 暂存自定义的TabsAdapter
	private TabsAdapter tabsAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getCategory reads the equipment types from this manager, so onCreate must have run
		// before onCreateView.
		mConfigManager = ServiceUtil.getService().getZytCore()
				.getConfigManager();

		// 获取参数
		bundle = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 设置主View
		mSpatialTypeView = (LinearLayout) inflater.inflate(
				R.layout.zyt_layout_spatial_type_control, container, false);
		// 显示等待标志
		ToolbarUtils.builder_Waiting(mSpatialTypeView);
		// 工具栏事件
		TextView textView = (TextView) mSpatialTypeView
				.findViewById(R.id.sub_title);
		textView.setVisibility(View.VISIBLE);
		// Without arguments the subtitle is still made visible but keeps the text from its layout.
		if (bundle != null)
			textView.setText(bundle.getString("label"));
		BootstrapButton btnRefresh = (BootstrapButton) mSpatialTypeView
				.findViewById(R.id.buttonRefresh);
		btnRefresh.setVisibility(View.VISIBLE);
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshEquipment();
			}
		});

		LinearLayout type_layout = (LinearLayout) mSpatialTypeView
				.findViewById(R.id.zyt_layout_content);
		View tabLayout = inflater.inflate(R.layout.zyt_tab_type, type_layout);

		tabHost = (TabHost) tabLayout.findViewById(android.R.id.tabhost);
		mViewPagerType = (DalraVexViewPager) tabLayout.findViewById(R.id.pager);
		pageControl = (PageControlView) tabLayout
				.findViewById(R.id.pageControl);
		// setup() has to come before the TabsAdapter constructor, which registers listeners on
		// this TabHost and adds tabs to it.
		tabHost.setup();

		tabsAdapter = new TabsAdapter(this, tabHost, mViewPagerType,
				pageControl);

		// 获取查询内容
		List<HashMap<String, Object>> category = getCategory();
		// Each category map is read by its "label" and "dcEquipments" keys. The tab tag is the
		// category index as a string, and each tab gets its own Bundle carrying the label and the
		// total number of categories.
		for (int i = 0; i < category.size(); i++) {
			Bundle bundle = new Bundle();
			bundle.putString("label", String.valueOf(category.get(i)
					.get("label")));
			bundle.putInt("size", category.size());
			@SuppressWarnings("unchecked")
			List<DCEquipment> listEquipments = (List<DCEquipment>) category
					.get(i).get("dcEquipments");
			tabsAdapter.addTab(
					builderTab(String.valueOf(i),
							category.get(i).get("label") + ""), listEquipments,
					bundle);
		}

		tabHost.setCurrentTab(0);
		// The dots count pages, not tabs: tabs with 1, 3 and 2 pages show 6 dots.
		pageControl.setIndication(tabsAdapter.mTabPages.size(), 0);
		return mSpatialTypeView;
	}

	// 设备刷新
	private void refreshEquipment() {
		// 返回当前项 Fragment
		SettingClockEqtOptionItemFragment fragment = (SettingClockEqtOptionItemFragment) getChildFragmentManager()
				.findFragmentByTag(
						"android:switcher:" + R.id.pager + ":"
								+ tabsAdapter.mViewPager.getCurrentItem());
		// The lookup only decides whether to broadcast, and the intent carries no extras. It finds
		// the fragment only if getItem's reflective setTag succeeded for the current page.
		if (fragment != null) {
			// 刷新设备
			Intent intent = new Intent(
					"dalravex.setting.equipment.unclock.refresh");
			getActivity().sendBroadcast(intent);
		}
	}

	@SuppressWarnings("deprecation")
	public TabHost.TabSpec builderTab(String tag, String name) {
		LinearLayout layout = new LinearLayout(getActivity());
		// 切换背景颜色选择
		layout.setBackgroundResource(R.drawable.radiobutton_background);
		TextView textView = new TextView(getActivity());
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setSingleLine(true);
		textView.setText(name);
		float size = getActivity().getResources().getDimension(
				R.dimen.zyt_content_label_size);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		textView.setPadding(10, 2, 10, 2);
		layout.addView(textView);
		return tabHost.newTabSpec(tag).setIndicator(layout);
	}

	private List<HashMap<String, Object>> getCategory() {
		List<SCEquipmentType> equipmentTypeList = new ArrayList<SCEquipmentType>();
		// Walks the linked equipment types from the first one until empty() reports the end,
		// storing a copy of each.
		for (SCEquipmentType eqType = mConfigManager.getSysConfig()
				.getFirstEquipmentType(); !eqType.empty(); eqType = eqType
				.next()) {
			// 返回一个新的实例,必须的.
			equipmentTypeList.add(eqType.copy());
		}

		// SettingClockEqtOptionList._equipmentList is a static list from another class, and
		// whatever it holds at this moment decides which tabs and pages exist.
		return BindingUtils
				.builderEquipmentTypeCategoryAdapter(equipmentTypeList,
						SettingClockEqtOptionList._equipmentList);
	}

	@Override
	public void onDestroyView() {
		// 隐藏等待标志
		ToolbarUtils.remove_Waiting(mSpatialTypeView);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 释放所有资源
		try {
			// mViewPagerType is used without a null check, so if no view was ever created the
			// exception lands in the catch and is only logged.
			mViewPagerType.removeAllViews();
			mViewPagerType = null;
			if (pageControl != null) {
				pageControl.removeAllViews();
			}
			pageControl = null;
			if (tabHost != null) {
				tabHost.removeAllViews();
			}

			tabHost = null;
			tabsAdapter = null;
		} catch (Exception e) {
			Log.e("DalraVex", "释放TypeViewFragmentPad Error");
		}
	}

	/**
	 * Helper that connects a ViewPager with its TabHost. Each tab gets a dummy
	 * content view; selecting a tab moves the ViewPager to the tab's first
	 * page, and swiping to a page selects the matching tab.
	 */
	public class TabsAdapter extends FragmentStatePagerAdapter implements
			TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final PageControlView mPageControl;
		/**
		 * Number of pages for each tab, in the same order the tabs were added to the TabHost.
		 */
		private ArrayList<Integer> tabPageNo = new ArrayList<Integer>();
		/**
		 * Every page of every tab in pager order; a pager position is an index into this list.
		 */
		private ArrayList<TabInfo> mTabPages = new ArrayList<TabInfo>();
		// -2: 初始状态, 1: 选项卡切换引起的翻页, 0: 翻页引起的选项卡切换, -1: 空闲
		int flag = -2;
		private SettingClockEqtOptionFragment mTypeViewFragment;

		// 选项卡自定义显示主体窗口
		class DummyTabFactory implements TabHost.TabContentFactory {
			/**
			 * Context used for the placeholder views.
			 */
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				// The ViewPager shows the real content, so each tab's own content is an empty
				// zero-size view.
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		// 选项卡页面信息
		public class TabInfo {
			/**
			 * A single page's slice of equipment; it is a subList view when a tab was split.
			 */
			private final List<DCEquipment> equipmentList;
			/**
			 * One Bundle shared by every page of the same tab.
			 */
			private final Bundle mArgs;

			TabInfo(List<DCEquipment> DCEquipmentList, Bundle _args) {
				equipmentList = DCEquipmentList;
				mArgs = _args;
			}
		}

		public TabsAdapter(SettingClockEqtOptionFragment fragment, TabHost tabHost,
				ViewPager pager, PageControlView pageControlView) {
			// Pages are added through the child fragment manager, which is also the manager
			// refreshEquipment searches.
			super(fragment.getChildFragmentManager());
			mTypeViewFragment = fragment;
			mTabHost = tabHost;
			mViewPager = pager;
			mPageControl = pageControlView;
			// Constructing the adapter wires all listeners and sets it as the pager's adapter, so
			// tabs added later show up at once.
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec,
				List<DCEquipment> listEquipment, Bundle Args) {
			tabSpec.setContent(new DummyTabFactory(mTypeViewFragment
					.getActivity()));
			int eqCount = listEquipment.size();
			Integer pageCount = 1;
			// With a per-page count of 1 the limit is 100. A list of 250 then becomes pages
			// [0,100), [100,200) and [200,250), and pageCount ends at 3.
			int equipmentPageSum = ViewWorkConfig.GetEquimentPageCount() * 100;
			// 设备数超过单页上限时分多页显示
			if (eqCount > equipmentPageSum) {
				pageCount = 0;
				TabInfo info;
				// Steps through the list in blocks of equipmentPageSum, and the last block is cut
				// short at eqCount.
				for (int i = 0; i < eqCount && i < eqCount; i += equipmentPageSum) {
					int end = (i + equipmentPageSum);
					if (end > eqCount)
						end = eqCount;
					List<DCEquipment> lst = listEquipment.subList(i, end);
					info = new TabInfo(lst, Args);
					mTabPages.add(info);
					pageCount += 1;
				}
			} else {
				// 单页处理
				TabInfo info = new TabInfo(listEquipment, Args);
				// An empty list still gives one page, and pageCount stays 1.
				mTabPages.add(info);
			}
			// tabPageNo gets exactly one entry per TabHost tab, which keeps the two index mappings
			// aligned.
			mTabHost.addTab(tabSpec);
			tabPageNo.add(pageCount);
			// Makes the pager pick up the pages just appended.
			notifyDataSetChanged();
		}

		// 根据页号求标签号
		private int PageNoToTabNo(int pageNo) {
			// Maps a 0-based page to the tab whose page range holds it. With tabPageNo [1,3,2],
			// page 2 becomes pageNumber=3, which falls in tab 1's range (1,4]. Pages past the end give tab
			// 0.
			int sum = 0;
			int tabNo = 0;
			int pageNumber = pageNo + 1;
			int pre;
			for (int tab = 0; tab < tabPageNo.size(); tab++) {
				pre = sum;
				sum += tabPageNo.get(tab);
				// Each tab owns the 1-based page range (pre, sum].
				if (pageNumber > pre && pageNumber <= sum) {
					tabNo = tab;
					break;
				}
			}
			return tabNo;
		}

		// 根据标签号求页号
		private int TabNoToPageNo(int TabNo) {
			// Sums the page counts of the tabs before TabNo: with [1,3,2], tab 2 starts at page 4.
			int pageNo = 0;
			for (int i = 0; i < TabNo; i++) {
				pageNo += tabPageNo.get(i);
			}
			return pageNo;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The dots follow every selection, including one caused by a tab click.
			mPageControl.setIndication(mTabPages.size(), position);
			// Flag 1 means onTabChanged moved the pager, so the tab is already right and only the
			// flag is reset.
			if (flag == 1) {
				flag = -1;
			}
			// 普通水平滑动处理过程
			else {
				// Swipe case. With [1,3,2], swiping back from page 4 to page 3 selects tab 1.
				// Setting flag 0 first stops onTabChanged from jumping the pager to page 1, tab
				// 1's first page.
				int tabNo = PageNoToTabNo(position);
				if (tabNo == mTabHost.getCurrentTab()) {
					flag = -1;
				} else {
					flag = 0;
					mTabHost.setCurrentTab(tabNo);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onTabChanged(String tabId) {
			// 切换标签处理过程
			if (flag == 0) {
				// This tab change came from a swipe, so the pager must stay where it is.
				flag = -1;
			} else {
				// From the initial state the flag goes straight to idle rather than 1. If the
				// pager is already on the target page, no onPageSelected may follow to clear a 1,
				// and the next swipe would then skip syncing the tab.
				if (flag == -2) {
					flag = -1;
				} else {
					flag = 1;
				}
				// The TabHost's current index is used instead of tabId, so the tag strings do not
				// affect paging.
				int position = mTabHost.getCurrentTab();
				int pageNo = TabNoToPageNo(position);
				mViewPager.setCurrentItem(pageNo);
			}

		}

		// 设置fragmnet的反射tag, 暂存选择的Tag
		@SuppressWarnings("unchecked")
		private void setTag(Object fragment, String tag) {
			Class fragmentClass;
			try {
				// SettingClockEqtOptionItemFragment extends Fragment directly, so its superclass
				// is Fragment, which declares the private mTag written here. Any failure is only
				// printed, leaving the page untagged.
				fragmentClass = fragment.getClass().getSuperclass();
				Field field = fragmentClass
						.getDeclaredField("mTag");
				field.setAccessible(true);
				field.set(fragment, tag);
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

		@Override
		public Fragment getItem(int position) {
			String label = null;
			// 找到当前项目标页码Tag
			TabInfo info = mTabPages.get(position);
			// 设置加缓存的值
			if (info.mArgs != null) {
				// Every page of a tab shares mArgs, so "page" holds the number of the page created
				// last. Only "label" is copied into the new fragment's arguments.
				info.mArgs.putInt("page", position + 1);
				label = info.mArgs.getString("label");
			}
			SettingClockEqtOptionItemFragment typeEquipmentFragmentList = (SettingClockEqtOptionItemFragment) SettingClockEqtOptionItemFragment
					.instantiate(mTypeViewFragment.getActivity(),
							SettingClockEqtOptionItemFragment.class.getName());
			// The equipment list goes through a setter, not the arguments, so it exists only on
			// this instance.
			typeEquipmentFragmentList.setListEquipment(info.equipmentList);
			typeEquipmentFragmentList
					.setParentId(SettingClockEqtOptionFragment.FragmentTag
							+ "_" + position);
			Bundle newBundle = new Bundle();
			newBundle.putString("label", label);
			typeEquipmentFragmentList.setArguments(newBundle);
			// Gives the page the tag refreshEquipment looks up.
			setTag(typeEquipmentFragmentList, "android:switcher:" + R.id.pager
					+ ":" + position);
			return typeEquipmentFragmentList;
		}

		@Override
		public int getCount() {
			// The total number of pages across all tabs.
			return mTabPages.size();
		}

	}
}
