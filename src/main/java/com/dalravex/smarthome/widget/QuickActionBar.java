package com.dalravex.smarthome.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * QuickActionWidget showing its actions side by side, each an icon over its title.
 */
public class QuickActionBar extends QuickActionWidget {
	private final Context mContext;

	public QuickActionBar(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected View createContentView(List<QuickAction> actions) {
		LinearLayout bar = new LinearLayout(mContext);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setBackground(BootstrapButton.shape(Color.rgb(0x33, 0x33, 0x33), 8));
		bar.setPadding(8, 8, 8, 8);
		for (int i = 0; i < actions.size(); i++) {
			final int position = i;
			QuickAction action = actions.get(i);
			TextView item = new TextView(mContext);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(Color.WHITE);
			item.setPadding(16, 8, 16, 8);
			item.setText(action.mTitle);
			item.setCompoundDrawablesWithIntrinsicBounds(null, action.mDrawable, null, null);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onQuickActionClicked(position);
				}
			});
			bar.addView(item);
		}
		return bar;
	}
}
