/*
 * Shows and controls a humidifier-type device. UpdateUI stores the attribute map from an incoming
 * ProtocolMessage, and initUI turns its standby, sleep, mode and fan-speed values into four status
 * lines. Each button click builds a request in actionCMD and passes it to action. The buttons are
 * disabled when the view is created and on every click, and only initUI turns them back on, so
 * each press locks the controls until the next update arrives. reShowView calls reader(false) only
 * in the modal-view mode that createEquipmentEvent sets.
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

public class FragmentHumidifier extends AbstractEquipmentFragment implements
		 View.OnClickListener {

	/**
	 * Last attribute map received through UpdateUI. It stays null until the first non-null
	 * message, and a later null message keeps the previous map.
	 */
	private ControlXML mAttr = null;

	private View mOpenBtn;
	private View mStandbyBtn;

	private View mSleepBtn;
	private View mRunBtn;
	
	private View mPurgeBtn;
	private View mHumidifyBtn;
	private View mPurgeAndHumidifyBtn;
	
	private View mLowBtn;
	private View mMiddleBtn;
	private View mHightBtn;

	private View twoLayout;

	private TextView hintTextV;
	private TextView hintTextV2;
	private TextView hintTextV3;
	private TextView hintTextV4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.zyt_item_equipment_humidifier, container, false);

		twoLayout = view.findViewById(R.id.twoLayout);		
		twoLayout.setVisibility(View.VISIBLE);

		mOpenBtn = view.findViewById(R.id.openBtn);
		mStandbyBtn=view.findViewById(R.id.standbyBtn);
		mSleepBtn=view.findViewById(R.id.sleepBtn);
		mRunBtn=view.findViewById(R.id.runBtn);

		mPurgeBtn=view.findViewById(R.id.purgeBtn);
		mHumidifyBtn=view.findViewById(R.id.humidifyBtn);
		mPurgeAndHumidifyBtn=view.findViewById(R.id.purgeAndHumidifyBtn);
		
		mLowBtn=view.findViewById(R.id.lowBtn);
		mMiddleBtn=view.findViewById(R.id.middleBtn);
		mHightBtn=view.findViewById(R.id.hightBtn);
		
		hintTextV = (TextView) view.findViewById(R.id.hintTextV);
		hintTextV2 = (TextView) view.findViewById(R.id.hintTextV2);
		hintTextV3 = (TextView) view.findViewById(R.id.hintTextV3);
		hintTextV4 = (TextView) view.findViewById(R.id.hintTextV4);
		
		hintTextV2.setVisibility(View.VISIBLE);
		
		mStandbyBtn.setOnClickListener(this);
		mOpenBtn.setOnClickListener(this);
		mSleepBtn.setOnClickListener(this);
		mRunBtn.setOnClickListener(this);
		mPurgeBtn.setOnClickListener(this);
		mHumidifyBtn.setOnClickListener(this);
		mPurgeAndHumidifyBtn.setOnClickListener(this);
		mLowBtn.setOnClickListener(this);
		mMiddleBtn.setOnClickListener(this);
		mHightBtn.setOnClickListener(this);
		
		// The controls start locked and are first enabled by initUI, so no command can be sent
		// before UpdateUI has run at least once.
		setBtnClickable(false);
		
		return view;
	}
	
	/**
	 * Switches all ten control buttons together. Passing false stops further onClick calls while a
	 * command is outstanding.
	 */
	private void setBtnClickable(boolean isClickable){		
		mStandbyBtn.setClickable(isClickable);		
		mOpenBtn.setClickable(isClickable);
		mSleepBtn.setClickable(isClickable);
		mRunBtn.setClickable(isClickable);
		mPurgeBtn.setClickable(isClickable);
		mHumidifyBtn.setClickable(isClickable);
		mPurgeAndHumidifyBtn.setClickable(isClickable);
		mLowBtn.setClickable(isClickable);
		mMiddleBtn.setClickable(isClickable);
		mHightBtn.setClickable(isClickable);
	}
	
	@Override
	protected void createEquipmentEvent() {
		mIsDefaultReader = false;
		mListMode = ListMode.modalView;

	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		// A null message keeps the old attributes but still runs initUI, which re-enables the
		// buttons, so a null update after a click also unlocks the controls.
		if (pm != null){
			mAttr = pm.getAttr();
		}
		initUI();
	}

	private void initUI() {
    	// The mStandbyBtn check covers UpdateUI arriving before onCreateView. In that case nothing
    	// is drawn, and because onCreateView does not call initUI, the stored values appear only
    	// on the next UpdateUI.
    	if ((mAttr != null) && (mStandbyBtn!=null)) {
    		String onoff = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_STANDBY);
    		HA_ATTR_E e_status = zyt.str2ha_attr(onoff);
    		// Sleep, mode and fan speed are refreshed only while the standby attribute reads ON. A
    		// value that matches none of the branches leaves its line with the previous text. If
    		// the standby value is neither ON nor OFF, all four lines keep their old text, but the
    		// buttons are still enabled.
    		if(e_status == HA_ATTR_E.HA_ATTR_ON){
    			hintTextV.setText("开机状态:开机");
    			
    			String sleep = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_SLEEP_MODE);
    			HA_ATTR_E sleep_status = zyt.str2ha_attr(sleep);
    			if(sleep_status == HA_ATTR_E.HA_ATTR_ON)
    				hintTextV2.setText("睡眠状态:睡眠");
    			else if(sleep_status == HA_ATTR_E.HA_ATTR_OFF)
    				hintTextV2.setText("睡眠状态:运行");
    			
    			String purge_humidify = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_HUMIDIFIER_MODE);
    			HA_ATTR_E purge_humidify_status = zyt.str2ha_attr(purge_humidify);
    			if(purge_humidify_status == HA_ATTR_E.HA_ATTR_PURGE)
    				hintTextV3.setText("工作模式:净化");
    			else if(purge_humidify_status == HA_ATTR_E.HA_ATTR_HUMIDIFY)
    				hintTextV3.setText("工作模式:加湿");
    			else if(purge_humidify_status == HA_ATTR_E.HA_ATTR_PURGE_HUMIDIFY)
    				hintTextV3.setText("工作模式:净化加湿");
    			
    			String speed = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED);
    			HA_ATTR_E speed_status = zyt.str2ha_attr(speed);
    			if(speed_status == HA_ATTR_E.HA_ATTR_LOW)
    				hintTextV4.setText("风速:低");
    			else if(speed_status == HA_ATTR_E.HA_ATTR_MIDDLE)
    				hintTextV4.setText("风速:中");
    			else if(speed_status == HA_ATTR_E.HA_ATTR_HIGHT)
    				hintTextV4.setText("风速:高");
    		}else if(e_status == HA_ATTR_E.HA_ATTR_OFF){
    			// In standby the other three lines are reset to "none" rather than keeping their
    			// last running values.
    			hintTextV.setText("开机状态:待机");
    			hintTextV2.setText("睡眠状态:无");
    			hintTextV3.setText("工作模式:无");
    			hintTextV4.setText("风速:无");
    		}
    		
    		setBtnClickable(true);
    	}else if(mStandbyBtn!=null){
    		setBtnClickable(true);
    		
			hintTextV.setText("开机状态:");
			hintTextV2.setText("睡眠状态:");
			hintTextV3.setText("工作模式:");
			hintTextV4.setText("风速:");
    	}
	}
	
	@Override
    public void reShowView() {
    	// Only modal-view mode re-reads the device when the view is shown again; other modes leave
    	// the display as it was.
    	if (mListMode == ListMode.modalView) {
            reader(false);
        }
    }

	@Override
	public void onClick(View v) {		
		// The lock happens before the id is matched, so a click whose id matches no branch also
		// leaves the controls locked until the next UpdateUI.
		setBtnClickable(false);
		if(v.getId() == R.id.standbyBtn){
			// standbyBtn sends OFF and openBtn sends ON on HA_ATTRID_STANDBY. This is the same
			// attribute initUI reads for the power line.
			actionCMD(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,HA_ATTRID_E.HA_ATTRID_STANDBY,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
		}else if(v.getId() == R.id.openBtn){
			actionCMD(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,HA_ATTRID_E.HA_ATTRID_STANDBY,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
		}else if(v.getId() == R.id.sleepBtn){
			// Each pair or group of buttons shares one command id and one attribute and differs
			// only in the value. For example, runBtn sends HA_CMDID_DEV_HUMIDIFIER_SLEEP_MODE with
			// SLEEP_MODE set to OFF.
			actionCMD(HA_CMDID_E.HA_CMDID_DEV_HUMIDIFIER_SLEEP_MODE,HA_ATTRID_E.HA_ATTRID_SLEEP_MODE,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
		}else if(v.getId() == R.id.runBtn){
			actionCMD(HA_CMDID_E.HA_CMDID_DEV_HUMIDIFIER_SLEEP_MODE,HA_ATTRID_E.HA_ATTRID_SLEEP_MODE,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
		}else if(v.getId() == R.id.purgeBtn){
			actionCMD(HA_CMDID_E.HA_CMDID_DEV_HUMIDIFIER_MODE,HA_ATTRID_E.HA_ATTRID_HUMIDIFIER_MODE,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_PURGE));
		}else if(v.getId() == R.id.humidifyBtn){
			actionCMD(HA_CMDID_E.HA_CMDID_DEV_HUMIDIFIER_MODE,HA_ATTRID_E.HA_ATTRID_HUMIDIFIER_MODE,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HUMIDIFY));
		}else if(v.getId() == R.id.purgeAndHumidifyBtn){
			actionCMD(HA_CMDID_E.HA_CMDID_DEV_HUMIDIFIER_MODE,HA_ATTRID_E.HA_ATTRID_HUMIDIFIER_MODE,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_PURGE_HUMIDIFY));
		}else if(v.getId() == R.id.lowBtn){
			actionCMD(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED,HA_ATTRID_E.HA_ATTRID_FAN_SPEED,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
		}else if(v.getId() == R.id.middleBtn){
			actionCMD(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED,HA_ATTRID_E.HA_ATTRID_FAN_SPEED,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
		}else if(v.getId() == R.id.hightBtn){
			actionCMD(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED,HA_ATTRID_E.HA_ATTRID_FAN_SPEED,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
		}
	}

	/**
	 * Builds a new request message on each call. It sets the command id, the equipment name and
	 * the one attribute being changed, and then every request also carries four stored equipment
	 * parameters.
	 */
	private void actionCMD(HA_CMDID_E cmdid,HA_ATTRID_E attr,String value) {
		ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();
        
        attributeMap.setCmdId(cmdid);
        attributeMap.setEqName(mEquipment.getName());
        attributeMap.setValue(attr, value);
        
        // A missing parameter is sent as an empty string rather than left out. For example, with
        // no "change_water" parameter, HA_ATTRID_CHANGE_WATER is set to "".
        String change_water=mEquipment.getParamValue("change_water");
        if(change_water==null)
        	change_water="";
        attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_CHANGE_WATER, change_water);
        
        String hysteresis=mEquipment.getParamValue("hysteresis");
        if(hysteresis==null)
        	hysteresis="";
        attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_HYSTERESIS, hysteresis);
        
        // The parameter key "humidfy" feeds HA_ATTRID_HUMIDITY, and "running_time" feeds
        // HA_ATTRID_TIMERANGE, so these keys must match the stored parameter names exactly.
        String humidfy=mEquipment.getParamValue("humidfy");
        if(humidfy==null)
        	humidfy="";
        attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_HUMIDITY, humidfy);
        
        String running_time=mEquipment.getParamValue("running_time");
        if(running_time==null)
        	running_time="";
        attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_TIMERANGE, running_time);
        
        // Sent through the base class action. The buttons stay disabled until a later UpdateUI
        // calls initUI.
        action(pm);
	}
}
