/*
 * Draws one row per scene in the left pane, with a label, an icon and an optional delete icon. It
 * reads the fragment's list by reference, so the fragment's changes appear after
 * notifyDataSetChanged. Two fields drive drawing: the delete state toggled by the fragment, and
 * selectPosition, which marks the highlighted row.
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

import com.solrono.assistance.DCScene;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

public class SceneLeftFragmentAdapter extends BaseAdapter {
    private List<DCScene> MyScenes = new ArrayList<>();
    private Context context;
    private Boolean state = false;
    /**
     * The row index drawn with the light tint. It starts at 0 to match the fragment's default of
     * the first scene, and -1 highlights nothing.
     */
    public int selectPosition = 0;
    public SceneLeftFragmentAdapter(Context context,List<DCScene> scenes) {
        this.context = context;
        this.MyScenes = scenes;
    }
    public Boolean getDelState() {
        return state;
    }

    public void setDelState(Boolean state) {
        this.state = state;
    }
    @Override
    public int getCount() {
        return MyScenes.size();
    }

    @Override
    public Object getItem(int i) {
        return MyScenes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the position, so ids change when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Row views are recycled: a view is inflated only when none is passed in, and its child
        // views are cached in a ViewHolder tag so later calls skip the lookups.
        if (view == null) {
            holder = new ViewHolder();
            view =  LayoutInflater.from(context).inflate(R.layout.scene_left_listview_item,null);
            holder.modeIco = (ImageView)view.findViewById(R.id.scene_mode_img);
            holder.delIco = (ImageView)view.findViewById(R.id.scene_delete);
            holder.modeText = (TextView)view.findViewById(R.id.scene_mode_name);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }

        // Every field is set again on each call, because a recycled view still carries the
        // previous row's icon, visibility and background.
        holder.modeText.setText(MyScenes.get(i).getLabel());
        holder.modeIco.setImageResource(getResId(MyScenes.get(i).getIcon()));
        // The delete icon shows only in delete state and only for scenes whose deny flag is not
        // "1", the same rule the fragment uses before offering deletion.
        if (state&&!MyScenes.get(i).getDeny().equals("1")){
            holder.delIco.setVisibility(View.VISIBLE);
        }else {
            holder.delIco.setVisibility(View.INVISIBLE);
        }
        if (selectPosition == i) {
            // #10000000 is black at alpha 0x10, a faint tint; #00000000 is fully transparent.
            view.setBackgroundColor(Color.parseColor("#10000000"));
        } else {
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }
        return view;
    }

    /**
     * Maps the same icon keys as the fragment's switchIcon, compared in lower case, to drawables.
     * For example "Scene_DianYing_Icon" gives scene_film_selected, and unknown names fall back to
     * scene_zidingyi_selected.
     */
    public int getResId( String icon) {
        int resId;
        switch (icon.toLowerCase()){
            case "scene_huijia_icon":
                resId = R.drawable.scene_home_selected;
                break;
            case "scene_huike_icon":
                resId = R.drawable.scene_huike_selected;
                break;
            case "scene_jiucan_icon":
                resId = R.drawable.scene_jiucan_selected;
                break;
            case "scene_dianying_icon":
                resId = R.drawable.scene_film_selected;
                break;
            case "scene_juhui_icon":
                resId = R.drawable.scene_party_selected;
                break;
            case "scene_shuimian_icon":
                resId = R.drawable.scene_sleep_selected;
                break;
            case "scene_qichuang_icon":
                resId = R.drawable.scene_morning_selected;
                break;
            case "scene_waichu_icon":
                resId = R.drawable.scene_out_selected;
                break;
            case "scene_zidingyi_icon":
                resId = R.drawable.scene_zidingyi_selected;
                break;
            case "scene_duanlian_icon":
                resId = R.drawable.scene_duanlian_selected;
                break;
            case "scene_quanguan_icon":
                resId = R.drawable.scene_quanguan_selected;
                break;
            default:
                resId = R.drawable.scene_zidingyi_selected;
                break;
        }
        return resId;
    }

    class ViewHolder{
        ImageView modeIco;//情景模式图标
        ImageView delIco;//删除图标
        TextView modeText;//情景模式名称
    }
}
