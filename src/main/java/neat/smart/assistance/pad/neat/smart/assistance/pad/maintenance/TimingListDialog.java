/*
 * Shows the timed actions stored on the server for one piece of equipment in a swipeable list, and
 * lets the user add, edit or delete them. The five-argument constructor starts a background fetch
 * of all clock records, keeps the one whose fname matches the equipment name, and posts a list
 * update. Add, edit and delete each make their server calls on worker threads and report back
 * through mHandler messages. Those messages show a progress dialog, toast a failure, or rebuild
 * the rows from the linked time actions of currentClockEquipments, which is the record that the
 * worker threads and the handler share.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.solrono.assistance.DCClockEquipment;
import com.solrono.assistance.DCClockItem;
import com.dalravex.assistance.manager.Logger;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.smarthome.client.EquipmentClockAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import neat.smart.assistance.pad.EquipmentInfo;
import neat.smart.assistance.pad.R;

public class TimingListDialog extends Dialog{
    private TextView cancel,addNewTime;
    private TextView titleText;
    private SwipeListView swipeListView;
    private ProgressDialog progressDialog;
    private TimingListviewAdapter adapter;
    private DialogListener listener;
    private Context context;
    private EquipmentClockAction equipmentClockAction;
    private int type = 0;
    /**
     * Message codes that the worker threads send to mHandler. Each code selects one branch of its
     * switch: show the progress dialog, report a failure, or rebuild the list.
     */
    private static final int MSG_SEND_MESSAGE_START = 0x1000;
    private static final int MSG_SEND_MESSAGE_FAILED = 0x1002;
    private static final int MSG_UPDATE_ADAPTER = 0x1003;

    /**
     * Replaced as a whole by the constructor's fetch. It is read only while searching for the
     * record that matches the equipment name.
     */
    private List<DCClockEquipment> dcClockEquipmentsAll = new ArrayList<>();
    /**
     * The clock record currently shown for this equipment. Worker threads put a new record object
     * in this field, and the handler later reads its chain of time actions to build the rows.
     */
    private DCClockEquipment currentClockEquipments = new DCClockEquipment();
    /**
     * Equipment name, kept so the delete paths can build a fresh record for the same equipment.
     */
    private String fName = "";
    /**
     * Rows as seen by the dialog and by DelClickListener. The adapter keeps its own copy, so a
     * change here reaches the screen only after SetDateItems and notifyDataSetChanged run.
     */
    private List<DCClockItem> dcClockItems = new ArrayList<>();
    // Released once the constructor's fetch of server clocks has picked the current record.
    private final CountDownLatch clocksFetched = new CountDownLatch(1);

    private EquipmentInfo equipment;
    private String title = "";
    /**
     * The registered listener is told status 1 from dismiss. It is the only status this class
     * sends.
     */
    public void setOnDialogListener(DialogListener listener){
        this.listener = listener;
    }

    public interface DialogListener{
        void onResult(final int status);
    }

    /**
     * Reports status 1 before closing on every dismissal. This includes the dismissals triggered
     * when a TimeSettingDialog is cancelled.
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onResult(1);
        }
        super.dismiss();
    }

    /**
     * Stores only the context. Unlike the five-argument constructor, it starts no server fetch and
     * leaves the title and equipment at their defaults.
     */
    public TimingListDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Seeds currentClockEquipments with the equipment name, type "0" and loops "1", so a new
     * record exists even when the server has none for this equipment. A worker thread then
     * replaces it with the matching server record, if one is found.
     */
    public TimingListDialog(final Context context, int theme, final String equipmentName, String title, EquipmentInfo equipmentInfo) {
        super(context, theme);
        this.context = context;
        fName = equipmentName;
        this.title = title;
        this.equipment = equipmentInfo;
        currentClockEquipments = new DCClockEquipment();
        currentClockEquipments.setFname(equipmentName);
        currentClockEquipments.setType("0");
        currentClockEquipments.set_attr("loops","1");
        new Thread(new Runnable() {
            @Override
            public void run() {
                dcClockEquipmentsAll = equipmentClockAction.Instance.getEquipmentClocks(0);
                // The first record whose fname equals the equipment name wins. If none matches,
                // the seeded default stays, and the add path will later create it on the server.
                for(int i = 0;i < dcClockEquipmentsAll.size();i++) {
                    if (dcClockEquipmentsAll.get(i).getFname().equals(equipmentName)) {
                        currentClockEquipments = dcClockEquipmentsAll.get(i);
                        break;
                    }
                }
                // Released before the update is posted, so an add that is waiting can go ahead
                // with the record that was just chosen.
                clocksFetched.countDown();
                mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "更新adapter").sendToTarget();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the views, creates the adapter from the current dcClockItems, and wires the
        // cancel and add buttons. The list may still be empty at this point; the fetch fills it
        // through MSG_UPDATE_ADAPTER.
        setContentView(R.layout.timing_list_dialog_layout);
        cancel = (TextView) findViewById(R.id.timing_list_cancel);
        addNewTime = (TextView) findViewById(R.id.add_new_timing_btn);
        titleText = (TextView)findViewById(R.id.timing_list_title);
        titleText.setText(title);

        swipeListView = (SwipeListView) findViewById(R.id.timing_list_listview);
        adapter = new TimingListviewAdapter(context,dcClockItems);
        // One DelClickListener serves the delete and edit buttons of every row. It tells them
        // apart by view id.
        adapter.SetDelClickListener(new DelClickListener());
        swipeListView.setAdapter(adapter);
        swipeListView.setSwipeMode(3);
        swipeListView.setSwipeActionLeft(0);
        swipeListView.setSwipeActionRight(0);
        swipeListView.setOffsetLeft(300.0F);
        swipeListView.setAnimationTime(10);
        // Rows open only by swiping, not by a long press.
        swipeListView.setSwipeOpenOnLongPress(false);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss, so the listener gets status 1.
                dismiss();
            }
        });

        addNewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //启动定时编辑dialog
                final TimeSettingDialog timeSettingDialog = new TimeSettingDialog(context, R.style.My_Dialog, true,equipment);
                // The completed item is sent to the server on a worker thread, because the clock
                // calls block.
                timeSettingDialog.setOnDialogCompleteListener(new TimeSettingDialog.DialogListener(){
                    public void onComplete(final DCClockItem dcClockItem)
                    {
                        new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        clocksFetched.await();
                                    } catch (InterruptedException e) {
                                        return;
                                    }
                                    // A record with no time actions is treated as not yet stored
                                    // on the server. It is created from XML with
                                    // addClockEquipment. Otherwise the whole record, with the new
                                    // action appended, is sent with EditClockEquipment.
                                    if (currentClockEquipments.getFirstTimeaction().empty())
                                    {
                                        // The new item is added to a copy, so
                                        // currentClockEquipments changes only after the server
                                        // accepts the change.
                                        DCClockEquipment newClockEquipments = currentClockEquipments.copy();
                                        newClockEquipments.addTimeaction(dcClockItem);
                                        mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                        String name = equipmentClockAction.Instance.addClockEquipment(BindingUtils.builderClockEquipmentToXML(newClockEquipments));
                                        // Logs the same XML that was sent to addClockEquipment.
                                        Log.e("定时添加name = ", BindingUtils.builderClockEquipmentToXML(newClockEquipments));
                                        // An empty name from addClockEquipment means the create
                                        // failed; the item then stays out of dcClockItems and the record.
                                        if (!name.equals("")) {
                                            newClockEquipments.setName(name);
                                            // The adopted record carries the name the server
                                            // assigned, so later edits and deletes address that
                                            // stored record.
                                            currentClockEquipments = newClockEquipments;
                                            mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "编辑成功").sendToTarget();
                                        } else {
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "添加失败").sendToTarget();
                                        }
                                    }else
                                    {
                                        DCClockEquipment newClockEquipments = currentClockEquipments.copy();
                                        newClockEquipments.addTimeaction(dcClockItem);
                                        mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                        // Sends the record object itself rather than its XML, and
                                        // adopts the copy only when the call returns true.
                                        Boolean isSuccess = equipmentClockAction.Instance.EditClockEquipment(newClockEquipments);
                                        if(isSuccess) {
                                            Log.e("定时编辑",String.valueOf(isSuccess));
                                            currentClockEquipments = newClockEquipments;
                                            mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "编辑成功").sendToTarget();
                                        } else {
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑失败").sendToTarget();
                                        }
                                    }
                                }
                            }).start();
                        }
                    });
                    // Cancelling the time editor also closes this list dialog.
                    timeSettingDialog.setOnDialogCancelListener(new TimeSettingDialog.DialogCancelListener(){
                        @Override
                        public void onComplete() {
                            dismiss();
                        }
                    });
                    timeSettingDialog.show();
                }
            });

    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that built the dialog. That thread is normally the UI thread, and all view and adapter work
     * below happens there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_MESSAGE_START:
                    // The progress dialog is created once and reused. Every later start message
                    // only shows it again.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("正在更新...");
                        // The user can close the progress dialog with back while a server call is
                        // still running.
                        progressDialog.setCancelable(true);
                    }
                    progressDialog.show();
                    break;
                case MSG_SEND_MESSAGE_FAILED:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The toast shows the text that the worker thread sent with the failure
                    // message.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_UPDATE_ADAPTER:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Walks the record's time actions from getFirstTimeaction through next() until
                    // it reaches an item whose empty() is true. For example, a record holding A
                    // then B gives the list [A, B].
                    dcClockItems.clear();
                    DCClockItem clockItem = currentClockEquipments.getFirstTimeaction();
                    Log.e("1currentClockEquipments",currentClockEquipments.getFname()+":::"+currentClockEquipments.getLabel());
                    while (!clockItem.empty()){
                        dcClockItems.add(clockItem);
                        clockItem = clockItem.next();
                    }
                    // The adapter holds its own list, so the new rows are copied in before it is
                    // told to redraw.
                    adapter.SetDateItems(dcClockItems);
                    adapter.notifyDataSetChanged();
                    // Closes any row left swiped open, since positions may have shifted under it.
                    swipeListView.closeOpenedItems();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Turns each DCClockItem into a one-line summary with a delete button and an edit button. Each
     * button is tagged with its row position for DelClickListener.
     */
    public class TimingListviewAdapter extends BaseAdapter {

        private Context context;
        List<DCClockItem> dcClockItems = new ArrayList<>();
        private TimingListDialog.DelClickListener MyClickListener;

        public TimingListviewAdapter(Context context,List<DCClockItem> ClockItems) {

            this.context = context;

            // Copies the given items instead of keeping the caller's list, so later changes to
            // dcClockItems in the dialog do not show until SetDateItems.
            dcClockItems.addAll(ClockItems);
        }
        public void SetDelClickListener(TimingListDialog.DelClickListener ClickListener) {
            MyClickListener = ClickListener;
        }
        /**
         * Replaces the whole contents of the adapter's list. The caller must then call
         * notifyDataSetChanged.
         */
        public void SetDateItems(List<DCClockItem> ClockItems){
            this.dcClockItems.clear();
            this.dcClockItems.addAll(ClockItems);
        }
        @Override
        public int getCount() {
            return dcClockItems.size();
        }

        @Override
        public Object getItem(int position) {
            return dcClockItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they change whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored as the view tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.timing_list_listview_item, null);
                holder.tv =  (TextView) convertView.findViewById(R.id.timing_item_text);
                holder.del = (TextView) convertView.findViewById(R.id.delete_timing);
                holder.edi = (TextView) convertView.findViewById(R.id.edit_timing);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Builds the row label from the weekly prefix plus one weekday character for each code
            // "1" to "7" in the weeks attribute, in stored order. Unknown codes are skipped. For
            // example, weeks "1,3" adds the characters for Monday and Wednesday.
            String rowText = "每周 ";
            String[] arr_week = dcClockItems.get(position).get_attr("weeks").split(",");
            for(int i = 0;i < arr_week.length;i++)
            {
                switch (arr_week[i])
                {
                    case "1":
                        rowText += "一";
                        break;
                    case "2":
                        rowText += "二";
                        break;
                    case "3":
                        rowText += "三";
                        break;
                    case "4":
                        rowText += "四";
                        break;
                    case "5":
                        rowText += "五";
                        break;
                    case "6":
                        rowText += "六";
                        break;
                    case "7":
                        rowText += "日";
                        break;
                    default:
                        break;
                }
            }
            // When no known weekday code was found, for example when weeks is an empty string that
            // splits to [""], the label switches to the once-only text.
            if(rowText.equals("每周 "))
            {
                rowText = "仅一次 ";
            }
            rowText += ","+ dcClockItems.get(position).getTime() + ",";
            // Only the exact string "true" counts as enabled. Any other value, including "TRUE",
            // shows as not enabled.
            rowText += dcClockItems.get(position).get_attr("enable").equals("true")?"启用":"不启用";
            holder.tv.setText(rowText);
            // Tags and listeners are set again on every call, because a recycled row may have
            // shown a different position before.
            holder.del.setTag(position);
            holder.del.setOnClickListener(MyClickListener);
            holder.edi.setTag(position);
            holder.edi.setOnClickListener(MyClickListener);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            TextView del;
            TextView edi;
        }
    }

    /**
     * Handles both row buttons. It reads the row position from the view tag and uses it to index
     * the dialog's dcClockItems, which matches the adapter only while both come from the same
     * rebuild.
     */
    public class DelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Log.e("index",""+ dcClockItems.size());
            // The clicked item is read on the UI thread, before any worker thread or edit changes
            // the list.
            final DCClockItem clockItem = dcClockItems.get((int)v.getTag());
            switch (v.getId()) {
                case R.id.delete_timing:
                    // Single actions cannot be removed on the server, so a new record is created
                    // from what is left and the old one is then deleted; a failed create leaves the
                    // old record untouched. Size greater than one guarantees at least one remains,
                    // so the create step always runs here.
                    if(dcClockItems.size() > 1)
                    {
                        // A snapshot taken on the UI thread, so the worker thread never reads
                        // dcClockItems while the UI changes it.
                        final List<DCClockItem> remainingItems = new ArrayList<>(dcClockItems);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                // The new record gets fName, type "0" and loops "1", but not the
                                // old record's label.
                                DCClockEquipment newClockEquipments = new DCClockEquipment();
                                newClockEquipments.setFname(fName);
                                newClockEquipments.setType("0");
                                newClockEquipments.setLoops("1");
                                // Removed by object, not by position, from the copy of the
                                // list taken at the click.
                                remainingItems.remove(clockItem);
                                for(int i = 0;i < remainingItems.size();i++)
                                {
                                    newClockEquipments.addTimeaction(remainingItems.get(i));
                                }
                                if (!newClockEquipments.getFirstTimeaction().empty()) {
                                    String name = equipmentClockAction.Instance.addClockEquipment(BindingUtils.builderClockEquipmentToXML(newClockEquipments));
                                    if (!name.equals("")) {
                                        // The old record is deleted only after its replacement
                                        // exists on the server.
                                        Boolean isSuccess = equipmentClockAction.Instance.deleteClockEquipment(currentClockEquipments.getName());
                                        if(isSuccess) {
                                            newClockEquipments.setName(name);
                                            currentClockEquipments = newClockEquipments.copy();
                                            mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "删除成功更新adapter").sendToTarget();
                                        } else {
                                            // If the old record cannot be deleted, the replacement
                                            // just created is deleted again, so the server does
                                            // not keep both records for this equipment.
                                            equipmentClockAction.Instance.deleteClockEquipment(name);
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "删除失败").sendToTarget();
                                        }
                                    } else {
                                        mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "删除后添加其它失败").sendToTarget();
                                    }
                                }
                            }
                        }).start();
                    }
                    else
                    {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                // With one row left, the whole server record is deleted instead of
                                // being rebuilt.
                                Boolean isSuccess = equipmentClockAction.Instance.deleteClockEquipment(currentClockEquipments.getName());
                                if(isSuccess)
                                {
                                    // Resets currentClockEquipments to the same default the
                                    // constructor seeds. Because the reset record has no time
                                    // actions, the next add creates a new server record.
                                    currentClockEquipments = new DCClockEquipment();
                                    currentClockEquipments.setFname(fName);
                                    currentClockEquipments.setType("0");
                                    currentClockEquipments.set_attr("loops","1");
                                    mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "删除成功更新adapter").sendToTarget();
                                } else {
                                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "删除后添加其它失败").sendToTarget();
                                }
                            }
                        }).start();
                    }
                    break;
                case R.id.edit_timing:  //编辑的时候启动
                    // The position comes from the button tag that getView set for this row.
                    final int position = (int)v.getTag();
                    //启动定时编辑dialog
                    final TimeSettingDialog timeSettingDialog = new TimeSettingDialog(context, R.style.My_Dialog, dcClockItems.get(position),true,equipment);
                    // The item is taken out of dcClockItems as soon as the editor opens. On
                    // completion the edited item goes back in at the same position, so the row
                    // order stays the same.
                    dcClockItems.remove(dcClockItems.get(position));
                    timeSettingDialog.setOnDialogCompleteListener(new TimeSettingDialog.DialogListener(){
                        public void onComplete(final DCClockItem clockItem)
                        {
                            dcClockItems.add(position,clockItem);
                            // A snapshot of the full edited list for the worker thread.
                            final List<DCClockItem> editedItems = new ArrayList<>(dcClockItems);
                            new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                        // Rebuilds the record with the same fname, type, name,
                                        // label and loops, but with all time actions replaced by
                                        // the edited list. Keeping the name lets
                                        // EditClockEquipment target the stored record.
                                        String fname = currentClockEquipments.getFname();
                                        String type = currentClockEquipments.getType();
                                        String name = currentClockEquipments.getName();
                                        String label = currentClockEquipments.getLabel();
                                        String loops = currentClockEquipments.getLoops();
                                        // currentClockEquipments is replaced before the server
                                        // call, so the handler rebuilds from this record only when
                                        // the call succeeds.
                                        currentClockEquipments = new DCClockEquipment();
                                        currentClockEquipments.setFname(fname);
                                        currentClockEquipments.setType(type);
                                        currentClockEquipments.setName(name);
                                        currentClockEquipments.setLabel(label);
                                        currentClockEquipments.setLoops(loops);
                                        for (int i = 0; i < editedItems.size(); i++) {
                                            currentClockEquipments.addTimeaction(editedItems.get(i));
                                        }
                                        Boolean isSuccess = equipmentClockAction.Instance.EditClockEquipment(currentClockEquipments);
                                    // Logs the XML of the record just sent, through the project
                                    // logger with this dialog's tag.
                                    Logger.ErrorLog("", "TimingListDlg", BindingUtils.builderClockEquipmentToXML(currentClockEquipments), "311");
                                        if (isSuccess) {
                                            Log.e("BindingUtils.builderClockEquipmentToXML(clockEquipment)", BindingUtils.builderClockEquipmentToXML(currentClockEquipments));
                                            mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "编辑成功").sendToTarget();
                                        } else {
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑失败").sendToTarget();
                                        }
                                }
                            }).start();
                        }
                    });
                    // As with adding, cancelling the editor closes this list dialog and fires the
                    // listener.
                    timeSettingDialog.setOnDialogCancelListener(new TimeSettingDialog.DialogCancelListener(){
                        @Override
                        public void onComplete() {
                            dismiss();
                        }
                    });
                    timeSettingDialog.show();
                    break;
                default:
                    break;
            }
        }
    }

}
