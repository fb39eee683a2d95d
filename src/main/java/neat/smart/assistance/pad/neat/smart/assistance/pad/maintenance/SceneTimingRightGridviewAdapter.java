/*
 * Renders a scene's timings as grid cells, each showing the time, the repeat days, whether it is
 * enabled, and one icon shared by all cells. It reads the list it was given directly, so the owner
 * changes that list and calls notifyDataSetChanged. setState and setStrIcon likewise take effect
 * only when cells are next drawn.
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

public class SceneTimingRightGridviewAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * When true, every cell shows its delete mark; when false, the mark is GONE.
	 */
	private Boolean state        =false;
	private List<DCClockItem> dcClockItems = new ArrayList<DCClockItem>();   
	/**
	 * Icon key for the whole grid, turned into a drawable by getResId.
	 */
	private String strIcon       ="";
	
	public SceneTimingRightGridviewAdapter(Context c,List<DCClockItem> dcClock)
	{
		context = c;
		// Keeps the caller's list reference rather than a copy, so changes the owner makes appear
		// after a refresh.
		dcClockItems = dcClock;
	}
	
	public String getStrIcon()
	{
		return strIcon;
	}
	public void setStrIcon(String strIcon)
    {
		this.strIcon = strIcon;
	}

	public Boolean getState() 
	{
		return state;
	}

	public void setState(Boolean state) 
	{
		this.state = state;
	}

	@Override
	public int getCount()
	{
		return dcClockItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dcClockItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// Views are inflated once and their children cached in a ViewHolder tag, so recycled cells
		// skip the lookups.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.scene_timing_right_gridview_item, null);
			holder.iv    = (ImageView) convertView.findViewById(R.id.scene_mode_ico);
			holder.del   = (ImageView) convertView.findViewById(R.id.scene_timing_delete);
			holder.time  = (TextView) convertView.findViewById(R.id.scene_timing_time);
			holder.date  = (TextView) convertView.findViewById(R.id.scene_timing_date);
			holder.state = (TextView) convertView.findViewById(R.id.scene_timing_state);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		//设置删除按钮的显示和隐藏
		if (state) 
		{
			holder.del.setVisibility(View.VISIBLE);
		} else 
		{
			holder.del.setVisibility(View.GONE);
		}
		//将数字转成中文   
        String strDate = "每周 ";
        // The weeks attribute is a comma-separated list of day numbers, 1 for Monday through 7 for
        // Sunday, and any other token is skipped; e.g. "1,3,7" gives "每周 一 三 日 ".
        String[] arrWeek = dcClockItems.get(position).get_attr("weeks").split(",");//1,2,3,4,5,6,7
        for (int i=0;i<arrWeek.length;i++)
        {
            switch(arrWeek[i])
            {
                case "1"  :
                    strDate= strDate + "一 ";
                    break;
                case "2" :
                    strDate= strDate + "二 ";
                    break;
                case "3" :
                    strDate= strDate + "三 ";
                    break;
                case "4" :
                    strDate= strDate + "四 ";
                    break;
                case "5" :
                    strDate= strDate + "五 ";
                    break;
                case "6" :
                    strDate= strDate + "六 ";
                    break;
                case "7" :
                    strDate= strDate + "日 ";
                    break;
                default :
                    break;
             }
        }
        // If no token matched, for instance when weeks is empty, the timing is shown as one-off
        // (仅一次).
        if ( strDate.equals("每周 "))
        	strDate = "仅一次 ";
        holder.date.setText(strDate);
		//设置时间
		holder.time.setText(dcClockItems.get(position).getTime());
		//设置状态
		String stateText ="";
		// Only the exact string "true" counts as enabled; any other value shows 不启用.
		if(dcClockItems.get(position).get_attr("enable").equals("true"))
		{
			stateText ="启用";
		}
		else
		{
			stateText ="不启用";
		}
        holder.state.setText(stateText);
		//设置图标
		holder.iv.setImageResource(getResId(strIcon));
		return convertView;
	}
	
	class ViewHolder 
	{
		ImageView iv;
		ImageView del;
		TextView  time;
		TextView  date;
		TextView  state;
	}
	
	public int getResId(String icon)
    {
    	int resId;
        // Matching ignores case because the key is lowercased, and an unknown key falls back to
        // the zidingyi drawable, so a resource id is always returned.
        switch(icon.toLowerCase())
        {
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
            case "scene_waichu_icon" :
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
}
