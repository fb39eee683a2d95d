/*
 * Turns a list of AreaInfo into header cards. Each card shows the area's spatial label and its
 * equipment usage text over a background chosen from the area id. Views are recycled through a
 * ViewHolder. Because every branch of the switch sets a background, a reused card never keeps the
 * previous area's colour.
 */
package neat.smart.assistance.pad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class HomeViewGridViewAdapterStyle2 extends BaseAdapter {

	private Context context;

	private List<AreaInfo> areaInfos;

	/**
	 * Keeps the given list by reference. The adapter has no method to replace it, so changes show
	 * only after the caller notifies the adapter.
	 */
	public HomeViewGridViewAdapterStyle2(Context context, List<AreaInfo> areaList) {
		this.context = context;
		this.areaInfos = areaList;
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_grid_view_item_style2, null);
            holder.title = (TextView) convertView.findViewById(R.id.home_location_text);
            holder.info = (TextView) convertView.findViewById(R.id.home_info_text);
    		holder.linearbg = (RelativeLayout) convertView.findViewById(R.id.style2_title_layout);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.title.setText(areaInfos.get(position).getSpatialLabel());
        holder.info.setText(areaInfos.get(position).getEquipmentUsedInfo());
        
	    // Ids 1 to 6 map to six distinct title drawables. Any other id, such as 0 or 7, reuses the
	    // red drawable of id 6.
	    switch (areaInfos.get(position).getAreaId()) {
	    case 1:
        	holder.linearbg.setBackgroundResource(R.drawable.home_content_title_green);
            break;
        case 2:
            holder.linearbg.setBackgroundResource(R.drawable.home_content_title_blue);
            break;
        case 3:
        	holder.linearbg.setBackgroundResource(R.drawable.home_content_title_orange);
            break;
        case 4:
        	holder.linearbg.setBackgroundResource(R.drawable.home_content_title_lightgreen);
            break;
        case 5:
        	holder.linearbg.setBackgroundResource(R.drawable.home_content_title_darkblue);
            break;
        case 6:
        	holder.linearbg.setBackgroundResource(R.drawable.home_content_title_red);
            break;

        default:
        	holder.linearbg.setBackgroundResource(R.drawable.home_content_title_red);
            break;
    }

        return convertView;
	}

	class ViewHolder {
		TextView title,info;
		private RelativeLayout linearbg;
	}
}
