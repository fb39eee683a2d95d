/*
 * Lists areas as expandable groups. Each header shows the area label with its equipment count and
 * how many are added. Each group has a single child, a grid of that area's equipment. The grid
 * gets a fresh AddEquipmentChildGridAdapter on every child bind, and the listener from
 * setOnGridviewItemClick is attached at that moment, so it must be set before children are bound
 * to take effect.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.MyApplication;
import neat.smart.assistance.pad.R;

public class AddEquipmentExpandableAdapter extends BaseExpandableListAdapter{
	private MyApplication application;
	private Context context;
	/**
	 * The constructor copies the given groups into this list, so later additions or removals in
	 * the caller's list do not change which groups are shown.
	 */
	private List<SpatialInfoListGroup> SpatialInfos=new ArrayList<SpatialInfoListGroup>();
	/**
	 * Refers to the adapter built for the most recently bound child grid and is replaced on every
	 * getChildView call.
	 */
	private AddEquipmentChildGridAdapter adatper;
	
	public AddEquipmentExpandableAdapter(Context context,
			List<SpatialInfoListGroup> areaInfos) {
		super();
		this.context = context;
		this.SpatialInfos.addAll(areaInfos);
		application=(MyApplication)context.getApplicationContext();
	}
	
	private AddEquipmentDialog.OnGridviewItemClick onGridviewItemClick;
	
	public void setOnGridviewItemClick(AddEquipmentDialog.OnGridviewItemClick onGridviewItemClick) {
		this.onGridviewItemClick = onGridviewItemClick;
	}
	
	@Override
	public int getGroupCount() {
		return SpatialInfos.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// each group shows all its equipment in a single grid child
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return SpatialInfos.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
			return SpatialInfos.get(groupPosition).getDcEquipments().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.add_equipment_expandable_group_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.add_equipment_area_name);
			holder.info= (TextView) convertView.findViewById(R.id.spatial_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(SpatialInfos.get(groupPosition).getSpatialLabel());
		// The header reads "N devices in total, M added". For example, a group with 5 equipment
		// entries and getNum() of 2 shows "共5个设备,已添加2个".
		String textonfo="共"+String.valueOf(SpatialInfos.get(groupPosition).getDcEquipments().size())+"个设备,已添加"+SpatialInfos.get(groupPosition).getNum()+"个";
		holder.info.setText(textonfo);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		GridView childgridView;
		// The GridView is stored as the child view's tag, so a recycled child skips inflation and
		// the view lookup.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.add_equipment_expandablelist_gridview,null);
			childgridView=(GridView) convertView.findViewById(R.id.add_equipment_expandlist_child_gridview);
			convertView.setTag(childgridView);
		}else{
			childgridView=(GridView) convertView.getTag();
		}
		// A new adapter is built on every bind, so the grid shows the group now at this position
		// even when the view was recycled from another group.
		adatper=new AddEquipmentChildGridAdapter(context, SpatialInfos.get(groupPosition).getDcEquipments());
		childgridView.setAdapter(adatper);
		// If no listener has been set, this passes null and grid items ignore clicks.
		childgridView.setOnItemClickListener(onGridviewItemClick);
		adatper.notifyDataSetChanged();
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	class ViewHolder {
		TextView name,
		info;
	}
}
