/*
 * Shows, for one smart scene, a left list of spaces with how many controllable equipment each
 * holds, and opens a detail fragment for the chosen row in a right-hand child container. onCreate
 * reads the scene label and name from the arguments, onCreateView builds the list and registers a
 * refresh receiver, and the first onStart after a view is built starts a fetch. getOptionEquipment
 * runs SceneAction's query on a new HandlerThread and sends the list to mUIHander with what 1;
 * handleMessages turns that list into row maps, installs a new adapter and reopens the row at
 * mIndex, or an empty pane when there are no rows. onDestroy stops any worker, drops queued
 * results and unregisters the receiver.
 */
package com.dalravex.smarthome.setting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCSpatial;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.home.EmptyFragment;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SceneAction;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * query scene option equipment type
 */
public class SettingSceneOptionEquipmentFragment extends AbstractSettingFragment {
    private TextView mEmptyTextView;
    private ListView mSettingSceneOptionEquipmentSpatialListView;
    private BootstrapButton mBackButton;
    protected OptionEquipmentSpatialListViewAdapter mSimpleAdapter;
    private Handler mSceneOptionEquipmentHandler;
    private HandlerThread mSceneOptionEquipmentThread;
    /**
     * Row last opened by loadFragment; after each refresh handleMessages reopens this row so the
     * detail pane stays on the same space.
     */
    private int mIndex = 0;
    /**
     * Scene name from the "name" argument; it is passed to the equipment query and copied into
     * every row as "sceneName".
     */
    private String mSceneName;
    private String mSceneLabel;
    /**
     * Set when onCreateView finishes and cleared by the next onStart, so the fetch starts once per
     * created view rather than on every start.
     */
    private boolean isInit = false;
    /**
     * Each broadcast this receiver gets restarts the fetch, which cancels any fetch still running.
     */
    final BroadcastReceiver refreshOptionSpatialReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getOptionEquipment();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null and should carry "label" and "name"; a missing key only
        // leaves the field null.
        Bundle bundle = getArguments();
        mSceneLabel = bundle.getString("label");
        mSceneName = bundle.getString("name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zyt_layout_setting_scene_option_equipment, container, false);
        LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.zyt_leftListContent);
        // The left list gets the width from ViewWorkConfig.getPadLeft and full height;
        // zyt_right_fragment_content is filled by loadFragment or loadEmptyFragment.
        leftLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewWorkConfig.getPadLeft(this.getActivity()),
                LinearLayout.LayoutParams.MATCH_PARENT));
        TextView label = (TextView) view.findViewById(R.id.sub_title);
        label.setText(mSceneLabel);
        mBackButton = (BootstrapButton) view.findViewById(R.id.buttonBack);
        mBackButton.setOnClickListener(buttonBackClickListener);
        mBackButton.setVisibility(View.VISIBLE);
        mSettingSceneOptionEquipmentSpatialListView = (ListView) view.findViewById(R.id.zyt_listview);
        mEmptyTextView = (TextView) view.findViewById(R.id.zyt_empty);
        // Single choice mode keeps at most one checked position, which the adapter reads to colour
        // the selected row.
        mSettingSceneOptionEquipmentSpatialListView.setEmptyView(mEmptyTextView);
        mSettingSceneOptionEquipmentSpatialListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mSettingSceneOptionEquipmentSpatialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                    loadFragment(position);
                }
            });
        // Registered on the host activity here and unregistered in onDestroy.
        refreshOptionSpatialListReceiver();
        isInit = true;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isInit) {
            isInit = false;
            // The zyt_find text shows in the empty view while the fetch runs; handleMessages swaps
            // it for app_no_content once a result arrives.
            mEmptyTextView.setText(getString(R.string.zyt_find));
            getOptionEquipment();
        }
    }

    /**
     * refresh all option spatial list
     */
    private void refreshOptionSpatialListReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("dalravex.setting.scene.option.equipment.list");
        getActivity().registerReceiver(refreshOptionSpatialReceiver, filter);
    }

    /**
     * Pops the top entry of the activity's back stack synchronously.
     */
    View.OnClickListener buttonBackClickListener = new View.OnClickListener() {
            @SuppressLint("Recycle")
			@Override
            public void onClick(View view) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStackImmediate();
            }
        };

    /**
     * Fills the right pane with an EmptyFragment titled "" so no earlier detail stays visible when
     * a refresh yields no rows.
     */
    private void loadEmptyFragment() {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("Title", "");
        fragment = Fragment.instantiate(getActivity(), EmptyFragment.class.getName(), bundle);
        if (fragment != null) {
            FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
            ft.replace(R.id.zyt_right_fragment_content, fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
    }

    /**
     * Opens the detail fragment named by the row's "value" key, passing its name, label and
     * sceneName as arguments. A negative position or an empty list returns with nothing changed; a
     * position past the end falls back to row 0, e.g. 3 rows and position 5 open row 0.
     */
    private void loadFragment(int position) {
        if (position < 0 || mSimpleAdapter.getCount() == 0) {
            return;
        }
        int mSelectedItem = position;
        if (mSelectedItem >= mSimpleAdapter.getCount()) {
            mSelectedItem = 0;
        }
        // Stored before the transaction so a later refresh reopens this row.
        mIndex = mSelectedItem;
        HashMap<String, Object> itemMap = (HashMap<String, Object>) mSimpleAdapter.getItem(mSelectedItem);
        String className = itemMap.get("value").toString();
        if (!TextUtils.isEmpty(className)) {
            Fragment fragment = null;
            String name = itemMap.get("name").toString();
            String label = itemMap.get("label").toString();
            String sceneName = itemMap.get("sceneName").toString();
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("label", label);
            bundle.putString("sceneName", sceneName);
            // Fragment.instantiate builds the class named by the string by reflection and sets the
            // bundle as its arguments.
            fragment = Fragment.instantiate(getActivity(), className, bundle);
            if (fragment != null) {
                FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
                ft.replace(R.id.zyt_right_fragment_content, fragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();
            }
        }
        // Gets the unclamped position; setSelectedStyle clamps it the same way, so both pick the
        // same row.
        setSelectedStyle(position);
    }

    /**
     * Scrolls to and checks the row, then notifyDataSetChanged makes getView redraw each row's
     * background from the checked positions. Returns early when no adapter is set yet or it has no
     * rows.
     */
    public void setSelectedStyle(int position) {
        if (mSimpleAdapter == null || mSettingSceneOptionEquipmentSpatialListView.getAdapter().getCount() == 0) {
            return;
        }
        int mSelectedItem = position;
        if (mSelectedItem >= mSettingSceneOptionEquipmentSpatialListView.getAdapter().getCount()) {
            mSelectedItem = 0;
        }
        mSettingSceneOptionEquipmentSpatialListView.setSelection(mSelectedItem);
        mSettingSceneOptionEquipmentSpatialListView.setItemChecked(mSelectedItem, true);
        mSettingSceneOptionEquipmentSpatialListView.setSelected(true);
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * 获取智能情景下控制设备类型
     */
    private void getOptionEquipment() {
        // The query blocks, so it runs on the worker thread and only the result crosses to the UI
        // thread.
        Runnable mOptionEquipmentRunnable = new Runnable() {
                @Override
                public synchronized void run() {
                    List<DCEquipment> _equipmentList = SceneAction.Instance.getOptionEquipment(mSceneName);
                    // The result is posted only while the field still holds this worker's own thread
                    // and it is not interrupted; onDestroy, handleMessages and a newer fetch replace or
                    // clear it, so a fetch finishing after any of them is dropped.
                    if ((mSceneOptionEquipmentThread == Thread.currentThread()) && (!mSceneOptionEquipmentThread.isInterrupted())) {
                        Message message = mUIHander.obtainMessage();
                        message.obj = _equipmentList;
                        message.what = 1;
                        mUIHander.sendMessage(message);
                    }
                }
            };
        // Quitting and interrupting the previous worker makes its result check fail, and
        // removeMessages(1) drops a result already queued but not yet handled, so only the newest
        // fetch reaches handleMessages.
        if (mSceneOptionEquipmentThread != null) {
            mSceneOptionEquipmentThread.getLooper().quit();
            mSceneOptionEquipmentThread.interrupt();
        }
        mUIHander.removeMessages(1);
        // Each fetch gets its own thread; the runnable compares this field with its current thread
        // to know it is still the newest fetch.
        mSceneOptionEquipmentThread = new HandlerThread("DalraVex.Setting.Scene.Option.Equipment");
        mSceneOptionEquipmentThread.start();
        mSceneOptionEquipmentHandler = new Handler(mSceneOptionEquipmentThread.getLooper());
        mSceneOptionEquipmentHandler.post(mOptionEquipmentRunnable);
    }

    /**
     * Adapter over the row maps built in handleMessages; rows read the "label" and "image" keys
     * and are coloured from the list view's checked positions.
     */
    public class OptionEquipmentSpatialListViewAdapter extends BaseAdapter {
        List<HashMap<String, Object>> list;
        Context context;

        public OptionEquipmentSpatialListViewAdapter(Context context, List<HashMap<String, Object>> list) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are recycled through the ViewHolder tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_info_item,null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.label);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.image.setVisibility(ImageView.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(list.get(position).get("label").toString());

            // IconUtil maps the "image" value to a drawable id; String.valueOf turns a missing
            // image into the string "null" instead of throwing.
            holder.image.setImageResource(IconUtil.get_ImageRSID(context, String.valueOf(list.get(position).get("image"))));

            // Recycled views may carry the other background, so both branches set one: the checked
            // row gets zyt_tabText_click, the rest the selector drawable.
            if (mSettingSceneOptionEquipmentSpatialListView.getCheckedItemPositions().get(position)) {
                convertView.setBackgroundResource(R.color.zyt_tabText_click);
            } else {
                convertView.setBackgroundResource(R.drawable.zyt_list_selector_background);
            }
            return convertView;
        }}

    static class ViewHolder {
        TextView label;
        ImageView image;
    }

    @Override
    public void onActive(boolean isUpdate) {
        
    }

    /**
     * Clears the support Fragment's private mChildFragmentManager by reflection so this fragment
     * keeps no child manager from the attachment that just ended. A missing or inaccessible field
     * is rethrown as RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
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
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including a result not yet
        // handled, so handleMessages does not run after destroy.
        mUIHander.removeCallbacksAndMessages(null);
        if (mSceneOptionEquipmentThread != null) {
            mSceneOptionEquipmentThread.getLooper().quit();
            mSceneOptionEquipmentThread.interrupt();
            mSceneOptionEquipmentThread = null;
        }
        // The receiver field is final and initialised, so this always unregisters; onDestroy runs
        // before onDetach, so getActivity still returns the host.
        if (refreshOptionSpatialReceiver != null) {
            getActivity().unregisterReceiver(refreshOptionSpatialReceiver);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected void handleMessages(Message msg) {
        // The worker posts one message and ends its job, so its looper is stopped and the field
        // cleared before the result is used.
        if (mSceneOptionEquipmentThread != null) {
            mSceneOptionEquipmentThread.getLooper().quit();
            mSceneOptionEquipmentThread.interrupt();
            mSceneOptionEquipmentThread = null;
        }
        if (msg.what == 1) {
            List<DCEquipment> _equipmentList = (List<DCEquipment>) msg.obj;
            ConfigManager configManager = ServiceUtil.getService().getZytCore().getConfigManager();
            List<DCSpatial> spatialList = new ArrayList<DCSpatial>();
            // Walks the spatial chain from getFirstSpatial through next until a node reports
            // empty(), copying each node into spatialList.
            DCSpatial _firstSpatial = configManager.getDeviceConfig().getFirstSpatial();
            while (!_firstSpatial.empty()) {
                DCSpatial deviceSpatial = _firstSpatial.copy();
                spatialList.add(deviceSpatial);
                _firstSpatial = _firstSpatial.next();
            }
            List<HashMap<String, Object>> controlList = null;
            // Rows are built only when both equipment and spaces exist; otherwise an empty list
            // makes the list view show its empty view.
            if (_equipmentList != null && spatialList.size() > 0 && _equipmentList.size() > 0) {
                controlList = BindingUtils.builderSpatialAdapter(spatialList, _equipmentList);
                List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i < controlList.size(); i++) {
                    HashMap map = new HashMap();
                    // The label carries the equipment count, e.g. label "Kitchen" with
                    // equipmentsize 2 becomes "Kitchen (2)".
                    map.put("label", controlList.get(i).get("label") + " ("
                             + controlList.get(i).get("equipmentsize") +  ")");
                    map.put("name", controlList.get(i).get("name").toString());
                    map.put("image", controlList.get(i).get("image"));
                    map.put("equipmentsize", controlList.get(i).get("equipmentsize"));
                    // Passed on to the detail fragment through loadFragment's "sceneName"
                    // argument.
                    map.put("sceneName", mSceneName);
                    /*标记第二级所要加载的操作单元*/
                    map.put("value", SettingSceneOptionEquipmentListFragment.class.getName());
                    list.add(map);
                }
                controlList = list;
            } else {
                controlList = new ArrayList<HashMap<String, Object>>();
            }
            // controlList is set in both branches above, so this block runs for every what 1
            // message.
            if (controlList != null) {
                mSimpleAdapter = new OptionEquipmentSpatialListViewAdapter(getActivity(), controlList);
                mSettingSceneOptionEquipmentSpatialListView.setAdapter(mSimpleAdapter);
                mEmptyTextView.setText(R.string.app_no_content);
                // mIndex equal to the new row count, e.g. last opened row 3 and now 3 rows,
                // restarts at row 0; a larger mIndex is clamped to 0 by loadFragment.
                if (mIndex == controlList.size()) {
                    mIndex = 0;
                }
                if (controlList.size() > 0) {
                    loadFragment(mIndex);
                } else {
                    loadEmptyFragment();
                }
            }
        }
    }
}
