/*
 * Shows a full-screen detail page for one item passed in the intent extras: a subject, a
 * scrollable content text and a date, placed above a bottom toolbar with a back button.
 */
package com.dalravex.assistance.home;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;

public class ActivityInfoContent extends AbstractActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Overrides the entry transition here in onCreate, as the activity starts.
		overridePendingTransition(R.anim.zoom_enter, R.anim.hold);

		LinearLayout contentLinearLayout = new LinearLayout(this);
		contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
		contentLinearLayout.setLayoutParams(LP_FF);
		contentLinearLayout.setPadding(10, 10, 10, 0);
		
		LinearLayout.LayoutParams LP_Content = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Weight 1 lets the news area take all the height left after the toolbar, which keeps the
		// toolbar at the bottom.
		LP_Content.weight=1;
		
		LinearLayout newsLinearLayout = new LinearLayout(this);
		newsLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// LP_FW is the shared base-class instance, so the news area and the text views below all
		// hold the same params object.
		newsLinearLayout.setLayoutParams(LP_FW);
		//将要显示的信息从Bundle对象中取出
		Bundle bundle = this.getIntent().getExtras();
		// Without extras the news area stays empty, but the toolbar is still shown.
		if (bundle != null) {
			TextView subjectTextView = new TextView(this);
			subjectTextView.setGravity(Gravity.CENTER);
			subjectTextView.setLayoutParams(LP_FW);
			subjectTextView.setText(bundle.getString("subject"));
			subjectTextView.setPadding(0, 0, 0, 20);
			subjectTextView.setTextSize(18);
			newsLinearLayout.addView(subjectTextView);
				
			TextView contentTextView = new TextView(this);
			// ScrollingMovementMethod lets the content text scroll inside its own bounds.
			contentTextView.setMovementMethod(ScrollingMovementMethod
					.getInstance());
			contentTextView.setGravity(Gravity.LEFT);
			contentTextView.setText(bundle.getString("content"));
			contentTextView.setLayoutParams(LP_FW);
			newsLinearLayout.addView(contentTextView);
			
			TextView dateTextView = new TextView(this);
			dateTextView.setGravity(Gravity.RIGHT);
			// A fixed prefix is prepended to the date extra; if the extra is absent, string
			// concatenation appends the text null.
			dateTextView.setText("2011-"+bundle.getString("date"));
			dateTextView.setLayoutParams(LP_FW);
			newsLinearLayout.addView(dateTextView);
		}
		contentLinearLayout.addView(newsLinearLayout, LP_Content);
		
		
		LinearLayout toolbarLinearLayout=new LinearLayout(this);
		toolbarLinearLayout.setLayoutParams(LP_FW);
		toolbarLinearLayout.setGravity(Gravity.CENTER);
		// The back button finishes the activity on tap via backEvent.
		toolbarLinearLayout.addView(getBackButton());
		contentLinearLayout.addView(toolbarLinearLayout);
		
		setContentView(contentLinearLayout);

	}

}
