package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.widget.ThermometerView;

/**
 * Shows current temperature and humidity from the last reply.
 */
public class FragmentTHumidity extends AbstractEquipmentFragment{
	
	ThermometerView mThermometerView = null;
	ThermometerView mHumidityView;
	private ControlXML mAttr = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads automatically only when the list mode is nextPage.
		if(mListMode == ListMode.nextPage)
		{
			autoReader();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// 自定义布局
		View view_layout = inflater.inflate(R.layout.zyt_item_equipment_thumidity, container, false);
		mThermometerView = (ThermometerView)view_layout.findViewById(R.id.thermometer);
		mHumidityView = (ThermometerView)view_layout.findViewById(R.id.humidity);
		initUI();
		return view_layout;
	}
	
	/**
	 * Called from both onCreateView and UpdateUI. A reply that arrives before the view exists is
	 * kept in mAttr and drawn once the views are created. A missing or empty value is skipped;
	 * any other value must parse as a number, otherwise Double.parseDouble throws.
	 */
	private void initUI()
	{
		if(mAttr != null && mThermometerView != null)
		{
			String temp = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_CUR_TEMP);
			if(temp != null && !temp.isEmpty())
			{
				mThermometerView.setDynamicValue(Double.parseDouble(temp));
			}
			String humidity = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_HUMIDITY);
			if(humidity != null && !humidity.isEmpty())
			{
				mHumidityView.setDynamicValue(Double.parseDouble(humidity));
			}
		}
	}

	@Override
	public void UpdateUI(ProtocolMessage pm)
	{
		// A null reply is ignored, and the last values stay on screen.
		if(pm != null)
		{
			mAttr = pm.getAttr();
			initUI();
		}
	}

	@Override
	protected void createEquipmentEvent() {

		mListMode = ListMode.modalView;
	}

}
