/*
 * Shows a humidity reading on a ThermometerView. Reading starts in onCreate through autoReader.
 * Each non-null update stores its attributes and calls initUI, which onCreateView also calls, so
 * whichever of view creation and first update comes second draws the value. createEquipmentEvent
 * selects nextPage list mode.
 */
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

public class FragmentHumiditySensor extends AbstractEquipmentFragment {

	private ThermometerView mHumidityView = null;

	private ControlXML mAttr = null;

	Thread readerSensor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		autoReader();

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout_view = inflater.inflate(R.layout.zyt_item_equipment_humidity, container,
				false);
		mHumidityView = (ThermometerView) layout_view.findViewById(R.id.zyt_humidity);

		initUI();
		
		return layout_view;
	}

	private void initUI() {
		// Works for both orders of view creation and update. A missing or empty humidity attribute
		// is skipped; any other value must parse as a double.
		if ((mHumidityView != null) && (mAttr != null)) {
			String humidity = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_HUMIDITY);
			if ((humidity != null) && !humidity.isEmpty()) {
				// For example, "45.5" sets the gauge to 45.5, while a value carrying a unit such
				// as "45%" throws NumberFormatException out of UpdateUI.
				mHumidityView.setDynamicValue(Double.parseDouble(humidity));
			}
		}
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		// A null message is ignored, and the gauge keeps its last reading.
		if (pm != null){
			mAttr = pm.getAttr();
			initUI();
		}
	}

	@Override
	protected void createEquipmentEvent() {
		mListMode = ListMode.nextPage;

	}

}
