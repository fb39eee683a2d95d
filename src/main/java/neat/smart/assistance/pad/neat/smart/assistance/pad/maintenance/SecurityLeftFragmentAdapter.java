/*
 * Lists security modes, showing each entry's label and an icon chosen from its name.
 * selectPosition marks the highlighted row, and the delete state shows or hides every row's delete
 * icon. Both are read only in getView, so a change appears only after notifyDataSetChanged.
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

import com.solrono.assistance.SCSecurity;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

public class SecurityLeftFragmentAdapter extends BaseAdapter 
{
	private Context context;
	private List<SCSecurity> MySecurity = new ArrayList<SCSecurity>();
	private Boolean state   =false;
	/**
	 * Public so the owning screen can set the highlighted row; it starts at the first row.
	 */
	public int selectPosition = 0;
	public  SecurityLeftFragmentAdapter(Context c,List<SCSecurity> securities)
	{
		context = c;
		MySecurity = securities;
	}
	public Boolean getDelState() 
	{
		return state;
	}
	public void setDelState(Boolean state) 
	{
		this.state = state;
	}
	@Override
	public int getCount()
	{
		return MySecurity.size();
	}
	@Override
	public Object getItem(int position) 
	{
		return MySecurity.get(position);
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
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView    = LayoutInflater.from(context).inflate(R.layout.scene_left_listview_item, null);
			holder.modeIco = (ImageView) convertView.findViewById(R.id.scene_mode_img);
			holder.delIco  = (ImageView) convertView.findViewById(R.id.scene_delete);
			holder.modeText= (TextView) convertView.findViewById(R.id.scene_mode_name);
			convertView.setTag(holder);
		} else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.modeText.setText(MySecurity.get(position).getLabel());
		// The entry's name, not a separate icon field, selects the drawable through getResId.
		holder.modeIco.setImageResource(getResId(MySecurity.get(position).getName()));
		if (state)
		{
			holder.delIco.setVisibility(View.VISIBLE);
		} else
		{
			// INVISIBLE rather than GONE keeps the icon's space, so rows don't shift when delete
			// mode toggles.
			holder.delIco.setVisibility(View.INVISIBLE);
		}
		if (selectPosition == position) 
        {
        	// The selected row gets a faint translucent black, and every other row is reset to
        	// transparent because a recycled view keeps its old background.
        	convertView.setBackgroundColor(Color.parseColor("#10000000"));
        }else 
        {
        	convertView.setBackgroundColor(Color.parseColor("#00000000"));
        }
		
		return convertView;
	}
	class ViewHolder 
	{
		ImageView modeIco;
		ImageView delIco;
		TextView modeText;
	}
	public int getResId(String icon)
    {
    	int resId;
        // Names "1", "2" and "3" map to their own drawables; any other name falls back to the same
        // drawable as "1".
        switch(icon.toLowerCase())
        {
            case "1":
                resId = R.drawable.weibufang_bg;
                break;
            case "2":
                resId = R.drawable.zhoujiebufang_bg;
                break;
            case "3":
                resId = R.drawable.putongbufang_bg;
                break;
            default:
            	resId = R.drawable.weibufang_bg;
                break;
        }
        return resId;
    }
}
