/*
 * Shows an air-conditioner control panel with on/off, operating mode, fan speed and a temperature
 * picker, and turns each user change into a single-attribute request passed to action(). UpdateUI
 * stores the received attributes in mAttr and calls initUI, which rebinds the listeners, copies
 * the state into the controls and re-enables them. After each command is sent, the controls stay
 * disabled until the next update arrives. The noevent flag is raised while code sets controls, and
 * the listeners check it along with mIsTaskRun, so programmatic changes are never sent back as
 * commands.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.smarthome.widget.NumberPickerView;
import com.dalravex.smarthome.widget.segmented.SegmentedRadioGroup;

public class FragmentCenterConditioning extends AbstractEquipmentFragment {
	private SegmentedRadioGroup mOpenOrClose;
	private RadioButton mConditioningOpen;
	private RadioButton mConditioningClose = null;

	private SegmentedRadioGroup mConditioningModeView;
	private NumberPickerView mNumberPickerView;

	private RadioButton mRadiocoldRadioButton;
	private RadioButton mRadioheatRadioButton;
	private RadioButton mRadioventilationRadioButton;
	private RadioButton mSleepRadioButton;

	private SegmentedRadioGroup mWindRadioGroup;
	private RadioButton mAutowindRadioButton;
	private RadioButton mHighwindRadioButton;
	private RadioButton mCenterwindRadioButton;
	private RadioButton mLowwindRadioButton;


	private View mViewInfo;
	private TextView mLabelTextView;
	private ImageView mImageView;
	/**
	 * True only while this class changes checked states itself; every listener skips sending while
	 * it is set.
	 */
	private boolean noevent = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds one request carrying the command id, the equipment name and a single attribute value,
	 * then hands it to action(). Nothing is built or sent while mIsTaskRun is true.
	 */
	private void control(HA_CMDID_E cmdid, HA_ATTRID_E attr, String value) {
		if(!mIsTaskRun)
		{
			ProtocolMessage pm = new ProtocolMessage(
					MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap = pm.getAttrEditable();
			attributeMap.setCmdId(cmdid);
			attributeMap.setEqName(mEquipment.getName());
			attributeMap.setValue(attr, value);
			action(pm);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout_view = inflater.inflate(R.layout.zyt_item_equipment_center_conditioning, container, false);
		mOpenOrClose = (SegmentedRadioGroup) layout_view.findViewById(R.id.conditioning_openorclose);
		mConditioningOpen = (RadioButton) layout_view.findViewById(R.id.conditioning_open);
		mConditioningClose = (RadioButton) layout_view.findViewById(R.id.conditioning_close);

		mConditioningModeView = (SegmentedRadioGroup) layout_view.findViewById(R.id.conditioning_mode);
		mConditioningModeView.clearCheck();

		mNumberPickerView = (NumberPickerView)layout_view.findViewById(R.id.equipment_conditioning_value);
		// The picker runs from 16 to 32 but starts at 15, one below the minimum; initUIParams maps
		// any reading under 16 to the same 15.
		mNumberPickerView.setMin(16);
		mNumberPickerView.setMax(32);
		mNumberPickerView.setCurrValue(15);
		mNumberPickerView.setdisputedValue(0);

		mRadiocoldRadioButton = (RadioButton) layout_view.findViewById(R.id.equipment_conditioning_radiocold);
		mRadioheatRadioButton = (RadioButton)layout_view.findViewById(R.id.equipment_conditioning_radioheat);	
		mRadioventilationRadioButton = (RadioButton) layout_view.findViewById(R.id.equipment_conditioning_radioventilation);
		mSleepRadioButton = (RadioButton) layout_view.findViewById(R.id.equipment_conditioning_sleep);

		mWindRadioGroup = (SegmentedRadioGroup) layout_view.findViewById(R.id.equipment_conditioning_wind);
		mWindRadioGroup.clearCheck();
		mAutowindRadioButton = (RadioButton) layout_view.findViewById(R.id.equipment_conditioning_autowind);
		mHighwindRadioButton = (RadioButton) layout_view.findViewById(R.id.equipment_conditioning_highwind);
		mCenterwindRadioButton = (RadioButton) layout_view.findViewById(R.id.equipment_conditioning_centerwind);
		mLowwindRadioButton = (RadioButton) layout_view.findViewById(R.id.equipment_conditioning_lowwind);

		mViewInfo = layout_view.findViewById(R.id.conditioning_info);

        mLabelTextView = (TextView) layout_view.findViewById(R.id.label);

		mImageView = (ImageView) layout_view.findViewById(R.id.image);
        if (mImageView != null) {
            mImageView.setImageDrawable(IconUtil.get_ImageDrawable(getActivity(), mIconStr));
        }

		// All controls are disabled first. initUI then enables them only if the views are bound,
		// and loadParamsSetting runs last so its visibility choices come after those of initUI.
		runSettingView(false);
		initUI();
		loadParamsSetting();
		return layout_view;
	}


	/**
	 * Only the buttons and the picker are toggled, not the radio groups. The null checks let this
	 * run before onCreateView has bound the views.
	 */
	private void runSettingView(boolean enabled) {
		if (mNumberPickerView != null) {
			mNumberPickerView.setEnabled(enabled);
		}

		if (mConditioningOpen != null) {
			mConditioningOpen.setEnabled(enabled);
		}

		if (mConditioningClose != null) {
			mConditioningClose.setEnabled(enabled);
		}

		if (mRadiocoldRadioButton != null) {
			mRadiocoldRadioButton.setEnabled(enabled);
		}

		if (mRadioheatRadioButton != null) {
			mRadioheatRadioButton.setEnabled(enabled);
		}

		if (mRadioventilationRadioButton != null) {
			mRadioventilationRadioButton.setEnabled(enabled);
		}

		if (mSleepRadioButton != null) {
			mSleepRadioButton.setEnabled(enabled);
		}

		if (mAutowindRadioButton != null) {
			mAutowindRadioButton.setEnabled(enabled);
		}

		if (mHighwindRadioButton != null) {
			mHighwindRadioButton.setEnabled(enabled);
		}

		if (mCenterwindRadioButton != null) {
			mCenterwindRadioButton.setEnabled(enabled);
		}


		if (mLowwindRadioButton != null) {
			mLowwindRadioButton.setEnabled(enabled);
		}
	}

	/**
	 * Does nothing until mConditioningClose is bound. Each call replaces the four listeners and
	 * reapplies mAttr, so the listeners are always freshly attached when state is written into the
	 * controls.
	 */
	private void initUI() {
		if (mConditioningClose != null) {
			mOpenOrClose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					// Every branch ends by disabling the controls; they stay disabled until a
					// later UpdateUI re-enables them through initUI or through the null-message
					// path.
					if (!noevent && !mIsTaskRun)
					{
						if (checkedId == R.id.conditioning_open) {
							control(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
						} else {
							control(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
						}

						runSettingView(false);
					}
				}
			});


			mConditioningModeView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					if (group == mConditioningModeView && !noevent && !mIsTaskRun)
					{
						if (checkedId == R.id.equipment_conditioning_radiocold) {
							control(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE, HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
							mWindRadioGroup.setVisibility(View.VISIBLE);
						} else if(checkedId == R.id.equipment_conditioning_radioheat) {
							control(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE, HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
							mWindRadioGroup.setVisibility(View.VISIBLE);
						} else if(checkedId == R.id.equipment_conditioning_radioventilation) {
							control(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE, HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
							mWindRadioGroup.setVisibility(View.VISIBLE);
						} else if(checkedId == R.id.equipment_conditioning_sleep){
							noevent = true;
							mLowwindRadioButton.setChecked(true);
							noevent = false;

							int eqType = zyt.haid2dt(mEquipment.getHaid());
							// The fan-speed group is hidden here only for the central-air device
							// type. The other three modes always show it again.
							if (eqType == zyt.getHA_DEVICEID_CENTERAIR_DEVICE()) {
								mWindRadioGroup.setVisibility(View.GONE);
							}
							control(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE, HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SLEEP));
						}

						runSettingView(false);
					}

				}
			});


			mWindRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					if (group == mWindRadioGroup && !noevent  && !mIsTaskRun)
					{
						if (checkedId == R.id.equipment_conditioning_autowind) {
							control(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
						} else if(checkedId == R.id.equipment_conditioning_highwind) {
							control(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
						} else if(checkedId == R.id.equipment_conditioning_centerwind) {
							control(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
						} else if(checkedId == R.id.equipment_conditioning_lowwind) {
							control(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
						}

						runSettingView(false);
					}

				}
			});

			mNumberPickerView.setOnValueChanagerListener(new NumberPickerView.OnValueChanagerListener() {

				@Override
				public boolean onValueChanged(int oldValue, int newValue) {		
					// Returns false and sends nothing while events are suppressed. A non-NEAT
					// profile sends nothing but still disables the controls and returns true.
					if (!noevent  && !mIsTaskRun)
					{
						String haid = mEquipment.getHaid();
						int eqType = zyt.haid2dt(haid);
						int profile = zyt.haid2profile(haid);
						if (profile == zyt.getHA_PROFILE_ID_NEAT()) {
							// The heating/cooling bus type gets the absolute setpoint, so a move
							// to 24 sends "24". Other NEAT types get only a direction: 24 to 25
							// sends UP, and 25 to 24, or an equal value, sends DOWN.
							if (eqType == zyt.getHA_DEVICEID_HEATING_COOLING_BUS()) {
								control(HA_CMDID_E.HA_CMDID_DEV_TEMP, HA_ATTRID_E.HA_ATTRID_SET_TEMP, String.valueOf(newValue));
							} else {
								if(newValue > oldValue){		
									control(HA_CMDID_E.HA_CMDID_DEV_TEMP, HA_ATTRID_E.HA_ATTRID_SET_TEMP, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_UP));
								}else{
									control(HA_CMDID_E.HA_CMDID_DEV_TEMP, HA_ATTRID_E.HA_ATTRID_SET_TEMP, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DOWN));
								}		
							}

						}

						runSettingView(false);
						return true;		
					}

					return false;
				}
			});
			initUIParams();
			updateUI2();
			runSettingView(true);
		}
	}

	/**
	 * Holds the attributes from the last non-null UpdateUI. While it is null, initUIParams leaves
	 * the controls as they were laid out.
	 */
	private ControlXML mAttr = null;
	private void initUIParams() {
		if(mAttr!=null) {
			boolean isUpdate = true;

			int eqType = zyt.haid2dt(mEquipment.getHaid());

			HA_CMDID_E cmd_id = mAttr.getCmdId();
			// For any other command or device type the maximum drops from 32 to 31 before the
			// state is applied.
			if (cmd_id.swigValue() > HA_CMDID_E.HA_CMDID_DEV_CONTROL.swigValue() && eqType == zyt.getHA_DEVICEID_HEATING_COOLING_BUS()) {  //控制不刷新状态
				isUpdate = false;

			} else {
				mNumberPickerView.setMax(31);
			}


			if (isUpdate) {
				// Any status other than ON, including a missing or unknown one, checks the close
				// button. When this is reached from UpdateUI, noevent is true, so these setChecked
				// calls send nothing.
				HA_ATTR_E e_status = zyt.str2ha_attr(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
				if (e_status == HA_ATTR_E.HA_ATTR_ON) {
					mConditioningOpen.setChecked(true);
				} else {
					mConditioningClose.setChecked(true);
				}

				try {
					// A reading of "10" is shown as 15. A value that cannot be parsed, such as an
					// empty string, throws and leaves the picker where it was.
					int temperature_value = Integer.parseInt(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP));
					if (temperature_value < 16) {
						temperature_value = 15;
					}
					mNumberPickerView.setCurrValue(temperature_value);

				} catch (Exception e) {
					// keep the current value when the temperature can't be parsed
				}

				// Repeats the under-16 mapping so that a kept earlier value obeys the same rule as
				// a parsed one.
				if (mNumberPickerView.getCurrValue() < 16) {
					mNumberPickerView.setCurrValue(15);
				}

				String mode = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE);
				HA_ATTR_E e_mode = zyt.str2ha_attr(mode);
				// An unrecognised mode or fan speed leaves the previous selection checked.
				if (e_mode == HA_ATTR_E.HA_ATTR_REFRIGERATE) {
					mRadiocoldRadioButton.setChecked(true);
				} else if (e_mode == HA_ATTR_E.HA_ATTR_HEATING) {
					mRadioheatRadioButton.setChecked(true);
				} else if (e_mode == HA_ATTR_E.HA_ATTR_VENTILATE) {
					mRadioventilationRadioButton.setChecked(true);
				} else if (e_mode == HA_ATTR_E.HA_ATTR_SLEEP) {
					mSleepRadioButton.setChecked(true);
				}

				// Here the fan group is hidden whenever sleep is checked, whatever the device
				// type, unlike the sleep listener, which hides it only for central air.
				if (mSleepRadioButton.isChecked()) {
					mWindRadioGroup.setVisibility(View.GONE);
				} else {
					mWindRadioGroup.setVisibility(View.VISIBLE);
				}

				String speed = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED);
				HA_ATTR_E e_speed = zyt.str2ha_attr(speed);
				if (e_speed == HA_ATTR_E.HA_ATTR_LOW) {
					mLowwindRadioButton.setChecked(true);
				} else if (e_speed == HA_ATTR_E.HA_ATTR_MIDDLE) {
					mCenterwindRadioButton.setChecked(true);
				} else if (e_speed == HA_ATTR_E.HA_ATTR_HIGHT) {
					mHighwindRadioButton.setChecked(true);
				} else if (e_speed == HA_ATTR_E.HA_ATTR_AUTO) {
					mAutowindRadioButton.setChecked(true);
				}
			}

		}
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {	
		// noevent stays true for the whole update, so the controls that initUI checks raise no
		// outgoing commands.
		noevent = true;
		if(pm!=null) {
			mAttr = pm.getAttr();
			initUI();
		}		
		// With no message the controls are still re-enabled, and mLabel2, when present, shows "!"
		// in place of the on/off text.
		if (pm==null) {
			runSettingView(true);
			if (mLabel2 != null) {
				mLabel2.setText("!");
			}
		}
		noevent = false;
	}

	@Override
	public void reShowView() {
		// Calls reader(false) only in modal view mode, which createEquipmentEvent selects.
		if (mListMode == ListMode.modalView) {
			reader(false);
		}
	}


	/**
	 * Reads the on/off selection once, so this must run after initUIParams has checked a button.
	 */
	private void updateUI2() {

		int checkId = mOpenOrClose.getCheckedRadioButtonId();

		String haid = mEquipment.getHaid();
		int eqType = zyt.haid2dt(haid);
		int profile = zyt.haid2profile(haid);

		// For NEAT central air the info area shows only while the unit is on. Other NEAT types
		// always show it, and non-NEAT profiles leave it untouched.
		if (profile == zyt.getHA_PROFILE_ID_NEAT()) {
			if (eqType == zyt.getHA_DEVICEID_CENTERAIR_DEVICE()) {
				if (checkId == R.id.conditioning_open) {  //开
					mViewInfo.setVisibility(View.VISIBLE);
				} else {  //关
					mViewInfo.setVisibility(View.GONE);
				}
			} else {
				mViewInfo.setVisibility(View.VISIBLE);
			}
		}

		if (mLabelTextView != null) {
			mLabelTextView.setText(mEquipment.getLabel());
		}

		if (mLabel2 != null) {
			// mLabel2 shows the on text only when the open button is checked; no selection counts
			// as off.
			mLabel2.setText(checkId == R.id.conditioning_open ? "开" : "关");
		}
	}


	/**
	 * Applies only to NEAT heating/cooling bus devices, and only through visibility changes.
	 * Example: showmode "1" with automode "0" keeps the mode group but hides sleep. Showmode "2"
	 * hides the whole mode group, and an empty showmode shows it. In every case an empty or "1"
	 * automode keeps sleep visible, and the comparisons ignore case.
	 */
	private void loadParamsSetting() {
		int profile = zyt.haid2profile(mEquipment.getHaid());
		int eqType = zyt.haid2dt(mEquipment.getHaid());

		if (profile == zyt.getHA_PROFILE_ID_NEAT()) {
			String isAutoMode = mEquipment.getParamValue("automode");
			String showMode = mEquipment.getParamValue("showmode");
			if (eqType == zyt.getHA_DEVICEID_HEATING_COOLING_BUS()) {  //空调模块

				if (!TextUtils.isEmpty(showMode)) {
					if (showMode.equalsIgnoreCase("1")) { //显示空调模块的工作模式
						if (TextUtils.isEmpty(isAutoMode)) {
							mSleepRadioButton.setVisibility(View.VISIBLE);						
						} else if(isAutoMode.equalsIgnoreCase("1")) { //是
							mSleepRadioButton.setVisibility(View.VISIBLE);						
						} else {  //否
							mSleepRadioButton.setVisibility(View.GONE);						
						}	
					} else {
						mConditioningModeView.setVisibility(View.GONE);
					}
				} else {
					mConditioningModeView.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(isAutoMode)) {
						mSleepRadioButton.setVisibility(View.VISIBLE);						
					} else if(isAutoMode.equalsIgnoreCase("1")) { //是
						mSleepRadioButton.setVisibility(View.VISIBLE);						
					} else {  //否
						mSleepRadioButton.setVisibility(View.GONE);						
					}	
				}
			}
		}
	}

	@Override
	protected void createEquipmentEvent() {
		// Turns off the default reader and selects modal view, which is the mode that reShowView
		// checks before calling reader(false).
		mIsDefaultReader = false;
		mListMode = ListMode.modalView;
	}
}
