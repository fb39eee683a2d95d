/*
 * Renders the equipment of one scene group as grid tiles, styled like the timing grid. A slot from
 * 1 to 6, derived from the equipment's spatial name, picks the background and the area badge.
 * Together with the control id, the slot also picks the icon from the application object. The
 * shared state flag shows or hides each tile's delete icon. SceneExpandableAdapter builds one of
 * these per group and passes its own flag in before refreshing.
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

import com.solrono.assistance.DCEquipment;

import java.util.List;

import neat.smart.assistance.pad.MyApplication;
import neat.smart.assistance.pad.R;

public class SceneChildGridAdapter extends BaseAdapter {


    private MyApplication application;

    Context context;

    List<DCEquipment> equipmentInfos;

    /**
     * Edit mode flag. It only takes effect on the next getView, so set it before calling
     * notifyDataSetChanged.
     */
    private Boolean state = false;

    class ViewHolder {
        LinearLayout linearbg;
        ImageView iv;
        TextView location;
        ImageView delete;
        TextView tv;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }


    public SceneChildGridAdapter(Context context, List<DCEquipment> equi) {
        this.context = context;
        this.equipmentInfos = equi;
        // Needs MyApplication as the application class for the icon and area name lookups.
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.scene_expandablelist_gridview_child_item, null);
            holder.tv = (TextView) convertView.findViewById(R.id.scene_description);
            holder.iv = (ImageView) convertView.findViewById(R.id.scene_img);
            holder.delete = (ImageView) convertView.findViewById(R.id.device_delete);
            holder.location = (TextView) convertView.findViewById(R.id.scene_location_text);
            holder.linearbg = (LinearLayout) convertView.findViewById(R.id.scene_linear_bg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 思路：根据设备的id+location--》设备位图
        int areaid = 1;
        // A spatial name that is not a number keeps slot 1 and dark green styling, while "11"
        // gives 11 % 6 + 1 = 6. The control equipment name parsed next must hold a number,
        // otherwise NumberFormatException leaves getView.
        try{
           areaid= (Integer.parseInt(equipmentInfos.get(position).getSpatialname()) % 6) + 1;
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // 根据controlequipmentname解析出控制设备id
        int controlId = Integer.parseInt(equipmentInfos.get(position).getControlequipmentname());

        holder.iv.setImageResource(application.getEquipmentResId(areaid, controlId, false));
        holder.tv.setText(equipmentInfos.get(position).getLabel());
        // The raw spatial name, not the slot, is passed to build the short label text.
        holder.location.setText(application.getAreaShortName(equipmentInfos.get(position).getSpatialname()));

        holder.location.setBackgroundResource(getAngleResId(areaid));

        // Same slot-to-background table as the timing grid; out-of-range slots leave the tile
        // transparent.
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


        // Both branches run on every bind because a recycled tile keeps the visibility from its
        // previous item.
        if (state)
            holder.delete.setVisibility(View.VISIBLE);
        else
            holder.delete.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Badge drawable per slot; any value outside 1..6 falls back to the light green badge.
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
