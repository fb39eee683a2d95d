/*
 * Hosts a TabHost paired with a ViewPager whose pages are fragments created by class name. A
 * subclass fills mTabList in initTabData, usually through addListViewItem. On the first onStart
 * after onCreateView, each entry becomes a hidden tab indicator plus a pager page, and then initUI
 * runs. Touches on the pager and the tab host are consumed, so pages change only through
 * setCurrentItem: the before and next listeners or setPageIndex. In next mode the bottom button
 * bar is shown.
 */
package com.dalravex.smarthome.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSettingTabContentFragment extends Fragment {

	protected TextView mTitleTxt = null;
	protected View mProcessWaiting = null;
	protected BootstrapButton mBackButton = null;
	protected LinearLayout mBottomLayout = null;
	protected BootstrapButton mBeforeBtn = null;
	protected BootstrapButton mNextBtn = null;

	private TabHost mTabHost;
	private ViewPager mViewPager;
	private TabsAdapter tabsAdapter;

	/**
	 * Each map holds "label" and "name" (a fully qualified fragment class name); initTabData must
	 * leave it non-null, because onStart iterates it right away.
	 */
	protected List<Map<String, Object>> mTabList;
	protected TabHostShowMode mTabHostShowMode = TabHostShowMode.tab;
	/**
	 * Prefix for the titles set by setPageTitle; empty unless a subclass sets it.
	 */
	String mTitltStr = "";

	/**
	 * Set in onCreateView and cleared on the first onStart, so tabs are built once per created
	 * view; later onStart calls skip the build until the view is created again.
	 */
	private boolean isInit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_setting_tabcontent,
				container, false);

		mTitleTxt = (TextView) view.findViewById(R.id.sub_title);
		mProcessWaiting = view.findViewById(R.id.loading_load);
		mBackButton = (BootstrapButton) view.findViewById(R.id.buttonBack);
		mBottomLayout = (LinearLayout) view.findViewById(R.id.bottomBar);
		mBeforeBtn = (BootstrapButton) view.findViewById(R.id.btnBefore);
		// Only the before button is wired here; mNextBtn gets no listener in this class, and
		// nextClickListener is available for subclasses to attach.
		mBeforeBtn.setText(getString(R.string.setting_equipment_parameters_before));
		mBeforeBtn.setOnClickListener(beforeClickListener);
		mNextBtn = (BootstrapButton) view.findViewById(R.id.btnNext);

		mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);

		// A TabHost obtained by findViewById needs setup() before any addTab call.
		mTabHost.setup();
		// The adapter constructor sets itself as the pager's adapter.
		tabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);

		isInit = true;

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (isInit) {
			isInit = false;

			initTabData();

			// The tab tag is the entry's index as a string; the label goes both into the page
			// fragment's "label" argument and onto the indicator.
			for (int i = 0; i < mTabList.size(); i++) {
				Bundle bundle = new Bundle();
				bundle.putString("label", mTabList.get(i).get("label")
						.toString());
				Class<?> clss = null;
				try {
					// If the class cannot be found, the stack trace is printed and clss stays null
					// for that tab.
					clss = Class.forName(mTabList.get(i).get("name").toString());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				tabsAdapter.addTab(
						builderTab(String.valueOf(i), mTabList.get(i)
								.get("label").toString()), clss, bundle);
			}
			mViewPager.setCurrentItem(0, true);
			mViewPager.setOffscreenPageLimit(0);

			// Returning true consumes every touch, so swipes never change the page.
			mViewPager.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			mTabHost.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			// initUI runs after all tabs exist, so it can rely on the pager's pages and count.
			initUI();

			if (mTabHostShowMode == TabHostShowMode.next)
				mBottomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Index 0 shows the prefix plus the detail string, 1 the prefix plus the info string; any
	 * other index leaves the title unchanged.
	 */
	protected void setPageTitle(int index) {

		switch (index) {
		case 0:
			mTitleTxt.setText(mTitltStr
					+ getString(R.string.app_setting_equipment_detail));
			break;
		case 1:
			mTitleTxt.setText(mTitltStr
					+ getString(R.string.app_setting_equipment_info));
			break;
		default:
			break;
		}
	}

	/**
	 * Relative step from the pager's current page: from page 1, +1 asks for page 2 and -1 for
	 * page 0.
	 */
	protected void setPageIndex(int nextOrBefore) {
		// ViewPager clamps the target to the valid range, so stepping -1 from page 0 stays on page
		// 0.
		int position = mViewPager.getCurrentItem();
		mViewPager.setCurrentItem(position + nextOrBefore, true);
	}

	View.OnClickListener beforeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int position = mViewPager.getCurrentItem();
			mViewPager.setCurrentItem(position - 1, true);
		}

	};

	View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int position = mViewPager.getCurrentItem();
			mViewPager.setCurrentItem(position + 1, true);
		}

	};

	/**
	 * Writes the two keys onStart reads; name must resolve with Class.forName or that tab gets a
	 * null class.
	 */
	public void addListViewItem(List<Map<String, Object>> lst, String label,
			String name) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("label", label);
		map.put("name", name);
		lst.add(map);
	}

	/**
	 * The indicator is GONE, so no tab strip is visible; TabHost only keeps tabs in step while the
	 * pager shows the content.
	 */
	public TabHost.TabSpec builderTab(String tag, String label) {
		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.radiobutton_background);

		TextView textView = new TextView(getActivity());
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setSingleLine(true);
		textView.setText(label);
		float size = getActivity().getResources().getDimension(
				R.dimen.zyt_content_label_size);
		// The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a
		// second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		textView.setPadding(10, 2, 10, 2);

		linearLayout.addView(textView);
		linearLayout.setVisibility(View.GONE);

		return mTabHost.newTabSpec(tag).setIndicator(linearLayout);
	}

	public class TabsAdapter extends FragmentPagerAdapter {
		/**
		 * TabHost requires content for every tab; this zero-size empty view fills that slot
		 * because the real page lives in the pager.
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

		/**
		 * addTab appends here and to the TabHost together, so list positions match pager positions
		 * and tab order.
		 */
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private TabHost tabHost;
		public ViewPager viewPager;
		AbstractSettingTabContentFragment settingTabFragment;

		public class TabInfo {
			private final Class<?> mClss;
			private final Bundle mArgs;

			TabInfo(Class<?> _class, Bundle _args) {
				mClss = _class;
				mArgs = _args;
			}
		}

		public TabsAdapter(AbstractSettingTabContentFragment fragment,
				TabHost host, ViewPager pager) {
			// The child fragment manager nests the page fragments under this fragment rather than
			// the activity.
			super(fragment.getChildFragmentManager());
			this.settingTabFragment = fragment;
			tabHost = host;
			viewPager = pager;
			viewPager.setAdapter(this);

			viewPager.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			tabHost.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			// Content has to be set on the spec before tabHost.addTab accepts it.
			tabSpec.setContent(new DummyTabFactory(settingTabFragment
					.getActivity()));
			TabInfo info = new TabInfo(clss, args);
			mTabs.add(info);
			tabHost.addTab(tabSpec);
			// Tells the pager the count changed, so the new page becomes reachable.
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position;
			// each call creates a new instance from the stored class name and bundle.
			TabInfo info = mTabs.get(position);
			return Fragment.instantiate(
					settingTabFragment.getActivity(), info.mClss.getName(),
					info.mArgs);
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

	}

	protected abstract void initTabData();

	protected abstract void initUI();

	/**
	 * tab leaves the bottom bar as the layout defines it; next makes it visible in onStart.
	 */
	protected enum TabHostShowMode {

		tab, next
	}
}
