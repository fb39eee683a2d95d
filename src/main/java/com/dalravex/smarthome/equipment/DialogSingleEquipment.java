/*
 * Wraps an equipment setting fragment in a modal dialog. newInstance builds the setting fragment
 * for one DCEquipment and adds it in the same transaction that shows the dialog under the tag
 * "dialog", removing any earlier one. It must be the way instances are made: onCreate reads
 * mConfigManager and mEquipment, which only newInstance sets. The setting button writes the
 * fragment's ControlXML into the equipment, notifies the listener and closes through the same path
 * as cancel.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.SCControlEquipment;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.equipment.setting.AbstractEquipmentSettingFragment;
import com.dalravex.smarthome.fragment.DalraVexDialogFragment;

public class DialogSingleEquipment extends DalraVexDialogFragment {
	private ConfigManager mConfigManager;
	private AbstractEquipmentSettingFragment mEquipmentFragment;
	private FragmentActivity mFragmentActivity;
	private DCEquipment mEquipment;

	View.OnClickListener onSettingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only a non-null, non-empty ControlXML replaces the node XML. The listener is still
			// called with the equipment, unchanged or not, and the dialog then closes.
			if (mEquipmentFragment != null) {
				ControlXML attr = mEquipmentFragment.settingStatus();
				if (attr != null && !attr.empty()) {
					mEquipment.setControlNodeXML(attr);
				}
				if (onSettingListener != null) {
					onSettingListener.onSettingClick(mEquipment);
				}
				onCloseClickListener.onClick(null);
			}
		}
	};
	View.OnClickListener onCloseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Removes the fragment tagged "dialog" in its own transaction, then dismisses.
			FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
			Fragment prev = mFragmentActivity.getSupportFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.commit();
			dismiss();
		}
	};
	private OnSettingListener onSettingListener = null;

	public static DialogSingleEquipment newInstance(FragmentActivity fragmentActivity, DCEquipment equipment) {
		DialogSingleEquipment fragment = new DialogSingleEquipment();
		// The dialog is not cancelable, so only the setting and cancel buttons close it.
		fragment.setCancelable(false);
		fragment.mEquipment = equipment;
		fragment.mFragmentActivity = fragmentActivity;

		Bundle args = new Bundle();
		args.putString("name", equipment.getName());
		args.putBoolean("issetting", true);
		fragment.mConfigManager = ServiceUtil.getService().getZytCore().getConfigManager();
		fragment.mEquipmentFragment = AbstractEquipmentSettingFragment.createEquipment(args);
		fragment.mEquipmentFragment.mEquipment = equipment;

		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		Fragment prev = fragmentActivity.getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		// The setting fragment is added without a container, tagged by the equipment name, so
		// builerView can reuse its view.
		ft.add(fragment.mEquipmentFragment, equipment.getName());
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragment.show(ft, "dialog");
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SCControlEquipment controlEquipment = this.mConfigManager.getSysConfig().getControlEquipmentByHAID(mEquipment.getHaid());
		// The icon resource name is the custom icon plus "_close", e.g. "lamp" gives "lamp_close".
		// When the custom icon is empty, the control equipment's icon is used instead, looked up
		// by HAID.
		int image = IconUtil.get_ImageRSID(getActivity(), mEquipment.getCustomIcon() + "_close");
		if (TextUtils.isEmpty(mEquipment.getCustomIcon())) {
			image = IconUtil.get_ImageRSID(getActivity(), controlEquipment.getIcon() + "_close");
		}
		String label = mEquipment.getLabel();
		setTitle(label);
		setIcon(image);
		setButton3(getActivity().getString(R.string.app_btnsetting), onSettingClickListener);
		setButton2(getActivity().getText(R.string.app_btncancel), onCloseClickListener);
	}

	@Override
	protected View builerView(LayoutInflater inflater) {
		// Returns the view the setting fragment created, not a newly inflated layout.
		return mEquipmentFragment.getView();
	}

	public void setOnSettingListener(OnSettingListener listener) {
		this.onSettingListener = listener;
	}

	public interface OnSettingListener {
		public void onSettingClick(DCEquipment mEquipment);
	}

}
