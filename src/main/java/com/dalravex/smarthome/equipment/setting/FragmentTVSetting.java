/*
 * Builds a TV remote page in which every button carries a numeric tag. One shared click listener
 * maps that tag to an equipment parameter holding an infrared command, puts the "ext_code"
 * parameter in front of it, and writes the result into the shared ControlXML mAttr through
 * control. onStart swaps mAttr for the equipment's control node, and settingStatus returns that
 * same object. For on/off mode, settingCustomOnOffStatus fills mAttr with the "command_on" or
 * "command_standby" code. settingCustomOnOffChecked reads a ControlXML as off only when its
 * command equals the standby code.
 */
package com.dalravex.smarthome.equipment.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.widget.ZytCustomButton;

public class FragmentTVSetting extends AbstractEquipmentSettingFragment{
	
	  /**
	   * This starts as an empty ControlXML, and onStart replaces it with the equipment's control
	   * node. From then on, every write from control and the on/off methods goes to that node.
	   */
	  private ControlXML mAttr = new ControlXML();

	View.OnClickListener onBackClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			// Pops the top back-stack entry at once, without waiting, so the previous screen shows
			// again.
			fm.popBackStackImmediate();
		}
		
	};

	View.OnClickListener touchUpForButton = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			v.setSelected(true);
			
			// the tag holds the button's command number
			Object tag = v.getTag();
			// The tag must have been set by setButtonClick, which stores an Integer. toString and
			// parseInt turn it back into the same number, so tag 7 becomes "7" and then 7.
			String numValue = tag.toString();
			int btnValue = Integer.parseInt(numValue);
			
			String value = null;
			String codeModel = null;
			// Tags 0–9 map to command_0 through command_9, 10 to standby, 11 to silent, and 13–18
			// to navigation commands. For example, the up button is tagged 14 and looks up
			// "command_volume_plus".
			switch (btnValue) {
			case 0:
				value = mEquipment.getParam("command_0").getValue();
				break;
			case 1:
				value = mEquipment.getParam("command_1").getValue();
				break;
			case 2:
				value = mEquipment.getParam("command_2").getValue();
				break;
			case 3:
				value = mEquipment.getParam("command_3").getValue();
				break;
			case 4:
				value = mEquipment.getParam("command_4").getValue();
				break;
			case 5:
				value = mEquipment.getParam("command_5").getValue();
				break;
			case 6:
				value = mEquipment.getParam("command_6").getValue();
				break;
			case 7:
				value = mEquipment.getParam("command_7").getValue();
				break;
			case 8:
				value = mEquipment.getParam("command_8").getValue();
				break;
			case 9:
				value = mEquipment.getParam("command_9").getValue();
				break;
			case 10:
				value = mEquipment.getParam("command_standby").getValue();
				break;
			case 11:
				value = mEquipment.getParam("command_silent").getValue();
				break;
			// Leaves value null, so the button tagged 12 (equipment_tv_bit) sends nothing.
			case 12:
				
				break;
			case 13:
				value = mEquipment.getParam("command_look_back").getValue();
				break;
			case 14:
				value = mEquipment.getParam("command_volume_plus").getValue();
				break;
			case 15:
				value = mEquipment.getParam("command_channel_minus").getValue();
				break;
			case 16:
				value = mEquipment.getParam("command_ok").getValue();
				break;
			case 17:
				value = mEquipment.getParam("command_channel_plus").getValue();
				break;
			case 18:
				value = mEquipment.getParam("command_volume_minus").getValue();
				break;
			default:
				// Builds the key from the tag text, so tag 19 would look up "command_19".
				// onCreateView assigns no tag outside 0–18.
				value = mEquipment.getParam("command_" + numValue).getValue();
				break;
			}
			
			// A null value skips the send, which is always the case for tag 12.
			if (value != null) {
				// The code model goes in front of the command value, and the two are joined into
				// one string with no separator.
				codeModel = mEquipment.getParamValue("ext_code");
				control(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD,codeModel
						+value);
			}
			
		}
	};
	
	View.OnClickListener onOpenTV = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
			v.setSelected(true);
		}
	};
	
	View.OnClickListener onCloseTV = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			v.setSelected(true);
		}	
	};
	
	/**
	 * Sets the infrared command id, the given attribute, the equipment name, and the code_type and
	 * sub_type parameters on mAttr. It only fills the object; whoever calls settingStatus receives
	 * it.
	 */
	private void control(HA_ATTRID_E attr, String value) {
	      mAttr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);

	      mAttr.setValue(attr, value);
	      mAttr.setEqName(mEquipment.getName());
	      mAttr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE,
	        mEquipment.getParamValue("code_type"));
	      mAttr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, 
				mEquipment.getParamValue("sub_type"));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the returned view is attached by the fragment framework.
		View layout_view = inflater.inflate(R.layout.zyt_item_equipment_tv_page, container, false);
		
		// Tags here must match the switch cases. The open button gets 10 and so sends
		// command_standby, while volume_close gets 11 for command_silent.
		setButtonClick(layout_view,R.id.equipment_tv_open,10);
		setButtonClick(layout_view,R.id.equipment_tv_volume_close,11);
		
		setButtonClick(layout_view,R.id.equipment_tv_1,1);
		setButtonClick(layout_view,R.id.equipment_tv_2,2);
		setButtonClick(layout_view,R.id.equipment_tv_3,3);
		setButtonClick(layout_view,R.id.equipment_tv_4,4);
		setButtonClick(layout_view,R.id.equipment_tv_5,5);
		setButtonClick(layout_view,R.id.equipment_tv_6,6);
		setButtonClick(layout_view,R.id.equipment_tv_7,7);
		setButtonClick(layout_view,R.id.equipment_tv_8,8);
		setButtonClick(layout_view,R.id.equipment_tv_9,9);
		setButtonClick(layout_view,R.id.equipment_tv_bit,12);
		setButtonClick(layout_view,R.id.equipment_tv_0,0);
		
		setButtonClick(layout_view,R.id.equipment_tv_back,13);
		setButtonClick(layout_view,R.id.equipment_tv_up,14);
		setButtonClick(layout_view,R.id.equipment_tv_ok,16);
		setButtonClick(layout_view,R.id.equipment_tv_left,15);
		setButtonClick(layout_view,R.id.equipment_tv_right,17);
		setButtonClick(layout_view,R.id.equipment_tv_down,18);
		
		return layout_view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Because mAttr now is the equipment's control node, later control calls modify the object
		// that settingStatus returns.
		mAttr = mEquipment.getControlNodeXML();
	}
	
	 /**
	  * Every button shares the one touchUpForButton listener and differs only by its tag. The view
	  * found under resID must be a ZytCustomButton, or the cast throws.
	  */
	 private void setButtonClick(View layout_view,int resID,int value) {
		 ZytCustomButton button = (ZytCustomButton) layout_view.findViewById(resID);
			    button.setOnClickListener(touchUpForButton);
			    button.setTag(value);
			  
	 }
	
	 protected void createEquipmentEvent() {
		    // Marks this fragment for the customOnOff setting mode.
		    this.mShowType = AbstractEquipmentSettingFragment.SettingMode.customOnOff;
	 }
	
	@Override
	public ControlXML settingStatus() {
		return mAttr;
	}
	 @Override
	  public ControlXML settingCustomOnOffStatus(boolean onoff)
	  {
	    // Off writes the standby command and on writes command_on. Both branches set the command
	    // id, name, code_type and sub_type the same way control does.
	    if (!(onoff))
	    {
	      this.mAttr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
	      this.mAttr.setEqName(this.mEquipment.getName());
	      String codeModel = this.mEquipment.getParamValue("ext_code");
			this.mAttr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, codeModel
					+ this.mEquipment.getParam("command_standby").getValue());
	      
	      this.mAttr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, 
			    mEquipment.getParamValue("code_type"));
	      this.mAttr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, 
			    mEquipment.getParamValue("sub_type"));
	    }
	    else
	    {
	      this.mAttr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
	      this.mAttr.setEqName(this.mEquipment.getName());
	      String codeModel = this.mEquipment.getParamValue("ext_code");
			this.mAttr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, codeModel
					+ this.mEquipment.getParam("command_on").getValue());
	      this.mAttr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, 
			    mEquipment.getParamValue("code_type"));
	      this.mAttr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, 
			    mEquipment.getParamValue("sub_type"));
	    }

	    return this.mAttr;
	  }

	  /**
	   * Returns false only when attr is non-empty and its infrared command matches ext_code plus
	   * command_standby. An empty attr or any other command, such as ext_code plus command_on,
	   * counts as on.
	   */
	  public boolean settingCustomOnOffChecked(ControlXML attr)
	  {
	    if (!(attr.empty()))
	    {

	      // a standby command means the TV is off
	      String status_switch = attr.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD);
	      // The comparison ignores case, so the same code stored in a different letter case still
	      // counts as standby.
	      if (status_switch.equalsIgnoreCase(this.mEquipment.getParamValue("ext_code") + this.mEquipment.getParam("command_standby").getValue()))
	          return false;
	    }
	    return true;
	  }

    
}
