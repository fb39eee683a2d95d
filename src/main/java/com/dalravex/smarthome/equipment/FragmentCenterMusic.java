/*
 * Provides the central-music control panel for one piece of equipment, turning button presses,
 * source choices and picker changes into request messages. Every handler funnels into actionTask,
 * which builds a ProtocolMessage naming the equipment and passes it to action, but only while
 * mIsTaskRun is false. Most commands also carry the line number held in mSelectRoom, which
 * createEquipmentEvent reads from the equipment's "line" parameter. The three level buttons share
 * one number picker, and their selected state decides which command a picker change sends. The
 * noevent flag mutes the listeners while handlers clear the source group.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.widget.NumberPickerView;
import com.dalravex.smarthome.widget.ZytCustomButton;
import com.dalravex.smarthome.widget.segmented.SegmentedRadioGroup;

/**
 * 中央音乐.
 */
public class FragmentCenterMusic extends AbstractEquipmentFragment {
	private ZytCustomButton mSelectVolumeView;//音量
	private ZytCustomButton mSelectLowpitchVolumeView;//低音
	private ZytCustomButton mSelectHighpitchVolumeView;//高音
	private NumberPickerView mSelectVolumeValueView;//音量数值调节
	private SegmentedRadioGroup mSegmentedRadioGroup;//分段放音源选择
	/**
	 * Line number attached to line-scoped commands; it stays 0 when the equipment has no "line"
	 * parameter and becomes 1 when that parameter cannot be parsed.
	 */
	private int mSelectRoom;
	/**
	 * While true, the source listener and the picker listener send nothing; handlers set it just
	 * before clearing the source group and reset it right after.
	 */
	private boolean noevent = false; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View layout_view = inflater.inflate(R.layout.zyt_item_equipment_center_music, container,false);
		// 全开
		ZytCustomButton openAllView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_open_all);
		openAllView.setOnClickListener(onOpenAllMusic);
		// 全停
		ZytCustomButton stopAllView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_close_all);
		stopAllView.setOnClickListener(onStopAllMusic);

		// 音源(MP3, CD, 收音机, 外接)
		mSegmentedRadioGroup = (SegmentedRadioGroup) layout_view.findViewById(R.id.centermusic_source);
		// Clearing before the listener is attached leaves no source shown as chosen without
		// sending a request.
		mSegmentedRadioGroup.clearCheck();//先清掉
		mSegmentedRadioGroup.setOnCheckedChangeListener(sourceCheckedChangeListener);

		// 音量，低音，高音
		mSelectVolumeView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_volume);
		mSelectVolumeView.setOnClickListener(onVolumeMusic);
		// Volume starts as the selected mode, so early picker changes send volume commands; the
		// start value 10 set below lies in the volume range of 0 to 32 that onVolumeMusic uses.
		mSelectVolumeView.setSelected(true);
		
		mSelectLowpitchVolumeView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_lowpitch_volume);
		mSelectLowpitchVolumeView.setOnClickListener(onLowpitchVolumeMusic);
		
		mSelectHighpitchVolumeView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_highpitch_volume);
		mSelectHighpitchVolumeView.setOnClickListener(onHighpitchVolumeMusic);
		
		// 音量值调节
		mSelectVolumeValueView = (NumberPickerView) layout_view.findViewById(R.id.centermusic_volume_value);
		mSelectVolumeValueView.setCurrValue(10);
		mSelectVolumeValueView.setOnValueChanagerListener(onVolumeValueChanager);

		// 打开
		ZytCustomButton musicOpenView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_open);
		musicOpenView.setOnClickListener(onOpenMusic);
		// 关闭
		ZytCustomButton musicCloseView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_close);
		musicCloseView.setOnClickListener(onCloseMusic);

		// 上一曲
		ZytCustomButton musicPreviousView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_previous);
		musicPreviousView.setOnClickListener(onPreviousMusic);

		// 开始
		ZytCustomButton musicStartView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_start);
		musicStartView.setOnClickListener(onStartMusic);

		// 停止
		ZytCustomButton musicStopView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_stop);
		musicStopView.setOnClickListener(onStopMusic);

		// 暂停
		ZytCustomButton musicPauseView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_pause);
		musicPauseView.setOnClickListener(onPauseMusic);

		// 下一曲
		ZytCustomButton musicNextView = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_next);
		musicNextView.setOnClickListener(onNextMusic);

		return layout_view;
	}

	/**
	 * Builds and sends one request: command id, equipment name, an optional attribute/value pair
	 * and an optional line attribute. When mIsTaskRun is true, the whole call does nothing and no
	 * message is created.
	 */
	private void actionTask(HA_CMDID_E cmdid, HA_ATTRID_E attr, String value, Boolean add_line) {
		if (!mIsTaskRun) {
			ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap = pm.getAttrEditable();
			attributeMap.setCmdId(cmdid);
			attributeMap.setEqName(mEquipment.getName());
			// Passing HA_ATTRID_INVALID sends the command with no attribute value.
			if (attr != HA_ATTRID_E.HA_ATTRID_INVALID) {
				attributeMap.setValue(attr, value);
			}
			// Only the all-open and all-stop handlers pass false, so only their requests carry no
			// line attribute; every other handler sends mSelectRoom.
			if (add_line)
			{
				attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LINE, String.valueOf(mSelectRoom));
			}
			action(pm);
		}
	}
// 音源
	RadioGroup.OnCheckedChangeListener sourceCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only changes from the source group are handled, and while noevent is set, even those
			// send nothing; a checked id matching none of the four sources also sends nothing.
			if (group == mSegmentedRadioGroup) {
				if (!noevent) {
					if (checkedId == R.id.centermusic_mp3) {
						actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3), true);
					} else if (checkedId == R.id.centermusic_cd) {
						// The CD button sends the DVD attribute value, not a separate CD value.
						actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DVD), true);
					} else if (checkedId == R.id.centermusic_radio) {
						actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_RADIO), true);
					} else if (checkedId == R.id.centermusic_aux) {
						actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUX1), true);
					}
				}
			}
		}
	};
	// 音量
	View.OnClickListener onVolumeMusic = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setSelected(true);
			mSelectLowpitchVolumeView.setSelected(false);
			mSelectHighpitchVolumeView.setSelected(false);
			// Volume mode: the picker spans 0 to 32 and resets to 10 each time this button is
			// pressed, discarding the previous picker value.
			mSelectVolumeValueView.setMax(32);
			mSelectVolumeValueView.setMin(0);
			mSelectVolumeValueView.setdisputedValue(0);
			mSelectVolumeValueView.setCurrValue(10);
		}
	};
	// 低音
	View.OnClickListener onLowpitchVolumeMusic = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setSelected(true);
			mSelectVolumeView.setSelected(false);
			mSelectHighpitchVolumeView.setSelected(false);
			// Bass mode spans -14 to 14 and resets to 0; picking 5 afterwards sends "5" as the
			// low-pitch value.
			mSelectVolumeValueView.setMax(14);
			mSelectVolumeValueView.setMin(-14);
			mSelectVolumeValueView.setdisputedValue(1);
			mSelectVolumeValueView.setCurrValue(0);
		}
	};

	// 高音
	View.OnClickListener onHighpitchVolumeMusic = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setSelected(true);
			mSelectVolumeView.setSelected(false);
			mSelectLowpitchVolumeView.setSelected(false);
			// Treble uses the same -14 to 14 range and reset to 0 as bass, so switching between
			// the two always restarts at 0.
			mSelectVolumeValueView.setMax(14);
			mSelectVolumeValueView.setMin(-14);
			mSelectVolumeValueView.setdisputedValue(1);
			mSelectVolumeValueView.setCurrValue(0);
		}
	};

	// 调节
	NumberPickerView.OnValueChanagerListener onVolumeValueChanager = new NumberPickerView.OnValueChanagerListener() {
		@Override
		public boolean onValueChanged(int oldValue, int newValue) {
			HA_CMDID_E cmd_id = HA_CMDID_E.HA_CMDID_DEV_VOLUME;
			HA_ATTRID_E attr = HA_ATTRID_E.HA_ATTRID_VOLUME;
			// The command follows whichever of the three buttons is selected; if none is, the
			// volume defaults set above are used.
			if (mSelectVolumeView.isSelected()) {
				cmd_id = HA_CMDID_E.HA_CMDID_DEV_VOLUME;
				attr = HA_ATTRID_E.HA_ATTRID_VOLUME;
			} else if (mSelectHighpitchVolumeView.isSelected()) {
				cmd_id = HA_CMDID_E.HA_CMDID_DEV_HIGH_PITCH;
				attr = HA_ATTRID_E.HA_ATTRID_HIGH_PITCH;
			} else if (mSelectLowpitchVolumeView.isSelected()) {
				cmd_id = HA_CMDID_E.HA_CMDID_DEV_LOW_PITCH;
				attr = HA_ATTRID_E.HA_ATTRID_LOW_PITCH;
			}
			// Returns true only when a request was issued; the mIsTaskRun check here repeats the
			// one inside actionTask.
			if (!noevent && !mIsTaskRun) {
				actionTask(cmd_id, attr, String.valueOf(newValue), true);
				return true;
			}
			return false;
		}
	};
	// 全开
	View.OnClickListener onOpenAllMusic = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// noevent brackets the clear so that any source-change callback it causes is ignored;
			// the request itself carries no line attribute.
			noevent = true;
			mSegmentedRadioGroup.clearCheck();
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), false);
			noevent = false;
		}
	};
	// 全停
	View.OnClickListener onStopAllMusic = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			noevent = true;
			mSegmentedRadioGroup.clearCheck();
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF),false);
			noevent = false;
		}
	};

	// 打开
	View.OnClickListener onOpenMusic = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Unlike the close, stop and all-open/all-stop handlers, this one clears the source
			// group without setting noevent first.
			mSegmentedRadioGroup.clearCheck();
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), true);
		}
	};
	// 关闭
	View.OnClickListener onCloseMusic = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			noevent = true;
			mSegmentedRadioGroup.clearCheck();
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), true);
			noevent = false;
		}
	};
	// 上一首
	View.OnClickListener onPreviousMusic = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			actionTask(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK,
					HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK, 
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_PREVIOUS), true);
		}
	};
	// 开始
	View.OnClickListener onStartMusic = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY,HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_START), true);
		}
	};
	// 停止
	View.OnClickListener onStopMusic = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			noevent = true;
			mSegmentedRadioGroup.clearCheck();
			actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY,HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP), true);
			noevent = false;
		}
	};
	// 暂停
	View.OnClickListener onPauseMusic = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY,HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SUSPEND), true);
		}
	};
	// 下一首
	View.OnClickListener onNextMusic = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			actionTask(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK,
					HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK, 
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_NEXT), true);
		}
	};

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		// The reply's content is not read; the view only reports the fixed "app_message_ok" state.
		ServiceUtil.sendMessageState(getActivity(), "app_message_ok");
	}

	@Override
	protected void createEquipmentEvent() {
		mIsDefaultReader = false;
		mListMode = ListMode.modalView;
		// For example, "3" gives room 3 and "abc" falls to 1; an empty or missing value leaves
		// mSelectRoom unchanged.
		String line = mEquipment.getParamValue("line");
		if (!TextUtils.isEmpty(line)) {
			try {
				mSelectRoom = Integer.parseInt(line);
			} catch (Exception e) {
				mSelectRoom = 1;
			}
		}
	}
}
