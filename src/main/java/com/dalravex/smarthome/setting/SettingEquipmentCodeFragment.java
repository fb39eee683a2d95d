/*
 * Shows a grid of equipment templates from which the user picks one to add a coded device, then
 * opens SettingEquipmentInfoFragment for it. The "haid" argument sets the mode: security mode
 * builds its list at once from the IAS types, while the other modes fetch templates on a
 * HandlerThread. That fetch posts a message with what 1 through mUIHander, and handleMessages
 * filters the result and binds it to the grid. An item click turns the chosen entry into a
 * DCEquipment, stores a copy in the static mEquipmentObject and pushes the info fragment;
 * mIsItemRun blocks repeat clicks until this fragment is shown again. In code mode the refresh
 * button opens a popup offering a refresh or a confirmed clearing of all security equipment, which
 * runs in ClearEquAsyncTask.
 */
package com.dalravex.smarthome.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.SCControlEquipment;
import com.solrono.assistance.StringList;
import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeWrap;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.EquipmentAction;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.DalraVexDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Settings page listing equipment templates for one device category, reached with "label" and
 * "haid" arguments.
 */
public class SettingEquipmentCodeFragment extends AbstractSettingFragment {

    /**
     * Subtitle text, taken from the "label" argument.
     */
    private String mLabels;
    /**
     * Category from the "haid" argument; compared with SECURITY_HAID, CODE_HAID and WIFI_HAID to
     * choose how the list is built and what the refresh button does.
     */
    private String mHaid;
    private BootstrapButton mBackButton;

    /**
     * Security mode rebuilds the list from the IAS types, code mode opens a two-entry action
     * popup, and any other mode refetches templates in the background.
     */
    View.OnClickListener buttonRefreshClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {

            if (mHaid.equals(workConfig.SECURITY_HAID)) {
                getSecurityCodeEquipments();
            } else if (mHaid.equals(workConfig.CODE_HAID)){
                // A new popup and list are built on every click, so no popup state carries over
                // between clicks.
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.zyt_layout_setting_equipment_find_equipment_popup, null);
                pop = new PopupWindow(v, ViewWorkConfig.dip2px(getActivity(), 250), ViewGroup.LayoutParams.WRAP_CONTENT, false);
                mListView = (ListView) v.findViewById(R.id.zyt_listview);
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                mListView.setEmptyView(v.findViewById(R.id.zyt_empty));
                // Rows come from list, which initData fills only in code mode, with refresh first
                // and clear second.
                HomeSecurityAdapter adapter = new HomeSecurityAdapter(getActivity(), list);
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
                    {
                        pop.dismiss();
                        // Positions follow the order used in initData: 0 refetches the templates
                        // and 1 asks to clear the security equipment.
                        switch (position)
                        {
                            case 0:
                                builderView();
                                break;
                            case 1:
                                clearSecurityEquipment();
                                break;
                            default:break;
                        }
                    }
                });
                // Popups on older platform versions need a background drawable before an outside
                // touch will dismiss them.
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setOutsideTouchable(true);
                pop.setFocusable(true);
                if (pop.isShowing())
                {
                    pop.dismiss();
                }
                else
                {
                    // A negative x offset of 230dp moves the 250dp-wide popup to the left of the
                    // anchor button's left edge.
                    pop.showAsDropDown(view, ViewWorkConfig.dip2px(getActivity(), -230), 0);
                }
            } else {
                builderView();
            }
        }
    };
    /**
     * Sends the menu refresh broadcast before popping this fragment, so the menu is told to update
     * even though the page is closing.
     */
    View.OnClickListener buttonBackClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            refreshLeftMenu();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStackImmediate();
        }
    };
    private View loadingView;
    private PopupWindow pop;
    private GridView mCodeEquipmentListView;
    private TextView mEmptyTextView;
    /**
     * Worker thread for the template fetch; builderView recreates it through startThread, and
     * stopThread ends and clears it.
     */
    private HandlerThread mCodeEqtHandlerThread;
    /**
     * Posts runnables to the worker thread's looper; valid only after startThread.
     */
    private Handler mCodeEqtHandler;
    /**
     * Guard against double clicks: set when a valid item is clicked, cleared when the item is
     * empty or this fragment becomes visible again.
     */
    private boolean mIsItemRun =false;
    private RandomSelectionColor randomSelectionColor;
    /**
     * Set in onCreateView and cleared in onStart, so the list loads once for each view that is
     * created.
     */
    private boolean isInit = false;
    private WorkConfig workConfig = new WorkConfig();
    /**
     * Popup menu entries, each a map with "label" and "image" keys.
     */
    private List<HashMap<String, Object>> list = new ArrayList<>();
    private ListView mListView;
    /**
     * Security-mode equipment list, indexed in the same order as the grid positions it was bound
     * from.
     */
    List<DCEquipment> mSecurityEquipments;
    /**
     * Equipment handed to the next fragment; static, so it holds the most recent pick across
     * instances.
     */
    public static DCEquipment mEquipmentObject = null;
    private DalraVexDialog2 dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        randomSelectionColor = new RandomSelectionColor();

        // Arguments must be present and must carry "haid", or the equals call below throws a
        // NullPointerException.
        Bundle bundle = getArguments();
        mLabels = bundle.getString("label");
        mHaid = bundle.getString("haid");
        // Only code mode needs the popup entries; initData appends without checking, so calling it
        // again would duplicate them.
        if (mHaid.equals(workConfig.CODE_HAID))
        {
            initData();
        }
    }

    /**
     * Appends a row map with "label" and "image" keys, the keys HomeSecurityAdapter reads back.
     */
    private void addListViewItem(List<HashMap<String, Object>> lst, String label, String image)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("label", label);
        map.put("image", image);
        lst.add(map);
    }

    public void initData()
    {
        addListViewItem(this.list, "刷新", "zyt_security_refresh");
        addListViewItem(this.list, "清除安防设备(neat)", "zyt_my_clear");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Builds the header, the back and refresh buttons and the grid; loading starts later in
        // onStart once isInit is set.
        View viewNewWIFI = inflater.inflate(R.layout.zyt_layout_scene_gridview, container, false);

        //副标题
        TextView label = (TextView) viewNewWIFI.findViewById(R.id.sub_title);
        label.setText(mLabels);

        //加载等待进度条
        loadingView = viewNewWIFI.findViewById(R.id.loading_load);

        //返回按钮
        mBackButton = (BootstrapButton)viewNewWIFI.findViewById(R.id.buttonBack);
        mBackButton.setLeftIcon("fa-chevron-left");
        mBackButton.setOnClickListener(buttonBackClickListener);
        mBackButton.setVisibility(View.VISIBLE);

        //刷新按钮
        BootstrapButton refreshBtn = (BootstrapButton)viewNewWIFI.findViewById(R.id.buttonRefresh);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(buttonRefreshClickListener);
        // In code mode the button opens the add and clear menu, so it shows a plus icon.
        if (mHaid.equals(workConfig.CODE_HAID)) {
            refreshBtn.setLeftIcon("fa-plus");
        }
        //设置界面GridView
        mCodeEquipmentListView = (GridView) viewNewWIFI.findViewById(R.id.zyt_gridview);
        //空列表提示
        mEmptyTextView = (TextView)viewNewWIFI.findViewById(R.id.zyt_empty);
        mCodeEquipmentListView.setEmptyView(mEmptyTextView);
        //修改GridView列数
        mCodeEquipmentListView.setNumColumns(ViewWorkConfig.GetSceneFragmentColumns());
        //四周边距
        int space = ViewWorkConfig.GetSpacing();
        mCodeEquipmentListView.setPadding(space, space, space, space);
        //水平间距
        mCodeEquipmentListView.setHorizontalSpacing(space);
        //垂直间距
        mCodeEquipmentListView.setVerticalSpacing(space);
        //清空所有被选的列表项
        mCodeEquipmentListView.clearChoices();
        //单选模式
        mCodeEquipmentListView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        // Tells onStart that a new view exists and still needs its data.
        isInit =true;
        return viewNewWIFI;
    }

    @Override
    public void onActive(boolean isUpdate)
    {

    }

    /**
     * Stops any earlier worker first, so only one fetch thread is referenced at a time.
     */
    private void startThread()
    {
        stopThread();
        this.mCodeEqtHandlerThread = new HandlerThread("DalraVex.Setting.Code");
        this.mCodeEqtHandlerThread.start();
        this.mCodeEqtHandler = new Handler(this.mCodeEqtHandlerThread.getLooper());
    }

    private void stopThread()
    {
        // Quitting the looper drops runnables not yet run; clearing the field makes a runnable
        // still in progress skip sending its result.
        if(this.mCodeEqtHandlerThread != null)
        {
            this.mCodeEqtHandlerThread.getLooper().quit();
            this.mCodeEqtHandlerThread.quit();
            this.mCodeEqtHandlerThread.interrupt();
            this.mCodeEqtHandlerThread = null;
        }
    }

    @Override
    protected void handleMessages(Message msg)
    {
        // Only what 1 is handled here; builderView's runnable sends it with the fetched template
        // list, which may be null.
        if(msg.what == 1)
        {
            // The worker is used for a single fetch, so it is shut down once the result arrives.
            stopThread();
            //隐藏等待进度条
            loadingView.setVisibility(View.GONE);
            List<SCControlEquipment> equipmentTemplateList = (List<SCControlEquipment>)msg.obj;
            Log.e("SettingEquipmentCodeFragment", String.valueOf(equipmentTemplateList));
            List<HashMap<String, Object>> equipmentTemplateModelList = null;
            List<HashMap<String, Object>> equipmentTemplateModelList2 = new ArrayList<HashMap<String, Object>>();
            //生成设备模板map对象
            if (equipmentTemplateList != null) {
                equipmentTemplateModelList = BindingUtils.builderControlEquipmentAdapter(equipmentTemplateList);
            } else {
                equipmentTemplateModelList = new ArrayList<HashMap<String, Object>>();
            }
            // Outside WiFi mode only the first video door phone entry is removed, because the loop
            // breaks after one removal.
            if (!mHaid.equals(workConfig.WIFI_HAID)) {
                for (int i = 0; i < equipmentTemplateModelList.size(); i++) {
                    // Each template map must carry "haid", since toString is called on it without
                    // a null check.
                    String haid = equipmentTemplateModelList.get(i).get("haid").toString();
                    int deviceID = zyt.haid2dt(haid);
                    if (zyt.getHA_DEVICEID_IAS_VIDEO_DOOR_PHONE_DEVICE() == deviceID) {
                        equipmentTemplateModelList.remove(i);
                        break;
                    }
                }
            } else {
                // In WiFi mode a template is kept only when its device type lies strictly between
                // the warning-device and control-device bounds; a type equal to either bound is
                // left out.
                for (int i = 0; i < equipmentTemplateModelList.size(); i++) {
                    String haid = equipmentTemplateModelList.get(i).get("haid").toString();
                    int deviceID = zyt.haid2dt(haid);
                    if (zyt.getHA_DEVICEID_IAS_WARNING_DEVICE() < deviceID && deviceID < zyt.getHA_DEVICEID_ELECEQUIPMENT_CONTROL_DEVICE()) {
                        equipmentTemplateModelList2.add(equipmentTemplateModelList.get(i));
                    }
                }
                equipmentTemplateModelList = equipmentTemplateModelList2;
            }
            Log.e("SettingEquipmentCodeFragment", equipmentTemplateModelList.toString());
            //设置布局文件，绑定元素
            ListSimpleAdapter simpleAdapter = new ListSimpleAdapter(getActivity(), equipmentTemplateModelList);
            mCodeEquipmentListView.setAdapter(simpleAdapter);
            //绑定点击事件
            mCodeEquipmentListView.setOnItemClickListener(onItemClickListener);
            //空列表提示文字
            mEmptyTextView.setText(R.string.app_no_content);
        }
    }

    /**
     * Shows the searching text and the spinner, then fetches templates for mHaid on a fresh worker
     * thread; the result is handled in handleMessages.
     */
    private void builderView(){
        mEmptyTextView.setText(getString(R.string.zyt_find));
        loadingView.setVisibility(View.VISIBLE);
        Runnable runnable = new Runnable()
        {
            @Override
            public synchronized void run()
            {
                // Runs on the worker thread, so this blocking call never stalls the UI.
                List<SCControlEquipment> list = EquipmentAction.Instance.getSupportNeatCodeEquipments(mHaid);
                // If stopThread ran meanwhile, for example in onDestroy, the field is null and the
                // result is dropped.
                if( mCodeEqtHandlerThread != null && !mCodeEqtHandlerThread.isInterrupted())
                {
                    Message message = mUIHander.obtainMessage();
                    message.obj = list;
                    message.what = 1;
                    mUIHander.sendMessage(message);
                }
            }
        };
        // Must run before post, because it creates mCodeEqtHandler.
        startThread();
        mCodeEqtHandler.post(runnable);
    }

    /**
     * Builds the security list on the calling thread, one entry per IAS type, and binds it to the
     * grid without a loading spinner.
     */
    private void getSecurityCodeEquipments() {
        StringList iasTypes = zyt.getAllIASType();
        mSecurityEquipments = new ArrayList<DCEquipment>();
        // The size is narrowed to int so it can serve as the loop bound.
        int size = (int)iasTypes.size();
        for (int i = 0; i < size; i++) {
            String value = iasTypes.get(i);
            String label = zyt.trans_attr_value(value);
            // Arguments map to icon, label, typename "3", controlequipmentname "45", haid
            // "07000402" and subtype value, so entries differ only by label and subtype.
            DCEquipment equipment = getEquipmentXML("equiment_security_mensuo", label, "3", "45", "07000402", value);
            equipment.setSubType(value);
            mSecurityEquipments.add(equipment.copy());
        }
        List<HashMap<String, Object>> equipmentTemplateModelList = null;
        if (mSecurityEquipments != null && mSecurityEquipments.size() > 0)
        {
            equipmentTemplateModelList = BindingUtils.builderEquipmentsAdapter(mSecurityEquipments);
        }
        else
        {
            // With no IAS types the grid is bound to an empty list and shows the empty-view text.
            equipmentTemplateModelList = new ArrayList<HashMap<String, Object>>();
        }
        ListSimpleAdapter simpleAdapter = new ListSimpleAdapter(getActivity(), equipmentTemplateModelList);
        mCodeEquipmentListView.setAdapter(simpleAdapter);
        mCodeEquipmentListView.setOnItemClickListener(onItemClickListener);
        mEmptyTextView.setText(R.string.app_no_content);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Log.i("SettingEquipmentCodeFragment", "OnStart");
        // Loads once per created view; a later onStart, such as after returning from another
        // activity, keeps the current list.
        if (isInit) {
            isInit = false;
            if (mHaid.equals(workConfig.SECURITY_HAID)) {
                getSecurityCodeEquipments();
            } else {
                builderView();
            }
        }
    }

    /**
     * Handles grid clicks for every mode: builds the picked equipment and opens its info fragment.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> listview, View view, int position, long id)
        {
            if(!mIsItemRun)
            {
                mIsItemRun = true;
                DCEquipment dcEquipment = null;
                if (mHaid.equals(workConfig.SECURITY_HAID)) {
                    // Security mode reads the stored list by position, which relies on the bound
                    // adapter keeping that list's order.
                    dcEquipment = mSecurityEquipments.get(position);
                } else {
                    // Other modes rebuild the equipment from the row map's "label", "name",
                    // "image" and "haid" values; the "name" value goes in as controlequipmentname.
                    HashMap<String, Object> map = (HashMap<String, Object>) listview.getAdapter().getItem(position);
                    String label = map.get("label").toString();
                    String controlequipmentname = map.get("name").toString();
                    String icon = map.get("image").toString();
                    String haid = map.get("haid").toString();
                    dcEquipment = getEquipmentXML(icon, label, controlequipmentname, haid);
                }
                // An empty equipment opens nothing, so the guard is released to allow another
                // click.
                if(!dcEquipment.empty())
                {
                    loadFragment(dcEquipment);
                } else {
                    // Nothing was loaded, so the next click is accepted.
                    mIsItemRun = false;
                }
            }
            // The flag stays set after navigating and is cleared when this fragment is shown again.
        }
    };

    /**
     * Builds an equipment element as XML text and parses it through BindingUtils; values are
     * inserted unescaped, so each one must be free of single quotes for the markup to parse.
     */
    private DCEquipment getEquipmentXML( String icon,String label, String typename, String controlequipmentname,String haid,String value)
    {
        String equipmentXML = "<equipment uuid='' label='"+label+"' spatialname='' subtype='"+value+"'  typename='"+typename+"' controlequipmentname='"+controlequipmentname+"' customicon='"+icon+"' haid='"+haid+"' equipmentid='' allowedremote='false' name='' icon='"+icon+"'/>";
        XmlDocumentWrap documentWrap = new XmlDocumentWrap();
        documentWrap.load_buffer(equipmentXML);
        XmlNodeWrap rootNode = documentWrap.root();
        // A copy is returned rather than the object built from the parsed node.
        return BindingUtils.builderMultiEquipment(rootNode).copy();
    }

    /*
        加载Fragment
     */
    private void loadFragment(DCEquipment equipment){
        // Passes the equipment's haid and its label as "eqType" and as the equipment name, and
        // sets the operation type to AddCode.
        Bundle bundle = new Bundle();
        bundle.putString("haid", equipment.getHaid());
        bundle.putString("label", "请选择电器型号");
        bundle.putString("eqType", equipment.getLabel());
        // Set before the transaction so the info fragment can read the chosen equipment from this
        // static field.
        mEquipmentObject = equipment.copy();
        bundle.putInt(WorkConfig.SETTING_EQUIPMENT_OPERTYPE, SettingEquipmentInfoFragment.EquipmentTypeOper.AddCode);
        bundle.putString(WorkConfig.SETTING_EQUIPMENT_EQNAME, equipment.getLabel());
        loadAllFragment(SettingEquipmentInfoFragment.class.getName(), bundle);
    }

    /**
     * Adds the target fragment on top and hides this one instead of replacing it, so this fragment
     * keeps its view and gets onHiddenChanged when the back stack returns to it.
     */
    public void loadAllFragment(String className, Bundle bundle){
        Fragment fragment=Fragment.instantiate(getActivity(), className, bundle);
        fragment.setArguments(bundle);
        FragmentManager fm=getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
        ft.addToBackStack(className);
        ft.add(R.id.fragmentContent, fragment, className);
        // Hiding this fragment, rather than removing it, is what later clears mIsItemRun through
        // onHiddenChanged.
        ft.hide(SettingEquipmentCodeFragment.this);
        ft.commit();
    }

    /**
     * Four-argument form for template rows: typename and subtype are left empty and only the
     * template's own values are filled in.
     */
    private DCEquipment getEquipmentXML(String icon, String label, String controlequipmentname, String haid) {
        String equipmentXML = "<equipment uuid='' label='"+label+"' spatialname='' typename='' controlequipmentname='"+controlequipmentname+"' customicon='"+icon+"' haid='"+haid+"' equipmentid='' allowedremote='false' name='' icon='"+icon+"'/>";
        XmlDocumentWrap documentWrap = new XmlDocumentWrap();
        documentWrap.load_buffer(equipmentXML);
        XmlNodeWrap rootNode = documentWrap.root();
        return BindingUtils.builderMultiEquipment(rootNode).copy();
    }

    /**
     * Rows of the code-mode popup menu; each row's background shows whether mListView has that
     * position checked.
     */
    public class HomeSecurityAdapter extends BaseAdapter {

        List<HashMap<String,Object>> list;
        Context context;

        public HomeSecurityAdapter(Context context,List<HashMap<String,Object>> list){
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if(convertView==null){
                convertView=LayoutInflater.from(context).inflate(R.layout.zyt_layout_info_item,null);
                holder=new ViewHolder();
                holder.label=(TextView)convertView.findViewById(R.id.label);
                holder.image=(ImageView)convertView.findViewById(R.id.image);
                holder.image.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            holder.label.setText(list.get(position).get("label").toString());
            holder.image.setImageResource(IconUtil.get_ImageRSID(this.context,
                    String.valueOf(list.get(position).get("image"))));
            // mListView is in single-choice mode, so the checked positions mark at most one row.
            if(mListView.getCheckedItemPositions().get(position)){
                convertView.setBackgroundResource(R.color.zyt_tabText_click);
            }else{
                convertView.setBackgroundResource(R.drawable.zyt_list_selector_background);
            }
            return convertView;
        }
    }

    /**
     * Grid tiles with square images and white labels, coloured by position.
     */
    class ListSimpleAdapter extends BaseAdapter
    {
        List<HashMap<String, Object>> list;
        Context context;
        ListSimpleAdapter(Context context, List<HashMap<String, Object>> list)
        {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            if(convertView == null)
            {
                //绑定布局
                convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_item_equipment, null);
                holder = new ViewHolder();
                //固定加载ID
                holder.label = (TextView)convertView.findViewById(R.id.label);
                holder.image = (ImageView)convertView.findViewById(R.id.image);
                holder.label.setTextColor(Color.WHITE);
                //布局文件动态修改
                int width = ViewWorkConfig.GetSceneWidth(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                holder.image.setLayoutParams(params);
                AbsListView.LayoutParams viewLayoutParams = ViewWorkConfig.GetSceneLayoutParams(getActivity());
                convertView.setLayoutParams(viewLayoutParams);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            //绑定数据
            holder.label.setText(list.get(position).get("label").toString());
            holder.image.setImageResource(IconUtil.get_ImageRSID(this.context,
                    String.valueOf(list.get(position).get("image"))));
            // The background colour comes from randomSelectionColor for this position, so tile
            // colours follow their positions.
            convertView.setBackgroundResource(randomSelectionColor.selectColor(position, 1));
            return convertView;
        }
    }

    /**
     * Sends the "dalravex.setting.listview" broadcast so any receiver can refresh the settings
     * menu.
     */
    private void refreshLeftMenu(){
        Intent intent =new Intent("dalravex.setting.listview");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Asks for confirmation before clearing; the dialog cannot be cancelled, so only its two
     * buttons close it.
     */
    public void clearSecurityEquipment() {
        dialog = new DalraVexDialog2(this.getActivity());
        dialog.setCancelable(false);
        dialog.show();
        dialog.setTitle("清除安防电器");
        dialog.setMessage("确定要清除所有的安防电器吗？");
        dialog.setButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Confirm leaves the dialog open; ClearEquAsyncTask dismisses it once the clearing
                // has finished.
                new ClearEquAsyncTask().execute();
            }
        });
        dialog.setButton2("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // This parameter hides the field, so cancel dismisses the clicked dialog directly.
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears security equipment off the UI thread and reports the outcome as a status message.
     */
    class ClearEquAsyncTask extends AsyncTask<Integer, Boolean, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Blocking calls on the background thread; the configuration is downloaded again only
            // when clearing succeeds.
            boolean isOk = SystemAction.Instance.clearSecurityEquipment();
            if (isOk) {
                //重新下载配置
                SystemAction.Instance.reDownloadConfig();
            }
            return isOk;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Dismisses the confirmation dialog that was left open while the task ran.
            dialog.dismiss();
            if (result) {
                ServiceUtil.sendMessageState(getActivity(), "info", "清除安防电器成功");
            } else {
                ServiceUtil.sendMessageState(getActivity(), "info", "清除安防电器失败");
            }
        }
    }

    /**
     * Fires when the back stack brings this hidden fragment back; clearing the guard here lets the
     * grid accept clicks again.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsItemRun = false;
        }
    }

    /**
     * Stops the worker and drops queued UI messages, so handleMessages does not touch views after
     * destruction.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        stopThread();
        mUIHander.removeCallbacksAndMessages(null);
    }

    /**
     * Shared by both adapters to cache each row's image and label views.
     */
    static class ViewHolder
    {
        ImageView image;
        TextView label;
    }
}
