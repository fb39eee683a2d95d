/*
 * Builds a settings screen from subclass parts: a content view that fills the height left over,
 * above a centered toolbar at the bottom. The toolbar holds the back button, an optional save
 * button that calls the subclass's save(), and any extra views the subclass supplies. Going back
 * broadcasts a refresh to the main UI, posts a status message, and finishes the activity 1500 ms
 * later. checkNetwork lets subclasses test, before acting, whether the system action channel is
 * usable.
 */
package com.dalravex.smarthome.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.home.AbstractActivity;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SystemAction;

import java.util.List;

public abstract class AbstractSettingActivity extends AbstractActivity {

	/**
	 * Read only once, when createTemplet runs inside onCreate, so a subclass must set it before
	 * that point; changing it later does not add or remove the save button.
	 */
	public boolean mIsShowSave = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createTemplet();
	}

	private void createTemplet() {
		LinearLayout linearlayout = new LinearLayout(this);
		linearlayout.setLayoutParams(LP_FF);
		linearlayout.setOrientation(LinearLayout.VERTICAL);

		View contentView = createContent();
		if (contentView != null) {
			// Height 0 with weight 1 gives the content all vertical space left after the toolbar,
			// which keeps the toolbar at the bottom.
			LinearLayout.LayoutParams LP_Content = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 0);
			LP_Content.weight = 1;
			contentView.setLayoutParams(LP_Content);
			linearlayout.addView(contentView, LP_Content);
		}

		LinearLayout toolbarLinearlayout = new LinearLayout(this);
		toolbarLinearlayout.setGravity(Gravity.CENTER);
		toolbarLinearlayout.setLayoutParams(LP_FW);
		toolbarLinearlayout.setOrientation(LinearLayout.HORIZONTAL);
		toolbarLinearlayout.addView(getBackButton(), LP_TOOLBAR);
		if (mIsShowSave) {
			TextView applybtn = new TextView(this, null,
					R.attr.zytActionStyle);
			applybtn.setGravity(Gravity.CENTER);
			applybtn.setText(R.string.app_btnsave);
			applybtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.zyt_license, 0, 0);
			applybtn.setOnClickListener(onSaveClick);
			toolbarLinearlayout.addView(applybtn, LP_TOOLBAR);
		}
		// Extra views go after the back and save buttons, in list order, and a null list adds
		// none; they are added without LP_TOOLBAR, so they keep their own layout params or the
		// layout's defaults.
		List<View> toolbarView = createToolbar();
		if (toolbarView != null) {
			for (int i = 0; i < toolbarView.size(); i++) {
				toolbarLinearlayout.addView(toolbarView.get(i));
			}

		}
		linearlayout.addView(toolbarLinearlayout);
		setContentView(linearlayout);
	}

	public abstract View createContent();

	public abstract List<View> createToolbar();

	public abstract void save();

	View.OnClickListener onSaveClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			save();
		}
	};

	@Override
	protected void backEvent() {

		// The action name is also put in the "action" extra, so receivers can match on either.
		Intent intent = new Intent();
		intent.setAction("dalravex.refresh.main.tag");
		intent.putExtra("action",
				"dalravex.refresh.main.tag");
		sendBroadcast(intent);
		ServiceUtil.sendMessageState(this, "info",
				"设置窗口正在关闭中,主UI窗口正在更新,请稍后...");
		// The Handler binds to the calling thread's looper, which is the main thread here; the
		// activity stays open 1500 ms after the broadcast and the message before finish() runs.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 1500);
	}

	/**
	 * Returns true only when the message manager reports no connection and
	 * SystemAction.Instance.test() passes; if connected, or if the test fails, it posts the same
	 * info message and returns false.
	 */
	protected boolean checkNetwork() {
		boolean bResult = false;

		if (ServiceUtil.getService().getZytCore().getMessageManager()
				.isConnected(true)) {
			ServiceUtil.sendMessageState(this, "info",
					getString(R.string.app_message_system_action_manager));
		} else {
			if (!SystemAction.Instance.test()) {
				ServiceUtil.sendMessageState(this, "info",
						getString(R.string.app_message_system_action_manager));
			} else {
				bResult = true;
			}
		}

		return bResult;
	}

}
