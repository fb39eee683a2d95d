/*
 * Builds the settings view for a dimmable light, where a ten-position seek bar picks a brightness
 * level and devices on the NEAT profile also get on and off buttons. Each user action only writes
 * a command id, the equipment name and one attribute into the shared mAttr; the caller collects it
 * through settingStatus(). onStart swaps mAttr for the equipment's stored control node and moves
 * the bar to its stored level, so it needs the view from onCreateView to exist. Bar position 0
 * records an off command, and any other position records a level command.
 */
package com.dalravex.smarthome.equipment.setting.zigbee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.equipment.setting.AbstractEquipmentSettingFragment;
import com.dalravex.smarthome.widget.ZytCustomButton;

public class FragmentDimmableLightZigbeeSetting extends AbstractEquipmentSettingFragment {

	private SeekBar mProgressView;

	View.OnClickListener closelistenerClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			control(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
		}
	};



	View.OnClickListener openlistenerClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			control(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
		}
	};

	private ControlXML mAttr = new ControlXML();

	@Override
	protected void createEquipmentEvent() {
		mShowType = SettingMode.customControl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View layout_view = inflater.inflate(
				R.layout.zyt_item_equipment_dimmableswitch, container, false);
		mProgressView = (SeekBar) layout_view.findViewById(R.id.seekbar);
		// Positions run 0..9. With the NEAT shift below they become levels 1..10; on other
		// profiles 0 means off and 1..9 are levels.
		mProgressView.setMax(9);
		// the layout is the control's too: here the seek bar sets the level, not the control's range bar
		mProgressView.setVisibility(View.VISIBLE);
		layout_view.findViewById(R.id.rangebar).setVisibility(View.GONE);
		// The profile is read once when the view is built, and it decides whether the on and off
		// buttons appear at all.
		int profile = zyt.haid2profile(mEquipment.getHaid());
		if (profile == zyt.getHA_PROFILE_ID_NEAT()) {
			ZytCustomButton zytBtnOpen = (ZytCustomButton) layout_view
					.findViewById(R.id.centermusic_start);
			zytBtnOpen.setVisibility(View.VISIBLE);
			zytBtnOpen.setOnClickListener(openlistenerClickListener);

			ZytCustomButton zytBtnClose = (ZytCustomButton) layout_view
					.findViewById(R.id.centermusic_stop);
			zytBtnClose.setOnClickListener(closelistenerClickListener);
			zytBtnClose.setVisibility(View.VISIBLE);
		}
		mProgressView
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						int progress = mProgressView.getProgress();
						int profile = zyt.haid2profile(mEquipment.getHaid());
						// The increment sits inside the condition, so it runs only on NEAT because
						// of short-circuit evaluation. Position 0 becomes 1 and position 9 becomes
						// 10, so on NEAT the bar never records off; only the close button does.
						if (profile == zyt.getHA_PROFILE_ID_NEAT()
								&& ++progress > 10)
							progress = 10;
						// Nothing is sent here. The level is only stored in mAttr for
						// settingStatus() to return.
						action(progress);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

					}
				});

		return layout_view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// This replaces the object that the listeners write into, so anything recorded before
		// onStart is dropped and the stored node becomes the working copy.
		mAttr = mEquipment.getControlNodeXML();
		initParams();
	}

	private void initParams() {
		HA_CMDID_E cmd_id = mAttr.getCmdId();
		// Any stored command other than a level command, such as on/off, leaves the bar at 0.
		int level = 0;
		if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_LEVEL) {
			// A stored level that is not a decimal integer makes parseInt throw
			// NumberFormatException.
			level = Integer.parseInt(mAttr
					.getValue(HA_ATTRID_E.HA_ATTRID_LEVEL));
			// On the NEAT profile the stored level is the bar position plus one.
			if (zyt.haid2profile(mEquipment.getHaid()) == zyt.getHA_PROFILE_ID_NEAT())
				level--;
		}

		mProgressView.setProgress(level);
	}

	private void action(int progress) {
		ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setEqName(mEquipment.getName());
		// On other profiles, position 0 becomes an off command instead of a level of 0. On NEAT
		// this branch is never reached, because the value has already been raised to at least 1.
		if (progress == 0)
			control(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
					HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
		else
			control(HA_CMDID_E.HA_CMDID_DEV_LEVEL,
					HA_ATTRID_E.HA_ATTRID_LEVEL, String.valueOf(progress));
	}

	/**
	 * Shared by the buttons and the seek bar. It sets the command id and one attribute on the
	 * current mAttr in place.
	 */
	private void control(HA_CMDID_E cmdid, HA_ATTRID_E attr, String value) {
		mAttr.setEqName(mEquipment.getName());
		mAttr.setCmdId(cmdid);
		mAttr.setEqName(mEquipment.getName());
		mAttr.setValue(attr, value);
	}

	@Override
	public ControlXML settingStatus() {
		// Returns the live working object, which later user actions keep changing.
		return mAttr;
	}
}
