/*
 * Renders each EquipmentInfo as a grid tile. getView reuses a cached ViewHolder and turns the
 * item's numeric area id into a colour slot from 1 to 6. That slot sets the tile background and,
 * through getAngleResId, the badge behind the area name. The icon comes from the application
 * object by slot and control id. A clock shows only for items flagged as timing, and the shared
 * state flag decides whether every tile shows its delete icon.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import neat.smart.assistance.pad.EquipmentInfo;
import neat.smart.assistance.pad.MyApplication;
import neat.smart.assistance.pad.R;

public class EquipmentTimingRightGridviewAdapter extends BaseAdapter {


    private MyApplication application;

    Context context;

    List<EquipmentInfo> equipmentInfos;

    /**
     * Edit mode flag, read by getView on each bind. setState does not redraw, so callers must
     * refresh the adapter (for example with notifyDataSetChanged) before tiles already on screen
     * show or hide the delete icon.
     */
    private Boolean state = false;

    class ViewHolder {
        LinearLayout linearbg;
        ImageView iv;
        TextView location;
        ImageView clock;
        ImageView delete;
        TextView tv;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }


    public EquipmentTimingRightGridviewAdapter(Context context, List<EquipmentInfo> equi) {
        this.context = context;
        this.equipmentInfos = equi;
        // The cast requires the app's Application class to be MyApplication, which supplies the
        // icons and short area names.
        application = (MyApplication) context.getApplicationContext();
    }

    public int getCount() {
        return equipmentInfos.size();
    }

    public Object getItem(int position) {
        return equipmentInfos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.equipment_timing_right_gridview_item, null);
            holder.tv = (TextView) convertView.findViewById(R.id.pop_up_description);
            holder.iv = (ImageView) convertView.findViewById(R.id.pop_up_img);
            holder.location = (TextView) convertView.findViewById(R.id.pop_up_location_text);
            holder.linearbg = (LinearLayout) convertView.findViewById(R.id.pop_up_linear_bg);
            holder.clock = (ImageView) convertView.findViewById(R.id.clock);
            holder.delete = (ImageView) convertView.findViewById(R.id.device_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Maps the area id string to a slot: "8" gives 8 % 6 = 2, plus 1 = 3. Non-negative ids
        // land in 1..6, while a negative id such as "-1" gives 0 and falls to the default
        // branches. A non-numeric id throws NumberFormatException out of getView.
        int areaid = (Integer.parseInt(equipmentInfos.get(position).getAreaId()) % 6) + 1;

        int controlId = equipmentInfos.get(position).getControlId();


        holder.iv.setImageResource(application.getEquipmentResId(areaid, controlId, false));
        holder.tv.setText(equipmentInfos.get(position).getEquipmentName());
        holder.location.setText(application.getAreaShortName(equipmentInfos.get(position).getAreaId()));

        holder.location.setBackgroundResource(getAngleResId(areaid));

        // Slot 3 from the example above gives the yellow background; anything outside 1..6 leaves
        // the tile transparent.
        switch (areaid) {
            case 1:
                holder.linearbg.setBackgroundResource(R.drawable.darkgreen_round_bg);
                break;
            case 2:
                holder.linearbg.setBackgroundResource(R.drawable.lightblue_round_bg_2x);
                break;
            case 3:
                holder.linearbg.setBackgroundResource(R.drawable.yellow_round_bg_2x);
                break;
            case 4:
                holder.linearbg.setBackgroundResource(R.drawable.green_round_bg_2x);
                break;
            case 5:
                holder.linearbg.setBackgroundResource(R.drawable.blue_round_bg_2x);
                break;
            case 6:
                holder.linearbg.setBackgroundResource(R.drawable.pink_round_bg_2x);
                break;
            default:
                holder.linearbg.setBackgroundColor(Color.parseColor("#00000000"));
                break;
        }

        // GONE rather than INVISIBLE, so a hidden clock takes no layout space. Both branches are
        // needed because recycled views keep their last visibility.
        if (equipmentInfos.get(position).getIsTiming()) {
            holder.clock.setVisibility(View.VISIBLE);
        } else {
            holder.clock.setVisibility(View.GONE);
        }

        if (state)
            holder.delete.setVisibility(View.VISIBLE);
        else
            holder.delete.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Returns the badge drawable for a slot from getView's area calculation. Values outside 1..6
     * reuse the light green badge of slot 4 rather than failing.
     */
    public int getAngleResId(int areaId) {
        int resId;
        switch (areaId) {
            case 1:
                resId = R.drawable.green_short_cut;
                break;
            case 2:
                resId = R.drawable.blue_short_cut;
                break;
            case 3:
                resId = R.drawable.orange_short_cut;
                break;
            case 4:
                resId = R.drawable.lightgreen_short_cut;
                break;
            case 5:
                resId = R.drawable.darkblue_short_cut;
                break;
            case 6:
                resId = R.drawable.red_short_cut;
                break;
            default:
                resId = R.drawable.lightgreen_short_cut;
        }
        return resId;
    }


}
