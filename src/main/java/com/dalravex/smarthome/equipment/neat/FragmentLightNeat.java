/*
 * Shows and switches a plain on/off light. onCreateView wires an open and a close button. Each
 * builds a MSG_REQUEST ProtocolMessage with the on/off command and ON or OFF for this equipment,
 * then passes it to the inherited action(ProtocolMessage). UpdateUI turns the reported on/off
 * status into the short mLabel2 text and a longer hint line. reShowView calls reader(false) when
 * the list mode is modalView.
 */
package com.dalravex.smarthome.equipment.neat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.equipment.AbstractEquipmentFragment;
import com.dalravex.smarthome.widget.ZytCustomButton;

public class FragmentLightNeat extends AbstractEquipmentFragment {
	private TextView mHintLabelView;
	private boolean noevent = false;
	/**
	 * Attributes of the last non-null message given to UpdateUI.
	 */
	private ControlXML mAttr = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout_view = inflater.inflate(R.layout.zyt_item_equipment_switch_neat, container, false);
		mHintLabelView = (TextView) layout_view.findViewById(R.id.lable);
		// 打开click
		ZytCustomButton zytBtnOpen = (ZytCustomButton) layout_view.findViewById(R.id.equipment_open);
		zytBtnOpen.setOnClickListener(openClistenerClickListener);
		// 关闭click
		ZytCustomButton zytBtnClose = (ZytCustomButton) layout_view.findViewById(R.id.equipment_close);
		zytBtnClose.setOnClickListener(closeClistenerClickListener);
		// The hint stays hidden until the first UpdateUI call outside single mode, which fills it
		// and makes it visible.
		mHintLabelView.setVisibility(View.GONE);
		return layout_view;
	}

	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (noevent != true&&!mIsTaskRun) {
				ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
				ControlXML attributeMap = pm.getAttrEditable();
				attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
				attributeMap.setEqName(mEquipment.getName());
				if (isChecked) {
					attributeMap.setValue(
							HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
				} else {
					attributeMap.setValue(
							HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
							zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
				}
				action(pm);
			}
		}};

	/**
	 * 打开事件
	 */
	View.OnClickListener openClistenerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap = pm.getAttrEditable();
			attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
			attributeMap.setEqName(mEquipment.getName());
			attributeMap.setValue(
					HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
			action(pm);
		}
	};

	/**
	 * 关闭事件
	 */
	View.OnClickListener closeClistenerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap = pm.getAttrEditable();
			attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
			attributeMap.setEqName(mEquipment.getName());
			attributeMap.setValue(
					HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
			action(pm);
		}
	};

	@Override
	public void updateAction() {
		
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		if (mIsSingle != true) {
			// Default hint kept when the message is null, carries no attributes, or reports a
			// status that is neither ON nor OFF. In the last two cases mLabel2 is left as it was.
			String hintText = "当前状态：无";
			if (pm != null) {
				mAttr = pm.getAttr();
				noevent = true;
				if (mAttr != null) {
					String onoff = mAttr
							.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
					HA_ATTR_E e_status = zyt.str2ha_attr(onoff);
					// Only a status that converts exactly to ON or OFF changes the display; any
					// other string falls through both branches.
					if (e_status == HA_ATTR_E.HA_ATTR_ON) {
						if(mLabel2 != null){
							mLabel2.setText("开");
						}
						hintText = "当前状态：开";
					} else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
						if(mLabel2 != null){
							mLabel2.setText("关");
						}
						hintText = "当前状态：关";
					}
				}
				noevent = false;
			} else {
				// A null message marks the state unknown with ！ while the hint falls back to the
				// default text.
				if(mLabel2 != null){
					mLabel2.setText("！");
				}
			}
			// Runs for null and non-null messages alike, so after any update in non-single mode
			// the hint is shown.
			if(mHintLabelView != null){
				mHintLabelView.setText(hintText);
				mHintLabelView.setVisibility(View.VISIBLE);
			}
		}

	}

	
	/**
	 * 重新显示View
	 */
	@Override
	public void reShowView() {
		// Refreshes only in the non-single layout and only while the list mode is the modalView
		// value that createEquipmentEvent sets.
		if (mIsSingle != true) {
			if (mListMode == ListMode.modalView) {
				reader(false);
			}
		}
	}
	
	@Override
	protected void createEquipmentEvent() {
		// Sets the list mode reShowView tests and clears mIsDefaultReader.
		mListMode = ListMode.modalView;
		mIsDefaultReader = false;
	}
}
