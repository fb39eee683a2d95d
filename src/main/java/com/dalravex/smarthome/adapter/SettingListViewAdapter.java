/*
 * Adapter whose rows are the child views of one ViewGroup, inflated from a layout or supplied,
 * rather than data items. Each constructor pads every child 10 pixels left and right and collects
 * the children, in order, into viewObjects. getView detaches all children from the group and
 * returns the stored view, and keeps the checked state of CheckedTextView rows in step with the
 * ListView.
 */
package com.dalravex.smarthome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SettingListViewAdapter extends BaseAdapter { 
	IBindingEventListener mBindingEventListener;
	ViewGroup mViews = null;
	public SettingListViewAdapter(Context context, int layoutId, ListView listView) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with the list as parent for layout params but not attached to it.
		mViews = (ViewGroup) inflater.inflate(layoutId, listView, false);
		for(int i = 0; i < mViews.getChildCount();i++){
			View view = mViews.getChildAt(i);
			view.setPadding(10, 0, 10, 0);
			viewObjects.add(view);
		}
	}
	/**
	 * mViews holds the given group here, so getRootViews returns it and getView detaches its rows.
	 */
	public SettingListViewAdapter(Context context, ViewGroup views, ListView listView) {
		mViews = views;
		for(int i = 0; i < views.getChildCount();i++){
			View view = views.getChildAt(i);
			view.setPadding(10, 0, 10, 0);
			viewObjects.add(view);
		}
	}

	public void setBindingEventListener(IBindingEventListener bindingEventListener){
		// A null listener leaves any previous one in place; a new one is invoked immediately.
		if(bindingEventListener != null){
			mBindingEventListener = bindingEventListener;
			mBindingEventListener.onEvent();
		}
	}
	
	public View getRootViews(){
		return mViews;
	}
	/**
	 * Filled in child order by the constructors; its size is the row count.
	 */
	List<View> viewObjects = new ArrayList<View>();

	public int getCount() {
			return viewObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return viewObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Children are detached so each can be added to the ListView, since a view may have only
		// one parent.
		if(mViews != null)
			mViews.removeAllViewsInLayout();
		View v = viewObjects.get(position);
		// A non-null convertView means a rebind, so the row takes the list's stored checked state;
		// on first bind the list takes the row's state.
		if (convertView != null) {
			if(v instanceof CheckedTextView)
				((CheckedTextView) v)
					.setChecked(((ListView) parent).getCheckedItemPositions().get(position));
		} else {
			if(v instanceof CheckedTextView){
				((ListView) parent)
					.setItemChecked(position, ((CheckedTextView) v).isChecked());
			} 
		}
		// Replaces the params from the original group with ones an AbsListView accepts, full width
		// and content height.
		v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return v;
	}
}
