/*
 * Shows the configured scenes in a grid and either activates a tapped scene or, in scene-setting
 * mode, ends the setting on it. The toolbar button enters setting mode through
 * SceneAction.begineSceneSetting and starts a 20-second countdown shown on the button's label.
 * Tapping a scene or the countdown ending leaves the mode and restores the label. The button
 * handler, the item handler and the timer share isSetting, mDownTimer, mSettingSceneView and
 * mOldText.
 */
package com.dalravex.smarthome.setting;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.DCScene;
import com.solrono.assistance.DCSceneList;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.adapter.ListSimpleAdapter;
import com.dalravex.smarthome.client.SceneAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The scene Setting Activity<br/>
 * 定制简洁型场景界面
 * 
 */
public class SettingNeatSceneActivity extends AbstractSettingActivity {
	private ConfigManager mConfigManager;
	private GridView mGridView;

	private TextView mSettingSceneView;
	private String mOldText;

	/**
	 * True from a successful begineSceneSetting until a scene is tapped or the countdown ends; it
	 * decides what a tap on a scene does.
	 */
	private boolean isSetting = false;
	private MyDownTimer mDownTimer = null;
	class MyDownTimer extends CountDownTimer {
		public MyDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Clearing mDownTimer lets the next button press start a fresh countdown, and the
			// label gets back the text saved when setting began.
			isSetting = false;
			if (mDownTimer != null) {
				mDownTimer.cancel();
			}
			mDownTimer = null;
			mSettingSceneView.setText(mOldText);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated: with 15400 ms left, the label reads the saved
			// text followed by 等待15秒 (wait 15 seconds).
			mSettingSceneView.setText(mOldText + "等待" + (millisUntilFinished / 1000) + "秒");
		}
	}

	@Override
	public View createContent() {
		mIsShowSave = false;
		View view_layout = getLayoutInflater().inflate(R.layout.zyt_layout_gridview, null);
		mGridView = (GridView) view_layout.findViewById(R.id.zyt_gridview);
		mGridView.setEmptyView(view_layout.findViewById(R.id.zyt_empty));
		// setColumnWidth takes the width in pixels.
		mGridView.setColumnWidth(90);// 设置每列的宽度
		mGridView.setGravity(Gravity.CENTER);// 位置居中
		mGridView.setFocusableInTouchMode(true);
		mGridView.setFocusable(true);
		mGridView.setOnItemClickListener(onItemClickListener);

		mConfigManager = ServiceUtil.getService().getZytCore().getConfigManager();
		DCSceneList scenes = mConfigManager.getDeviceConfig().getScenes();

		List<DCScene> scene_ls = new ArrayList<DCScene>();
		// The adapter is built from each scene's copy() result rather than from the config's own
		// list entries.
		for (int i = 0; i < scenes.size(); i++) {
			scene_ls.add(scenes.get(i).copy());
		}

		ListSimpleAdapter simpleAdapter = new ListSimpleAdapter(this,
				BindingUtils.builderSceneAdapter(scene_ls), R.layout.zyt_item_equipment, new String[] {
						"label", "image" }, new int[] { R.id.label, R.id.image });
		mGridView.setAdapter(simpleAdapter);
		return view_layout;
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap<String, Object> sceneMap = (HashMap<String, Object>) parent.getAdapter().getItem(position);

			// 设置模式下点击场景结束设置，否则激活场景
			if (isSetting) {
				isSetting = false;
				// CountDownTimer.cancel does not call onFinish, so it is called here directly to
				// clear the timer and restore the label.
				if (mDownTimer != null) {
					mDownTimer.cancel();
					mDownTimer.onFinish();
				}

				// The scene's "name" entry identifies it to SceneAction in both modes.
				SceneAction.Instance.endSceneSetting(sceneMap.get("name").toString());
			} else {
				SceneAction.Instance.activityScene(sceneMap.get("name").toString());
			}
		}
	};

	// 场景设置按钮
	@Override
	public List<View> createToolbar() {
		List<View> views = new ArrayList<View>();
		View settingSceneView = getButtonAction(R.string.scene_setting, R.drawable.zyt_clock_add, onSceneSettingClick);
		settingSceneView.setLayoutParams(LP_TOOLBAR);
		views.add(settingSceneView);
		return views;
	}
	
	View.OnClickListener onSceneSettingClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isSetting) {
				// Setting mode starts only if begineSceneSetting returns true; a press while
				// already in setting mode does nothing.
				isSetting = SceneAction.Instance.begineSceneSetting();
				if (isSetting) {
					// The countdown is written into the label inside the pressed toolbar view, and
					// that label's current text is saved so it can be restored.
					mSettingSceneView = (TextView) v.findViewById(R.id.label);
					mOldText = mSettingSceneView.getText().toString();
					if (mDownTimer == null) {
						// Runs for 20 seconds with a one-second tick.
						mDownTimer = new MyDownTimer(20 * 1000, 1000);
						mDownTimer.start();
					}
				}
			}
		}
	};

	@Override
	public void save() {
	}

}
