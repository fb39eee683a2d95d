// Stand-in for SlidingMenu's SlidingFragmentActivity (jfeinstein10 SlidingMenu): a support FragmentActivity whose content slides aside to show a menu behind it.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	/** Inflates the menu and lays it behind the content set by setContentView. */
	public void setBehindContentView(int layoutResID) {
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		View above = content.getChildAt(0);
		content.removeView(above);
		getSlidingMenu().attach(above, getLayoutInflater().inflate(layoutResID, content, false));
		content.addView(slidingMenu);
	}

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}
}
