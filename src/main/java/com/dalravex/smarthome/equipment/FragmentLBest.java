/*
 * Shows a device's light and disinfect state in two text views, and turns taps on seven buttons
 * into request messages sent through the base class's action. UpdateUI stores the latest attribute
 * set in mAttr and redraws from it. The light and disinfect buttons toggle against the last
 * reported state, while the other buttons send fixed values. Every tap disables all buttons;
 * initUI, run from UpdateUI once the views exist, enables them again.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;

public class FragmentLBest extends AbstractEquipmentFragment implements View.OnClickListener {
	
	private TextView hintTextV;
	private TextView hintTextV2;
	
	private View mLightBtn;
	private View mDisinfectBtn;
	private View mDryingBtn;
	private View mStovingBtn;
	private View mRiseBtn;
	private View mDeclineBtn;
	private View mStopBtn;
	
	
	/**
	 * Last attribute set received; a null message leaves it unchanged, so the display keeps the
	 * previous values.
	 */
	private ControlXML mAttr = null;
	/**
	 * Changed only when the device reports exactly ON or OFF; any other value keeps the old flag,
	 * and onClick reads it to pick the opposite command.
	 */
	private boolean mLightStatus = false;
	private boolean mDisinfectStatus = false;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.zyt_item_equipment_lbest,container,false);	
		
		hintTextV = (TextView) view.findViewById(R.id.hintTextV);
		hintTextV2 = (TextView) view.findViewById(R.id.hintTextV2);		
		
		mLightBtn = view.findViewById(R.id.lightBtn);
		mDisinfectBtn = view.findViewById(R.id.disinfectBtn);
		mDryingBtn = view.findViewById(R.id.dryingBtn);
		mStovingBtn = view.findViewById(R.id.stovingBtn);
		mRiseBtn = view.findViewById(R.id.riseBtn);
		mDeclineBtn = view.findViewById(R.id.declineBtn);
		mStopBtn = view.findViewById(R.id.stopBtn);
		
		
		mLightBtn.setOnClickListener(this);
		mDisinfectBtn.setOnClickListener(this);
		mDryingBtn.setOnClickListener(this);
		mStovingBtn.setOnClickListener(this);
		mRiseBtn.setOnClickListener(this);
		mStopBtn.setOnClickListener(this);
		mDeclineBtn.setOnClickListener(this);
		
		// Buttons stay disabled until the first UpdateUI arrives after the view is created.
		setBtnClickable(false);
		return view;
	}
	
	
	/**
	 * Does nothing while the base class's mIsTaskRun is set; otherwise builds a request carrying
	 * this equipment's name, one command and one attribute value.
	 */
	private void actionTask(HA_CMDID_E cmdid,HA_ATTRID_E attr,String value){
		if(!mIsTaskRun){
		ProtocolMessage pm= new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap= pm.getAttrEditable();
		attributeMap.setCmdId(cmdid);
		attributeMap.setEqName(mEquipment.getName());
		attributeMap.setValue(attr, value);
		action(pm);	
		}
	}
	
	
	/**
	 * Passing null redraws from the stored attributes instead of clearing them.
	 */
	public void UpdateUI(ProtocolMessage pm) {
		if(pm!=null){
			mAttr=pm.getAttr();
		}
		initUI();
	}
	
	/**
	 * Requires the views to exist; if the fragment has no view yet, nothing changes, not even the
	 * button state.
	 */
	private void initUI(){
		if(mAttr!=null&&hintTextV!=null){
			String onoff = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_LIGHT);
			HA_ATTR_E e_status = zyt.str2ha_attr(onoff);
			if(e_status == HA_ATTR_E.HA_ATTR_ON){
				hintTextV.setText("照明状态:开");
				mLightStatus = true;
			}else if(e_status == HA_ATTR_E.HA_ATTR_OFF){
				hintTextV.setText("照明状态:关");
				mLightStatus = false;
			}
			String disinfect = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_DISINFECT);
			HA_ATTR_E disinfect_status = zyt.str2ha_attr(disinfect);
			if(disinfect_status == HA_ATTR_E.HA_ATTR_ON){
				hintTextV2.setText("消毒功能:开");
				mDisinfectStatus = true;
			}else if(disinfect_status == HA_ATTR_E.HA_ATTR_OFF){
				hintTextV2.setText("消毒功能:关");
				mDisinfectStatus = false;
			}
			setBtnClickable(true);
		}else if (hintTextV!=null){
			hintTextV.setText("照明状态:");
			hintTextV2.setText("消毒功能:");
			setBtnClickable(true);
			mDisinfectStatus = false;
			mLightStatus = false;
		}
	}

	/**
	 * Covers all seven buttons, including decline and stop.
	 */
	private void setBtnClickable(boolean isClickable) {
		mLightBtn.setClickable(isClickable);
		mDisinfectBtn.setClickable(isClickable);
		mDryingBtn.setClickable(isClickable);
		mStovingBtn.setClickable(isClickable);
		mRiseBtn.setClickable(isClickable);
		mDeclineBtn.setClickable(isClickable);
		mStopBtn.setClickable(isClickable);
	}
	
	@Override
	public void reShowView() {
		// Re-reads the device only in modal mode; createEquipmentEvent always sets that mode here.
		if(mListMode==ListMode.modalView)
		reader(false);
	}
	

	@Override
	protected void createEquipmentEvent() {
		mIsDefaultReader=false;
		mListMode=ListMode.modalView;
	}
	
	@Override
	public void onClick(View v) {
		// Disabled before sending so repeated taps are ignored until the next update re-enables
		// them.
		setBtnClickable(false);
		int id = v.getId();
		if(id == R.id.lightBtn){//照明
			// Example: if the last report said the light was ON, this tap sends OFF.
			if(mLightStatus){
				actionTask(HA_CMDID_E.HA_CMDID_DEV_LIGHT,HA_ATTRID_E.HA_ATTRID_LIGHT,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
			}else{
				actionTask(HA_CMDID_E.HA_CMDID_DEV_LIGHT,HA_ATTRID_E.HA_ATTRID_LIGHT,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
			}
	    }else{//箱体升降以及纱网位置控制
			// Rise, decline and stop share the ON_OFF command and differ only in the value: ON,
			// OFF or STOP.
			if (id == R.id.riseBtn) {//纱网收
				actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
			} else if (id == R.id.declineBtn) {//纱网放
				actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
			} else if (id == R.id.stopBtn) {//停
				actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP));
			} else if (id == R.id.stovingBtn) {//烘干
				actionTask(HA_CMDID_E.HA_CMDID_DEV_STOVING, HA_ATTRID_E.HA_ATTRID_STOVING,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
			} else if (id == R.id.disinfectBtn) {//消毒
				if(mDisinfectStatus){
					actionTask(HA_CMDID_E.HA_CMDID_DEV_DISINFECT, HA_ATTRID_E.HA_ATTRID_DISINFECT,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
				}else{
					actionTask(HA_CMDID_E.HA_CMDID_DEV_DISINFECT, HA_ATTRID_E.HA_ATTRID_DISINFECT,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
				}				
			} else if (id == R.id.dryingBtn) {//通风
				actionTask(HA_CMDID_E.HA_CMDID_DEV_VENTING, HA_ATTRID_E.HA_ATTRID_VENTING,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
			}
		}
	}

}
