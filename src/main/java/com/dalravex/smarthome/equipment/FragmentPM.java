/*
 * Shows PM2.5, temperature and humidity from the last attribute set passed to UpdateUI. Each value
 * is written only when present, and the temperature block stays hidden until a temperature is
 * reported. reShowView re-reads the device in modal mode.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.ext.R;

/******************************************************
 * PM2.5 显示控件
 *
 */
public class FragmentPM extends AbstractEquipmentFragment {
	
	private TextView mTextVPM;
	private TextView mTextVTemperature;
	private TextView mTextVHumidity;
	private View mTemperatureLayout;
	private ControlXML mAttr = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.zyt_item_equipment_pm,container,false);		
		mTextVPM = (TextView) view.findViewById(R.id.textVPM);
		mTextVTemperature = (TextView) view.findViewById(R.id.textVTemperature);
		mTextVHumidity = (TextView) view.findViewById(R.id.textVHumidity);
		mTemperatureLayout = view.findViewById(R.id.temperatureLayout);
		// Hidden until initUI finds a temperature value.
		mTemperatureLayout.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	protected void createEquipmentEvent() {
		mIsDefaultReader=false;
		mListMode=ListMode.modalView;
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		if(pm!=null){
			// A null message keeps the previous attributes and only redraws.
			mAttr=pm.getAttr();
		}
		initUI();
	}
	
	private void initUI(){
		// A missing attribute leaves its text view showing the previous value.
		if(mAttr!=null&&mTextVPM!=null){
			String temp = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_CUR_TEMP);
			if(temp!=null){
				mTextVTemperature.setText(temp);
				mTemperatureLayout.setVisibility(View.VISIBLE);
			}
			String humidity = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_HUMIDITY);
			if(humidity!=null){
				mTextVHumidity.setText(humidity);
			}
			String pm25 = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_PM25);
			if(pm25!=null){
				mTextVPM.setText(pm25);
			}
		}else if (mTemperatureLayout!=null){
			mTemperatureLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void reShowView() {
		// Triggers a fresh read only in modal mode, the mode set by createEquipmentEvent.
		if(mListMode==ListMode.modalView)
		reader(false);
	}

}
