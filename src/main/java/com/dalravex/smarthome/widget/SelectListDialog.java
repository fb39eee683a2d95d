/*
 * Single-choice picker dialog that shows caller-supplied items as an icon grid. Callers first pass
 * data and field keys to setAdapter, optionally set a title, a preselected index and a listener,
 * then call Show(), which builds the grid and the OK and Cancel buttons. The current choice is
 * kept twice, as the index mPostion and as an "isSelect" flag written into each item map; the
 * adapter reads that flag to colour each cell. OK reports the index to the listener only when an
 * item is chosen; otherwise it posts an info message and leaves the dialog open.
 */
package com.dalravex.smarthome.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.ServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectListDialog extends DalraVexDialog2 {

	private GridView mIconGridView;
	/**
	 * Index of the chosen item, or -1 when nothing is chosen. Show() resets it and each grid tap
	 * sets it.
	 */
	private int mPostion = -1;
	private Context mCtx;
	private SpinnerAdapter mSpinnerAdapter;
	private String mTitle = "";
	/**
	 * Preselected index read only by Show(). An index outside the data range leaves nothing
	 * selected.
	 */
	private int mSelected = -1;
	private List<? extends Map<String, ?>> mData = null;
	/**
	 * Element 0 is the map key whose value names the icon. Element 1, if present, is the key for
	 * the label text.
	 */
	private String[] mFields = null;
	private OnSelectIconListener onSelectListener = null;
	
	public SelectListDialog(Context context, Boolean isWapcontent) {
		super(context, isWapcontent);
		this.mCtx = context;
	}

	public void setAdapter(List<? extends Map<String, ?>> data, String[] fields) {
		this.mData = data;
		this.mFields = fields;
	}
	
	/**
	 * Only stores the title. Show() passes it on through the inherited setTitle, so calling this
	 * after Show() has no visible effect.
	 */
	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	public void setSelected(int postion) {
		this.mSelected = postion;
	}
	
	public void setOnSelectIconListener(OnSelectIconListener listener) {
		this.onSelectListener = listener;
	}
	
	/**
	 * Shows the dialog, then builds its content and buttons. setButton and the other setters write
	 * into the inflated layout (mView), so they take effect whether they run before or after show().
	 */
	public void Show() {
		setCancelable(false);
		show();
		LayoutInflater inflater = LayoutInflater.from(mCtx);
		View view = inflater.inflate(R.layout.zyt_layout_select_icon, null);
		super.setTitle(mTitle);
		mIconGridView = (GridView) view.findViewById(R.id.zyt_gridview);
		mIconGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		mIconGridView.setNumColumns(ViewWorkConfig.GetEquimentFragmentColumns());
		int spacing = ViewWorkConfig.GetSpacing();
		mIconGridView.setPadding(spacing, spacing, spacing, spacing);
		mIconGridView.setHorizontalSpacing(spacing);
		mIconGridView.setVerticalSpacing(spacing);
		mIconGridView.clearChoices();
		mIconGridView.setOnItemClickListener(gridViewIconlistener);
		// Grid width is four columns of 1.5 item widths plus five gaps. With integer arithmetic,
		// an item width of 101 and spacing of 10 give 3*101=303, 303/2=151, 151*4=604, and
		// 604+50=654.
		int mWidth = 3*ViewWorkConfig.GetEquipmentItemWidth(mCtx)/2*4 + spacing*5;
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		mIconGridView.setLayoutParams(lp);
		
		List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
		mPostion = -1;

		// setAdapter must have been called first, since mData is read here. Every element must be
		// a HashMap, and each one gets its "isSelect" entry written in place, so the caller's maps
		// are changed.
		for (int i = 0; i < mData.size(); i++) {
			HashMap<String,Object> map = (HashMap<String, Object>) mData.get(i);
			if(i == mSelected){
				mPostion = mSelected;
				map.put("isSelect", true);
			}else{
				map.put("isSelect", false);
			}
			list.add(map);
		}
		
		mSpinnerAdapter = new SpinnerAdapter(mCtx, list);
		mIconGridView.setAdapter(mSpinnerAdapter);
		mSpinnerAdapter.notifyDataSetChanged();
		
		setView(view);
		
		setButton("确 定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// onSelectListener must be set before OK is pressed with a selection, because it
				// is called without a null check.
				if (mPostion >= 0) {
					onSelectListener.onSelectIconClick(mPostion);
					dialog.dismiss();
				} else {					
					ServiceUtil.sendMessageState(mCtx, "info", "请选择！");
				}
			}
		});
		setButton2("取消", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

	}

	AdapterView.OnItemClickListener gridViewIconlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mPostion = position;
			// Sets the flag on the tapped item and clears it on every other item. The grid's
			// checked state is kept in step so both records agree. notifyDataSetChanged then
			// redraws the cell backgrounds.
			for (int i = 0; i < mData.size(); i++) {
				if(position == i){
					HashMap<String,Object> map = (HashMap<String, Object>) mSpinnerAdapter.getItem(position);
					map.put("isSelect", true);
					mIconGridView.setItemChecked(position, true);
					mIconGridView.setSelection(position);
				}else{
					HashMap<String,Object> map = (HashMap<String, Object>) mSpinnerAdapter.getItem(i);
					mIconGridView.setItemChecked(i, false);
					map.put("isSelect", false);
				}
			}			
			
			mSpinnerAdapter.notifyDataSetChanged();
		}
	};
	
	public interface OnSelectIconListener{
		void onSelectIconClick(int postion);
	}

	class SpinnerAdapter extends BaseAdapter {
		Context context;
		List<HashMap<String, Object>> list;

		SpinnerAdapter(Context context, List<HashMap<String, Object>> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int i) {
			return list.get(i);
		}

		/**
		 * The position is used as the id, since the items have no key of their own.
		 */
		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View view, ViewGroup viewgroup) {
			ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.zyt_layout_item_equipment, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) view.findViewById(R.id.image);
				int wight = ViewWorkConfig.GetEquipmentItemWidth(mCtx);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wight,
						wight);
				holder.icon.setLayoutParams(lp);
				// Whether a label is shown is decided once, when a cell is inflated. When fewer
				// than two fields are given, the label is hidden and holder.text stays null; the
				// mFields.length > 1 check further down keeps it from being used.
				if(mFields != null && mFields.length > 1) {
					holder.text = (TextView) view.findViewById(R.id.label);
				}else {
					View textView = view.findViewById(R.id.label);
					textView.setVisibility(View.GONE);
				}
				AbsListView.LayoutParams layoutParams = ViewWorkConfig
						.GetEquipmentItemLayoutParams(context);
				view.setLayoutParams(layoutParams);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			if(mFields != null && mFields.length > 0) {
				// The icon value is turned into a string and resolved to a drawable id by name
				// through IconUtil.
				int icon_id = IconUtil.get_ImageRSID(context, String.valueOf(list
						.get(position).get(mFields[0])));
				holder.icon.setImageResource(icon_id);
				
				if (mFields.length > 1) {
					holder.text.setText(list.get(position).get(mFields[1]).toString());
				}
			}
			
			// Every item must carry an "isSelect" Boolean, which Show() guarantees by writing one
			// into each map. A missing entry would fail when unboxed.
			if ((Boolean) list.get(position).get("isSelect")) {
				view.setBackgroundResource(R.color.zyt_item_color_stroke);
			}else {
				view.setBackgroundResource(R.color.zyt_item_color3);
			}

			return view;
		}

	}

	static class ViewHolder {
		boolean isChecked;
		ImageView icon;
		ImageView imgDeleteView;
		TextView text;
	}
}
