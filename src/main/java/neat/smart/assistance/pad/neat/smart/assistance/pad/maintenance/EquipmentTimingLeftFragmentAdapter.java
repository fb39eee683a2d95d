/*
 * Adapts a list of AreaInfo into list rows that show an icon and the area label, and tints the row
 * at selectPosition. The list is held by reference. The left fragment sets selectPosition
 * directly, then calls notifyDataSetChanged.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import neat.smart.assistance.pad.AreaInfo;
import neat.smart.assistance.pad.MyApplication;
import neat.smart.assistance.pad.R;

public class EquipmentTimingLeftFragmentAdapter extends BaseAdapter {

	private Context context;
	private List<AreaInfo> areaInfos;
	private MyApplication application;
	/**
	 * Starts at 0 to match the first area the parent loads; it is a list position, not an area id.
	 */
	public int selectPosition = 0;
	public EquipmentTimingLeftFragmentAdapter(Context context, List<AreaInfo> areaInfos) { 
		this.context = context; 
		this.areaInfos = areaInfos;
		application = (MyApplication)this.context.getApplicationContext();
	}
	
	@Override
	public int getCount() {
		return areaInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return areaInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// Rows are reused: a new row is inflated, with its views cached in a ViewHolder tag, only
		// when convertView is null.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.equipment_timing_left_listview_item, null);
			viewHolder.modeIco = (ImageView)convertView.findViewById(R.id.scene_mode_img);
			viewHolder.modeText = (TextView)convertView.findViewById(R.id.scene_mode_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		} 
		viewHolder.modeText.setText(areaInfos.get(position).getSpatialLabel());
		viewHolder.modeIco.setImageResource(getResId(areaInfos.get(position).getAreaId()));
		 // Every row's background is set in both branches, because a reused row may still carry
		 // the tint from its previous position.
		 if (selectPosition == position) {
			 convertView.setBackgroundColor(Color.parseColor("#10000000"));                          
         } else {             
             convertView.setBackgroundColor(Color.parseColor("#00000000"));             
         } 
		 
		return convertView;
	}
	
	/**
	 * Maps the cycling area ids 1 to 6 to icons. Ids 3 and 6 share one drawable, and any other id
	 * gets the same icon as 5.
	 */
	public int getResId(int areaId){
		int resId = 0;
		switch (areaId) {
		case 1:
			resId = R.drawable.space_keting_gray;
			break;
		case 2:
			resId = R.drawable.space_woshi_gray;
			break;
		case 3:
			resId = R.drawable.space_weishengjian_gray;
			break;
		case 4:
			resId = R.drawable.space_shufang_gray;
			break;
		case 5:
			resId = R.drawable.space_yangtai_gray;
			break;
		case 6:
			resId = R.drawable.space_weishengjian_gray;
			break;
		default:
			resId = R.drawable.space_yangtai_gray;
			break;
		}
		return resId;
	}
	
	class ViewHolder{
		
		ImageView modeIco;
		TextView modeText;
		
	}

}
