/*
 * Shows the equipment settings screen: a title taken from the "label" argument, a back button, an
 * add button, and a child list fragment placed in zyt_fragment_list. The add button opens a
 * drop-down popup that lists six ways to add equipment, built from the list filled in onCreate.
 * Picking a row dismisses the popup and asks the parent SettingFragment to load the matching
 * screen, passing a Bundle that carries a label and, for some rows, a "haid". While the view
 * exists, a broadcast receiver on the host activity rebinds the child list fragment when the
 * "dalravex.setting.listview" action arrives. Navigation happens only when the parent fragment is
 * a SettingFragment.
 */
package com.dalravex.smarthome.setting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingEquipmentFragment extends Fragment {

    private ListView mListView;
    private BootstrapButton mBackButton;
    private BootstrapButton mFindEquipmentButton;

    protected SettingEquipmentListViewAdapter mSimpleAdapter;

    /**
     * Rows for the popup menu, each map holding a "label" string and an "image" drawable name. The
     * adapter reads this same list object. Row order must match the position switch in the popup's
     * click listener.
     */
    private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

    private SettingEquipmentListViewFragment mSettingEquipmentListViewFragment;

    /**
     * Supplies the CODE_HAID, SECURITY_HAID and WIFI_HAID values that are passed on to the
     * code-equipment screen.
     */
    private WorkConfig workConfig = new WorkConfig();

    private String labels;

    public static Fragment mFragment;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // getArguments() must be non-null here or onCreate throws. A missing "label" key gives
        // null, which setText shows as empty text.
        labels = getArguments().getString("label");
        // The menu rows are built here, before any view exists, so the popup has its rows on the
        // first click.
        initData();
        // Resets SettingListFragment's static index to 0 whenever this screen is created.
        SettingListFragment.mIndex = 0;
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        View v = paramLayoutInflater.inflate(R.layout.zyt_layout_setting_equipment, paramViewGroup, false); // 页面
        TextView label = (TextView) v.findViewById(R.id.sub_title);
        label.setText(labels);

        mBackButton = (BootstrapButton) v.findViewById(R.id.buttonBack);
        mBackButton.setLeftIcon("fa-chevron-left");
        mBackButton.setOnClickListener(buttonBackClickListener);
        mBackButton.setVisibility(View.VISIBLE);

        mFindEquipmentButton = (BootstrapButton) v.findViewById(R.id.buttonRefresh);
        mFindEquipmentButton.setLeftIcon("fa-plus");
        mFindEquipmentButton.setOnClickListener(findEquipmentClickListener);
        mFindEquipmentButton.setVisibility(View.VISIBLE);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A new list fragment is created on every view creation and swapped into
        // zyt_fragment_list. commitAllowingStateLoss lets the transaction go through even after
        // state has been saved, but the change is then not restored with that state.
        mSettingEquipmentListViewFragment =  (SettingEquipmentListViewFragment)Fragment.instantiate(getActivity(), SettingEquipmentListViewFragment.class.getName());
        ft.replace(R.id.zyt_fragment_list, mSettingEquipmentListViewFragment);
        ft.commitAllowingStateLoss();

        // Registered on every view creation and unregistered in onDestroyView.
        refreshListView();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 清除子FragmentManager的引用
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection, so this instance no longer holds its old child manager after detaching.
            // If the field is absent or inaccessible in the support library in use, detaching
            // crashes with a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Keeps a row's label and image views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView label;
        ImageView image;
        boolean  isSelete;
    }

    /**
     * Adapter for the popup menu. It colours each row by mListView's checked state, so mListView
     * must be set before rows are drawn; the popup click listener assigns it before calling
     * setAdapter.
     */
    public class SettingEquipmentListViewAdapter extends BaseAdapter {
        List<HashMap<String, Object>> list;
        Context context;
        public SettingEquipmentListViewAdapter(Context context, List<HashMap<String, Object>> list){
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
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder vh;
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_info_item, null);
                vh = new ViewHolder();
                vh.label = (TextView) contentView.findViewById(R.id.label);
                vh.image = (ImageView) contentView.findViewById(R.id.image);
                vh.image.setVisibility(View.VISIBLE);

                contentView.setTag(vh);
            } else {
                vh = (ViewHolder) contentView.getTag();
            }
            // Each row map needs a non-null "label" or toString throws. "image" goes through
            // String.valueOf, so a missing image reaches IconUtil as the text "null".
            vh.label.setText(list.get(position).get("label").toString());
            vh.image.setImageResource(IconUtil.get_ImageRSID(context, String.valueOf(list.get(position).get("image"))));
            // getCheckedItemPositions answers false for positions never checked. In single-choice
            // mode at most one row gets the highlight colour.
            if(mListView.getCheckedItemPositions().get(position)) {
                contentView.setBackgroundResource(R.color.zyt_tabText_click);
            } else {
                contentView.setBackgroundResource(R.color.zyt_tabContent_background);
            }
            return contentView;
        }
    }

    /**
     * Listens for "dalravex.setting.listview", which SettingEquipmentInfoFragment.refreshLeftMenu
     * sends after an edit. Does nothing until the list fragment exists.
     */
    BroadcastReceiver registerRefreshListView = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(mSettingEquipmentListViewFragment != null){
                mSettingEquipmentListViewFragment.bindListView();
            }
        }

    };

    /**
     * Registers on getActivity(), so the fragment must be attached when onCreateView runs. The
     * matching unregister in onDestroyView keeps one registration per view.
     */
    private void refreshListView(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dalravex.setting.listview");
        getActivity().registerReceiver(registerRefreshListView, intentFilter);

    }

    /**
     * Performs the same rebind as the broadcast receiver, for callers holding a direct reference.
     * It does nothing before onCreateView has created the list fragment.
     */
    public void refresh(){
        if(mSettingEquipmentListViewFragment != null){
            mSettingEquipmentListViewFragment.bindListView();
        }
    }

    View.OnClickListener findEquipmentClickListener = new View.OnClickListener() {

        @Override
        @SuppressLint("NewApi")
        public void onClick(View view) {
            // Each click builds everything anew: a new popup view, a new PopupWindow whose width
            // is ViewWorkConfig.getPadLeft, and a new adapter over the shared list.
            final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.zyt_layout_setting_equipment_find_equipment_popup, null);
            final PopupWindow pop = new PopupWindow(contentView, ViewWorkConfig.getPadLeft(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT, false);

            // mListView is replaced on each click, and it is the view whose checked rows getView
            // consults.
            mListView = (ListView) contentView.findViewById(R.id.zyt_listview);
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mListView.setEmptyView(contentView.findViewById(R.id.zyt_empty));

            SettingEquipmentListViewAdapter adapter = new SettingEquipmentListViewAdapter(getActivity(), list);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The popup is dismissed before navigating. Positions 0 to 5 follow the order
                    // in which initData adds rows, so adding or reordering rows there needs the
                    // same change here.
                    pop.dismiss();
                    switch (position) {
                        case 0:
                            equipmentFindNew();
                            break;
                        case 1:
                            equipmentMatchNew();
                            break;
                        case 2:
                            wifinew();
                            break;
                        case 3:
                            equipmentSecurityNew();
                            break;
                        case 4:
                            remoteControl();
                            break;
                        case 5:
                            findP2P();
                            break;
                        default:
                            break;
                    }
                }
            });

            // A non-null background, together with outside-touchable and focusable, lets the popup
            // close on touches outside it and on the back key.
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                // The x offset moves the popup left so its right edge sits about one dip inside
                // the button's right edge. Example: with a button width of 120, getPadLeft of 400
                // and dip2px(-1) giving -2, x = 120 - 2 - 400 = -282. The popup then spans from
                // 282 px left of the button's left edge to 118 px right of it, 2 px short of the
                // button's right edge.
                pop.showAsDropDown(view, view.getWidth()+ViewWorkConfig.dip2px(getActivity(), -1.0F)-ViewWorkConfig.getPadLeft(getActivity()), 0);
            }
        }
    };

    View.OnClickListener buttonBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            back();
        }
    };

    /**
     * The six navigation helpers share one pattern: build a Bundle with a "label" and optionally a
     * "haid", then ask the parent SettingFragment to load the target class. When the parent is
     * missing or of another class, nothing happens.
     */
    private void equipmentFindNew(){
        Bundle bundle = new Bundle();
        bundle.putString("label", getString(R.string.app_setting_equipment_find_new_equipment));
        if(getParentFragment() != null && getParentFragment().getClass().getName() == SettingFragment.class.getName()){
            SettingFragment sf = (SettingFragment)getParentFragment();
            sf.loadAllFragment(getParentFragment(), SettingEquipmentNewFragment.class.getName(), bundle);
        }
    }

    /**
     * The match, security and Wi-Fi rows all open SettingEquipmentCodeFragment and differ only in
     * their "haid" value and label.
     */
    private void equipmentMatchNew(){
        Bundle bundle = new Bundle();
        bundle.putString("haid", workConfig.CODE_HAID);
        bundle.putString("label", "对码电器类型");
        if(getParentFragment() != null && getParentFragment().getClass().getName() == SettingFragment.class.getName()){
            SettingFragment sf = (SettingFragment)getParentFragment();
            sf.loadAllFragment(getParentFragment(), SettingEquipmentCodeFragment.class.getName(), bundle);
        }
    }

    private void equipmentSecurityNew(){
        Bundle bundle = new Bundle();
        bundle.putString("haid", workConfig.SECURITY_HAID);
        bundle.putString("label", "安防电器类型");
        if(getParentFragment() != null && getParentFragment().getClass().getName() == SettingFragment.class.getName()){
            SettingFragment sf = (SettingFragment)getParentFragment();
            sf.loadAllFragment(getParentFragment(), SettingEquipmentCodeFragment.class.getName(), bundle);
        }

    }

    private void wifinew(){
        Bundle bundle = new Bundle();
        bundle.putString("haid", workConfig.WIFI_HAID);
        bundle.putString("label", getString(R.string.app_setting_equipment_find_new_wifi));
        if(getParentFragment() != null && getParentFragment().getClass().getName() == SettingFragment.class.getName()){
            SettingFragment sf = (SettingFragment)getParentFragment();
            sf.loadAllFragment(getParentFragment(), SettingEquipmentCodeFragment.class.getName(), bundle);
        }
    }

    private void remoteControl(){
        Bundle bundle = new Bundle();
        bundle.putString("label", getString(R.string.app_setting_equipment_multi));
        if(getParentFragment() != null && getParentFragment().getClass().getName() == SettingFragment.class.getName()){
            SettingFragment sf = (SettingFragment)getParentFragment();
            sf.loadAllFragment(getParentFragment(), SettingMultiEquipmentFragment.class.getName(), bundle);
        }
    }

    private void findP2P(){
        Bundle bundle = new Bundle();
        bundle.putString("label", "查找P2P摄像头新电器");
        if(getParentFragment() != null && getParentFragment().getClass().getName() == SettingFragment.class.getName()){
            SettingFragment sf = (SettingFragment)getParentFragment();
            sf.loadAllFragment(getParentFragment(), SettingEquipmentP2PFragment.class.getName(), bundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Asks the parent SettingFragment to go back to SettingListFragment with no arguments; with
     * any other parent the back button does nothing.
     */
    private void back(){
        if(getParentFragment() != null && getParentFragment().getClass().getName() == SettingFragment.class.getName()){
            SettingFragment sf = (SettingFragment)getParentFragment();
            sf.loadBackFragment(SettingListFragment.class.getName(), null);
        }
    }

    /**
     * Appends one menu row. "image" holds a drawable name that getView resolves later through
     * IconUtil.get_ImageRSID.
     */
    private void addListViewItem(List<HashMap<String, Object>> lst, String label, String image){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("label", label);
        map.put("image", image);
        lst.add(map);
    }

    /**
     * Appends to the existing list rather than replacing it, so each call adds six more rows. It
     * runs once per onCreate.
     */
    public void initData(){
        addListViewItem(list, getString(R.string.app_setting_equipment_new_equipment), "zyt_new_equiment");
        addListViewItem(list, getString(R.string.app_setting_equipment_new_match), "zyt_code_equiment");
        addListViewItem(list, getString(R.string.app_setting_equipment_new_wifi), "zyt_wifi_equiment");
        addListViewItem(list, getString(R.string.app_setting_equipment_new_security), "zyt_security_equiment");
        addListViewItem(list, getString(R.string.app_setting_equipment_multi), "zyt_multi_equiment");

        // The P2P row reuses the multi-equipment icon name.
        addListViewItem(list, "P2P摄像头新电器", "zyt_multi_equiment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration that refreshListView makes in onCreateView. unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered, so the two calls
        // must stay paired one to one.
        if(registerRefreshListView != null) {
            getActivity().unregisterReceiver(registerRefreshListView);
        }
    }
}
