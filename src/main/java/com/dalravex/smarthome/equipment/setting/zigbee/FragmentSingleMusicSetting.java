/*
 * Builds the settings view for a single-zone music device, with a source selector, a volume,
 * treble and bass picker, and power and transport buttons. Every control goes through actionTask,
 * which writes the command id, the equipment name, one attribute and a line attribute into the
 * shared mAttr. The caller reads the result through settingStatus() or settingCustomOnOffStatus().
 * The noevent flag silences the source and picker handlers while close or stop clear the source
 * selection. For the customOnOff display mode, the class also turns a stored on/off attribute into
 * a label and a checked state.
 */
package com.dalravex.smarthome.equipment.setting.zigbee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.equipment.setting.AbstractEquipmentSettingFragment;
import com.dalravex.smarthome.widget.NumberPickerView;
import com.dalravex.smarthome.widget.ZytCustomButton;
import com.dalravex.smarthome.widget.segmented.SegmentedRadioGroup;

public class FragmentSingleMusicSetting extends AbstractEquipmentSettingFragment {

	private SegmentedRadioGroup mSegmentedRadioGroup;
	private ZytCustomButton mSelectVolumeView;
	private ZytCustomButton mSelectHighpitchVolumeView;
	private ZytCustomButton mSelectLowpitchVolumeView;
	private NumberPickerView mSelectVolumeValueView;
	/**
	 * Written as the HA_ATTRID_LINE value by actionTask each time add_line is true, which every
	 * caller here passes.
	 */
	private int mSelectRoom;
	/**
	 * True only inside the close and stop handlers. While it is set, the source listener records
	 * nothing and the picker listener returns false.
	 */
	private boolean noevent=false;
	
	private ControlXML mAttr = new ControlXML(); 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout_view = inflater.inflate(R.layout.zyt_item_equipment_single_music, container, false);

		mSegmentedRadioGroup = (SegmentedRadioGroup)layout_view.findViewById(R.id.centermusic_source);
		// Cleared before the listener is attached, so this reset does not trigger a source
		// command.
		mSegmentedRadioGroup.clearCheck();
		mSegmentedRadioGroup.setOnCheckedChangeListener(sourceCheckedChangeListener);
		mSelectVolumeView =  (ZytCustomButton)layout_view.findViewById(R.id.centermusic_volume);
		mSelectVolumeView.setOnClickListener(onVolumeMusic);
		// Volume starts as the selected mode, which matches the picker's starting value of 10. The
		// value listener uses this selection state to pick the command.
		mSelectVolumeView.setSelected(true);
		mSelectLowpitchVolumeView = (ZytCustomButton)layout_view.findViewById(R.id.centermusic_lowpitch_volume);
		mSelectLowpitchVolumeView.setOnClickListener(onLowpitchVolumeMusic);
		mSelectHighpitchVolumeView = (ZytCustomButton)layout_view.findViewById(R.id.centermusic_highpitch_volume);
		mSelectHighpitchVolumeView.setOnClickListener(onHighpitchVolumeMusic);
		
		mSelectVolumeValueView = (NumberPickerView)layout_view.findViewById(R.id.centermusic_volume_value);
		mSelectVolumeValueView.setCurrValue(10);
		mSelectVolumeValueView.setOnValueChanagerListener(onVolumeValueChanager);
		
		ZytCustomButton musicOpenView = (ZytCustomButton)layout_view.findViewById(R.id.centermusic_open);
		musicOpenView.setOnClickListener(onOpenMusic);
		
		ZytCustomButton musicCloseView = (ZytCustomButton)layout_view.findViewById(R.id.centermusic_close);
		musicCloseView.setOnClickListener(onCloseMusic);
		
		ZytCustomButton musicPreviousView = (ZytCustomButton)layout_view.findViewById(R.id.centermusic_previous);
		musicPreviousView.setOnClickListener(onPreviousMusic);
		
		ZytCustomButton musicStartView = (ZytCustomButton)layout_view.findViewById(R.id.centermusic_start);
		musicStartView.setOnClickListener(onStartMusic);
		

		ZytCustomButton musicStopView = (ZytCustomButton)layout_view.findViewById(R.id.centermusic_stop);
		musicStopView.setOnClickListener(onStopMusic);
		
		ZytCustomButton musicPauseView = (ZytCustomButton)layout_view.findViewById(R.id.centermusic_pause);
		musicPauseView.setOnClickListener(onPauseMusic);
		
		ZytCustomButton musicNextView = (ZytCustomButton)layout_view.findViewById(R.id.centermusic_next);
		musicNextView.setOnClickListener(onNextMusic);
		
		// Runs after the controls are wired, and from here on every handler edits the equipment's
		// stored control node in place.
		mAttr = mEquipment.getControlNodeXML(); 
	    return layout_view;
	}
	

			
	
	RadioGroup.OnCheckedChangeListener sourceCheckedChangeListener = new RadioGroup.OnCheckedChangeListener(){
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Volume, treble and bass share the one picker.
			if(group == mSegmentedRadioGroup){
				if (!noevent) {
					// mp3 maps to MP3, cd to DVD, radio to RADIO and aux to AUX1. clearCheck()
					// reports an id of -1, which matches no branch, so clearing the group records
					// nothing.
					if(checkedId == R.id.centermusic_mp3){
						actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC,HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3), true);
					}else if(checkedId == R.id.centermusic_cd){
						actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC,HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DVD), true);
					}else if(checkedId == R.id.centermusic_radio){
						actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC,HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_RADIO), true);
					}else if(checkedId == R.id.centermusic_aux){
						actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC,HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUX1), true);
					}
				}
			}
		}
	};
	
	
	
	View.OnClickListener onVolumeMusic = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			v.setSelected(true);
			mSelectLowpitchVolumeView.setSelected(false);
			mSelectHighpitchVolumeView.setSelected(false);
			
			// Volume uses the range 0..32 and is reset to 10 every time this button is pressed.
			mSelectVolumeValueView.setMax(32);
			mSelectVolumeValueView.setMin(0);
			mSelectVolumeValueView.setdisputedValue(0);
			mSelectVolumeValueView.setCurrValue(10);
			
		}
	};
	
	View.OnClickListener onLowpitchVolumeMusic = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			v.setSelected(true);
			mSelectVolumeView.setSelected(false);
			mSelectHighpitchVolumeView.setSelected(false);
			
			// Bass uses the range -14..14 and is reset to 0 on each press. Treble below uses the
			// same range and start value.
			mSelectVolumeValueView.setMax(14);
			mSelectVolumeValueView.setMin(-14);
			mSelectVolumeValueView.setdisputedValue(1);
			mSelectVolumeValueView.setCurrValue(0);
		}
	};
	
	View.OnClickListener onHighpitchVolumeMusic = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			v.setSelected(true);
			mSelectVolumeView.setSelected(false);
			mSelectLowpitchVolumeView.setSelected(false);
			
			mSelectVolumeValueView.setMax(14);
			mSelectVolumeValueView.setMin(-14);
			mSelectVolumeValueView.setdisputedValue(1);
			mSelectVolumeValueView.setCurrValue(0);
		}
	};
	
	NumberPickerView.OnValueChanagerListener onVolumeValueChanager = new NumberPickerView.OnValueChanagerListener() {
		
		@Override
		public boolean onValueChanged(int oldValue, int newValue) {
			
			// Defaults to volume, so if no mode button is selected the picker value is still
			// recorded as a volume command.
			HA_CMDID_E cmd_id = HA_CMDID_E.HA_CMDID_DEV_VOLUME;
			HA_ATTRID_E attr = HA_ATTRID_E.HA_ATTRID_VOLUME;
			if(mSelectVolumeView.isSelected())
			{
				cmd_id = HA_CMDID_E.HA_CMDID_DEV_VOLUME;
				attr = HA_ATTRID_E.HA_ATTRID_VOLUME;
			}
			else if(mSelectHighpitchVolumeView.isSelected())
			{
				cmd_id = HA_CMDID_E.HA_CMDID_DEV_HIGH_PITCH;
				attr = HA_ATTRID_E.HA_ATTRID_HIGH_PITCH;
			}
			else if(mSelectLowpitchVolumeView.isSelected())
			{
				cmd_id = HA_CMDID_E.HA_CMDID_DEV_LOW_PITCH;
				attr = HA_ATTRID_E.HA_ATTRID_LOW_PITCH;
			}
			// The return value tells the picker whether the change was accepted: false while
			// noevent is set, and true after the value has been written to mAttr.
			if (!noevent) {
				actionTask(cmd_id, attr, String.valueOf(newValue), true);
			}else{
				return false;
			}
			return true;
		}
	};

	View.OnClickListener onOpenMusic = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears the source selection without setting noevent. That clear still records
			// nothing, because the -1 id matches no source branch.
			mSegmentedRadioGroup.clearCheck();
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), true);
		}
	};
	
	View.OnClickListener onCloseMusic = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The flag wraps both the clear and the off command, and it is reset to false right
			// afterwards, so it never outlasts this handler.
			noevent = true;
			mSegmentedRadioGroup.clearCheck();
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), true);
			noevent = false;
		}
	};
	
	View.OnClickListener onPreviousMusic = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			actionTask(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK,HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_PREVIOUS), true);
		}
	};
	
	View.OnClickListener onStartMusic = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY,HA_ATTRID_E.HA_ATTRID_PLAY_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_START), true);
		}
	};
	
	View.OnClickListener onStopMusic = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			noevent = true;
			mSegmentedRadioGroup.clearCheck();
			actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY,HA_ATTRID_E.HA_ATTRID_PLAY_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP), true);
			noevent = false;
		}
	};
	
	View.OnClickListener onPauseMusic = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY,HA_ATTRID_E.HA_ATTRID_PLAY_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SUSPEND), true);
		}
	};
	
	View.OnClickListener onNextMusic = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			actionTask(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK,HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_NEXT), true);
		}
	};
	
	/**
	 * add_line is a boxed Boolean that unboxes in the if, so passing null would throw
	 * NullPointerException. Every caller in this class passes true. Each call overwrites the
	 * command id, so mAttr always holds the most recent action.
	 */
	private void actionTask(HA_CMDID_E cmdid, HA_ATTRID_E attr, String value, Boolean add_line){
		mAttr.setCmdId(cmdid);
		mAttr.setEqName(mEquipment.getName());
		// Passing HA_ATTRID_INVALID records only the command and the name, with no attribute
		// value.
		if(attr != HA_ATTRID_E.HA_ATTRID_INVALID)
			mAttr.setValue(attr, value);
		if (add_line) {
			mAttr.setValue(HA_ATTRID_E.HA_ATTRID_LINE, String.valueOf(mSelectRoom));
		}
	}

	@Override
	public ControlXML settingCustomOnOffStatus(boolean onoff) {
		if(onoff)
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), true);
		else 
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), true);
		return mAttr;
	}


	@Override
	protected void createEquipmentEvent() {
		mShowType = SettingMode.customOnOff;
	}

	@Override
	public String customOnOffToString(ControlXML cxml) {
		String attrValue = cxml.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
		HA_ATTR_E e_status = zyt.str2ha_attr(attrValue);
		// Stays empty for a missing value, for HA_ATTR_NULL and for any status other than on or
		// off. The labels are the Chinese words for on and off.
		String label = "";
		if(e_status != HA_ATTR_E.HA_ATTR_NULL){
			if(e_status == HA_ATTR_E.HA_ATTR_ON){
				label= "开";
			}else if(e_status == HA_ATTR_E.HA_ATTR_OFF){
				label= "关";
			}
		}
		return label;
	}


	@Override
	public String customControlToString(ControlXML cxml) {
		// Always empty, because this device uses the customOnOff mode set in createEquipmentEvent.
		return "";
	}

	@Override
	public boolean settingCustomOnOffChecked(ControlXML attr) {
		if(!attr.empty()){  //控制节点为空时，默认为开。节点不为空时判断控制的attr实现开关判断
			String status_switch = attr.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
			HA_ATTR_E e_status = zyt.str2ha_attr(status_switch);
			//关以外的情况全部视为开
			if(e_status == HA_ATTR_E.HA_ATTR_ON){
				return true;
			}else if(e_status == HA_ATTR_E.HA_ATTR_OFF){
				return false;
			}
		}
		// Reached for an empty node, and also for a status that is neither on nor off. For
		// example, a stored status that parses to HA_ATTR_NULL returns true.
		return true;
	}
	
	@Override
	public ControlXML settingStatus() {
		// Returns the same live object that the handlers edit.
		return mAttr;
	}
}
