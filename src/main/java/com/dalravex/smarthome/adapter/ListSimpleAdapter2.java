/*
 * SimpleAdapter that maps string icon names under "image" to resource ids before binding, sets
 * radio or check-mark drawables in choice-mode ListViews, and colors rows. Each row gets a
 * background from RandomSelectionColor based on its position and colorOffset, unless colorOffset
 * is negative. The row at selectPosition is then given a highlight color once, the first time it
 * is bound; after that only setSelectStyle moves the highlight. Unlike ListSimpleAdapter, no name
 * is kept under "imageName" and no highlighted view is tracked.
 */
package com.dalravex.smarthome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;

import java.util.List;
import java.util.Map;

public class ListSimpleAdapter2 extends SimpleAdapter {
	private List<? extends Map<String, ?>> _data;
	Context _context;

	public ListSimpleAdapter2(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		_data = data;
		_context = context;
	}

	private int selectPosition = -1;

	public void setSelectPosition(int position) {
		this.selectPosition = position;
	}

	public int getSelectPosition() {
		return this.selectPosition;
	}
	/**
	 * Defaults to 0, so the per-position color applies unless colorOffset is set negative.
	 */
	public int colorOffset;
	/**
	 * Set false after the first highlight and never reset, so styleInitSetting highlights at most
	 * once per adapter.
	 */
	private boolean initial = true;
	private RandomSelectionColor selectionColor = new RandomSelectionColor();
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		
		setImage(position);
		View v = super.getView(position, convertView, parent);
		setCheckedDropDownView(v, position, parent);
		// Runs before styleInitSetting so the highlight color replaces the per-position color on
		// the selected row.
		if(colorOffset >= 0)
			v.setBackgroundResource(selectionColor.selectColor(position, colorOffset));
		styleInitSetting(position, convertView, parent, v);
		return v;
	}

	// Replaces an icon name under "image" with its resource id
	@SuppressWarnings("unchecked")
	private void setImage(int position) {
		// Mutates the caller's map; once the value is an Integer, later binds return early.
		Map<String, Object> map = (Map<String, Object>) _data.get(position);
		if (map.containsKey("image")) {
			String img = "";
			if (map.get("image") != null
					&& !TextUtils.isEmpty(map.get("image").toString())) {
				if (map.get("image") instanceof Integer)
					return;
				else {
					img = map.get("image").toString();
				}
			}
			// Only the id is stored; the original name is overwritten.
			if (!TextUtils.isEmpty(img)) {
				map.put("image", IconUtil.get_ImageRSID(_context, img));
			}
		}
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		setImage(position);
		View v = super.getDropDownView(position, convertView, parent);
		setCheckedDropDownView(v, position, parent);
		return v;
	}

	/**
	 * Same check-mark handling as ListSimpleAdapter: in single-choice mode the label is checked
	 * only when position equals the selected position, or the checked position if none is
	 * selected.
	 */
	private void setCheckedDropDownView(View v, int position, ViewGroup parent) {
		if (parent instanceof ListView) {
			if (((ListView) parent).getChoiceMode() == ListView.CHOICE_MODE_SINGLE)
			{
				// A negative value means no selection, so the checked item position is used.
				int checkPostion = ((ListView) parent)
						.getSelectedItemPosition();
				if(checkPostion < 0)
					checkPostion = ((ListView) parent).getCheckedItemPosition();
				if (v.getId() != R.id.label) {
					View checkview = v.findViewById(R.id.label);
					if (checkview != null && checkview instanceof Checkable) {
						if (checkview instanceof CheckedTextView)
							((CheckedTextView) checkview)
									.setCheckMarkDrawable(R.drawable.zyt_radio);

						if (checkPostion == position) {
							((Checkable)checkview).setChecked(true);
							((ListView) parent).setSelected(true);
							((ListView) parent)
								.setSelection(position);
							((ListView) parent)
									.setItemChecked(position, true);
							((ListView) parent).refreshDrawableState();
						} else {
							((Checkable) checkview).setChecked(false);
							((ListView) parent)
									.setItemChecked(position, false);
						}
					} 
				}
			}
			else if(((ListView) parent).getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE){
				if(v instanceof CheckedTextView)
					((CheckedTextView) v)
						.setCheckMarkDrawable(R.drawable.zyt_checked);
				else {
					View checkview = v.findViewById(R.id.label);
					if (checkview != null && checkview instanceof CheckedTextView) {
						((CheckedTextView) checkview)
								.setCheckMarkDrawable(R.drawable.zyt_checked);
					}
				}
			}
		}
	}

	/**
	 * Both branches color v; with a recycled convertView, v is that same view returned by the
	 * superclass.
	 */
	private void styleInitSetting(int position, View convertView,
			ViewGroup parent, View v) {
		if (convertView != null) {
			if (selectPosition == position && initial) {
					v.setBackgroundResource(R.color.zyt_tabText_click);
				initial = false;
			}
		} else if ((parent instanceof GridView || parent instanceof ListView)
				&& selectPosition == position && initial) {
			v.setBackgroundResource(R.color.zyt_tabText_click);
			initial = false;
		}
	}
	
	public void clearItemStyle(ViewGroup viewgroup, int index) {
		if(viewgroup.getChildAt(index).getBackground() != null)
			viewgroup.getChildAt(index).setBackgroundResource(0);
	}

	/**
	 * Children other than index are set to background 0, which also removes their per-position
	 * color until getView binds them again.
	 */
	public void setSelectStyle(ViewGroup viewgroup, int index) {
		if (viewgroup == null)
			return;
		if (viewgroup instanceof ListView) {
			for (int i = 0; i < viewgroup.getChildCount(); i++) {
				View v = viewgroup.getChildAt(i);
				if(index == i){
					selectPosition = index;
					v.setBackgroundResource(R.color.zyt_tabText_click);
				} else
					v.setBackgroundResource(0);
			}
		} else {
			for (int i = 0; i < viewgroup.getChildCount(); i++) {
				View v = viewgroup.getChildAt(i);
				if(index == i){
					selectPosition = index;
					v.setBackgroundResource(R.color.zyt_tabText_click);
				} else
					v.setBackgroundResource(0);
			}
		}
	}
	/**
	 * Same as setSelectStyle with a caller-chosen background resource; selectPosition changes only
	 * when index is below the child count.
	 */
	public void setSelectStyle(ViewGroup viewgroup, int index, int rsID) {
		if (viewgroup == null)
			return;
			for (int i = 0; i < viewgroup.getChildCount(); i++) {
				View v = viewgroup.getChildAt(i);
				if(index == i){
					selectPosition = index;
					v.setBackgroundResource(rsID);
				} else
					v.setBackgroundResource(0);
			}
	}
}
