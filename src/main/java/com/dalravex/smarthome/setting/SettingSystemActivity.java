/*
 * Settings activity whose content, toolbar and save step are all empty: nothing shown, nothing
 * saved.
 */
package com.dalravex.smarthome.setting;

import android.view.View;

import java.util.List;

public class SettingSystemActivity extends AbstractSettingActivity {

	@Override
	public View createContent() {
		return null;
	}

	@Override
	public void save() {
		
	}

	@Override
	public List<View> createToolbar() {
		return null;
	}

}
