/*
 * Shows equipment grouped by equipment type as a row of tabs above a pager, where one tab can own
 * several consecutive pages. onCreateView reads the type list from the config manager and groups
 * the shared equipment list by type. It then hands each group to TabsAdapter, which splits the
 * group into pages and keeps the selected tab and the pager position in step. Each page is a
 * SettingEquipmentListItemPadFragment tagged with its pager position, and the refresh button uses
 * that tag to reach the page on screen.
 */
package com.dalravex.smarthome.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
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

public class SettingEquipmentTypeViewFragment extends AbstractSettingFragment {
	/**
	 * Prefix of every page's parent id, which getItem builds as "type_equipment_list_" plus the
	 * global page position.
	 */
	private static String FragmentTag = "type_equipment_list";
	private ConfigManager mConfigManager;
	private String mSptaialName;
	/**
	 * Arguments kept for onCreateView; onCreate reads "name" from them without a check, so the
	 * fragment must be created with arguments.
	 */
	private Bundle bundle = null;
	private TabHost tabHost = null;
	private DalraVexViewPager mViewPagerType = null;
	private TabsAdapter tabsAdapter = null;
	private View mSpatialTypeView = null;
	private View mLoadingView;
	private PageControlView pageControl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mConfigManager = ServiceUtil.getService().getZytCore()
				.getConfigManager();
		bundle = getArguments();
		mSptaialName = bundle.getString("name");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is kept so onDestroyView can remove the waiting indicator from the same view it
		// was added to.
		mSpatialTypeView = (LinearLayout) inflater.inflate(
				R.layout.zyt_layout_spatial_type_control, container, false);
		ToolbarUtils.builder_Waiting(mSpatialTypeView);
		TextView textView = (TextView) mSpatialTypeView
				.findViewById(R.id.sub_title);
		textView.setVisibility(View.VISIBLE);
		
		if(bundle!=null){
			textView.setText(bundle.getString("label"));
		}
		
		// Every page fragment gets this view as its header in getItem, so it has to be found
		// before the first tab is added.
		mLoadingView = mSpatialTypeView.findViewById(R.id.loading_load);
		BootstrapButton btnRefresh = (BootstrapButton) mSpatialTypeView.findViewById(R.id.buttonRefresh);
		btnRefresh.setVisibility(View.VISIBLE);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
					// Reloads only the page on screen, not every page of the current tab.
					refreshEquipment();		
			}
		});
		LinearLayout type_layout = (LinearLayout) mSpatialTypeView.findViewById(R.id.zyt_layout_content);
		// Inflating with type_layout as root attaches the tab layout inside the content area, and
		// the returned root is searched for the tab host, pager and indicator.
		View view_layout2 = inflater.inflate(R.layout.zyt_tab_type, type_layout);
		tabHost = (TabHost) view_layout2.findViewById(android.R.id.tabhost);
		mViewPagerType = (DalraVexViewPager) view_layout2.findViewById(R.id.pager);
		pageControl = (PageControlView) view_layout2.findViewById(R.id.pageControl);
		// TabHost needs setup() before any tab is added when it is not hosted by a TabActivity.
		tabHost.setup();
		// The adapter constructor registers itself as pager adapter and as listener of both
		// widgets, so it must exist before the loop below adds tabs.
		tabsAdapter = new TabsAdapter(this, tabHost, mViewPagerType,pageControl);
		
		// 遍历所有的设备分类
		List<HashMap<String, Object>> category = getCategory();
		for (int i = 0; i < category.size(); i++) {
			// Each tab gets its own Bundle, shared by every page of that tab; "size" is the number
			// of categories, not the number of pages.
			Bundle bundle = new Bundle();
			bundle.putString("label",
					String.valueOf(category.get(i).get("label")));
			bundle.putInt("size", category.size());

			List<DCEquipment> listEquipments = (List<DCEquipment>) category
					.get(i).get("dcEquipments");
			
			tabsAdapter.addTab(builderTab(String.valueOf(i),
					category.get(i).get("label") + ""), listEquipments, bundle);
		}
		tabHost.setCurrentTab(0);
		// The indicator counts pages across all tabs, so with page counts [1,3,2] it shows six
		// dots.
		pageControl.setIndication(tabsAdapter.mTabPages.size(),0);
		return mSpatialTypeView;
	}
	
	
	private void refreshEquipment(){
		// Finds the page by the same tag that setTag writes in getItem; the result is null when no
		// page exists or the reflective tag could not be set.
		SettingEquipmentListItemPadFragment fragmentList = (SettingEquipmentListItemPadFragment)getChildFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.pager + ":" + tabsAdapter.mViewPager.getCurrentItem());
		if (fragmentList != null) {
			fragmentList.reLoadConfigFile();
		}
	}
	

	public TabHost.TabSpec builderTab(String tag, String name) {
		LinearLayout layout = new LinearLayout(getActivity());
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

	/**
	 * Walks the type list from the first entry, following next() until an entry reports empty(),
	 * and stores a copy of each. BindingUtils then groups the static equipment list by these
	 * types. Each map it returns is read in onCreateView under "label" and "dcEquipments".
	 */
	private List<HashMap<String, Object>> getCategory() {
		List<SCEquipmentType> equipmentTypeList = new ArrayList<SCEquipmentType>();
		SCEquipmentType typeCopy;
		for (SCEquipmentType eqType = mConfigManager.getSysConfig()
				.getFirstEquipmentType(); !eqType.empty(); eqType = eqType
				.next()) {
			typeCopy = eqType.copy();
			equipmentTypeList.add(typeCopy);
		}
		return BindingUtils.builderEquipmentTypeCategoryAdapter(equipmentTypeList,
				SettingEquipmentListViewFragment._equipmentList);
	}

	@Override
	public void onActive(boolean isUpdate) {

	}
	
	@Override
	protected void handleMessages(Message msg) {	
	}

	/**
	 * Pages live in one flat list, mTabPages, and tabPageNo records how many of them belong to
	 * each tab in tab order. The two helper methods convert between the two indexes. flag
	 * suppresses the echo when one widget moves the other.
	 */
	public class TabsAdapter extends FragmentStatePagerAdapter implements
			TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		private SettingEquipmentTypeViewFragment mTypeViewFragment;
		private TabHost mTabHost;
		/**
		 * Holds one entry per tab; the entries always sum to mTabPages.size(), because addTab
		 * appends pages and the count together.
		 */
		private ArrayList<Integer> tabPageNo = new ArrayList<Integer>();
		private ArrayList<TabInfo> mTabPages = new ArrayList<TabInfo>();
		private ViewPager mViewPager;
		private PageControlView mPageControl;
		int flag = -2;//-2 初始 -1 pageChange 0 tabchange 1冲突

		public TabsAdapter(SettingEquipmentTypeViewFragment fragment,
				TabHost tabHost, ViewPager pager, PageControlView pageControlView) {
			super(fragment.getChildFragmentManager());
			mTypeViewFragment = fragment;
			mTabHost = tabHost;
			mViewPager = pager;
			mPageControl = pageControlView;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, List<DCEquipment> listEquipment, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mTypeViewFragment
					.getActivity()));
			// If GetEquimentPageCount() returned 1, the limit would be 100. A list of 250 items
			// would then become the views [0,100), [100,200) and [200,250), and pageCount would be
			// 3. A list of 100 or fewer items, including an empty one, stays a single page.
			int eqCount = listEquipment.size();
			int pageCount=1;
			int equipmentPageSum = ViewWorkConfig.GetEquimentPageCount()*100; // 每页最多设备数量
			if (eqCount > equipmentPageSum) {
				// 此处需要分页
				pageCount =0;
				for (int i = 0; i < eqCount && i < eqCount; i+=equipmentPageSum) {
					int end = i+equipmentPageSum;		
					if(end>eqCount)end=eqCount;
					List<DCEquipment> lst = listEquipment.subList(i,end);	
					TabInfo info = new TabInfo(lst, args);
					mTabPages.add(info);
					pageCount ++;
				}
			} else {
				// 不需要分页
				TabInfo info = new TabInfo(listEquipment, args);
				mTabPages.add(info);
			}
			// The pages are appended before the tab, so mTabPages already includes them when the
			// pager is told the count changed.
			mTabHost.addTab(tabSpec);
			tabPageNo.add(Integer.valueOf(pageCount));	
			notifyDataSetChanged();
		}
		
		/**
		 * Maps a global page index to its tab. With tabPageNo [1,3,2], page 2 gives pageNumber=3, which
		 * falls in (1,4], so the result is tab 1. A page beyond the last run gives 0.
		 */
		private int PageNoToTabNo(int pageNo){
			int tabNo = 0;
			int sum = 0 ;
			int pageNumber = pageNo+1;
			for(int tab=0;tab<tabPageNo.size();tab++){
				int pre = sum;
				sum += tabPageNo.get(tab);
				if(pageNumber>pre&&pageNumber<=sum){
					tabNo = tab;
					break;
				}
			}
			return tabNo;
		}
		
		/**
		 * Returns the first global page of a tab, the total page count of all earlier tabs; with
		 * [1,3,2], tab 2 gives 1+3 = 4.
		 */
		private int TabNoToPageNo(int TabNo){
			int pageNo = 0 ;
			for (int i =0;i<TabNo;i++){
				pageNo += tabPageNo.get(i);
			}
			return pageNo;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			mPageControl.setIndication(mTabPages.size(), position);
			// Flag 1 means onTabChanged caused this page change, so the tab is already correct and
			// only the flag is reset.
			if(flag ==1){
				flag = -1;
			}
			else{
			int tabNo= PageNoToTabNo(position);
			// The page is still inside the selected tab, as when swiping between pages of one tab,
			// so no tab switch is needed.
			if(tabNo == mTabHost.getCurrentTab()){ //点击整个tab也会触发
				flag = -1;
			}else{
			// Flag 0 stops onTabChanged from jumping to the tab's first page. With [1,3,2],
			// swiping back from page 4 to page 3 selects tab 1, and without the flag the pager
			// would jump to page 1.
			flag= 0;
			this.mTabHost.setCurrentTab(tabNo);
			}
			}
		}

		@Override
		public void onTabChanged(String tabId) {
			// Flag 0 means onPageSelected caused this change, so the pager is already on the right
			// page.
			if(flag == 0){
			flag = -1;	
			}
			else{
				// Flag -2 exists only before the first tab change, which moves the pager without
				// expecting an echo from onPageSelected.
				if(flag==-2){
					flag=-1;
				}else{
					flag =1;
				}
			int position = mTabHost.getCurrentTab();
			int pageNo = TabNoToPageNo(position);
			mViewPager.setCurrentItem(pageNo);
			}
		}

		// 通过反射设置Fragment的tag，以便按tag查找当前页的Fragment
		private void setTag(Object fragment, String tag) {
			Field field = null;
			try {
				// FragmentStatePagerAdapter adds pages without a tag, so mTag is written by
				// reflection on the class two levels above the page's runtime class. Any failure
				// is only printed, and the page stays untagged.
				field = fragment.getClass().getSuperclass().getSuperclass()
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
			TabInfo info = mTabPages.get(position);	
			if (info.mArgs != null) {
				// Stores the 1-based global page position in the tab's shared args; the page
				// itself only receives the label below.
				info.mArgs.putInt("page", position + 1);
				label = info.mArgs.getString("label");
			}		
			SettingEquipmentListItemPadFragment typeEquipmentFragmentList = (SettingEquipmentListItemPadFragment) Fragment
					.instantiate(mTypeViewFragment.getActivity(),
							SettingEquipmentListItemPadFragment.class.getName());
			typeEquipmentFragmentList.setListEquipment(info.equipmentList);	
			typeEquipmentFragmentList.setParentId(FragmentTag + "_" + position);
			typeEquipmentFragmentList.setHeaderView(mLoadingView);
			//传递参数
			Bundle bundle = new Bundle();
			bundle.putString("label", label);
			typeEquipmentFragmentList.setArguments(bundle);	
			setTag(typeEquipmentFragmentList, "android:switcher:" + R.id.pager
					+ ":" + position);
			return typeEquipmentFragmentList;
		}

		@Override
		public int getCount() {
			// Counts pages across all tabs, not tabs.
			return mTabPages.size();
		}

		// 自定义TabHost视图内容
		class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				// A zero-size placeholder, because the pager and not the tab host shows the real
				// content.
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		// 每个tab页的内容Bean
		public class TabInfo {
			/**
			 * May be a subList view of the tab's full equipment list when the tab was split into
			 * pages.
			 */
			private final List<DCEquipment> equipmentList;
			private final Bundle mArgs;

			TabInfo(List<DCEquipment> DCEquipmentList, Bundle _args) {
				equipmentList = DCEquipmentList;
				mArgs = _args;
			}

		}
	}

	@Override
	public void onDestroyView() {
		ToolbarUtils.remove_Waiting(mSpatialTypeView);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		try{
			Log.d("DalraVex", "释放TypeViewFragment空间名称"+mSptaialName+"对象");		
			// Drops the views and adapter; any exception is logged so that super.onDestroy() still
			// runs.
			mViewPagerType.removeAllViews();
			mViewPagerType = null;
			if(pageControl!=null){
				pageControl.removeAllViews();
			}
			pageControl = null;
			if(tabHost!=null){
				tabHost.removeAllViews();
			}
			tabHost = null;
			tabsAdapter = null;	
		}
		catch(Exception e){
			Log.e("DalraVex","释放TypeViewFragmentPad Error");
		}
		super.onDestroy();
	}
}
