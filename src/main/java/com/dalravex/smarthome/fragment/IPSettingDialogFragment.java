/*
 * Builds a dialog with one tab per network card returned by SystemAction, plus a shared host-name
 * field. Each tab pages to an IPLayoutFragment seeded with that card's values. onCreate loads the
 * card list, builerView turns it into a TabHost kept in step with a ViewPager through TabsAdapter,
 * and getNewNetcardInfo reads back only the tab currently shown. With no cards the dialog shows
 * the activity's empty view instead and leaves the tab host, pager and host field unset, so
 * getNewNetcardInfo needs at least one card.
 */
package com.dalravex.smarthome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.home.AbstractActivity;
import com.dalravex.smarthome.client.SystemAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IPSettingDialogFragment extends DalraVexDialogFragment
{
    private TabHost mDialogTabHost;
    private ViewPager mDialogViewPager;
    private EditText mHostEditText;
    /**
     * Each map describes one card. It must contain name and hostname, and every value must be
     * non-null, since builerView calls toString on them.
     */
    private List<HashMap<String, Object>> mNetcard;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Loaded once here, before builerView reads it.
        mNetcard = SystemAction.Instance.getNetCard();
    }

    @Override
    protected View builerView(LayoutInflater inflater)
    {
        View view_layout = null;
        if (mNetcard.size() == 0)
        {
            // The activity must be an AbstractActivity; its shared empty view becomes the dialog
            // body.
            AbstractActivity activity = (AbstractActivity) getActivity();
            view_layout = activity.getListEmptyView();
            view_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            view_layout = inflater.inflate(R.layout.zyt_fragment_tabs_pager, null);
            mDialogTabHost = (TabHost) view_layout.findViewById(android.R.id.tabhost);
            mDialogTabHost.setup();

            mDialogViewPager = (ViewPager) view_layout.findViewById(R.id.pager);
            // The adapter registers itself on both the tab host and the pager in its constructor,
            // so the tabs added below stay in sync with the pages.
            TabsAdapter mTabsAdapter = new TabsAdapter(this, mDialogTabHost, mDialogViewPager);
            for (int i = 0; i < mNetcard.size(); i++)
            {
                TextView textview = new TextView(getActivity());
                String name = mNetcard.get(i)
                                      .get("name")
                                      .toString();
                textview.setText("网卡名称：" + name);
                textview.setSingleLine(true);
                textview.setPadding(40, 10, 40, 10);
                textview.setTextColor(getResources().getColorStateList(R.drawable.zyt_tab_mainselect_text));
                textview.setBackgroundResource(R.drawable.zyt_tab_mainselect);
                textview.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zyt_license, 0, 0);
                textview.setGravity(Gravity.CENTER);
                // Copies every entry of the card map into the tab's arguments as strings, so
                // IPLayoutFragment sees keys such as ip, mask and dns exactly as the card names
                // them.
                Set<Map.Entry<String, Object>> set = mNetcard.get(i)
                                                             .entrySet();
                Iterator<Map.Entry<String, Object>> iter = set.iterator();
                Bundle args = new Bundle();
                while (iter.hasNext())
                {
                    Map.Entry<String, Object> entry = iter.next();
                    args.putString(entry.getKey()
                                        .toString(),
                                   entry.getValue()
                                        .toString());
                }
                // The tab tag is the card name, which getNewNetcardInfo later returns as the
                // card's name.
                mTabsAdapter.addTab(mDialogTabHost.newTabSpec(name)
                                                  .setIndicator(textview), IPLayoutFragment.class, args);

            }
            // The host-name row is inserted at child position 1 of the pager's parent, right after
            // that parent's first child.
            ViewGroup layout_group = (ViewGroup) mDialogViewPager.getParent();
            LinearLayout hostLayout = new LinearLayout(getActivity());
            hostLayout.setPadding(0, 5, 0, 10);
            layout_group.addView(hostLayout, 1);// 添加自定义的布局
            hostLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView hostTextView = new TextView(getActivity(), null, R.attr.zytSettingTextStyle);
            hostTextView.setText(R.string.setting_ip_computer_name);
            hostLayout.addView(hostTextView);
            mHostEditText = new EditText(getActivity(), null, R.attr.zytSettingEditTextStyle);
            // The host name is taken from the first card only, while getNewNetcardInfo writes the
            // edited value into whichever card is selected.
            mHostEditText.setText(mNetcard.get(0)
                                          .get("hostname")
                                          .toString());
            hostLayout.addView(mHostEditText);// 添加到布局
            mDialogViewPager.setAdapter(mTabsAdapter);
            mDialogTabHost.setCurrentTab(0);
        }
        return view_layout;
    }

    /**
     * Returns the selected tab's validated map with name and hostname added, or null when
     * IPLayoutFragment rejected a field.
     */
    public HashMap<String, Object> getNewNetcardInfo()
    {
        // FragmentPagerAdapter tags each page it creates as android:switcher:<pager id>:<item id>,
        // and the item id defaults to the position. The current tab index therefore finds the
        // visible IPLayoutFragment in the child fragment manager.
        IPLayoutFragment fragement = (IPLayoutFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + String.valueOf(mDialogTabHost.getCurrentTab()));
        HashMap<String, Object> card = fragement.getNewNetcardInfo();
        if (card != null)
        {
            card.put("name", mDialogTabHost.getCurrentTabTag());
            card.put("hostname", mHostEditText.getText()
                                              .toString());
        }
        return card;
    }

    /**
     * Keeps a TabHost and a ViewPager showing the same index: a tab click moves the pager and a
     * swipe moves the tab. Each tab's real content is its pager page, so the tab contents
     * themselves are empty placeholders.
     */
    public static class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener
    {
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
        private final Fragment mFragment;
        private final TabHost mTabHost;
        private final ViewPager mViewPager;

        /**
         * Holds the fragment class and arguments used to build one page on demand.
         */
        static final class TabInfo
        {
            private final Class<?> mClss;
            private Bundle mArgs;

            TabInfo(Class<?> _class, Bundle args)
            {
                mClss = _class;
                mArgs = args;
            }
        }

        /**
         * Supplies a zero-size empty view for each tab, because TabHost requires content even
         * though the pages live in the ViewPager.
         */
        static class DummyTabFactory implements TabHost.TabContentFactory
        {
            private final Context mContext;

            public DummyTabFactory(Context context)
            {
                mContext = context;
            }

            @Override
            public View createTabContent(String tag)
            {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        /**
         * Uses the given fragment's child fragment manager, so pages belong to that fragment and
         * its getNewNetcardInfo can look them up there.
         */
        public TabsAdapter(Fragment fragment, TabHost tabHost, ViewPager pager)
        {
            super(fragment.getChildFragmentManager());
            mFragment = fragment;
            mTabHost = tabHost;
            mViewPager = pager;
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
        }

        /**
         * Appends the page before adding the tab and then notifies the pager, so the page count
         * grows in step with the tab count.
         */
        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args)
        {
            tabSpec.setContent(new DummyTabFactory(mFragment.getActivity()));
            TabInfo info = new TabInfo(clss, args);
            mTabs.add(info);
            mTabHost.addTab(tabSpec);
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls this only when no page with this position's tag exists
            // yet; each call instantiates a fresh fragment from the stored class and arguments.
            TabInfo info = mTabs.get(position);
            // Tabs added without arguments still get a bundle, which carries their position under
            // page.
            if (info.mArgs == null)
            {
                info.mArgs = new Bundle();
                info.mArgs.putInt("page", position);
            }
            return Fragment.instantiate(mFragment.getActivity(), info.mClss.getName(), info.mArgs);
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            // Unfortunately when TabHost changes the current tab, it kindly
            // also takes care of putting focus on it when not in touch mode.
            // This hack tries to prevent this from pulling focus out of our
            // ViewPager.
            TabWidget widget = mTabHost.getTabWidget();
            // Focusability is restored right after the switch, so only this programmatic tab
            // change is kept from taking focus.
            int oldFocusability = widget.getDescendantFocusability();
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mTabHost.setCurrentTab(position);
            widget.setDescendantFocusability(oldFocusability);
        }

        @Override
        public void onTabChanged(String tabId)
        {
            // Uses the index rather than the tag because pages are ordered the same way as tabs.
            int position = mTabHost.getCurrentTab();
            mViewPager.setCurrentItem(position);

        }
    }
}
