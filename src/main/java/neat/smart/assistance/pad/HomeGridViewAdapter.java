/*
 * Turns a list of EquipmentInfo into grid cells for one area, whose id sets the colour scheme for
 * every cell. getView reuses cell views through a ViewHolder. While recording is on, it records
 * each item name in MyApplication.SearchMap. It asks the application for an icon built from the
 * area, control id and on/off state, then styles the status label and background. Because cells
 * are recycled, each call first resets every visual property it may change. setData swaps in a
 * whole new list and triggers a redraw.
 */
package neat.smart.assistance.pad;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HomeGridViewAdapter extends BaseAdapter {

	private Context context;

	private List<EquipmentInfo> equipmentInfos = new ArrayList<EquipmentInfo>();
	
	/**
	 * Boxed, and unboxed by the switch in getView and by the getAngleResId call, so it must be
	 * non-null.
	 */
	private Integer areaId;

	private MyApplication application;
	
	public HomeGridViewAdapter(Context context,Integer areaId,List<EquipmentInfo> equipmentInfos) {
		this.context = context;
		this.areaId = areaId;
		this.equipmentInfos = equipmentInfos;
		// The cast assumes the application context is a MyApplication; any other type throws
		// ClassCastException.
		application = (MyApplication) context.getApplicationContext();
	}

    public void setData(List<EquipmentInfo> equipmentInfos)
    {
        this.equipmentInfos = equipmentInfos;
        // Keeps the caller's list by reference, so later changes to it appear on the next redraw.
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return equipmentInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return equipmentInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_grid_view_item, null);
            holder.tv = (TextView) convertView.findViewById(R.id.description);
            holder.iv = (ImageView) convertView.findViewById(R.id.img);
            holder.clock = (ImageView)convertView.findViewById(R.id.clock);
    		holder.location = (TextView) convertView.findViewById(R.id.location_text);
    		holder.linearbg = (LinearLayout) convertView.findViewById(R.id.linear_bg);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The name is both key and value and is added only when absent, so a duplicate name is
        // recorded once.
        if(MyApplication.isNeedRecord&&!MyApplication.SearchMap.containsKey(equipmentInfos.get(position).getName()))
        {
        	MyApplication.SearchMap.put(equipmentInfos.get(position).getName(), equipmentInfos.get(position).getName());
        }

        holder.iv.setImageResource(application.getEquipmentResId(areaId, equipmentInfos.get(position).getControlId(), equipmentInfos.get(position).getOnOrOff()));
        holder.tv.setText(equipmentInfos.get(position).getEquipmentName());
        
        holder.location.setText(equipmentInfos.get(position).getStateText());
        // White and size 12 are restored on every call. Otherwise a recycled cell that was purple
        // or size 8 would keep that style.
        holder.location.setTextColor(Color.parseColor("#ffffff"));
        holder.location.setTextSize(12);
        // Exact match, including the leading space.
        if (equipmentInfos.get(position).getStateText().equals(" ！")) {
            holder.location.setTextColor(Color.parseColor("#A25AE9"));//紫
        }
        // Either of these two exact texts shrinks the label to size 8.
        if (equipmentInfos.get(position).getStateText().equals("正开") ||
                equipmentInfos.get(position).getStateText().equals("正关")) {
            holder.location.setTextSize(8);
        }
        
		holder.location.setBackgroundResource(getAngleResId(areaId));
        
	    // Reset before the switch because a recycled cell may still carry the coloured background
	    // of an item that was on. Items that are off keep this transparent background.
	    holder.linearbg.setBackgroundColor(Color.parseColor("#00000000"));//图片透明色  
	 
	    // Example: areaId 3 with an item that is on gives the yellow round background and, from
	    // getAngleResId, the orange corner. areaId 7 leaves the cell transparent with the light
	    // green corner.
	    switch (areaId) {
        case 1:
            if (equipmentInfos.get(position).getOnOrOff())
            {
                holder.linearbg.setBackgroundResource(R.drawable.darkgreen_round_bg);
            }
            break;
        case 2:
            if (equipmentInfos.get(position).getOnOrOff())
            {
                holder.linearbg.setBackgroundResource(R.drawable.lightblue_round_bg_2x);
            }
            break;
        case 3:
            if (equipmentInfos.get(position).getOnOrOff())
            {
                holder.linearbg.setBackgroundResource(R.drawable.yellow_round_bg_2x);
            }
            break;
        case 4:
            if (equipmentInfos.get(position).getOnOrOff())
            {
                holder.linearbg.setBackgroundResource(R.drawable.green_round_bg_2x);
            }
            break;
        case 5:
            if (equipmentInfos.get(position).getOnOrOff())
            {
                holder.linearbg.setBackgroundResource(R.drawable.blue_round_bg_2x);
            }
            break;
        case 6:
            if (equipmentInfos.get(position).getOnOrOff())
            {
                holder.linearbg.setBackgroundResource(R.drawable.pink_round_bg_2x);
            }
            break;

        default:
                holder.linearbg.setBackgroundColor(Color.parseColor("#00000000"));//图片透明色  
            break;
    }
	    // The clock icon is hidden for every item, whatever its timing flag.
	    holder.clock.setVisibility(View.GONE);

        return convertView;
	}
	
	/**
	 * Areas 1 to 6 each get their own corner drawable. Any other id falls back to the same
	 * drawable as area 4.
	 */
	public int getAngleResId(int areaId){
		int angleResId;
		
		switch (areaId) {
        case 1:
        	angleResId = R.drawable.green_short_cut;//绿色角
            break;
        case 2:
        	angleResId = R.drawable.blue_short_cut;//蓝色角
            break;
        case 3:
        	angleResId = R.drawable.orange_short_cut;//橙色角
            break;
        case 4:
        	angleResId = R.drawable.lightgreen_short_cut;//浅绿色角
            break;
        case 5:
        	angleResId = R.drawable.darkblue_short_cut;//深蓝色角
            break;
        case 6:
        	angleResId = R.drawable.red_short_cut;//红色角
            break;
        default:
        	angleResId = R.drawable.lightgreen_short_cut;
            break;
		}

        return angleResId;
	}

	class ViewHolder {
		TextView tv, location;
		private ImageView iv,clock;
		private LinearLayout linearbg;
	}
}
