/*
 * Shows a scene as an expandable list in which each SceneInfoListGroup is one group. The group row
 * displays its delay, and its single child row holds a GridView of the group's equipment.
 * getChildView creates a fresh SceneChildGridAdapter for that group on every bind, hands it this
 * adapter's edit flag and item click listener, and refreshes it. To toggle edit mode, call
 * setState and then notify this adapter so the child rows are rebound.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import neat.smart.assistance.pad.R;

public class SceneExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Holds only the grid adapter created by the most recent getChildView call.
     */
    private SceneChildGridAdapter adatper;
    private Context context;

    private Boolean state = false;

    private int count;

    private List<SceneInfoListGroup> sceneInfoListGroups;

    /**
     * Shared by every child grid. Set it before rows are bound, since getChildView reads it on
     * each bind.
     */
    private SceneDetailsFragment.OnChildGridviewItemClick onChildGridviewItemClick;

    public SceneExpandableAdapter(Context context, List<SceneInfoListGroup> sceneInfoListGroups) {
        this.context = context;
        this.sceneInfoListGroups = sceneInfoListGroups;
    }

    class ViewHolder {
        GridView childgridView;
    }

    public void setOnGridviewItemClick(SceneDetailsFragment.OnChildGridviewItemClick onGridviewClick) {
        this.onChildGridviewItemClick = onGridviewClick;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }


    @Override
    public int getGroupCount() {
        return sceneInfoListGroups.size();
    }

    // each group holds a single grid child
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return sceneInfoListGroups.get(groupPosition);
    }

    /**
     * Returns equipment by child position. Because each group reports one child, the list asks for
     * position 0, the group's first item; calling this for an empty group throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return sceneInfoListGroups.get(groupPosition).getEquipmentInfos().get(childPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textDelay;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scene_expandablelist_group_item, null);
            textDelay = (TextView) convertView.findViewById(R.id.text_delay);
            convertView.setTag(textDelay);
        } else {
            textDelay = (TextView) convertView.getTag();
        }

        SceneInfoListGroup sceneInfoListGroup = sceneInfoListGroups.get(groupPosition);

        String timeDelay = sceneInfoListGroup.getTimeDelay();
        // An empty delay string counts as no delay. A non-numeric string throws
        // NumberFormatException, and null throws NullPointerException.
        int time = timeDelay.equals("") ? 0 : Integer.parseInt(timeDelay);

        // A delay of "5" gives "延时:5秒", while "" or "0" gives "立即".
        textDelay.setText(getDelayText(time));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.scene_expandablelist_gridview, null);
            holder.childgridView = (GridView) convertView.findViewById(R.id.scene_expandlist_child_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new grid adapter on each bind keeps a recycled child row from showing another group's
        // equipment.
        adatper = new SceneChildGridAdapter(context, sceneInfoListGroups.get(groupPosition).getEquipmentInfos());
        holder.childgridView.setAdapter(adatper);
        holder.childgridView.setOnItemClickListener(onChildGridviewItemClick);

        // The flag is copied after setAdapter, so the explicit notify makes the grid draw with the
        // current edit state.
        adatper.setState(state);
        adatper.notifyDataSetChanged();

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Zero maps to the immediate label; any other value, negative included, is shown as a delay in
     * seconds.
     */
    public String getDelayText(int Timedelay) {
        String text;
        if (Timedelay == 0) {
            text = "立即";
        } else {
            text = "延时:" + String.valueOf(Timedelay) + "秒";
        }
        return text;
    }




}
