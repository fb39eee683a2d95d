package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.widget.ZytCustomButton;

/**
 * Infrared TV remote. Each key sends the equipment's "command_*" code for it (ext_code + value, as
 * FragmentTVSetting records it); a key whose command the equipment lacks stays inert.
 */
public class FragmentTV extends AbstractEquipmentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout_view = inflater.inflate(R.layout.zyt_item_equipment_tv_page, container, false);

		setButtonClick(layout_view, R.id.equipment_tv_open, "command_standby");
		setButtonClick(layout_view, R.id.equipment_tv_volume_close, "command_silent");
		setButtonClick(layout_view, R.id.equipment_tv_0, "command_0");
		setButtonClick(layout_view, R.id.equipment_tv_1, "command_1");
		setButtonClick(layout_view, R.id.equipment_tv_2, "command_2");
		setButtonClick(layout_view, R.id.equipment_tv_3, "command_3");
		setButtonClick(layout_view, R.id.equipment_tv_4, "command_4");
		setButtonClick(layout_view, R.id.equipment_tv_5, "command_5");
		setButtonClick(layout_view, R.id.equipment_tv_6, "command_6");
		setButtonClick(layout_view, R.id.equipment_tv_7, "command_7");
		setButtonClick(layout_view, R.id.equipment_tv_8, "command_8");
		setButtonClick(layout_view, R.id.equipment_tv_9, "command_9");
		setButtonClick(layout_view, R.id.equipment_tv_bit, "command_bit");
		// the arrow keys change volume (up, down) and channel (left, right)
		setButtonClick(layout_view, R.id.equipment_tv_back, "command_look_back");
		setButtonClick(layout_view, R.id.equipment_tv_up, "command_volume_plus");
		setButtonClick(layout_view, R.id.equipment_tv_down, "command_volume_minus");
		setButtonClick(layout_view, R.id.equipment_tv_left, "command_channel_minus");
		setButtonClick(layout_view, R.id.equipment_tv_right, "command_channel_plus");
		setButtonClick(layout_view, R.id.equipment_tv_ok, "command_ok");
		return layout_view;
	}

	private void setButtonClick(View view, int id, final String command) {
		ZytCustomButton button = (ZytCustomButton) view.findViewById(id);
		if (mEquipment.containParam(command)) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendCommand(mEquipment.getParamValue(command));
				}
			});
		} else {
			button.setEnabled(false);
			button.setAlpha(0.5f);
		}
	}

	private void sendCommand(String value) {
		ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
		attributeMap.setEqName(mEquipment.getName());
		attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, mEquipment.getParamValue("ext_code") + value);
		attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, mEquipment.getParamValue("code_type"));
		attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, mEquipment.getParamValue("sub_type"));
		action(pm);
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		if (pm != null && !pm.empty()) {
			ServiceUtil.sendMessageState(getActivity(), "app_message_ok");
		}
	}

	@Override
	protected void createEquipmentEvent() {
		// infrared: nothing to read back
		mIsDefaultReader = false;
		mListMode = ListMode.modalView;
	}
}
