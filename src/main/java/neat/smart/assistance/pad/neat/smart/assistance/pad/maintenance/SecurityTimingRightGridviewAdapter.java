/*
 * Feeds a grid of timer rows, each showing a clock item's time, its weekday repeat pattern,
 * whether it is enabled, and one icon chosen by an adapter-wide code. The host passes the list in
 * the constructor and sets edit mode and the icon code through setters. getView reads those fields
 * on every bind, so a change shows only after the grid redraws, for example after
 * notifyDataSetChanged.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrono.assistance.DCClockItem;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

public class SecurityTimingRightGridviewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Edit-mode flag: true shows the delete button on every row and false hides it. It must not be
     * null, because getView unboxes it.
     */
    private Boolean state = false;

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
    private List<DCClockItem> dcClockItems = new ArrayList<>();


    public String getStrIcon() {
        return strIcon;
    }

    public void setStrIcon(String strIcon) {
        this.strIcon = strIcon;
    }

    /**
     * Icon code shared by every row; the empty default falls through to the same drawable as code
     * "1" in getResId.
     */
    private String strIcon = "";

    public SecurityTimingRightGridviewAdapter(Context context, List<DCClockItem> dcClock) {
        this.context = context;
        dcClockItems = dcClock;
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
        return position;
    }

    class ViewHolder {
        TextView time, date, state;
        ImageView iv, del;
    }

    /**
     * A recycled row keeps its ViewHolder, so the findViewById lookups run only on first
     * inflation. Each bind then resets visibility and every text, because a reused view still
     * holds the previous item's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.security_timing_right_gridview_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.scene_mode_ico);
            holder.del = (ImageView) convertView.findViewById(R.id.scene_timing_delete);
            holder.time = (TextView) convertView.findViewById(R.id.scene_timing_time);
            holder.date = (TextView) convertView.findViewById(R.id.scene_timing_date);
            holder.state = (TextView) convertView.findViewById(R.id.scene_timing_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(state){
            holder.del.setVisibility(View.VISIBLE);
        }else {
            holder.del.setVisibility(View.GONE);
        }


        String strDate = "每周 ";
        // weeks is a comma-separated list of day numbers 1 to 7, appended in list order; unknown
        // tokens are skipped. Example: "1,3,7" gives the weekly prefix plus the Monday, Wednesday
        // and Sunday characters, each followed by a space.
        String[] arrWeek = dcClockItems.get(position).get_attr("weeks").split(",");
        for (int i = 0; i < arrWeek.length; i++) {
            switch (arrWeek[i]) {
                case "1": {
                    strDate = strDate + "一 ";
                }
                break;
                case "2": {
                    strDate = strDate + "二 ";
                }
                break;
                case "3": {
                    strDate = strDate + "三 ";
                }
                break;

                case "4": {
                    strDate = strDate + "四 ";
                }
                break;
                case "5": {
                    strDate = strDate + "五 ";
                }
                break;
                case "6": {
                    strDate = strDate + "六 ";
                }
                break;
                case "7": {
                    strDate = strDate + "日 ";
                }
                break;
            }
        }
        // Nothing was appended, for example for an empty weeks value, which splits into one empty
        // token, so the row is labelled as a one-time timer.
        if (strDate.equals("每周 ")) {
            strDate = "仅一次 ";
        }
        holder.date.setText(strDate);
        holder.time.setText(dcClockItems.get(position).getTime());
        String stateText="";
        // Only the exact string "true" counts as enabled; any other value, "TRUE" included, shows
        // the disabled label.
        if (dcClockItems.get(position).get_attr("enable").equals("true")){
            stateText="启用";
        }else{
            stateText="不启用";
        }
        holder.state.setText(stateText);
        holder.iv.setImageResource(getResId(strIcon));
        return convertView;
    }

    /**
     * Codes "1", "2" and "3" each pick a background; any other code keeps the initial value, which
     * equals case "1". icon must not be null.
     */
    public int getResId(String icon) {
        int resId = R.drawable.weibufang_bg;
        switch (icon.toLowerCase()) {
            case "1": { //未布防
                resId = R.drawable.weibufang_bg;
            }
            break;
            case "2": { //周界布防
                resId = R.drawable.zhoujiebufang_bg;
            }
            break;
            case "3": { //普通布防
                resId = R.drawable.putongbufang_bg;
            }
            break;
        }
        return resId;
    }
}
