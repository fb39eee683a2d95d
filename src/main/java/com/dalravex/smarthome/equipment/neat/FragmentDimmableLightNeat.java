/*
 * Shows and controls a dimmable light as an equipment fragment. In single mode it inflates a
 * four-button layout whose lessen, open, close and raise buttons send level-step or on/off
 * requests. Otherwise it inflates a layout with a RangeBar that sends absolute levels, adds open
 * and close buttons only for devices whose haid maps to the NEAT profile, and calls reader(false).
 * UpdateUI stores incoming attributes in mAttr and has initUI redraw mLabel2 and the bar. Every
 * request is a MSG_REQUEST ProtocolMessage naming this equipment, handed to the inherited
 * action(ProtocolMessage).
 */
package com.dalravex.smarthome.equipment.neat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.equipment.AbstractEquipmentFragment;
import com.dalravex.smarthome.widget.RangeBar;
import com.dalravex.smarthome.widget.ZytCustomButton;

public class FragmentDimmableLightNeat extends AbstractEquipmentFragment {

	/**
	 * Assigned only in the non-single branch of onCreateView, so it stays null in single mode and
	 * initUI then skips all drawing.
	 */
	private RangeBar rangebar;

	/**
	 * Attributes of the last non-null message passed to UpdateUI; null until the first one
	 * arrives.
	 */
	private ControlXML mAttr = null;

	private boolean noevent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout_view = null;
		if (mIsSingle == true) {
			layout_view = inflater.inflate(
					R.layout.zyt_item_equipment_single_dimmableswitch,
					container, false);
			// 降低
			ZytCustomButton zytBtnLessen = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_previous);
			zytBtnLessen.setOnClickListener(downlistenerClickListener);
			// 打开
			ZytCustomButton zytBtnOpen = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_start);
			zytBtnOpen.setOnClickListener(openlistenerClickListener);
			// 关闭
			ZytCustomButton zytBtnClose = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_stop);
			zytBtnClose.setOnClickListener(closelistenerClickListener);
			// 升高
			ZytCustomButton zytBtnRaise = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_next);
			zytBtnRaise.setOnClickListener(uplistenerClickListener);

		} else {
			layout_view = inflater.inflate(
					R.layout.zyt_item_equipment_dimmableswitch, container,
					false);
			rangebar = (RangeBar) layout_view.findViewById(R.id.rangebar);
			rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
						@Override
						public void onValueListener(RangeBar rangBar,
								int rangeBarValue) {
							// Slider moves are dropped while mIsTaskRun is true. Otherwise the
							// value goes straight to action(int), so 0 becomes an off command
							// rather than level 0.
							if(!mIsTaskRun){
								action(rangeBarValue);
							}
						}
					});
			int profile = zyt.haid2profile(mEquipment.getHaid());
			// Only NEAT-profile devices get working open and close buttons in this layout; for
			// other profiles the buttons are neither made visible nor given listeners.
			if (profile == zyt.getHA_PROFILE_ID_NEAT()) {
				//打开
				ZytCustomButton openView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_start);
				openView.setVisibility(View.VISIBLE);
				openView.setOnClickListener(openlistenerClickListener);
				
				//关闭
				ZytCustomButton closeView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_stop);
				closeView.setOnClickListener(closelistenerClickListener);
				closeView.setVisibility(View.VISIBLE);
			}
			reader(false);
		}
		// Runs in both modes. On first creation mAttr is still null, so this only redraws when the
		// view is rebuilt after UpdateUI has already stored attributes.
		initUI();
		return layout_view;
	}
	
	
	/**
	 * Maps a slider value to a request: 0 is sent as an on/off command with OFF, and any other
	 * value as a level command carrying the number as text, e.g. 7 becomes level "7".
	 */
	private void action(int progress) {
		ProtocolMessage pm = new ProtocolMessage(
				MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setEqName(mEquipment.getName());
		if(progress == 0){
			attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
			attributeMap.setValue(
					HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
		}else{
			attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LEVEL);
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL,String.valueOf(progress));
		}
		
		action(pm);
	}

	/**
	 * Redraws mLabel2 and the bar from mAttr: level 0 shows 关, and any other parsed value,
	 * negatives included, shows 开.
	 */
	private void initUI() {
		noevent = true;
		if (mAttr != null && rangebar != null) {
			// A missing or non-integer level leaves the label and the bar as they are.
			int level;
			try {
				level = Integer.parseInt(mAttr
						.getValue(HA_ATTRID_E.HA_ATTRID_LEVEL));
			} catch (NumberFormatException e) {
				noevent = false;
				return;
			}
			if(level == 0){
				if(mLabel2 != null){
					mLabel2.setText("关");
				}
			}else{
				if(mLabel2 != null){
					mLabel2.setText("开");
				}
			}
			// Levels above 10 are drawn at the bar's end: a reported 25 is drawn as 10 while the
			// label still reads 开. Values below 0 are passed on unchanged.
			if (level > 10) {
				level = 10;
			}
			if (rangebar != null) {
				rangebar.setValue(level);
			}
		}
		noevent = false;

	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		// Single mode has no bar to update, so messages are ignored there. A null message shows ！
		// and keeps the previous mAttr, so a later view rebuild redraws the older state.
		if (mIsSingle != true) {
			if (pm != null) {
				mAttr = pm.getAttr();
				initUI();
			} else {
				if(mLabel2 != null){
					mLabel2.setText("！");
				}
			}
		}
	}

	/**
	 * 重新显示View
	 */
	@Override
	public void reShowView() {
		// Re-reads device state only in the non-single layout and only while the list mode is
		// modalView, the value createEquipmentEvent sets.
		if (mIsSingle != true) {
			if (mListMode == ListMode.modalView) {
				reader(false);
			}
		}
	}
	
	@Override
	protected void createEquipmentEvent() {
		// Sets the list mode that reShowView checks and turns off mIsDefaultReader; in non-single
		// mode onCreateView and reShowView call reader(false) themselves.
		mListMode = ListMode.modalView;
		mIsDefaultReader = false;
	}

	/**
	 * 升高
	 */
	View.OnClickListener uplistenerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap = pm.getAttrEditable();
			attributeMap.setEqName(mEquipment.getName());
			attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LEVEL);
			attributeMap.setValue(
					HA_ATTRID_E.HA_ATTRID_LEVEL,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_UP));
			action(pm);
		}
	};

	/**
	 * 降低
	 */
	View.OnClickListener downlistenerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap = pm.getAttrEditable();
			attributeMap.setEqName(mEquipment.getName());
			attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LEVEL);
			attributeMap.setValue(
					HA_ATTRID_E.HA_ATTRID_LEVEL,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DOWN));
			action(pm);
		}
	};

	/**
	 * 关闭click
	 */
	View.OnClickListener closelistenerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap = pm.getAttrEditable();
			attributeMap.setEqName(mEquipment.getName());
			attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
			attributeMap.setValue(
					HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
			action(pm);
		}
	};

	/**
	 * 打开click
	 */
	View.OnClickListener openlistenerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap = pm.getAttrEditable();
			attributeMap.setEqName(mEquipment.getName());
			attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
			attributeMap.setValue(
					HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
			action(pm);
		}
	};
}
