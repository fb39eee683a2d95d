/*
 * Base for fragments that list and edit a device's template parameters. It holds the parameter map
 * and description text that callers set and subclasses read. It also provides shared
 * layout-parameter presets for building views in code, and a helper that styles an input box by
 * its edit code.
 */
package com.dalravex.smarthome.equipment.params;

import android.graphics.Color;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solrono.assistance.SCEquipmentTemplateParam;

import java.util.Map;

public abstract class AbstractListParams extends ListFragment {
	/**
	 * Zero width with weight 1 makes a child of a horizontal LinearLayout take the space left over
	 * by its siblings.
	 */
	protected LayoutParams LP_WIGHT = new LayoutParams(0,LayoutParams.WRAP_CONTENT, 1.0f);
	protected LinearLayout.LayoutParams LP_FW = new LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT);
	protected LinearLayout.LayoutParams LP_FF = new LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.FILL_PARENT);
	protected LinearLayout.LayoutParams LP_WW = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
	protected LinearLayout.LayoutParams LP_WF = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.FILL_PARENT);
	protected LinearLayout.LayoutParams LP_TOOLBAR = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	
	protected boolean isWindowAnim=false;

	
	/**
	 * 按编辑权限设置输入框样式
	 * @param edit 0 只读，1、2 蓝色背景，3 隐藏
	 */
	protected void setRight(View view, int edit) {

		// Anything but an EditText, null included, is left untouched, and edit codes other than 0
		// to 3 change nothing.
		if (view != null && view instanceof EditText) {
			if (edit == 0) {
				view.setFocusable(false);
				view.setFocusableInTouchMode(false);
				((TextView)view).setCursorVisible(false);
			}

			if (edit == 1 || edit == 2) {
				 view.setBackgroundColor(Color.BLUE);
			}

			if (edit == 3) {
				view.setVisibility(View.GONE);
			}
		}
	}
	

	
	/**
	 * Both subclasses read this map inside onCreate, so setParams must be called before the
	 * fragment is created.
	 */
	private Map<String,SCEquipmentTemplateParam> mParams;
	private String mParamsDescribe;
	

	public Map<String, SCEquipmentTemplateParam> getParams() {
		return mParams;
	}
	public void setParams(Map<String, SCEquipmentTemplateParam> params) {
		this.mParams = params;
	}
	
	public String getParamsDescribe() {
		return mParamsDescribe;
	}
	public void setParamsDescribe(String paramsDescribe) {

		mParamsDescribe=paramsDescribe;
	}

	
	
}
