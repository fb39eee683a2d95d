/*
 * Drives a multi-source music device from a modal view. The source group, the transport buttons
 * and a shared volume/pitch picker each turn a user action into a request built by actionTask,
 * which adds the line and, when the request has none, the audio source taken from the checked
 * radio button. UpdateUI takes a device read reply, checks the matching source button and loads
 * volume, low pitch and high pitch into fields while the noevent flag is raised, so these changes
 * send nothing back. The three mode buttons share one picker, and the selected one decides the
 * picker's range, the value it shows and which command a value change sends.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.widget.NumberPickerView;
import com.dalravex.smarthome.widget.ZytCustomButton;
import com.dalravex.smarthome.widget.segmented.SegmentedRadioGroup;

public class FragmentSingleMusic extends AbstractEquipmentFragment{
	
	/**
	 * Raised while code, not the user, changes the source group or the picker; both listeners send
	 * nothing while it is true.
	 */
	private boolean noevent = false;
	
	private RadioButton mMP3RadioButton;
	private RadioButton mCDRadioButton;
	private RadioButton mRADIORadioButton;
	private RadioButton mAUX1RadioButton;
	
	private ZytCustomButton mSelectVolumeView;
	private ZytCustomButton mSelectLowpitchVolumeView;
	private ZytCustomButton mSelectHighpitchVolumeView;
	private NumberPickerView mSelectVolumeValueView;
	
	/**
	 * Cached levels for the three picker modes, loaded into the picker when a mode button is
	 * clicked; 10 matches the picker's start value set in onCreateView.
	 */
	private int mVolume = 10;
	private int mLowVolume = 0;
	private int mHighVolume = 0;
	
	/**
	 * Sent as the line attribute of each request whose add_line argument is true, which every call
	 * in this class passes.
	 */
	private int mSelectRoom;
	
	private SegmentedRadioGroup mSegmentedRadioGroup;
	
	private String mAudioSrc;
	
	@Override
	protected void createEquipmentEvent() {

		// The default read is off; onStart calls reader itself.
		mIsDefaultReader = false;
		mListMode = ListMode.modalView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		View layout_view = inflater.inflate(R.layout.zyt_item_equipment_single_music, container, false);
		mSegmentedRadioGroup = (SegmentedRadioGroup)layout_view.findViewById(R.id.centermusic_source);
		// Cleared before the listener is attached, so this clearing sends no command and no source
		// starts checked; until a read reply checks one, actionTask falls back to MP3.
		mSegmentedRadioGroup.clearCheck();
		mSegmentedRadioGroup.setOnCheckedChangeListener(sourceCheckedChangeListener);
		mMP3RadioButton = (RadioButton)layout_view.findViewById(R.id.centermusic_mp3);
		mCDRadioButton = (RadioButton)layout_view.findViewById(R.id.centermusic_cd);
		mRADIORadioButton = (RadioButton)layout_view.findViewById(R.id.centermusic_radio);
		mAUX1RadioButton = (RadioButton)layout_view.findViewById(R.id.centermusic_aux);
		
		mSelectVolumeView = (ZytCustomButton)layout_view.findViewById(R.id.centermusic_volume);
		mSelectVolumeView.setOnClickListener(onVolumeMusic);
		// Volume mode is selected at start, matching the picker's start value of 10 and mVolume.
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
		
		ZytCustomButton musicCloseView =  (ZytCustomButton)layout_view.findViewById(R.id.centermusic_close);
		musicCloseView.setOnClickListener(onCloseMusic);
		
		ZytCustomButton musicPreviousView =  (ZytCustomButton)layout_view.findViewById(R.id.centermusic_previous);
		musicPreviousView.setOnClickListener(onPreviousMusic);
		
		ZytCustomButton musicStartView =  (ZytCustomButton)layout_view.findViewById(R.id.centermusic_start);
		musicStartView.setOnClickListener(onStartMusic);
		
		ZytCustomButton musicStopView =  (ZytCustomButton)layout_view.findViewById(R.id.centermusic_stop);
		musicStopView.setOnClickListener(onStopMusic);
		
		ZytCustomButton musicPauseView =  (ZytCustomButton)layout_view.findViewById(R.id.centermusic_pause);
		musicPauseView.setOnClickListener(onPauseMusic);
		
		ZytCustomButton musicNextView = (ZytCustomButton)layout_view.findViewById(R.id.centermusic_next);
		musicNextView.setOnClickListener(onNextMusic);
		
		return layout_view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		reader(false);
	}
	RadioGroup.OnCheckedChangeListener sourceCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			if(group == mSegmentedRadioGroup)
			{
					// Checks made by UpdateUI arrive here with noevent true and are dropped, so
					// only user changes send a source command; that command carries its own
					// source, so actionTask adds none.
					if(!noevent)
					{
						if(checkedId == R.id.centermusic_mp3)
						{
							actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3), true);
						}
						else if(checkedId == R.id.centermusic_cd)
						{
							actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DVD), true);
						}
						else if(checkedId == R.id.centermusic_radio)
						{
							actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_RADIO), true);
						}
						else if(checkedId == R.id.centermusic_aux)
						{
							actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUX1), true);
						}
					}
			}
		}
	};
	View.OnClickListener onVolumeMusic = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			v.setSelected(true);
			mSelectLowpitchVolumeView.setSelected(false);
			mSelectHighpitchVolumeView.setSelected(false);
			// Volume mode uses a range of 0 to 32 and shows the cached mVolume.
			mSelectVolumeValueView.setMax(32);
			mSelectVolumeValueView.setMin(0);
			mSelectVolumeValueView.setdisputedValue(0);
			mSelectVolumeValueView.setCurrValue(mVolume);
		}
	};
	
	View.OnClickListener onLowpitchVolumeMusic = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			v.setSelected(true);
			mSelectVolumeView.setSelected(false);
			mSelectHighpitchVolumeView.setSelected(false);
			// Both pitch modes use a range of -14 to 14; low and high differ only in which cache
			// they show and which command the picker then sends.
			mSelectVolumeValueView.setMax(14);
			mSelectVolumeValueView.setMin(-14);
			mSelectVolumeValueView.setdisputedValue(1);
			mSelectVolumeValueView.setCurrValue(mLowVolume);
		}
	};
	View.OnClickListener onHighpitchVolumeMusic = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			v.setSelected(true);
			mSelectVolumeView.setSelected(false);
			mSelectLowpitchVolumeView.setSelected(false);
			mSelectVolumeValueView.setMax(14);
			mSelectVolumeValueView.setMin(-14);
			mSelectVolumeValueView.setdisputedValue(1);
			mSelectVolumeValueView.setCurrValue(mHighVolume);
		}
	};
	
	NumberPickerView.OnValueChanagerListener onVolumeValueChanager = new NumberPickerView.OnValueChanagerListener(){
		@Override
		public boolean onValueChanged(int oldValue, int newValue) {
			boolean ret = false;
			// Nothing is sent while noevent is set or mIsTaskRun is true, and false is returned; a
			// cache is then not updated either. Selection is checked in the order volume, high,
			// low; if no mode is selected, a volume command is still sent but no cache changes.
			if(!noevent && !mIsTaskRun)
			{
				HA_CMDID_E cmd_id = HA_CMDID_E.HA_CMDID_DEV_VOLUME;
				HA_ATTRID_E attr = HA_ATTRID_E.HA_ATTRID_VOLUME;
				if(mSelectVolumeView.isSelected())
				{
					cmd_id = HA_CMDID_E.HA_CMDID_DEV_VOLUME;
					attr = HA_ATTRID_E.HA_ATTRID_VOLUME;
					mVolume = newValue;
				}
				else if(mSelectHighpitchVolumeView.isSelected())
				{
					cmd_id = HA_CMDID_E.HA_CMDID_DEV_HIGH_PITCH;
					attr = HA_ATTRID_E.HA_ATTRID_HIGH_PITCH;
					mHighVolume = newValue;
				}
				else if(mSelectLowpitchVolumeView.isSelected())
				{
					cmd_id = HA_CMDID_E.HA_CMDID_DEV_LOW_PITCH;
					attr = HA_ATTRID_E.HA_ATTRID_LOW_PITCH;
					mLowVolume = newValue;
				}
				
				// Example: high pitch selected and the picker moved from 2 to 3; mHighVolume
				// becomes 3 and a high pitch request with value "3" is sent.
				actionTask(cmd_id, attr, String.valueOf(newValue), true);
				ret = true;
			}
			
			return ret;
		}
	};

	View.OnClickListener onOpenMusic = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), true);
		}
	};
	View.OnClickListener onCloseMusic = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// noevent is held only for the duration of the actionTask call, so a source or picker
			// callback fired during that call sends nothing.
			noevent = true;
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), true);
			noevent = false;
		}
	};
	
	View.OnClickListener onPreviousMusic = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			actionTask(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK, HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_PREVIOUS), true);
		}
	};
	
	View.OnClickListener onStartMusic = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY, HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_START), true);
		}
	};
	
	View.OnClickListener onStopMusic = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			noevent = true;
			actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY, HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP), true);
			noevent = false;
		}
	};
	
	View.OnClickListener onPauseMusic = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY, HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SUSPEND), true);
		}
	};
	
	View.OnClickListener onNextMusic = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			actionTask(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK, HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_NEXT), true);
		}
	};
	
	/**
	 * Builds and sends one request only when mIsTaskRun is false; otherwise the action is dropped
	 * with no retry. The request holds the command, the equipment name, the given attribute unless
	 * it is HA_ATTRID_INVALID, the line when add_line is true, and an audio source.
	 */
	private void actionTask(HA_CMDID_E cmdid, HA_ATTRID_E attr, String value, Boolean add_line)
	{
		if(!mIsTaskRun)
		{
			ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap = pm.getAttrEditable();
			attributeMap.setCmdId(cmdid);
			attributeMap.setEqName(mEquipment.getName());
			if(attr != HA_ATTRID_E.HA_ATTRID_INVALID)
			{
				attributeMap.setValue(attr, value);
			}
			if(add_line)
			{
				attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LINE, String.valueOf(mSelectRoom));
			}
			// A source command already carries its source; every other command gets the checked
			// source, with MP3 when MP3 or no button is checked. Example: volume set to 12 while
			// CD is checked gives volume "12", the line, and the DVD source value.
			if(!attributeMap.existAttr(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC))
			{
				if(mCDRadioButton.isChecked())
				{
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DVD));
				}
				else if(mRADIORadioButton.isChecked())
				{
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_RADIO));
				}
				else if(mAUX1RadioButton.isChecked())
				{
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUX1));
				}
				else
				{
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3));
				}
			}
			action(pm);
		}
	}
	
	@Override
	public void UpdateUI(ProtocolMessage pm)
	{
		// Only read replies change the UI; null or empty messages and replies to other commands
		// are ignored.
		if(pm != null && !pm.empty())
		{
			HA_CMDID_E cmdID = pm.getAttr().getCmdId();
			if(cmdID == HA_CMDID_E.HA_CMDID_DEV_READ)
			{
				// Raised so the setChecked calls below are not taken by the source listener as
				// user choices that send source commands.
				noevent = true;
				mAudioSrc = pm.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC);
				HA_ATTR_E attrID = zyt.str2ha_attr(mAudioSrc);
				// Any source other than DVD, radio or AUX1, including a missing or unknown one,
				// checks MP3.
				if(attrID == HA_ATTR_E.HA_ATTR_DVD)
				{
					mMP3RadioButton.setChecked(false);
					mCDRadioButton.setChecked(true);
					mRADIORadioButton.setChecked(false);
					mAUX1RadioButton.setChecked(false);
				}
				else if(attrID == HA_ATTR_E.HA_ATTR_RADIO)
				{
					mMP3RadioButton.setChecked(false);
					mCDRadioButton.setChecked(false);
					mRADIORadioButton.setChecked(true);
					mAUX1RadioButton.setChecked(false);
				}
				else if(attrID == HA_ATTR_E.HA_ATTR_AUX1)
				{
					mMP3RadioButton.setChecked(false);
					mCDRadioButton.setChecked(false);
					mRADIORadioButton.setChecked(false);
					mAUX1RadioButton.setChecked(true);
				}
				else
				{
					mMP3RadioButton.setChecked(true);
					mCDRadioButton.setChecked(false);
					mRADIORadioButton.setChecked(false);
					mAUX1RadioButton.setChecked(false);
				}
				
				// All three values must be integer strings, otherwise Integer.parseInt throws.
				// The picker shows the value of the selected mode. All three values are stored and
				// loaded again when their mode button is clicked.
				mVolume = Integer.parseInt(pm.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_VOLUME));
				mLowVolume = Integer.parseInt(pm.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LOW_PITCH));
				mHighVolume = Integer.parseInt(pm.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_HIGH_PITCH));
				mSelectVolumeValueView.setCurrValue(mSelectLowpitchVolumeView.isSelected() ? mLowVolume
						: (mSelectHighpitchVolumeView.isSelected() ? mHighVolume : mVolume));
				
				// Lowered only after the picker update, so the setCurrValue call above sends
				// nothing either.
				noevent = false;
			}
		}		
	}
}
