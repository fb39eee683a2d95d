/*
 * Lists rooms holding equipment returned by EquipmentClockAction.optionEquipments as a
 * single-choice list, and opens a per-room clock page on the parent SettingFragment's right side
 * for the chosen row. Loading takes two steps: initData posts a read of equipment and rooms to a
 * private background thread, which then sends message 0 through mUIHander, and handleMessages
 * turns that message into updateSelectClock, which rebuilds the rows. The selected row and its
 * equipment are kept in static fields, so they outlive one instance. A broadcast re-runs the same
 * load, and onDestroy stops the thread and unregisters the receiver.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCSpatial;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.home.EmptyFragment;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.smarthome.client.EquipmentClockAction;
import com.dalravex.smarthome.client.SpatialAction;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置——定时管理——未设置定时电器
 */
public class SettingClockEqtOptionList extends AbstractSettingFragment {
    /**
     * Row index of the current selection, shared by all instances. It is reset to 0 in onCreate,
     * clamped in updateSelectClock, and rewritten by loadFragment and setSelectedStyle. It can
     * become -1 after a load that finds no rooms.
     */
    public static int mIndex = -1;
    /**
     * Equipment of the last row handled by loadFragment. It is kept static and not put in the
     * Bundle, which carries only name and label.
     */
    public static List<DCEquipment> _equipmentList;

    private ListView mOptionEqtListView;
    private TextView mEmptyTextView;
    private ListAdapter mOptionEqtAdapter;
    /**
     * Background thread that runs the data reads. onDestroy nulls it, and both the read runnable
     * and handleMessages check for that before touching the UI.
     */
    private HandlerThread mReadOptionClockEqtThread;
    private Handler mReadOptionClockEqtHander;
    private Runnable mReadOptionClockEqtRunnable;
    /**
     * Both lists are filled by the background read and used on the next message 0.
     * updateSelectClock builds no rows unless both are non-null.
     */
    private List<DCSpatial> spatialList;
    private List<DCEquipment> mEquipmentList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread must be started before getLooper is called, and every read posted to the
        // handler bound to that looper runs off the UI thread.
        mReadOptionClockEqtThread = new HandlerThread("DalraVex.Get.OptionClock.Equipment");
        mReadOptionClockEqtThread.start();
        mReadOptionClockEqtHander = new Handler(mReadOptionClockEqtThread.getLooper());
        //初始化当前选中项
        mIndex = 0;
        //注册刷新广播
        refreshListReceiver();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View settingViewList = inflater.inflate(R.layout.zyt_layout_left_list, container, false);
        // Sets the width to ViewWorkConfig.getPadLeft for the activity, while the height matches
        // the parent.
        settingViewList.setLayoutParams(new LinearLayout.LayoutParams(ViewWorkConfig.getPadLeft(getActivity()), LinearLayout.LayoutParams.MATCH_PARENT));
        ((TextView) settingViewList.findViewById(R.id.sub_title)).setText("电器定时");
        /* 返回按钮 */
        BootstrapButton mBackButton = (BootstrapButton) settingViewList.findViewById(R.id.buttonBack);
        mBackButton.setLeftIcon("fa-chevron-left");
        mBackButton.setOnClickListener(buttonBackClickListener);
        mBackButton.setVisibility(View.VISIBLE);

        mOptionEqtListView = (ListView) settingViewList.findViewById(R.id.zyt_listview);
        mEmptyTextView = (TextView) settingViewList.findViewById(R.id.zyt_empty);
        // While the adapter is empty, the list shows mEmptyTextView. initData sets its text to the
        // searching string, and updateSelectClock sets it to the no-content string.
        mOptionEqtListView.setEmptyView(mEmptyTextView);
        // Single choice mode keeps one checked position, which ListAdapter.getView reads to pick
        // each row's background.
        mOptionEqtListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mOptionEqtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the right-hand page for that row and moves the highlight through
                // setSelectedStyle.
                loadFragment(position);
            }
        });
        return settingViewList;
    }

    /**
     * 刷新可设置定时电器列表
     */
    private void refreshListReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("dalravex.setting.equipment.unclock.refresh");
        // The receiver is registered on the activity from onCreate, so it must stay paired with
        // the unregister in onDestroy.
        getActivity().registerReceiver(refreshOptionClockEqtListReceiver, filter);
        Log.d("dalravex", "刷新未定时电器列表。");
    }


    @Override
    public void onStart() {
        super.onStart();
        //加载数据
        initData();
    }

    /**
     * Each call creates a new runnable and queues it behind any read still pending on the
     * background thread. Several refreshes therefore run one after another, each ending in its own
     * message 0.
     */
    private void initData() {
        mEmptyTextView.setText(getString(R.string.zyt_find));
        mReadOptionClockEqtRunnable = new Runnable() {
            @Override
            public synchronized void run() {
                mEquipmentList = EquipmentClockAction.Instance.optionEquipments();
                spatialList = SpatialAction.Instance.getSpatials();

                // Sends no UI message once onDestroy has nulled the thread, so a read that
                // finishes late does not rebuild a destroyed view.
                if (mReadOptionClockEqtThread != null && !mReadOptionClockEqtThread.isInterrupted())
                    mUIHander.sendEmptyMessage(0);
            }
        };
        mReadOptionClockEqtHander.post(mReadOptionClockEqtRunnable);
    }

    @Override
    public void onActive(boolean isActive) {

    }

    @SuppressLint("NewApi")
    private void updateSelectClock() {
        List<HashMap<String, Object>> controlList = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> spatialLists = new ArrayList<HashMap<String, Object>>();
        // If either read returned null, spatialLists stays empty, no rows are built and the right
        // side gets the empty page.
        if (spatialList != null && mEquipmentList != null) {
            spatialLists = BindingUtils.builderSpatialAdapter(spatialList, mEquipmentList);
        }

        for (int i = 0; i < spatialLists.size(); i++) {
            HashMap<String, Object> row = new HashMap<String, Object>();
            // The label gets the equipment count appended; for example, a room labelled Kitchen
            // with equipmentsize 3 shows as "Kitchen (3)".
            row.put("label", spatialLists.get(i).get("label") + " ("
                    + spatialLists.get(i).get("equipmentsize") + ")");
            row.put("name", spatialLists.get(i).get("name").toString());
            row.put("equipmentlist", spatialLists.get(i).get("equipmentlist"));
            row.put("image", spatialLists.get(i).get("image"));
            // Every row opens the same page class. Rows differ only in the name, label and
            // equipment list that loadFragment passes along.
            row.put("value", SettingClockEqtOptionFragment.class.getName());
            controlList.add(row);
        }
        // Pulls a selection one past the end back to the last row, so mIndex 3 with three rooms
        // becomes 2. With no rooms and mIndex 0 this gives -1, which Math.max below and the bounds
        // check in loadFragment absorb.
        if (mIndex == spatialLists.size())
            mIndex = (spatialLists.size() - 1);
        if (controlList != null) {
            //显示内容
            mOptionEqtAdapter = new ListAdapter(getActivity(), controlList);
            mOptionEqtListView.setAdapter(mOptionEqtAdapter);
            mEmptyTextView.setText(R.string.app_no_content);
            if (controlList.size() > 0) {
                // Reopens the previously selected row, so the right page follows the list after
                // each refresh.
                loadFragment(Math.max(mIndex, 0));
            } else {
                loadEmptyFragment();
            }
        }
    }

    private void loadEmptyFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("Title", "");
        // The right side is changed only when the parent's class name matches SettingFragment;
        // otherwise nothing is loaded.
        if ((this.getParentFragment() != null) && getParentFragment().getClass().getName() == SettingFragment.class.getName()) {
            SettingFragment sf = ((SettingFragment) this.getParentFragment());
            sf.loadRightFragment(EmptyFragment.class.getName(), bundle);
        }
    }


    public void loadFragment(int position) {
        // Does nothing for a negative position or an empty adapter. A position past the end falls
        // back to row 0, so position 5 with three rows opens row 0.
        if (position >= 0 && mOptionEqtListView.getAdapter().getCount() != 0) {
            if (position >= mOptionEqtListView.getAdapter().getCount()) {
                position = 0;
            }
            mIndex = position;

            HashMap<String, Object> hashMap = (HashMap<String, Object>) mOptionEqtListView.getAdapter().getItem(position);
            String className = hashMap.get("value").toString();
            // This is set before the parent check, so it changes even when no page gets loaded.
            _equipmentList = (List<DCEquipment>) hashMap.get("equipmentlist");
            if (!TextUtils.isEmpty(className)) {
                Bundle args = new Bundle();
                String name = hashMap.get("name").toString();
                String label = hashMap.get("label").toString();
                args.putString("name", name);
                args.putString("label", label);
                if ((this.getParentFragment() != null)
                        && getParentFragment().getClass().getName() == SettingFragment.class.getName()) {
                    SettingFragment sf = ((SettingFragment) this.getParentFragment());
                    sf.loadRightFragment(className, args);
                    // The highlight moves only after the parent has been asked to load the page.
                    setSelectedStyle(position);
                }
            }
        }
    }

    public void setSelectedStyle(int index) {
        if (mOptionEqtAdapter != null && mOptionEqtListView.getCount() != 0) {
            // Uses the same fallback as loadFragment: an index past the end selects row 0.
            if (index >= mOptionEqtListView.getCount()) {
                index = 0;
            }
            mIndex = index;
            mOptionEqtListView.setSelection(index);
            mOptionEqtListView.setItemChecked(index, true);
            mOptionEqtListView.setSelected(true);
            // Forces getView to run again, so the checked row gets the click color and every other
            // row gets the selector background.
            mOptionEqtAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Any broadcast with the refresh action re-runs initData, which reloads the data and reopens
     * the selected row.
     */
    final BroadcastReceiver refreshOptionClockEqtListReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    @Override
    protected void handleMessages(Message msg) {
        // Ignores the message once onDestroy has nulled the thread.
        if (msg.what == 0 && mReadOptionClockEqtThread != null) {
            updateSelectClock();
        }
    }

    class ListAdapter extends BaseAdapter {
        Context context;
        List<HashMap<String, Object>> list;

        ListAdapter(Context context, List<HashMap<String, Object>> list) {
            this.context = context;
            this.list = list;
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
            ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent; the holder caches the label and image views, so
                // recycled rows skip the lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_info_item, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.label);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.image.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image entry holds a name that IconUtil turns into a resource id.
            holder.image.setImageResource(IconUtil.get_ImageRSID(context, String.valueOf(list.get(position).get("image"))));
            // The background is taken from the list's checked state, not from the row data, so
            // only setItemChecked changes it.
            if(mOptionEqtListView.getCheckedItemPositions().get(position))
                convertView.setBackgroundResource(R.color.zyt_tabText_click);
            else
                convertView.setBackgroundResource(R.drawable.zyt_list_selector_background);
            holder.label.setText(list.get(position).get("label").toString());
            return convertView;
        }
    }

    static class ViewHolder {
        TextView label;
        ImageView image;
    }

    private void back() {
        if ((this.getParentFragment() != null) && getParentFragment().getClass().getName() == SettingFragment.class.getName()) {
            SettingFragment sf = ((SettingFragment) this.getParentFragment());
            // Returns to SettingClockFragment through the parent's loadBackFragment, with no
            // arguments.
            sf.loadBackFragment(SettingClockFragment.class.getName(), null);
        }
    }

    View.OnClickListener buttonBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued UI messages, so a pending message 0 cannot rebuild rows for this destroyed
        // fragment.
        mUIHander.removeCallbacksAndMessages(null);
        if (refreshOptionClockEqtListReceiver != null)
            getActivity().unregisterReceiver(refreshOptionClockEqtListReceiver);
        if (mReadOptionClockEqtThread != null) {
            // Quitting the looper ends the background thread. Nulling the field then makes the
            // checks in the read runnable and handleMessages skip any later work.
            mReadOptionClockEqtThread.getLooper().quit();
            mReadOptionClockEqtThread.quit();
            mReadOptionClockEqtThread.interrupt();
            mReadOptionClockEqtThread = null;
        }
    }

}
