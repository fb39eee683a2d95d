/*
 * Keeps a static stack of views that hold a loading indicator (R.id.loading_load) and one counter
 * shared by all of them. setLoading works only on the most recently added view and applies the
 * visibility on that view's thread through View.post. Adding or removing a view resets the
 * counter.
 */
package com.dalravex.assistance.utils;

import android.view.View;

import com.dalravex.assistance.core.ext.R;

import java.util.ArrayList;
import java.util.List;

public class ToolbarUtils {

	private static int mProgressCount = 0;
	
	private static List<View> mWaitingObject = new ArrayList<View>();
	
	/**
	 * 将等待标签放入列表中
	 **/
	public synchronized static void builder_Waiting( View view_layout)
	{
		if(view_layout != null)
		{
			mWaitingObject.add(view_layout);
			mProgressCount = 0;
		}
	}
	
	/**
	 * 将等待标签从列表中删除
	 **/
	public synchronized static void remove_Waiting( View view_layout)
	{
		if(view_layout != null)
		{
			mWaitingObject.remove(view_layout);
			mProgressCount = 0;
		}
	}
	
	/**
	 * 设置进度条显示还是隐藏，使用计数器：
	 * 每次显示时计数加一，每次隐藏时计数减一，
	 * 只有计数为0时才真正隐藏。
	 * 
	 * @param visibility
	 */
	public static synchronized void setLoading(final int visibility) {
		
		if(mWaitingObject.size() > 0)
		{
			int lastIndex = mWaitingObject.size() - 1;
			final View waiting_view_layout = mWaitingObject.get(lastIndex);
			if(waiting_view_layout == null)
			{
				mWaitingObject.remove(lastIndex);
				mProgressCount = 0;
			}
			else
			{
				if (visibility == View.VISIBLE) {
					mProgressCount++;
				} else {
					// The counter never drops below 0. VISIBLE, VISIBLE, GONE leaves 1 and keeps
					// the bar shown, and a second GONE brings it to 0 and hides it.
					if (mProgressCount > 0) {
						mProgressCount--;
					}
					else
					{
						mProgressCount = 0;
					}
				}
				// run reads mProgressCount when it executes, not when it is posted, so calls made
				// in between decide the final visibility.
				waiting_view_layout.post( new Runnable( ) {
					@Override
					public void run() {
						if(waiting_view_layout == null)
						{
							mWaitingObject.remove(lastIndex);
							mProgressCount = 0;
						}
						else{
							// A view without R.id.loading_load is dropped from the list.
							final View progressbar = waiting_view_layout.findViewById(R.id.loading_load);
							if (progressbar == null)
							{
								// run executes outside the synchronized setLoading, so this list
								// change takes the class lock itself.
								synchronized (ToolbarUtils.class) {
									if (mWaitingObject.remove(waiting_view_layout)) {
										mProgressCount = 0;
									}
								}
							}
							else
							{
								if (progressbar != null) {
									if(visibility != View.VISIBLE)
									{
										if(mProgressCount == 0)
										{
											progressbar.setVisibility(visibility);
										}
										else
										{
											progressbar.setVisibility(View.VISIBLE);
										}
									}
									else
									{
										progressbar.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				});
			}
		}
	}
}
