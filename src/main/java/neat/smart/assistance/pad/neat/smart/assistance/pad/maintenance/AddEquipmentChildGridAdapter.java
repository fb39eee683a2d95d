/*
 * Binds a list of equipment entries to grid cells, one per entry, each with an icon, a label, a
 * check mark and a colored background. An area number derived from the entry's spatial name picks
 * both the icon (with the control number) and the background. Cells are recycled through a
 * ViewHolder kept in the view's tag.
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

public class AddEquipmentChildGridAdapter extends BaseAdapter {
	private MyApplication application;
	Context context;
	/**
	 * Holds the caller's list by reference, so changes to it show here after notifyDataSetChanged.
	 */
	List<DCEquipment> equipmentInfos;

	public AddEquipmentChildGridAdapter(Context context,
			List<DCEquipment> equi) {
		super();
		this.context = context;
		this.equipmentInfos = equi;
		application=(MyApplication)context.getApplicationContext();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.add_equipment_expandablelist_gridview_child_item,
					null);
			holder.tv = (TextView) convertView.findViewById(R.id.scene_description);
			holder.iv = (ImageView) convertView.findViewById(R.id.scene_img);
			holder.check=(ImageView)convertView.findViewById(R.id.check_ok);
			holder.linearbg=(LinearLayout)convertView.findViewById(R.id.scene_linear_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Maps the numeric spatial name into 1..6: for example "7" gives 7%6+1 = 2. A negative
		// name such as "-1" gives 0, and a non-numeric one makes parseInt throw
		// NumberFormatException.
		int areaid=Integer.parseInt(equipmentInfos.get(position).getSpatialname())%6+1;
		int controlId=Integer.parseInt(equipmentInfos.get(position).getControlequipmentname());
		holder.iv.setImageResource(application.getEquipmentResId(areaid, controlId, true));
		holder.tv.setText(equipmentInfos.get(position).getLabel());
		// Only the exact value "on" shows the check mark. Visibility is set in both branches
		// because a recycled cell keeps whatever it had before.
		if(!equipmentInfos.get(position).get_attr("check").equals("on")){
			holder.check.setVisibility(View.GONE);
		}else{
			holder.check.setVisibility(View.VISIBLE);
		}

		// Areas 1 to 6 each get their own rounded background. The default case is reached only for
		// negative spatial names and makes the background fully transparent, so a recycled cell
		// loses its old color.
		switch(areaid){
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
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		ImageView check;
		TextView tv,location;
		LinearLayout linearbg;
	}
}
