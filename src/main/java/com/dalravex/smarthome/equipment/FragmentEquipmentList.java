/*
 * Shows a grid of equipment entries and handles two gestures: a tap is dispatched by the list mode
 * of a per-row equipment fragment, and a long press offers adding or removing the entry as a
 * shortcut. The caller can set the equipment list, parent id and header view before the view is
 * built; onCreateView stacks the header above the grid and binds the data. Each row is a HashMap
 * shared by the adapter, the click handlers and the refresh code. It caches its inflated cell
 * under one key and its lazily created equipment fragment under another. notifyEquipmentDataSet
 * pops any open dialog, optionally destroys those fragments, and attaches fragments to the visible
 * cells; onDestroy destroys them all.
 */
package com.dalravex.smarthome.equipment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.ECShortcut;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.fragment.EquipmentDialogFragment;
import com.dalravex.smarthome.widget.QuickAction;
import com.dalravex.smarthome.widget.QuickActionBar;
import com.dalravex.smarthome.widget.QuickActionWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentEquipmentList extends Fragment {

    protected Bundle bundle;

    /**
     * Sentinel parent id. onCreate falls back to it when no parent id was set, and while mParentId
     * equals it (ignoring case) the long-press menu offers deletion instead of adding.
     */
    public final static String mActivityShortcutNameString="shortcutequipmentlist";

    /**
     * onItemClick indexes this list with the grid position used for mEquipmentData, so both lists
     * must keep the same order and length.
     */
    private List<DCEquipment> mEquipmentList;
    private String mParentId ;
    private QuickActionWidget mQuickAction; 
    /**
     * Set to true around each click dispatch and back to false afterwards; a click that sees it
     * true only gets a busy message.
     */
    private boolean mIsItemRuning = false;

    /**
     * Row-map key for the cached ViewHolder built in getView.
     */
    private final String SHOWVIEWTAG="showview";
    /**
     * Row-map key for the AbstractEquipmentFragment created by setEquipmentModeList; a row without
     * it reports "no implementation" on click.
     */
    private final String ADAPTEREQUIPMENT="object_new";

    /**
     * Starts as an empty list in onCreate, so the synchronized blocks and the onDestroy loop have
     * a non-null object even when no equipment list was given.
     */
    private List<HashMap<String, Object>> mEquipmentData; 
    private GridView mEquipmentGridView;
    private TextView mEmptyTextView; 
    private EquipmentListAdapter mEquipmentListAdapter;


    /**
     * Supplies each cell's background resource from its position.
     */
    private RandomSelectionColor selectionColor=new RandomSelectionColor();


    /**
     * Per-row cache stored in the row map rather than as a view tag; showView is the inflated cell
     * returned again on later getView calls.
     */
    class ViewHolder {
        ImageView imageView;
        TextView textView;
        AbstractEquipmentFragment equipmentFragment;
        View showView;
    }

    /**
     * Dialog opened by showAdvancedView; notifyEquipmentDataSet pops it from the back stack and
     * clears it.
     */
    protected  EquipmentDialogFragment mDialogFragment=null;


    /**
     * Read only by bindGridList, which onCreateView calls, so it must be set before the view is
     * created to appear in the grid.
     */
    public void setListEquipment(List<DCEquipment> _equipmentList){
        mEquipmentList=_equipmentList;
    }

    /**
     * An unset or empty id is replaced in onCreate with mActivityShortcutNameString.
     */
    public void setParentId(String _parentId){
        mParentId = _parentId;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle =this.getArguments();

        // Default to the shortcut sentinel, so a list with no parent shows the delete action on
        // long press.
        if(TextUtils.isEmpty(mParentId)){
            mParentId =mActivityShortcutNameString;
        }


        // One popup per fragment, reused for every long press. Dismiss-on-click stays off except
        // while a long-press menu is open.
        mQuickAction = new QuickActionBar(getActivity()); 
        mQuickAction.setDismissOnClick(false);

        // Used by shortcutHandler to count, add and remove shortcuts for the current gateway.
        mConfigManager=ServiceUtil.getService().getZytCore().getConfigManager();

        mEquipmentData= new ArrayList<HashMap<String, Object>>(); 
    }

    @Override
    public void onPause() {
        super.onPause();
        // Empties and closes the popup so it is not left on screen while the fragment is paused.
        if(mQuickAction!=null){
            mQuickAction.clearAllQuickActions();          
            mQuickAction.dismiss();
        }
    }


    private View mHeaderView ;

    /**
     * Must be called before onCreateView. The view is added as a child there, so it cannot already
     * have another parent at that point.
     */
    public void setHeaderView(View headerView){
        mHeaderView=headerView;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        LinearLayout mRootLinearLayout=new LinearLayout(getActivity());
        mRootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        
       
        
        if (mHeaderView!=null){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( 
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            
            
            mRootLinearLayout.addView(mHeaderView, layoutParams);
            
        }
        
              
        // Inflated without a parent; its layout params come from layoutParams1 when it is added
        // below.
        View gridViewLayout = inflater.inflate(R.layout.zyt_layout_gridview, null);
        mEquipmentGridView=(GridView) gridViewLayout.findViewById(R.id.zyt_gridview);

        // Column count comes from ViewWorkConfig, not from the layout file.
        mEquipmentGridView.setNumColumns(ViewWorkConfig.GetEquimentFragmentColumns());

        mEmptyTextView=(TextView) gridViewLayout.findViewById(R.id.zyt_empty);
        // The grid shows this text view whenever the adapter reports zero items.
        mEquipmentGridView.setEmptyView(mEmptyTextView);

        mEquipmentGridView.setOnItemClickListener(onItemClickListener);
        mEquipmentGridView.setOnItemLongClickListener(onItemLongClickListener);

        // One value sets the padding on all four sides and both the row and column gaps.
        int space=ViewWorkConfig.GetSpacing();
        mEquipmentGridView.setPadding(space, space, space, space);
        mEquipmentGridView.setVerticalSpacing(space);
        mEquipmentGridView.setHorizontalSpacing(space);
        
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        mRootLinearLayout.addView(gridViewLayout,layoutParams1);
        
        // Must run after the grid and empty view are looked up, because bindGridList uses both.
        bindGridList();


        return mRootLinearLayout;
    }



    /**
     * If no equipment list was set, mEquipmentData keeps its current contents, for example the
     * empty list from onCreate, and the grid shows the empty text. The adapter wraps the same list
     * object, so changes to mEquipmentData show after notifyDataSetChanged.
     */
    protected void bindGridList() {
        if (mEquipmentList != null) {
            mEquipmentData = BindingUtils.builderEquipmentsAdapter(
                    mEquipmentList);
        }

        if (mEquipmentData != null) {
            mEquipmentListAdapter = new EquipmentListAdapter(getActivity(), mEquipmentData);
            mEquipmentGridView.setAdapter(mEquipmentListAdapter);
            mEquipmentListAdapter.notifyDataSetChanged();
            mEmptyTextView.setText(getString(R.string.app_no_shortcut_equipment));
        }

    }
    /**
     * Destroys each cached equipment fragment and removes its key, so the next
     * setEquipmentModeList call for that row builds a new one. A row whose key maps to null keeps
     * the key.
     */
    protected void cleanEquipmentDataSet(){
        synchronized (mEquipmentData) {
            for (int i=0;i<mEquipmentData.size();i++){
                if (mEquipmentData.get(i).containsKey(ADAPTEREQUIPMENT)){
                    AbstractEquipmentFragment equipmentFragment=(AbstractEquipmentFragment)( mEquipmentData.get(i).get(ADAPTEREQUIPMENT));
                    if (equipmentFragment!=null){
                        equipmentFragment.destroy();
                        mEquipmentData.get(i).remove(ADAPTEREQUIPMENT);
                    }
                }
            }
        }
    }

    /**
     * Refresh sequence: close any open dialog, optionally discard all equipment fragments, attach
     * fragments to the visible cells, then send one list message. A null isClean throws
     * NullPointerException when it is unboxed.
     */
    public void notifyEquipmentDataSet(Boolean isClean){

        if(mDialogFragment !=null){
            try{
                FragmentManager fm=mDialogFragment.getActivity().getSupportFragmentManager();

                // Pops the top back-stack entry, which is the one showAdvancedView pushed for the
                // dialog. If this throws, the stack trace is printed and mDialogFragment stays
                // set.
                fm.popBackStackImmediate();
                mDialogFragment=null;


            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (isClean){
            cleanEquipmentDataSet();
        }

        synchronized (mEquipmentData) {

            // Only on-screen cells are visited: child i pairs with data row firstVisible + i. For
            // example, with first visible 6 and 4 children, rows 6 to 9 get fragments. Off-screen
            // rows get none until a later call covers them.
            int indexPosition = mEquipmentGridView.getFirstVisiblePosition();

            for (int i = 0; i <= mEquipmentGridView.getChildCount()-1; i++) {

                HashMap<String, Object> equipmentMap = mEquipmentData.get(indexPosition++);
                View convertView = mEquipmentGridView.getChildAt(i);
                setEquipmentModeList(equipmentMap,convertView);

            }
            // Sent once, after all visible rows have their fragments attached.
            AbstractEquipmentFragment.sendListMessage(ServiceUtil.getService().getZytCore());

        }

    }

    /**
     * Called from getView with the row position and the grid's last visible position when a cell
     * is first inflated. It does nothing here.
     */
    protected void setCreateViewEquipmentModeList(int position,int lastPosition)
    {
    }
    
    /**
     * A row that already has a fragment is left unchanged, so calling this again is harmless. The
     * row map must hold a non-null "name", or toString throws.
     */
    protected void setEquipmentModeList(HashMap<String, Object> equipmentMap, View convertView) {

        if (!equipmentMap.containsKey(ADAPTEREQUIPMENT)) {
            Bundle args = new Bundle();
            String name = equipmentMap.get("name").toString();
            args.putString("name", name);
            
            AbstractEquipmentFragment equipmentFragment =AbstractEquipmentFragment.createEquipment(getActivity(), args);
            // A null result leaves the row without the fragment key, so a click reports no
            // implementation and the next refresh tries again.
            if(equipmentFragment!=null){
                
                equipmentMap.put(ADAPTEREQUIPMENT, equipmentFragment);
                
                equipmentFragment.setArguments(args);
                // label2 comes from the cell passed in. Its clearing is posted to the view's
                // message queue, so it runs after this method returns rather than before
                // setLabel2.
                final TextView label2 = (TextView) convertView.findViewById(R.id.label2);
                label2.post(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        
                        label2.setText("");
                        
                    }
                });
                
                
                
                equipmentFragment.setLabel2(label2);
            }
            
        }

    }



    /**
     * Taps are dispatched by the fragment's list mode. nextPage opens an activity, noView shows a
     * message, modalView opens the dialog and external calls updateAction. The row map must hold
     * "label".
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View item_view, int position, long id) {
            HashMap<String, Object> equipmentMap = mEquipmentData.get(position);
            String equipmentLabel = equipmentMap.get("label").toString(); 

            if (equipmentMap.containsKey(ADAPTEREQUIPMENT)) {
                // 获取当前项目是否正在操作
                if (mIsItemRuning) {
                    //提示当前项正在操作
                    ServiceUtil.sendMessageState(getActivity(),"info",String.format(getString(R.string.app_equipment_message_seeding), equipmentLabel));
                } else {
                    AbstractEquipmentFragment equipmentFragment = (AbstractEquipmentFragment) equipmentMap.get(ADAPTEREQUIPMENT);
                    if (equipmentFragment == null) {
                        //没有设备的操作界面
                        ServiceUtil.sendMessageState(getActivity(),"info",getString(R.string.app_no_implements_running));
                    } else {
                        // Reads mEquipmentList at the grid position, relying on it matching
                        // mEquipmentData row for row.
                        String equipmentName = mEquipmentList.get(position).getName();
                        if (equipmentFragment.getListMode() == AbstractEquipmentFragment.ListMode.nextPage){
                            mIsItemRuning = true;
                            //跳转页面
                            
                            if(mEquipmentList.get(position).getHaid().equalsIgnoreCase(workConfig.P2P_HAID))
                            {
                                
                                Intent monintor = new Intent();  
                                monintor.setClass(getActivity(), CallActivity.class);  
                                monintor.putExtra("callId", mEquipmentList.get(position).getEquipmentid());  
                                monintor.putExtra("contactName", mEquipmentList.get(position).getLabel());
                                monintor.putExtra("password", mEquipmentList.get(position).getParamValue("contactPassword"));
                                monintor.putExtra("three_number", mEquipmentList.get(position).getParamValue("three_number"));
                               
                               

                                 //直接监控时通过此标识判定为出呼叫                             
                               monintor.putExtra("isOutCall", true); 
                               monintor.putExtra("type", 1);  
                               
                               //呼叫设备类型
                               monintor.putExtra("contactType", mEquipmentList.get(position).getParamValue("contactType")); 
                               

                                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the
                                // activity in the task. Activities above it are finished and the
                                // intent goes to its onNewIntent.
                                monintor.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP); 
                                startActivity(monintor);  
                                
                                
                            }
                            else
                            {
                                Intent intent = new Intent();
                                intent.putExtra("name",equipmentName);//设备名称
                                intent.putExtra("isnext",true);
                                intent.setClass(FragmentEquipmentList.this.getActivity(), ActivitySingleEquipment.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }

                            // startActivity does not wait for the activity, so the flag is true
                            // only while this handler runs.
                            mIsItemRuning = false;

                        }
                        else if((equipmentFragment.getListMode() == AbstractEquipmentFragment.ListMode.noView))
                        {
                            mIsItemRuning = true;

                            ServiceUtil.sendMessageState(getActivity(),"info",getString(R.string.app_no_view));
                            mIsItemRuning = false;
                        }
                        else if((equipmentFragment.getListMode() == AbstractEquipmentFragment.ListMode.modalView)){

                            mIsItemRuning = true;

                            // Empties the popup before the dialog opens so no stale menu remains.
                            mQuickAction.clearAllQuickActions();          
                            showAdvancedView(mEquipmentList.get(position).getName(), equipmentFragment );
                            mIsItemRuning = false;

                        }
                        else if((equipmentFragment.getListMode() == AbstractEquipmentFragment.ListMode.external)){

                            mIsItemRuning = true;

                            equipmentFragment.updateAction();

                            mIsItemRuning = false;

                        }
                    }

                }

            } else {
                //提示没有找到当前项目的操作
                ServiceUtil.sendMessageState(getActivity(),"info", getString(R.string.app_no_implements_running));
            }
        }
    };





    /**
     * Builds a one-item menu: delete when the parent id is the shortcut sentinel, add otherwise.
     * The row map is stored as the popup's tag for shortcutHandler.
     */
    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapter,
                View item_view, int position, long id) {

            // getItem returns the row HashMap, which shortcutHandler casts back to read "name" and
            // "label".
            Object data = adapter.getAdapter().getItem(position);
            mQuickAction.clearAllQuickActions(); 

            if (mParentId.equalsIgnoreCase(mActivityShortcutNameString)) {
                //删除快捷设备

                QuickAction action = new QuickAction(getResources().getDrawable(R.drawable.zyt_setting_delete), 
                        getResources().getString(R.string.equipment_deleteshortcut));
                mQuickAction.addQuickAction(action);
                action.setTag("delete");

            } else {

                //添加快捷设备

                QuickAction action = new QuickAction(getResources().getDrawable(R.drawable.zyt_add), 
                        getResources().getString(R.string.equipment_addshortcut));
                action.setTag("add");
                mQuickAction.addQuickAction(action);
            }
            mQuickAction.setTag(data);
            mQuickAction.show(item_view);

            // Turned on only while this menu is open; the click listener below turns it off again.
            mQuickAction.setDismissOnClick(true);

            //加入事件监听器
            mQuickAction.setOnQuickActionClickListener(new QuickActionWidget.OnQuickActionClickListener() {

                @Override
                public void onQuickActionClicked(QuickActionWidget widget, int quickActionPosition) {
                    //处理删除和添加
                    QuickAction quickAction = widget.getQuickAction(quickActionPosition);
                    if (quickAction != null) {
                        if (quickAction.getTag() != null) {
                            // Only actions with a tag reach the handler. The tag is "add" or
                            // "delete", and anything other than "add" is treated as removal.
                            shortcutHandler(widget.getTag(), quickAction.getTag().toString());
                        }
                    }
                    mQuickAction.setDismissOnClick(false);
                }
            });

            mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener()
            {

                @Override
                public void onDismiss()
                {
                    // Empties the popup on dismissal, so the next long press starts from an empty
                    // action list.
                    mQuickAction.clearAllQuickActions();          
                    mQuickAction.dismiss();

                }
            });

            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    };



    /**
     * Cancels the fragment's task and wraps the fragment in an EquipmentDialogFragment. The dialog
     * is added to fragmentContent, the grandparent fragment is hidden if there is one, and the
     * transaction is pushed on the back stack. Popping the stack therefore removes the dialog and
     * shows the grandparent again.
     */
    protected void showAdvancedView(String name,
            AbstractEquipmentFragment equipmentFragment) {

        equipmentFragment.cancelTask();

        mDialogFragment = (EquipmentDialogFragment) Fragment.instantiate(getActivity(), EquipmentDialogFragment.class.getName());

        mDialogFragment.setAbstractEquipmentFragment(equipmentFragment);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Gives the enter, exit, pop-enter and pop-exit animations, so pushing and popping use the
        // same slide pair.
        transaction.setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out,
                R.anim.push_left_in,
                R.anim.push_left_out);

        transaction.add(R.id.fragmentContent,mDialogFragment);


        if (getParentFragment() != null && getParentFragment().getParentFragment()!=null)
        {
            transaction.hide(getParentFragment().getParentFragment());

        }
        transaction.addToBackStack(mDialogFragment.getClass().getName()); 

        // Commits even after the activity has saved its state; such a commit can be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
        // Runs the transaction at once, so the dialog is attached when this method returns.
        getActivity().getSupportFragmentManager().executePendingTransactions();

    }

    /**
     * 快捷方式处理
     * @param data
     * @param action
     */
    private void shortcutHandler(Object data,String action){

        // data is the row map taken from the popup tag and must hold "name" and "label".
        String name = ((HashMap) data).get("name").toString();

        String label= ((HashMap) data).get("label").toString();

        // Shortcuts are stored per gateway id, so the count, add and remove below all use this id.
        String gwID=ServiceUtil.getService().getZytCore().getAppInfo().getGwid();


        // Only "add" (ignoring case) adds; every other action removes.
        if(action.equalsIgnoreCase("add")){
            //添加快捷方式

            int countShortcutEquipments = mConfigManager.getExtConfig().getShortcuts(gwID);


            //是否超出限定快捷设备的数量
            if (ViewWorkConfig.GetShortcutEquiments()<countShortcutEquipments+1){
                // Rejects an addition that would exceed the configured limit. With a limit of 8,
                // an existing count of 8 gives 8 < 9 and is refused, while a count of 7 gives 8 <
                // 8, which is false, so the add goes ahead.
                ServiceUtil.sendMessageState(getActivity(),"info",String.format(getString(R.string.app_add_commonly_equipment_count_failure), label));

                if(mQuickAction!=null){
                    mQuickAction.dismiss();
                }
                return;
            }

            // The shortcut is identified only by the equipment name.
            ECShortcut equipShortcut =new ECShortcut();
            equipShortcut.setFname(name);

            if(mConfigManager.getExtConfig().addShortcut(gwID, equipShortcut)){
                //事件发送
                Intent i=new Intent();
                // Broadcast so other components can reload the shortcut configuration; the
                // "shortcut" extra tells them whether it came from an add or a remove.
                i.setAction("dalravex.config.extconfig.chanage");
                //标识出事件来源
                i.putExtra("shortcut", "add");

                getActivity().sendBroadcast(i);

                ServiceUtil.sendMessageState(getActivity(),"info",String.format(getString(R.string.app_add_commonly_equipment_ok), label));
                // Each outcome closes the popup after showing its message.
                if(mQuickAction!=null){
                    mQuickAction.dismiss();
                }

            }
            else{
                ServiceUtil.sendMessageState(getActivity(),"info",String.format(getString(R.string.app_add_commonly_equipment_failure), label));
                if(mQuickAction!=null){
                    mQuickAction.dismiss();
                }
            }
        }
        else{
            //删除快捷方式
            ECShortcut equipShortcut =new ECShortcut();
            // Removal matches by name, the same key used when adding.
            equipShortcut.setFname(name);
            if(mConfigManager.getExtConfig().removeShortcut(gwID, equipShortcut))
            {
                //事件发送
                Intent i=new Intent();
                i.setAction("dalravex.config.extconfig.chanage");
                // The "remove" extra lets receivers tell this broadcast apart from the add case.
                i.putExtra("shortcut", "remove");
                //标识出事件来源
                getActivity().sendBroadcast(i);

                ServiceUtil.sendMessageState(getActivity(),"info",String.format(getString(R.string.app_delete_commonly_equipment_ok), label));

                if(mQuickAction!=null){
                    mQuickAction.dismiss();
                }

            }
            else{
                ServiceUtil.sendMessageState(getActivity(),"info",String.format(getString(R.string.app_delete_commonly_equipment_failure), label));
                if(mQuickAction!=null){
                    mQuickAction.dismiss();
                }
            }
        }

    }


    /**
     * getCount and getItem use the wrapped list, but getView reads mEquipmentData directly. After
     * bindGridList both refer to the same list.
     */
    private class EquipmentListAdapter extends BaseAdapter {

        List<HashMap<String, Object>> list;

        Context context;

        public EquipmentListAdapter(Context context, List<HashMap<String, Object>> list) {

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

            // convertView from the grid is ignored: each row inflates its cell once and caches it
            // in its own map, so every row keeps a dedicated view.
            HashMap<String, Object> equipmentMap = mEquipmentData.get(position);

            // 每项的视图缓存在数据项中，不复用 convertView
            ViewHolder  holder=null;
            if( equipmentMap.containsKey(SHOWVIEWTAG))
            {
                holder=(ViewHolder)equipmentMap.get(SHOWVIEWTAG);
            }
            if(holder==null){
                holder=new ViewHolder();
                convertView =  getActivity().getLayoutInflater().inflate(R.layout.zyt_layout_item_equipment, null);

                // Cell size comes from ViewWorkConfig rather than from the layout file.
                AbsListView.LayoutParams layoutParams = ViewWorkConfig.GetEquipmentItemLayoutParams(getActivity());
                convertView.setLayoutParams(layoutParams);

                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                //得到label
                holder.textView = (TextView) convertView.findViewById(R.id.label);
                holder.textView.setTextColor(Color.WHITE);

                setCreateViewEquipmentModeList( position,mEquipmentGridView.getLastVisiblePosition());
                
                
                // The icon is square: the same computed width is used for both dimensions.
                final int width =ViewWorkConfig.GetEquipmentItemWidth(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                holder.imageView.setLayoutParams(params);
                
                

                holder.showView=convertView;

                equipmentMap.put(SHOWVIEWTAG, holder);
            }
            else{
                convertView=holder.showView;
            }

            // The icon name is resolved through IconUtil. A missing "image" key or a non-positive
            // resource id falls back to the zyt_add drawable.
            if (equipmentMap.containsKey("image")) {
                int imageResource = IconUtil.get_ImageRSID(
                        context, equipmentMap.get("image").toString());
                if (imageResource > 0) {
                    holder.imageView.setImageResource(imageResource);
                } else {
                    //show no pic 
                    holder.imageView.setImageResource(R.drawable.zyt_add);
                }
            } else {
                //show no pic 
                holder.imageView.setImageResource(R.drawable.zyt_add);
            }

            // Without a "label" key the cached cell keeps whatever text it already had.
            if (equipmentMap.containsKey("label")) {
                holder.textView.setText(equipmentMap.get("label").toString());
                holder.textView.setTextColor(Color.WHITE);
            }

            // Reapplied on every getView call, so the background always follows the row's current
            // position.
            convertView.setBackgroundResource(selectionColor.selectColor(position,1));
            return convertView;
        }

    }

    /**
     * Assigned in onCreate; shortcutHandler relies on that.
     */
    private ConfigManager mConfigManager;
    /**
     * Read only for P2P_HAID when a tap is dispatched.
     */
    private WorkConfig workConfig=new WorkConfig();

    /**
     * Closes the popup, destroys every cached equipment fragment and removes the grid's children.
     * Any exception is logged so that super.onDestroy still runs.
     */
    @Override
    public synchronized void onDestroy() {

        Log.d("FragmentEquipmentList", "释放FragmentEquipmentList对象");

        try{
            if(mQuickAction!=null){
                mQuickAction.clearAllQuickActions();
                mQuickAction.dismiss();

            }

            // Uses the same "object_new" key as ADAPTEREQUIPMENT. Unlike cleanEquipmentDataSet, it
            // neither locks the list nor removes the keys.
            for (int i=0;i<mEquipmentData.size();i++){
                if (mEquipmentData.get(i).containsKey("object_new")){
                    AbstractEquipmentFragment equipmentFragment=(AbstractEquipmentFragment)( mEquipmentData.get(i).get("object_new"));
                    equipmentFragment.destroy();
                }
            }


            // Removes the children without requesting a new layout pass.
            mEquipmentGridView.removeAllViewsInLayout();
        }catch(Exception ex){
            Log.e("FragmentEquipmentList", "FragmentEquipmentList对象释放错误",ex);
        }


        super.onDestroy();
    }



}
