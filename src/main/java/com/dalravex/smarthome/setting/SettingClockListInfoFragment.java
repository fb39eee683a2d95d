/*
 * Shows the timer clocks of one kind (equipment, security or scene, picked by the "select_item"
 * argument) in a list and lets the user open a clock for editing, switch it on or off, or delete
 * it. Reading the list, toggling a clock and deleting a clock each run on their own HandlerThread
 * worker. Each worker sends a Message to mUIHander with what 1 (deleted), 2 (list read) or 3
 * (toggled), and handleMessages then stops that worker's thread and updates the screen, reloading
 * the list after a successful change. A non-null thread field marks a worker still live, and
 * onDestroy quits all three workers.
 */
package com.dalravex.smarthome.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrono.assistance.DCClockEquipment;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.EquipmentClockAction;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.DalraVexDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 定时器列表
 * <p/>
 * 0 EQUIPMENT 1 SECURITY 2 SCENE
 */
@SuppressLint("HandlerLeak")
public class SettingClockListInfoFragment extends AbstractSettingFragment {
    /**
     * These values are both the "select_item" argument and the kind passed straight to
     * getEquipmentClocks, and mType is forwarded unchanged to the edit page.
     */
    private final static int EQUIPMENT = 0;
    private final static int SECURITY = 1;
    private final static int SCENE = 2;
    // scene,security,equipment
    private int mType = EQUIPMENT;

    /**
     * Title text from the "label" argument, shown in the sub_title view when non-empty.
     */
    private String label;
    private ListView mListView;
    private TextView mEmptyTextView;
    private BootstrapButton mButtonRefresh;
    private ClockItemAdapter mSimpleAdapter;

    /**
     * Set by the refresh button so that the next loaded result also reports "刷新完成". It is cleared
     * once that report is sent.
     */
    private boolean isRefresh = false;
    /**
     * Set when a view is built and consumed in onStart, so the list loads once per new view rather
     * than on every restart of the fragment.
     */
    private boolean isInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must return a bundle holding "label", because later code calls toString on
        // that label.
        Bundle bundle = getArguments();
        label = bundle.getString("label");
        // Without "select_item" the fragment lists equipment clocks.
        mType = bundle.getInt("select_item", EQUIPMENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zyt_layout_setting_clock_list_info, container, false);
        TextView textView = (TextView) view.findViewById(R.id.sub_title);
        mButtonRefresh = (BootstrapButton) view.findViewById(R.id.buttonRefresh);
        mButtonRefresh.setVisibility(View.VISIBLE);

        mListView = (ListView) view.findViewById(R.id.zyt_listview);
        mEmptyTextView = (TextView) view.findViewById(R.id.zyt_empty);
        // The empty view shows whenever the adapter has no rows. Its text switches between the
        // searching string while loading and the no-content string after a load.
        mListView.setEmptyView(mEmptyTextView);
        mListView.setOnItemClickListener(onEquipmentItemClickListener);
        mListView.setOnItemLongClickListener(onDeleteItemClickListener);

        if (!TextUtils.isEmpty(label.toString())) {
            textView.setText(label.toString());
        }
        mButtonRefresh.setOnClickListener(buttonRefreshClickListener);

        isInit = true;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first start after onCreateView triggers a load. Later starts keep the list
        // already shown.
        if (isInit) {
            isInit = false;
            intoClockList();
        }
    }

    /**
     * Pops the fragment back stack at once.
     */
    View.OnClickListener buttonBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fm = getActivity()
                    .getSupportFragmentManager();
            fm.popBackStackImmediate();
        }
    };

    /**
     * 长按删除
     */
    AdapterView.OnItemLongClickListener onDeleteItemClickListener = new AdapterView.OnItemLongClickListener() {
        // Returning true consumes the long press, so the normal item click that opens the edit
        // page does not also fire.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            deleteItem(position);
            return true;
        }
    };

    /**
     * Shared by the long press and the row's delete button. It reads "name", the key used to fetch
     * and delete the clock, and "label", shown in the prompt, from the row map. The confirm button
     * then runs the delete on a worker thread.
     */
    public void deleteItem(int position) {
        HashMap<String, Object> dataHashMap = (HashMap<String, Object>) mListView.getAdapter().getItem(position);
        final String name = dataHashMap.get("name").toString();
        final String label = dataHashMap.get("label").toString();

        final DalraVexDialog2 dialog = new DalraVexDialog2(getActivity());
        dialog.show();
        dialog.setCancelable(false);
        dialog.setTitle("删除定时器");
        dialog.setMessage(String.format("是否删除定时器【%s】", label));
        dialog.setButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface confirmDialog, int which) {
                // A non-null mDeleteClockThread marks a delete in progress, so only one runs at a
                // time. It is cleared by the what == 1 message after a successful delete, and
                // otherwise once the worker has finished.
                if (mDeleteClockThread != null) {
                    // A second confirm while a delete is still live only shows the busy message.
                    ServiceUtil.sendMessageState(getActivity(), "info",
                            SettingClockListInfoFragment.this
                                    .getString(R.string.app_action_running));
                } else {
                    // The confirm dialog travels in the success message so the UI side can dismiss
                    // it. On failure the dialog stays open.
                    final DialogInterface dialog = confirmDialog;
                    mDeleteClockThread = new HandlerThread("DalraVex.Delete.Clock");
                    mDeleteClockThread.start();
                    // The handler is bound to the new thread's looper, so the runnable runs off
                    // the UI thread.
                    mDeleteClockHander = new Handler(mDeleteClockThread.getLooper());
                    mDeleteClockRunnable = new Runnable() {
                        @Override
                        public synchronized void run() {
                            // The clock is fetched again by name right before deleting. If it no
                            // longer exists, nothing is reported.
                            DCClockEquipment clockEquipment = EquipmentClockAction.Instance.getEquipmentClock(name);
                            if (clockEquipment != null) {
                                // Deletes by the name read back from the fetched clock.
                                boolean isDelete = EquipmentClockAction.Instance.deleteClockEquipment(clockEquipment.getName());
                                // onDestroy nulls mDeleteClockThread, so a delete that finishes
                                // after the fragment is gone reports nothing.
                                if (mDeleteClockThread != null && !mDeleteClockThread.isInterrupted()) {
                                    if (isDelete) {
                                        Message message = mUIHander.obtainMessage();
                                        message.obj = dialog;
                                        message.what = 1;
                                        mUIHander.sendMessage(message);

                                    } else {
                                        // Failure is shown with the clock's current label, and the
                                        // delete flag is released so the user can try again.
                                        ServiceUtil.sendMessageState(getActivity(), "info", "删除定时器【" + clockEquipment.getLabel() + "】失败");
                                        releaseDeleteThreadLater();
                                    }
                                }
                            } else {
                                // Nothing to delete, so only the busy flag is cleared.
                                releaseDeleteThreadLater();
                            }
                        }
                    };
                    mDeleteClockHander.post(mDeleteClockRunnable);
                }
            }
        });
        // Cancel closes the prompt without touching any thread.
        dialog.setButton2("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 定时器按钮逻辑
     */
    AdapterView.OnItemClickListener onEquipmentItemClickListener = new AdapterView.OnItemClickListener() {
        // Opens the edit page for the tapped row. The bundle carries mType, "clock" set to "1",
        // and the row's name, label and "timeactionall" (as "clockInfo").
        @Override
        public void onItemClick(AdapterView<?> adapterView, View v,
                                int position, long id) {
            HashMap<String, Object> dataHashMap = (HashMap<String, Object>) adapterView
                    .getAdapter().getItem(position);
            Bundle bundle = new Bundle();
            bundle.putInt("mType", mType);
            bundle.putString("clock", "1");
            bundle.putString("name", dataHashMap.get("name").toString());
            bundle.putString("label", dataHashMap.get("label").toString());
            bundle.putString("clockInfo", dataHashMap.get("timeactionall").toString());
            loadFragment(bundle);
        }
    };

    View.OnClickListener buttonRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks the load as user-started so completion is reported.
            isRefresh = true;
            intoClockList();
        }
    };

    /**
     * 打开定时器编辑页
     */
    private void loadFragment(Bundle bundle) {
        // Only acts when the parent fragment's class name equals SettingFragment's. Under any
        // other parent, or none, the tap does nothing.
        if (getParentFragment() != null
                && getParentFragment().getClass().getName() == SettingFragment.class
                .getName()) {
            SettingFragment sf = (SettingFragment) getParentFragment();
            sf.loadAllFragment(getParentFragment(),
                    SettingClock.class.getName(), bundle);
        }

    }

    /**
     * Each handler is bound to the looper of the thread beside it. A non-null thread field means
     * that worker is live or its result is still pending.
     */
    private Handler mReadClockHander;
    private Runnable mReadClockRunnable;
    private HandlerThread mReadClockThread;

    private Handler mStartClockHander;
    private Runnable mStartClockRunnable;
    private HandlerThread mStartClockThread;

    private Handler mDeleteClockHander;
    private Runnable mDeleteClockRunnable;
    private HandlerThread mDeleteClockThread;

    /**
     * Posts quit onto the thread's own queue instead of quitting at once, so work already queued
     * there, such as a read in progress, finishes first. A null handler or thread does nothing.
     */
    private static void quitAfterPending(Handler handler, final HandlerThread thread) {
        if (handler != null && thread != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    thread.quit();
                }
            });
        }
    }

    /**
     * Clears the delete flag through the UI handler, so mDeleteClockThread is only written on the
     * UI thread, the same thread that reads it in the confirm handler and in handleMessages.
     */
    private void releaseDeleteThreadLater() {
        mUIHander.post(new Runnable() {
            @Override
            public void run() {
                if (mDeleteClockThread != null) {
                    mDeleteClockThread.quit();
                    mDeleteClockThread = null;
                }
            }
        });
    }

    /**
     * 进入定时器
     */
    private void intoClockList() {
        // Shows the searching text in the empty view until the result arrives.
        mEmptyTextView.setText(getString(R.string.zyt_find));
        // Any previous read thread is stopped once its queued work is done, before a new one
        // replaces it.
        quitAfterPending(mReadClockHander, mReadClockThread);
        mReadClockThread = new HandlerThread("DalraVex.Read.Clock");
        mReadClockThread.start();
        mReadClockHander = new Handler(mReadClockThread
                .getLooper());
        mReadClockRunnable = new Runnable() {
            @Override
            public synchronized void run() {
                List<HashMap<String, Object>> dataHashMaps = null;
                // The three cases differ only in the kind passed. A null or empty result becomes
                // an empty list, so the adapter always gets a list for these kinds.
                switch (mType) {
                    case EQUIPMENT: {
                        List<DCClockEquipment> clockEquipments = EquipmentClockAction.Instance.getEquipmentClocks(EQUIPMENT);
                        if (clockEquipments != null && clockEquipments.size() > 0) {
                            dataHashMaps = BindingUtils.builderClockEquipment(clockEquipments);
                        } else {
                            dataHashMaps = new ArrayList<HashMap<String, Object>>();
                        }
                        break;
                    }
                    case SECURITY: {
                        List<DCClockEquipment> clockEquipments = EquipmentClockAction.Instance.getEquipmentClocks(SECURITY);
                        if (clockEquipments != null && clockEquipments.size() > 0) {
                            dataHashMaps = BindingUtils.builderClockEquipment(clockEquipments);
                        } else {
                            dataHashMaps = new ArrayList<HashMap<String, Object>>();
                        }
                        break;
                    }
                    case SCENE: {
                        List<DCClockEquipment> clockEquipments = EquipmentClockAction.Instance.getEquipmentClocks(SCENE);
                        if (clockEquipments != null && clockEquipments.size() > 0) {
                            dataHashMaps = BindingUtils.builderClockEquipment(clockEquipments);
                        } else {
                            dataHashMaps = new ArrayList<HashMap<String, Object>>();
                        }
                        break;
                    }
                    default:
                        break;
                }

                // After onDestroy nulls the field, a read that is still running sends nothing.
                if (mReadClockThread != null && !mReadClockThread.isInterrupted()) {
                    Message msg = mUIHander.obtainMessage();
                    msg.obj = dataHashMaps;
                    // what 2 tells handleMessages that msg.obj is the list of row maps.
                    msg.what = 2;
                    mUIHander.sendMessage(msg);
                }
            }
        };
        mReadClockHander.post(mReadClockRunnable);
    }

    /**
     * Pending UI messages are dropped first, so late results do not touch the destroyed view. Then
     * each worker quits after its queued work, and the nulled fields make any still-running
     * runnable skip sending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleAdapter = null;
        mUIHander.removeCallbacksAndMessages(null);
        quitAfterPending(mReadClockHander, mReadClockThread);
        quitAfterPending(mStartClockHander, mStartClockThread);
        quitAfterPending(mDeleteClockHander, mDeleteClockThread);
        mReadClockThread = null;
        mStartClockThread = null;
        mDeleteClockThread = null;
    }

    /**
     * Nothing is done on activation, and isUpdate is ignored.
     */
    @Override
    public void onActive(boolean isUpdate) {
    }

    /**
     * Runs the UI side of each worker: what 1 after a delete, 2 with a loaded list, 3 after a
     * toggle. Each branch first stops that worker's thread and nulls its field, which also lets a
     * new action of that type start.
     */
    @Override
    protected void handleMessages(Message msg) {
        if (msg.what == 1) {
            //删除
            if (mDeleteClockThread != null) {
                // Quitting ends the thread's loop after the current message. The interrupt sets
                // the flag that the worker runnables check before sending.
                mDeleteClockThread.getLooper().quit();
                mDeleteClockThread.quit();
                mDeleteClockThread.interrupt();
                mDeleteClockThread = null;
            }
            DialogInterface dialog = (DialogInterface) msg.obj;
            // Dismisses the confirm dialog carried in msg.obj.
            dialog.dismiss();

            // On a pad layout the list is not reloaded here. A "dalravex.setting.clock.info"
            // broadcast carrying mType is sent instead, and on other devices the list reloads
            // directly.
            if (WorkConfig.isPad) {
                Intent intent = new Intent("dalravex.setting.clock.info");
                intent.putExtra("mType", mType);
                getActivity().sendBroadcast(intent);
            } else {
                intoClockList();
            }
        } else if (msg.what == 2) {
            //加载进入
            if (mReadClockThread != null) {
                mReadClockThread.getLooper().quit();
                mReadClockThread.quit();
                mReadClockThread.interrupt();
                mReadClockThread = null;
            }

            List<HashMap<String, Object>> dataHashMaps = (List<HashMap<String, Object>>) msg.obj;
            if (!TextUtils.isEmpty(dataHashMaps.toString())) {
                // A new adapter is built for each load, replacing the previous list.
                mSimpleAdapter = new ClockItemAdapter(getActivity(),
                        dataHashMaps);
                mListView.setAdapter(mSimpleAdapter);
                // Swaps the searching text for the no-content text, which shows only if the list
                // is empty.
                mEmptyTextView.setText(R.string.app_no_content);
            } else {
                ServiceUtil.sendMessageState(getActivity(), "info", "数据为空");
            }
            if (isRefresh) {
                ServiceUtil.sendMessageState(getActivity(), "info", "刷新完成");
                isRefresh = false;
            }
        } else if (msg.what == 3) {
            //修改进入
            if (mStartClockThread != null) {
                mStartClockThread.getLooper().quit();
                mStartClockThread.quit();
                mStartClockThread.interrupt();
                mStartClockThread = null;
            }

            // The reload happens only when enableClockEquipment returned true, so the toggle icon
            // picks up the new state. On failure the list is left as it was.
            boolean isOk = (Boolean) msg.obj;
            if (isOk) {
                intoClockList();
            }
        }
    }

    /**
     * @描述：Item列表
     */
    static class ViewHolder {
        ImageView image;
        TextView label;
        TextView label_weeks;
        TextView beginlabel;
        ImageButton imageButtonStart;
        ImageButton imageButtonDelete;
    }

    /**
     * Backed by the row maps from BindingUtils. Rows read the keys "image", "label",
     * "label_weeks", "timeactionall", "enable" and "name", and an item id is its position.
     */
    class ClockItemAdapter extends BaseAdapter {
        List<HashMap<String, Object>> list;
        Context context;

        ClockItemAdapter(Context context,
                         List<HashMap<String, Object>> dataHashMaps) {
            this.list = dataHashMaps;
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
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.zyt_layout_setting_clock_item, null);

                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.image);
                holder.label = (TextView) convertView
                        .findViewById(R.id.equipmentclockitem_label);
                holder.label_weeks = (TextView) convertView
                        .findViewById(R.id.equipmentclockitem_label_weeks);
                holder.beginlabel = (TextView) convertView
                        .findViewById(R.id.equipmentclockitem_beginlabel);
                holder.imageButtonStart = (ImageButton) convertView
                        .findViewById(R.id.startImage);
                holder.imageButtonDelete = (ImageButton) convertView
                        .findViewById(R.id.deleteButton);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon name is the row's "image" value plus "_close", resolved to a drawable id by
            // IconUtil. For example, image "x" looks up "x_close".
            holder.image.setImageResource(IconUtil.get_ImageRSID(context,
                    String.valueOf(list.get(position).get("image") + "_close")));

            // The label is split on ':'. Two parts show the second, three parts show the second
            // and third rejoined, and any other count shows nothing. For example, "a:b" shows "b",
            // "a:b:c" shows "b:c", and "abc" shows "".
            String fullLabel = list.get(position).get("label").toString();
            String labels = "";
            if (fullLabel != null && !fullLabel.isEmpty()) {
                String[] strings = fullLabel.split(":");
                if (strings.length == 2) {
                    labels = strings[1];
                } else if (strings.length == 3) {
                    labels = strings[1] + ":" + strings[2];
                }
            }
            holder.label.setText(labels);

            // label_weeks is only set when the row has that key.
            if (list.get(position).containsKey("label_weeks")) {
                holder.label_weeks.setText(list.get(position).get("label_weeks").toString());
            }
            // Rows without "timeactionall" show an empty time text.
            String timeactionall = "";
            if (list.get(position).containsKey("timeactionall")) {
                timeactionall = list.get(position).get("timeactionall").toString();
            }
            holder.beginlabel.setText(timeactionall);

            // "enable" must be a Boolean in every row. It picks the checked or unchecked icon.
            boolean is_checked = (Boolean) list.get(position).get("enable");
            if (is_checked) {
                holder.imageButtonStart
                        .setImageResource(R.drawable.guide_gw_list_checked);
            } else {
                holder.imageButtonStart
                        .setImageResource(R.drawable.guide_gw_list_unchecked);
            }
            // The row's position is stored under its own tag key on each button, because one
            // listener is shared by all rows and reads the position back from the clicked view.
            holder.imageButtonDelete.setTag(R.id.tag_first, holder);
            holder.imageButtonDelete.setTag(R.id.tag_second, position);
            holder.imageButtonDelete.setOnClickListener(imageButtonDelete);

            holder.imageButtonStart.setTag(R.id.tag_three, holder);
            holder.imageButtonStart.setTag(R.id.tag_four, position);
            holder.imageButtonStart
                    .setOnClickListener(imageButtonStartClickListener);
            return convertView;
        }

        /**
         * 删除
         */
        View.OnClickListener imageButtonDelete = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read back from the tag, then the same confirm-and-delete flow as
                // a long press runs.
                int position = Integer.parseInt(v.getTag(R.id.tag_second).toString());
                deleteItem(position);

            }
        };

        /**
         * 启用/关闭 定时器
         */
        View.OnClickListener imageButtonStartClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag(R.id.tag_four).toString());
                HashMap<String, Object> dataHashMap = (HashMap<String, Object>) mListView
                        .getAdapter().getItem(position);
                final String name = dataHashMap.get("name").toString();
                // The requested state is the opposite of the row's current "enable". actionName
                // labels the result message: 关闭 when turning off, 开启 when turning on.
                Boolean isEnabled = (Boolean) dataHashMap.get("enable");
                boolean enable = false;
                String actionName = "";
                if (isEnabled) {
                    enable = false;
                    actionName = "关闭";
                } else {
                    enable = true;
                    actionName = "开启";
                }
                // A previous toggle thread is let finish its queued work and then quits, before a
                // new one takes over the fields.
                quitAfterPending(mStartClockHander, mStartClockThread);
                mStartClockThread = new HandlerThread("DalraVex.Start.Clock");
                mStartClockThread.start();
                mStartClockHander = new Handler(mStartClockThread
                        .getLooper());
                // Final copies so the runnable can read the chosen state and label.
                final boolean enableFlag = enable;
                final String actionLabel = actionName;
                mStartClockRunnable = new Runnable() {
                    @Override
                    public synchronized void run() {
                        boolean isOk = EquipmentClockAction.Instance.enableClockEquipment(name, enableFlag);
                        // After onDestroy nulls the field, a finishing toggle neither reports nor
                        // sends.
                        if (mStartClockThread != null && !mStartClockThread.isInterrupted()) {
                            if (isOk) {
                                // Success goes out as "info" and failure as "error", both naming
                                // the action.
                                ServiceUtil.sendMessageState(getActivity(), "info",
                                        String.format("执行命令：【%s】 定时成功.",
                                                actionLabel));
                            } else {
                                ServiceUtil.sendMessageState(getActivity(), "error",
                                        String.format("执行命令：【%s】 定时失败.",
                                                actionLabel));
                            }
                            // what 3 carries the boolean result, and handleMessages reloads the
                            // list only when it is true.
                            Message msg = mUIHander.obtainMessage();
                            msg.obj = isOk;
                            msg.what = 3;
                            mUIHander.sendMessage(msg);

                        }
                    }
                };
                mStartClockHander.post(mStartClockRunnable);
            }
        };

    }
}
