/*
 * Dialog for one scene device's settings. onCreate sets up an open/close pair of check boxes and a
 * delay label, then builds a popup list of whole-second delays from 0 to 30. Tapping the label
 * drops the popup below it. Picking a row stores the value in currentDelay, rewrites the label and
 * closes the popup. A value set through setCurrentDelay before the dialog is first shown appears
 * in the label, because onCreate reads the field at that point.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

/**
 * 情景设备详情设置
 */

public class SceneEquipmentSetDialog extends Dialog {

    private Spinner spinner;
    private TextView BtntimeDelay;
    private CheckBox check_open;
    private CheckBox check_close;

    private Context context;

    private PopupWindow popupWindow;

    private ListView listView;

    /**
     * Delay choices in seconds, filled in onCreate with 31 entries, 0 through 30, so the row
     * position equals the value.
     */
    private List<Integer> list = new ArrayList<Integer>();

    private MyListViewAdapter adapter;

    /**
     * Only updates the field; once onCreate has run, the label keeps its old text until a row is
     * picked.
     */
    public void setCurrentDelay(int delayTime) {
        this.currentDelay = delayTime;
    }

    private int currentDelay = 0;

    /**
     * Decides which check box starts checked when onCreate runs; true checks the open box.
     */
    private Boolean BlOpen = true;

    public SceneEquipmentSetDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SceneEquipmentSetDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_equipment_set_dialog_layout);

        check_open = (CheckBox) findViewById(R.id.set_state_open);
        check_close = (CheckBox) findViewById(R.id.set_state_close);

        if (BlOpen) {
            check_open.setChecked(true);
            check_close.setChecked(false);
        } else {
            check_open.setChecked(false);
            check_close.setChecked(true);
        }

        BtntimeDelay = (TextView) findViewById(R.id.delay_time_text);
        BtntimeDelay.setText(String.valueOf(currentDelay) + "秒");

        // The listener uses popupWindow, which is created further down in this method. That works
        // because a tap can only happen after onCreate returns.
        BtntimeDelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                Log.e("width", String.valueOf(location[0]));
                Log.e("height", String.valueOf(location[1]));

                //弹出popwindow
                popupWindow.showAsDropDown(v);
            }
        });

        View view = getLayoutInflater().inflate(R.layout.popupwindow_equipment_delay_layout, null);
        // Wrap-content size lets the popup fit its list, and focusable lets the list take touch
        // and key input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background is set so that, with outside touch enabled, tapping outside dismisses the
        // popup on Android versions that need a background for that.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        listView = (ListView) view.findViewById(R.id.spinner_list);

        for (int i = 0; i <= 30; i++) {
            list.add(i);
        }
        adapter = new MyListViewAdapter(context, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the same list the adapter shows, so tapping row 7 stores a delay of 7
                // seconds.
                setCurrentDelay(list.get(position));
                BtntimeDelay.setText(String.valueOf(currentDelay) + "秒");
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Static, so it holds no reference to the dialog. It keeps the list it is given, replacing the
     * empty initial list, rather than copying it.
     */
    public static class MyListViewAdapter extends BaseAdapter {
        private List<Integer> list = new ArrayList<Integer>();
        private Context context;

        public MyListViewAdapter(Context context, List<Integer> delays) {
            this.context = context;
            this.list = delays;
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
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.popupwindow_equipment_delay_layout_list_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.delay_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Concatenation happens before valueOf, so 5 becomes "5秒".
            holder.tv.setText(String.valueOf(list.get(position) + "秒"));
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }

    }


}
