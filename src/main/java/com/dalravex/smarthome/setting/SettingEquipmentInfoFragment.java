/*
 * Runs a paged editor for one piece of equipment held in the static
 * SettingEquipmentListItemPadFragment.mEquipmentObject. onCreate fills that shared object with a
 * copy taken from the screen that started the operation, chosen by the operation type in the
 * arguments. After each view creation, onStart builds the page list and loads page 0 into the
 * zyt_fragment_attr container. loadPageIndex, checkParams and clearModeList let other code move
 * between pages and change which pages exist. backFragment finishes by writing results back,
 * sending refresh broadcasts and popping the activity back stack.
 */
package com.dalravex.smarthome.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.WorkConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingEquipmentInfoFragment extends Fragment{

    private String mTitleStr = null;
    private int mOperType = 0;

    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private Map<String, Object> mModeList;
    private Map<String, Object> mParamsList;
    private Map<String, Object> mDetailList;
    private String mParamsID;

    /**
     * Set in onCreateView and cleared in onStart, so the page list is rebuilt and page 0 reloaded
     * only after a new view, not on every start.
     */
    private boolean isInit = false;

    /**
     * Operation codes read from WorkConfig.SETTING_EQUIPMENT_OPERTYPE. An absent key reads as 0,
     * which matches none of them.
     */
    public class EquipmentTypeOper{
        public static final int UpdateInfo = 1;  //修改设备
        public static final int AddZigbee = 2;  //加入Zigbee设备
        public static final int AddWIFI = 3;    //加入WIFI设备
        public static final int AddCode = 4; //加入对码设备
        public static final int OperChildren = 5; //操作Zigbee子设备
        public static final int CenterMusic = 6;
        public static final int AddZigbee2 = 7; //加入Zigbee设备
    }

    private Bundle mBundleEx = null;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        // The arguments are required: they supply the title and operation type here, and every
        // page's Bundle later receives a copy of them.
        mBundleEx = getArguments();

        mTitleStr = mBundleEx.getString(WorkConfig.SETTING_EQUIPMENT_EQNAME);
        mOperType = mBundleEx.getInt(WorkConfig.SETTING_EQUIPMENT_OPERTYPE);

        // Each branch copies the equipment from the static field of the screen that matches the
        // operation, so that screen's object must be non-null. UpdateInfo and unknown types copy
        // nothing and rely on the shared object already being set.
        if(mOperType == EquipmentTypeOper.AddZigbee || mOperType == EquipmentTypeOper.AddZigbee2){  //添加
            // The presence of a "contactType" key, whatever its value, selects the P2P screen's
            // object instead of the new-equipment screen's object.
            if(mBundleEx.containsKey("contactType")) {
                SettingEquipmentListItemPadFragment.mEquipmentObject = SettingEquipmentP2PFragment.mEquipmentObject.copy();
            }else{
                SettingEquipmentListItemPadFragment.mEquipmentObject = SettingEquipmentNewFragment.mEquipmentObject.copy();
            }
        }else if(mOperType == EquipmentTypeOper.AddWIFI){    //添加WIFI
            mParamsID = mBundleEx.getString(WorkConfig.SETTING_EQUIPMENT_PARAMSID);
            SettingEquipmentListItemPadFragment.mEquipmentObject = SettingEquipmentNewWIFIFragment.mEquipmentObject.copy();
            // For Wi-Fi, the params id is also passed to the shared fragment's static mParamsID.
            SettingEquipmentListItemPadFragment.mParamsID = mParamsID;
        }else if(mOperType == EquipmentTypeOper.OperChildren || mOperType == EquipmentTypeOper.CenterMusic){    //编辑Zigbee子设备
            SettingEquipmentListItemPadFragment.mEquipmentObject = SettingMultiChildrenEquipmentFragment.mEquipmentObject.copy();
        }else if(mOperType == EquipmentTypeOper.AddCode){    //操作对码设备
            SettingEquipmentListItemPadFragment.mEquipmentObject = SettingEquipmentCodeFragment.mEquipmentObject.copy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        View v = paramLayoutInflater.inflate(R.layout.zyt_layout_equipment_attrinfo, paramViewGroup, false); // 根布局

        isInit = true;
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        if(isInit) {
            initData();
            isInit = false;

            if (list.size() > 0) {
                loadPageIndex(0);
            }
        }

    }

    private void initData(){
        // The list is replaced rather than appended to, so rebuilding after a new view never
        // duplicates pages.
        list = new ArrayList<Map<String, Object>>();
        mModeList = new HashMap<String, Object>();
        mModeList.put("label", getString(R.string.app_setting_equipment_detail));
        mModeList.put("name", "com.dalravex.smarthome.setting.SettingMultiChildrenTypeListFragment");

        mParamsList = new HashMap<String, Object>();
        mParamsList.put("label", getString(R.string.app_setting_equipment_info));
        mParamsList.put("name", "com.dalravex.smarthome.setting.SettingEquipmentInfoParamFragment");

        mDetailList = new HashMap<String, Object>();
        mDetailList.put("label", getString(R.string.app_setting_equipment_detail));
        mDetailList.put("name", "com.dalravex.smarthome.setting.SettingEquipmentDetailFragment");

        // The identification-code page is added only for these four operation types and only while
        // the equipment has no first param. The params page needs a non-empty first param, so the
        // two are never both added here. Example: AddCode with no params gives [mode, detail];
        // UpdateInfo with params gives [params, detail].
        if(mOperType == EquipmentTypeOper.OperChildren || mOperType == EquipmentTypeOper.AddCode || mOperType == EquipmentTypeOper.AddWIFI || mOperType == EquipmentTypeOper.AddZigbee2) { //是否显示设备标识码页面
            if(SettingEquipmentListItemPadFragment.mEquipmentObject.getFirstParam().empty()) {
                addListViewItem(list, mModeList);
            }
        }

        if(isShowMoreParams(SettingEquipmentListItemPadFragment.mEquipmentObject)) { //是否显示设备参数选项
            addListViewItem(list, mParamsList);
        }

        // The detail page is always added last, and checkParams relies on finding it to place the
        // params page.
        addListViewItem(list, mDetailList);
    }

    /**
     * Re-evaluates the params page after the equipment changes. contains, indexOf and remove use
     * map equality, and the three page maps differ in "name", so each map matches only itself. The
     * params page goes just before the detail page: [mode, detail] becomes [mode, params, detail].
     * If the detail page is absent, nothing is inserted.
     */
    public void checkParams(){

        if(isShowMoreParams(SettingEquipmentListItemPadFragment.mEquipmentObject)) { //是否显示设备参数选项
            if(list != null && !list.contains(mParamsList)) {
                int detailIndex = list.indexOf(mDetailList);
                if(detailIndex > -1){
                    list.add(detailIndex, mParamsList);
                }
            }
        }else{
            if(list != null && list.contains(mParamsList)) {
                list.remove(mParamsList);
            }
        }
    }

    /**
     * Drops the identification-code page if present; the indices of later pages shift down by one.
     */
    public void clearModeList(){
        if(list != null && list.contains(mModeList)) {
            list.remove(mModeList);
        }
    }

    public void addListViewItem(List<Map<String, Object>> lst, Map<String, Object> map){
        lst.add(map);
    }

    /**
     * index must be within the list or get throws IndexOutOfBoundsException, while a null or empty
     * list loads nothing. The page receives its index, the page count and the title, then all
     * original arguments. putAll runs last, so an argument with the same key overrides these
     * values. Example: with list [params, detail], index 1 loads SettingEquipmentDetailFragment
     * with pageIndex 1 and pageCount 2.
     */
    public void loadPageIndex(int index){
        if(list != null && list.size() > 0) {
            String className = list.get(index).get("name").toString();
            Bundle bundle = new Bundle();
            bundle.putInt("pageIndex", index);
            bundle.putInt("pageCount", list.size());
            bundle.putString("pageTitle", mTitleStr);
            if(mBundleEx != null){
                bundle.putAll(mBundleEx);
            }

            loadChildrenFragment(className, bundle);
        }
    }

    /**
     * Finishes according to the operation type, then pops the activity's back stack rather than
     * this fragment's child stack.
     */
    public void backFragment(String newname){
        if(mOperType == EquipmentTypeOper.UpdateInfo) { //修改设备
            // The "dalravex.setting.listview" broadcast makes the equipment settings screen rebind
            // its list.
            refreshLeftMenu();
        }else if(mOperType == EquipmentTypeOper.AddZigbee || mOperType == EquipmentTypeOper.AddZigbee2){  //添加
            refreshGridView();
            // Add operations tell the grid to refresh, then drop the shared equipment object.
            SettingEquipmentListItemPadFragment.mEquipmentObject = null;
        }else if(mOperType == EquipmentTypeOper.AddWIFI){    //添加WIFI
            refreshGridView();
            SettingEquipmentListItemPadFragment.mEquipmentObject = null;
        }else if(mOperType == EquipmentTypeOper.AddCode){    //对码设备操作
            SettingEquipmentListItemPadFragment.mEquipmentObject = null;
            SettingEquipmentListItemPadFragment.mProfileIDs  = null;
            // For code equipment, the left menu refreshes only if mIsUpdate was set during
            // editing.
            if(SettingEquipmentListItemPadFragment.mIsUpdate){
                refreshLeftMenu();
            }
        }else if(mOperType == EquipmentTypeOper.OperChildren || mOperType == EquipmentTypeOper.CenterMusic){    //编辑Zigbee子设备
            // The edited object is copied back to the children screen before its refresh
            // broadcast, so receivers see the new values. newname is kept only when code_type
            // parses to the custom infrared code attribute.
            SettingMultiChildrenEquipmentFragment.mEquipmentObject = SettingEquipmentListItemPadFragment.mEquipmentObject.copy();
            Intent intent = new Intent("dalravex.setting.multi.children.gridview");
            getActivity().sendBroadcast(intent);

            String codeType = SettingMultiChildrenEquipmentFragment.mEquipmentObject.getParamValue("code_type");
            if(!TextUtils.isEmpty(codeType)) {
                HA_ATTR_E attr = zyt.str2ha_attr(codeType);
                if (attr == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM) {
                    SettingMultiChildrenEquipmentFragment.mNewName = newname;
                }
            }
        }
        // Cleared for every operation type, so the next editing session starts with mIsUpdate
        // false.
        SettingEquipmentListItemPadFragment.mIsUpdate = false;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.popBackStack();
    }

    public void loadChildrenFragment(String className, Bundle bundle){
        // Pages are created by class name through Fragment.instantiate. The tag equals className,
        // so a page can be found with findFragmentByTag on the child manager. commit() throws if
        // state has already been saved.
        Fragment fragment = Fragment.instantiate(getActivity(), className, bundle);
        fragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
        ft.replace(R.id.zyt_fragment_attr, fragment, className);
        ft.commit();
    }

    private boolean isShowMoreParams(DCEquipment equipmentObject){
        boolean hasParams = false;
        // Returns true exactly when the equipment's first param is not empty.
        if(!equipmentObject.getFirstParam().empty()){   //有参数时显示多参数页面
            hasParams = true;
        }
        return hasParams;
    }

    private void refreshLeftMenu(){
        Intent intent = new Intent("dalravex.setting.listview");
        getActivity().sendBroadcast(intent);
    }

    private void refreshGridView(){
        Intent intent = new Intent("dalravex.setting.gridview");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 清除子FragmentManager的引用
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection. A missing or inaccessible field crashes detaching with a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties and nulls the three page maps. Any of them still in list become empty maps, so
        // this fragment must not load pages after onDestroy.
        if(mModeList != null) mModeList.clear();
        mModeList = null;
        if(mDetailList != null) mDetailList.clear();
        mDetailList = null;
        if(mParamsList != null) mParamsList.clear();
        mParamsList = null;
    }

}
