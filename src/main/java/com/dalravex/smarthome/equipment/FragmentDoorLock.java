/*
 * Controls a door lock behind a password screen. The lock controls stay hidden until the MD5 of
 * the keypad input matches the stored security value, after which the lock state is read. The open
 * and close buttons send an on/off request through the inherited action method, and the refresh
 * button reads the state again. Each reply passes through UpdateUI, which keeps its attributes in
 * mAttr, and initUI then redraws the labels and button images from them.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.client.NkManager;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ContextDependentUtils;
import com.dalravex.assistance.utils.ServiceUtil;

/**
 * 门锁
 * 
 */
public class FragmentDoorLock extends AbstractEquipmentFragment {
	/**
	 * True only while UpdateUI redraws the view; the button listener ignores presses during that
	 * window.
	 */
	private boolean noevent = false;
	private ImageButton mOpenDoorLockBtn;
	private ImageButton mCloseDoorLockBtn;
	private ImageButton mRefreshDoorLockBtn;
	private TextView mBatteryStatusView;
	private TextView mDoorLockStatusView;
	private TextView label;
	/**
	 * Last attribute set received; it is null until the first reply and is kept when a null
	 * message arrives.
	 */
	private ControlXML mAttr = null;
	private LinearLayout doorlockPasswordContent;
	private LinearLayout doorlockContent;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout_view = inflater.inflate(
				R.layout.zyt_item_equipment_doorlock, container, false);
		label = (TextView)  layout_view.findViewById(R.id.lable);
		label.setText("输入密码");
		
		doorlockPasswordContent = (LinearLayout)  layout_view.findViewById(R.id.doorlockPassword);
		doorlockContent = (LinearLayout)  layout_view.findViewById(R.id.doorlockContent);
		// The fragment starts on the password pad with the lock controls hidden; the keypad
		// callback swaps the two on a match.
		doorlockPasswordContent.setVisibility(View.VISIBLE);
		doorlockContent.setVisibility(View.GONE);
		
		mOpenDoorLockBtn = (ImageButton) layout_view.findViewById(R.id.openBtn);
		mCloseDoorLockBtn = (ImageButton) layout_view
				.findViewById(R.id.closeBtn);
		mRefreshDoorLockBtn = (ImageButton) layout_view
				.findViewById(R.id.refreshBtn);
		mOpenDoorLockBtn.setOnClickListener(onClickListener);
		mCloseDoorLockBtn.setOnClickListener(onClickListener);
		mRefreshDoorLockBtn.setOnClickListener(onClickListener);
		
		mBatteryStatusView = (TextView)layout_view.findViewById(R.id.equipment_doorlock_battery_status);
		mDoorLockStatusView = (TextView)layout_view.findViewById(R.id.equipment_doorlock_status);

		NkManager.getInstance().initView(getActivity(), layout_view,  new NkManager.OnNumberClickListener() {
			@Override
			public void clickedNumber(String password) {
				// Security setting
				String security_password = mZytCore.getConfigManager().getDeviceConfig()
						.getSystemNodeValue("security");
				// MD5
				String input_md5pass = ContextDependentUtils.MD5(password);
				
				// The comparison ignores letter case, so the stored hash matches whether it is
				// written in upper or lower case.
				if(security_password.equalsIgnoreCase(input_md5pass)){
					label.setVisibility(View.GONE);
					doorlockPasswordContent.setVisibility(View.GONE);
					doorlockContent.setVisibility(View.VISIBLE);
					 // Reveals the controls and requests a fresh read of the lock state.
					 reader(false);
				}
				else {
					ServiceUtil.sendMessageState(FragmentDoorLock.this.getActivity(), "error", getString(R.string.security_input_password_err));
				}
				
				
				// This runs after both outcomes, so the keypad is cleared and enabled for the next
				// attempt either way.
				NkManager.getInstance().clearPassword();
				NkManager.getInstance().setNumberKeyboardEnabled(true);
			}
		});
		return layout_view;
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!noevent) {
				if (v.getId() == R.id.openBtn) {
					actionCMD(true);
				} else if (v.getId() == R.id.closeBtn) {
					actionCMD(false);
				} else if (v.getId() == R.id.refreshBtn) {
					reader(false);
				}
			}
		}
	};

	/**
	 * Sends one on/off command: open maps to the on attribute and close to the off attribute, each
	 * turned into its string form by zyt.ha_attr2str.
	 */
	private void actionCMD(boolean isopen) {
		// 先创建消息对象
		ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
		// 设置设备名称
		attributeMap.setEqName(mEquipment.getName());
		if (isopen) {
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
		} else {
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
		}
		// 发送消息
		action(pm);
	}

	@Override
	protected void createEquipmentEvent() {
		// Unlike the infrared panel, this device is read by default.
		mIsDefaultReader = true;
		mListMode = ListMode.modalView;
	}

	@Override
	public void reShowView() {

	}

	/**
	 * Redraws everything from mAttr. A status other than on or off leaves the label and buttons as
	 * they were, but the battery line is still rewritten.
	 */
	private void initUI() {
		if (mAttr != null) {
			// 开关状态
			String onoff = mAttr
					.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
			HA_ATTR_E e_status = zyt.str2ha_attr(onoff);
			
			if ( e_status == HA_ATTR_E.HA_ATTR_ON) {
				if (mLabel2 != null) {
					mLabel2.setText("开");
				}
				if (mOpenDoorLockBtn != null) {
					mDoorLockStatusView.setText("门锁状态:打开");
					mOpenDoorLockBtn
							.setImageResource(R.drawable.doorlock_btn_on_select);
					mCloseDoorLockBtn
							.setImageResource(R.drawable.doorlock_btn_off_selector);
				}
			} else if ( e_status == HA_ATTR_E.HA_ATTR_OFF) {
				if (mLabel2 != null) {
					mLabel2.setText("关");
				}
				if (mOpenDoorLockBtn != null) {
					mDoorLockStatusView.setText("门锁状态:关闭");
					mCloseDoorLockBtn
							.setImageResource(R.drawable.doorlock_btn_off_select);
					mOpenDoorLockBtn
							.setImageResource(R.drawable.doorlock_btn_on_selector);
				}
			}
			
			String low_battery = mAttr
					.getValue(HA_ATTRID_E.HA_ATTRID_BATTERY_LOW);
			if(mBatteryStatusView!=null){
				// Any non-empty low-battery value counts as low; an empty or absent one shows
				// normal.
				if(TextUtils.isEmpty(low_battery)){
					mBatteryStatusView.setText("电池状态:正常");
				}else{
					mBatteryStatusView.setText("电池状态:低电压");
				}
			}
			
		} else if (mAttr == null) {
			// With no reply yet, the label shows "!", both images are reset and the status texts
			// are cleared.
			if (mLabel2 != null) {
				mLabel2.setText("!");
			}
			if (mOpenDoorLockBtn != null) {
				mOpenDoorLockBtn
						.setImageResource(R.drawable.doorlock_btn_on_selector);
				mCloseDoorLockBtn
						.setImageResource(R.drawable.doorlock_btn_off_selector);
				mBatteryStatusView.setText("");
				mDoorLockStatusView.setText("");
			}
		}
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		// noevent makes the button listener ignore presses while initUI redraws the view; a null
		// message keeps the previous mAttr but still triggers a redraw.
		noevent = true;
		if (pm != null) {
			mAttr = pm.getAttr();
		}
		initUI();
		noevent = false;
	}
}
