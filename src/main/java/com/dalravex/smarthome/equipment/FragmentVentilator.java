/*
 * A fan control panel with off, low, middle and high buttons. It shows run state and speed level
 * in two text lines and a short on/off text in the inherited mLabel2. The buttons start
 * unclickable. A click disables all four and sends one request, and they become clickable again
 * only when initUI next runs from UpdateUI. createEquipmentEvent sets modal mode with
 * mIsDefaultReader, and reShowView calls reader(false) only in that mode.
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

public class FragmentVentilator extends AbstractEquipmentFragment implements View.OnClickListener
{	
		private View mCloseBtn;
		private View mLowBtn;
		private View mMiddleBtn;
		private View mHightBtn;
		
		private TextView hintTextV;
		private TextView hintTextV2;
		
		private ControlXML mAttr = null;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.zyt_item_equipment_ventilator, container, false);
			
			mCloseBtn = view.findViewById(R.id.closeBtn);
			mLowBtn = view.findViewById(R.id.lowBtn);
			mMiddleBtn = view.findViewById(R.id.middleBtn);
			mHightBtn = view.findViewById(R.id.hightBtn);
			
			mCloseBtn.setOnClickListener(this);
			mLowBtn.setOnClickListener(this);
			mMiddleBtn.setOnClickListener(this);
			mHightBtn.setOnClickListener(this);
			
			hintTextV = (TextView) view.findViewById(R.id.hintTextV);
			hintTextV2 = (TextView) view.findViewById(R.id.hintTextV2);
			
			// Clicks stay disabled until UpdateUI first runs, since initUI re-enables them
			// whenever the views exist.
			setBtnClickable(false);
			
			return view;
		}
		
		
		private void setBtnClickable(boolean isClickable)
		{
			mCloseBtn.setClickable(isClickable);
			mLowBtn.setClickable(isClickable);
			mMiddleBtn.setClickable(isClickable);
			mHightBtn.setClickable(isClickable);
			
		}
		
		/**
		 * Builds a request with the command id, equipment name and one attribute value. It is
		 * skipped while mIsTaskRun is true, and then the buttons disabled by onClick stay disabled
		 * until the next UpdateUI.
		 */
		private void actionTask(HA_CMDID_E cmdid,HA_ATTRID_E attr,String value)
		{
			if (mIsTaskRun == false)
			{
				ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
				ControlXML attributeMap = pm.getAttrEditable();
				attributeMap.setCmdId(cmdid);
				attributeMap.setEqName(mEquipment.getName());
				
				attributeMap.setValue(attr, value);
				
				action(pm);
			}
		}
		
		private void initUI()
		{
			if(mAttr != null && hintTextV != null)
			{
				String onOff = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
				// Any present on/off value takes this branch, even one that is not OFF. In that
				// case neither hint line is rewritten, and both keep their earlier text.
				if (onOff != null && !onOff.isEmpty()) {
					HA_ATTR_E onOff_status = zyt.str2ha_attr(onOff);
					if(onOff_status == HA_ATTR_E.HA_ATTR_OFF)
					{
						hintTextV.setText("运行状态:关");
						hintTextV2.setText("档位状态:无");
					}
					// This is set for any present on/off value; the check further down overwrites
					// it with "开" unless the status is OFF.
					if(mLabel2 != null)
					{
						mLabel2.setText("关");
					}
				}else {
					// Speed is read only when no on/off value is present. A speed string matching
					// none of the three levels leaves hintTextV2 unchanged.
					String level = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED);
					if (level != null && !level.isEmpty()) {
						hintTextV.setText("运行状态:开");
						HA_ATTR_E level_status = zyt.str2ha_attr(level);
						if(level_status == HA_ATTR_E.HA_ATTR_LOW)
						{
							hintTextV2.setText("档位状态:低档");
						}else if (level_status == HA_ATTR_E.HA_ATTR_MIDDLE)
						{
							hintTextV2.setText("档位状态:中档");
						}else if (level_status == HA_ATTR_E.HA_ATTR_HIGHT)
						{
							hintTextV2.setText("档位状态:高档");
						}
					}else {
						hintTextV.setText("运行状态:");
						hintTextV2.setText("档位状态:");
					}
					
				}
				
				// As a result, mLabel2 reads "关" only when the status is OFF, and "开" otherwise,
				// including when the on/off value is missing.
				if(mLabel2 != null && !(onOff != null && !onOff.isEmpty()
						&& zyt.str2ha_attr(onOff) == HA_ATTR_E.HA_ATTR_OFF))
				{
					mLabel2.setText("开");
				}
				
				setBtnClickable(true);
			}else {
				
				// A non-null mCloseBtn means the view exists. With no data yet, the buttons are
				// still re-enabled and the hints show bare labels.
				if (mCloseBtn != null) {
					setBtnClickable(true);
					hintTextV.setText("运行状态:");
					hintTextV2.setText("档位状态:");
				}
			}
		}
		
		

		@Override
		public void UpdateUI(ProtocolMessage pm) {
			// An empty message keeps the previous map, but initUI still runs and re-enables the
			// buttons.
			if(pm != null && !pm.empty())
			{
				mAttr = pm.getAttr();
			}
			
			initUI();
		}
		
		
		
		@Override
		public void reShowView() {
			if(mListMode == ListMode.modalView)
			{
				reader(false);
			}
		}
		
		@Override
		protected void createEquipmentEvent() {
			mIsDefaultReader = true;
			mListMode = ListMode.modalView;
		}
		
		@Override
		public void onClick(View v) {
			// All four buttons are disabled before sending, so further taps are ignored until the
			// next initUI.
			setBtnClickable(false);
			if(v.getId() == R.id.closeBtn)
			{		
				actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
					
			}else if(v.getId() == R.id.lowBtn)
			{
				actionTask(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
			}else if(v.getId() == R.id.middleBtn)
			{
				actionTask(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
			}else if(v.getId() == R.id.hightBtn)
			{
				actionTask(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
			}
		}

	
}
