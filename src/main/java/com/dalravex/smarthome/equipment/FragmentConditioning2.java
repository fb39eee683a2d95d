/*
 * Drives an infrared air-conditioner panel. Each preset button looks up the command value stored
 * on the equipment under its own parameter key, shows a tip and passes the value to actionMessage.
 * actionMessage wraps the value in a request ProtocolMessage and hands it to the inherited action
 * method. Whether a press goes out as a study command or a plain infrared command depends on both
 * the inherited mIsStudy flag and isStudy, which onStart sets from the equipment's code_type.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.widget.ZytCustomButton;

public class FragmentConditioning2 extends AbstractEquipmentFragment {

	/**
	 * Holds the tip of the last pressed preset; it is written before the command is sent, so it
	 * reflects the press rather than a confirmed device state.
	 */
	TextView mConditionResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	ZytCustomButton zytStudy = null;
	ZytCustomButton zytEnd = null;
	/**
	 * Set to true by onStart when code_type maps to the custom infrared code attribute; nothing in
	 * this class sets it back to false.
	 */
	private boolean isStudy = false;
	LinearLayout mLayout_condition_study;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout_view = inflater.inflate(
				R.layout.zyt_item_equipment_conditioning2, container, false);
		// The study and end buttons get listeners here, but onStart hides both, together with the
		// study layout, every time the fragment starts.
		zytStudy =  (ZytCustomButton) layout_view.findViewById(R.id.equipment_condition_study);
		zytStudy.setOnClickListener(onStartClickListener);
		zytEnd =  (ZytCustomButton) layout_view.findViewById(R.id.equipment_condition_end);
		zytEnd.setOnClickListener(onEndClickListener);
		
		mConditionResult = (TextView) layout_view
				.findViewById(R.id.conditionResult);
		
		mLayout_condition_study = (LinearLayout) layout_view.findViewById(R.id.layout_condition_study);
		
		setButtonClick(layout_view, R.id.equipment_condition_poweroff,
				"command_off", "当前：关机");

		setButtonClick(layout_view, R.id.equipment_temp_cool_18,
				"command_cool_18", "当前：制冷18°");
		setButtonClick(layout_view, R.id.equipment_temp_cool_22,
				"command_cool_22", "当前：制冷22°");
		setButtonClick(layout_view, R.id.equipment_temp_cool_24,
				"command_cool_24", "当前：制冷24°");
		setButtonClick(layout_view, R.id.equipment_temp_cool_26,
				"command_cool_26", "当前：制冷26°");
		setButtonClick(layout_view, R.id.equipment_temp_cool_30,
				"command_cool_30", "当前：制冷30°");

		setButtonClick(layout_view, R.id.equipment_temp_heat_18,
				"command_heat_18", "当前：制热18°");
		setButtonClick(layout_view, R.id.equipment_temp_heat_22,
				"command_heat_22", "当前：制热22°");
		setButtonClick(layout_view, R.id.equipment_temp_heat_24,
				"command_heat_24", "当前：制热24°");
		setButtonClick(layout_view, R.id.equipment_temp_heat_26,
				"command_heat_26", "当前：制热26°");
		setButtonClick(layout_view, R.id.equipment_temp_heat_30,
				"command_heat_30", "当前：制热30°");

		return layout_view;
	}

	/**
	 * Binds one button so a press shows tips and sends the value stored under the key cmd; for
	 * example, the cool 22 button sends mEquipment.getParamValue("command_cool_22"), looked up at
	 * click time rather than when the view is built.
	 */
	private void setButtonClick(View view, int id, final String cmd,
			final String tips) {
		ZytCustomButton zytBtn = (ZytCustomButton) view.findViewById(id);
		zytBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mConditionResult.setText(tips);
				// If either flag is false, the same value goes out as an ordinary infrared
				// command.
				if(mIsStudy && isStudy){// 如果是学习及是学习模式
					actionMessage(
							HA_CMDID_E.HA_CMDID_DEV_STUDY,
							mEquipment.getParamValue(cmd));
				}else{
					actionMessage(
							HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD,
							mEquipment.getParamValue(cmd));
				}
			}
		});
	}


	@Override
	public void onStart(){
		super.onStart();
		
		String codeType = mEquipment.getParamValue("code_type");
		// An empty or missing code_type skips the lookup and leaves isStudy unchanged.
		if(!TextUtils.isEmpty(codeType)){
			HA_ATTR_E attr = zyt.str2ha_attr(codeType);
			if(attr == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM){
				isStudy = true;
			}
		}
		mLayout_condition_study.setVisibility(View.GONE);
		zytStudy.setVisibility(View.GONE);
		zytEnd.setVisibility(View.GONE);
		
	}
	
	/**
	 * Restores the button states and sends a restart command with value "01", the same request
	 * onDestroy sends when leaving in study mode.
	 */
	View.OnClickListener onEndClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ServiceUtil.sendMessageState(FragmentConditioning2.this.getActivity(), "info",
					getString(R.string.app_btn_study_end));
			// 修改按钮状态
			zytStudy.setEnabled(true);
			zytStudy.setAlpha(1f);
			zytEnd.setAlpha(0.5f);
			zytEnd.setEnabled(false);
			actionMessage(
					HA_CMDID_E.HA_CMDID_DEV_RESTART,"01");
		}
	};
	
	/**
	 * Only swaps which button is enabled and shows a notice; unlike the end listener, it sends no
	 * request.
	 */
	View.OnClickListener onStartClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ServiceUtil.sendMessageState(FragmentConditioning2.this.getActivity(), "info",
					getString(R.string.app_btn_study_start));
			zytStudy.setAlpha(0.5f);
			zytStudy.setEnabled(false);
			zytEnd.setEnabled(true);
			zytEnd.setAlpha(1f);
		}
	};
	
	/**
	 * For custom codes, the ext_code prefix is dropped and the device id is set to the subtype, or
	 * to "1" when that is empty. Otherwise the command is ext_code followed by cmd_val, so
	 * ext_code "A" with value "B" sends "AB", while a custom code sends just "B".
	 */
	private void actionMessage(HA_CMDID_E cmd, String cmd_val) {
		
		String codeModel = mEquipment.getParamValue("ext_code");
		// 先创建消息对象
		ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(cmd);
		// 设置设备名称
		attributeMap.setEqName(mEquipment.getName());

		// 判断学习状态是否可用
		String codeType = mEquipment.getParamValue("code_type");
		HA_ATTR_E e_status = zyt.str2ha_attr(codeType);
		if (e_status == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM) {
			// 学习状态进入学习操作模式
			String subtype = mEquipment.getSubType();
			if(TextUtils.isEmpty(mEquipment.getSubType())){
				subtype = "1";
			}
			codeModel = "";
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, subtype);
		}

		attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, codeModel + cmd_val);// 命令
		attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE,
				mEquipment.getParamValue("code_type"));// 编码类型
		attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE,
				mEquipment.getParamValue("sub_type"));// 接收模块类型
		action(pm);			
	}
	
	
	
	@Override
	public void onDestroy() {
		// Leaving in study mode sends the same restart as the end button, before the base class
		// runs its own teardown.
		if(mIsStudy && isStudy){
			actionMessage(
					HA_CMDID_E.HA_CMDID_DEV_RESTART,"01");
		}
		super.onDestroy();
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		// A null or empty reply is ignored; any other reply only shows a success notice, because
		// this panel reads no state back.
		if (pm != null && !pm.empty()) {
			ServiceUtil.sendMessageState(this.getActivity(), "app_message_ok");
		}
	}

	@Override
	protected void createEquipmentEvent() {
		// 红外设备,不需要刷新
		mIsDefaultReader = false;
		mListMode = ListMode.modalView;
	}

}
