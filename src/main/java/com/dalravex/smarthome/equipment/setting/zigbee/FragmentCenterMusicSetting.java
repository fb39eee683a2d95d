/*
 * Builds zigbee control commands for a central music unit from button, radio-group and
 * number-picker events, without sending them itself. Every handler funnels into actionTask, which
 * writes a command id, the equipment name, one attribute and usually the LINE attribute into the
 * shared mAttr. settingStatus and settingCustomOnOffStatus hand that same object to the caller.
 * The noevent flag is raised around programmatic clearCheck calls so that the source and picker
 * listeners it guards build nothing. Three selector buttons choose whether the single picker edits
 * volume, low pitch or high pitch, and that same selection decides which command a picker change
 * builds.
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

public class FragmentCenterMusicSetting extends AbstractEquipmentSettingFragment {
	private SegmentedRadioGroup  mSegmentedRadioGroup;

	private ZytCustomButton mSelectVolumeView;
	private ZytCustomButton mSelectLowpitchVolumeView;
	private ZytCustomButton mSelectHighpitchVolumeView;
	private NumberPickerView  mSelectVolumeValueView;

	/**
	 * While true, the source listener and the picker listener build no command. Handlers set it
	 * just before clearCheck and reset it right after, so the change they cause themselves is not
	 * turned into a command.
	 */
	private boolean noevent = false;
	/**
	 * Value written into the LINE attribute by every actionTask call with add_line true.
	 */
	private int mSelectRoom;

	/**
	 * One shared command object. Each actionTask call overwrites the command id and equipment name
	 * in it. A call without the line starts from a new object; otherwise nothing here clears
	 * attributes left by earlier calls.
	 */
	private ControlXML mAttr = new ControlXML();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View layout_view = inflater.inflate(R.layout.zyt_item_equipment_center_music, container, false);
		// 全开全关处理
		ZytCustomButton btn = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_open_all);
		btn.setOnClickListener(onOpenAllMusic);
		btn = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_close_all);
		btn.setOnClickListener(onStopAllMusic);

		// 音源
		mSegmentedRadioGroup=(SegmentedRadioGroup) layout_view.findViewById(R.id.centermusic_source);
		// Cleared before the listener is attached, so this initial clear cannot reach
		// sourceCheckedChangeListener.
		mSegmentedRadioGroup.clearCheck();
		mSegmentedRadioGroup.setOnCheckedChangeListener(sourceCheckedChangeListener);

		// 音量
		mSelectVolumeView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_volume);
		mSelectVolumeView.setOnClickListener(onVolumeMusic);
		// Volume starts selected, matching the value of 10 that onVolumeMusic also sets.
		// onVolumeValueChanager reads these selected flags to choose the command.
		mSelectVolumeView.setSelected(true);
		mSelectLowpitchVolumeView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_lowpitch_volume);
		mSelectLowpitchVolumeView.setOnClickListener( onLowpitchVolumeMusic);
		mSelectHighpitchVolumeView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_highpitch_volume);
		mSelectHighpitchVolumeView.setOnClickListener(onHighpitchVolumeMusic);


		mSelectVolumeValueView = (NumberPickerView) layout_view.findViewById(R.id.centermusic_volume_value);
		// Set before the value listener is attached, so this initial value cannot build a volume
		// command.
		mSelectVolumeValueView.setCurrValue(10);
		mSelectVolumeValueView.setOnValueChanagerListener(onVolumeValueChanager);

		btn = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_open);
		btn.setOnClickListener(onOpenMusic);
		btn = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_close);
		btn.setOnClickListener(onCloseMusic);
		btn = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_previous);
		btn.setOnClickListener(onPreviousMusic);
		btn = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_start);
		btn.setOnClickListener(onStartMusic);
		btn = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_stop);
		btn.setOnClickListener(onStopMusic);
		btn = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_pause);
		btn.setOnClickListener(onPauseMusic);
		btn = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_next);
		btn.setOnClickListener(onNextMusic);

		return layout_view;
	}
	

	/**
	 * Fills mAttr for one command. With add_line false the object is replaced first, so it holds
	 * only this command and no LINE attribute. With add_line true earlier attributes stay: setting
	 * volume to 12 and then pressing start leaves VOLUME "12", PLAY_STATUS and LINE under command
	 * id AUDIO_PLAY. HA_ATTRID_INVALID skips the value.
	 */
	private void actionTask(HA_CMDID_E cmdid, HA_ATTRID_E attr, String value, Boolean add_line) {
		if (!add_line)
			mAttr = new ControlXML();
		mAttr.setCmdId(cmdid);

		mAttr.setEqName(mEquipment.getName());
		if (attr != HA_ATTRID_E.HA_ATTRID_INVALID) {
			mAttr.setValue(attr, value);
		}
		if (add_line)
			mAttr.setValue(HA_ATTRID_E.HA_ATTRID_LINE, String.valueOf(mSelectRoom));
	}


	/**
	 * Builds the on/off command for the selected line and returns the shared object itself, so
	 * later handlers keep editing what the caller received.
	 */
	@Override
	public ControlXML settingCustomOnOffStatus(boolean onoff) {
		// 自定义的开关动作
		if (onoff) {
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), true);
		} else {
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), true);
		}

		return mAttr;
	}

	@Override
	public boolean settingCustomOnOffChecked(ControlXML attr) {
		// Defaults to on, so an empty attribute set, or a status that maps to neither ON nor OFF,
		// reports true.
		boolean onoff = true;
		if (!attr.empty()) {
			String status_switch = attr.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
			HA_ATTR_E e_status = zyt.str2ha_attr(status_switch);
			if (e_status == HA_ATTR_E.HA_ATTR_ON) {
				onoff = true;
			} else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
				onoff = false;
			}
		}

		return onoff;
	}

	RadioGroup.OnCheckedChangeListener sourceCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Reacts only to the source group and only when not suppressed. A cleared group
			// reports an id that matches none of the four buttons, so it builds nothing either
			// way.
			if(group==mSegmentedRadioGroup && !noevent)
			{
				if(checkedId==R.id.centermusic_mp3)
				{
					actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3), true);
				}
				else if(checkedId==R.id.centermusic_cd)
				{
					// The CD button selects the DVD source value.
					actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DVD), true);	
				}
				else if(checkedId==R.id.centermusic_radio)
				{
					actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_RADIO), true);	
				}
				else if(checkedId==R.id.centermusic_aux)
				{
					actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUX1), true);	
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
			// Volume range is 0 to 32, and the value resets to 10 whenever volume is selected.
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
			// Pitch range is -14 to 14, centred on 0. The high pitch handler uses the same range.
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
			// Volume is the fallback when no selector is selected. Otherwise the first selected of
			// volume, high pitch and low pitch decides. Returns whether a command was built, which
			// is false while noevent is set.
			HA_CMDID_E cmd_id=HA_CMDID_E.HA_CMDID_DEV_VOLUME;
			HA_ATTRID_E attr=HA_ATTRID_E.HA_ATTRID_VOLUME;
			boolean sendevent=true;
			if(mSelectVolumeView.isSelected())
			{
				cmd_id=HA_CMDID_E.HA_CMDID_DEV_VOLUME;
				attr=HA_ATTRID_E.HA_ATTRID_VOLUME;
			}
			else if(mSelectHighpitchVolumeView.isSelected())
			{
				cmd_id=HA_CMDID_E.HA_CMDID_DEV_HIGH_PITCH;
				attr=HA_ATTRID_E.HA_ATTRID_HIGH_PITCH;
			}
			else if(mSelectLowpitchVolumeView.isSelected())
			{
				cmd_id=HA_CMDID_E.HA_CMDID_DEV_LOW_PITCH;
				attr=HA_ATTRID_E.HA_ATTRID_LOW_PITCH;
			}
			if(noevent)
			{
				sendevent=false;
			}
			if(sendevent)
				actionTask(cmd_id, attr, String.valueOf(newValue), true);
			return sendevent;
		}
	};

	View.OnClickListener onOpenAllMusic = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	// Uses add_line false, so mAttr is rebuilt holding only ON_OFF_STATUS on, with no LINE
	    	// attribute and none of the attributes earlier handlers left.
	    	noevent=true;
	    	mSegmentedRadioGroup.clearCheck();
	    	actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), false);
	    	noevent=false;
	    }
	};

	View.OnClickListener onStopAllMusic = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	// Same as open-all but with OFF: a fresh object without LINE.
	    	noevent=true;
	    	mSegmentedRadioGroup.clearCheck();
	    	actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), false);
	    	noevent=false;
	    }
	};

	View.OnClickListener onOpenMusic = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	mSegmentedRadioGroup.clearCheck();
	    	// Unlike open-all, this keeps earlier attributes and adds LINE.
	    	actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), true);
	    }
	};

	View.OnClickListener onCloseMusic = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	noevent=true;
	    	mSegmentedRadioGroup.clearCheck();
	    	actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), true);
	    	noevent=false;
	    }
	};

	View.OnClickListener onPreviousMusic = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	actionTask(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK, HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_PREVIOUS), true);
	    }
	};

	View.OnClickListener onStartMusic = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY, HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_START), true);
	    }
	};

	View.OnClickListener onStopMusic = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	noevent=true;
	    	mSegmentedRadioGroup.clearCheck();
	    	actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY, HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP), true);
	    	noevent=false;
	    }
	};

	View.OnClickListener onPauseMusic = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY, HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SUSPEND), true);
	    }
	};

	View.OnClickListener onNextMusic = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	actionTask(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK, HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_NEXT), true);	    
	    }
	};
	

	@Override
	public ControlXML settingStatus() {
		// Returns the shared object, so later button presses may change what the caller holds.
		return mAttr;
	}

	// 设置当前 equipment 状态模式
	@Override
	protected void createEquipmentEvent() {
		// 是否有定制开关显示
		mShowType = SettingMode.customOnOff;
	}
}
