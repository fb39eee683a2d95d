/*
 * SimpleAdapter that turns a string icon name under the "image" key into a resource id before each
 * row is bound, sets check-mark drawables for single- or multiple-choice ListViews, and highlights
 * one row. Both getView and getDropDownView run setImage before the superclass binds, so the image
 * view receives an id rather than a name. The highlighted row is tracked by selectPosition, which
 * setSelectPosition and setSelectStyle write. During binding, styleInitSetting highlights the view
 * bound at selectPosition and remembers it in initView and initial, so the highlight can be
 * removed when that view is recycled.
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

import java.util.List;
import java.util.Map;

public class ListSimpleAdapter extends SimpleAdapter {
	/**
	 * The same list passed to the superclass, kept so setImage can rewrite the row maps in place.
	 */
	private List<? extends Map<String, ?>> _data;
	Context _context;

	public ListSimpleAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		_data = data;
		_context = context;
	}

	/**
	 * -1 matches no position, so no row is highlighted until a position is set.
	 */
	private int selectPosition = -1;

	public void setSelectPosition(int position) {
		this.selectPosition = position;
	}

	public int getSelectPosition() {
		return this.selectPosition;
	}

	/**
	 * True while no bound view carries the initial highlight; styleInitSetting clears it after
	 * highlighting and sets it again when that view is reused for another row.
	 */
	private boolean initial = true;

	/**
	 * The view that got the initial highlight, compared by identity to detect that it was
	 * recycled.
	 */
	private View initView;
	
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {

		// Must run before super.getView so the superclass binds the resource id and not the name
		// string.
		setImage(position);
		View v = super.getView(position, convertView, parent);

		setCheckedDropDownView(v, position, parent);
		
		styleInitSetting(position, convertView, parent, v);
		return v;
	}

	// Replaces an icon name under "image" with its resource id
	@SuppressWarnings("unchecked")
	private void setImage(int position) {
		// Writes into the caller's map, so after the first bind the value is an Integer and later
		// calls return early at the instanceof check.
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
			// A null or empty value leaves img empty and the map untouched; a name such as "lamp"
			// is replaced by IconUtil's id while "imageName" keeps "lamp".
			if (!TextUtils.isEmpty(img)) {
				map.put("image", IconUtil.get_ImageRSID(_context, img));
				map.put("imageName", img);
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
	 * Only ListView parents are handled; in multiple-choice mode just the check-mark drawable is
	 * set and checked state is left to the ListView.
	 */
	private void setCheckedDropDownView(View v, int position, ViewGroup parent) {
		if (parent instanceof ListView) {
			if (((ListView) parent).getChoiceMode() == ListView.CHOICE_MODE_SINGLE)
			{
				int checkPostion = ((ListView) parent)
						.getSelectedItemPosition();
				// getSelectedItemPosition is negative when nothing is selected, so the list's
				// checked position is used instead.
				if(checkPostion < 0)
					checkPostion = ((ListView) parent).getCheckedItemPosition();
				// The check view is looked up as a child with the label id, so a row whose root is
				// itself the label is skipped here.
				if (v.getId() != R.id.label) {
					View checkview = v.findViewById(R.id.label);
					if (checkview != null && checkview instanceof Checkable) {
						if (checkview instanceof CheckedTextView)
							((CheckedTextView) checkview)
									.setCheckMarkDrawable(R.drawable.zyt_radio);

						// The matching row is checked in both the view and the ListView; every
						// other row is unchecked in both, keeping a single checked item.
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
				// In multiple-choice mode the row root itself may be the check view, otherwise its
				// label child is tried.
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
	 * Highlights the row at selectPosition, and moves that highlight off a view reused for another
	 * row. Otherwise only setSelectStyle changes highlights.
	 */
	private void styleInitSetting(int position, View convertView,
			ViewGroup parent, View v) {
		// A view reused for another row drops the initial highlight until its row is bound again.
		if (v == initView && position != selectPosition) {
			v.setBackgroundResource(0);
			initView = null;
			initial = true;
		}
		// SimpleAdapter reuses a non-null convertView as v, so highlighting convertView highlights
		// the returned row.
		if (convertView != null) {
			if (selectPosition == position && initial) {
					convertView
							.setBackgroundResource(R.drawable.zyt_list_selector_background_line_focus);
				initView = convertView;
				initial = false;
			}
		} else if ((parent instanceof GridView || parent instanceof ListView)
				&& selectPosition == position && initial) {
			v.setBackgroundResource(R.drawable.zyt_list_selector_background_line_focus);
			initView = v;
			initial = false;
		}
	}
	
	/**
	 * index counts the group's current children, not adapter positions.
	 */
	public void clearItemStyle(ViewGroup viewgroup, int index) {
		if(viewgroup.getChildAt(index).getBackground() != null)
			viewgroup.getChildAt(index).setBackgroundResource(0);
	}

	/**
	 * Highlights the child at index and sets every other child's background to 0; with 5 children
	 * and index 2, child 2 gets the focus drawable and children 0, 1, 3, 4 are cleared.
	 * selectPosition is updated only when index is below the child count.
	 */
	public void setSelectStyle(ViewGroup viewgroup, int index) {
		if (viewgroup == null)
			return;
		if (viewgroup instanceof ListView) {
			for (int i = 0; i < viewgroup.getChildCount(); i++) {
				View v = viewgroup.getChildAt(i);
				if(index == i){
					selectPosition = index;
					v.setBackgroundResource(R.drawable.zyt_list_selector_background_line_focus);
				} else
					v.setBackgroundResource(0);
			}
		} else {
			for (int i = 0; i < viewgroup.getChildCount(); i++) {
				View v = viewgroup.getChildAt(i);
				if(index == i){
					selectPosition = index;
					v.setBackgroundResource(R.drawable.zyt_list_selector_background_line_focus);
				} else
					v.setBackgroundResource(0);
			}
		}
	}
	/**
	 * Same loop with a caller-chosen background resource and no check on the group's type.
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
